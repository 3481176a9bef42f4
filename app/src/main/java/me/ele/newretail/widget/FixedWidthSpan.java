/*
 * Reserves a fixed horizontal gap in text: getSize always reports the width given to the
 * constructor for whatever range the span covers, and draw paints nothing.
 */
package me.ele.newretail.widget;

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
        return width;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        // Only reserves horizontal space; nothing is drawn.
    }
}
