/*
 * Converts layout sizes between pixels, dp, and rpx, a unit that divides the screen width into 750
 * parts. Size values can be given as numbers or as strings with a unit suffix. The density and
 * screen width come from the context or from the MUS environment's application.
 */
package me.ele.newretail.muise.view.animation;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.taobao.android.weex_framework.MUSEnvironment;
import com.taobao.android.weex_framework.util.MUSViewUtil;

public class PixelUtil {

    public static float pxToDp(Context context, int pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return pxValue / scale;
    }

    public static float rpxToDp(Context context, float rpx) {
        return rpx * 750.0F * MUSViewUtil.getScreenDensity(context) / MUSViewUtil.getScreenWidth(context);
    }

    public static float dpToPx(Context context, float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // The added 0.5 rounds to nearest when the result is later cast to int; for example, 10 dp
        // at density 3 gives 30.5, which becomes 30.
        return dp * scale + 0.5f;
    }

    /**
     * A Number is treated as rpx: its integer part is converted and rounded up. For example, 100
     * on a 1080 px wide screen gives 144. Any other value goes through parseSize as a string, so
     * null becomes "null" and fails to parse.
     */
    public static int toPixels(Context context, Object width) {
        if (width instanceof Number) {
            return (int) Math.ceil(PixelUtil.rpxToPx(((Number) width).intValue()));
        }
        return (int) PixelUtil.parseSize(context, String.valueOf(width));
    }

    /**
     * Suffix rules: "rpx" scales by screen width, "px" is multiplied by the screen density, and an
     * "em" ending with more than three characters drops the last three characters and is treated
     * as rpx. Anything else, or a value of two characters or fewer, is read as dp. Empty or null
     * input throws IllegalArgumentException, and non-numeric text throws NumberFormatException.
     */
    public static float parseSize(Context context, String value) {
        if (TextUtils.isEmpty(value)) {
            throw new IllegalArgumentException("value is empty or null");
        } else if (value.length() > 2) {
            char last = value.charAt(value.length() - 1);
            char last2 = value.charAt(value.length() - 2);
            if (last == 'x' && last2 == 'p') {
                if (value.length() > 3 && value.charAt(value.length() - 3) == 'r') {
                    return parseRpxString(value.substring(0, value.length() - 3));
                } else {
                    return (float) Float.parseFloat(
                            value.substring(0, value.length() - 2)) * MUSViewUtil.getScreenDensity(MUSEnvironment.sApp);
                }
            } else if (last == 'm' && last2 == 'e' && value.length() > 3) {
                return (float) PixelUtil.rpxToPx(parseRem(value));
            } else {
                return parseDpString(context, value);
            }
        } else {
            return parseDpString(context, value);
        }
    }

    private static float parseDpString(Context context, String value) {
        return dpToPx(context, Float.parseFloat(value));
    }

    private static float parseRem(String value) {
        return Float.parseFloat(value.substring(0, value.length() - 3));
    }

    private static float parseRpxString(@NonNull String value) {
        return (float) rpxToPx(Float.parseFloat(value));
    }

    /**
     * For example, 375 rpx on a 1080 px wide screen gives 540 px.
     */
    public static float rpxToPx(float rpx) {
        return (rpx * (float) MUSViewUtil.getScreenWidth(
                MUSEnvironment.sApp) / 750.0F);
    }

}
