/*
 * Snaps dimensions to the nearest half unit by doubling, rounding and halving; 80.0001 doubles to
 * 160.0002, rounds to 160, then halves to 80.0.
 */
package com.ralrolia.mist.mist_flutter.utils;

/**
 * 数值运算工具类
 */
public class MathUtil {

    private static float FIX_DIMEN_FACTOR = 2;

    /**
     * 修复精度，如 80.0001, 119.9999
     */
    public static float fixDimenPrecision(float num) {
        return rounded(FIX_DIMEN_FACTOR * num) / FIX_DIMEN_FACTOR;
    }

    public static double fixDimenPrecision(double num) {
        return rounded((float) (FIX_DIMEN_FACTOR * num)) / FIX_DIMEN_FACTOR;
    }

    /**
     * 返回一个浮点型四舍五入后最接近的整型
     *
     * @param num 原始数值
     * @return 四舍五入后最接近的整型
     */
    public static int rounded(float num) {
        // Adding 0.5 and truncating toward zero rounds to nearest for non-negative values; -1.2
        // gives 0.
        return (int) (0.5f + num);
    }
}
