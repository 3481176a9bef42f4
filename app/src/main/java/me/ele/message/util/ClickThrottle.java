package me.ele.message.util;

/**
 * 通用点击限流器，用于防止用户连续快速点击
 */
public class ClickThrottle {

    /**
     * 最小点击间隔（毫秒）
     */
    private static final int MIN_INTERVAL_MS = 500;

    /**
     * 上次点击时间
     */
    private static long lastClickTime = 0L;

    /**
     * 判断当前点击是否被允许执行
     * <p>
     * 通过比较系统当前时间与上次点击时间的差值，决定是否处理本次点击事件。
     * 若未超过设定的最小间隔阈值，则返回 false，用于防止连续点击。
     * </p>
     *
     * @return true 表示点击有效，可以执行后续逻辑；false 表示点击过快，应被忽略或消费
     */
    public static boolean isClickAllowed() {
        // The time is recorded even for rejected clicks: taps at 0, 300 and 700 ms allow only the
        // first, since each gap is under 500.
        long currentTime = System.currentTimeMillis();
        boolean allowed = (currentTime - lastClickTime) >= MIN_INTERVAL_MS;
        lastClickTime = currentTime;
        return allowed;
    }
}
