/*
 * A List that keeps at most maxSize elements by evicting from the front. When the list is full,
 * add(T) removes index 0 before appending, which gives first-in-first-out trimming. Every other
 * List method forwards unchanged to an inner ArrayList, so only add(T) enforces the cap. The
 * iterator, listIterator and subList views belong to the inner list, and changes made through them
 * reach it directly.
 */
package com.taobao.android.weex_framework.tool.log;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

public class AutoRemoveList<T> implements List<T> {

  /**
   * Same pattern as elsewhere: when support accepts a method's key, the call and its arguments go
   * to ipc$dispatch and the forwarded body is skipped.
   */
  private static transient /* synthetic */ IpChange $ipChange;
    /**
     * Set only in the constructor and checked only by add(T).
     */
    private int maxSize;
    /**
     * Backing storage; final, so the views handed out stay tied to this list for its whole
     * lifetime.
     */
    private final List<T> innerList;

    static {
        ReportUtil.addClassCallTime(759487799);
        ReportUtil.addClassCallTime(-129768706);
    }

    /**
     * maxSize is also the initial ArrayList capacity, so filling up to maxSize through add(T)
     * never regrows the array; a negative value throws IllegalArgumentException here.
     */
    public AutoRemoveList(int maxSize) {
        this.maxSize = maxSize;
        this.innerList = new ArrayList<>(maxSize);
    }

    @Override
    public int size() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "97952")) {
            return ((Integer) ipChange.ipc$dispatch("97952", new Object[]{this})).intValue();
        }
        return innerList.size();
    }

    @Override
    public boolean isEmpty() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "97910")) {
            return ((Boolean) ipChange.ipc$dispatch("97910", new Object[]{this})).booleanValue();
        }
        return innerList.isEmpty();
    }

    @Override
    public boolean contains(Object o) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "97875")) {
            return ((Boolean) ipChange.ipc$dispatch("97875", new Object[]{this, o})).booleanValue();
        }
        // Matches with equals, so elements are found by value, not by identity.
        return innerList.contains(o);
    }

    @Override
    public Iterator<T> iterator() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "97914")) {
            return (Iterator) ipChange.ipc$dispatch("97914", new Object[]{this});
        }
        // The inner iterator is fail-fast: changing the list other than through the iterator
        // during a walk throws ConcurrentModificationException.
        return innerList.iterator();
    }

    @Override
    public Object[] toArray() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "97962")) {
            return (Object[]) ipChange.ipc$dispatch("97962", new Object[]{this});
        }
        // Returns a new array, so later evictions do not change it.
        return innerList.toArray();
    }

    @Override
    public <T1> T1[] toArray(T1[] a) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "97965")) {
            return (T1[]) ((Object[]) ipChange.ipc$dispatch("97965", new Object[]{this, a}));
        }
        return innerList.toArray(a);
    }

    @Override
    public boolean add(T t) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "97831")) {
            return ((Boolean) ipChange.ipc$dispatch("97831", new Object[]{this, t})).booleanValue();
        }
        // Example: maxSize 3 holding [a, b, c]; add(d) removes a, shifting b and c down, then
        // appends, giving [b, c, d] at size 3. Eviction happens only when size equals maxSize
        // exactly; with maxSize 0 the removal on an empty list throws IndexOutOfBoundsException.
        if (size() == maxSize) {
            innerList.remove(0);
        }
        // Returns true, as ArrayList.add always does.
        return innerList.add(t);
    }

    @Override
    public boolean remove(Object o) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "97930")) {
            return ((Boolean) ipChange.ipc$dispatch("97930", new Object[]{this, o})).booleanValue();
        }
        return innerList.remove(o);
    }

    @Override
    public boolean containsAll(Collection<?> c) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "97882")) {
            return ((Boolean) ipChange.ipc$dispatch("97882", new Object[]{this, c})).booleanValue();
        }
        return innerList.containsAll(c);
    }

    @Override
    public boolean addAll(Collection<? extends T> c) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "97852")) {
            return ((Boolean) ipChange.ipc$dispatch("97852", new Object[]{this, c})).booleanValue();
        }
        // Appends every element with no eviction, so the list can end up longer than maxSize.
        return innerList.addAll(c);
    }

    @Override
    public boolean addAll(int index, @NonNull Collection<? extends T> c) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "97858")) {
            return ((Boolean) ipChange.ipc$dispatch("97858", new Object[]{this, Integer.valueOf(index), c})).booleanValue();
        }
        // Inserts at index with no cap check.
        return innerList.addAll(index, c);
    }

    @Override
    public boolean removeAll(Collection<?> c) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "97938")) {
            return ((Boolean) ipChange.ipc$dispatch("97938", new Object[]{this, c})).booleanValue();
        }
        return innerList.removeAll(c);
    }

    @Override
    public boolean retainAll(Collection<?> c) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "97943")) {
            return ((Boolean) ipChange.ipc$dispatch("97943", new Object[]{this, c})).booleanValue();
        }
        return innerList.retainAll(c);
    }

    @Override
    public void clear() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "97872")) {
            ipChange.ipc$dispatch("97872", new Object[]{this});
        } else {
            innerList.clear();
        }
    }

    @Override
    public T get(int index) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "97888")) {
            return (T) ipChange.ipc$dispatch("97888", new Object[]{this, Integer.valueOf(index)});
        }
        // When only add(T) is used, index 0 is the oldest element still kept and size()-1 the
        // newest.
        return innerList.get(index);
    }

    @Override
    public T set(int index, T element) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "97947")) {
            return (T) ipChange.ipc$dispatch("97947", new Object[]{this, Integer.valueOf(index), element});
        }
        // Replaces in place, so size and the cap are unaffected.
        return innerList.set(index, element);
    }

    @Override
    public void add(int index, T element) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "97838")) {
            ipChange.ipc$dispatch("97838", new Object[]{this, Integer.valueOf(index), element});
        } else {
            // Positional insert skips the cap, unlike add(T).
            innerList.add(index, element);
        }
    }

    @Override
    public T remove(int index) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "97932")) {
            return (T) ipChange.ipc$dispatch("97932", new Object[]{this, Integer.valueOf(index)});
        }
        // Shifts later elements down by one; throws IndexOutOfBoundsException outside 0 to
        // size()-1.
        return innerList.remove(index);
    }

    @Override
    public int indexOf(Object o) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "97897")) {
            return ((Integer) ipChange.ipc$dispatch("97897", new Object[]{this, o})).intValue();
        }
        // Returns -1 when absent; position 0 is the oldest element still kept.
        return innerList.indexOf(o);
    }

    @Override
    public int lastIndexOf(Object o) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "97917")) {
            return ((Integer) ipChange.ipc$dispatch("97917", new Object[]{this, o})).intValue();
        }
        return innerList.lastIndexOf(o);
    }

    @Override
    @NonNull
    public ListIterator<T> listIterator() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "97920")) {
            return (ListIterator) ipChange.ipc$dispatch("97920", new Object[]{this});
        }
        // add and set through this iterator bypass the cap.
        return innerList.listIterator();
    }

    @Override
    @NonNull
    public ListIterator<T> listIterator(int index) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "97924")) {
            return (ListIterator) ipChange.ipc$dispatch("97924", new Object[]{this, Integer.valueOf(index)});
        }
        return innerList.listIterator(index);
    }

    @NonNull
    @Override
    public List<T> subList(int fromIndex, int toIndex) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "97958")) {
            return (List) ipChange.ipc$dispatch("97958", new Object[]{this, Integer.valueOf(fromIndex), Integer.valueOf(toIndex)});
        }
        // A live view of the inner list over [fromIndex, toIndex). Once the inner list changes
        // structurally, using the view throws ConcurrentModificationException, and adds made
        // through the view skip the cap.
        return innerList.subList(fromIndex, toIndex);
    }
}
