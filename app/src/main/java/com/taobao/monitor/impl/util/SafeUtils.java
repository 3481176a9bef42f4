/*
 * Converts loosely typed values to a String or a long, falling back to a caller-supplied default
 * instead of throwing.
 */
package com.taobao.monitor.impl.util;

import android.text.TextUtils;

/**
 * 安全工具类
 */
public class SafeUtils {

    private SafeUtils() {}

    /**
     * 获取对象安全的字符串
     * @param value 原字符串
     * @param defaultValue 字符串的默认值
     * @return 最终字符串
     */
    public static String getSafeString(Object value, String defaultValue) {
        if (value instanceof String) {
            return (String) value;
        }
        if (value != null) {
            return value.toString();
        }

        return defaultValue;
    }

    /**
     * 获取Object的安全数值
     */
    public static long getSafeLong(Object value,long defaultValue){
        if(value instanceof Long){
            return (Long) value;
        }
        try {
            // A null value becomes the default's text, so parsing it yields the default. An
            // Integer 5 becomes "5" and parses to 5, while text such as "12a" throws
            // NumberFormatException, which is caught below and also yields the default.
            String valueStr = getSafeString(value,String.valueOf(defaultValue));
            if(!TextUtils.isEmpty(valueStr)){
                return Long.parseLong(valueStr);
            }
        }catch (Exception e){
            // 无法解析时返回默认值
        }
        return defaultValue;
    }
}
