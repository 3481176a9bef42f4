package me.ele.lightinteraction.helper;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import androidx.annotation.Nullable;

/**
 * Takes a picture of a view as it is drawn now.
 */
public final class ScreenshotUtils {

    private ScreenshotUtils() {
    }

    /**
     * Null for a missing view or one that has no size yet.
     */
    @Nullable
    public static Bitmap capture(@Nullable View view) {
        if (view == null || view.getWidth() <= 0 || view.getHeight() <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }
}
