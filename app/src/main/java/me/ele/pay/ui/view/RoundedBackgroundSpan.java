/*
 * Draws a text range as a chip: a filled rounded rectangle, a hairline border and the text in its
 * own color. getSize reserves the text width plus padding and both offsets on each side and
 * enlarges the line metrics by the vertical inset. draw places the rectangle at x plus leftOffset
 * and shrinks it by the same inset at top and bottom.
 */
package me.ele.pay.ui.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.style.ReplacementSpan;

public class RoundedBackgroundSpan extends ReplacementSpan {
    private int backgroundColor;
    private int textColor;
    private int borderColor;
    private float horizontalPadding;
    private float leftOffset;
    private Paint.FontMetrics fontMetrics = new Paint.FontMetrics();
    private RectF rect = new RectF();
    private float rightOffset;
    private float verticalInset;
    private float cornerRadius;

    public RoundedBackgroundSpan(int backgroundColor, int textColor, int borderColor, float horizontalPadding, float leftOffset, float rightOffset, float verticalInset, float cornerRadius) {
        super();
        this.backgroundColor = backgroundColor;
        this.textColor = textColor;
        this.borderColor = borderColor;
        this.horizontalPadding = horizontalPadding;
        this.leftOffset = leftOffset;
        this.rightOffset = rightOffset;
        this.verticalInset = verticalInset;
        this.cornerRadius = cornerRadius;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        // Example: x 0, leftOffset 1, text width 20, padding 3 gives a rectangle from 1 to 27.
        rect.set(x + leftOffset, top + verticalInset, x + leftOffset + paint.measureText(text, start, end) + horizontalPadding * 2, bottom - verticalInset);
        paint.setColor(backgroundColor);
        canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint);
        paint.setStyle(Paint.Style.STROKE);
        // Stroke width 0 draws a one-pixel hairline whatever the canvas scale.
        paint.setStrokeWidth(0);
        paint.setColor(borderColor);
        canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint);
        // Style goes back to FILL so the text is drawn solid instead of outlined.
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(textColor);
        // Text starts after the left offset and the left padding, inside the rectangle.
        int textX = Math.round(x + horizontalPadding + leftOffset);
        paint.getFontMetrics(fontMetrics);
        canvas.drawText(text, start, end, textX, y, paint);
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        if (fm != null) {
            paint.getFontMetricsInt(fm);
            // Growing the metrics by the inset makes the line tall enough that draw can inset the
            // rectangle without clipping the text.
            fm.top -= (int) verticalInset;
            fm.ascent -= (int) verticalInset;
            fm.bottom += (int) verticalInset;
            fm.descent += (int) verticalInset;
        }

        // Example: text width 20, padding 3, offsets 1 and 1 gives 30, so 3 pixels remain after
        // the rectangle ends at 27.
        return Math.round(paint.measureText(text, start, end) + (horizontalPadding + leftOffset + rightOffset) * 2);
    }
}
