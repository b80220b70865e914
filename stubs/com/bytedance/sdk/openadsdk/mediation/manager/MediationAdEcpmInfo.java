// Stand-in for the ad SDK's price record of a shown ad
// (com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo). Only the members the project
// calls.
package com.bytedance.sdk.openadsdk.mediation.manager;

/**
 * Which code id filled a show, and at what eCPM.
 */
public final class MediationAdEcpmInfo {
    private final String slotId;
    private final String ecpm;

    public MediationAdEcpmInfo(String slotId, String ecpm) {
        this.slotId = slotId;
        this.ecpm = ecpm;
    }

    public String getSlotId() {
        return slotId;
    }

    /** The eCPM as the network states it, or null when it stated none. */
    public String getEcpm() {
        return ecpm;
    }
}
