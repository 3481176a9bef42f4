/*
 * An ImageSpan that centers its drawable vertically on the text line. getSize reports font metrics
 * placed around the drawable's middle, so the line is tall enough for it, and draw translates the
 * drawable to the middle of the line box.
 */
package me.ele.order.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

public class CenteredImageSpan extends ImageSpan {
    public CenteredImageSpan(Drawable b) {
        super(b);
    }

    // this defines the size of the image
    @Override
    public int getSize(Paint paint, CharSequence text,
                       int start, int end,
                       Paint.FontMetricsInt fm) {
        Drawable d = getDrawable();
        Rect rect = d.getBounds();

        // fm is null when the caller asks only for the width.
        if (fm != null) {
            Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
            int fontHeight = fmPaint.bottom - fmPaint.top;
            int drHeight = rect.bottom - rect.top;
            // Example: a drawable 40 px tall with a font height of 20 gives top 15 and bottom 25,
            // so the ascent is -25 and the descent is 15, spanning 40 px.
            int top = drHeight / 2 - fontHeight / 4;
            int bottom = drHeight / 2 + fontHeight / 4;

            fm.ascent = -bottom;
            fm.top = -bottom;
            fm.bottom = top;
            fm.descent = top;
        }

        // The width is the bounds' right edge, so the drawable's bounds must be set and start at 0
        // before layout.
        return rect.right;
    }

    // centers the image
    @Override
    public void draw(Canvas canvas, CharSequence text,
                     int start, int end,
                     float x, int top, int y, int bottom,
                     Paint paint) {
        Drawable b = getDrawable();
        canvas.save();

        // Example: with line top 0, line bottom 40 and a drawable bottom of 30, transY is 5,
        // leaving equal gaps above and below.
        int transY = ((bottom - top) - b.getBounds().bottom) / 2 + top;

        canvas.translate(x, transY);
        b.draw(canvas);
        canvas.restore();

    }
}
