package me.ele.account.utils;

import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

/**
 * Draws a soft rounded shadow around a child view, on its parent's canvas. Called from the
 * parent's onDraw, the shadow lies under the child, which is drawn afterwards.
 */
public class ShadowUtils {

    private ShadowUtils() {
    }

    /**
     * The shadow spreads past each side of the child by that side's amount in pixels, blurred
     * over the widest of them, and is moved by the offsets. A null child draws nothing.
     */
    public static void drawShadow(Canvas canvas, View child, Config config) {
        if (canvas == null || child == null || config == null) {
            return;
        }
        int blur = Math.max(Math.max(config.shadowLeft, config.shadowRight),
                Math.max(config.shadowTop, config.shadowBottom));
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(config.shadowColor);
        if (blur > 0) {
            // A blur mask is only drawn in software, so the parent is switched to a software
            // layer once.
            View parent = (View) child.getParent();
            if (parent != null && parent.getLayerType() != View.LAYER_TYPE_SOFTWARE) {
                parent.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            }
            paint.setMaskFilter(new BlurMaskFilter(blur, BlurMaskFilter.Blur.NORMAL));
        }
        RectF rect = new RectF(
                child.getLeft() - config.shadowLeft + config.offsetX,
                child.getTop() - config.shadowTop + config.offsetY,
                child.getRight() + config.shadowRight + config.offsetX,
                child.getBottom() + config.shadowBottom + config.offsetY);
        canvas.drawRoundRect(rect, config.cornerRadius, config.cornerRadius, paint);
    }

    public static class Config {
        private int shadowColor;
        private int shadowLeft;
        private int shadowTop;
        private int shadowRight;
        private int shadowBottom;
        private float cornerRadius;
        private int offsetX;
        private int offsetY;

        public static Config create() {
            return new Config();
        }

        public Config setShadowColor(int shadowColor) {
            this.shadowColor = shadowColor;
            return this;
        }

        public Config setShadowLeft(int shadowLeft) {
            this.shadowLeft = shadowLeft;
            return this;
        }

        public Config setShadowTop(int shadowTop) {
            this.shadowTop = shadowTop;
            return this;
        }

        public Config setShadowRight(int shadowRight) {
            this.shadowRight = shadowRight;
            return this;
        }

        public Config setShadowBottom(int shadowBottom) {
            this.shadowBottom = shadowBottom;
            return this;
        }

        public Config setCornerRadius(float cornerRadius) {
            this.cornerRadius = cornerRadius;
            return this;
        }

        public Config setOffsetX(int offsetX) {
            this.offsetX = offsetX;
            return this;
        }

        public Config setOffsetY(int offsetY) {
            this.offsetY = offsetY;
            return this;
        }
    }
}
