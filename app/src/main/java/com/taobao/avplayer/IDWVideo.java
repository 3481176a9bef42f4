package com.taobao.avplayer;

/**
 * The video of one instance as its controllers drive it: play state, position, volume, screen and
 * the listeners of its lifecycle.
 */
public interface IDWVideo {

    int getSurfaceWidth();

    int getSurfaceHeight();

    void startVideo();

    void playVideo();

    void pauseVideo();

    void asyncPrepareVideo();

    void prepareToFirstFrame();

    void seekTo(int msec);

    void seekTo(int msec, boolean isClear);

    void instantSeekTo(int msec);

    void closeVideo();

    int getDuration();

    int getCurrentPosition();

    void setVolume(float volume);

    void setSysVolume(float volume);

    float getSysVolume();

    int getVideoState();

    int getVideoState2();

    void retryVideo();

    void registerIVideoLifecycleListener(IDWVideoLifecycleListener2 listener);

    void registerIVideoPreCompleteListener(IDWVideoPreCompleteListener preCompleteListener);

    void registerIVideoLoopCompleteListener(IDWVideoLoopCompleteListener loopCompleteListener);

    void registerIDWVideoLayerListener(IDWVideoLayerListener videoLayerListener);

    void refreshScreen();

    void setFov(float x, float y, float r);

    void setVideoLoop(boolean isLoop);

    void toggleScreen();
}
