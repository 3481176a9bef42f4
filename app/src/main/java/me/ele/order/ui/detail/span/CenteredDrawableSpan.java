/*
 * Builds an image span that centers its drawable vertically on the text line. getSize widens the
 * font metrics around the drawable's height, and draw shifts the canvas so the drawable sits
 * halfway between the line's top and bottom. Width, horizontal offset and trailing padding still
 * come from DrawableSpan.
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

public class CenteredDrawableSpan extends DrawableSpan {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-1348740074);
    }

    public CenteredDrawableSpan(Drawable drawable) {
        super(drawable);
    }

    public CenteredDrawableSpan(Context context, Bitmap bitmap) {
        super(context, bitmap);
    }

    public CenteredDrawableSpan(Drawable drawable, int offsetX, int padding) {
        super(drawable, offsetX, padding);
    }

    public CenteredDrawableSpan(Context context, Bitmap bitmap, int offsetX, int padding) {
        super(context, bitmap, offsetX, padding);
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "41221")) {
            return ((Integer) change.ipc$dispatch("41221", new Object[]{this, paint, text, Integer.valueOf(start), Integer.valueOf(end), fm})).intValue();
        }
        // Bounds are set by DrawableSpan.updateBounds or resizeBounds, so their height is the
        // drawable's current size.
        Rect bounds = getDrawable().getBounds();
        if (fm != null) {
            Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
            int height = fmPaint.bottom - fmPaint.top;
            int drHeight = bounds.bottom - bounds.top;
            // With drawable height 40 and font height 20: bottom = 20 - 5 = 15 and top = -(20 + 5)
            // = -25. The line then spans 40, lifted by a quarter of the font height above the
            // baseline. Integer division truncates odd values.
            int bottom = (drHeight / 2) - (height / 4);
            int top = -((drHeight / 2) + (height / 4));
            fm.top = top;
            fm.ascent = top;
            fm.bottom = bottom;
            fm.descent = bottom;
        }
        // Null is passed so the base class cannot overwrite the metrics just set. The padding from
        // DrawableSpan is still added.
        return super.getSize(paint, text, start, end, null);
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "41195")) {
            change.ipc$dispatch("41195", new Object[]{this, canvas, text, Integer.valueOf(start), Integer.valueOf(end), Float.valueOf(x), Integer.valueOf(top), Integer.valueOf(y), Integer.valueOf(bottom), paint});
            return;
        }
        Drawable drawable = getDrawable();
        // Save and restore keep the translation from leaking into later drawing on the same
        // canvas.
        canvas.save();
        // With top 0, bottom 60 and bounds.bottom 40, the drawable is shifted down by 10.
        // bounds.bottom equals the height while the bounds' top stays 0. The bounds' left edge
        // adds offsetX on top of x.
        canvas.translate(x, (float) (((bottom - top) - drawable.getBounds().bottom) / 2 + top));
        drawable.draw(canvas);
        canvas.restore();
    }
}
