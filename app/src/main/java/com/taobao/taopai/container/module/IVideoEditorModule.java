package com.taobao.taopai.container.module;

import android.view.animation.Animation;

import com.taobao.taopai.business.draft.DraftHelperV2;

/**
 * A module of the video editor: shown and hidden with its animations, its edits committed or
 * rolled back, and kept in and restored from a draft.
 */
public interface IVideoEditorModule {
    long getEnterDuration();

    Animation getEnterAnimation();

    long getHideDuration();

    Animation getHideAnimation();

    void commit();

    void rollback();

    void saveDraft(DraftHelperV2 draftHelper);

    void restoreDraft(int type, Object data);
}
