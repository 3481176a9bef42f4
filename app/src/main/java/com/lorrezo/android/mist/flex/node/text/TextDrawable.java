/*
 * Draws a text node: a background color or drawable first, then either a text Layout placed inside
 * the bounds or a prebuilt Drawable. Each mount method sets bounds, background and content, then
 * invalidates. setEllipsizeEffect reads the mounted layout and bounds, so it only fades text when
 * called after a layout mount. Borders come from a non-clipping border manager, which
 * drawBackground casts to that type.
 */
package com.lorrezo.android.mist.flex.node.text;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.TextPaint;
import android.text.TextUtils;

import com.lorrezo.android.mist.flex.MistContext;
import com.lorrezo.android.mist.flex.border.BorderManager;
import com.lorrezo.android.mist.flex.border.NoClipBorderManger;
import com.lorrezo.android.mist.flex.node.NodeDrawable;
import com.lorrezo.android.mist.util.KbdLog;

import java.lang.reflect.Field;

public class TextDrawable extends NodeDrawable {

    private static Field mPaintField;

    private static final TextPaint sPaintInstance;

    static {
        sPaintInstance = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        sPaintInstance.setTextSize(DisplayTextNode.sDefaultFontSize);
    }

    /**
     * Text layout drawn by onDraw; when set, it takes precedence over mContent.
     */
    private Layout mLayout;

    /**
     * Offset of the layout's origin from the top-left of the bounds, taken from the translation
     * array passed to mount.
     */
    private float mLayoutTranslationX;
    private float mLayoutTranslationY;

    /**
     * Content drawn only when no layout is mounted; it is drawn at its own bounds, without the
     * layout translation.
     */
    private Drawable mContent;
    private TextUtils.TruncateAt mEllipsizeEffect = null;

    @Override
    protected BorderManager createBorderManger() {
        // drawBackground casts the border manager to NoClipBorderManger, so this override must
        // keep returning that type.
        return new NoClipBorderManger();
    }

    @Override
    public void onRelease() {
        super.onRelease();
        mFadeShader = null;
        mEllipsizeEffect = null;
    }

    /**
     * @see com.lorrezo.android.mist.flex.node.NodeDrawable#drawBackground(Canvas)
     */
    @Override
    protected void drawBackground(Canvas canvas) {
        Rect bounds = getBounds();
        if (this.backgroundColor != null) {
            // A width of exactly 1 is drawn as a vertical hairline at the horizontal center,
            // snapped to the device pixel grid: the center (left+right)/2 is computed in integer
            // arithmetic, scaled by density, rounded and scaled back. A height of 1 is drawn the
            // same way as a horizontal line.
            if (Float.compare(boundsF.width(), 1) == 0) {
                float x = Math.round((bounds.left + bounds.right) / 2 * MistContext.density) / MistContext.density;
                canvas.drawLine(x, boundsF.top, x, boundsF.bottom, mPaint);
            } else if (Float.compare(boundsF.height(), 1) == 0) {
                float y = Math.round((bounds.top + bounds.bottom) / 2 * MistContext.density) / MistContext.density;
                canvas.drawLine(boundsF.left, y, boundsF.right, y, mPaint);
            } else if (mBorderManager != null) {
                ((NoClipBorderManger) mBorderManager).drawRect(canvas, this.backgroundColor);
            } else {
                // Without a border manager, the whole float bounds are filled with mPaint.
                canvas.drawRect(boundsF, mPaint);
            }
        }

        // The background drawable is drawn after the color, so it paints on top of it.
        if (this.backgroundDrawable != null) {
            if (mBorderManager != null) {
                ((NoClipBorderManger) mBorderManager).drawBackgroundDrawable(canvas, bounds, this.backgroundDrawable);
            } else {
                this.backgroundDrawable.setBounds(bounds);
                this.backgroundDrawable.draw(canvas);
            }
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        // With neither a layout nor content mounted there is nothing to draw, and returning before
        // save keeps save and restore balanced.
        if (mLayout == null && mContent == null) {
            return;
        }
        Rect bounds = getBounds();
        canvas.save();
        if (mLayout != null) {
            // Layout coordinates start at 0,0, so the canvas is moved to the bounds origin plus
            // the mounted offset; restore undoes this for later drawing.
            canvas.translate(bounds.left + mLayoutTranslationX, bounds.top + mLayoutTranslationY);
            try {
                mLayout.draw(canvas);
            } catch (Throwable e) {
                // A failure in the first draw is logged and the draw is tried once more; a second
                // failure propagates.
                KbdLog.e("error occur while draw text layout, try draw again.", e);
                mLayout.draw(canvas);
            }
        } else if (mContent != null) {
            mContent.draw(canvas);
        }
        canvas.restore();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.UNKNOWN;
    }

    /**
     * Color filters are ignored, so setting one changes nothing that is drawn here.
     */
    @Override
    public void setColorFilter(ColorFilter colorFilter) {
    }

    /**
     * Gradient built by setEllipsizeEffect and installed on the layout's paint; cleared in
     * onRelease.
     */
    private LinearGradient mFadeShader = null;

    public void setEllipsizeEffect(TextUtils.TruncateAt ellipsizeEffect) {
        // The effect is stored even when no layout is mounted yet, but the shader is built only
        // here, so the call must follow mount for anything to fade.
        mEllipsizeEffect = ellipsizeEffect;

        if (mLayout == null || mEllipsizeEffect == null) {
            return;
        }
        Rect bounds = getBounds();
        // Only the first line is checked, and any non-null TruncateAt value fades the tail,
        // whatever its kind.
        if (mLayout.getLineMax(0) > bounds.width()) {
            // fade out the tail of the first line when it overflows the bounds
            TextPaint paint = (TextPaint) mLayout.getPaint();
            // Gradient stops are fractions of the first line's width: per is layout height over
            // line width, and perOffset is layout width over line width. With height 40, layout
            // width 180 and line width 200, per is 0.2 and perOffset is 0.9. The text is then
            // opaque up to 0.7 (x=140) and transparent from 0.86 (x=172); CLAMP keeps it
            // transparent beyond that.
            float per = mLayout.getHeight() / mLayout.getLineMax(0);
            float perOffset = (mLayout.getWidth() / mLayout.getLineMax(0));
            int color = paint.getColor();
            float fadeMaxWidth = mLayout.getLineMax(0);
            mFadeShader =
                    new LinearGradient(
                            0,
                            0,
                            fadeMaxWidth,
                            0,
                            new int[]{
                                    paint.getColor(),
                                    Color.argb(0, Color.red(color), Color.green(color), Color.blue(color)),

                            },
                            new float[]{perOffset - per, perOffset - per / 5},
                            Shader.TileMode.CLAMP);
            // The shader replaces the paint's solid color, so every line drawn with this paint
            // gets the same horizontal fade.
            paint.setShader(mFadeShader);
        }
    }

    /**
     * translation must hold at least two values, x then y. mContent is left as it is, but onDraw
     * prefers the layout.
     */
    public void mount(Layout layout, float[] translation, RectF bounds, Integer backgroundColor, Drawable backgroundDrawable) {
        setBounds(bounds);
        setBackgroundColor(backgroundColor);
        setBackgroundDrawable(backgroundDrawable);
        mLayout = layout;
        mLayoutTranslationX = translation[0];
        mLayoutTranslationY = translation[1];
        invalidateSelf();
    }

    public void mount(
            Drawable drawable, RectF bounds, Integer backgroundColor, Drawable backgroundDrawable) {
        setBounds(bounds);
        mContent = drawable;
        // Clearing the layout makes onDraw fall through to the drawable.
        mLayout = null;
        setBackgroundColor(backgroundColor);
        setBackgroundDrawable(backgroundDrawable);
        invalidateSelf();
    }

    private static void setLayoutTextPaint(Layout layout, Paint paint) {
        if (layout == null) {
            return;
        }
        try {
            if (mPaintField == null) {
                mPaintField = Layout.class.getDeclaredField("mPaint");
                mPaintField.setAccessible(true);
            }
            mPaintField.set(layout, paint);
        } catch (Throwable e) {
            KbdLog.e("error occur while setLayoutTextPaint.", e);
        }
    }

}
