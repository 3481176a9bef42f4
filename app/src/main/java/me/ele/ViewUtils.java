package me.ele;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/** View helpers under the names some views use; see {@link me.ele.base.utils.ViewUtils}. */
public class ViewUtils extends me.ele.base.utils.ViewUtils {

    protected ViewUtils() {
    }

    public static void show(View... views) {
        for (View view : views) {
            setVisible(view, true);
        }
    }

    public static void hide(View... views) {
        for (View view : views) {
            setVisible(view, false);
        }
    }

    public static void showView(View view) {
        show(view);
    }

    public static void hideView(View view) {
        hide(view);
    }

    /** Hides the view without keeping its space. */
    public static void collapseView(View view) {
        hide(view);
    }

    /** Shows the view, or hides it without keeping its space. */
    public static void setVisible(View view, boolean visible) {
        if (view != null) {
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /** Whether the view is attached, visible and so are all its parents. */
    public static boolean isShowing(View view) {
        return view != null && view.isShown();
    }

    public static boolean isAttached(View view) {
        return view != null && view.isAttachedToWindow();
    }

    public static Context getContext(View view) {
        return view == null ? null : view.getContext();
    }

    /** Sets the layout width and height in pixels, or MATCH_PARENT (-1) and WRAP_CONTENT (-2). */
    public static void setLayoutSize(View view, int width, int height) {
        if (view == null) {
            return;
        }
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params == null) {
            view.setLayoutParams(new ViewGroup.LayoutParams(width, height));
        } else {
            params.width = width;
            params.height = height;
            view.setLayoutParams(params);
        }
    }

    /** Sets the margins in pixels; a view whose layout has no margins is left as it is. */
    public static void setMargins(View view, int left, int top, int right, int bottom) {
        if (view != null && view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            params.setMargins(left, top, right, bottom);
            view.setLayoutParams(params);
        }
    }

    /** Clips the view to rounded corners of the given radius in pixels. */
    public static void setRadius(View view, float radius) {
        setClipRadius(view, radius);
    }
}
