// Stand-in for the ad SDK's splash load error (com.bytedance.sdk.openadsdk.CSJAdError). Only the
// members the project calls.
package com.bytedance.sdk.openadsdk;

/**
 * Why a splash load failed.
 */
public final class CSJAdError {
    private final int code;
    private final String msg;

    public CSJAdError(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
