/*
 * Stand-in for the ad SDK's feed ad (com.bytedance.sdk.openadsdk.TTFeedAd): only the members that
 * the program calls or implements.
 */
package com.bytedance.sdk.openadsdk;

public interface TTFeedAd {

    /** A video the app plays itself: it gives the video address and reports the playback events. */
    interface CustomizeVideo {

        String getVideoUrl();

        void reportVideoStart();

        void reportVideoPause(long playProgress);

        void reportVideoContinue(long playProgress);

        void reportVideoFinish();

        void reportVideoBreak(long playProgress);

        void reportVideoAutoStart();

        void reportVideoStartError(int what, int extra);

        void reportVideoError(long playProgress, int what, int extra);
    }
}
