/*
 * Sends one AlscPayDuration event to APFAnswers per call, at Error level and with no extras map.
 * The duration is the only measure, and payOptionCode and result are the dimensions.
 */
package me.ele.epay.impl.monitor;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.HashMap;

import me.ele.wp.apfanswers.APFAnswers;
import me.ele.wp.apfanswers.event.LogLevel2;

public class PayDurationMonitor {
    private static transient IpChange $ipChange;
    public static final String monitorName = "AlscPayMonitor";
    public static final String durationEventName = "AlscPayDuration";

    /**
     * Arguments are passed through unchanged: there is no "UNKNOWN" substitution and no try/catch,
     * so null strings are stored as null and a tracker exception reaches the caller.
     */
    public static void recordPayDuration(String payOptionCode, String result, long duration) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "33754")) {
            change.ipc$dispatch("33754", new Object[]{payOptionCode, result, duration});
            return;
        }
        // Each double-brace map is an anonymous HashMap subclass that captures the arguments, and
        // duration is autoboxed to a Long.
        APFAnswers.getInstance().trackWebImageWithBuilder(durationEventName,
                new HashMap<String, Number>() {{
                    put("duration", duration);
                }},
                new HashMap<String, String>() {{
                    put("payOptionCode", payOptionCode);
                    put("result", result);
                }},
                null,
                monitorName,
                LogLevel2.Error
        );
    }
}
