/*
 * Callbacks SplashVideoView forwards from player prepare, start, play, completion and error
 * events.
 */
package me.ele.application.ui.splash.video;

public interface SplashVideoListener {
    void onPrepared();

    void onStart();

    void onPlay();

    void onComplete();

    void onError();


}
