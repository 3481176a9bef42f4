/*
 * Keeps a single string set once in the constructor and exposes it through getText, which can be
 * routed through $ipChange.
 */
package me.ele.service.booking.holder;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class TextHolder2 {
    private String text;
    private static transient IpChange $ipChange;

    static {
         ReportUtil.addClassCallTime(902502914);
    }

    public TextHolder2(String text) {
        this.text = text;
    }

    public String getText() {
        IpChange ipChange = $ipChange;
        // On the dispatched path the field is never read, and the cast String from ipc$dispatch is
        // returned.
        if (AndroidInstantRuntime.support(ipChange, "60593")) {
            return (String) ipChange.ipc$dispatch("60593", new Object[]{this});
        } else {
            return text;
        }
    }
}
