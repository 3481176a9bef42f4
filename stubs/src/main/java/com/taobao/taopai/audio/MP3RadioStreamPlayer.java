/*
 * Stand-in for the media library's MP3 stream player (MP3RadioStreamPlayer), which decodes MP3
 * and plays it at a changed speed on old devices. Here the platform MediaPlayer plays the file at
 * normal speed; the speed is kept but not applied.
 */
package com.taobao.taopai.audio;

import android.media.MediaPlayer;

import java.io.IOException;

public class MP3RadioStreamPlayer {

    public enum State { Retrieving, Stopped, Playing }

    private final float speed;
    private String url;
    private MediaPlayer mediaPlayer;
    private State state = State.Stopped;

    public MP3RadioStreamPlayer(float speed) {
        this.speed = speed;
    }

    public void setUrlString(String url) {
        this.url = url;
    }

    public State getState() {
        return state;
    }

    public float getSpeed() {
        return speed;
    }

    public void play() throws IOException {
        stop();
        state = State.Retrieving;
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setDataSource(url);
        mediaPlayer.setLooping(true);
        mediaPlayer.prepare();
        mediaPlayer.start();
        state = State.Playing;
    }

    public void stop() {
        if (mediaPlayer != null && state == State.Playing) {
            mediaPlayer.stop();
        }
        state = State.Stopped;
    }

    public void release() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        state = State.Stopped;
    }
}
