/*
 * Assigns each distinct object a small int id and keeps the mapping both ways. idByObject is a
 * HashMap, so equals and hashCode decide which objects count as the same; objectById is a
 * SparseArray. getOrAddId hands out ids 0, 1, 2 and so on from nextId. getId and getObject only
 * look up, returning NOT_FOUND or null for unknown entries. remove drops both entries without
 * reusing the id, while clear empties both maps and restarts numbering at 0.
 */
package me.ele.android.agent.core.util;

import android.util.SparseArray;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.HashMap;

public class ObjectIndexer<T> {
    public static final int NOT_FOUND = -1;
    private static transient IpChange $ipChange;
    protected SparseArray<T> objectById;
    /**
     * Next id to hand out; it only grows until clear() resets it to 0.
     */
    protected int nextId = 0;
    protected HashMap<T, Integer> idByObject = new HashMap();

    static {
        ReportUtil.addClassCallTime(-1272277446);
    }

    public ObjectIndexer() {
        this.objectById = new SparseArray();
    }

    /**
     * Example: adding A and then B gives 0 and 1. After remove(A), adding A again gives 2, and
     * after clear() the next new object gets 0. A stored negative id is treated as absent and
     * replaced.
     */
    public int getOrAddId(T object) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "120191")) {
            return ((Integer) ipChange.ipc$dispatch("120191", new Object[]{this, object})).intValue();
        }
        Integer id = this.idByObject.get(object);
        if (id == null || id.intValue() < 0) {
            id = Integer.valueOf(this.nextId);
            this.nextId++;
            this.idByObject.put(object, id);
            this.objectById.put(id.intValue(), object);
        }
        return id.intValue();
    }

    public int getId(T object) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "120172")) {
            return ((Integer) ipChange.ipc$dispatch("120172", new Object[]{this, object})).intValue();
        }
        // Never adds an entry, unlike getOrAddId; a missing or negative id maps to -1, which
        // equals NOT_FOUND.
        Integer id = this.idByObject.get(object);
        if (id == null || id.intValue() < 0) {
            return -1;
        }
        return id.intValue();
    }

    /**
     * Returns null for an id that was never assigned or has been removed.
     */
    public T getObject(int id) {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "120180") ? (T) ipChange.ipc$dispatch("120180", new Object[]{this, Integer.valueOf(id)}) : this.objectById.get(id);
    }

    public void clear() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "120162")) {
            ipChange.ipc$dispatch("120162", new Object[]{this});
            return;
        }
        this.nextId = 0;
        this.idByObject.clear();
        this.objectById.clear();
    }

    public void remove(T object) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "120199")) {
            ipChange.ipc$dispatch("120199", new Object[]{this, object});
            return;
        }
        Integer id = this.idByObject.get(object);
        // Both maps are updated together so that getId and getObject stay consistent; an object
        // that is not indexed is ignored.
        if (id != null && id.intValue() >= 0) {
            this.idByObject.remove(object);
            this.objectById.remove(id.intValue());
        }
    }
}
