// Stand-in for the ad SDK's full-screen video ad (com.bytedance.sdk.openadsdk.TTFullScreenVideoAd),
// the interstitial. No video plays: a show reports shown, then closed, posted on the main looper.
// Only the members the project calls.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationBaseManager;

/**
 * A loaded interstitial, shown once over an activity.
 */
public final class TTFullScreenVideoAd {
    private final AdState state;
    private FullScreenVideoAdInteractionListener listener;

    TTFullScreenVideoAd(AdSlot slot) {
        state = new AdState(slot);
    }

    public interface FullScreenVideoAdInteractionListener {
        void onAdShow();

        void onAdClose();
    }

    public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
        this.listener = listener;
    }

    /** Shows the ad; a second show, or a show after destroy, does nothing. */
    public void showFullScreenVideoAd(Activity activity) {
        if (!state.show()) {
            return;
        }
        state.post(() -> {
            if (listener != null) {
                listener.onAdShow();
            }
        });
        state.post(() -> {
            if (listener != null) {
                listener.onAdClose();
            }
        });
    }

    public MediationBaseManager getMediationManager() {
        return state;
    }
}
