package me.ele.shopping.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.style.ReplacementSpan;

/**
 * Draws its text as a tag: a box filled with the background color and outlined in the text
 * color, with the padding between box and text. The width is the text width plus left and right
 * padding.
 */
public class TailTextSpan extends ReplacementSpan {
    private final int textSize;
    private final int textColor;
    private final int backgroundColor;
    private final SpanPadding padding;
    private final int borderWidth;

    public TailTextSpan(int textSize, int textColor, int backgroundColor, SpanPadding padding,
            int borderWidth) {
        this.textSize = textSize;
        this.textColor = textColor;
        this.backgroundColor = backgroundColor;
        this.padding = padding;
        this.borderWidth = borderWidth;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        Paint tagPaint = new Paint(paint);
        tagPaint.setTextSize(textSize);
        return (int) (tagPaint.measureText(text, start, end) + .5f) + padding.left + padding.right;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y,
            int bottom, Paint paint) {
        Paint tagPaint = new Paint(paint);
        tagPaint.setTextSize(textSize);
        Paint.FontMetricsInt metrics = tagPaint.getFontMetricsInt();
        float textWidth = tagPaint.measureText(text, start, end);
        // The box is centered on the line: text height plus top and bottom padding.
        float boxHeight = metrics.descent - metrics.ascent + padding.top + padding.bottom;
        float boxTop = top + (bottom - top - boxHeight) / 2;
        float half = borderWidth / 2f;
        RectF box = new RectF(x + half, boxTop + half,
                x + textWidth + padding.left + padding.right - half, boxTop + boxHeight - half);

        tagPaint.setStyle(Paint.Style.FILL);
        tagPaint.setColor(backgroundColor);
        canvas.drawRect(box, tagPaint);

        tagPaint.setStyle(Paint.Style.STROKE);
        tagPaint.setStrokeWidth(borderWidth);
        tagPaint.setColor(textColor);
        canvas.drawRect(box, tagPaint);

        tagPaint.setStyle(Paint.Style.FILL);
        canvas.drawText(text, start, end, x + padding.left,
                boxTop + padding.top - metrics.ascent, tagPaint);
    }
}
