/*
 * An ImageSpan that draws its drawable vertically centered in the text line rather than at the
 * alignment edge. The drawable is held only weakly and fetched again from getDrawable whenever it
 * has been collected or was never cached.
 */
package me.ele.marketing.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.lang.ref.WeakReference;

public class WeakDrawableSpan extends ImageSpan {
    private transient static IpChange $ipChange;
    /**
     * This cache is filled lazily by getCachedDrawable, and the drawable may be collected between
     * draws.
     */
    private WeakReference<Drawable> drawableRef;

    static {
        ReportUtil.addClassCallTime(-319925258);
    }

    public WeakDrawableSpan(Drawable d, int verticalAlignment) {
        super(d, verticalAlignment);
    }
    @Override
    public void draw(Canvas canvas, CharSequence text,
                     int start, int end, float x,
                     int top, int y, int bottom, Paint paint) {
        if (AndroidInstantRuntime.support($ipChange, "24715")) {
            $ipChange.ipc$dispatch("24715", new Object[]{this, canvas, text, start, end, x, top, y, bottom, paint});
            return;
        }
        final Drawable b = getCachedDrawable();
        canvas.save();
        // Centers the drawable vertically within the line
        int halfHeight = b.getIntrinsicHeight() / 2;
        // For example, with top 0, bottom 40, a drawable whose bounds end at 20 and an intrinsic
        // height of 20, transY = 40 - 20 - (20 - 10) = 10, so it spans 10 to 30.
        int transY = bottom - b.getBounds().bottom - ((bottom - top) / 2 - halfHeight);
        canvas.translate(x, transY);
        b.draw(canvas);
        // Restoring undoes the translation so it does not shift text or spans drawn afterward.
        canvas.restore();
    }
    private Drawable getCachedDrawable() {
        if (AndroidInstantRuntime.support($ipChange, "24785")) {
            return (Drawable) $ipChange.ipc$dispatch("24785", new Object[]{this});
        }
        WeakReference<Drawable> wr = drawableRef;
        Drawable d = null;
        if (wr != null)
            d = wr.get();
        // This covers both the first call and a collected referent, and it stores a fresh weak
        // reference so later draws can reuse the drawable.
        if (d == null) {
            d = getDrawable();
            drawableRef = new WeakReference<>(d);
        }
        return d;
    }
}
