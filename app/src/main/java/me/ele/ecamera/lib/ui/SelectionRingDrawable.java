/*
 * When selected, draws a translucent dark square with a circular hole cleared in it; otherwise it
 * draws a faint white ring. All geometry comes from the canvas width, so the canvas is treated as
 * square. inset shrinks the circle's radius and strokeWidth sets the ring's thickness. setSelected
 * switches between the two modes and requests a redraw.
 */
package me.ele.ecamera.lib.ui;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.Drawable;

/**
 *
 * Draw a selection ring or non-ring mask on other drawing.
 *
 *
 */
public class SelectionRingDrawable extends Drawable {

    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    boolean selected = false;

    private int inset;
    private int strokeWidth;

    public SelectionRingDrawable(int inset, int strokeWidth) {
        paint.setAntiAlias(true);
        this.inset = inset;
        this.strokeWidth = strokeWidth;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        // For example, a width of 100 with an inset of 10 gives a circle centred at (50,50) with a
        // radius of 40.
        int width = canvas.getWidth();

        if (selected) {
            int layerSaveCount = canvas.save();
            paint.setStyle(Paint.Style.FILL_AND_STROKE);
            paint.setColor(Color.argb(160, 0, 0, 0));
            canvas.drawRect(0, 0, width, width, paint);

            // CLEAR erases the pixels under the circle, cutting a transparent hole in the dark
            // square. The mode is reset afterwards so that later draws with this paint blend
            // normally.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            paint.setColor(0x00000000);
            // This uses integer division, so with an odd width the centre rounds down, unlike the
            // float arithmetic in the ring branch.
            canvas.drawCircle(width / 2, width / 2, width / 2 - inset, paint);
            paint.setXfermode(null);

            canvas.restoreToCount(layerSaveCount);

        } else {
            paint.setStyle(Paint.Style.STROKE);
            // The stroke width is set only in this branch, and the fill branch keeps whatever
            // width the paint last had.
            paint.setStrokeWidth(strokeWidth);
            paint.setColor(0x6CFFFFFF);
            canvas.drawCircle(width / 2.0f, width / 2.0f, width / 2.0f - inset, paint);
        }
    }

    @Override
    public int getOpacity() {
        return 0;
    }

    @Override
    public void setAlpha(int alpha) {

    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {

    }
}
