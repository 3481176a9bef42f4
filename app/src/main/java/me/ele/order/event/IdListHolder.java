/*
 * Wraps a list of string ids fixed at construction; getIds returns that same list object, with no
 * copy made, so changes made to the list anywhere show up here.
 */
package me.ele.order.event;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.List;

public class IdListHolder {
    private static transient IpChange $ipChange;
    @NonNull
    private List<String> ids;

    public IdListHolder(@NonNull List<String> ids) {
        this.ids = ids;
    }

    @NonNull
    public List<String> getIds() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "30212")) {
            return (List) change.ipc$dispatch("30212", new Object[]{this});
        }
        return ids;
    }
}
