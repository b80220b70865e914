// Stand-in for the ad SDK's mediation settings (com.bytedance.sdk.openadsdk.mediation.init.MediationConfig)
// and its Builder, handed to TTAdConfig. Only the members the project calls.
package com.bytedance.sdk.openadsdk.mediation.init;

/**
 * How the mediation layer runs, built with {@link Builder}.
 */
public final class MediationConfig {
    private MediationConfigUserInfoForSegment userInfoForSegment;
    private boolean openAdnTest;
    private String publisherDid;
    private boolean https;

    private MediationConfig() {
    }

    public static final class Builder {
        private final MediationConfig config = new MediationConfig();

        /** The user data that picks the traffic segment. */
        public Builder setMediationConfigUserInfoForSegment(MediationConfigUserInfoForSegment userInfo) {
            config.userInfoForSegment = userInfo;
            return this;
        }

        /** Whether the ad networks' test tools are open. */
        public Builder setOpenAdnTest(boolean open) {
            config.openAdnTest = open;
            return this;
        }

        public Builder setPublisherDid(String publisherDid) {
            config.publisherDid = publisherDid;
            return this;
        }

        public Builder setHttps(boolean https) {
            config.https = https;
            return this;
        }

        public MediationConfig build() {
            return config;
        }
    }
}
