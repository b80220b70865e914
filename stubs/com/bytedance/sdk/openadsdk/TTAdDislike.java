// Stand-in for the ad SDK's dislike types (com.bytedance.sdk.openadsdk.TTAdDislike): how an express
// ad reports that the user dismissed it. Only the members the project calls.
package com.bytedance.sdk.openadsdk;

/**
 * The dislike dialog of an ad.
 */
public interface TTAdDislike {
    interface DislikeInteractionCallback {
        /** The user picked a reason at position; enforce means the ad must be removed. */
        void onSelected(int position, String value, boolean enforce);
    }
}
