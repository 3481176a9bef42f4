/*
 * Declares a track for an audio source with an optional path, an optional time edit, a volume and
 * a mute flag, each with its setter.
 */
package com.taobao.tixel.dom.v1;

import androidx.annotation.Nullable;

public interface AudioTrack
    extends Track
{
    @Nullable
    String getPath();

    @Nullable
    TimeEdit getTimeEdit();

    float getVolume();

    boolean isMute();

    void setMute(boolean mute);

    void setPath(String path);

    void setTimeEdit(@Nullable TimeEdit timeEdit);

    void setVolume(float volume);
}
