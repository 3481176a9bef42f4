/*
 * Sends one SLS event named WMShopUnfeeling per prefetch stage. The event carries the numeric code
 * as its value and the action name and header flag as tags. The constants pair each action string
 * with its code: the cache stages use 10 to 12 and the hit stages use 20 and 21.
 */
package me.ele.shopdetailv2.unfeeling;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.android.wm_framework.utils.SlsEvent;

public class UnfeelingReport {

    private static transient /* synthetic */ IpChange $ipChange;
    public static final String TAG = "WMUnfeelingReport";
    public static final String CACHE_EXECUTE = "cache_execute";
    public static final int CODE_CACHE_EXECUTE = 10;

    public static final String CACHE_SUCCESS = "cache_success";
    public static final int CODE_CACHE_SUCCESS = 11;

    public static final String CACHE_FAIL = "cache_fail";
    public static final int CODE_CACHE_FAIL = 12;

    public static final String HIT_SUCCESS = "hit_success";
    public static final int CODE_HIT_SUCCESS = 20;

    public static final String HIT_FAIL = "hit_fail";
    public static final int CODE_HIT_FAIL = 21;

    public static void reportEvent(int code, String action, boolean isHeader) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24945")) {
            ipChange.ipc$dispatch("24945", new Object[]{code, action, Boolean.valueOf(isHeader)});
            return;
        }
        // isHeader true is sent as tag "0" and false as "1"; trackTiming emits the built event.
        SlsEvent.builder().setEventName("WMShopUnfeeling").setValue((long) code).putTag("action", action).putTag("isHeader", isHeader ? "0" : "1").build().trackTiming();
    }
}
