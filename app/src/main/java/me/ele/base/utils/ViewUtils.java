package me.ele.base.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Outline;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.view.ViewParent;
import android.view.ViewTreeObserver;

import androidx.fragment.app.Fragment;

/** View helpers under the names callers use, beside those of {@link ViewHelper}. */
public class ViewUtils extends ViewHelper {

    protected ViewUtils() {
    }

    /** The page a view is shown in: its activity, or its context where it has none. */
    public static Object traversePageContext(View view) {
        if (view == null) {
            return null;
        }
        Activity activity = getActivity(view);
        return activity != null ? activity : view.getContext();
    }

    /** The context of the page a fragment, dialog, view or context is shown in. */
    public static Context getPageContext(Object pageContext) {
        if (pageContext instanceof Fragment) {
            return ((Fragment) pageContext).getActivity();
        }
        if (pageContext instanceof android.app.Fragment) {
            return ((android.app.Fragment) pageContext).getActivity();
        }
        Context context = null;
        if (pageContext instanceof Dialog) {
            context = ((Dialog) pageContext).getContext();
        } else if (pageContext instanceof View) {
            context = ((View) pageContext).getContext();
        } else if (pageContext instanceof Context) {
            context = (Context) pageContext;
        }
        Activity activity = context == null ? null : getActivity(context);
        return activity != null ? activity : context;
    }

    /** The activity behind the view, or its context where it has none. */
    public static Context findContext(View view) {
        return view == null ? null : getPageContext(view);
    }

    public static void setBackground(View view, Drawable drawable) {
        if (view != null) {
            view.setBackground(drawable);
        }
    }

    public static void setViewBackground(View view, Drawable drawable) {
        setBackground(view, drawable);
    }

    /** Sets the padding in pixels. */
    public static void setPadding(View view, int left, int top, int right, int bottom) {
        if (view != null) {
            view.setPadding(left, top, right, bottom);
        }
    }

    /** Sets the same padding in pixels on each side. */
    public static void setPadding(View view, int padding) {
        setPadding(view, padding, padding, padding, padding);
    }

    /** Sets the same padding in dp on each side. */
    public static void setPaddingDp(View view, int paddingDp) {
        if (view != null) {
            int px = Math.round(paddingDp * view.getResources().getDisplayMetrics().density);
            setPadding(view, px);
        }
    }

    /** Clips the view to a rounded rectangle with the given corner radius in pixels. */
    public static void setClipRadius(View view, final float radius) {
        if (view == null) {
            return;
        }
        view.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View v, Outline outline) {
                outline.setRoundRect(0, 0, v.getWidth(), v.getHeight(), radius);
            }
        });
        view.setClipToOutline(true);
    }

    /** Grows the area that takes the view's touches by the given pixels on each side. */
    public static void expandTouchArea(View view, int extra) {
        expandTouchArea(view, extra, extra, extra, extra);
    }

    /** Grows the area that takes the view's touches by the given pixels on each side. */
    public static void expandTouchArea(final View view, final int left, final int top, final int right, final int bottom) {
        if (view == null) {
            return;
        }
        final ViewParent parent = view.getParent();
        if (!(parent instanceof View)) {
            return;
        }
        ((View) parent).post(new Runnable() {
            @Override
            public void run() {
                Rect bounds = new Rect();
                view.getHitRect(bounds);
                bounds.left -= left;
                bounds.top -= top;
                bounds.right += right;
                bounds.bottom += bottom;
                ((View) parent).setTouchDelegate(new TouchDelegate(bounds, view));
            }
        });
    }

    public static void expandClickArea(View view, int extra) {
        expandTouchArea(view, extra);
    }

    public static void removeGlobalLayoutListener(View view, ViewTreeObserver.OnGlobalLayoutListener listener) {
        if (view != null) {
            view.getViewTreeObserver().removeOnGlobalLayoutListener(listener);
        }
    }

    public static void removeOnGlobalLayoutListener(View view, ViewTreeObserver.OnGlobalLayoutListener listener) {
        removeGlobalLayoutListener(view, listener);
    }
}
