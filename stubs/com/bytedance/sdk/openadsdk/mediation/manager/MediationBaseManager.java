// Stand-in for the ad SDK's per-ad mediation manager
// (com.bytedance.sdk.openadsdk.mediation.manager.MediationBaseManager). Only the members the
// project calls.
package com.bytedance.sdk.openadsdk.mediation.manager;

/**
 * Mediation facts and controls of one loaded ad.
 */
public interface MediationBaseManager {
    /** The price of the shown ad; null before it was shown. */
    MediationAdEcpmInfo getShowEcpm();

    /** Frees the ad: it reports nothing more. */
    void destroy();
}
