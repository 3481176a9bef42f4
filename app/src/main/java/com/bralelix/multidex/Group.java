/*
 * Groups entries that each carry a size so they can be balanced and ordered. A group's size is the
 * sum of its entries' sizes, and comparisons rank larger groups first. Each method first checks
 * the static $ipChange hook; when it is set, the method returns whatever ipc$dispatch yields for a
 * fixed key instead of running its own body.
 */
package com.bralelix.multidex;

import android.support.annotation.NonNull;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.List;

public class Group<E extends GroupEntry> implements Comparable<Group> {
    public static transient volatile IpChange $ipChange;

    /**
     * Public and final, and getEntries returns this same list, so callers that change it change
     * the group.
     */
    public final List<E> entries;

    static {
        ReportUtil.addClassCallTime(-1713306147);
        ReportUtil.addClassCallTime(415966670);
    }

    public Group() {
        entries = new ArrayList<>();
    }

    /**
     * Keeps the given list itself rather than a copy, so later add calls write into the caller's
     * list.
     */
    public Group(List<E> entries) {
        this.entries = entries;
    }

    @Override
    public int compareTo(@NonNull Group other) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return ((Number) ipChange.ipc$dispatch("aeee5350", new Object[]{this, other})).intValue();
        }
        // Returns -1 only when this group is strictly larger and 1 otherwise, so sorting puts the
        // biggest group first; for sizes 9 and 6, the 9 group sorts ahead.
        return (this.getSize() - other.getSize()) > 0 ? -1 : 1;
    }

    public long getSize() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return ((Number) ipChange.ipc$dispatch("ae43b972", new Object[]{this})).longValue();
        }
        // Summed anew on each call; an empty group gives 0.
        long size = 0;
        for (E entry : entries) {
            size += entry.getSize();
        }
        return size;
    }

    public boolean add(E object) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return ((Boolean) ipChange.ipc$dispatch("a921d726", new Object[]{this, object})).booleanValue();
        }
        return entries.add(object);
    }

    public List<E> getEntries() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return (List) ipChange.ipc$dispatch("f2816c46", new Object[]{this});
        }
        return entries;
    }

    @Override
    public String toString() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return (String) ipChange.ipc$dispatch("8126d80d", new Object[]{this});
        }
        return "Group{" +
                "entries=" + entries +
                '}';
    }
}
