/*
 * Draws an ImageSpan's drawable at a vertical position worked out from the paint's integer font
 * metrics, so it sits around the midpoint of the text's ascent and descent rather than on the
 * baseline.
 */
package com.taobao.avplayer.utils;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class VerticalImageSpan extends ImageSpan {
    private static transient IpChange $ipChange;

    public VerticalImageSpan(Drawable drawable) {
        super(drawable);
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "145121")) {
            ipChange2.ipc$dispatch("145121", new Object[]{this, canvas, text, start, end, x, top, y, bottom, paint});
            return;
        }
        // y is the baseline and ascent is negative, so (descent + y + y + ascent) / 2 is the text
        // midpoint; y 100, ascent -30 and descent 8 give 89, and bounds.bottom 20 moves the
        // drawable to 79, spanning 79 to 99.
        Paint.FontMetricsInt sFontMetricsInt = paint.getFontMetricsInt();
        Drawable drawable = getDrawable();
        // save and restore keep this translation from affecting later drawing on the same canvas.
        canvas.save();
        // Center the drawable vertically on the text line
        canvas.translate(x, ((((sFontMetricsInt.descent + y) + y) + sFontMetricsInt.ascent) / 2) - (drawable.getBounds().bottom / 2));
        drawable.draw(canvas);
        canvas.restore();
    }
}
