/*
 * Draws a blurred shadow shape in place of the view's own content, by painting a transparent
 * round-rect or circle through a Paint with a shadow layer, so only the shadow shows. The Builder
 * gathers shape, radii, colour and offsets, and the constructor fixes them on the paint. setBounds
 * works out the shape rectangle, and draw() needs it to have run first. The static helpers set the
 * drawable as a view's background and switch the view to a software layer so the shadow layer is
 * drawn.
 */
package com.alibaba.ariver.zebra.graphics.drawable;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

//Set Shadow for circle or rect view.
public class ShadowDrawable extends Drawable {

    private final Paint mShadowPaint;

    private RectF mRect;
    private final int mShape;
    private final int mShapeRadius;
    private final int mShadowRadius;
    private final int mOffsetX;
    private final int mOffsetY;

    public static final int SHAPE_ROUND = 0x0001;
    public static final int SHAPE_CIRCLE = 0x0002;

    private ShadowDrawable(int shape, int round, int shadowColor, int shadowRadius, int offsetX, int offsetY) {
        mShape = shape;
        mShapeRadius = round;
        mShadowRadius = shadowRadius;
        mOffsetX = offsetX;
        mOffsetY = offsetY;

        mShadowPaint = new Paint();
        mShadowPaint.setColor(Color.TRANSPARENT);
        mShadowPaint.setAntiAlias(true);
        // The paint colour is transparent, so the shape itself draws nothing and only this shadow
        // is visible.
        mShadowPaint.setShadowLayer(mShadowRadius, mOffsetX, mOffsetY, shadowColor);
    }

    @Override
    public void setBounds(int left, int top, int right, int bottom) {
        super.setBounds(left, top, right, bottom);

        // The rect is inset by the blur radius and moved against the offset so the shifted,
        // blurred shadow stays inside the bounds. Bounds 0..100 with shadowRadius 18 and offsetX 5
        // give left 13 and right 77, and the shadow reaches 13+5-18=0 and 77+5+18=100.
        mRect = new RectF(
                left + mShadowRadius - mOffsetX,
                top + mShadowRadius - mOffsetY,
                right - mShadowRadius - mOffsetX,
                bottom - mShadowRadius - mOffsetY);
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        // Any shape value other than SHAPE_ROUND draws a circle.
        if (mShape == SHAPE_ROUND) {
            canvas.drawRoundRect(mRect, mShapeRadius, mShapeRadius, mShadowPaint);
        } else {
            // The circle is the largest that fits the inset rect, centred in it.
            canvas.drawCircle(mRect.centerX(), mRect.centerY(), Math.min(mRect.width(), mRect.height()) / 2, mShadowPaint);
        }
    }

    @Override
    public void setAlpha(int i) {
        mShadowPaint.setAlpha(i);
    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {
        mShadowPaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    public static void setShadowDrawable(View view, Drawable drawable) {
        if (view == null || drawable == null) {
            return;
        }
        // A software layer is set because hardware-accelerated drawing may not render shadow
        // layers on shapes.
        view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        // Levels up to 16 go through the older background setter.
        if (Build.VERSION.SDK_INT <= 16) {
            view.setBackgroundDrawable(drawable);
        } else {
            view.setBackground(drawable);
        }
    }

    /**
     * Builds a round-rect shadow from the given values and installs it the same way as the
     * overload above; the shape is left at the Builder default.
     */
    public static void setShadowDrawable(View view, int shadowColor, int shapeRadius, int ShadowRadius, int offsetX, int offsetY) {
        ShadowDrawable shadowDrawable = new Builder()
                .setShapeRadius(shapeRadius)
                .setShadowColor(shadowColor)
                .setShadowRadius(ShadowRadius)
                .setOffsetX(offsetX)
                .setOffsetY(offsetY)
                .builder();
        view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        if (Build.VERSION.SDK_INT <= 16) {
            view.setBackgroundDrawable(shadowDrawable);
        } else {
            view.setBackground(shadowDrawable);
        }
    }

    public static class Builder {
        /**
         * Defaults used when a setter is not called: round shape, corner radius 12 and no offset.
         */
        private int mShape = SHAPE_ROUND;
        private int mShapeRadius = 12;
        private int mShadowColor = Color.parseColor("#4d000000");
        private int mShadowRadius = 18; // 阴影模糊程度
        private int mOffsetX = 0;
        private int mOffsetY = 0;

        public Builder() {}

        public Builder setShape(int shape) {
            mShape = shape;
            return this;
        }

        public Builder setShapeRadius(int round) {
            mShapeRadius = round;
            return this;
        }

        public Builder setShadowColor(int color) {
            mShadowColor = color;
            return this;
        }

        public Builder setShadowRadius(int shadowRadius) {
            mShadowRadius = shadowRadius;
            return this;
        }

        public Builder setOffsetX(int offsetX) {
            mOffsetX = offsetX;
            return this;
        }

        public Builder setOffsetY(int offsetY) {
            mOffsetY = offsetY;
            return this;
        }

        /**
         * Each call creates a new drawable from the current builder values, so one builder can
         * produce several.
         */
        public ShadowDrawable builder() {
            return new ShadowDrawable(mShape, mShapeRadius, mShadowColor, mShadowRadius, mOffsetX, mOffsetY);
        }

    }
}
