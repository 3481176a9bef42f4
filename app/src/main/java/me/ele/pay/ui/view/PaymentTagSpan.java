/*
 * Draws a run of text as a tag: a rounded rectangle filled in one colour and outlined in another,
 * with the text drawn inside in a third. getSize tells the text layout how wide the tag is and
 * makes the line taller by the vertical inset. draw then paints the background, the outline and
 * the text at the position the layout gives, reusing one RectF across calls.
 */
package me.ele.pay.ui.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.style.ReplacementSpan;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class PaymentTagSpan extends ReplacementSpan {
    /**
     * Checked at the start of each method; when support accepts it for that method's id, the whole
     * call is handed to ipc$dispatch and the local body is skipped.
     */
    private static transient IpChange $ipChange;
    private float cornerRadius;
    private float horizontalPadding;
    private float verticalInset;
    private float leftOffset;
    private float rightOffset;
    private int fillColor;
    private int strokeColor;
    private int textColor;
    private Paint.FontMetrics fontMetrics = new Paint.FontMetrics();
    private RectF backgroundRect = new RectF();

    static {
        ReportUtil.addClassCallTime(1020289606);
    }

    /**
     * All sizes share the pixel units of the paint's text measurements; no argument is checked.
     */
    public PaymentTagSpan(int fillColor, int textColor, int strokeColor, float horizontalPadding, float leftOffset,
                          float rightOffset, float verticalInset, float cornerRadius) {
        this.fillColor = fillColor;
        this.textColor = textColor;
        this.strokeColor = strokeColor;
        this.horizontalPadding = horizontalPadding;
        this.leftOffset = leftOffset;
        this.rightOffset = rightOffset;
        this.verticalInset = verticalInset;
        this.cornerRadius = cornerRadius;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom,
                     Paint paint) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "61680")) {
            ipChange.ipc$dispatch("61680", new Object[]{this, canvas, text, Integer.valueOf(start), Integer.valueOf(end), Float.valueOf(x), Integer.valueOf
                    (top), Integer.valueOf(y), Integer.valueOf(bottom), paint});
        } else {
            // The rectangle spans the measured text plus padding on both sides. With x=10,
            // leftOffset=2, text width 40 and horizontalPadding 4, it runs from 12 to 60.
            this.backgroundRect.set(
                    x + leftOffset,
                    top + verticalInset,
                    x + leftOffset + paint.measureText(text, start, end) + 2 * horizontalPadding,
                    bottom - verticalInset
            );

            paint.setColor(fillColor);
            canvas.drawRoundRect(backgroundRect, cornerRadius, cornerRadius, paint);
            // The outline is drawn after the fill so it sits on top, with stroke width 0 giving a
            // hairline.
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(0);
            paint.setColor(strokeColor);
            canvas.drawRoundRect(backgroundRect, cornerRadius, cornerRadius, paint);
            // The paint is reset to FILL so the text is drawn solid and not outlined.
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(textColor);

            // The text starts one padding inside the rectangle's left edge, rounded to a whole
            // pixel.
            int offsetX = Math.round(x + horizontalPadding + leftOffset);
            paint.getFontMetrics(fontMetrics);
            canvas.drawText(text, start, end, offsetX, y, paint);
        }
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "61683")) {
            return ((Integer) ipChange.ipc$dispatch("61683", new Object[]{this, paint, text, Integer.valueOf(start), Integer.valueOf(end), fm}))
                    .intValue();
        } else {
            // fm may be null, and then only the width is returned.
            if (fm != null) {
                paint.getFontMetricsInt(fm);
                // Subtracting makes top and ascent more negative, so the line grows upward. The
                // cast truncates, so an inset of 3.7 adds 3.
                fm.top -= (int) verticalInset;
                fm.ascent -= (int) verticalInset;
                fm.bottom += (int) verticalInset;
                fm.descent += (int) verticalInset;
            }

            // With text width 40, padding 4 and both offsets 2, this gives 40 + 2 × 8 = 56.
            return Math.round(
                    paint.measureText(text, start, end) + 2 * (horizontalPadding + leftOffset + rightOffset)
            );
        }
    }
}
