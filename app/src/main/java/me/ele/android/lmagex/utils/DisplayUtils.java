package me.ele.android.lmagex.utils;

/** Screen sizes and dp conversions under the name some callers use; see {@link UiUtils}. */
public class DisplayUtils extends UiUtils {

    public static int dp2px(int dp) {
        return dpToPx(dp);
    }
}
