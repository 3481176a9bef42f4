/*
 * A tree node for a filter option: a key/value pair with optional children. setSelected writes
 * both selected and selectedCopy, so after that call the two flags agree until one is assigned
 * directly.
 */
package me.ele.search.views.o2ofilter.model;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.List;

public class FilterItem {
    private static transient IpChange $ipChange;
    public boolean selectedCopy;
    public String key;
    public String value;
    public boolean selected;
    public List<FilterItem> children;

    public void setSelected(boolean selected) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "6228")) {
            change.ipc$dispatch("6228", new Object[]{this, selected});
            return;
        }
        this.selected = selected;
        this.selectedCopy = selected;
    }
}
