/*
 * String-to-number parsing that falls back to a default value instead of throwing, plus bit-field
 * extraction from long, int, short and byte values. The parse methods check for a null or empty
 * string first, then catch any parse exception and print its stack trace. The four sub methods all
 * delegate to one private subLong, passing the width of their type. That method builds a mask for
 * bits start through end minus one and shifts the selected field down to bit 0.
 */
package me.ele.star.common.waimaihostutils.utils;

import android.text.TextUtils;

/**
 * 类型工具类
 */
public final class TypeUtil {

    /**
     * These widths are the largest allowed end for each type in the private subLong.
     */
    public static final int BIT_COUNT_LONG = 64;

    public static final int BIT_COUNT_INT = 32;

    public static final int BIT_COUNT_SHORT = 16;

    public static final int BIT_COUNT_BYTE = 8;

    private TypeUtil() {

    }

    /**
     * 避免字符串null值
     *
     * @param strSrc 源字符串
     * @return 如果为null，则返回""
     */
    public static String avoidNull(String strSrc) {
        return strSrc == null ? "" : strSrc;
    }

    /**
     * If parsing fails, the result stays at defValue, and the clamp then applies to it as well.
     */
    private static int parseInt(String str, int defValue, int min, int max) {
        int result = defValue;
        try {
            result = Integer.parseInt(str);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (result < min) {
            result = min;
        } else if (result > max) {
            result = max;
        }
        return result;
    }

    /**
     * A null or empty string returns defValue without trying to parse it.
     */
    public static int parseInt(String str, int defValue) {
        if (TextUtils.isEmpty(str)) {
            return defValue;
        }
        return parseInt(str, defValue, Integer.MIN_VALUE,
                Integer.MAX_VALUE);
    }

    public static int parseInt(String str) {
        return parseInt(str, 0);
    }

    public static float parseFloat(String str) {
        return parseFloat(str, 0f);
    }

    /**
     * If parsing fails, the result is 0, not defValue, because result starts at 0.
     */
    public static float parseFloat(String str, float defValue) {
        if (TextUtils.isEmpty(str)) {
            return defValue;
        }
        float result = 0;
        try {
            result = Float.parseFloat(str);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static double parseDouble(String str) {
        return parseDouble(str, 0f);
    }

    public static double parseDouble(String str, double defValue) {
        if (TextUtils.isEmpty(str)) {
            return defValue;
        }
        double result = 0f;
        try {
            result = Double.parseDouble(str);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * There is no default overload here: a null, empty or unparsable string gives 0.
     */
    public static long parseLong(String str) {
        long result = 0;
        if (TextUtils.isEmpty(str)) {
            return result;
        }

        try {
            result = Long.parseLong(str);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }


    /**
     * 获取从start位到end位的子数据
     *
     * @param source 源数据
     * @param start  开始位
     * @param end    结束位
     * @return 子数据
     */
    public static long subLong(long source, int start, int end) {
        return subLong(source, start, end, BIT_COUNT_LONG);
    }

    /**
     * 获取从start位到end位的子数据
     *
     * @param source 源数据
     * @param start  开始位
     * @param end    结束位
     * @return 子数据
     */
    public static int subInt(int source, int start, int end) {
        // The int widens to a sign-extended long. Any bits above 32 fall outside the mask and are
        // cleared. The full 0..32 range returns the value unchanged, and casting it back restores
        // it.
        return (int) subLong(source, start, end, BIT_COUNT_INT);
    }

    /**
     * 获取从start位到end位的子数据
     *
     * @param source 源数据
     * @param start  开始位
     * @param end    结束位
     * @return 子数据
     */
    public static short subShort(short source, int start, int end) {
        return (short) subLong(source, start, end, BIT_COUNT_SHORT);
    }

    /**
     * 获取从start位到end位的子数据
     *
     * @param source 源数据
     * @param start  开始位
     * @param end    结束位
     * @return 子数据
     */
    public static byte subByte(byte source, int start, int end) {
        return (byte) subLong(source, start, end, BIT_COUNT_BYTE);
    }

    private static long subLong(long source, int start, int end, int bitCount) {
        // end is exclusive. start equal to end passes this check, builds an empty mask and returns
        // 0.
        if (start < 0 || end > bitCount || start > end) {
            throw new IndexOutOfBoundsException("start or end invalid");
        }

        // 全部位时直接返回源数据
        long longResult = source;
        if (start != 0 || end != bitCount) {
            long mask = 0;
            // For example, source 54 (110110), start 1, end 4 gives mask 1110. 54 & 14 is 6, and 6
            // >>> 1 is 3.
            for (int i = start; i < end; i++) {
                mask |= (1L << i);
            }
            // The unsigned shift keeps a field that ends at bit 63 from being sign-filled.
            longResult = (source & mask) >>> start;
        }
        return longResult;
    }
}
