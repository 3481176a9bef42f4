/*
 * Holds view helpers for clearing backgrounds, detaching views, generating ids with a counter
 * fallback below API 17, deferring layout requests made during a layout pass, and summing offsets
 * up to a container. requestLayout and ViewReLayout share one view tag. The first sets it when
 * posting, and the second clears it when it runs, so at most one deferred relayout is pending per
 * view.
 */
package com.taobao.android.searchbaseframe.util;

import android.annotation.SuppressLint;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;

import java.util.concurrent.atomic.AtomicInteger;

import me.ele.R;

public class ViewUtil {
    public static void setBackgroundColor(@NonNull View view, @ColorInt int color) {
        // A colour of 0, which is fully transparent, removes the background drawable instead of
        // painting a transparent colour.
        if (color == 0) {
            ViewCompat.setBackground(view, null);
        } else {
            view.setBackgroundColor(color);
        }
    }

    public static void removeFromParent(@Nullable View view) {
        if (view == null) {
            return;
        }
        ViewParent parent = view.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(view);
        }
    }

    /**
     * @return 全局id。
     */
    @SuppressLint("ObsoleteSdkInt")
    public static int generateViewId() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return generateViewIdInternal();
        } else {
            return View.generateViewId();
        }
    }

    /**
     * Counter used only by the fallback path. It starts at 1 and wraps back to 1, so 0 is never
     * returned.
     */
    private static final AtomicInteger sNextGeneratedId = new AtomicInteger(1);

    private static int generateViewIdInternal() {
        for (; ; ) {
            // Compare-and-set retries when another thread has advanced the counter between the
            // read and the write, so concurrent callers get distinct ids. At 0x00FFFFFF, the call
            // returns that value and the counter wraps to 1.
            final int result = sNextGeneratedId.get();
            // aapt-generated IDs have the high byte nonzero; clamp to the range under that.
            int newValue = result + 1;
            if (newValue > 0x00FFFFFF) {
                newValue = 1; // Roll over to 1, not 0.
            }
            if (sNextGeneratedId.compareAndSet(result, newValue)) {
                return result;
            }
        }
    }

    public static class ViewReLayout extends SafeRunnable {

        private final View mView;

        public ViewReLayout(View view, String className) {
            super(className);
            mView = view;
        }

        @Override
        public void runSafe() {
            mView.requestLayout();
            // Clearing the tag lets a later call made during a layout pass post a new runnable.
            mView.setTag(R.id.libsf_view_relayout_runnable, null);
        }
    }

    public static void requestLayout(View view, String className) {
        if (view == null) {
            return;
        }
        // While the view is in a layout pass, the request is posted to run later. An existing
        // ViewReLayout tag means one is already queued, so nothing more is posted.
        if (ViewCompat.isInLayout(view)) {
            final Object tag = view.getTag(R.id.libsf_view_relayout_runnable);
            if (tag instanceof ViewReLayout) {
                return;
            }
            ViewReLayout viewReLayout = new ViewReLayout(view, className == null ? "requestLayout" : className);
            view.setTag(R.id.libsf_view_relayout_runnable, viewReLayout);
            view.post(viewReLayout);
        } else {
            view.requestLayout();
        }
    }

    public static void getRelativePositionInContainer(View view, ViewGroup root, int[] loc) {
        if (view == null || root == null) {
            return;
        }
        if (loc == null || loc.length < 2) {
            return;
        }
        // Starts from the view's own x and y, which include translation and are relative to its
        // parent.
        float[] x = new float[] {view.getX(), view.getY()};
        ViewGroup parent = view.getParent() instanceof ViewGroup ? (ViewGroup)view.getParent() : null;
        // Adds each ancestor's offset until the root is reached; the root's own position is not
        // added. A view at (10,5) in a parent at (20,30) that sits directly in the root gives
        // (30,35).
        while (parent != null && parent != root) {
            x[0] += parent.getX();
            x[1] += parent.getY();
            parent = parent.getParent() instanceof ViewGroup ? (ViewGroup)parent.getParent() : null;
        }
        if (parent == root) {
            loc[0] = Math.round(x[0]);
            loc[1] = Math.round(x[1]);
        } else {
            // If root is not an ancestor, the walk ends at null and loc is set to (0,0).
            loc[0] = 0;
            loc[1] = 0;
        }
    }
}
