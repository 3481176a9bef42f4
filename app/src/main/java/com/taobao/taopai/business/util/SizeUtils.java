/*
 * Picks one width-height pair from a list: either the largest, or the one whose area is closest to
 * a target, optionally only among sizes whose aspect ratio is within 0.5% of a given ratio. The
 * guarded variants retry without the ratio filter when no size matches, so they return null only
 * when nothing qualifies at all.
 */
package com.taobao.taopai.business.util;

public class SizeUtils {
    public static int[] guardedGetLargestSizeByRatio(int[][] sizes, float ratio) {
        int[] result = getLargestSizeByRatio(sizes, ratio);

        if (null == result) {
            result  = getLargestSize(sizes);
        }

        return result;
    }

    public static int[] guardedGetClosestSizeByRatio(int[][] sizes, int[] target, float ratio) {
        int[] result = getClosestSizeByRatio(sizes, target, ratio);

        if (null == result) {
            result  = getClosestSize(sizes, target);
        }

        return result;
    }

    private static int[] getClosestSizeByRatio(int[][] sizes, int[] target, float ratio) {
        float bestScore = 0.0f;
        int[] best = null;
        int area = target[0] * target[1];

        for (int[] size : sizes) {
            if (ratio > 0 && !isSameRatio(size, ratio)) {
                continue;
            }

            int area2 = size[0] * size[1];
            // The score is the smaller area over the larger, and an exact match scores 1. For a
            // 1280x720 target, 960x540 scores 0.5625 and beats 1920x1080 at 0.444. On a tie, the
            // earlier size is kept.
            float s = ((area2 > area) ? (float) area / area2 : (float) area2 / area);
            if (s > bestScore) {
                best = size;
                bestScore = s;
            }
        }

        return best;
    }

    private static int[] getClosestSize(int[][] sizes, int[] target) {
        return getClosestSizeByRatio(sizes, target, 0.0f);
    }

    private static int[] getLargestSizeByRatio(int[][] sizes, float ratio) {
        int[] best = null;

        for (int[] size : sizes) {
            if (ratio > 0 && !isSameRatio(size, ratio)) {
                continue;
            }
            if ((null == best) || (size[0] * size[1] > best[0] * best[1])) {
                best = size;
            }
        }

        return best;
    }

    private static int[] getLargestSize(int[][] sizes) {
        return getLargestSizeByRatio(sizes, 0.0f);
    }

    public static boolean isSameRatio(int[] size, float ratio) {
        // Relative error of width/height against ratio: 1280x720 matches 16/9 exactly, while
        // 640x480 is off by 25% and is rejected. Inside this class it is only reached with ratio >
        // 0.
        float s = Math.abs((float) size[0] / size[1] - ratio) / ratio;
        return s < 0.005f;
    }
}
