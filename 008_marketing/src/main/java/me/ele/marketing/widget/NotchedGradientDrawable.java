/*
 * Fills a rounded rectangle with one colour and cuts two circular notches, at a fixed x, out of
 * its top and bottom edges. draw() paints into an offscreen layer, erases the circles there with a
 * CLEAR paint, and then merges the layer back, so the erase removes only this drawable's pixels
 * and not what lies beneath on the canvas.
 */
package me.ele.marketing.widget;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.ColorInt;

import me.ele.DisplayUtils;

public class NotchedGradientDrawable extends GradientDrawable
{
    private final int cutoutCenterX,cutoutRadius;
    private Paint clearPaint;
    public NotchedGradientDrawable(@ColorInt int color)
    {
        cutoutCenterX=DisplayUtils.dp(78.0F);
        cutoutRadius=DisplayUtils.dp(6.0F);
        setCornerRadius(DisplayUtils.dp(3.0F));
        setColor(color);
        clearPaint =new Paint();
        clearPaint.setAntiAlias(true);
        clearPaint.setColor(Color.TRANSPARENT);
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        clearPaint.setStyle(Paint.Style.FILL_AND_STROKE);
    }

    public NotchedGradientDrawable()
    {
        this(0xffffffff);
    }

    @Override
    public void draw(Canvas canvas)
    {

        //为了达到多绘制操作显示在一个canvas中，需要图层的叠加，也即saveLayer()和restore()系列的操作。
        int saveLayer = canvas.saveLayer(0, 0, canvas.getWidth(), canvas.getHeight(), null, Canvas.ALL_SAVE_FLAG);
        super.draw(canvas);
        // A circle of radius r centred r/2 above y 0 bites r/2 deep, so a 6dp radius gives a 3dp
        // notch; the bottom circle mirrors this below the bounds height.
        canvas.drawCircle(cutoutCenterX, -cutoutRadius/2, cutoutRadius, clearPaint);	// Top notch
        canvas.drawCircle(cutoutCenterX, getBounds().height()+cutoutRadius/2, cutoutRadius, clearPaint);	// Bottom notch
        canvas.restoreToCount(saveLayer);
    }

}
