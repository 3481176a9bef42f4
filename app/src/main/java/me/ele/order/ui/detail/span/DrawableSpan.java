/*
 * Wraps a drawable, or a bitmap turned into one, as a replacement span. Its width is the
 * drawable's right bound plus trailing padding. The constructors fix the bounds once through
 * updateBounds, placing the drawable offsetX pixels from the span's start. resizeBounds can change
 * the size later while keeping that origin. getOffsetX and getPadding expose the stored values for
 * subclasses that draw relative to them.
 */
package me.ele.order.ui.detail.span;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.style.DynamicDrawableSpan;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class DrawableSpan extends DynamicDrawableSpan {
    private static transient IpChange $ipChange;
    /**
     * Returned by getDrawable, so the inherited draw and the subclasses all paint this same
     * instance and its bounds.
     */
    private Drawable drawable;
    private int offsetX;
    private int padding;

    static {
        ReportUtil.addClassCallTime(14940830);
    }

    public DrawableSpan(Context context, Bitmap bitmap) {
        this(context, bitmap, 0, 0);
    }

    public DrawableSpan(Context context, Bitmap bitmap, int offsetX, int padding) {
        Drawable drawable;
        // With a Context the bitmap is sized for the resources' display density; without one the
        // context-free BitmapDrawable constructor is used.
        if (context != null) {
            drawable = new BitmapDrawable(context.getResources(), bitmap);
        } else {
            drawable = new BitmapDrawable(bitmap);
        }
        this.drawable = drawable;
        updateBounds(offsetX, padding);
    }

    public DrawableSpan(Drawable drawable) {
        this(drawable, 0, 0);
    }

    public DrawableSpan(Drawable drawable, int offsetX, int padding) {
        this.drawable = drawable;
        updateBounds(offsetX, padding);
    }

    private void updateBounds(int offsetX, int padding) {
        IpChange change = $ipChange;
        // When the runtime supports this key, the call is handed to the change object and the body
        // below is skipped. The same pattern opens every method here.
        if (AndroidInstantRuntime.support(change, "41223")) {
            change.ipc$dispatch("41223", new Object[]{this, Integer.valueOf(offsetX), Integer.valueOf(padding)});
            return;
        }
        this.offsetX = offsetX;
        this.padding = padding;
        // Drawables without an intrinsic size report -1, for example a ColorDrawable. The size is
        // clamped to 0, which leaves a zero-size span until resizeBounds is called.
        int width = this.drawable.getIntrinsicWidth();
        if (width <= 0) {
            width = 0;
        }
        int height = this.drawable.getIntrinsicHeight();
        if (height <= 0) {
            height = 0;
        }
        // With offsetX 4 and a 20x10 drawable the bounds become (4, 0, 24, 10). The top is always
        // 0, which the centered subclass relies on.
        this.drawable.setBounds(offsetX, 0, offsetX + width, height);
    }

    @Override
    public Drawable getDrawable() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "41197")) {
            return (Drawable) change.ipc$dispatch("41197", new Object[]{this});
        }
        return this.drawable;
    }

    public void resizeBounds(int width, int height) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "41242")) {
            change.ipc$dispatch("41242", new Object[]{this, Integer.valueOf(width), Integer.valueOf(height)});
            return;
        }
        // Left and top are kept, so offsetX survives. The new width and height are not checked or
        // clamped.
        Rect previousBounds = this.drawable.getBounds();
        this.drawable.setBounds(previousBounds.left, previousBounds.top, previousBounds.left + width, previousBounds.top + height);
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "41213")) {
            return ((Integer) change.ipc$dispatch("41213", new Object[]{this, paint, text, Integer.valueOf(start), Integer.valueOf(end), fm})).intValue();
        }
        // The base size is the bounds' right edge, so it already includes offsetX. For example,
        // right 24 plus padding 6 gives a width of 30.
        return super.getSize(paint, text, start, end, fm) + this.padding;
    }

    public int getOffsetX() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "41203")) {
            return ((Integer) change.ipc$dispatch("41203", new Object[]{this})).intValue();
        }
        return this.offsetX;
    }

    public int getPadding() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "41209")) {
            return ((Integer) change.ipc$dispatch("41209", new Object[]{this})).intValue();
        }
        return this.padding;
    }
}
