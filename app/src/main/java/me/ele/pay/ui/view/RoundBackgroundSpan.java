/*
 * Draws a run of text on a rounded box with a fill and an outline. getSize reserves the span's
 * width and makes the line taller by the vertical padding. draw then lays the box out from x and
 * draws the text inside the horizontal padding, reusing one RectF per span.
 */
package me.ele.pay.ui.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.style.ReplacementSpan;

public class RoundBackgroundSpan extends ReplacementSpan {
    private int backgroundColor;
    private int textColor;
    private int strokeColor;
    /**
     * startOffset shifts both the box and the text right of x, while endPadding only widens the
     * reserved space.
     */
    private float startOffset;
    private float endPadding;
    private float verticalPadding;
    private float horizontalPadding;
    private float cornerRadius;

    private Paint.FontMetrics fontMetrics = new Paint.FontMetrics();
    private RectF rect = new RectF();

    public RoundBackgroundSpan(int backgroundColor, int textColor, int strokeColor,
                               float horizontalPadding, float startOffset, float endPadding,
                               float verticalPadding, float cornerRadius) {
        this.backgroundColor = backgroundColor;
        this.textColor = textColor;
        this.strokeColor = strokeColor;
        this.horizontalPadding = horizontalPadding;
        this.startOffset = startOffset;
        this.endPadding = endPadding;
        this.verticalPadding = verticalPadding;
        this.cornerRadius = cornerRadius;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end,
                     float x, int top, int y, int bottom, Paint paint) {
        // The box runs from x+startOffset to the text width plus padding on both sides, inset
        // vertically by the padding that getSize added to the metrics.
        rect.set(x + startOffset, top + verticalPadding,
                x + startOffset + paint.measureText(text, start, end) + horizontalPadding * 2,
                bottom - verticalPadding);

        paint.setColor(backgroundColor);
        canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint);

        // The same rect is drawn twice, first filled in backgroundColor and then outlined in
        // strokeColor; a stroke width of 0 draws a hairline.
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(0);

        paint.setColor(strokeColor);
        canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint);

        // Restores FILL so the glyphs are drawn solid rather than outlined.
        paint.setStyle(Paint.Style.FILL);

        paint.setColor(textColor);
        int offset = Math.round(x + horizontalPadding + startOffset);
        paint.getFontMetrics(fontMetrics);
        canvas.drawText(text, start, end, offset, y, paint);
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end,
                       Paint.FontMetricsInt fm) {
        if (fm != null) {
            paint.getFontMetricsInt(fm);
            // The padding is truncated to int and pushes top and ascent up and bottom and descent
            // down.
            fm.top -= (int) verticalPadding;
            fm.ascent -= (int) verticalPadding;
            fm.bottom += (int) verticalPadding;
            fm.descent += (int) verticalPadding;
        }
        // With text 40, horizontal 4, start 2 and end 1, this reserves 54, while the drawn box
        // spans x+2 to x+50.
        return Math.round(paint.measureText(text, start, end)
                + (horizontalPadding + startOffset + endPadding) * 2);
    }
}
