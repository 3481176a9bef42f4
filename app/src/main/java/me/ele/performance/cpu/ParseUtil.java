/*
 * Static helpers that turn loosely typed values into String, long, float, int or boolean. They
 * return the caller's default instead of throwing when input is null, empty or malformed, and
 * parse failures print their stack trace.
 */
package me.ele.performance.cpu;

import android.text.TextUtils;

public class ParseUtil {

    private ParseUtil() {
    }

    /**
     * Both branches end up with the object's text, so only null yields def.
     */
    public static String getSafeString(Object obj, String def) {
        if (obj instanceof String) {
            return String.valueOf(obj);
        }
        if (null != obj) {
            return obj.toString();
        }
        return def;
    }

    /**
     * A Long is unboxed directly, and anything else is stringified first: Integer 5 becomes "5"
     * and then 5L, while "5.0" fails to parse and returns def.
     */
    public static long parseLong(Object obj, long def) {
        if (obj instanceof Long) {
            return (Long) obj;
        }
        try {
            String safeString = getSafeString(obj, null);
            if (!TextUtils.isEmpty(safeString)) {
                return Long.parseLong(safeString);
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return def;
    }

    public static float parseFloat(String string, float def) {
        try {
            if (!TextUtils.isEmpty(string)) {
                return Float.parseFloat(string);
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return def;
    }

    /**
     * Non-Integer values go through toString to the String overload, so Long 7 yields 7, but Long
     * 3000000000 overflows int and yields def.
     */
    public static int parseInt(Object obj, int def) {
        if (obj instanceof Integer) {
            return (Integer) obj;
        }
        if (null == obj) {
            return def;
        }
        return parseInt(obj.toString(), def);
    }

    public static int parseInt(String string, int def) {
        try {
            if (!TextUtils.isEmpty(string)) {
                return Integer.parseInt(string);
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return def;
    }

    /**
     * Any string other than a case-insensitive "true", including "yes" or "1", gives false rather
     * than def; only null or empty text keeps def.
     */
    public static boolean parseBoolean(Object obj, boolean def) {
        boolean result = def;
        if (null == obj) {
            return result;
        }
        try {
            if (obj instanceof Boolean) {
                result = (Boolean) obj;
            } else if ((obj instanceof String) && !TextUtils.isEmpty((String) obj)) {
                result = Boolean.parseBoolean((String) obj);
            } else {
                String value = obj.toString();
                if (TextUtils.isEmpty(value)) {
                    result = def;
                } else {
                    result = Boolean.parseBoolean(value);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
