package me.ele.base.http.mtop.session;

/**
 * Cookie 状态判定 —— 根据 Cookie 清洗结果得出状态：
 * <ul>
 *   <li>清洗成功 → {@link CleanState#CLEAN}</li>
 *   <li>确认污染 → {@link CleanState#POLLUTED}</li>
 *   <li>其他情况 → {@link CleanState#UNKNOWN}</li>
 * </ul>
 */
public final class CookieStatusResolver {

    private CookieStatusResolver() {
        // no instances
    }

    /**
     * Cookie 清洗后的状态。
     */
    public enum CleanState {
        /**
         * 尚未清洗，或清洗结果无法确定
         */
        UNKNOWN,
        /**
         * 清洗成功
         */
        CLEAN,
        /**
         * 确认污染
         */
        POLLUTED,
    }

    /**
     * 根据清洗结果判定 Cookie 状态
     *
     * @param previousState 上一次状态（当前未使用）
     * @param cleanupOk     清洗是否成功
     * @param polluted      是否确认为污染
     * @return 清洗后的 Cookie 状态
     */
    public static CleanState resolveStatus(
            CleanState previousState,
            boolean cleanupOk,
            boolean polluted) {
        // cleanupOk takes priority, so both flags true gives CLEAN. previousState is never read,
        // and the result depends only on the two flags.
        if (cleanupOk) {
            return CleanState.CLEAN;
        }
        if (polluted) {
            return CleanState.POLLUTED;
        }
        return CleanState.UNKNOWN;
    }
}
