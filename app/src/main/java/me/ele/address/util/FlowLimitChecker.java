package me.ele.address.util;

/**
 * Tells whether a failed address request was turned away by the server's flow limit, so the page
 * can ask the user to retry later instead of showing the raw error.
 */
public final class FlowLimitChecker {

    private FlowLimitChecker() {
    }

    /**
     * True for the HTTP codes 419 and 420 and for a return code naming a flow or traffic limit,
     * such as "FAIL_SYS_TRAFFIC_LIMIT" or "FAIL_SYS_FLOWLIMIT".
     */
    public static boolean isFlowLimit(int httpCode, String retCode) {
        if (httpCode == 419 || httpCode == 420) {
            return true;
        }
        return retCode != null && (retCode.contains("FLOWLIMIT") || retCode.contains("TRAFFIC_LIMIT"));
    }
}
