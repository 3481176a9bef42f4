/*
 * Wraps another Drawable and forwards drawing, alpha and color filter calls to it, doing nothing
 * when the wrapped drawable is null. It also carries an int mode fixed at construction and an
 * enabled flag.
 */
package me.ele.android.lmagex.api.image;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class WrapperDrawable extends Drawable {
    /**
     * Non-final statics with no range check, so the constructor accepts any int as mode.
     */
    public static int DEFAULT_TYPE = 0, TYPE_ONE = 1, TYPE_TWO = 2, TYPE_THREE = 3;
    /**
     * Always overwritten, because both constructors go through the two-argument one.
     */
    private int mode = DEFAULT_TYPE;
    private Drawable wrapped;
    /**
     * Starts false; no drawing method here reads it, so it only affects callers that query
     * isEnabled.
     */
    private boolean enabled = false;

    public WrapperDrawable(Drawable wrapped, int mode) {
        this.wrapped = wrapped;
        this.mode = mode;
    }

    /**
     * mode 默认为 DEFAULT_TYPE
     */
    public WrapperDrawable(Drawable wrapped) {
        this(wrapped, DEFAULT_TYPE);
    }

    public Drawable getWrapped() {
        return wrapped;
    }

    public int getMode() {
        return mode;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        if (wrapped != null) {
            wrapped.draw(canvas);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        if (wrapped != null) {
            wrapped.setAlpha(alpha);
        }
    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {
        if (wrapped != null) {
            wrapped.setColorFilter(colorFilter);
        }
    }

    @Override
    public int getOpacity() {
        if (wrapped != null) {
            return wrapped.getAlpha();
        }
        return 0;
    }
}
