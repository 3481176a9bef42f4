package com.taobao.avplayer;

/** Mutes the video for the player controls and tells whether it is muted. */
public interface IDWVideoMuteListener {

    void mute(boolean mute);

    boolean isMuted();
}
