package com.taobao.avplayer;

/** Told when the area that the video is drawn in changes size. */
public interface IDWVideoLayerListener {

    void onVideoLayerSizeChanged(int width, int height);
}
