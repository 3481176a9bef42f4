/*
 * Carries a list of strings as an event, with only a constructor and a getter that first offers
 * the call to the $ipChange dispatcher.
 */
package me.ele.cartv2.event;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.List;

public class StringListEvent {
    private static transient IpChange $ipChange;
    private List<String> items;

    static {
        ReportUtil.addClassCallTime(919870616);
    }

    /**
     * Stores the caller's list itself, so getItems returns that same list and reflects later edits
     * to it.
     */
    public StringListEvent(List<String> items) {
        this.items = items;
    }

    public List<String> getItems() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "12603")) {
            return (List) ipChange.ipc$dispatch("12603", new Object[]{this});
        }
        return this.items;
    }
}
