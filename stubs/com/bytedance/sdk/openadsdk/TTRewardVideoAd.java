// Stand-in for the ad SDK's rewarded video ad (com.bytedance.sdk.openadsdk.TTRewardVideoAd). No
// video plays and there is no server to verify with: a show reports shown, then the reward as
// arrived and valid, then closed, posted on the main looper. Only the members the project calls.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.os.Bundle;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationBaseManager;

/**
 * A loaded rewarded video, shown once over an activity.
 */
public final class TTRewardVideoAd {
    /** extraInfo key of onRewardArrived: the verification error code of an invalid reward. */
    public static final String REWARD_EXTRA_KEY_ERROR_CODE = "reward_extra_key_error_code";
    /** rewardType of onRewardArrived: the reward for watching the video. */
    public static final int REWARD_TYPE_DEFAULT = 0;

    private final AdState state;
    private RewardAdInteractionListener listener;

    TTRewardVideoAd(AdSlot slot) {
        state = new AdState(slot);
    }

    public interface RewardAdInteractionListener {
        void onAdShow();

        void onRewardArrived(boolean isRewardValid, int rewardType, Bundle extraInfo);

        void onAdClose();
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    /** Shows the ad; a second show, or a show after destroy, does nothing. */
    public void showRewardVideoAd(Activity activity) {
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
                listener.onRewardArrived(true, REWARD_TYPE_DEFAULT, new Bundle());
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
