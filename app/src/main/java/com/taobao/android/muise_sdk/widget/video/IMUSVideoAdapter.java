package com.taobao.android.muise_sdk.widget.video;

import android.support.annotation.Nullable;
import android.view.View;

/**
 * One video player that a video node mounts and drives.
 */
public interface IMUSVideoAdapter {
    /** The player's view, once mounted. */
    View getView();

    void mount(String videoUrl, boolean loop, boolean muted, String videoId, VideoProperty property, int width, int height);

    void unmount();

    void play();

    void pause();

    /** Seeks to the position in seconds. */
    void seekTo(int position);

    void setVideoCallback(@Nullable IMUSVideoCalback callback);

    void mute(boolean mute);
}
