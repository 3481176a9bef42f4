/*
 * Draws an image inside text so that it sits midway between the line's top and bottom, not on the
 * baseline. Each draw uses the span's drawable, held through a weak reference and fetched again
 * from getDrawable() once it is gone.
 */
package me.ele.marketing.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.lang.ref.WeakReference;

/**
 * A custom ImageSpan which draws the image in exact center
 * compared to the default ImageSpan which draws it a small
 * higher.
 */
public class CenteredImageSpan2 extends ImageSpan {
    private static transient IpChange $ipChange;
    private WeakReference<Drawable> drawableRef;

    public CenteredImageSpan2(Drawable b, int verticalAlignment) {
        super(b, verticalAlignment);
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, @NonNull Paint paint) {
        IpChange $ipChange = CenteredImageSpan2.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "42726")) {
            $ipChange.ipc$dispatch("42726", new Object[]{this, canvas, text, start, end, x, top, y, bottom, paint});
        } else {
            Drawable b = getCachedDrawable();
            // save and restore keep the translation from affecting later drawing on the shared
            // canvas.
            canvas.save();
            // Example: top 0, bottom 60, drawable bounds bottom 40 and intrinsic height 40 give 60
            // - 40 - (30 - 20) = 10, so the image spans 10 to 50, centered in the line. The
            // baseline y is unused, and the centering is exact only when the bounds height equals
            // the intrinsic height.
            int transY = bottom - b.getBounds().bottom;
            transY -= ((bottom - top) / 2 - b.getIntrinsicHeight() / 2);
            canvas.translate(x, transY);
            b.draw(canvas);
            canvas.restore();
        }
    }

    /**
     * The reference is made again whenever it is null or its drawable has been collected. After
     * that, later draws reuse the same object.
     */
    private Drawable getCachedDrawable() {
        IpChange $ipChange = CenteredImageSpan2.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "42755")) {
            return (Drawable) $ipChange.ipc$dispatch("42755", new Object[]{this});
        }
        WeakReference<Drawable> wr = this.drawableRef;

        Drawable d = null;
        if (wr != null) {
            d = (Drawable) wr.get();
        }
        if (d == null) {
           d = getDrawable();
           this.drawableRef = new WeakReference(d);
        }
        return d;
    }
}
