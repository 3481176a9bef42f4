/*
 * Formats remaining milliseconds as countdown text and computes the delay to the next whole second
 * used for per-second ticking.
 */
package me.ele.pay.ui.log;

/**
 * 时间格式化工具类。
 */
public class TimeFormatter {

    private static final long MILLIS_PER_SECOND = 1000L;

    private TimeFormatter() {
    }

    /**
     * 格式化成`5:09`或`1:05:09`的倒计时时间
     */
    public static String formatCountdown(long millis) {
        // Rounds up to whole seconds, so 1 ms shows 0:01 and 3,600,000 ms reaches 60 minutes and
        // shows 1:00:00.
        long seconds = (millis + 999) / MILLIS_PER_SECOND;
        long minutes = seconds / 60;
        if (minutes >= 60) {
            return String.format("%d:%02d:%02d", minutes / 60, minutes % 60, seconds % 60);
        }

        return String.format("%d:%02d", minutes, seconds % 60);
    }

    /**
     * 格式化成`05:09`或`1:05:09`的倒计时时间，不足一小时时分钟补足两位。
     */
    public static String formatCountdownPadded(long millis) {
        long seconds = (millis + 999) / MILLIS_PER_SECOND;
        long minutes = seconds / 60;
        if (minutes >= 60) {
            return String.format("%d:%02d:%02d", minutes / 60, minutes % 60, seconds % 60);
        } else {
            return String.format("%02d:%02d", minutes, seconds % 60);
        }
    }

    /**
     * @return 距离下一个整秒的毫秒数
     */
    public static long millisUntilNextSecond(long millis) {
        // For non-negative input the result lies from 1 to 1000. An exact second gives a full
        // 1000, and 12,250 gives 750.
        return MILLIS_PER_SECOND - (millis % MILLIS_PER_SECOND);
    }

}
