/*
 * Extends BaseSwiper so that its pages come from the views held by its items, and forwards view
 * lifecycle callbacks to an optional EditTextListener. The listener can rewrite the measure specs
 * before the base measurement. It is told after measuring, around layout, and after attach,
 * detach, size change and window focus change. Apart from the spec rewrite and beforeLayout, each
 * hook runs after the base call. With no listener set, the lifecycle overrides just call the base
 * class.
 */
package com.lorradex.zw;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.layout.AnimationContext;
import com.lorradex.qu.EditTextListener;
import com.lorradex.zs.VersionInfo;

@VersionInfo(values = {0, 1, 776, 1563})
public class Swiper extends BaseSwiper<AnimationContext> {
    // Hot-patch hook: when a patch is installed, calls are redirected to it
    private static transient IpChange $ipChange;

    // Nullable; each hook call below is guarded by a null check.
    public EditTextListener listener;

    public Swiper(Context context) {
        super(context);
    }

    @Override
    public View createView(int position) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "208707")) {
            return (View) change.ipc$dispatch("208707", new Object[]{this, position});
        } else {
            // Returns the view that the item at this position already owns, so no view is built
            // here; position must be within items.
            return items.get(position).getView();
        }
    }

    public void setListener(EditTextListener listener) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "208730")) {
            change.ipc$dispatch("208730", new Object[]{this, listener});
        } else {
            this.listener = listener;
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "208718")) {
            change.ipc$dispatch("208718", new Object[]{this, widthMeasureSpec, heightMeasureSpec});
            return;
        }
        if (listener != null) {
            // The listener returns the specs to use as a two-element array, width first and height
            // second. For example, {an EXACTLY 300 spec, the original height spec} fixes the width
            // at 300 px. A null or shorter array throws.
            int[] ints = listener.measure(widthMeasureSpec, heightMeasureSpec);
            super.onMeasure(ints[0], ints[1]);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }

        // Runs after super.onMeasure, so the listener can read the measured size the base class
        // just set.
        if (listener != null) {
            listener.afterMeasure();
        }
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "208715")) {
            change.ipc$dispatch("208715", new Object[]{this, changed, l, t, r, b});
        } else {
            if (listener != null) {
                // beforeLayout precedes the base layout, and afterLayout then receives the same l,
                // t, r, b bounds.
                listener.beforeLayout();
            }

            super.onLayout(changed, l, t, r, b);

            if (listener != null) {
                listener.afterLayout(l, t, r, b);
            }
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "208714")) {
            change.ipc$dispatch("208714", new Object[]{this, canvas});
        } else {
            // No listener hook for drawing; only the redirect is added.
            super.onDraw(canvas);
        }
    }

    @Override
    public void onAttachedToWindow() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "208709")) {
            change.ipc$dispatch("208709", new Object[]{this});
        } else {
            // The base attach runs first, so the view is already attached when the listener is
            // told.
            super.onAttachedToWindow();

            if (listener != null) {
                listener.attached();
            }
        }
    }

    @Override
    public void onDetachedFromWindow() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "208711")) {
            change.ipc$dispatch("208711", new Object[]{this});
        } else {
            // The base detach likewise completes before detached is called.
            super.onDetachedFromWindow();

            if (listener != null) {
                listener.detached();
            }
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "208721")) {
            change.ipc$dispatch("208721", new Object[]{this, w, h, oldw, oldh});
        } else {
            // The listener gets new then old sizes; on a first layout, for example, 1080, 600, 0,
            // 0.
            super.onSizeChanged(w, h, oldw, oldh);

            if (listener != null) {
                listener.sizeChanged(w, h, oldw, oldh);
            }
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "208725")) {
            change.ipc$dispatch("208725", new Object[]{this, hasWindowFocus});
        } else {
            // The base handling runs before the listener hears of the focus change.
            super.onWindowFocusChanged(hasWindowFocus);
            if (listener != null) {
                listener.windowFocusChanged(hasWindowFocus);
            }
        }
    }
}
