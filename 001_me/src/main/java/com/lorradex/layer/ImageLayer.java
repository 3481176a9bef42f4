/*
 * Draws one bitmap for a layer inside a box sized as the asset's width and height times the
 * density scale, either stretched to fill the box or fitted inside it with its aspect ratio kept
 * and centered. The constructor looks up the asset by the layer's reference id. Both draw and
 * getBounds size their box from that asset and skip their own work when it is null. getBitmap
 * chooses among three bitmap sources in a fixed order, and draw reuses one paint and two rects on
 * every call.
 */
package com.lorradex.layer;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import com.lorradex.annotation.VersionInfo;
import com.lorradex.animation2.AnimationComposition;
import com.lorradex.animation2.Template2;
import com.lorradex.keyframe.BaseKeyframeAnimation;
import com.lorradex.paint.CustomPaint;
import com.lorradex.util.Density;

@VersionInfo(version = {0, 1, 920, 218})
public class ImageLayer extends BaseLayer {

    // Reused by every draw: alpha is set each time, but the color filter is set only when a
    // provider exists.
    public final Paint paint = new CustomPaint(Paint.ANTI_ALIAS_FLAG |
            Paint.FILTER_BITMAP_FLAG);
    // Source region, set on each draw to the whole bitmap.
    public final Rect srcRect = new Rect();
    // Destination region in the layer's local space, which the parent matrix maps onto the canvas.
    public final Rect dstRect = new Rect();
    public final Template2 asset;
    public BaseKeyframeAnimation<ColorFilter, ColorFilter> colorFilterProvider;
    public BaseKeyframeAnimation<Bitmap, Bitmap> bitmapProvider;

    public ImageLayer(AnimationComposition composition, LayerModel layer) {
        super(composition, layer);
        //获取到资源的宽度、高度等信息
        asset = composition.getImageAsset(layer.getRefId());
    }

    @Override
    public void draw(Canvas canvas, Matrix parentMatrix, int parentAlpha) {
        super.draw(canvas, parentMatrix, parentAlpha);
        // A null, recycled or zero-sized bitmap, or a missing asset, means nothing is drawn,
        // though super.draw has already run.
        Bitmap bitmap = getBitmap();
        if (bitmap == null || bitmap.isRecycled()) {
            return;
        }
        if (asset == null) return;
        if (bitmap.getWidth() <= 0 || bitmap.getHeight() <= 0) {
            return;
        }
        float density = Density.getScale();
        paint.setAlpha(parentAlpha);
        if (colorFilterProvider != null) {
            paint.setColorFilter(colorFilterProvider.getValue());
        }
        canvas.save();
        canvas.concat(parentMatrix);
        srcRect.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
        // Target box in pixels: the asset size times the density scale, truncated toward zero by
        // the int cast.
        int tempdensity = (int) (asset.getWidth() * density);
        int tempdensity1 = (int) (asset.getHeight() * density);
        // Stretch mode maps the whole bitmap onto the box and ignores its aspect ratio.
        if (composition.isStretchImage()) {
            dstRect.set(0, 0, tempdensity, tempdensity1);
        } else {
            //等比缩放后居中
            float widthRatio = tempdensity * 1f / bitmap.getWidth();
            float heightRatio = tempdensity1 * 1f / bitmap.getHeight();
            // The smaller ratio makes the whole bitmap fit inside the box. Example: a 300x200 box
            // and a 100x100 bitmap give ratios 3 and 2, so ratio 2 and size 200x200; left is
            // (300-200)/2 = 50 and top is 0, so dstRect is 50,0,250,200.
            float ratio = Math.min(widthRatio, heightRatio);
            float newWidth = Math.round(bitmap.getWidth() * ratio);
            float newHeight = Math.round(bitmap.getHeight() * ratio);
            float left = (tempdensity - newWidth) / 2;
            float top = (tempdensity1 - newHeight) / 2;
            left = Math.round(left);
            top = Math.round(top);
            dstRect.set((int) left, (int) top, (int) (left + newWidth), (int) (top + newHeight));
        }
        canvas.drawBitmap(bitmap, srcRect, dstRect, paint);
        canvas.restore();
    }

    @Override
    public void getBounds(RectF outBounds, Matrix parentMatrix, boolean applyParents) {
        super.getBounds(outBounds, parentMatrix, applyParents);
        if (asset == null) {
            return;
        }
        float density = Density.getScale();
        // Bounds come from the asset size, not the bitmap size, so they cover the whole box even
        // when a fitted image leaves margins.
        outBounds.set(0, 0, asset.getWidth() * density, asset.getHeight() * density);
        boundsMatrix.mapRect(outBounds);
    }

    // Returns the provider's value if it is non-null, else the composition's image for the layer's
    // reference id, else the asset's extra value, and null when all three are absent.
    public Bitmap getBitmap() {
        if (bitmapProvider != null) {
            Bitmap b = bitmapProvider.getValue();
            if (b != null) {
                return b;
            }
        }
        String fileName = layerModel.getRefId();
        Bitmap bitmap = composition.getImage(fileName);
        if (bitmap != null) {
            return bitmap;
        }
        if (asset != null) {
            return asset.getExtra();
        }
        return null;
    }
}
