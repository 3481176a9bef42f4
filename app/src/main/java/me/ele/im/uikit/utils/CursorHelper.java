package me.ele.im.uikit.utils;

import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.widget.TextView;

import me.ele.im.base.BrandColorManager;

/**
 * Gives an input field a text cursor in the brand colour. The platform lets an app set the
 * cursor drawable from Android 10 on; earlier versions keep the theme's cursor.
 */
public class CursorHelper {
    private static final int CURSOR_WIDTH_DP = 2;

    private CursorHelper() {
    }

    public static void setCursorDrawable(TextView input) {
        if (input == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return;
        }
        GradientDrawable cursor = new GradientDrawable();
        cursor.setShape(GradientDrawable.RECTANGLE);
        cursor.setColor(BrandColorManager.getInstance().getParsedBrandColor());
        int width = (int) (CURSOR_WIDTH_DP * input.getResources().getDisplayMetrics().density + 0.5f);
        cursor.setSize(width, (int) input.getTextSize());
        input.setTextCursorDrawable(cursor);
    }
}
