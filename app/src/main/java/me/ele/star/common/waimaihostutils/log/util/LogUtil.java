package me.ele.star.common.waimaihostutils.log.util;

/**
 * Text of a logged value: "null" for null, the element list for an array (through ArrayUtil, so
 * nested arrays are written out too), otherwise the value's own toString.
 */
public class LogUtil {

    private LogUtil() {
    }

    public static String objectToString(Object obj) {
        if (obj == null) {
            return "null";
        }
        if (obj.getClass().isArray()) {
            return String.valueOf(ArrayUtil.arrayToString(obj).second);
        }
        return obj.toString();
    }
}
