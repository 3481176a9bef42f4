package com.taobao.tixel.dom.v1;

/**
 * A track that holds other tracks as its children; its volume and mute apply to the audio of
 * the whole group.
 */
public interface TrackGroup extends Track {
    boolean isMute();

    void setMute(boolean mute);

    float getVolume();

    void setVolume(float volume);
}
