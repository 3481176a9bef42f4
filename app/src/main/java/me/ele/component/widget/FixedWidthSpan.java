/*
 * Replaces the covered characters with an empty gap whose width in pixels is fixed when the span
 * is constructed.
 */
package me.ele.component.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.style.ReplacementSpan;

public class FixedWidthSpan extends ReplacementSpan {

    private int width;

    public FixedWidthSpan(int width) {
        this.width = width;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        // Ignores the text and paint, so the gap stays the same however many characters are
        // covered or however large the font is.
        return width;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        // Draws nothing; the span only reserves horizontal space.
    }
}
