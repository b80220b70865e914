// Stand-in for the ad SDK's init config (com.bytedance.sdk.openadsdk.TTAdConfig) and its Builder:
// holds what the app hands to TTAdSdk.init; the stand-in SDK reads the app id. Only the members the
// project calls.
package com.bytedance.sdk.openadsdk;

import com.bytedance.sdk.openadsdk.mediation.init.MediationConfig;

/**
 * The app's settings for the ad SDK, built with {@link Builder}.
 */
public final class TTAdConfig {
    String appId;
    String appName;
    boolean debug;
    boolean useMediation;
    int[] directDownloadNetworkType = new int[0];
    int titleBarTheme;
    TTCustomController customController;
    boolean allowShowNotify;
    MediationConfig mediationConfig;

    private TTAdConfig() {
    }

    public static final class Builder {
        private final TTAdConfig config = new TTAdConfig();

        public Builder appId(String appId) {
            config.appId = appId;
            return this;
        }

        public Builder appName(String appName) {
            config.appName = appName;
            return this;
        }

        public Builder debug(boolean debug) {
            config.debug = debug;
            return this;
        }

        public Builder useMediation(boolean useMediation) {
            config.useMediation = useMediation;
            return this;
        }

        /** The network types on which downloads start without asking. */
        public Builder directDownloadNetworkType(int... types) {
            config.directDownloadNetworkType = types;
            return this;
        }

        public Builder titleBarTheme(int theme) {
            config.titleBarTheme = theme;
            return this;
        }

        public Builder customController(TTCustomController controller) {
            config.customController = controller;
            return this;
        }

        public Builder allowShowNotify(boolean allow) {
            config.allowShowNotify = allow;
            return this;
        }

        public Builder setMediationConfig(MediationConfig mediationConfig) {
            config.mediationConfig = mediationConfig;
            return this;
        }

        public TTAdConfig build() {
            return config;
        }
    }
}
