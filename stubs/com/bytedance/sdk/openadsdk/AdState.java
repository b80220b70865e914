// Part of the ad SDK stand-in (no counterpart in the SDK's public API): the state every stand-in ad
// shares, served to callers as the ad's MediationBaseManager.
package com.bytedance.sdk.openadsdk;

import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationBaseManager;

/**
 * A loaded ad's slot, whether it was shown and whether it was destroyed.
 * The show price is the network's bid for the slot's code id (see TTAdSdk.setBid).
 */
final class AdState implements MediationBaseManager {
    final AdSlot slot;
    private boolean shown;
    private boolean destroyed;

    AdState(AdSlot slot) {
        this.slot = slot;
    }

    /** Marks the ad shown; false when it was already shown or destroyed, as an ad shows once. */
    boolean show() {
        if (shown || destroyed) {
            return false;
        }
        shown = true;
        return true;
    }

    /** Posts an event of this ad on the main looper; it is dropped if the ad is destroyed by then. */
    void post(Runnable event) {
        TTAdSdk.post(() -> {
            if (!destroyed) {
                event.run();
            }
        });
    }

    @Override
    public MediationAdEcpmInfo getShowEcpm() {
        if (!shown) {
            return null;
        }
        return new MediationAdEcpmInfo(TTAdSdk.bidFor(slot.getCodeId()));
    }

    @Override
    public void destroy() {
        destroyed = true;
    }
}
