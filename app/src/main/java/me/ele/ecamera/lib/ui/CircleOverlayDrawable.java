/*
 * Draws a circular guide over a square whose side is the canvas width, in a mode chosen by
 * setMaskEnabled, which invalidates so the change is redrawn. With the mask on, it fills the
 * square with translucent black and clears a circle inset by inset pixels, leaving a see-through
 * hole; otherwise it strokes a translucent white ring of strokeWidth at the same inset.
 */
package me.ele.ecamera.lib.ui;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.Drawable;

public class CircleOverlayDrawable extends Drawable {
    boolean maskEnabled = false;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int inset;
    private int strokeWidth;

    public CircleOverlayDrawable(int inset, int strokeWidth) {
        paint.setAntiAlias(true);
        this.inset = inset;
        this.strokeWidth = strokeWidth;
    }

    public void setMaskEnabled(boolean b) {
        maskEnabled = b;
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        int diameter = canvas.getWidth();
        if (maskEnabled) {
            // Darkens the square and clears a circular hole in the middle.
            int count = canvas.save();
            paint.setStyle(Paint.Style.FILL_AND_STROKE);
            // Alpha is 255 * 0.63 = 160.65, truncated to 160.
            paint.setColor(Color.argb((int) (255 * 0.63f), 0, 0, 0));
            canvas.drawRect(0, 0, diameter, diameter, paint);
            // CLEAR erases the pixels under the circle to full transparency instead of painting
            // over the dark fill.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            paint.setColor(0);
            // Integer halving: a diameter of 101 puts the centre at 50, while the ring branch uses
            // 50.5.
            int halfWidth = diameter / 2;
            canvas.drawCircle(halfWidth, halfWidth, halfWidth - inset, paint);
            // The shared paint's xfermode is reset so later draws, including the ring branch,
            // paint normally instead of clearing.
            paint.setXfermode(null);
            canvas.restoreToCount(count);
        } else {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(strokeWidth);
            paint.setColor(0x6CFFFFFF);
            final float radius = diameter / 2f;
            canvas.drawCircle(radius, radius, radius - inset, paint);
        }
    }

    @Override
    public int getOpacity() {
        return 0;
    }

    @Override
    public void setAlpha(int i) {
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
    }
}
