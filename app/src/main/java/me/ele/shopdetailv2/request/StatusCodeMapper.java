/*
 * Maps a raw response code to one of 0, 1 or 12 by its sign and its range.
 */
package me.ele.shopdetailv2.request;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class StatusCodeMapper {
    private static transient IpChange $ipChange;

    public static int mapStatusCode(int responseCode) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "2448")) {
            return ((Integer) ipChange.ipc$dispatch("2448", new Object[]{Integer.valueOf(responseCode)})).intValue();
        }
        // -200 is matched before the sign is dropped, so -200 gives 1 while 200 gives 0. Other
        // negative codes are negated: -429 becomes 429 and gives 12.
        if (responseCode == -200) {
            return 1;
        }
        int httpCode = responseCode;
        if (responseCode < 0) {
            // Integer.MIN_VALUE stays negative after negation, so it falls to the below-400 case
            // and gives 0.
            httpCode = -responseCode;
        }
        // Codes below 400 give 0 (302 gives 0). From 400 to 499, 429 gives 12, 400 and 432 give 0,
        // and the rest give 1. Codes of 500 and above give 1 (-503 gives 1).
        if (httpCode < 500) {
            if (httpCode >= 400) {
                if (httpCode == 429) {
                    return 12;
                }
                if (httpCode == 400) {
                    return 0;
                }
                if (httpCode == 432) {
                    return 0;
                }
                return 1;
            }
            return 0;
        }
        return 1;
    }
}
