package com.taobao.avplayer.media;

/** What the system media controls (notification, headset, lock screen) ask of the video. */
public interface VideoPlaybackCallback {

    void onPlay();

    void onPause();

    void onStop();

    void onSeekTo(long position);

    void onSkipForward();

    void onSkipBackward();

    void onSkipToPrevious();

    void onSkipToNext();
}
