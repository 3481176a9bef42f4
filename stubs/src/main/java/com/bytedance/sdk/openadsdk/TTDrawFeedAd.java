/*
 * Stand-in for the ad SDK's draw (full-screen feed) ad (com.bytedance.sdk.openadsdk.TTDrawFeedAd):
 * only the members that the program calls or implements.
 */
package com.bytedance.sdk.openadsdk;

public interface TTDrawFeedAd {

    /** Told when the user taps the draw video, or taps to retry it. */
    interface DrawVideoListener {

        void onClickRetry();

        void onClick();
    }
}
