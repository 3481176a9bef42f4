/*
 * Wraps another Drawable so that it reports one fixed size as both its intrinsic width and height,
 * while drawing is passed to the wrapped drawable. Both setBounds overloads store the bounds on
 * this wrapper and on the inner drawable, so draw renders the inner drawable in the same rectangle
 * the wrapper was given.
 */
package me.ele.component.web;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class FixedSizeDrawable extends Drawable {

    private final Drawable drawable;
    /**
     * Returned for both width and height whatever the inner drawable's own size is; for example, a
     * size of 48 gives a 48 by 48 intrinsic box.
     */
    private final int intrinsicSize;

    FixedSizeDrawable(int size, Drawable drawable) {
        intrinsicSize = size;
        this.drawable = drawable;
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        drawable.draw(canvas);
    }

    @Override
    public void setBounds(@NonNull Rect bounds) {
        // Keeps the wrapper's own bounds matching the inner drawable's, so getBounds on the
        // wrapper agrees with where draw paints.
        super.setBounds(bounds);
        drawable.setBounds(bounds);
    }

    @Override
    public void setBounds(int left, int top, int right, int bottom) {
        super.setBounds(left, top, right, bottom);
        drawable.setBounds(left, top, right, bottom);
    }

    @Override
    public int getIntrinsicHeight() {
        return intrinsicSize;
    }

    @Override
    public int getIntrinsicWidth() {
        return intrinsicSize;
    }

    @Override
    public int getOpacity() {
        return PixelFormat.UNKNOWN;
    }

    @Override
    public void setAlpha(@IntRange(from = 0, to = 0xFF) int alpha) {
    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {
    }
}
