/*
 * Keeps two static video slots, a first floor and a second floor above it, shared by the whole
 * process. The current video is the second floor when set, and completeAll ends both.
 */
package com.alibaba.triver.embed.video.fullscreenvideo;

//全屏视频管理管理器
public class TBMiniAppVideoMgr {

    public static TBMiniAppVideo firstFloorTBMiniAppVideo, secondFloorTBMiniAppVideo;

    public static TBMiniAppVideo getFirstFloor() {
        return firstFloorTBMiniAppVideo;
    }

    public static void setFirstFloor(TBMiniAppVideo tbMiniAppVideo) {
        firstFloorTBMiniAppVideo = tbMiniAppVideo;
    }

    public static TBMiniAppVideo getSecondFloor() {
        return secondFloorTBMiniAppVideo;
    }

    public static void setSecondFloor(TBMiniAppVideo tbMiniAppVideo) {
        secondFloorTBMiniAppVideo = tbMiniAppVideo;
    }

    /**
     * Falls back to the first floor when no second floor is set, so this returns null when both
     * slots are empty.
     */
    public static TBMiniAppVideo getCurrentJzvd() {
        if (getSecondFloor() != null) {
            return getSecondFloor();
        }
        return getFirstFloor();
    }

    /**
     * Completes the second floor before the first, clearing each slot after its callback.
     */
    public static void completeAll() {
        if (secondFloorTBMiniAppVideo != null) {
            secondFloorTBMiniAppVideo.onCompletion();
            secondFloorTBMiniAppVideo = null;
        }
        if (firstFloorTBMiniAppVideo != null) {
            firstFloorTBMiniAppVideo.onCompletion();
            firstFloorTBMiniAppVideo = null;
        }
    }
}
