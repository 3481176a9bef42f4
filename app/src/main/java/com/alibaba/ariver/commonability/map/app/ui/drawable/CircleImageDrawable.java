/*
 * Draws a bitmap clipped to a circle, optionally framed by a solid-colour ring. The constructor
 * wraps the bitmap in a clamping shader and takes half its shorter side as the radius; the two
 * chained setters configure the ring before drawing. draw paints circles centred on the bitmap's
 * own middle, and the intrinsic size reports the bitmap size, so the drawable is laid out at the
 * bitmap's pixel dimensions.
 */
package com.alibaba.ariver.commonability.map.app.ui.drawable;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class CircleImageDrawable extends Drawable {
    private static transient IpChange $ipChange;

    private static final int COLOR_DEFAULT = Color.WHITE;
    private Bitmap mBitmap;
    private BitmapShader mBitmapShader;
    private Paint mPaint;
    private int mRadius;
    private int mStrokeWidth;
    private int mStrokeColor = COLOR_DEFAULT;

    public CircleImageDrawable(Bitmap bitmap) {
        mBitmap = bitmap;
        mBitmapShader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        // Radius is half the shorter side, so a 100x80 bitmap gives 40 and the circle fits inside
        // it.
        mRadius = Math.min(mBitmap.getWidth(), mBitmap.getHeight()) / 2;
    }

    public CircleImageDrawable setStrokeWidth(int width){
        if (AndroidInstantRuntime.support($ipChange, "251726")) {
            return (CircleImageDrawable) $ipChange.ipc$dispatch("251726", new Object[]{this, width});
        }
        mStrokeWidth = width;
        return this;
    }

    public CircleImageDrawable setStrokeColor(int color){
        if (AndroidInstantRuntime.support($ipChange, "251717")) {
            return (CircleImageDrawable) $ipChange.ipc$dispatch("251717", new Object[]{this, color});
        }
        mStrokeColor = color;
        return this;
    }

    @Override
    public void draw(Canvas canvas) {
        if (AndroidInstantRuntime.support($ipChange, "251639")) {
            $ipChange.ipc$dispatch("251639", new Object[]{this, canvas});
            return;
        }
        // The ring is drawn only when it leaves an image circle wider than 1 pixel: radius 40 with
        // stroke 4 gives a ring circle of 40 and an image circle of 36, while stroke 39 or more
        // falls to the plain branch with no ring.
        if(mStrokeWidth > 0 && (mRadius - mStrokeWidth) > 1){
            // the stroke ring is drawn in plain color, without the bitmap shader
            mPaint.setShader(null);
            mPaint.setColor(mStrokeColor);
            // Circles are centred on the bitmap's middle in canvas coordinates, not on the
            // drawable's bounds, which is why the shader lines up with the bitmap without any
            // matrix.
            canvas.drawCircle(mBitmap.getWidth() / 2, mBitmap.getHeight() / 2, mRadius, mPaint);
            // Paint colour is reset before the shader fill because mPaint is shared between the
            // ring and image passes and would otherwise still carry the stroke colour.
            mPaint.setColor(COLOR_DEFAULT);
            mPaint.setShader(mBitmapShader);
            canvas.drawCircle(mBitmap.getWidth() / 2, mBitmap.getHeight() / 2, mRadius - mStrokeWidth, mPaint);
        }else{
            // Without a usable ring the whole circle of radius mRadius is filled from the bitmap.
            mPaint.setShader(mBitmapShader);
            canvas.drawCircle(mBitmap.getWidth() / 2, mBitmap.getHeight() / 2, mRadius, mPaint);
        }
    }

    @Override
    public int getIntrinsicWidth() {
        // Intrinsic width and height equal the bitmap's, matching the coordinates draw uses.
        return AndroidInstantRuntime.support($ipChange, "251654") ? (Integer) $ipChange.ipc$dispatch("251654", new Object[]{this}) : mBitmap.getWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return AndroidInstantRuntime.support($ipChange, "251652") ? (Integer) $ipChange.ipc$dispatch("251652", new Object[]{this}) : mBitmap.getHeight();
    }

    @Override
    public void setAlpha(int alpha) {
        if (AndroidInstantRuntime.support($ipChange, "251665")) {
            $ipChange.ipc$dispatch("251665", new Object[]{this, alpha});
            return;
        }
        mPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        if (AndroidInstantRuntime.support($ipChange, "251694")) {
            $ipChange.ipc$dispatch("251694", new Object[]{this, cf});
            return;
        }
        mPaint.setColorFilter(cf);
    }

    @Override
    public int getOpacity() {
        return AndroidInstantRuntime.support($ipChange, "251658") ? (Integer) $ipChange.ipc$dispatch("251658", new Object[]{this}) : PixelFormat.TRANSLUCENT;
    }
}
