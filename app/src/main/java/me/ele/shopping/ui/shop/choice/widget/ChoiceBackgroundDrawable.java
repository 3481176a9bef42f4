/*
 * Draws a bitmap scaled to the drawable's width inside a content rectangle whose bottom lies
 * offsetY below the bounds' top, with a translucent black layer over it and a clip callers can
 * shrink. Setting the offset, height or bitmap rebuilds the base matrix through updateMatrices
 * once bounds are known. offsetBitmap and setScale then move or shrink bitmapBounds relative to
 * contentBounds, and draw turns that difference into an extra scale and translation on top of the
 * base matrix. A bitmap must be set before bounds are assigned, because updateMatrices reads its
 * size.
 */
package me.ele.shopping.ui.shop.choice.widget;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.annotation.IntRange;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

public class ChoiceBackgroundDrawable extends Drawable {
    private int offsetY;
    private int height;
    private Bitmap bitmap;
    private Paint paint = new Paint();
    private Rect bounds;
    private Rect clipBounds;
    private Rect contentBounds;
    private Rect bitmapBounds;
    private Matrix baseMatrix;
    private Matrix drawMatrix;
    private Matrix bitmapMatrix;

    public ChoiceBackgroundDrawable() {
        // Overlay alpha 51 of 255, about 20% black, until setAlphaFraction changes it.
        paint.setColor(Color.BLACK);
        paint.setAlpha(51);
    }

    public void setOffsetY(int offsetY) {
        this.offsetY = offsetY;
        if (null != bounds) {
            updateMatrices();
            invalidateSelf();
        }
    }

    public void setHeight(int height) {
        this.height = height;
        if (null != bounds) {
            updateMatrices();
            invalidateSelf();
        }
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        if (null != bounds) {
            updateMatrices();
            invalidateSelf();
        }
    }

    /**
     * The scale first fits the bitmap to the bounds' width; if the scaled height would exceed
     * height, it shrinks by the ratio. Example: bounds 1080 wide, bitmap 540x600, height 900:
     * scale 2 gives 1200 high, so the scale becomes 2*0.75 = 1.5.
     */
    private void updateMatrices() {
        float scale = bounds.width() / (float) bitmap.getWidth();
        float drawHeight = bitmap.getHeight() * scale;
        float scaleHeight = height / drawHeight;
        //是否对 bitmap 进行缩放
        if (scaleHeight < 1) {
            scale *= scaleHeight;
        }
        Rect contentBounds = new Rect(bounds);

        contentBounds.bottom = contentBounds.top + this.height;
        // Example: top 0, height 900, offsetY 600 gives a content rectangle from -300 to 600.
        contentBounds.offset(0, -contentBounds.height() + offsetY);
        this.contentBounds = contentBounds;

        this.bitmapBounds = new Rect(contentBounds);
        Matrix matrix = new Matrix();
        int offsetY = ChoiceBackgroundDrawable.this.offsetY;
        // Because the translation is post-applied and the scale pre-applied, the bitmap is scaled
        // first and then shifted so its top sits at offsetY minus height; wider results are
        // centred horizontally.
        matrix.postTranslate(scale * bitmap.getWidth() > contentBounds.width() ? -(scale * bitmap.getWidth() - bounds.width()) / 2 : 0, -bitmapBounds.height() + offsetY);
        matrix.preScale(scale, scale);
        baseMatrix = matrix;
        // Only a starting copy; draw rebuilds it each time from drawMatrix and baseMatrix.
        bitmapMatrix = new Matrix(baseMatrix);
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        this.bounds = new Rect(bounds);
        this.clipBounds = new Rect(bounds);
        updateMatrices();
    }


    @Override
    public int getIntrinsicWidth() {
        return null != bounds ? bounds.width() : super.getIntrinsicWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return null != bounds ? bounds.height() : super.getIntrinsicHeight();
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        // Nothing is drawn until a bitmap and bounds both exist.
        if (null != bitmap && null != bitmapBounds && null != bitmapMatrix) {
            if (null == drawMatrix) {
                this.drawMatrix = new Matrix();
            }

            canvas.save();
            canvas.clipRect(clipBounds);
            drawMatrix.reset();
            // The size and position of bitmapBounds relative to contentBounds become a scale and
            // offset; after setScale narrows bitmapBounds to 80% of the width, scaleX is 0.8.
            float scaleX = bitmapBounds.width() / (float) contentBounds.width();
            float scaleY = bitmapBounds.height() / (float) contentBounds.height();
            drawMatrix.postScale(scaleX, scaleY);
            drawMatrix.preTranslate(bitmapBounds.left - contentBounds.left, bitmapBounds.top - contentBounds.top);
            bitmapMatrix.setConcat(drawMatrix, baseMatrix);
            canvas.drawBitmap(bitmap, bitmapMatrix, null);
            // The overlay covers only the current bitmapBounds, not the whole clip.
            canvas.drawRect(bitmapBounds, paint);
            canvas.restore();
        }
    }

    /**
     * First realigns bitmapBounds' bottom with contentBounds' bottom and then shifts by offset, so
     * repeated calls with the same value do not accumulate.
     */
    public void offsetBitmap(int offset) {
        if (null != bitmapBounds) {
            bitmapBounds.offset(0, -(bitmapBounds.bottom - contentBounds.bottom));
            bitmapBounds.offset(0, offset);
            invalidateSelf();
        }
    }

    /**
     * A non-zero offset clips to contentBounds with its bottom raised by offset pixels; zero
     * restores the full bounds.
     */
    public void setClipOffset(int offset) {
        if (null != clipBounds) {
            if (offset == 0) {
                clipBounds.set(bounds);
            } else {
                clipBounds.set(contentBounds);
                clipBounds.bottom -= offset;
                invalidateSelf();
            }
        }
    }

    /**
     * The inset for the requested scale is reduced by the inset already applied, so each call sets
     * an absolute scale. Width shrinks equally on both sides, while all height loss comes off the
     * top and the bottom stays fixed. Example: content 1000x400 unscaled, scale 0.9 gives insetX
     * 50 and insetY 20, so left +50, right -50, top +40.
     */
    public void setScale(float scale) {
        if (null != bitmapBounds) {
            int insetX = (int) ((contentBounds.width() - contentBounds.width() * scale) / 2);
            int insetY = (int) ((contentBounds.height() - contentBounds.height() * scale) / 2);
            insetX = insetX - (contentBounds.width() - bitmapBounds.width()) / 2;
            insetY = insetY - (contentBounds.height() - bitmapBounds.height()) / 2;
            bitmapBounds.inset(insetX, 0);
            bitmapBounds.top += insetY * 2;
            invalidateSelf();
        }
    }

    public void setAlphaFraction(float fraction) {
        // A fraction from 0 to 1 maps onto 0 to 255; 0.2 gives 51.
        paint.setAlpha((int) (255 * (fraction)));
        invalidateSelf();
    }

    @Override
    public void setAlpha(@IntRange(from = 0, to = 255) int alpha) {

    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {

    }

    @Override
    public int getOpacity() {
        // Reported as translucent because of the partly transparent overlay.
        return PixelFormat.TRANSLUCENT;
    }
}
