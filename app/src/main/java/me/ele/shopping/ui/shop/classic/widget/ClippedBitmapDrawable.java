/*
 * Draws a bitmap scaled to fill the drawable's width and clipped at the bottom by an adjustable
 * offset. onBoundsChange and setBitmap rebuild the scale matrix and the clip rectangle, while
 * setOffset only moves the clip's bottom edge. draw paints nothing until a live bitmap and a
 * matrix exist.
 */
package me.ele.shopping.ui.shop.classic.widget;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.annotation.IntRange;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

public class ClippedBitmapDrawable extends Drawable {

    private Bitmap bitmap;

    private Rect bounds;
    private Rect clipRect;

    private Matrix matrix;

    private int offset;

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;

        if (bounds != null) {
            updateTransform();
        }
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    /**
     * Before bounds are known the offset is only stored, and updateTransform applies it later.
     */
    public void setOffset(int offset) {
        if (bounds != null) {
            clipRect.bottom = bounds.bottom;
            clipRect.bottom -= offset;

            invalidateSelf();
        }

        this.offset = offset;
    }

    public int getOffset() {
        return offset;
    }

    /**
     * Needs both bounds and a bitmap. Example: bounds 1080 wide with bottom 600, a bitmap 540 wide
     * and offset 100 give scale 2 and a clip ending at 500. Height is scaled by the same factor,
     * so the image may be cut off below or fall short of the bounds.
     */
    private void updateTransform() {
        final float scale = (float) bounds.width() / (float) bitmap.getWidth();
        final Matrix temp = new Matrix();
        temp.setScale(scale, scale);

        matrix = new Matrix(temp);

        clipRect = new Rect(bounds);
        clipRect.bottom -= offset;

        invalidateSelf();
    }

    @Override
    public int getIntrinsicWidth() {
        return bounds != null ? bounds.width() : super.getIntrinsicWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return bounds != null ? bounds.height() : super.getIntrinsicHeight();
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        this.bounds = bounds;

        updateTransform();
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        // The matrix has no translation, so the bitmap is drawn from the canvas origin rather than
        // from bounds.left.
        if (bitmap != null && !bitmap.isRecycled() && matrix != null) {
            final int save = canvas.save();
            canvas.clipRect(clipRect);
            canvas.drawBitmap(bitmap, matrix, null);
            canvas.restoreToCount(save);
        }
    }

    @Override
    public void setAlpha(@IntRange(from = 0, to = 255) int alpha) {

    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {

    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
