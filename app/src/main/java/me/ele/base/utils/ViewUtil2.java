/*
 * Gives null-tolerant view helpers. Each method returns early or returns a fallback when the view
 * is null or the input cannot be used, so callers need no checks of their own. The parsing helpers
 * log the failure and return 0, 0d or the given default color.
 */
package me.ele.base.utils;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ViewUtil2 {
    private static final String TAG = ViewUtil2.class.getSimpleName();
    private static final String EMPTY = "";

    /**
     * 查找view，如果view为null，则返回null
     */
    @SuppressWarnings("unchecked")
    public static <V extends View> V findView(@Nullable View v, @IdRes int id) {
        if (v == null) {
            return null;
        }
        try {
            // The cast to V is unchecked, so a type mismatch throws ClassCastException at the
            // caller's assignment, outside this try.
            return (V) v.findViewById(id);
        } catch (Exception e) {
            Log.d(TAG, e.getMessage());
            return null;
        }
    }

    /**
     * 设置文本，如果view为null或文本为空则不做任何处理
     */
    public static void setText(@Nullable TextView tv, @Nullable String text) {
        // A null or empty text leaves the view unchanged, so any earlier text stays visible.
        if (tv == null || TextUtils.isEmpty(text)) {
            return;
        }

        if (TextUtils.isEmpty(text)) {
            tv.setText(EMPTY);
        } else {
            tv.setText(text);
        }
    }

    /**
     * 解析颜色值，如果失败，返回默认颜色值
     */
    public static int parseColor(@Nullable String v, @ColorInt int defColor) {
        int color = defColor;
        try {
            // Color.parseColor reads forms such as "#RRGGBB" or "#AARRGGBB"; a null or malformed
            // string such as "#zz" yields defColor.
            color = Color.parseColor(v);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return color;
    }

    public static void setImage(@Nullable ImageView iv, @DrawableRes int resId) {
        if (iv == null) {
            return;
        }
        iv.setImageResource(resId);
    }

    public static void setTextColor(@Nullable TextView tv, @ColorInt int color) {
        if (tv == null) {
            return;
        }
        tv.setTextColor(color);
    }

    @SuppressWarnings("deprecation")
    public static void setBackground(@Nullable View view, @NonNull Drawable background) {
        if (view == null) {
            return;
        }

        // setBackground exists only from API 16 (Jelly Bean); older devices use the deprecated
        // setBackgroundDrawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            view.setBackground(background);
        } else {
            view.setBackgroundDrawable(background);
        }
    }

    /**
     * 将string类型转换成long类型
     */
    public static long toLong(@Nullable String s) {
        try {
            // "12" gives 12, while "1.5", null or "" gives 0, so a result of 0 does not tell a
            // parse failure apart from a real "0".
            return Long.parseLong(s);
        } catch (Exception e) {
            Log.d(TAG, e.getMessage());
        }
        return 0;
    }

    /**
     * 将string类型转换成double类型
     */
    public static double toDouble(@Nullable String s) {
        try {
            return Double.parseDouble(s);
        } catch (Exception e) {
            Log.d(TAG, e.getMessage());
        }
        return 0d;
    }

    /**
     * 将对象转换成另外一个类
     */
    @Nullable
    public static <Expect, Target> Expect cast(@Nullable Target obj) {
        if (obj == null) {
            return null;
        }
        // Unchecked cast: a wrong Expect type fails with ClassCastException where the caller uses
        // the result, not here.
        return (Expect) obj;
    }

}
