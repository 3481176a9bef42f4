/*
 * Paints a shape with a linear or radial gradient whose start point, end point and colors are
 * animated. Each draw picks the gradient kind and fetches a Shader from that kind's cache, keyed
 * by the current animation progress. It then attaches the shader to the inherited paint with the
 * parent matrix and lets BaseFill draw. A gradient is built only on a cache miss, using the
 * current animated values, and any colorStops override replaces its colors.
 */
package com.lorradex.shape;

import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.LongSparseArray;

import com.lorradex.animation2.AnimationComposition;
import com.lorradex.annotation.VersionInfo;
import com.lorradex.keyframe.BaseKeyframeAnimation;
import com.lorradex.keyframe.OverrideAnimation;
import com.lorradex.layer.BaseLayer;
import com.lorradex.model.GradientColor;
import com.lorradex.model.GradientFill;
import com.lorradex.model.GradientType;

@VersionInfo({0, 1, 661, 257})
public class GradientFillContent extends BaseFill {
        public final String name;
        public final GradientType gradientType;
        public final boolean hidden;
        // Duration divided by 32 and truncated; it turns animation progress into the whole numbers
        // used in the cache key.
        public final int dpScale;

        public final LongSparseArray<LinearGradient> linearCache = new LongSparseArray<>();
        public final LongSparseArray<RadialGradient> radialCache = new LongSparseArray<>();
        public final RectF rect = new RectF();

        public final BaseKeyframeAnimation<GradientColor, GradientColor> colorProgress;
        public final BaseKeyframeAnimation<PointF, PointF> startPoint;
        public final BaseKeyframeAnimation<PointF, PointF> endPoint;
        // Optional override; when set, its values replace the animated colors in every gradient
        // built afterwards.
        public OverrideAnimation colorStops;

        public GradientFillContent(
            AnimationComposition drawable, BaseLayer layer, GradientFill fill) {
            super(drawable, layer, fill.getCapType().toPaintCap(), fill.getJoinType().toPaintJoin(),
                fill.getMiterLimit(), fill.getOpacity(), fill.getWidth(), fill.getLineDashPattern(), fill.getDashOffset());
            this.name = fill.getName();
            this.gradientType = fill.getGradientType();
            this.hidden = fill.isHidden();
            // A duration of 3200 gives 100; a duration under 32 gives 0, so every progress rounds
            // to 0 and every key is 17.
            this.dpScale = (int) (drawable.getComposition().getDuration() / 32f);
            this.colorProgress = fill.getGradientColor().createAnimation();
            // Each of the three animations reports to this object and is added to the layer, so it
            // advances with the layer.
            colorProgress.addUpdateListener(this);
            layer.addAnimation(colorProgress);

            this.startPoint = fill.getStartPoint().createAnimation();
            startPoint.addUpdateListener(this);
            layer.addAnimation(startPoint);

            this.endPoint = fill.getEndPoint().createAnimation();
            endPoint.addUpdateListener(this);
            layer.addAnimation(endPoint);
        }

        @Override
        public void draw(Canvas canvas, Matrix parentMatrix, int parentAlpha) {
            if (hidden) {
                return;
            }

            computeBounds(rect, parentMatrix, false);
            Shader shader;
            // Any type other than LINEAR is drawn as a radial gradient.
            if (gradientType == GradientType.LINEAR) {
                shader = getLinearGradient();
            } else {
                shader = getRadialGradient();
            }
            // The cached shader's local matrix is replaced on every draw, so it follows the
            // current parent matrix.
            shader.setLocalMatrix(parentMatrix);
            paint.setShader(shader);
            super.draw(canvas, parentMatrix, parentAlpha);
        }

        private LinearGradient getLinearGradient() {
            int gradientHash = computeCacheKey();
            // A hit returns the shader built earlier for this key without rereading the animated
            // values.
            LinearGradient gradient = linearCache.get(gradientHash);
            if (gradient != null) {
                return gradient;
            }

            PointF startPoint = this.startPoint.getValue();
            PointF endPoint = this.endPoint.getValue();
            GradientColor gradientColor = colorProgress.getValue();
            int[] colors = resolveColors(gradientColor.getColors());
            float[] positions = gradientColor.getPositions();
            gradient =
                new LinearGradient(
                    startPoint.x,
                    startPoint.y,
                    endPoint.x,
                    endPoint.y,
                    colors,
                    positions,
                    Shader.TileMode.CLAMP);
            linearCache.put(gradientHash, gradient);
            return gradient;
        }

        private RadialGradient getRadialGradient() {
            int gradientHash = computeCacheKey();
            RadialGradient gradient = radialCache.get(gradientHash);
            if (gradient != null) {
                return gradient;
            }

            PointF startPoint = this.startPoint.getValue();
            PointF endPoint = this.endPoint.getValue();
            GradientColor gradientColor = colorProgress.getValue();
            int[] colors = resolveColors(gradientColor.getColors());
            float[] positions = gradientColor.getPositions();
            // The gradient is centred on the start point, with a radius equal to the distance to
            // the end point: start (0,0) and end (30,40) give r = 50. Android's RadialGradient
            // rejects a zero radius, which happens when the two points coincide.
            float r =
                (float)
                    Math.hypot(
                        endPoint.x - startPoint.x,
                        endPoint.y - startPoint.y);
            gradient =
                new RadialGradient(
                    startPoint.x,
                    startPoint.y,
                    r,
                    colors,
                    positions,
                    Shader.TileMode.CLAMP);
            radialCache.put(gradientHash, gradient);
            return gradient;
        }

        private int computeCacheKey() {
            // Each progress is scaled and rounded, and zeros are skipped so they cannot zero the
            // product. With dpScale 100 and progress values 0.5, 0 and 0.25, the factors are 50
            // and 25, giving 17 * 31 * 50 * 31 * 25 = 20421250.
            int startPointProgress = Math.round(startPoint.getProgress() * dpScale);
            int endPointProgress = Math.round(endPoint.getProgress() * dpScale);
            int colorProgress = Math.round(this.colorProgress.getProgress() * dpScale);
            int hash = 17;
            if (startPointProgress != 0) {
                hash = hash * 31 * startPointProgress;
            }
            if (endPointProgress != 0) {
                hash = hash * 31 * endPointProgress;
            }
            if (colorProgress != 0) {
                hash = hash * 31 * colorProgress;
            }
            return hash;
        }

        private int[] resolveColors(int[] colors) {
            if (colorStops != null) {
                Integer[] stopColors = (Integer[]) colorStops.getValue();
                // With equal lengths, the given array is overwritten in place; otherwise a new
                // array sized to the override is filled. A null override element throws when
                // unboxed.
                if (colors.length == stopColors.length) {
                    for (int i = 0; i < colors.length; i++) {
                        colors[i] = stopColors[i];
                    }
                } else {
                    colors = new int[stopColors.length];
                    for (int i = 0; i < stopColors.length; i++) {
                        colors[i] = stopColors[i];
                    }
                }
            }
            return colors;
        }

}
