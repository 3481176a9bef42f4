package me.ele.pay.ui.util;

public class TimeFormatUtil {

    private static final long MILLIS_PER_SECOND = 1000;

    private TimeFormatUtil() {

    }

    /**
     * 格式化时长。
     *
     * @param millis 要格式化的毫秒数
     *
     * @return 格式化后的字符串。（注：个位数时没有在前面补零）。如果时长大于或等于 60 分钟，
     * 格式为：{@code H:MM:SS}；如果时长小于 60 分钟，格式为：{@code M:SS}。
     */
    public static String formatDuration(long millis) {
        millis += 999; // when millis is less than 1000, round up to 1 second
        // Rounds up to whole seconds: 1,001 ms shows as 0:02, and 0 ms as 0:00.
        long seconds = millis / 1000;
        long minutes = seconds / 60;
        // Hours are not capped: 90,000,000 ms gives 25:00:00.
        if (minutes >= 60) {
            return String.format("%d:%02d:%02d", minutes / 60, minutes % 60, seconds % 60);
        } else {
            return String.format("%d:%02d", minutes, seconds % 60);
        }
    }

    /**
     * 格式化时长。
     *
     * @param millis 要格式化的毫秒数
     *
     * @return 格式化后的字符串。（注：分钟和秒个位数时在前面补零）。
     * 格式为：{@code H:MM:SS} 或 {@code MM:SS}。
     */
    public static String formatDurationPadded(long millis) {
        millis += 999; // when millis is less than 1000, round up to 1 second
        long seconds = millis / 1000;
        long minutes = seconds / 60;
        if (minutes >= 60) {
            return String.format("%d:%02d:%02d", minutes / 60, minutes % 60, seconds % 60);
        } else {
            // Unlike formatDuration, minutes are zero-padded: 65,000 ms gives 01:05.
            return String.format("%02d:%02d", minutes, seconds % 60);
        }
    }

    /**
     * 计算距离下一个秒钟还有多少毫秒。
     */
    public static long millisUntilNextSecond(long millis) {
        // 12,340 gives 660, and an exact second such as 13,000 gives a full 1000, never 0.
        return MILLIS_PER_SECOND - millis % MILLIS_PER_SECOND;
    }

}
