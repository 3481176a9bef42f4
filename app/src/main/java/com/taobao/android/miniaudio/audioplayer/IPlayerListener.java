package com.taobao.android.miniaudio.audioplayer;

/**
 * Told by a ChattingPlayer how its playback goes.
 */
public interface IPlayerListener {

    void onPrepared();

    /**
     * @param duration length of the source in whole seconds, rounded up
     */
    void onPlay(int duration);

    void onPause();

    void onStop();
}
