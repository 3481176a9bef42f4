/*
 * Keeps a list of SerialItem together with an Activity. hasItems reports whether the list is
 * non-null and non-empty, getItems returns the stored list reference, and dismiss finishes the
 * activity if one was supplied. Each method defers to $ipChange when support accepts its key.
 */
package me.ele.service.booking.holder;

import android.app.Activity;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.List;

import me.ele.service.booking.model.SerialItem;

public class ListFinisher {
    private final Activity activity;
    private final List<SerialItem> items;
    private static transient IpChange $ipChange;

    static {
         ReportUtil.addClassCallTime(693580724);
    }

    public ListFinisher(List<SerialItem> items, Activity activity) {
        this.items = items;
        this.activity = activity;
    }

    public void dismiss() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "60503")) {
            ipChange.ipc$dispatch("60503", new Object[]{this});
        } else if (activity != null) {
            activity.finish();
        }
    }

    public List<SerialItem> getItems() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "60510")) {
            return (List) ipChange.ipc$dispatch("60510", new Object[]{this});
        } else {
            return items;
        }
    }

    public boolean hasItems() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "60513")) {
            return ((Boolean) ipChange.ipc$dispatch("60513", new Object[]{this})).booleanValue();
        } else {
            // The null test comes first, so a null list returns false instead of throwing. An
            // empty list also returns false, and a list with one item returns true.
            return items != null && items.size() > 0;
        }
    }
}
