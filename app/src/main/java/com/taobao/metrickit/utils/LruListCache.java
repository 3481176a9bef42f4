/*
 * Keeps at most capacity items in a LinkedList ordered from front to back, and drops items from
 * the back when full. put inserts or moves an item to the front, and putLast to the back. Both
 * first remove any equal item and then call removeLeastVisitElement to free a slot, so items added
 * through them never appear twice. The getters read by position and return null instead of
 * throwing when the list is empty or an index is out of range. No method is synchronized.
 */
package com.taobao.metrickit.utils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.NoSuchElementException;

public class LruListCache<T> {
    private static transient IpChange $ipChange;

    /**
     * The size limit enforced before each insert; the constructor does not check its value.
     */
    private final int capacity;
    private final LinkedList<T> cache;

    public LruListCache(int capacity) {
        this.capacity = capacity;
        cache = new LinkedList<>();
    }

    public void put(@NonNull T t) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "111540")) {
            change.ipc$dispatch("111540", new Object[]{this, t});
            return;
        }


        // Removing an equal element first means putting an existing item again just moves it, and
        // the size check below counts the list without it.
        cache.remove(t);
        removeLeastVisitElement();
        cache.addFirst(t);
    }

    public void putLast(@NonNull T t) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "111553")) {
            change.ipc$dispatch("111553", new Object[]{this, t});
            return;
        }

        cache.remove(t);
        removeLeastVisitElement();
        // Eviction always takes the back element, so with capacity 2 and [A,B], putLast(C) drops B
        // and gives [A,C].
        cache.addLast(t);
    }

    private void removeLeastVisitElement() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "111560")) {
            change.ipc$dispatch("111560", new Object[]{this});
            return;
        }

        // size() > capacity - 1 means the list is already full, so one slot is freed before the
        // caller adds; with capacity 3 and [A,B,C], put(D) drops C and gives [D,A,B].
        if (size() > capacity - 1) {
            cache.removeLast();
        }
    }

    @Nullable
    public T getFirst() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "111517")) {
            return (T)change.ipc$dispatch("111517", new Object[]{this});
        }

        // LinkedList.getFirst throws on an empty list, and that is turned into null here; getLast
        // below does the same.
        try {
            return cache.getFirst();
        } catch (NoSuchElementException exc) {
            return null;
        }
    }

    @Nullable
    public T getLast() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "111522")) {
            return (T)change.ipc$dispatch("111522", new Object[]{this});
        }

        try {
            return cache.getLast();
        } catch (NoSuchElementException exc) {
            return null;
        }
    }

    @Nullable
    public T get(int index) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "111495")) {
            return (T)change.ipc$dispatch("111495", new Object[]{this, index});
        }

        // An out-of-range index returns null instead of throwing; LinkedList.get walks the nodes,
        // so the cost grows with the index.
        if (index < 0 || index >= size()) {
            return null;
        }
        return cache.get(index);
    }

    public void clear() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "111458")) {
            change.ipc$dispatch("111458", new Object[]{this});
            return;
        }

        cache.clear();
    }

    public int size() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "111580")) {
            return (Integer)change.ipc$dispatch("111580", new Object[]{this});
        }

        return cache.size();
    }

    public int getCapacity() {
       IpChange change = $ipChange;
       if (AndroidInstantRuntime.support(change, "111506")) {
           return (Integer)change.ipc$dispatch("111506", new Object[]{this});
       }

       return capacity;
    }

    public Iterator<T> iterator() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "111534")) {
            return (Iterator<T>)change.ipc$dispatch("111534", new Object[]{this});
        }

        // This is the list's own iterator, so its remove changes the cache, and a put during
        // iteration makes it fail fast.
        return cache.iterator();
    }

}
