/*
 * Keeps a list and a hash set in step, so add and contains work by set lookup while toList returns
 * the elements in insertion order.
 */
package me.ele.component.magex.collection;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;

/**
 * 保持插入顺序且不含重复元素的列表，null 不会被加入
 */
public class DedupList<T> {
    /**
     * Mirrors list exactly. Both are changed together, so subclass code that touches one must also
     * touch the other.
     */
    protected HashSet<T> set = new HashSet<>();
    protected ArrayList<T> list = new ArrayList<>();

    public void clear() {
        set.clear();
        list.clear();
    }

    public int size() {
        return list.size();
    }

    public boolean isEmpty() {
        return list.isEmpty();
    }

    public boolean contains(T item) {
        return set.contains(item);
    }

    public boolean add(T item) {
        if (item == null || contains(item)) {
            return false;
        }
        set.add(item);
        return list.add(item);
    }

    public boolean remove(T item) {
        if (item == null || !contains(item)) {
            return false;
        }
        set.remove(item);
        // Removes the first equal element from list, which matches the single copy the set allows.
        return list.remove(item);
    }

    public void addAll(Collection<? extends T> o) {
        for (T t : o) {
            add(t);
        }
    }

    public ArrayList<T> toList() {
        ArrayList<T> arrayList = new ArrayList<T>();
        arrayList.addAll(list);
        return arrayList;
    }
}
