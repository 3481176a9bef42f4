/*
 * Wraps another drawable so that layouts see a square of a chosen size, whatever the wrapped
 * drawable's own dimensions are. Drawing and bounds are passed through to the wrapped drawable.
 * Bounds are kept on both objects, so the wrapped drawable is drawn into whatever rectangle the
 * wrapper is given, not at its own intrinsic size. The constructor is package-private.
 */
package me.ele.component.web;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

/** Draws a wrapped drawable while reporting a fixed square intrinsic size. */
public class SizedDrawableWrapper extends Drawable {
    private static transient IpChange $ipChange;
    /**
     * Returned for both intrinsic width and height. For example, 48 gives a 48x48 intrinsic box
     * even if the wrapped drawable is 24x32.
     */
    private final int intrinsicSize;
    private final Drawable wrapped;

    /**
     * Neither argument is checked. A null wrapped drawable throws on the first draw or setBounds
     * call.
     */
    SizedDrawableWrapper(int intrinsicSize, Drawable wrapped) {
        this.intrinsicSize = intrinsicSize;
        this.wrapped = wrapped;
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "66997")) {
            ipChange.ipc$dispatch("66997", new Object[]{this, canvas});
            return;
        }
        this.wrapped.draw(canvas);
    }

    @Override
    public void setBounds(@NonNull Rect bounds) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "67020")) {
            ipChange.ipc$dispatch("67020", new Object[]{this, bounds});
            return;
        }
        // super is called first so the wrapper's own getBounds() matches. The same rectangle then
        // goes to the wrapped drawable, so draw() paints inside it.
        super.setBounds(bounds);
        this.wrapped.setBounds(bounds);
    }

    @Override
    public void setBounds(int left, int top, int right, int bottom) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "67023")) {
            ipChange.ipc$dispatch("67023", new Object[]{this, Integer.valueOf(left), Integer.valueOf(top), Integer.valueOf(right), Integer.valueOf(bottom)});
            return;
        }
        super.setBounds(left, top, right, bottom);
        // Both setBounds overloads forward, so the wrapped drawable follows whichever form a
        // caller uses.
        this.wrapped.setBounds(left, top, right, bottom);
    }

    @Override
    public int getIntrinsicHeight() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "67002")) {
            return ((Integer) ipChange.ipc$dispatch("67002", new Object[]{this})).intValue();
        }
        return this.intrinsicSize;
    }

    @Override
    public int getIntrinsicWidth() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "67005")) {
            return ((Integer) ipChange.ipc$dispatch("67005", new Object[]{this})).intValue();
        }
        return this.intrinsicSize;
    }

    @Override
    public int getOpacity() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "67013")) {
            return ((Integer) ipChange.ipc$dispatch("67013", new Object[]{this})).intValue();
        }
        // 0 is PixelFormat.UNKNOWN, so the wrapper does not report the wrapped drawable's opacity.
        return 0;
    }

    @Override
    public void setAlpha(@IntRange(from = 0, to = 255) int alpha) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "67016")) {
            ipChange.ipc$dispatch("67016", new Object[]{this, Integer.valueOf(alpha)});
        }
    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "67030")) {
            ipChange.ipc$dispatch("67030", new Object[]{this, colorFilter});
        }
    }
}
