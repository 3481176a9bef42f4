package com.taobao.avplayer;

/** Told when the player of the video is taken back for reuse. */
public interface IDWVideoRecycleListener {

    void onVideoRecycled();
}
