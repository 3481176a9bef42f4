/*
 * A List that keeps at most maxSize elements when filled through add(T), by dropping the oldest
 * element before appending. All storage is an ArrayList created with maxSize as its initial
 * capacity, and every other List method forwards to it unchanged, so only add(T) applies the cap.
 * Iterators, list iterators and subList come straight from the ArrayList and behave as its views
 * do. As elsewhere, each method hands its call to $ipChange when that field is set.
 */
package com.taobao.android.muise_sdk.tool.log;

import android.support.annotation.NonNull;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

/**
 * 自动删除头部元素的List，保证添加的数量不会超过maxSize
 *
 */
public class AutoRemoveList<T> implements List<T> {
    public static transient volatile IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(1928984255);
        ReportUtil.addClassCallTime(-129768706);
    }

    /**
     * Cap checked by add(T); it is set once in the constructor and nothing in this class changes
     * it.
     */
    private int maxSize;

    private final List<T> innerList;

    public AutoRemoveList(int maxSize) {
        this.maxSize = maxSize;
        // ArrayList rejects a negative initial capacity with IllegalArgumentException, so a
        // negative maxSize fails here.
        this.innerList = new ArrayList<T>(maxSize);
    }

    @Override
    public int size() {
        IpChange change = $ipChange;
        if (change != null) {
            return ((Number) change.ipc$dispatch("size.()I", new Object[]{this})).intValue();
        }
        return innerList.size();
    }

    @Override
    public boolean isEmpty() {
        IpChange change = $ipChange;
        if (change != null) {
            return (boolean) change.ipc$dispatch("isEmpty.()Z", new Object[]{this});
        }
        return innerList.isEmpty();
    }

    @Override
    public boolean contains(Object o) {
        IpChange change = $ipChange;
        if (change != null) {
            return (boolean) change.ipc$dispatch("contains.(Ljava/lang/Object;)Z", new Object[]{this, o});
        }
        return innerList.contains(o);
    }

    @Override
    public Iterator<T> iterator() {
        IpChange change = $ipChange;
        if (change != null) {
            return (Iterator<T>) change.ipc$dispatch("iterator.()Ljava/util/Iterator;", new Object[]{this});
        }
        // The iterator is fail-fast: an add or remove on this list during iteration, including an
        // eviction from add(T), makes its next step throw ConcurrentModificationException.
        return innerList.iterator();
    }

    @Override
    public Object[] toArray() {
        IpChange change = $ipChange;
        if (change != null) {
            return (Object[]) change.ipc$dispatch("toArray.()[Ljava/lang/Object;", new Object[]{this});
        }
        return innerList.toArray();
    }

    @Override
    public <T1> T1[] toArray(T1[] a) {
        IpChange change = $ipChange;
        if (change != null) {
            return (T1[]) change.ipc$dispatch("toArray.([Ljava/lang/Object;)[Ljava/lang/Object;", new Object[]{this, a});
        }
        return innerList.toArray(a);
    }

    @Override
    public boolean add(T t) {
        IpChange change = $ipChange;
        if (change != null) {
            return (boolean) change.ipc$dispatch("add.(Ljava/lang/Object;)Z", new Object[]{this, t});
        }
        // Evicting before appending keeps size at maxSize. For example, with maxSize 3 and [a, b,
        // c], add(d) removes a and leaves [b, c, d]. With maxSize 0, the first call tries
        // remove(0) on an empty list, which throws IndexOutOfBoundsException.
        if (size() == maxSize) {
            // Removing index 0 from an ArrayList shifts every remaining element left, so each add
            // at the cap costs time proportional to maxSize.
            innerList.remove(0);
        }
        // ArrayList.add returns true, so callers get true whenever this line runs.
        return innerList.add(t);
    }

    @Override
    public boolean remove(Object o) {
        IpChange change = $ipChange;
        if (change != null) {
            return (boolean) change.ipc$dispatch("remove.(Ljava/lang/Object;)Z", new Object[]{this, o});
        }
        // Removes the first element equal to o by equals, shifting later ones left, and returns
        // false when none matches.
        return innerList.remove(o);
    }

    @Override
    public boolean containsAll(Collection<?> c) {
        IpChange change = $ipChange;
        if (change != null) {
            return (boolean) change.ipc$dispatch("containsAll.(Ljava/util/Collection;)Z", new Object[]{this, c});
        }
        return innerList.containsAll(c);
    }

    @Override
    public boolean addAll(Collection<? extends T> c) {
        IpChange change = $ipChange;
        if (change != null) {
            return (boolean) change.ipc$dispatch("addAll.(Ljava/util/Collection;)Z", new Object[]{this, c});
        }
        return innerList.addAll(c);
    }

    @Override
    public boolean addAll(int index, @android.support.annotation.NonNull Collection<? extends T> c) {
        IpChange change = $ipChange;
        if (change != null) {
            return (boolean) change.ipc$dispatch("addAll.(ILjava/util/Collection;)Z", new Object[]{this, index, c});
        }
        return innerList.addAll(index, c);
    }

    @Override
    public boolean removeAll(Collection<?> c) {
        IpChange change = $ipChange;
        if (change != null) {
            return (boolean) change.ipc$dispatch("removeAll.(Ljava/util/Collection;)Z", new Object[]{this, c});
        }
        return innerList.removeAll(c);
    }

    @Override
    public boolean retainAll(Collection<?> c) {
        IpChange change = $ipChange;
        if (change != null) {
            return (boolean) change.ipc$dispatch("retainAll.(Ljava/util/Collection;)Z", new Object[]{this, c});
        }
        return innerList.retainAll(c);
    }

    @Override
    public void clear() {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("clear.()V", new Object[]{this});
            return;
        }
        innerList.clear();
    }

    @Override
    public T get(int index) {
        IpChange change = $ipChange;
        if (change != null) {
            return (T) change.ipc$dispatch("get.(I)Ljava/lang/Object;", new Object[]{this, index});
        }
        return innerList.get(index);
    }

    @Override
    public T set(int index, T element) {
        IpChange change = $ipChange;
        if (change != null) {
            return (T) change.ipc$dispatch("set.(ILjava/lang/Object;)Ljava/lang/Object;", new Object[]{this, index, element});
        }
        return innerList.set(index, element);
    }

    @Override
    public void add(int index, T element) {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("add.(ILjava/lang/Object;)V", new Object[]{this, index, element});
            return;
        }
        // Inserts at the given position without any eviction; valid indexes run from 0 to size()
        // inclusive, and others throw IndexOutOfBoundsException.
        innerList.add(index, element);
    }

    @Override
    public T remove(int index) {
        IpChange change = $ipChange;
        if (change != null) {
            return (T) change.ipc$dispatch("remove.(I)Ljava/lang/Object;", new Object[]{this, index});
        }
        // Removes by position and returns the removed element; a boxed Integer argument selects
        // remove(Object) instead.
        return innerList.remove(index);
    }

    @Override
    public int indexOf(Object o) {
        IpChange change = $ipChange;
        if (change != null) {
            return ((Number) change.ipc$dispatch("indexOf.(Ljava/lang/Object;)I", new Object[]{this, o})).intValue();
        }
        return innerList.indexOf(o);
    }

    @Override
    public int lastIndexOf(Object o) {
        IpChange change = $ipChange;
        if (change != null) {
            return ((Number) change.ipc$dispatch("lastIndexOf.(Ljava/lang/Object;)I", new Object[]{this, o})).intValue();
        }
        return innerList.lastIndexOf(o);
    }

    @NonNull
    @Override
    public ListIterator<T> listIterator() {
        IpChange change = $ipChange;
        if (change != null) {
            return (ListIterator<T>) change.ipc$dispatch("listIterator.()Ljava/util/ListIterator;", new Object[]{this});
        }
        return innerList.listIterator();
    }

    @NonNull
    @Override
    public ListIterator<T> listIterator(int index) {
        IpChange change = $ipChange;
        if (change != null) {
            return (ListIterator<T>) change.ipc$dispatch("listIterator.(I)Ljava/util/ListIterator;", new Object[]{this, index});
        }
        return innerList.listIterator(index);
    }

    @NonNull
    @Override
    public List<T> subList(int fromIndex, int toIndex) {
        IpChange change = $ipChange;
        if (change != null) {
            return (List<T>) change.ipc$dispatch("subList.(II)Ljava/util/List;", new Object[]{this, fromIndex, toIndex});
        }
        // The returned list is backed by the inner ArrayList, so changes through it alter this
        // list. Structural changes made directly on this list afterwards make the sublist throw
        // ConcurrentModificationException on later use.
        return innerList.subList(fromIndex, toIndex);
    }
}
