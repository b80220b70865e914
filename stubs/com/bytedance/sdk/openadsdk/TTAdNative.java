// Stand-in for the ad SDK's ad loader (com.bytedance.sdk.openadsdk.TTAdNative) and its load
// listeners. No network: a load with a blank code id fails, any other succeeds; the answer is
// posted on the main looper. Only the members the project calls.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import java.util.Collections;
import java.util.List;

/**
 * Loads ads for one context; made by {@link TTAdManager#createAdNative}.
 */
public final class TTAdNative {
    /** The slot has no code id. */
    public static final int CODE_NO_CODE_ID = 40006;

    private final Context context;

    TTAdNative(Context context) {
        this.context = context;
    }

    public interface FullScreenVideoAdListener {
        void onError(int code, String message);

        void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad);
    }

    public interface RewardVideoAdListener {
        void onError(int code, String message);

        void onRewardVideoAdLoad(TTRewardVideoAd ad);
    }

    public interface CSJSplashAdListener {
        /** The splash ad is loaded and its view is ready to show. */
        void onSplashRenderSuccess(CSJSplashAd ad);

        void onSplashLoadFail(CSJAdError error);
    }

    public interface NativeExpressAdListener {
        void onError(int code, String message);

        void onNativeExpressAdLoad(List<TTNativeExpressAd> ads);
    }

    public void loadFullScreenVideoAd(AdSlot slot, FullScreenVideoAdListener listener) {
        TTAdSdk.post(() -> {
            if (hasCodeId(slot)) {
                listener.onFullScreenVideoAdLoad(new TTFullScreenVideoAd(slot));
            } else {
                listener.onError(CODE_NO_CODE_ID, noCodeId());
            }
        });
    }

    public void loadRewardVideoAd(AdSlot slot, RewardVideoAdListener listener) {
        TTAdSdk.post(() -> {
            if (hasCodeId(slot)) {
                listener.onRewardVideoAdLoad(new TTRewardVideoAd(slot));
            } else {
                listener.onError(CODE_NO_CODE_ID, noCodeId());
            }
        });
    }

    /** Loads a splash ad; without a network the answer comes at once, well within timeoutMs. */
    public void loadSplashAd(AdSlot slot, CSJSplashAdListener listener, int timeoutMs) {
        TTAdSdk.post(() -> {
            if (hasCodeId(slot)) {
                listener.onSplashRenderSuccess(new CSJSplashAd(context, slot));
            } else {
                listener.onSplashLoadFail(new CSJAdError(CODE_NO_CODE_ID, noCodeId()));
            }
        });
    }

    /** Loads a full-screen vertical video ad rendered by the SDK (a draw ad). */
    public void loadExpressDrawFeedAd(AdSlot slot, NativeExpressAdListener listener) {
        loadExpress(slot, listener);
    }

    /** Loads an in-feed ad rendered by the SDK. */
    public void loadNativeExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        loadExpress(slot, listener);
    }

    private void loadExpress(AdSlot slot, NativeExpressAdListener listener) {
        TTAdSdk.post(() -> {
            if (hasCodeId(slot)) {
                listener.onNativeExpressAdLoad(Collections.singletonList(new TTNativeExpressAd(context, slot)));
            } else {
                listener.onError(CODE_NO_CODE_ID, noCodeId());
            }
        });
    }

    private static boolean hasCodeId(AdSlot slot) {
        return slot.getCodeId() != null && !slot.getCodeId().trim().isEmpty();
    }

    private static String noCodeId() {
        return "code id is empty";
    }
}
