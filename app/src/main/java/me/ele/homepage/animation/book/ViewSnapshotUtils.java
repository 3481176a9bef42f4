package me.ele.homepage.animation.book;

import android.graphics.Bitmap;
import android.view.View;

import me.ele.base.utils.ViewHelper;

/**
 * Takes the picture of a view that the page turn animation folds.
 */
public final class ViewSnapshotUtils {

    private ViewSnapshotUtils() {
    }

    /** The view as drawn now; null while it has no size. */
    public static Bitmap snapshot(View view) {
        return ViewHelper.captureView(view);
    }
}
