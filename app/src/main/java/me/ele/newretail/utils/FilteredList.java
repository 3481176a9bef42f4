/*
 * An ArrayList that silently drops some elements on the add and addAll overloads it overrides.
 * isAllowed makes the decision: an element is rejected if it is already in the list, or if it is a
 * FlagProvider that is not enabled. The bulk adds pass their input through filterAllowed first and
 * hand only the survivors to ArrayList. Other ways of changing the list, such as set() or
 * iterators, are not overridden and bypass the filter.
 */
package me.ele.newretail.utils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import me.ele.newretail.common.RetailMarker;

public class FilteredList<T extends RetailMarker> extends ArrayList<T> {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-630263102);
    }

    @Override
    public boolean add(T object) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "17013")) {
            return (Boolean) change.ipc$dispatch("17013", new Object[]{this, object});
        }
        // A rejected element is not stored, and the caller sees false.
        if (isAllowed(object)) {
            return super.add(object);
        }
        return false;
    }

    @Override
    public void add(int index, T object) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "17047")) {
            change.ipc$dispatch("17047", new Object[]{this, index, object});
            return;
        }
        if (isAllowed(object)) {
            super.add(index, object);
        }
    }

    @Override
    public boolean addAll(Collection<? extends T> collection) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "17065")) {
            return (Boolean) change.ipc$dispatch("17065", new Object[]{this, collection});
        }
        // filterAllowed compares each element only against the current contents, not against the
        // rest of the batch. Adding [a, a] to an empty list therefore stores both copies.
        return super.addAll(filterAllowed(collection));
    }

    @Override
    public boolean addAll(int index, Collection<? extends T> collection) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "17068")) {
            return (Boolean) change.ipc$dispatch("17068", new Object[]{this, index, collection});
        }
        // ArrayList still range-checks the index (0..size) even if every element is filtered out.
        return super.addAll(index, filterAllowed(collection));
    }

    private Collection<? extends T> filterAllowed(Collection<? extends T> collection) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "17126")) {
            return (Collection<? extends T>) change.ipc$dispatch("17126", new Object[]{this, collection});
        }
        Collection<T> filterCollection = new ArrayList<>();
        for (T model : collection) {
            if (isAllowed(model)) {
                filterCollection.add(model);
            }
        }
        return filterCollection;
    }

    private boolean isAllowed(T model) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "17093")) {
            return (Boolean) change.ipc$dispatch("17093", new Object[]{this, model});
        }
        // contains compares by equals and scans the whole list, so each check is linear and a bulk
        // add of n items costs about n times the list size. A null element passes once, because it
        // is not a FlagProvider.
        boolean allowed = !contains(model);
        // Elements that are not FlagProvider are filtered only for duplicates.
        if (model instanceof FlagProvider) {
            allowed &= ((FlagProvider) model).isEnabled();
        }
        return allowed;
    }

    public List<T> toArrayList() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "17143")) {
            return (List<T>) change.ipc$dispatch("17143", new Object[]{this});
        }
        // Returns a new, separate ArrayList; adding to it later is not filtered and does not
        // change this list.
        ArrayList arr = new ArrayList<T>();
        for (T t : this) {
            arr.add(t);
        }
        return arr;
    }
}
