/*
 * Empty event type carrying no data, so only its class identifies it; @Keep preserves it through
 * code shrinking.
 */
package me.ele.warlock.o2olifecircle.event;

import android.support.annotation.Keep;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

@Keep
public class DeliciousTabSelectEvent {
    public static volatile transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-1907625246);
    }
}
