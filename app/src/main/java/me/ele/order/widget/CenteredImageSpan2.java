/*
 * Draws a drawable inline in text, vertically centered: getSize stretches the line's font metrics
 * to the image's height and reports its width, then draw shifts the canvas to center the image
 * between the line's top and bottom. Both read the drawable's current bounds, so those bounds must
 * be set first.
 */
package me.ele.order.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class CenteredImageSpan2 extends ImageSpan {
    /**
     * When the runtime reports support for a method's key, that method hands its arguments to this
     * object's dispatch and skips its own body.
     */
    private static transient IpChange $ipChange;

    public CenteredImageSpan2(final Drawable b) {
        super(b);
    }

    @Override
    public int getSize(final Paint paint, final CharSequence text, final int start, final int end,
                       final Paint.FontMetricsInt fm) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "30502")) {
            return (Integer) change.ipc$dispatch("30502", new Object[]{this, paint, text, start, end, fm});
        }
        final Drawable d = getDrawable();
        final Rect rect = d.getBounds();

        if (fm != null) {
            final Paint.FontMetricsInt pfm = paint.getFontMetricsInt();
            // shift the line metrics so the image sits centered against the text
            final int fontHeight = pfm.bottom - pfm.top;
            // This is half the image height: with an image 40 tall and a font 20 tall, half is 20
            // and a quarter of the font is 5, so ascent becomes -25 and descent 15, spanning 40 in
            // all.
            final int imageHeight = (rect.bottom - rect.top) / 2;
            final int quarterFontHeight = fontHeight / 4;
            final int centerY = imageHeight - quarterFontHeight;

            fm.top = fm.ascent = -(imageHeight + quarterFontHeight);
            fm.bottom = fm.descent = centerY;
        }
        return rect.right;
    }

    @Override
    public void draw(final Canvas canvas, final CharSequence text, final int start, final int end, final float x,
                     final int top, final int y, final int bottom, final Paint paint) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "30472")) {
            change.ipc$dispatch("30472", new Object[]{this, canvas, text, start, end, x, top, y, bottom, paint});
            return;
        }
        final Drawable b = getDrawable();
        // Saved and restored so the translation does not carry over to text drawn after the image.
        canvas.save();

        // vertical offset that centers the image between top and bottom
        final int heightTrans = (bottom - top - b.getBounds().bottom) / 2;
        canvas.translate(x, top + heightTrans);
        b.draw(canvas);
        canvas.restore();
    }
}
