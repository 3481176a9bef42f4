package me.ele.shopping.ui.shop.choice.widget;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;

import android.graphics.drawable.Drawable;

/**
 * The choice shop's header picture. The bitmap is scaled to cover the bounds' width and the base
 * height; a pull-down or scroll offset moves it, a collapse offset pushes it further up, the scale
 * zooms it around its centre and a black mask of the given alpha darkens it.
 */
public class ParallaxDrawable extends Drawable {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Paint maskPaint = new Paint();
    private final Matrix matrix = new Matrix();
    private Bitmap bitmap;
    private float maskAlpha;
    private int baseHeight;
    private int stablePosition;
    private int offset;
    private int collapseOffset;
    private float scale = 1f;

    public ParallaxDrawable() {
        maskPaint.setColor(Color.BLACK);
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        invalidateSelf();
    }

    public void setMaskAlpha(float maskAlpha) {
        this.maskAlpha = Math.max(0f, Math.min(1f, maskAlpha));
        invalidateSelf();
    }

    public void setBaseHeight(int baseHeight) {
        this.baseHeight = baseHeight;
        invalidateSelf();
    }

    public void setStablePosition(int stablePosition) {
        this.stablePosition = stablePosition;
        invalidateSelf();
    }

    public void setOffset(int offset) {
        this.offset = offset;
        invalidateSelf();
    }

    public void setCollapseOffset(int collapseOffset) {
        this.collapseOffset = collapseOffset;
        invalidateSelf();
    }

    public void setScale(float scale) {
        this.scale = scale;
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        int width = getBounds().width();
        int height = baseHeight > 0 ? baseHeight : getBounds().height();
        if (bitmap == null || bitmap.isRecycled() || width <= 0 || height <= 0) {
            return;
        }
        float cover = Math.max((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
        // The picture's top stays at the stable position's part of the pull-down range.
        float top = offset - collapseOffset - Math.max(0, height - stablePosition) / 2f;
        matrix.reset();
        matrix.postScale(cover, cover);
        matrix.postTranslate((width - bitmap.getWidth() * cover) / 2f, top);
        matrix.postScale(scale, scale, width / 2f, top + height / 2f);
        canvas.save();
        canvas.translate(getBounds().left, getBounds().top);
        canvas.drawBitmap(bitmap, matrix, paint);
        if (maskAlpha > 0f) {
            maskPaint.setAlpha((int) (maskAlpha * 255));
            canvas.drawRect(0, 0, width, getBounds().height(), maskPaint);
        }
        canvas.restore();
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
