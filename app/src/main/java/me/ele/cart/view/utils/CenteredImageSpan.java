/*
 * An image span that draws its drawable centered vertically on the text line, by shifting the
 * canvas before drawing.
 */
package me.ele.cart.view.utils;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class CenteredImageSpan extends ImageSpan {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-2028573008);
    }

    public CenteredImageSpan(Drawable drawable) {
        super(drawable);
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, @NonNull Paint paint) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "10863")) {
            change.ipc$dispatch("10863", new Object[]{this, canvas, text, start, end, x, top, y, bottom, paint});
            return;
        }
        Drawable b = this.getDrawable();
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        // Center the drawable vertically on the text line
        int transY = (y + fm.descent + y + fm.ascent) / 2 - b.getBounds().bottom / 2;
        // save and restore keep the translation from affecting later drawing on the same canvas.
        canvas.save();
        canvas.translate(x, (float)transY);
        b.draw(canvas);
        canvas.restore();
    }
}
