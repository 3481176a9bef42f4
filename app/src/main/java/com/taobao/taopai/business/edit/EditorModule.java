package com.taobao.taopai.business.edit;

import com.taobao.taopai.media.MediaPlayer2;

/**
 * A feature of the editor page, such as a panel fragment, that hears the player and the
 * timeline, and saves its edits into the project.
 */
public interface EditorModule {
    void onPlayerStateChange(MediaPlayer2 sender);

    void onPrimaryCompletion();

    void onTimeChanged(MediaPlayer2 sender, long millis);

    void onTimelineChanged();

    void save();

    void videoCut();
}
