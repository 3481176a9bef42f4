/*
 * Keeps an image centered on its text line. getSize reports the drawable's right bound as the
 * span's width and, when asked, rewrites the line's font metrics around the image. draw then
 * translates the canvas so the drawable sits midway between the line's top and bottom.
 */
package me.ele.booking.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

// 图片Span，可以让图片在TextView中居中
public class CenterAlignImageSpan extends ImageSpan {
    private static transient IpChange $ipChange;
    static {
        ReportUtil.addClassCallTime(698890594);
    }

    public CenterAlignImageSpan(Drawable drawable) {
        super(drawable);
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        if (AndroidInstantRuntime.support($ipChange, "2140909562")) {
            return (Integer) $ipChange.ipc$dispatch("2140909562", this, paint, text, start, end, fm);
        }
        Drawable d = getDrawable();
        Rect rect = d.getBounds();
        // With no metrics object to fill, only the width is returned.
        if (fm != null) {
            Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();

            int fontHeight = fmPaint.bottom - fmPaint.top;
            int h = (rect.bottom - rect.top) / 2;
            int offset = fontHeight / 4;

            // A font height of 40 and an image height of 30 give h 15, offset 10, ascent -25 and
            // descent 5, so the image is centered 10px above the baseline.
            int ascent = -(h + offset);
            int descent = h - offset;

            fm.top = ascent;
            fm.ascent = ascent;
            fm.descent = descent;
            fm.bottom = descent;
        }
        return rect.right;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        if (AndroidInstantRuntime.support($ipChange, "-751874290")) {
            $ipChange.ipc$dispatch("-751874290", this, canvas, text, start, end, x, top, y, bottom, paint);
            return;
        }
        Drawable drawable = getDrawable();
        canvas.save();
        // A line top of 0, a bottom of 50 and an image bottom of 30 give transY 10.
        int transY = top + (bottom - top - drawable.getBounds().bottom) / 2;

        canvas.translate(x, transY);
        drawable.draw(canvas);
        // Undoes the translation so later drawing on the canvas is not shifted.
        canvas.restore();

    }
}
