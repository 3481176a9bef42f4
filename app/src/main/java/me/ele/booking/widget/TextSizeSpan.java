/*
 * Span that replaces its characters with the same text drawn at its own pixel size and color,
 * centered vertically in the line.
 */
package me.ele.booking.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.text.TextPaint;
import android.text.style.ReplacementSpan;

public class TextSizeSpan extends ReplacementSpan {

    private int color;
    private int textSize;

    public TextSizeSpan(int textSize, int color) {
        this.textSize = textSize;
        this.color = color;
    }


    /**
     * Measures the text with a copy of the given Paint that uses this span's text size and color.
     */
    @Override
    public int getSize(@NonNull Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        // The font metrics argument is left untouched, so the line's height comes from the
        // surrounding text.
        CharSequence span = text.subSequence(start, end);
        final TextPaint wp = createTextPaint(paint);
        return (int) wp.measureText(span.toString());
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, @NonNull Paint paint) {
        CharSequence span = text.subSequence(start, end);
        final TextPaint wp = createTextPaint(paint);
        Paint.FontMetricsInt fmPaint = wp.getFontMetricsInt();
        String text2 = span.toString();
        // Shifts the baseline so the glyph center (y plus half of ascent plus descent) meets the
        // line center. For example, top 0, bottom 40, y 30, ascent -20 and descent 5 give 22 minus
        // 20, so the text is drawn at 28.
        canvas.drawText(text2, x, y - ((fmPaint.ascent + (y + y + fmPaint.descent)) / 2 - (top + bottom) / 2), wp);
    }

    private TextPaint createTextPaint(Paint paint) {
        // Works on a copy so the caller's paint keeps its own size and color.
        TextPaint wp = new TextPaint(paint);
        wp.setTextSize(textSize);
        wp.setColor(color);
        return wp;
    }
}
