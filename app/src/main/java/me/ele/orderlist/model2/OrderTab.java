/*
 * Immutable value object for one order-list tab: display name, width in dp, id, cache flag and
 * label, all fixed in the constructor. Each getter returns its field unless the $ipChange hook
 * takes the call. In that case the dispatched Object is cast to the wrapper type and, for the
 * float and boolean getters, unboxed.
 */
package me.ele.orderlist.model2;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class OrderTab {
    private static transient IpChange $ipChange;

    private final String name;
    private final float tabWidthDp;
    private final String id;
    private final boolean cache;
    private final String label;

    /**
     * No argument is checked, so name, id and label may be null and are returned as given.
     */
    public OrderTab(String name, float tabWidthDp, String id, boolean cache, String label) {
        this.name = name;
        this.tabWidthDp = tabWidthDp;
        this.id = id;
        this.cache = cache;
        this.label = label;
    }

    public String getName() {
        IpChange change = $ipChange;
        return AndroidInstantRuntime.support(change, "1519")
                ? (String) change.ipc$dispatch("1519", new Object[]{this}) : name;
    }

    public float getTabWidthDp() {
        IpChange change = $ipChange;
        return AndroidInstantRuntime.support(change, "1537")
                ? ((Float) change.ipc$dispatch("1537", new Object[]{this})).floatValue() : tabWidthDp;
    }

    public String getId() {
        IpChange change = $ipChange;
        return AndroidInstantRuntime.support(change, "1511") ? (String) change
                .ipc$dispatch("1511", new Object[]{this}) : id;
    }

    public boolean isCache() {
        IpChange change = $ipChange;
        return AndroidInstantRuntime.support(change, "1553") ? ((Boolean) change
                .ipc$dispatch("1553", new Object[]{this})).booleanValue() : cache;
    }

    public String getLabel() {
        IpChange change = $ipChange;
        return AndroidInstantRuntime.support(change, "1526") ? (String) change
                .ipc$dispatch("1526", new Object[]{this}) : label;
    }

    @NonNull
    @Override
    public String toString() {
        IpChange change = $ipChange;
        // label is left out of the text. For name "All", width 80.0, id "ALL" and cache true, the
        // result is {name: All, tabWidthDp: 80.0, id: ALL, cache: true}, whatever the label is.
        return AndroidInstantRuntime.support(change, "1557") ? (String) change
                .ipc$dispatch("1557", new Object[]{this})
                : "{name: " + name + ", tabWidthDp: " + tabWidthDp + ", id: " + id + ", cache: " + cache + "}";
    }
}
