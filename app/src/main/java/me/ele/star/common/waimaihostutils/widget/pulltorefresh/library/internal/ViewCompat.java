/*
 * Picks, for the running Android version, a way to post a runnable for the next animation frame,
 * set a background drawable, and set a layer type on a View. The top-level static methods check
 * Build.VERSION.SDK_INT and delegate to the nested SDK16 or SDK11 classes. Those classes call the
 * newer View methods directly, so the calls are reached only on devices that have them. Every
 * non-constructor method first asks InstantFixClassMap for a change object. When one is returned,
 * the method hands the call to it instead of running its own body.
 */
package me.ele.star.common.waimaihostutils.widget.pulltorefresh.library.internal;

import android.annotation.TargetApi;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;

import com.android.tools.fd.runtime.IncrementalChange;
import com.android.tools.fd.runtime.InstantFixClassMap;

public class ViewCompat {
    public static void postOnAnimation(View view, Runnable runnable) {
        // A non-null change replaces the body below: the same arguments are forwarded to it and
        // nothing else runs.
        IncrementalChange change = InstantFixClassMap.get(14282, 71528);
        if (change != null) {
            change._access$dispatch(71528, view, runnable);
        } else {
            if (Build.VERSION.SDK_INT >= 16) {
                SDK16.postOnAnimation(view, runnable);
            } else {
                // Below API 16 the runnable is not tied to a frame; it simply runs after a fixed
                // 16 ms delay.
                view.postDelayed(runnable, 16);
            }
        }
    }

    public static void setBackground(View view, Drawable drawable) {
        IncrementalChange change = InstantFixClassMap.get(14282, 71529);
        if (change != null) {
            change._access$dispatch(71529, view, drawable);
        } else {
            if (Build.VERSION.SDK_INT >= 16) {
                SDK16.setBackground(view, drawable);
            } else {
                view.setBackgroundDrawable(drawable);
            }
        }
    }

    public static void setLayerType(View view, int i) {
        IncrementalChange change = InstantFixClassMap.get(14282, 71530);
        if (change != null) {
            change._access$dispatch(71530, view, new Integer(i));
        } else {
            // Below API 11 nothing is done, so the view keeps its current layer type.
            if (Build.VERSION.SDK_INT >= 11) {
                SDK11.setLayerType(view, i);
            }
        }
    }

    @TargetApi(16)
    public static class SDK16 {
        public SDK16() {
            InstantFixClassMap.get(14281, 71524);
        }

        public static void postOnAnimation(View view, Runnable runnable) {
            IncrementalChange change = InstantFixClassMap.get(14281, 71525);
            if (change != null) {
                change._access$dispatch(71525, view, runnable);
            } else {
                view.postOnAnimation(runnable);
            }
        }

        public static void setBackground(View view, Drawable drawable) {
            IncrementalChange change = InstantFixClassMap.get(14281, 71526);
            if (change != null) {
                change._access$dispatch(71526, view, drawable);
            } else {
                view.setBackground(drawable);
            }
        }
    }

    @TargetApi(11)
    public static class SDK11 {
        public SDK11() {
            InstantFixClassMap.get(14280, 71522);
        }

        public static void setLayerType(View view, int i) {
            IncrementalChange change = InstantFixClassMap.get(14280, 71523);
            if (change != null) {
                change._access$dispatch(71523, view, new Integer(i));
            } else {
                // A null Paint means the layer is drawn without a custom paint.
                view.setLayerType(i, null);
            }
        }
    }

    public ViewCompat() {
        InstantFixClassMap.get(14282, 71527);
    }
}
