/*
 * An abstract ImageSpan that subclasses complete with onClick, which ClickableImageMovementMethod
 * calls when the span is tapped. It adds a centered vertical alignment next to ImageSpan's own
 * bottom and baseline values. For that value, draw centers the drawable itself; for any other
 * value, drawing is left to ImageSpan. All constructors simply forward to ImageSpan.
 */
package me.ele.order.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.annotation.DrawableRes;
import android.text.style.ImageSpan;
import android.view.View;

import java.lang.ref.WeakReference;

public abstract class ClickableImageSpan extends ImageSpan {
    /**
     * ImageSpan's ALIGN_BOTTOM is 0 and ALIGN_BASELINE is 1, so 2 does not collide with them.
     */
    public static final int CENTER_VERTICAL_ALIGN = 2;
    /**
     * A weak reference lets the drawable be garbage-collected. getCachedDrawable fetches it again
     * once the reference is cleared.
     */
    private WeakReference<Drawable> cachedDrawable;

    public ClickableImageSpan(Bitmap b) {
        super(b);
    }

    public ClickableImageSpan(Bitmap b, int verticalAlignment) {
        super(b, verticalAlignment);
    }

    public ClickableImageSpan(Context context, Bitmap bitmap) {
        super(context, bitmap);
    }

    public ClickableImageSpan(Context context, Bitmap bitmap, int verticalAlignment) {
        super(context, bitmap, verticalAlignment);
    }

    public ClickableImageSpan(Drawable b) {
        super(b);
    }

    public ClickableImageSpan(Drawable b, int verticalAlignment) {
        super(b, verticalAlignment);
    }

    public ClickableImageSpan(Drawable b, String source) {
        super(b, source);
    }

    public ClickableImageSpan(Drawable b, String source, int verticalAlignment) {
        super(b, source, verticalAlignment);
    }

    public ClickableImageSpan(Context context, Uri uri) {
        super(context, uri);
    }

    public ClickableImageSpan(Context context, Uri uri, int verticalAlignment) {
        super(context, uri, verticalAlignment);
    }

    public ClickableImageSpan(Context context, @DrawableRes int resourceId) {
        super(context, resourceId);
    }

    public ClickableImageSpan(Context context, @DrawableRes int resourceId, int verticalAlignment) {
        super(context, resourceId, verticalAlignment);
    }

    /**
     * ClickableImageMovementMethod calls this on ACTION_UP over the span, passing the TextView.
     */
    public abstract void onClick(View view);

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        // mVerticalAlignment is the field inherited from DynamicDrawableSpan that the constructors
        // set.
        if (mVerticalAlignment != CENTER_VERTICAL_ALIGN) {
            super.draw(canvas, text, start, end, x, top, y, bottom, paint);
        } else {
            Drawable b = getCachedDrawable();
            canvas.save();
            // Example: with line top 0, line bottom 40 and drawable bounds 0 to 20, the result is
            // 40 - 20 - (40 - 20) / 2 = 10, which leaves 10 px above and below.
            float transY = bottom - b.getBounds().bottom -
                    (bottom - top - b.getBounds().height()) / 2.0f;
            canvas.translate(x, transY);
            b.draw(canvas);
            canvas.restore();
        }
    }

    private Drawable getCachedDrawable() {
        WeakReference<Drawable> wr = cachedDrawable;
        Drawable d = null;

        if (wr != null)
            d = wr.get();

        // The drawable is fetched again when nothing is cached yet or the weak reference has been
        // cleared.
        if (d == null) {
            d = getDrawable();
            cachedDrawable = new WeakReference<>(d);
        }

        return d;
    }
}
