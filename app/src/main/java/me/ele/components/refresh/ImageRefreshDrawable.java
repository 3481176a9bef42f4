/*
 * Draws a bitmap stretched to the drawable's bounds, with the intrinsic size taken from those
 * bounds. onBoundsChange records the source and destination rectangles and, when a bitmap is
 * present, builds a scale-and-shift matrix; setBitmap rebuilds that matrix once bounds exist.
 * Vertical offsets are held in pendingOffset until a clip rectangle exists. draw scales the whole
 * bitmap into the rectangle from the origin to the intrinsic size.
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

/**
 * 处理logo绘制
 */

public class ImageRefreshDrawable extends Drawable implements Animatable {

    private static final float SCALE_FACTOR = 0.15f;

    private Bitmap bitmap;

    // for drawing
    private Rect srcRect;
    private Rect dstRect;

    private int intrinsicWidth;
    private int intrinsicHeight;

    private Matrix matrix = new Matrix();
    private Rect clipRect;
    private Matrix baseMatrix;
    private Matrix bitmapMatrix;

    /**
     * Offsets that arrive while there is no clip rectangle add up here, and are then applied
     * together with the next offset.
     */
    private int pendingOffset;

    ImageRefreshDrawable(Context context) {
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        // Intrinsic size follows the bounds: bounds of (0,0,200,80) give 200 by 80.
        srcRect = new Rect(bounds);
        intrinsicWidth = srcRect.width();
        intrinsicHeight = srcRect.height();
        dstRect = new Rect(bounds);
        // Moves the destination up by its own height, so with 80 px bounds its top becomes -80.
        int initialOffset = getInitialOffset();
        dstRect.offset(0, initialOffset);
        if (bitmap != null) {
            bitmapMatrix = computeBitmapMatrix(bitmap);
        }
        updateMatrix();
    }

    private int getInitialOffset() {
        return -srcRect.height();
    }

    /**
     * Before the first bounds change srcRect is null, so the matrix is built later in
     * onBoundsChange.
     */
    void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        if (srcRect != null) {
            bitmapMatrix = computeBitmapMatrix(bitmap);
            updateMatrix();
        }

    }

    //将bitmap缩放到当前的bounds中
    private Matrix computeBitmapMatrix(Bitmap bitmap) {
        // Worked case: bounds of 200x80 and a bitmap of 400x100 give scaleY 0.8 and a scaled width
        // of 320, so x = -(320-200)/2 = -60 and y = -80. preScale applies the scale before the
        // translation, so the bitmap is fitted to the bounds height, centred horizontally and
        // lifted one height. The integer division truncates toward zero.
        int bw = srcRect.width();
        int bh = srcRect.height();
        int iw = bitmap.getWidth();

        //初始为正方形
        int initialWidth = bw;

        float scaleY = (float) bh / bitmap.getHeight();

        Matrix m = new Matrix();
        m.postTranslate(-((int) (iw * scaleY + 0.5f) - initialWidth) / 2, getInitialOffset());
        m.preScale(scaleY, scaleY);
        return m;
    }

    public void setOffsetTop(int top) {
        if (clipRect != null) {
            clipRect.offsetTo(clipRect.left, top);
            invalidateSelf();
        }
    }

    /**
     * Two calls of offsetBy(10) with no clip rectangle leave pendingOffset at 20. Once a clip
     * rectangle exists, offsetBy(5) moves its top by 25 and resets pendingOffset.
     */
    void offsetBy(int distance) {
        if (clipRect != null) {
            distance += pendingOffset;
            setOffsetTop(clipRect.top + distance);
            pendingOffset = 0;
        } else {
            pendingOffset += distance;
        }
    }

    @Override
    public void start() {
    }

    /**
     * Always throws, and isRunning always reports true, so callers must not stop this drawable.
     */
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
        // Skips null or recycled bitmaps. The bounds' left and top are ignored, and the aspect
        // ratio is not preserved.
        if (bitmap != null && !bitmap.isRecycled()) {
            canvas.drawBitmap(bitmap,
                    new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()),
                    new Rect(0, 0, intrinsicWidth, intrinsicHeight),
                    null);
        }
    }

    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    void updateMatrix() {
    }

}
