/*
 * Draws a rounded-corner fill, then erases one circle over the top edge and one over the bottom
 * edge at the same x, leaving a notch in each.
 */
package me.ele.marketing.widget;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.GradientDrawable;

import androidx.annotation.ColorInt;

import me.ele.base.utils.ScreenUtil2;

public class NotchedGradientDrawable extends GradientDrawable {

    private final int notchX = ScreenUtil2.dpToPx(78.0F);
    private final int notchRadius = ScreenUtil2.dpToPx(6.0F);
    private Paint clearPaint;

    public NotchedGradientDrawable() {
        this(Color.WHITE);
    }

    public NotchedGradientDrawable(@ColorInt int color) {
        setCornerRadius(ScreenUtil2.dpToPx(3.0F));
        setColor(color);

        clearPaint = new Paint();
        clearPaint.setAntiAlias(true);
        clearPaint.setColor(Color.TRANSPARENT);
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        clearPaint.setStyle(Paint.Style.FILL_AND_STROKE);
    }


    @Override
    public void draw(Canvas canvas) {

        // Draws into an offscreen layer so the CLEAR circles erase only this drawable's pixels,
        // not what the canvas already held.
        int count = canvas.saveLayer(0, 0, canvas.getWidth(), canvas.getHeight(), null, Canvas.ALL_SAVE_FLAG);

        super.draw(canvas);

        // Each centre sits half a radius outside its edge, so with an 18px radius the centres are
        // at y -9 and height + 9.
        canvas.drawCircle(notchX, -notchRadius / 2, notchRadius, clearPaint);
        canvas.drawCircle(notchX, getBounds().height() + notchRadius / 2, notchRadius, clearPaint);

        // Composites the layer back with both notches transparent.
        canvas.restoreToCount(count);

    }
}
