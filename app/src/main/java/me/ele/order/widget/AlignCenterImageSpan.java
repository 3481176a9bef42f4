/*
 * Custom image spans for text: one is abstract and can be centred vertically, the other is always
 * centred, and a builder gives a formatted price different text sizes for its symbol, integer part
 * and decimal part. AlignCenterImageSpan forwards every constructor to ImageSpan and changes only
 * how the span is drawn when its alignment is ALIGN_CENTER. It keeps the drawable through a weak
 * reference, so the drawable is fetched again once it has been collected. Its width and line
 * metrics still come from the inherited getSize.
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

import java.lang.ref.WeakReference;

public abstract class AlignCenterImageSpan extends ImageSpan {

    public AlignCenterImageSpan(Context context, Bitmap b) {
        super(context, b);
    }

    public AlignCenterImageSpan(Context context, Uri uri) {
        super(context, uri);
    }

    public AlignCenterImageSpan(Context context, Uri uri, int verticalAlignment) {
        super(context, uri, verticalAlignment);
    }

    public AlignCenterImageSpan(Context context, @DrawableRes int resourceId) {
        super(context, resourceId);
    }

    public AlignCenterImageSpan(Context context, @DrawableRes int resourceId, int verticalAlignment) {
        super(context, resourceId, verticalAlignment);
    }

    public AlignCenterImageSpan(Context context, Bitmap b, int verticalAlignment) {
        super(context, b, verticalAlignment);
    }

    public AlignCenterImageSpan(Drawable b) {
        super(b);
    }

    public AlignCenterImageSpan(Drawable b, int verticalAlignment) {
        super(b, verticalAlignment);
    }

    public AlignCenterImageSpan(Drawable b, String source) {
        super(b, source);
    }

    public AlignCenterImageSpan(Drawable b, String source, int verticalAlignment) {
        super(b, source, verticalAlignment);
    }

    public AlignCenterImageSpan(Bitmap b) {
        super(b);
    }

    public AlignCenterImageSpan(Bitmap b, int verticalAlignment) {
        super(b, verticalAlignment);
    }


    /**
     * Alignment value compared against the inherited mVerticalAlignment in draw; any other value
     * draws exactly as ImageSpan does.
     */
    public static final int ALIGN_CENTER = 2;

    /**
     * Binds a view to this image span.
     */
    public abstract void bindView(View view);

    /**
     * Weak, so holding the span does not keep the drawable alive; getCachedDrawable rebuilds it
     * when cleared.
     */
    private WeakReference<Drawable> cachedDrawable;

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y,
                     int bottom, Paint paint) {
        if (mVerticalAlignment != ALIGN_CENTER) {
            super.draw(canvas, text, start, end, x, top, y, bottom, paint);
            return;
        }
        Drawable b = getCachedDrawable();
        canvas.save();
        // center the drawable vertically between top and bottom
        canvas.translate(x, bottom - b.getBounds().bottom - (bottom - top - b.getBounds().height()) / 2.0f);
        b.draw(canvas);
        canvas.restore();
    }

    /**
     * Returns the cached drawable, or calls getDrawable and caches a fresh weak reference when
     * there is none yet or it has been collected.
     */
    private Drawable getCachedDrawable() {
        WeakReference<Drawable> wr = cachedDrawable;
        Drawable d = null;
        if (wr != null) {
            d = wr.get();
        }
        if (d == null) {
            d = getDrawable();
            cachedDrawable = new WeakReference<>(d);
        }
        return d;
    }
}
