package me.ele.base.utils;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;

/** View helpers under the names some views use; see {@link ViewUtils}. Sizes are in pixels unless named dp. */
public class ViewUtils3 extends ViewUtils {

    protected ViewUtils3() {
    }

    public static void setBackgroundDrawable(View view, Drawable drawable) {
        setBackground(view, drawable);
    }

    /** Grows the view's touch area by the given pixels on each side. */
    public static void setTouchPadding(View view, int padding) {
        expandTouchArea(view, padding);
    }

    /** Grows the view's touch area by the given dp on each side. */
    public static void setTouchAreaDp(View view, int dp) {
        if (view != null) {
            expandTouchArea(view, Math.round(dp * view.getResources().getDisplayMetrics().density));
        }
    }

    /** Sets the padding in dp. */
    public static void setPaddingDp(View view, int left, int top, int right, int bottom) {
        if (view != null) {
            float density = view.getResources().getDisplayMetrics().density;
            view.setPadding(Math.round(left * density), Math.round(top * density),
                    Math.round(right * density), Math.round(bottom * density));
        }
    }

    public static void setViewWidth(View view, int width) {
        if (view != null && view.getLayoutParams() != null) {
            view.getLayoutParams().width = width;
            view.setLayoutParams(view.getLayoutParams());
        }
    }

    /** Sets the same margin on each side; a view whose layout has no margins is left as it is. */
    public static void setMargin(View view, int margin) {
        if (view != null && view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            params.setMargins(margin, margin, margin, margin);
            view.setLayoutParams(params);
        }
    }

    public static void setCornerRadius(View view, float radius) {
        setClipRadius(view, radius);
    }

    /** Sets the gradient's two colours and direction, and gives back the drawable to use. */
    public static GradientDrawable updateGradientColors(GradientDrawable drawable, int colorStart, int colorEnd,
            GradientDrawable.Orientation orientation) {
        if (drawable == null) {
            return new GradientDrawable(orientation, new int[]{colorStart, colorEnd});
        }
        drawable.mutate();
        drawable.setOrientation(orientation);
        drawable.setColors(new int[]{colorStart, colorEnd});
        return drawable;
    }
}
