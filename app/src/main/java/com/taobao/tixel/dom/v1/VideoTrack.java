package com.taobao.tixel.dom.v1;

import androidx.annotation.Nullable;

/**
 * A video clip: the local file it plays, the file it was made from, and its audio volume.
 */
public interface VideoTrack extends Track {
    boolean isMute();

    void setMute(boolean mute);

    float getVolume();

    void setVolume(float volume);

    String getPath();

    void setPath(String path);

    @Nullable
    String getOriginalPath();

    void setOriginalPath(String originalPath);
}
