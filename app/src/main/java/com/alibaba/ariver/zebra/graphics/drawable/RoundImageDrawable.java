/*
 * Paints a bitmap stretched to fill the drawable's bounds and clipped to a rounded rectangle, with
 * an optional solid background and border, all drawn through one shared anti-aliased Paint whose
 * shader is the bitmap. The chained setters only store values, and every size and position is
 * worked out again on each draw() from the current bounds. The border takes one of two forms: a
 * filled ring when a background colour is set, or a stroke when the background is transparent.
 */
package com.alibaba.ariver.zebra.graphics.drawable;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

public class RoundImageDrawable extends Drawable {

    /**
     * As an Android colour int, -1 is opaque white, so borders default to white.
     */
    public static final int COLOR_DEFAULT = -1;
    /**
     * A background equal to this value counts as "no background", so no background fill is drawn
     * and a bordered image uses the stroke form of its border.
     */
    public static final int COLOR_TRANSPARENT = 0;
    private int mBackgroundColor = COLOR_TRANSPARENT;

    private RectF mRoundRect;
    private BitmapShader mBitmapShader;
    private Matrix mBitmapMatrix;
    private Paint mPaint;
    private int mBorderRadius;
    private int mBorderWidth;
    private int mBorderColor = COLOR_DEFAULT;
    private Bitmap mBitmap;

    public RoundImageDrawable(Bitmap bitmap) {
        mBitmap = bitmap;
        mBitmapShader = new BitmapShader(mBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        mBitmapMatrix = new Matrix();
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mRoundRect = new RectF();
    }

    public RoundImageDrawable setBackgroundColor(int color) {
        mBackgroundColor = color;
        return this;
    }

    public RoundImageDrawable setBorderRadius(int radius) {
        mBorderRadius = radius;
        return this;
    }

    public RoundImageDrawable setBorderWidth(int width) {
        mBorderWidth = width;
        return this;
    }

    public RoundImageDrawable setBorderColor(int color) {
        mBorderColor = color;
        return this;
    }

    @Override
    public void draw(Canvas canvas) {
        float drawableWidth, drawableHeight;
        Rect rect = getBounds();
        drawableWidth = rect.width();
        drawableHeight = rect.height();
        // Empty bounds draw nothing, and this also keeps the rectangles below from being
        // degenerate.
        if (drawableWidth == 0 || drawableHeight == 0) {
            return;
        }
        // The two axes scale on their own, so the aspect ratio is not kept: 200x100 bounds over a
        // 100x100 bitmap give scaleX 2 and scaleY 1.
        float scaleX = (float) drawableWidth / mBitmap.getWidth();
        float scaleY = (float) drawableHeight / mBitmap.getHeight();
        mBitmapMatrix.setScale(scaleX, scaleY);
        mBitmapShader.setLocalMatrix(mBitmapMatrix);

        mRoundRect.set(rect);
        float mRadius = mBorderRadius;

        if (mBorderWidth > 0) {  // 有边框的圆角
            mPaint.setColor(mBorderColor);
            // With a background set, the whole rect is filled in border colour, and the inner fill
            // drawn below covers all of it except a ring mBorderWidth wide.
            if (mBackgroundColor != COLOR_TRANSPARENT) {
                canvas.drawRoundRect(mRoundRect, mRadius, mRadius, mPaint);
            } else {
                // Stroke is centered on the path, so inset by half the width to keep it inside the bounds
                mPaint.setStyle(Paint.Style.STROKE);
                mPaint.setStrokeWidth(mBorderWidth);
                // Example: width 4 and radius 10 give half 2, a rect inset by 2 and corner radius
                // 8, which puts the outer edge of the stroke on the bounds.
                float half = mBorderWidth * 0.5f;
                float rx = mBorderRadius - half;
                rx = rx > 0 ? rx : 0;
                mRoundRect.set(half, half, drawableWidth - half, drawableHeight - half);
                canvas.drawRoundRect(mRoundRect, rx, rx, mPaint);
                // Later fills rely on FILL style, so it is restored here.
                mPaint.setStyle(Paint.Style.FILL);
            }

            // The inner area is inset by the full border width and its radius shrinks to match.
            // Width 4 and radius 10 give rx 6, and a border wider than the radius gives square
            // inner corners (0).
            float rx = mBorderRadius - mBorderWidth;
            rx = rx > 0 ? rx : 0;
            mRoundRect.set(mBorderWidth, mBorderWidth, drawableWidth - mBorderWidth, drawableHeight - mBorderWidth);
            // The background is drawn before the bitmap, so transparent pixels in the bitmap show
            // it.
            if (mBackgroundColor != COLOR_TRANSPARENT) {
                mPaint.setColor(mBackgroundColor);
                canvas.drawRoundRect(mRoundRect, rx, rx, mPaint);
            }
            mPaint.setShader(mBitmapShader);
            canvas.drawRoundRect(mRoundRect, rx, rx, mPaint);
        } else {
            if (mBackgroundColor != COLOR_TRANSPARENT) {
                mPaint.setColor(mBackgroundColor);
                canvas.drawRoundRect(mRoundRect, mRadius, mRadius, mPaint);
            }
            mPaint.setShader(mBitmapShader);
            canvas.drawRoundRect(mRoundRect, mRadius, mRadius, mPaint);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        mPaint.setAlpha(alpha);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        mPaint.setColorFilter(colorFilter);
    }
}
