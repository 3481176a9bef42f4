/*
 * Converts dp to pixels and reads the screen size, using the display metrics of the application
 * context taken from AdapterManager.
 */
package me.ele.eleadapter.business.util;

import android.content.Context;

import me.ele.eleadapter.AdapterManager;

public class DisplayUtils2 {
    private static final float ROUND_OFFSET = 0.5f;
    /**
     * This is read once when the class loads, so AdapterManager must already hold its application
     * before any method here is first called.
     */
    private static final Context appContext = AdapterManager.getInstance().getApplication().getApplicationContext();

    private DisplayUtils2() {
    }

    public static int dpToPx(float dpValue) {
        // Adding 0.5 before the int cast rounds positive results to the nearest pixel: 10dp at
        // density 2.75 gives 27.5 + 0.5 = 28.
        return (int) (dpValue * appContext.getResources().getDisplayMetrics().density + ROUND_OFFSET);
    }

    public static int dpToPxRounded(float dpValue) {
        //正常的情况下，都是尽量保留一个相对比较“准”的像素值,所以这里用四舍五入
        return dpToPx(dpValue);
    }

    public static int getScreenWidth() {
        return appContext.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return appContext.getResources().getDisplayMetrics().heightPixels;
    }
}
