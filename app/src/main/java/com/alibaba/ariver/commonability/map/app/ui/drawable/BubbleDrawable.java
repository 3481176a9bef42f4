/*
 * Draws a rounded-rectangle speech bubble with a downward triangle at its bottom centre and a soft
 * shadow, for use as a view background. The nested Builder collects colours and sizes and builds
 * the drawable through the private constructor, which sets up one shadow paint and one fill paint.
 * onBoundsChange turns the view's bounds into the bubble rectangle and triangle path, and draw
 * paints both shapes twice: shadow pass first, fill on top. setBubbleDrawable chains the builder
 * and installs the result on a view with a software layer.
 */
package com.alibaba.ariver.commonability.map.app.ui.drawable;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class BubbleDrawable extends Drawable {
    /**
     * Fluent collector of bubble settings; each setter stores its value and returns this so calls
     * chain, and unset fields keep the defaults below (sizes in pixels).
     */
    public static class Builder{
        private static transient IpChange $ipChange;
        private int mBgColor = 0x0fffffff;
        private int mShapeRadius = 8;
        private int mTriangleHeight = 8;
        private int mShadowColor = 0x19000000;
        private int mShadowRadius = 4;

        public Builder(){

        }

        /**
         * background color of the bubble
         */
        public Builder setBgColor(int bgColor){
            // When the runtime reports support for this id, the call is handed to $ipChange and
            // its result returned in place of the body below; every method in these files opens
            // with the same check.
            if (AndroidInstantRuntime.support($ipChange, "251788")) {
                return (Builder) $ipChange.ipc$dispatch("251788", new Object[]{this, bgColor});
            }
            mBgColor = bgColor;
            return this;
        }

        public Builder setShapeRadius(int shapeRadius){
            if (AndroidInstantRuntime.support($ipChange, "251820")) {
                return (Builder) $ipChange.ipc$dispatch("251820", new Object[]{this, shapeRadius});
            }
            mShapeRadius = shapeRadius;
            return this;
        }

        public Builder setTriangleHeight(int triangleHeight){
            if (AndroidInstantRuntime.support($ipChange, "251847")) {
                return (Builder) $ipChange.ipc$dispatch("251847", new Object[]{this, triangleHeight});
            }
            mTriangleHeight = triangleHeight;
            return this;
        }

        public Builder setShadowColor(int shadowColor){
            if (AndroidInstantRuntime.support($ipChange, "251799")) {
                return (Builder) $ipChange.ipc$dispatch("251799", new Object[]{this, shadowColor});
            }
            mShadowColor = shadowColor;
            return this;
        }

        public Builder setShadowRadius(int shadowRadius){
            if (AndroidInstantRuntime.support($ipChange, "251810")) {
                return (Builder) $ipChange.ipc$dispatch("251810", new Object[]{this, shadowRadius});
            }
            mShadowRadius = shadowRadius;
            return this;
        }

        /**
         * Makes a new drawable from the current field values on each call, so one Builder can
         * produce several drawables.
         */
        public BubbleDrawable builder(){
            return AndroidInstantRuntime.support($ipChange, "251774") ? (BubbleDrawable) $ipChange.ipc$dispatch("251774", new Object[]{this}) : new BubbleDrawable(mBgColor, mShapeRadius,
                    mShadowColor, mShadowRadius, mTriangleHeight);
        }
    }
    private static transient IpChange $ipChange;
    private RectF mRect;
    private Paint mBgPaint;
    private Paint mShadowPaint;
    private Path mTrianglePath;
    private int mShapeRadius;
    private int mShadowRadius;
    private int mTriangleHeight;
    private BubbleDrawable(int bgColor, int shapeRadius, int shadowColor, int shadowRadius, int triangleHeight){
        mShapeRadius = shapeRadius;
        mShadowRadius = shadowRadius;
        mTriangleHeight = triangleHeight;

        // The shadow paint itself is transparent, so only its shadow layer (blur radius
        // shadowRadius, no offset) shows; DST_ATOP changes how it blends with pixels already on
        // the canvas.
        mShadowPaint = new Paint();
        mShadowPaint.setColor(Color.TRANSPARENT);
        mShadowPaint.setAntiAlias(true);
        mShadowPaint.setShadowLayer(shadowRadius, 0, 0, shadowColor);
        mShadowPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_ATOP));
        mBgPaint = new Paint();
        mBgPaint.setAntiAlias(true);
        mBgPaint.setColor(bgColor);
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        if (AndroidInstantRuntime.support($ipChange, "251655")) {
            $ipChange.ipc$dispatch("251655", new Object[]{this, bounds});
            return;
        }
        // Bubble body is inset by the shadow radius on every side so the blur fits inside the
        // bounds, and the bottom is raised by the triangle height to leave room for the tail;
        // bounds (0,0,100,60), shadow 4, triangle 8 give a body of (4,4,96,48).
        mRect = new RectF(bounds.left + mShadowRadius, bounds.top
                + mShadowRadius, bounds.right - mShadowRadius, bounds.bottom
                - mShadowRadius - mTriangleHeight);
        // Horizontal centre of the bounds; with the example above it is 50.
        int center = bounds.left + (bounds.right - bounds.left) / 2;
        mTrianglePath = new Path();
        mTrianglePath.setFillType(Path.FillType.EVEN_ODD);
        // Tail starts triangleHeight left of centre on the body's bottom edge, goes down to the
        // tip and back up: (42,48) to (50,56) to (58,48), so it is twice as wide as it is tall and
        // its tip lands at bounds.bottom minus the shadow radius.
        mTrianglePath.moveTo(center - mTriangleHeight, mRect.bottom);
        mTrianglePath.rLineTo(mTriangleHeight, mTriangleHeight);
        mTrianglePath.rLineTo(mTriangleHeight, -mTriangleHeight);
        mTrianglePath.close();
    }

    @Override
    public void draw(Canvas canvas) {
        if (AndroidInstantRuntime.support($ipChange, "251634")) {
            $ipChange.ipc$dispatch("251634", new Object[]{this, canvas});
            return;
        }
        // mRect and mTrianglePath stay null until bounds are first set, so a draw before then
        // paints nothing.
        if(null != mRect && null != mTrianglePath) {
            // Shadow pass for body and tail comes first so the fill drawn afterwards covers the
            // shadow's inner part and only the blur outside the shapes stays visible.
            canvas.drawRoundRect(mRect, mShapeRadius, mShapeRadius, mShadowPaint);
            canvas.drawPath(mTrianglePath, mShadowPaint);
            canvas.drawRoundRect(mRect, mShapeRadius, mShapeRadius, mBgPaint);
            canvas.drawPath(mTrianglePath, mBgPaint);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        if (AndroidInstantRuntime.support($ipChange, "251674")) {
            $ipChange.ipc$dispatch("251674", new Object[]{this, alpha});
            return;
        }
        // Only the shadow paint takes the alpha; the fill paint keeps the alpha of its background
        // colour.
        mShadowPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        if (AndroidInstantRuntime.support($ipChange, "251724")) {
            $ipChange.ipc$dispatch("251724", new Object[]{this, cf});
            return;
        }
        // As with alpha, the filter reaches only the shadow paint, not the fill.
        mShadowPaint.setColorFilter(cf);
    }

    @Override
    public int getOpacity() {
        return AndroidInstantRuntime.support($ipChange, "251644") ? (Integer) $ipChange.ipc$dispatch("251644", new Object[]{this}) : PixelFormat.TRANSLUCENT;
    }

    /**
     * Parameters are passed to the builder by name, so their order here differing from the
     * constructor's is harmless.
     */
    public static void setBubbleDrawable(View targetView, int bgColor, int shapeRadius, int triangleHeight, int shadowColor, int shadowRadius){
        if (AndroidInstantRuntime.support($ipChange, "251705")) {
            $ipChange.ipc$dispatch("251705", new Object[]{targetView, bgColor, shapeRadius, triangleHeight, shadowColor, shadowRadius});
            return;
        }
        BubbleDrawable drawable = new BubbleDrawable.Builder().setBgColor(bgColor).setShapeRadius(shapeRadius).setTriangleHeight(triangleHeight)
                .setShadowColor(shadowColor).setShadowRadius(shadowRadius).builder();
        // A software layer is set because hardware-accelerated drawing may not render a shadow
        // layer on shapes, which would lose the bubble's shadow.
        targetView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        targetView.setBackgroundDrawable(drawable);
    }
}
