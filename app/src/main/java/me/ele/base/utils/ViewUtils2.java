/*
 * Null-tolerant helpers for views and for parsing values. Each one returns quietly when the view
 * is null, and parse failures give a default value instead of an exception. View lookups and
 * number parsing log failures at verbose level, while color parsing prints the stack trace.
 */
package me.ele.base.utils;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import me.ele.base.log.LogUtil2;

public class ViewUtils2 {

    private static final String TAG = "bf";

    private static final String EMPTY_STRING = "";

    /**
     * Returns null for a null root or when findViewById throws. The result is cast unchecked to
     * the type the caller expects, so a wrong type surfaces as a ClassCastException at the call
     * site.
     */
    public static <V extends View> V findView(@Nullable View view, @IdRes int id) {
        if (view == null) {
            return null;
        }
        try {
            return view.findViewById(id);
        } catch (Exception fe) {
            LogUtil2.verbose(TAG, fe.getMessage());
            return null;
        }

    }

    /**
     * Null or empty text leaves the view's current text as it is instead of clearing it.
     */
    public static void setTextSafely(@Nullable TextView textView, @Nullable String text) {
        if (textView == null || TextUtils.isEmpty(text)) {
            return;
        }

        if (TextUtils.isEmpty(text)) {
            textView.setText(EMPTY_STRING);
        } else {
            textView.setText(text);
        }
    }

    /**
     * Returns defaultColor when Color.parseColor rejects the string, e.g. "red1" or null, while
     * "#FF0000" parses normally.
     */
    public static int parseColorSafely(@Nullable String colorBrief, @ColorInt int defaultColor) {
        int color = defaultColor;
        try {
            color = Color.parseColor(colorBrief);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return color;
    }

    public static void setImageResourceSafely(@Nullable ImageView imageView, @DrawableRes int resId) {
        if (imageView == null) {
            return;
        }
        imageView.setImageResource(resId);
    }

    public static void setTextColorSafely(@Nullable TextView textView, @ColorInt int color) {
        if (textView == null) {
            return;
        }
        textView.setTextColor(color);
    }

    public static void setBackgroundSafely(@Nullable View view, @NonNull Drawable background) {
        if (view == null) {
            return;
        }
        // setBackground exists only from API 16 (JELLY_BEAN), so older devices use the deprecated
        // setBackgroundDrawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            view.setBackground(background);
        } else {
            view.setBackgroundDrawable(background);
        }
    }

    /**
     * Null, empty, decimal or out-of-range input all give 0, so 0 cannot be told apart from a
     * failed parse. For example, "12" gives 12 and "1.5" gives 0.
     */
    public static long parseLongSafely(@Nullable String stringValue) {
        try {
            return Long.parseLong(stringValue);
        } catch (Exception fe) {
            LogUtil2.verbose(TAG, fe.getMessage());
            return 0;
        }
    }

    /**
     * Returns 0 for null or unparsable input. Double.parseDouble also accepts forms such as "1e3",
     * which gives 1000.0, and "NaN".
     */
    public static double parseDoubleSafely(@Nullable String stringValue) {
        try {
            return Double.parseDouble(stringValue);
        } catch (Exception fe) {
            LogUtil2.verbose(TAG, fe.getMessage());
            return 0;
        }
    }

    /**
     * Unchecked cast: a type mismatch is not caught here and fails only where the caller uses the
     * result.
     */
    @Nullable
    public static <Expect, Target> Expect cast(@Nullable Target target) {
        return target == null ? null : (Expect) target;
    }

    /** Grows the area that takes the view's touches by the given pixels on each side. */
    public static void expandTouchArea(View view, int extra) {
        ViewUtils.expandTouchArea(view, extra);
    }
}
