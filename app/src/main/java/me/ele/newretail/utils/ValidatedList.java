/*
 * An ArrayList of ListItem elements that silently drops any element failing a check on each add
 * path: an element is rejected if the list already holds an equal one, or if it implements
 * Availability and reports itself unavailable. Bulk adds first copy the accepted elements into a
 * new list and hand that to the parent. Each method first asks the static $ipChange hook about its
 * string key and, when supported, passes the call and its arguments to that hook instead.
 */
package me.ele.newretail.utils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import me.ele.newretail.common.ListItem;

public class ValidatedList<T extends ListItem> extends ArrayList<T> {
    private static transient IpChange $ipChange;

    @Override
    public boolean add(T element) {
        IpChange instantPatch = $ipChange;
        if (AndroidInstantRuntime.support(instantPatch, "7678")) {
            return ((Boolean) instantPatch.ipc$dispatch("7678", new Object[]{this, element})).booleanValue();
        } else if (isValid(element)) {
            return super.add(element);
        } else {
            // Returning false tells the caller nothing was added, as the Collection contract
            // expects.
            return false;
        }
    }

    @Override
    public void add(int index, T element) {
        IpChange instantPatch = $ipChange;
        if (AndroidInstantRuntime.support(instantPatch, "7688")) {
            instantPatch.ipc$dispatch("7688", new Object[]{this, Integer.valueOf(index), element});
        } else if (isValid(element)) {
            super.add(index, element);
        }
    }

    @Override
    public boolean addAll(Collection<? extends T> c) {
        IpChange instantPatch = $ipChange;
        if (AndroidInstantRuntime.support(instantPatch, "7711")) {
            return ((Boolean) instantPatch.ipc$dispatch("7711", new Object[]{this, c})).booleanValue();
        } else {
            return super.addAll(filterValid(c));
        }
    }

    @Override
    public boolean addAll(int index, Collection<? extends T> c) {
        IpChange instantPatch = $ipChange;
        if (!AndroidInstantRuntime.support(instantPatch, "7725")) {
            return super.addAll(index, filterValid(c));
        }
        return ((Boolean) instantPatch.ipc$dispatch("7725", new Object[]{this, Integer.valueOf(index), c})).booleanValue();
    }

    private Collection<? extends T> filterValid(Collection<? extends T> c) {
        IpChange instantPatch = $ipChange;
        if (AndroidInstantRuntime.support(instantPatch, "7777")) {
            return (Collection) instantPatch.ipc$dispatch("7777", new Object[]{this, c});
        }
        // Duplicates are checked only against this list, not against earlier elements of c: with
        // an empty list and c = [a, a], both copies pass and the list ends as [a, a].
        Collection<T> result = new ArrayList<>();
        for (T e : c) {
            if (isValid(e)) {
                result.add(e);
            }
        }
        return result;
    }

    // an element is accepted only once, and only while it reports itself available
    private boolean isValid(T element) {
        IpChange instantPatch = $ipChange;
        if (AndroidInstantRuntime.support(instantPatch, "7757")) {
            return ((Boolean) instantPatch.ipc$dispatch("7757", new Object[]{this, element})).booleanValue();
        }
        // A null element passes contains once and fails the instanceof test, so it is accepted
        // unless null is already present.
        boolean valid = !contains(element);
        if (element instanceof Availability) {
            // The non-short-circuit & calls isAvailable even when the element is already present.
            return valid & ((Availability) element).isAvailable();
        }
        return valid;
    }

    public List<T> toArrayList() {
        IpChange instantPatch = $ipChange;
        if (AndroidInstantRuntime.support(instantPatch, "7793")) {
            return (List) instantPatch.ipc$dispatch("7793", new Object[]{this});
        }
        // The result is a plain ArrayList, so later adds to it skip validation; it holds the same
        // element references.
        List<T> result = new ArrayList<>();
        for (T element : this) {
            result.add(element);
        }
        return result;
    }
}
