/*
 * Ordered list of child nodes that keeps children's parent links in step with membership. insert
 * and insertAll clamp the index into range and point each added node's parent at this list.
 * removeAt and remove take nodes out and clear their parent.
 */
package me.ele.android.agent.core.node;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

/**
 * 一组连续的Node数据
 */
public class NodeList2<T extends Node2> extends Node2 {

    private static transient IpChange $ipChange;
    /**
     * Children in insertion order; protected so Page2, Section and Root can use it directly.
     */
    protected ArrayList<T> items = new ArrayList<>();

    static {
        ReportUtil.addClassCallTime(-921751585);
    }

    public void append(T node) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "120133")) {
            change.ipc$dispatch("120133", new Object[]{this, node});
            return;
        }


        items.add(items.size(), node);
    }

    public void insert(int index, T node) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "120138")) {
            change.ipc$dispatch("120138", new Object[]{this, index, node});
            return;
        }


        // Out-of-range indexes are clamped instead of throwing: with 3 items, -2 becomes 0 and 7
        // becomes 3, which adds at the end.
        if (index < 0) {
            index = 0;
        } else if (index > items.size()) {
            index = items.size();
        }

        node.parent = this;
        items.add(index, node);
    }

    public boolean insertAll(int index, Collection<T> group) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "120147")) {
            return (Boolean) change.ipc$dispatch("120147", new Object[]{this, index, group});
        }


        if (index < 0) {
            index = 0;
        } else if (index > items.size()) {
            index = items.size();
        }
        // Every node in group gets this list as parent before the add; an empty group changes
        // nothing, and addAll then returns false.
        Iterator<T> iterator = group.iterator();
        while (iterator.hasNext()) {
            iterator.next().parent = this;
        }
        return items.addAll(index, group);
    }

    public T removeAt(int index) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "120167")) {
            return (T) change.ipc$dispatch("120167", new Object[]{this, index});
        }


        // An out-of-range index returns null instead of throwing, e.g. removeAt(5) on a 5-item
        // list.
        if (index < 0 || index >= items.size()) {
            return null;
        }
        T node = items.remove(index);
        node.parent = null;
        return node;
    }

    public boolean remove(T node) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "120176")) {
            return (Boolean) change.ipc$dispatch("120176", new Object[]{this, node});
        }


        // The parent is cleared only when it points here, so a node owned by another list keeps
        // its link; items.remove matches by equals and drops only the first match.
        if (node.parent == this) {
            node.parent = null;
        }
        return items.remove(node);
    }
}
