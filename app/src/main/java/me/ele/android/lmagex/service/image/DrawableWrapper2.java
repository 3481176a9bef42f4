/*
 * Wraps another Drawable and forwards draw, alpha and color filter calls to it, doing nothing when
 * the wrapped drawable is null. It also carries an int mode fixed at construction and a mutable
 * boolean flag, and its own drawing code reads neither.
 */
package me.ele.android.lmagex.service.image;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class DrawableWrapper2 extends Drawable {

    private Drawable drawable;

    /**
     * These are public static fields that are not final, and the wrapper only stores the chosen
     * mode for callers to read back.
     */
    public static int MODE_DEFAULT = 0;
    public static int MODE_ONE = 1;
    public static int MODE_TWO = 2;
    public static int MODE_THREE = 3;

    private int mode = MODE_DEFAULT;


    /**
     * Starts false and changes only through setFlag.
     */
    private boolean flag = false;


    public DrawableWrapper2(Drawable drawable, int mode) {
        this.drawable = drawable;
        this.mode = mode;
    }

    public DrawableWrapper2(Drawable drawable) {
        // Uses MODE_DEFAULT, which is 0.
        this(drawable, MODE_DEFAULT);
    }


    public Drawable getDrawable() {
        return drawable;
    }

    public int getMode() {
        return mode;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    public boolean isFlag() {
        return flag;
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        // With no wrapped drawable, nothing is drawn.
        if (drawable != null) {
            drawable.draw(canvas);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        if (drawable != null) {
            drawable.setAlpha(alpha);
        }
    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {
        if (drawable != null) {
            drawable.setColorFilter(colorFilter);
        }
    }

    @Override
    public int getOpacity() {
        if (drawable != null) {
            return drawable.getAlpha();
        }
        // Reports 0 when there is no wrapped drawable.
        return 0;
    }

}
