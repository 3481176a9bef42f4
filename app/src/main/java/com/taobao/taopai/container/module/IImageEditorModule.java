package com.taobao.taopai.container.module;

import android.content.Context;
import android.view.animation.Animation;

import com.taobao.taopai.business.image.edit.ImageMergeCallback;

/**
 * A module of the image editor: shown and hidden with its animations, its edits committed or
 * rolled back, and merged into the output image.
 */
public interface IImageEditorModule {
    long getEnterDuration();

    Animation getEnterAnimation();

    long getHideDuration();

    Animation getHideAnimation();

    void commit();

    void rollback();

    void merge(int requestCode, Context context, int fallbackWidth, int fallbackHeight, Object returnValue, ImageMergeCallback callback);
}
