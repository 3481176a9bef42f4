/*
 * Helpers for finding and refreshing layers inside composite drawables. findIndexByLayerId uses
 * the platform lookup on API 23 and later, and scans the layer ids by hand before that.
 * findDrawableById walks DrawableContainer children recursively and hands LayerDrawables to their
 * own id lookup. invalidate forces a LayerDrawable to lay out its layers again by resetting its
 * bounds.
 */
package com.taobao.taopai.util;

import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.DrawableContainer;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;

import androidx.annotation.IdRes;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class DrawableCompat1 {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-896911638);
    }

    public static int findIndexByLayerId(LayerDrawable drawable, @IdRes int id) {
        if (AndroidInstantRuntime.support($ipChange, "175531")) {
            return (int) $ipChange.ipc$dispatch("175531", new Object[]{drawable, new Integer(id)});
        } else if (Build.VERSION_CODES.M <= Build.VERSION.SDK_INT) {
            return drawable.findIndexByLayerId(id);
        } else {
            // The pre-M scan returns the first layer whose id matches, or -1, the same results the
            // platform method gives.
            int count = drawable.getNumberOfLayers();
            for (int i = 0; i < count; ++i) {
                if (id == drawable.getId(i)) {
                    return i;
                }
            }
            return -1;
        }
    }

    public static void invalidate(LayerDrawable drawable) {
        if (AndroidInstantRuntime.support($ipChange, "175540")) {
            $ipChange.ipc$dispatch("175540", new Object[]{drawable});
            return;
        }
        // The bounds are copied into locals first, because getBounds may return the drawable's own
        // Rect, which the reset below would overwrite.
        final Rect bounds = drawable.getBounds();
        final int lft = bounds.left;
        final int top = bounds.top;
        final int rgt = bounds.right;
        final int btm = bounds.bottom;
        // Going to empty bounds and back makes each call a real change, so the bounds-change
        // handling runs and the layers are laid out again at the original size; a single setBounds
        // with unchanged values would do nothing. If the bounds are already all zero, neither call
        // changes anything.
        drawable.setBounds(0, 0, 0, 0);
        drawable.setBounds(lft, top, rgt, btm);
    }

    public static Drawable findDrawableById(Drawable drawable, int id) {
        if (AndroidInstantRuntime.support($ipChange, "175472")) {
            return (Drawable) $ipChange.ipc$dispatch("175472", new Object[]{drawable, new Integer(id)});
        } else if (drawable instanceof DrawableContainer) {
            // Children are read from the constant state, so every child is searched, not only the
            // one currently shown. A null child fails both instanceof checks and yields null, so
            // it is simply skipped.
            final DrawableContainer.DrawableContainerState state = (DrawableContainer.DrawableContainerState) ((DrawableContainer) drawable).getConstantState();
            for (Drawable child : state.getChildren()) {
                Drawable inner = findDrawableById(child, id);
                if (null != inner) {
                    return inner;
                }
            }
            return null;
        } else if (drawable instanceof LayerDrawable) {
            final LayerDrawable container = (LayerDrawable) drawable;
            return container.findDrawableByLayerId(id);
        } else {
            /* not found */
            return null;
        }
    }
}
