// Stand-in for the ad SDK's manager (com.bytedance.sdk.openadsdk.TTAdManager): makes the object
// that loads ads. Only the members the project calls.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

/**
 * Hands out {@link TTAdNative} loaders.
 */
public final class TTAdManager {
    TTAdManager() {
    }

    /** A loader whose ads build their views in the given context. */
    public TTAdNative createAdNative(Context context) {
        return new TTAdNative(context);
    }
}
