/*
 * Playback callbacks for a listener; each returns void, so the listener only reacts and cannot
 * stop a step.
 */
package com.taobao.avplayer;

/** Hears what the video player does, from start to close. */
public interface IDWVideoLifecycleListener2 {

    void onVideoStart();

    void onVideoPlay();

    void onVideoPause(boolean isUserPause);

    void onVideoComplete();

    void onVideoClose();

    void onVideoError(Object player, int what, int extra);

    void onVideoInfo(Object player, long what, long extra, long data, Object obj);

    void onVideoPrepared(Object player);

    void onVideoProgressChanged(int position, int bufferPosition, int duration);

    void onVideoSeekTo(int position);

    /**
     * Gets DWVideoScreenType, which has one landscape value, so the sideways turn is not told
     * apart here.
     */
    void onVideoScreenChanged(DWVideoScreenType screenType);
}
