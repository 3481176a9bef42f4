package com.lorradex.manager;

import android.content.Context;

import com.lorradex.util.DimenUtils;

/**
 * Shared helper of the dislike dialogs and toast.
 */
public class CommentManager {

    private static volatile CommentManager instance;

    public static CommentManager getInstance() {
        if (instance == null) {
            synchronized (CommentManager.class) {
                if (instance == null) {
                    instance = new CommentManager();
                }
            }
        }
        return instance;
    }

    // Density-independent pixels to whole pixels, rounded to the nearest.
    public int dpToPx(Context context, float dp) {
        return Math.round(DimenUtils.dpToPx(context, dp));
    }
}
