/*
 * Abstract ImageSpan that draws its drawable centered between the line's top and bottom when its
 * vertical alignment is 2, and leaves every other alignment to the superclass. It keeps the
 * drawable behind a weak reference, so draw reuses it while it is still reachable. Subclasses must
 * implement bindView.
 */
package me.ele.order.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.style.ImageSpan;
import android.view.View;

import androidx.annotation.DrawableRes;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.lang.ref.WeakReference;

public abstract class AlignedImageSpan extends ImageSpan {
    /**
     * draw compares mVerticalAlignment with this value, so pass it to a constructor that takes
     * verticalAlignment to get centered drawing.
     */
    public static final int ALIGN_CENTER = 2;
    private static transient IpChange $ipChange;
    /**
     * Held weakly so the span does not keep the drawable alive. It is null before the first
     * centered draw and may be cleared by the collector.
     */
    private WeakReference<Drawable> cachedDrawable;

    public abstract void bindView(View view);

    public AlignedImageSpan(Drawable b, int verticalAlignment) {
        super(b, verticalAlignment);
    }

    public AlignedImageSpan(Bitmap b) {
        super(b);
    }

    public AlignedImageSpan(Bitmap b, int verticalAlignment) {
        super(b, verticalAlignment);
    }

    public AlignedImageSpan(Context context, Bitmap b) {
        super(context, b);
    }

    public AlignedImageSpan(Context context, Bitmap b, int verticalAlignment) {
        super(context, b, verticalAlignment);
    }

    public AlignedImageSpan(Context context, Uri uri) {
        super(context, uri);
    }

    public AlignedImageSpan(Context context, Uri uri, int verticalAlignment) {
        super(context, uri, verticalAlignment);
    }

    public AlignedImageSpan(Context context, @DrawableRes int resourceId) {
        super(context, resourceId);
    }

    public AlignedImageSpan(Context context, @DrawableRes int resourceId, int verticalAlignment) {
        super(context, resourceId, verticalAlignment);
    }

    public AlignedImageSpan(Drawable d) {
        super(d);
    }

    public AlignedImageSpan(Drawable d, String source) {
        super(d, source);
    }

    public AlignedImageSpan(Drawable d, String source, int verticalAlignment) {
        super(d, source, verticalAlignment);
    }

    @Override // android.text.style.DynamicDrawableSpan
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        // When the runtime reports a replacement for this method id, the call and all its
        // arguments go to it and the body below is skipped.
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "34402")) {
            ipChange.ipc$dispatch("34402", new Object[]{this, canvas, text, Integer.valueOf(start), Integer.valueOf(end), Float.valueOf(x), Integer.valueOf(top), Integer.valueOf(y), Integer.valueOf(bottom), paint});
        } else if (this.mVerticalAlignment != 2) {
            super.draw(canvas, text, start, end, x, top, y, bottom, paint);
        } else {
            Drawable br = getCachedDrawable();
            // The save/restore pair undoes the translate, so later drawing on the same canvas
            // starts from the original origin.
            canvas.save();
            // Vertically center the drawable within the line
            canvas.translate(x, bottom - br.getBounds().bottom - ((bottom - top) - br.getBounds().height()) / 2.0f);
            br.draw(canvas);
            canvas.restore();
        }
    }

    private Drawable getCachedDrawable() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "34447")) {
            return (Drawable) ipChange.ipc$dispatch("34447", new Object[]{this});
        }
        // A still-reachable cached drawable is returned as is. Otherwise getDrawable is called
        // again and a fresh weak reference is stored, so a collected drawable is rebuilt on the
        // next draw.
        WeakReference<Drawable> cachedRef = this.cachedDrawable;
        Drawable drawable = null;
        if (cachedRef != null) {
            drawable = cachedRef.get();
        }
        if (drawable != null) {
            return drawable;
        }
        Drawable drawable2 = getDrawable();
        this.cachedDrawable = new WeakReference<>(drawable2);
        return drawable2;
    }
}
