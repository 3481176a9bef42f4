/*
 * Turns an HTTP status, which may arrive negated, into 1, 12 or 0, with a few client statuses
 * singled out.
 */
package me.ele.shopdetailv2.request;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class HttpStatusMapper {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(2035436581);
    }

    /**
     * Maps a (possibly negated) HTTP status code to an error code.
     */
    public static int toRetryCode(int code) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "2378")) {
            return (Integer) change.ipc$dispatch("2378", new Object[]{code});
        }
        // -200 is matched before the sign is dropped, so it gives 1, while a plain 200 falls
        // through to 0.
        if (code == -200) {
            return 1;
        }

        // Negative codes are mapped by magnitude, e.g. -503 becomes 503 and gives 1; in the 4xx
        // range 429 gives 12, 400 and 432 give 0, and others such as 404 give 1. Integer.MIN_VALUE
        // stays negative after negation and ends at 0.
        if (code < 0) {
            code = -code;
        }
        if (code >= 500) {
            return 1;
        } else if (code >= 400) {
            if (code == 429) {
                return 12;
            }
            if (code == 400) {
                return 0;
            }
            if (code == 432) {
                return 0;
            }
            return 1;
        }
        return 0;
    }
}
