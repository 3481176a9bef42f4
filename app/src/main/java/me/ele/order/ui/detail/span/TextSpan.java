/*
 * Draws the spanned characters as text on top of a vertically centered drawable. draw first paints
 * the drawable through CenteredDrawableSpan. It then measures the covered text using the stored
 * size and color and centers it over the drawable horizontally and in the line vertically. Both
 * values stay 0 until their setters are called, and the span's width still comes from the
 * drawable, not the text.
 */
package me.ele.order.ui.detail.span;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class TextSpan extends CenteredDrawableSpan {
    private static transient IpChange $ipChange;

    private int textColor;
    private int textSize;

    static {
        ReportUtil.addClassCallTime(173445022);
    }

    public TextSpan(Drawable drawable) {
        super(drawable);
    }

    public TextSpan(Drawable drawable, int offsetX, int padding) {
        super(drawable, offsetX, padding);
    }

    public TextSpan(Context context, Bitmap bitmap) {
        super(context, bitmap);
    }

    public TextSpan(Context context, Bitmap bitmap, int offsetX, int padding) {
        super(context, bitmap, offsetX, padding);
    }

    public void setTextColor(int textColor) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "41225")) {
            change.ipc$dispatch("41225", new Object[]{this, Integer.valueOf(textColor)});
            return;
        }
        this.textColor = textColor;
    }

    public void setTextSize(int textSize) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "41240")) {
            change.ipc$dispatch("41240", new Object[]{this, Integer.valueOf(textSize)});
            return;
        }
        this.textSize = textSize;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "41196")) {
            change.ipc$dispatch("41196", new Object[]{this, canvas, text, Integer.valueOf(start), Integer.valueOf(end), Float.valueOf(x), Integer.valueOf(top), Integer.valueOf(y), Integer.valueOf(bottom), paint});
            return;
        }
        super.draw(canvas, text, start, end, x, top, y, bottom, paint);
        // Only the characters this span replaces are drawn; they are not rendered by the layout
        // itself.
        String data = text.subSequence(start, end).toString();
        Rect rect = new Rect();
        // The line's paint is changed in place, so the measured bounds and the drawn text use the
        // span's own size and color.
        paint.setTextSize((float) this.textSize);
        paint.getTextBounds(data, 0, data.length(), rect);
        paint.setColor(this.textColor);
        Rect drawableRect = getDrawable().getBounds();
        // With x 100, offsetX 4, drawable width 40 and text width 24: 100 + 4 + 20 - 12 = 112.
        // Both halves use integer division before being added to the float x.
        float offsetX = x + getOffsetX() + drawableRect.width() / 2 - rect.width() / 2;
        Paint.FontMetricsInt fontMetricsInt = paint.getFontMetricsInt();
        // The baseline is the line's middle minus half of the font's top and bottom. With top 0,
        // bottom 60, font top -20 and bottom 6, the baseline is 30 + 10 - 3 = 37. Each term is
        // halved separately with integer division.
        canvas.drawText(data, offsetX, (float) ((bottom - top) / 2 + top - fontMetricsInt.top / 2 - fontMetricsInt.bottom / 2), paint);
    }
}
