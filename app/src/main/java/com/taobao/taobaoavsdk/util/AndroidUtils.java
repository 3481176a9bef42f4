package com.taobao.taobaoavsdk.util;

/**
 * Small helpers of the player SDK: lenient parsing of config values and an id for log lines.
 */
public class AndroidUtils {

    /** The number in the text, or 0 when it holds none. */
    public static int parseInt(String value) {
        if (value == null) {
            return 0;
        }
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** True only for "true", in any case. */
    public static boolean parseBoolean(String value) {
        return value != null && Boolean.parseBoolean(value.trim());
    }

    /** The object's simple class name and identity hash, such as "TaobaoMediaPlayer@1b2c3d"; "" for null. */
    public static String getClassID(Object obj) {
        if (obj == null) {
            return "";
        }
        return obj.getClass().getSimpleName() + "@" + Integer.toHexString(System.identityHashCode(obj));
    }
}
