package com.taobao.taopai.container.edit.control;

/**
 * Controls the playback of the editor's preview; times are in milliseconds.
 */
public interface IPlayController {
    void start();

    void pause();

    void seekToTime(int ms);

    void setLoop(boolean loop);

    void setRate(float rate);

    String getState();

    int getCurrentMs();

    int getDurationMs();
}
