// Stand-in for the ad SDK's segment user data
// (com.bytedance.sdk.openadsdk.mediation.init.MediationConfigUserInfoForSegment). Only the members
// the project calls.
package com.bytedance.sdk.openadsdk.mediation.init;

/**
 * User data the mediation layer matches traffic segments on.
 */
public final class MediationConfigUserInfoForSegment {
    private String channel;

    public void setChannel(String channel) {
        this.channel = channel;
    }
}
