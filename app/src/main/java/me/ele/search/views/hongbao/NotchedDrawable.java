/*
 * Paints a rounded filled rectangle and erases a circular bite from its top and bottom edges at
 * the same horizontal position.
 */
package me.ele.search.views.hongbao;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.GradientDrawable;

import androidx.annotation.ColorInt;

import me.ele.base.utils.ScreenUtils2;

public class NotchedDrawable extends GradientDrawable {

    private final int notchX = ScreenUtils2.dp2px(78.0f);
    private final int notchRadius = ScreenUtils2.dp2px(6.0f);
    private Paint notchPaint;

    public NotchedDrawable(@ColorInt int color) {
        setCornerRadius(ScreenUtils2.dp2px(3.0f));
        setColor(color);

        notchPaint = new Paint();
        notchPaint.setAntiAlias(true);
        notchPaint.setColor(Color.TRANSPARENT);
        // CLEAR turns whatever this paint covers transparent instead of coloring it.
        notchPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        notchPaint.setStyle(Paint.Style.FILL_AND_STROKE);
    }

    public NotchedDrawable() {
        this(0xffffffff);
    }

    // Clears a circle on the top and bottom edges to cut out notches
    @Override
    public void draw(Canvas canvas) {
        // The offscreen layer keeps CLEAR from also erasing content already on the canvas beneath.
        int save = canvas.saveLayer(0, 0, canvas.getWidth(), canvas.getHeight(), null, Canvas.ALL_SAVE_FLAG);
        super.draw(canvas);
        // Center lies half a radius above the top edge, e.g. radius 18 px puts it at -9, so the
        // bite is 9 px deep.
        canvas.drawCircle(notchX, -notchRadius / 2, notchRadius, notchPaint);
        canvas.drawCircle(notchX, getBounds().height() + notchRadius / 2, notchRadius, notchPaint);
        canvas.restoreToCount(save);
    }
}
