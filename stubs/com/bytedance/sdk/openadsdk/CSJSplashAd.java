// Stand-in for the ad SDK's splash ad (com.bytedance.sdk.openadsdk.CSJSplashAd). No creative is
// fetched: the ad is a plain view of the slot's image size; shown in a container it reports shown,
// then closed as its countdown ended, posted on the main looper; a tap on it reports a click. Only
// the members the project calls.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationBaseManager;

/**
 * A loaded splash ad, shown once in a container.
 */
public final class CSJSplashAd {
    /** closeType of onSplashAdClose: the countdown ended. */
    public static final int CLOSE_TYPE_COUNT_DOWN_OVER = 2;

    private final AdState state;
    private final View splashView;
    private SplashAdListener listener;

    CSJSplashAd(Context context, AdSlot slot) {
        state = new AdState(slot);
        splashView = new View(context);
        int width = slot.getImgAcceptedWidth() > 0 ? slot.getImgAcceptedWidth() : ViewGroup.LayoutParams.MATCH_PARENT;
        int height = slot.getImgAcceptedHeight() > 0 ? slot.getImgAcceptedHeight() : ViewGroup.LayoutParams.MATCH_PARENT;
        splashView.setLayoutParams(new ViewGroup.LayoutParams(width, height));
        splashView.setOnClickListener(v -> state.post(() -> {
            if (listener != null) {
                listener.onSplashAdClick(this);
            }
        }));
    }

    public interface SplashAdListener {
        void onSplashAdShow(CSJSplashAd ad);

        void onSplashAdClick(CSJSplashAd ad);

        void onSplashAdClose(CSJSplashAd ad, int closeType);
    }

    public void setSplashAdListener(SplashAdListener listener) {
        this.listener = listener;
    }

    public View getSplashView() {
        return splashView;
    }

    /** Adds the splash view to the container and runs the ad; a second show, or one after destroy, does nothing. */
    public void showSplashView(ViewGroup container) {
        if (!state.show()) {
            return;
        }
        container.addView(splashView);
        state.post(() -> {
            if (listener != null) {
                listener.onSplashAdShow(this);
            }
        });
        state.post(() -> {
            if (listener != null) {
                listener.onSplashAdClose(this, CLOSE_TYPE_COUNT_DOWN_OVER);
            }
        });
    }

    public MediationBaseManager getMediationManager() {
        return state;
    }
}
