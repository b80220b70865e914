// Stand-in for the ad SDK's entry point (com.bytedance.sdk.openadsdk.TTAdSdk), a closed ad network
// service that is not rebuilt here. No network: start succeeds once init was given a config with an
// app id, and every callback is posted on the main looper. Only the members the project calls.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Initialises the ad SDK and hands out its {@link TTAdManager}.
 */
public final class TTAdSdk {
    /** start before init. */
    public static final int CODE_NOT_INIT = 4000;
    /** init was given a config without an app id. */
    public static final int CODE_NO_APP_ID = 4001;

    private static volatile TTAdConfig config;
    private static final java.util.Map<String, String> bids = new java.util.concurrent.ConcurrentHashMap<>();
    private static final TTAdManager adManager = new TTAdManager();

    private TTAdSdk() {
    }

    /** The outcome of {@link #start}. */
    public interface Callback {
        void success();

        void fail(int code, String msg);
    }

    /** Keeps the config that {@link #start} checks. */
    public static void init(Context context, TTAdConfig config) {
        TTAdSdk.config = config;
    }

    /** Reports on the main looper whether the SDK could start with the config given to init. */
    public static void start(Callback callback) {
        TTAdConfig current = config;
        post(() -> {
            if (current == null) {
                callback.fail(CODE_NOT_INIT, "TTAdSdk.init was not called");
            } else if (current.appId == null || current.appId.trim().isEmpty()) {
                callback.fail(CODE_NO_APP_ID, "app id is empty");
            } else {
                callback.success();
            }
        });
    }

    public static TTAdManager getAdManager() {
        return adManager;
    }

    /**
     * Sets what the ad network pays for a shown ad of a code id. No auction runs without a network, so the
     * run that plays the network (the example, a test) sets it; a code id without a bid shows with no price.
     */
    public static void setBid(String codeId, String ecpm) {
        bids.put(codeId, ecpm);
    }

    static String bidFor(String codeId) {
        return bids.get(codeId);
    }

    /** Runs the block on the main looper, where the SDK reports everything. */
    static void post(Runnable block) {
        new Handler(Looper.getMainLooper()).post(block);
    }
}
