/*
 * Image span that centres its drawable on the middle of the surrounding text rather than on the
 * baseline, both when measuring the line and when drawing.
 */
package me.ele.shopping.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/**
 * 图标与文字垂直居中混排
 *
 */
public class CenteredImageSpan extends ImageSpan {
    public CenteredImageSpan(Drawable b) {
        super(b);
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        Rect r = getDrawable().getBounds();
        if (fm != null) {
            Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
            int fontHeight = fmPaint.descent - fmPaint.ascent;
            int drHeight = r.bottom - r.top;
            // With ascent -30 and descent 10 the centre is -10, so a 20-pixel drawable sets ascent
            // and top to -20 and descent and bottom to 0.
            int centerY = fmPaint.ascent + fontHeight / 2;

            fm.ascent = centerY - drHeight / 2;
            fm.top = fm.ascent;
            fm.bottom = centerY + drHeight / 2;
            fm.descent = fm.bottom;
        }
        return r.right;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Drawable b = getDrawable();
        canvas.save();
        Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
        int fontHeight = fmPaint.descent - fmPaint.ascent;
        // This converts the same font centre to canvas space by adding the baseline y, then moves
        // up by half the drawable's height.
        int centerY = y + fmPaint.descent - fontHeight / 2;
        int transY = centerY -
            (b.getBounds().bottom - b.getBounds().top) / 2;
        canvas.translate(x, transY);
        b.draw(canvas);
        canvas.restore();
    }
}
