/*
 * Defines aspect-ratio flags as distinct powers of two (NONE is 0) and maps each flag to its
 * width:height pair.
 */
package com.taobao.taopai.business.bean.record;

/**
 * 宽高比
 */

public class VideoRatio {

    public static final int VIDEO_RATIO_NONE = 0;// 没有比率限制
    public static final int VIDEO_RATIO_9_16 = 1;
    public static final int VIDEO_RATIO_1_1 = 2;
    public static final int VIDEO_RATIO_16_9 = 4;
    public static final int VIDEO_RATIO_3_4 = 8;
    /**
     * getRatioNum returns these arrays themselves, so writing into a returned array changes it for
     * all callers.
     */
    public static int[] VIDEO_RATIO_9_16_NUM = new int[]{9, 16};
    public static int[] VIDEO_RATIO_1_1_NUM = new int[]{1, 1};
    public static int[] VIDEO_RATIO_16_9_NUM = new int[]{16, 9};
    public static int[] VIDEO_RATIO_3_4_NUM = new int[]{3, 4};

    /**
     * Builds a new array on each call, omitting NONE, in the order 9:16, 1:1, 16:9, 3:4.
     */
    public static int[] getVideoRatioArray() {
        int[] array = new int[]{VIDEO_RATIO_9_16, VIDEO_RATIO_1_1, VIDEO_RATIO_16_9, VIDEO_RATIO_3_4};
        return array;
    }


    /**
     * Matches single flags only, so NONE, unknown values or combined flags such as 1|2=3 return
     * null.
     */
    public static int[] getRatioNum(int scope) {
        switch (scope) {
            case VIDEO_RATIO_9_16:
                return VIDEO_RATIO_9_16_NUM;
            case VIDEO_RATIO_1_1:
                return VIDEO_RATIO_1_1_NUM;
            case VIDEO_RATIO_16_9:
                return VIDEO_RATIO_16_9_NUM;
            case VIDEO_RATIO_3_4:
                return VIDEO_RATIO_3_4_NUM;
        }
        return null;
    }

    // Maps a composer ratio index (0-3) to a ratio flag; unknown indexes fall back to 9:16.
    public static int getRealScope(int composerRatioScope) {
        switch (composerRatioScope) {
            case 0:
                return VIDEO_RATIO_9_16;
            case 1:
                return VIDEO_RATIO_1_1;
            case 2:
                return VIDEO_RATIO_16_9;
            case 3:
                return VIDEO_RATIO_3_4;
        }
        return VIDEO_RATIO_9_16;
    }
}
