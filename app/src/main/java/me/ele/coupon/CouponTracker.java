/*
 * Records coupon-list metrics through APFAnswers. The public forward and track methods, and the
 * private sendEvent, each build tag and extra maps and pass them to sendCouponEvent.
 * sendCouponEvent turns the success flag into a numeric "success" metric, adds phase and subBiz
 * tags, and records the event under "coupon_list" at Info level. Every method first checks the
 * shared static $ipChange field; when support returns true, the arguments go to ipc$dispatch and
 * the method's own body is skipped.
 */
package me.ele.coupon;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.HashMap;
import java.util.Map;

import me.ele.wp.apfanswers.APFAnswers;
import me.ele.wp.apfanswers.event.LogLevel2;

public class CouponTracker {
    private static transient IpChange $ipChange;

    public static void forward(String subBiz) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28814")) {
            ipChange.ipc$dispatch("28814", new Object[]{subBiz});
            return;
        }
        // Always reports success, with phase "forward" and no extra tags.
        sendCouponEvent(true, "forward", subBiz, new HashMap<String, String>(), new HashMap<String, Object>());
    }

    public static void track(String phase, String subBiz, String tabCode) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28818")) {
            ipChange.ipc$dispatch("28818", new Object[]{phase, subBiz, tabCode});
            return;
        }
        HashMap<String, String> hashMap = new HashMap<>();
        // tabCode is stored as given, even null, because HashMap accepts null values.
        hashMap.put("tabCode", tabCode);
        sendCouponEvent(true, phase, subBiz, hashMap, new HashMap<String, Object>());
    }

    private static void sendEvent(boolean success, String phase, String subBiz) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28802")) {
            ipChange.ipc$dispatch("28802", new Object[]{success, phase, subBiz});
            return;
        }
        sendCouponEvent(success, phase, subBiz, new HashMap<String, String>(), new HashMap<String, Object>());
    }

    private static void sendCouponEvent(boolean success, String phase, String subBiz, Map<String, String> map, Map<String, Object> map2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28807")) {
            ipChange.ipc$dispatch("28807", new Object[]{success, phase, subBiz, map, map2});
            return;
        }
        HashMap<String, Number> hashMap = new HashMap<>();
        // For example, success false yields {"success": 0}.
        hashMap.put("success", success ? 1 : 0);
        // Writes into the caller's map, so phase and subBiz overwrite any same-named keys passed
        // in; both maps are then copied into new HashMaps for recording.
        map.put("phase", phase);
        map.put("subBiz", subBiz);
        APFAnswers.getInstance().recordMetricWithModifier("coupon_list", hashMap, new HashMap<String, String>(map), new HashMap<String, Object>(map2), "Coupon", LogLevel2.Info);
    }
}
