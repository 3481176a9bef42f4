/*
 * Image span that is always centred vertically in its line. getSize makes the line tall enough for
 * the drawable and returns its right bound as the width. draw then centres the drawable between
 * the line's top and bottom.
 */
package me.ele.order.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

public class VerticalCenterImageSpan extends ImageSpan {


    public VerticalCenterImageSpan(Drawable b) {
        super(b);

    }

    @Override
    public int getSize(Paint paint, CharSequence text,
                       int start, int end,
                       Paint.FontMetricsInt fm) {

        Rect dr = getDrawable().getBounds();
        // Font metrics are only rewritten when the layout asks for them; e.g. drawable height 40
        // and font height 20 give ascent -25 and descent 15, so the line is 40 tall.
        if (fm != null) {
            Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
            int fontHeight = fmPaint.bottom - fmPaint.top;
            int drHeight = dr.bottom - dr.top;

            int centerY = drHeight / 2;
            int top = centerY - fontHeight / 4;
            int bottom = centerY + fontHeight / 4;

            fm.ascent = -bottom;
            fm.top = -bottom;
            fm.bottom = top;
            fm.descent = top;
        }
        return dr.right;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text,
                     int start, int end, float x,
                     int top, int y, int bottom, Paint paint) {

        Drawable b = getDrawable();
        canvas.save();
        int drawableHeight = b.getBounds().bottom;
        // Uses bounds.bottom as the height; e.g. top 0, bottom 50 and height 30 translate by 10.
        int transY = top + (bottom - top - drawableHeight) / 2;
        canvas.translate(x, transY);
        b.draw(canvas);
        canvas.restore();
    }

}
