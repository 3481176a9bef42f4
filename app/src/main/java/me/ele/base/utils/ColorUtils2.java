/*
 * Converts hex color strings to ARGB ints and scales alpha. Strings are first checked against a
 * six-or-eight-digit hex pattern with an optional leading #, so invalid input returns a fallback
 * color instead of throwing. The string-based alpha helper reuses that parsing path.
 */
package me.ele.base.utils;

import android.graphics.Color;
import android.text.TextUtils;

import androidx.annotation.ColorInt;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import me.ele.base.DebugConfig;

/**
 * 处理颜色值，包括转换、校验等
 */
public class ColorUtils2 {
    /**
     * When AndroidInstantRuntime.support accepts this hook for a method's id, that method passes
     * its arguments to ipc$dispatch and returns that result, skipping its own body; the same guard
     * heads the other methods below.
     */
    private static transient IpChange $ipChange;

    /**
     * Fallback used by parseColor for null, empty or malformed input.
     */
    private static final int DEFAULT_COLOR = Color.parseColor("#333333");

    /**
     * 校验颜色值的正则表达式
     */
    private static final Pattern HEX_COLOR_PATTERN = Pattern.compile("^#?([A-Fa-f0-9]{6}|[A-Fa-f0-9]{8})$");

    protected ColorUtils2() {
    }

    /**
     * 解析颜色代码，将其转换为 {@code int}，缺少 "#" 时自动添加<br/>
     * 如果传入的字符串为空、{@code null} 或者不合法，则返回 #333333<br/>
     * 如果需要自定义默认值，请使用 {@link #parseColorOrDefault(String, int)}
     *
     * @param colorString 颜色代码
     * @return 对应的颜色
     */
    @ColorInt
    public static int parseColor(String colorString) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "70468")) {
            return (Integer) change.ipc$dispatch("70468", new Object[]{colorString});
        }
        return parseColorOrDefault(colorString, DEFAULT_COLOR);
    }

    /**
     * 解析颜色代码和颜色名称，将其转换为 {@code int}
     * 如果传入的字符串不合法或者为 {@code null}，则返回默认值
     *
     * @param colorString  可用的颜色字符串，null 或者空字符串、表示颜色的字符串不规范等返回默认颜色
     * @param defaultColor 默认颜色值
     * @return 对应的颜色
     */
    @ColorInt
    public static int parseColorOrDefault(String colorString, int defaultColor) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "70471")) {
            return (Integer) change.ipc$dispatch("70471", new Object[]{colorString, defaultColor});
        }
        // Null, empty and named colors such as red all fail the hex pattern, so only hex codes
        // reach Color.parseColor.
        if (!isValidColor(colorString)) {
            return defaultColor;
        }

        // Color.parseColor needs the leading #, e.g. ff0000 becomes #ff0000; eight digits are read
        // alpha first, so 80ff0000 is half-transparent red.
        String colorStr = colorString.startsWith("#") ? colorString : "#" + colorString;
        try {
            return Color.parseColor(colorStr);
        } catch (IllegalArgumentException e) {
            // Debug builds rethrow so the failure is noticed; release builds fall back to the
            // default.
            if (DebugConfig.isDebug) {
                throw e;
            }
            return defaultColor;
        }
    }

    /**
     * 用正则来判断给的字符串是否是可用的颜色代码
     * 可以带 # 或者不带 #，只支持 6 位或 8 位的十六进制颜色值
     *
     * @param colorString 颜色字符串
     * @return 是否是可用的颜色代码
     */
    public static boolean isValidColor(String colorString) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "70458")) {
            return (Boolean) change.ipc$dispatch("70458", new Object[]{colorString});
        }
        if (TextUtils.isEmpty(colorString)) {
            return false;
        }

        return matchesHexPattern(colorString);
    }

    /**
     * 使用正则表达式匹配是否是合法的颜色字符串
     *
     * @param colorString 颜色字符串
     * @return 是否合法的颜色字符串
     */
    private static boolean matchesHexPattern(String colorString) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "70466")) {
            return (Boolean) change.ipc$dispatch("70466", new Object[]{colorString});
        }
        Matcher matcher = HEX_COLOR_PATTERN.matcher(colorString);
        return matcher.matches();
    }

    /**
     * 修改颜色值透明度
     *
     * @param color 颜色
     * @param ratio 透明度比率
     * @return 透明度变化后的颜色值
     */
    public static int adjustAlpha(int color, float ratio) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "70440")) {
            return (Integer) change.ipc$dispatch("70440", new Object[]{color, ratio});
        }
        // Only alpha is scaled and rounded, e.g. alpha 255 with ratio 0.5 gives Math.round(127.5)
        // = 128, while red, green and blue are copied unchanged.
        return Color.argb(Math.round(Color.alpha(color) * ratio),
                Color.red(color),
                Color.green(color),
                Color.blue(color));
    }

    /**
     * 修改颜色值透明度
     *
     * @param colorString 颜色字符串
     * @param ratio       透明度比率
     * @return 透明度变化后的颜色值
     */
    public static int adjustAlpha(String colorString, float ratio) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "70451")) {
            return (Integer) change.ipc$dispatch("70451", new Object[]{colorString, ratio});
        }
        // An invalid string first becomes #333333 and is then scaled, so null with ratio 0.5
        // yields #333333 at alpha 128.
        return adjustAlpha(parseColor(colorString), ratio);
    }

}
