// Stand-in for the ad SDK's privacy controller (com.bytedance.sdk.openadsdk.TTCustomController):
// the app overrides what the SDK may use. Only the members the project overrides.
package com.bytedance.sdk.openadsdk;

import java.util.Map;

/**
 * Tells the ad SDK which device data it may read; each answer defaults to the SDK's permissive one.
 */
public abstract class TTCustomController {
    /** Whether the SDK may read the installed-app list. */
    public boolean alist() {
        return true;
    }

    /** Extra privacy switches, or null for none. */
    public Map<String, Object> userPrivacyConfig() {
        return null;
    }

    /** Whether the SDK may read the phone state. */
    public boolean isCanUsePhoneState() {
        return true;
    }
}
