// Stand-in for the ad SDK's price record of a shown ad
// (com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo). Only the members the project
// calls.
package com.bytedance.sdk.openadsdk.mediation.manager;

/**
 * The eCPM a show was paid at.
 */
public final class MediationAdEcpmInfo {
    private final String ecpm;

    public MediationAdEcpmInfo(String ecpm) {
        this.ecpm = ecpm;
    }

    /** The eCPM as the network states it, or null when it stated none. */
    public String getEcpm() {
        return ecpm;
    }
}
