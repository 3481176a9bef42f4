/*
 * Wraps a List<String>; the constructor keeps the caller's list reference without copying, so
 * getItems returns that same list and changes made through either side are shared.
 */
package me.ele.order.event;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.List;

/**
 * Item list event.
 */
public class EventItemList {
    private static transient IpChange $ipChange;
    @NonNull
    private List<String> items;

    static {
        ReportUtil.addClassCallTime(-806261529);
    }

    public EventItemList(@NonNull List<String> items) {
        this.items = items;
    }

    @NonNull
    public List<String> getItems() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "41786")) {
            return (List) change.ipc$dispatch("41786", new Object[]{this});
        }
        return items;
    }
}
