package me.ele.service;

import android.graphics.Color;
import android.text.TextUtils;

import androidx.annotation.ColorInt;

import java.util.regex.Pattern;

/**
 * 颜色工具类
 * <p>
 * 提供安全的颜色解析和处理功能，支持无#号的hex颜色格式
 *
 */
public class ColorUtils2 {
    
    /**
     * 默认颜色（深灰色 #333333）
     */
    private static final int DEFAULT_COLOR = Color.parseColor("#333333");
    
    /**
     * Hex颜色格式的正则表达式
     * 匹配 6 位或 8 位 16 进制数字，可选 # 前缀
     */
    private static final Pattern HEX_COLOR_PATTERN = Pattern.compile("^#?([A-Fa-f0-9]{6}|[A-Fa-f0-9]{8})$");
    
    /**
     * 私有构造函数，防止实例化
     */
    private ColorUtils2() {
    }
    
    /**
     * 解析颜色字符串，使用默认颜色
     *
     * @param colorString 颜色字符串，支持 "#333333" 或 "333333" 格式
     * @return 颜色值，解析失败时返回默认颜色 #333333
     */
    @ColorInt
    public static int parseColor(String colorString) {
        return parseColor(colorString, DEFAULT_COLOR);
    }
    
    /**
     * 解析颜色字符串，失败时返回指定的默认颜色
     *
     * @param colorString 颜色字符串，支持 "#333333" 或 "333333" 格式
     * @param defaultColor 格式无效时返回的默认颜色
     * @return 颜色值，格式无效时返回指定的默认颜色
     */
    @ColorInt
    public static int parseColor(String colorString, int defaultColor) {
        // Validating first keeps null, empty and malformed input away from Color.parseColor;
        // three-digit forms such as "333" and colour names such as "red" fail the pattern and
        // return defaultColor.
        if (!isValidColor(colorString)) {
            return defaultColor;
        }
        
        // 规范化颜色字符串，确保有 # 前缀
        String normalizedColor = colorString;
        // Color.parseColor reads hex only after a leading '#', so "333333" becomes "#333333".
        if (!colorString.startsWith("#")) {
            normalizedColor = "#" + colorString;
        }
        
        // With ServiceConfig.strictMode set, the exception reaches the caller; otherwise
        // DEFAULT_COLOR is returned.
        try {
            return Color.parseColor(normalizedColor);
        } catch (IllegalArgumentException e) {
            // 解析失败时返回默认颜色
            // 严格模式下抛出异常
            if (ServiceConfig.strictMode) {
                throw e;
            } else {
                return DEFAULT_COLOR;
            }
        }
    }
    
    /**
     * 判断颜色字符串是否有效
     *
     * @param colorString 颜色字符串
     * @return true 如果是有效的颜色格式，false 否则
     */
    public static boolean isValidColor(String colorString) {
        // TextUtils.isEmpty covers both null and "", so the matcher never receives null.
        if (TextUtils.isEmpty(colorString)) {
            return false;
        }
        
        return matchesHexPattern(colorString);
    }
    
    /**
     * 检查字符串是否匹配 hex 颜色格式
     *
     * @param colorString 颜色字符串
     * @return true 如果匹配 hex 颜色格式，false 否则
     */
    private static boolean matchesHexPattern(String colorString) {
        // matches() must cover the whole string: six digits are RRGGBB and eight are AARRGGBB, as
        // Color.parseColor reads them.
        return HEX_COLOR_PATTERN.matcher(colorString).matches();
    }

    /**
     * 为颜色添加透明度
     *
     * @param color 颜色值
     * @param alpha 透明度系数 (0.0f - 1.0f)，与原透明度相乘
     * @return 添加了透明度的颜色值
     */
    public static int withAlpha(int color, float alpha) {
        // alpha multiplies the existing alpha and should stay within 0..1 so the result stays in
        // 0..255. Example: 0xFF333333 with 0.5f gives round(127.5) = 128.
        return Color.argb(
            Math.round(Color.alpha(color) * alpha),  // 将原透明度乘以新透明度系数
            Color.red(color),                        // 保持红色分量不变
            Color.green(color),                      // 保持绿色分量不变
            Color.blue(color)                        // 保持蓝色分量不变
        );
    }

    /**
     * 为颜色添加透明度（从字符串解析）
     *
     * @param colorString 颜色字符串，支持 "#333333" 或 "333333" 格式
     * @param alpha 透明度系数 (0.0f - 1.0f)，与原透明度相乘
     * @return 添加了透明度的颜色值，解析失败时使用默认颜色
     */
    public static int withAlpha(String colorString, float alpha) {
        // An unparseable string becomes #333333 before alpha is applied.
        return withAlpha(parseColor(colorString), alpha);
    }
}
