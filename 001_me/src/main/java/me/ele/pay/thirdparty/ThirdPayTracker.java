/*
 * Records the outcome of a third-party payment in two places: a "pay_sdk" track event and the pay
 * log, both built from the same field map. Failures are logged at error level and carry the
 * message under "error_msg". Successes are logged at info level and carry no message. Both maps
 * set "type" to "third_party" and "result" to "failure" or "success".
 */
package me.ele.pay.thirdparty;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.HashMap;
import java.util.Map;

import me.ele.pay.TrackEvent;
import me.ele.pay.network.PayLog;

public class ThirdPayTracker {
    private static transient /* synthetic */ IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-1634120399);
    }

    ThirdPayTracker() {
    }

    public static void trackFailure(String payMethod, String payInfo, String message) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "63039")) {
            ipChange.ipc$dispatch("63039", new Object[]{payMethod, payInfo, message});
            return;
        }
        // HashMap accepts null values, so a null payInfo or message is recorded as null rather
        // than rejected.
        Map<String, Object> dataMap = new HashMap<>();
        dataMap.put("type", "third_party");
        dataMap.put("pay_method", payMethod);
        dataMap.put("pay_info", payInfo);
        dataMap.put("error_msg", message);
        dataMap.put("result", "failure");
        // The same map goes to the event and then to the log, and nothing changes it in between,
        // so both records match.
        TrackEvent.track(new TrackEvent.Builder("pay_sdk", "1").withExtras(dataMap).build());
        PayLog.errorWithData("third_party_trackFail", dataMap);
    }

    public static void trackSuccess(String payMethod, String payInfo) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "63045")) {
            ipChange.ipc$dispatch("63045", new Object[]{payMethod, payInfo});
            return;
        }
        Map<String, Object> dataMap = new HashMap<>();
        dataMap.put("pay_method", payMethod);
        dataMap.put("pay_info", payInfo);
        dataMap.put("type", "third_party");
        dataMap.put("result", "success");
        TrackEvent.track(new TrackEvent.Builder("pay_sdk", "1").withExtras(dataMap).build());
        PayLog.infoWithData("third_party_trackSuccess", dataMap);
    }
}
