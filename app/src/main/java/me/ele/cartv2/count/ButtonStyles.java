/*
 * Builds state-dependent backgrounds and text colors for count buttons from optional color
 * strings, falling back to fixed defaults when a string is null or fails to parse. The drawable
 * and the color list map the same three states in the same order: disabled, enabled but not
 * selected, and selected. The selected background comes from createBackgroundDrawable, and text
 * alpha is clamped through applyAlpha.
 */
package me.ele.cartv2.count;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import me.ele.R;
import me.ele.base.utils.ScreenUtils2;

public class ButtonStyles {

    @NonNull
    public static Drawable createStateDrawable(Context context, String picColor) {
        StateListDrawable stateListDrawable = new StateListDrawable();
        // StateListDrawable uses the first entry that matches, so the disabled entry must come
        // first; a button that is both disabled and selected shows the disabled drawable.
        stateListDrawable.addState(new int[]{-android.R.attr.state_enabled}, context.getResources().getDrawable(R.drawable.bg_disable_repeat));
        stateListDrawable.addState(new int[]{-android.R.attr.state_selected}, context.getResources().getDrawable(R.drawable.bg_rect_radius_6dp));
        stateListDrawable.addState(new int[]{android.R.attr.state_selected}, createBackgroundDrawable(picColor));
        return stateListDrawable;
    }

    @NonNull
    public static ColorStateList createColorStateList(@Nullable String color) {
        return createTextColorList(color, 1.0f, null);
    }

    @NonNull
    public static ColorStateList createTextColorList(@Nullable String color, float alpha, @Nullable String textColor) {
        // Colors pair with these states by index: disabled gets the grey, enabled-unselected gets
        // enableSelect, and selected gets normal.
        int[][] states = new int[][]{new int[]{-android.R.attr.state_enabled}, new int[]{-android.R.attr.state_selected}, new int[]{android.R.attr.state_selected}};
        int disable = Color.parseColor("#CCCCCC");
        int enableSelect = Color.parseColor("#191919");
        if (textColor != null) {
            try {
                enableSelect = Color.parseColor(textColor);
            } catch (Exception e) {
                enableSelect = Color.parseColor("#191919");
            }
        }
        int normal;
        if (color != null) {
            try {
                // Color.parseColor throws IllegalArgumentException on an unknown string, which is
                // caught here to fall back to the default blue.
                normal = applyAlpha(color, alpha);
            } catch (Exception e) {
                normal = applyAlpha("#02B6FD", alpha);
            }
        } else {
            normal = applyAlpha("#02B6FD", alpha);
        }
        int[] colors = new int[]{disable, enableSelect, normal};

        ColorStateList list = new ColorStateList(states, colors);
        return list;
    }

    public static int applyAlpha(String color, float alpha) {
        if (alpha <= 0) {
            alpha = 1;
        }

        if (alpha > 1) {
            alpha = 1;
        }

        int intColor = Color.parseColor(color);

        int alphaInt = (int) (alpha * 255f);
        int red = Color.red(intColor);
        int green = Color.green(intColor);
        int blue = Color.blue(intColor);
        return Color.argb(alphaInt, red, green, blue);
    }

    @NonNull
    public static Drawable createBackgroundDrawable(@Nullable String picColor) {
        int strokeColor = Color.parseColor("#00C8FF");
        int backColor = Color.parseColor("#66E6F8FF");
        if (picColor != null) {
            try {
                strokeColor = Color.parseColor(picColor);
                // The background keeps the stroke's RGB at alpha 15 out of 255, giving a faint
                // tint of the given color.
                backColor = Color.argb(15, Color.red(strokeColor), Color.green(strokeColor), Color.blue(strokeColor));
            } catch (Exception e) {
                backColor = Color.parseColor("#66E6F8FF");
                strokeColor = Color.parseColor("#00C8FF");
            }
        }

        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setColor(backColor);
        drawable.setCornerRadius(ScreenUtils2.dp2px(6.0F));
        float strokeWidth = ScreenUtils2.dp2px(1.0F);
        // The pixel width is truncated to an int, so a fractional width such as 2.75 px becomes 2.
        drawable.setStroke((int) strokeWidth, strokeColor);
        return drawable;
    }
}
