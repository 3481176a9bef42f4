/*
 * ImageSpan that centers its drawable in layout and in drawing. getSize rewrites the line's font
 * metrics so the reserved height equals the drawable's height, and draw moves the drawable to the
 * middle of the line box it is given. Both read getDrawable's bounds, and the width reported is
 * the bounds' right edge.
 */
package me.ele.order.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class CenterImageSpan extends ImageSpan {
    private static transient IpChange $ipChange;

    public CenterImageSpan(Drawable d) {
        super(d);
    }

    @Override // android.text.style.ReplacementSpan
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "34459")) {
            return ((Integer) ipChange.ipc$dispatch("34459", new Object[]{this, paint, text, Integer.valueOf(start), Integer.valueOf(end), fm})).intValue();
        }
        Drawable d = getDrawable();
        Rect rect = d.getBounds();
        // Metrics are changed only when the caller passes an fm object; without one, only the
        // width is returned.
        if (fm != null) {
            // Center the drawable against the font height
            Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
            int fontHeight = fmPaint.bottom - fmPaint.top;
            int drHeight = rect.bottom - rect.top;
            // Ascent becomes -(h/2 + f/4) and descent h/2 - f/4, so exactly the drawable height h
            // is reserved, raised f/4 above the baseline. Example: font top -30 and bottom 10 (f =
            // 40) with h = 20 give ascent -20 and descent 0. Integer division drops remainders.
            int top = (drHeight / 2) - (fontHeight / 4);
            int bottom = drHeight / 2;
            int fontHeight2 = fontHeight / 4;
            fm.ascent = -(bottom + fontHeight2);
            fm.top = fm.ascent;
            fm.bottom = top;
            fm.descent = top;
        }
        return rect.right;
    }

    @Override // android.text.style.DynamicDrawableSpan
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "34409")) {
            ipChange.ipc$dispatch("34409", new Object[]{this, canvas, text, Integer.valueOf(start), Integer.valueOf(end), Float.valueOf(x), Integer.valueOf(top), Integer.valueOf(y), Integer.valueOf(bottom), paint});
            return;
        }
        Drawable br = getDrawable();
        canvas.save();
        // Only the bounds' bottom edge is used as the height. Example: top 0, bottom 40 and bounds
        // bottom 20 give y = 0 + (40 - 20) / 2 = 10. Integer division rounds odd spare space down.
        canvas.translate(x, (((bottom - top) - br.getBounds().bottom) / 2) + top);
        br.draw(canvas);
        canvas.restore();
    }
}
