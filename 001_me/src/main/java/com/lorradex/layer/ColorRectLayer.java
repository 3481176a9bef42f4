/*
 * Draws a filled rectangle the size of the layer model's width and height in its background
 * colour, transformed by the parent matrix. The paint alpha is the product of the colour's own
 * alpha, the layer opacity percentage (100 when no value is present) and the parent alpha. draw
 * maps the four corners through parentMatrix into the reused points array and traces a closed path
 * through them. getBounds maps the same local rectangle through boundsMatrix. The paint, points,
 * path and bounds objects are reused on every call.
 */
package com.lorradex.layer;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import com.lorradex.animation2.AnimationComposition;
import com.lorradex.annotation.VersionInfo;
import com.lorradex.graphics.CustomPaint;
import com.lorradex.keyframe.BaseKeyframeAnimation;

@VersionInfo(value = {0, 1, 920, 233})
public class ColorRectLayer extends BaseLayer {

    public final RectF bounds = new RectF();
    public final Paint paint = new CustomPaint();
    // Four corner x,y pairs, in the order top-left, top-right, bottom-right, bottom-left;
    // overwritten and mapped in place on each draw.
    public final float[] points = new float[8];
    public final Path path = new Path();
    public final LayerModel layer;
    // When non-null, its current value is set on the paint at every draw.
    public BaseKeyframeAnimation<ColorFilter, ColorFilter> colorFilterAnimation;

    public ColorRectLayer(AnimationComposition composition, LayerModel layerModel) {
        super(composition, layerModel);

        this.layer = layerModel;

        // Alpha starts at zero; draw computes the real alpha before anything is painted.
        paint.setAlpha(0);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(layerModel.getBackgroundColor());
    }

    @Override
    public void draw(Canvas canvas, Matrix parentMatrix, int parentAlpha) {
        super.draw(canvas, parentMatrix, parentAlpha);
        int alpha = Color.alpha(layer.getBackgroundColor());

        if (alpha == 0) {
            // Fast path of non-visible rectangles.
            return;
        }

        // Example: colour alpha 128 and opacity 50 give 128/255 × 50/100 ≈ 0.251; with parentAlpha
        // 255 this stays 0.251, so alpha becomes (int)(0.251 × 255) = 64.
        float opacity = alpha / 255f * (float) (this.opacity.getOpacity() == null ? 100 : this.opacity.getOpacity().getValue()) / 100f;
        opacity = parentAlpha / 255f * opacity;

        alpha = (int) (opacity * 255.0f);
        paint.setAlpha(alpha);

        if (colorFilterAnimation != null) {
            paint.setColorFilter(colorFilterAnimation.getValue());
        }

        // Truncation or a parentAlpha of 0 can still give zero here even though the colour's alpha
        // was non-zero.
        if (alpha > 0) {
            points[0] = 0;
            points[1] = 0;
            points[2] = layer.getWidth();
            points[3] = 0;
            points[4] = layer.getWidth();
            points[5] = layer.getHeight();
            points[6] = 0;
            points[7] = layer.getHeight();
            // Mapping the corners, rather than a rectangle, keeps rotation and skew, so the drawn
            // shape can be any quadrilateral.
            parentMatrix.mapPoints(points);

            path.reset();
            path.moveTo(points[0], points[1]);
            path.lineTo(points[2], points[3]);
            path.lineTo(points[4], points[5]);
            path.lineTo(points[6], points[7]);
            path.lineTo(points[0], points[1]);
            path.close();

            canvas.drawPath(path, paint);
        }
    }

    @Override
    public void getBounds(RectF outBounds, Matrix parentMatrix, boolean applyParents) {
        super.getBounds(outBounds, parentMatrix, applyParents);
        bounds.set(0, 0, layer.getWidth(), layer.getHeight());
        // mapRect yields the axis-aligned box around the transformed rectangle, and this replaces
        // whatever the base call wrote into outBounds.
        boundsMatrix.mapRect(bounds);
        outBounds.set(bounds);
    }

}
