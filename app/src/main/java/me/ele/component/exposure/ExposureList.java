/*
 * Tracks how far a list of exposure items has been reported, using cursor as the boundary between
 * the items before it and the items from it onward. insertItem and removeItem shift the cursor
 * when a change lands at or before it, so items already passed stay on the same side. setOffset
 * moves the cursor directly, and clear resets both the list and the cursor.
 */
package me.ele.component.exposure;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.List;

public class ExposureList {
    private static transient IpChange $ipChange;
    private List<ExposureItem> items;
    /**
     * 游标，左闭右开
     */
    private int cursor;

    static {
        ReportUtil.addClassCallTime(-1008388112);
    }

    /**
     * A null list is replaced with a new empty ArrayList. A non-null list is kept by reference, so
     * edits made here also change the caller's list.
     */
    public ExposureList(List<ExposureItem> dataList) {
        this.items = dataList;
        if (this.items == null) {
            this.items = new ArrayList<>();
        }
        cursor = 0;
    }

    public void setOffset(int offset) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "50839")) {
            change.ipc$dispatch("50839", new Object[]{this, offset});
            return;
        }
        this.cursor = offset;
    }

    public void insertItem(int position, ExposureItem item) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "50822")) {
            change.ipc$dispatch("50822", new Object[]{this, position, item});
            return;
        }
        // With cursor 2, inserting at 2 moves the cursor to 3, which places the new item before
        // the cursor; inserting at 5 leaves it at 2.
        if (position <= cursor) {
            cursor++;
        }
        this.items.add(position, item);
    }

    public void removeItem(int position) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "50844")) {
            change.ipc$dispatch("50844", new Object[]{this, position});
            return;
        }
        // With cursor 2, removing position 1 gives cursor 1, while removing position 4 leaves it
        // at 2.
        if (position <= cursor) {
            cursor--;
        }
        // position is an int, so this calls List.remove(int) and removes by index rather than by
        // value.
        this.items.remove(position);
    }

    public void clear() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "50830")) {
            change.ipc$dispatch("50830", new Object[]{this});
            return;
        }
        cursor = 0;
        items.clear();
    }

    public List getUnexposedItems() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "50834")) {
            return (List) change.ipc$dispatch("50834", new Object[]{this});
        }
        // Returns a view backed by items, not a copy. A later insertItem, removeItem or clear
        // makes the view's behaviour undefined.
        return items.subList(cursor, items.size() - 1);
    }
}
