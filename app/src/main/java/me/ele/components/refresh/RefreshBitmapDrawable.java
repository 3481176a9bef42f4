/*
 * A drawable that stretches a refresh-header bitmap over its bounds and reports those bounds as
 * its intrinsic size. onBoundsChange records the bounds and a copy shifted up by one full height.
 * It also computes a scale-and-center matrix once both bounds and a bitmap exist, so setBitmap may
 * be called before or after the bounds are set. moveBy and setHeadTop shift a header rectangle,
 * and pendingOffset buffers offsets until that rectangle exists. As an Animatable it always
 * reports that it is running.
 */
package me.ele.components.refresh;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;

public class RefreshBitmapDrawable extends Drawable implements Animatable {

    private static final float SCALE_RATIO = 15 / 100.0f;
    private Bitmap bitmap;
    private Rect boundsRect;
    private Rect headRect;
    private Matrix transform = new Matrix();
    private Matrix matrix;
    private Matrix bitmapMatrix;
    private int pendingOffset;
    private Rect offsetRect;
    private int intrinsicWidth;
    private int intrinsicHeight;

    RefreshBitmapDrawable(Context context) {

    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        // The rectangle is copied so that later changes to the caller's Rect do not alter the
        // stored bounds.
        boundsRect = new Rect(bounds);
        intrinsicWidth = boundsRect.width();
        intrinsicHeight = boundsRect.height();
        offsetRect = new Rect(bounds);
        int offset = getHiddenOffset();
        // The offset rectangle sits just above the visible area. For example, bounds 0,0,1080,300
        // become 0,-300,1080,0.
        offsetRect.offset(0, offset);
        if (bitmap != null) {
            bitmapMatrix = computeMatrix(bitmap);
        }
        applyTransform();
    }

    private int getHiddenOffset() {
        return -boundsRect.height();
    }

    void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        if (boundsRect != null) {
            bitmapMatrix = computeMatrix(bitmap);
            applyTransform();
        }
    }

    /**
     * Scales the bitmap so its height matches the bounds, then centers it horizontally and lifts
     * it by one bounds height. For example, with 1080x300 bounds and a 1000x200 bitmap, the ratio
     * is 1.5, the scaled width is 1500, the extra width is 420 and the x shift is -210. preScale
     * applies the scale before the translation, so the shifts are in output pixels. This needs
     * boundsRect to be set.
     */
    private Matrix computeMatrix(Bitmap bitmap) {
        int boundsWidth = this.boundsRect.width();
        int boundsHeight = this.boundsRect.height();
        int rawBitmapWidth = bitmap.getWidth();
        float ratio = boundsHeight * 1.0f / bitmap.getHeight();
        // Adding 0.5 before the cast rounds to the nearest pixel instead of truncating.
        int scaledWidth = (int) (rawBitmapWidth * ratio + 0.5f);
        int extraWidth = scaledWidth - boundsWidth;
        int offset = -extraWidth / 2;
        Matrix matrix = new Matrix();
        matrix.postTranslate(offset, getHiddenOffset());
        matrix.preScale(ratio, ratio);
        return matrix;
    }

    public void setHeadTop(int top) {
        if (headRect != null) {
            headRect.offsetTo(headRect.left, top);
            invalidateSelf();
        }
    }

    /**
     * Offsets that arrive before headRect exists accumulate. For example, moveBy(10) and then
     * moveBy(5) store 15, and a later moveBy(3) with the rectangle present moves its top by 18 and
     * clears the buffer.
     */
    void moveBy(int offset) {
        if (headRect != null) {
            setHeadTop(headRect.top + pendingOffset + offset);
            pendingOffset = 0;
        } else {
            pendingOffset += offset;
        }
    }

    @Override
    public void start() {

    }

    @Override
    public void stop() {
        throw new RuntimeException("Hey, you can't stop me");
    }

    @Override
    public boolean isRunning() {
        return true;
    }

    @Override
    public int getIntrinsicWidth() {
        return intrinsicWidth;
    }

    @Override
    public int getIntrinsicHeight() {
        return intrinsicHeight;
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        // A recycled bitmap is skipped because drawing it throws. Otherwise the whole bitmap is
        // stretched into a rectangle of the bounds' size at the canvas origin, whatever its aspect
        // ratio.
        if (bitmap != null && !bitmap.isRecycled()) {
            canvas.drawBitmap(bitmap, new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()),
                    new Rect(0, 0, intrinsicWidth, intrinsicHeight), null);
        }
    }

    void applyTransform() {
    }

    @Override
    public void setAlpha(int alpha) {

    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {

    }

    @Override
    public int getOpacity() {
        // Reporting translucency lets whatever lies behind the header show through.
        return PixelFormat.TRANSLUCENT;
    }
}
