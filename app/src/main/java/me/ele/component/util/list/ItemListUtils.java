/*
 * Runs an action on each element of a list in iteration order, and does nothing when the list or
 * the action is null.
 */
package me.ele.component.util.list;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.List;

import me.ele.component.util.list.action.ItemAction;

public class ItemListUtils {
    private static transient IpChange $ipChange;

    public static <T> void forEach(List<T> list, ItemAction<? super T> action) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "57492")) {
            ipChange.ipc$dispatch("57492", new Object[]{list, action});
        } else if (list != null && action != null) {
            for (T item : list) {
                action.accept(item);
            }
        }
    }
}
