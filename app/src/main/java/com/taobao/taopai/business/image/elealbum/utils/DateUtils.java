/*
 * Formats a millisecond duration as zero-padded minutes and seconds for display.
 */
package com.taobao.taopai.business.image.elealbum.utils;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * desc: 时间转换处理
 */

public class DateUtils {

    /**
     * 将时间毫秒数转换为 (分：秒) 的格式
     *
     * @param totalTime 转换的毫秒数
     * @return 转换完成后的 (分：秒)
     */
    public static String formatDurationTime(long totalTime) {
        // Seconds are total seconds minus whole minutes, so 125000 ms gives 2 minutes and
        // 125-120=5 seconds, or 02:05; minutes are not capped, so an hour shows as 60:00.
        String mis = String.format(Locale.getDefault(), "%02d:%02d", TimeUnit.MILLISECONDS.toMinutes(totalTime),
                TimeUnit.MILLISECONDS.toSeconds(totalTime) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(totalTime)));
        return mis;
    }
}
