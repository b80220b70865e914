// Stand-in for the ad SDK's mediation part of a load request
// (com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot) and its Builder. Only the members the
// project calls.
package com.bytedance.sdk.openadsdk.mediation.ad;

import java.util.HashMap;
import java.util.Map;

/**
 * Mediation settings of one load: muting and extra values handed to the ad networks.
 */
public final class MediationAdSlot {
    private boolean muted;
    private final Map<String, Object> extraObject = new HashMap<>();

    private MediationAdSlot() {
    }

    public static final class Builder {
        private final MediationAdSlot slot = new MediationAdSlot();

        public Builder setMuted(boolean muted) {
            slot.muted = muted;
            return this;
        }

        public Builder setExtraObject(String key, Object value) {
            slot.extraObject.put(key, value);
            return this;
        }

        public MediationAdSlot build() {
            return slot;
        }
    }
}
