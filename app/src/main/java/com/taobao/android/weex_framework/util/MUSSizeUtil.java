/*
 * Converts size values from attributes into device pixels or into rpx, a unit where 750 rpx span
 * the full screen width. String values are parsed by suffix: "rpx" and bare numbers count as rpx,
 * "px" is scaled by screen density, and "rem" is multiplied by a factor and then treated as rpx.
 * MUSValue input is sent to the numeric or string path by its type code. Most conversions read
 * screen width and density from MUSEnvironment.sApp, so that must be set before they are called;
 * the dp helpers use the Context passed in instead.
 */
package com.taobao.android.weex_framework.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.android.weex_framework.MUSEnvironment;
import com.taobao.android.weex_framework.MUSValue;

/**
 * 尺寸解析的工具类，把各种定制单位统一转成像素
 */

public class MUSSizeUtil {

    /**
     * Scales by screen width over 750: with a 1080-pixel-wide screen, 375 rpx gives 375 * 1080 /
     * 750 = 540 pixels.
     */
    public static float attrIntRpxToPixel(int rpx) {
        int width = MUSViewUtil.getScreenWidth(MUSEnvironment.sApp);
        // The cast applies to rpx before the multiply, so the product is computed in float and not
        // in int.
        return (float) rpx * width / 750;
    }

    public static float attrIntRpxToPixel(Integer rpx) {
        if (rpx == null) {
            throw new IllegalArgumentException("Attr null");
        }
        return attrIntRpxToPixel(rpx.intValue());
    }

    public static float attrFloatRpxToPixel(float rpx) {
        int width = MUSViewUtil.getScreenWidth(MUSEnvironment.sApp);
        return rpx * width / 750;
    }

    public static float attrFloatRpxToPixel(Float rpx) {
        if (rpx == null) {
            throw new IllegalArgumentException("Attr null");
        }
        return attrFloatRpxToPixel(rpx.floatValue());
    }

    /**
     * string 支持的后缀：rpx，px，rem
     * 1 - 默认是 rpx, 如值 1234
     * 2 - px单位, 支持浮点型, 如值 12.0px
     * 3 - rem单位, 支持浮点型, 如值 32.0rem
     */
    public static float attrStringToPixel(@Nullable String value) {
        return attrStringToPixel(value, 1.0f);
    }

    /**
     * parentPadding only affects the rem branch, where it multiplies the rem number before the rpx
     * scaling.
     */
    public static float attrStringToPixel(@Nullable String value, float parentPadding) {
        if (TextUtils.isEmpty(value)) {
            throw new IllegalArgumentException("value is empty or null");
        }

        int length = value.length();
        // Strings of one or two characters skip the suffix checks and are parsed as bare rpx
        // numbers.
        if (length > 2) {
            char suffix = value.charAt(length - 1);
            char suffix2 = value.charAt(length - 2);
            if (suffix == 'x' && suffix2 == 'p') {
                // A "px" ending preceded by 'r' means rpx, so three characters are stripped and
                // the rest is scaled by width.
                if (length > 3 && value.charAt(length - 3) == 'r') {
                    return parseSimpleFloat(value.substring(0, length - 3));
                } else {
                    // Plain px is scaled by density: "12.0px" at density 3 gives 36.0 pixels.
                    float pixel = Float.parseFloat(value.substring(0, length - 2));
                    return pixel * MUSViewUtil.getScreenDensity(MUSEnvironment.sApp);
                }
            } else if (suffix == 'm' && suffix2 == 'e' && length > 3) {
                return attrFloatRpxToPixel(getRemFromValue(value) * parentPadding);
            } else {
                return parseSimpleFloat(value);
            }
        } else {
            return parseSimpleFloat(value);
        }
    }

    public static float attrStringToRpx(@Nullable String value) {
        return attrStringToRpx(value, 1.0f);
    }

    /**
     * Same suffix rules as attrStringToPixel, but the result stays in rpx: rpx and bare numbers
     * come back unscaled.
     */
    public static float attrStringToRpx(@Nullable String value, float parentPadding) {
        if (TextUtils.isEmpty(value)) {
            throw new IllegalArgumentException("value is empty or null");
        }

        int length = value.length();
        if (length > 2) {
            char suffix = value.charAt(length - 1);
            char suffix2 = value.charAt(length - 2);
            if (suffix == 'x' && suffix2 == 'p') {
                if (length > 3 && value.charAt(length - 3) == 'r') {
                    return Float.parseFloat(value.substring(0, length - 3));
                } else {
                    float pixel = Float.parseFloat(value.substring(0, length - 2));
                    int screenWidth = MUSViewUtil.getScreenWidth(MUSEnvironment.sApp);
                    float density = MUSViewUtil.getScreenDensity(MUSEnvironment.sApp);
                    // Inverse of the pixel path: 10px at density 3 on a 1080-wide screen gives 750
                    // * 30 / 1080, about 20.83 rpx.
                    return 750f * pixel * density / screenWidth;
                }
            } else if (suffix == 'm' && suffix2 == 'e' && length > 3) {
                return getRemFromValue(value) * parentPadding;
            } else {
                return Float.parseFloat(value);
            }
        } else {
            return Float.parseFloat(value);
        }
    }

    private static float getRemFromValue(String value) {
        return Float.parseFloat(value.substring(0, value.length() - 3));
    }

    @SuppressLint("SwitchIntDef")
    public static float attrMUSValueToPixel(@Nullable MUSValue value) {
        return attrMUSValueToPixel(value, 1.0f);
    }

    @SuppressLint("SwitchIntDef")
    public static float attrMUSValueToPixel(@Nullable MUSValue value, float parentPadding) {
        if (value == null) {
            throw new IllegalArgumentException("value is null");
        }
        float pixel = 0;
        // Type codes 2 and 3 are read as numeric rpx, code 4 goes through the string parser, and
        // any other code throws.
        switch (value.getType()) {
            case 2:
            case 3:
                pixel = attrFloatRpxToPixel(value.convertToFloat());
                break;
            case 4:
                pixel = attrStringToPixel(value.getStringValue(), parentPadding);
                break;
            default:
                throw new IllegalArgumentException("Float can't parse from attr value type: " + value.toString());
        }
        return pixel;
    }

    private static float parseSimpleFloat(@NonNull String value) {
        return attrFloatRpxToPixel(Float.parseFloat(value));
    }

    public static float px2dipf(Context context, int pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Divides by display density: 90 pixels at density 3 gives 30 dp.
        return pxValue / scale;
    }

    /**
     * @return the dipvalue
     */
    public static float pxf2dipf(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return pxValue / scale;
    }

    public static float dpToPX(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return dpValue * scale;
    }

    public static float dpToRpx(Context context, float dpValue) {
        int width = MUSViewUtil.getScreenWidth(context);
        float density = MUSViewUtil.getScreenDensity(context);
        // Converts dp to pixels and then to rpx, using the given Context rather than
        // MUSEnvironment.sApp.
        return 750f * dpValue * density / width;
    }
}
