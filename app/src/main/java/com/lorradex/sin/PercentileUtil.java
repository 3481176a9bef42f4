/*
 * Numeric helpers for nearest-rank percentiles over an ascending list and for clamping a value to
 * bounds.
 */
package com.lorradex.sin;

import java.util.List;

/**
 * 百分位计算工具类
 */
@com.lorradex.zs.VersionInfo({0, 1, 255, 39})
public final class PercentileUtil {

    /**
     * 已排序列表的百分位点，percentile（如 99 表示 P99）。
     * 列表需为升序；若未排序需在调用前 Collections.sort。
     *
     * @param sorted     已升序列表
     * @param percentile 0-100，如 99
     * @return 百分位值，空列表返回 0
     */
    public static long percentile(List<Long> sorted, int percentile) {
        if (sorted == null || sorted.isEmpty()) return 0L;
        int p = Math.max(0, Math.min(100, percentile));
        int size = sorted.size();
        // For example, with size 10 and p 99, ceil(9.9) is 10, which minus 1 gives index 9, the
        // last element. With p 0, the result is -1, which the next line clamps to 0.
        int index = (int) Math.ceil(p / 100.0 * size) - 1;
        index = Math.max(0, Math.min(size - 1, index));
        return sorted.get(index);
    }

    /**
     * 按上下界裁剪；ceiling 不大于 0 时不限上界，下界优先
     */
    public static long clamp(long value, long floor, long ceiling) {
        // The ceiling is applied before the floor, so the floor wins on conflict. For example,
        // value 50, floor 20, ceiling 10 gives 10 and then 20.
        if (ceiling > 0 && value > ceiling) value = ceiling;
        if (value < floor) return floor;
        return value;
    }
}
