/*
 * Keeps a list of Marker2 items free of repeats. Each add path, single or bulk, goes through
 * isAllowed. That check rejects an element the list already contains and, for Selectable elements,
 * one that is not available. toArrayList hands out a plain ArrayList copy that no longer filters.
 */
package me.ele.shopping.utils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class DedupList<T extends Marker2> extends ArrayList<T> {

    @SuppressWarnings("all")
    private static transient IpChange $ipChange;

    @Override
    public boolean add(T t) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "51439")) {
            return (Boolean) ipChange.ipc$dispatch("51439", new Object[]{this, t});
        }

        // Returns false when the element is rejected, which lets callers tell a skipped element
        // from an added one.
        if (isAllowed(t)) {
            return super.add(t);
        }
        return false;
    }

    @Override
    public void add(int index, T element) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "51445")) {
            ipChange.ipc$dispatch("51445", new Object[]{this, index, element});
        } else if (isAllowed(element)) {
            super.add(index, element);
        }
    }

    @Override
    public boolean addAll(Collection<? extends T> elements) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "51457")) {
            return (Boolean) ipChange.ipc$dispatch("51457", new Object[]{this, elements});
        }

        // filterAllowed checks each element against this list's current contents, not against the
        // elements accepted earlier in the same batch. Adding [a, a] to an empty list therefore
        // adds both.
        return super.addAll(filterAllowed(elements));
    }

    @Override
    public boolean addAll(int index, Collection<? extends T> elements) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "51463")) {
            return (Boolean) ipChange.ipc$dispatch("51463", new Object[]{this, index, elements});
        }

        return super.addAll(index, filterAllowed(elements));
    }

    private Collection<? extends T> filterAllowed(Collection<? extends T> elements) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "51496")) {
            return (Collection) ipChange.ipc$dispatch("51496", new Object[]{this, elements});
        }

        Collection<T> filteredList = new ArrayList<>();
        for (T t : elements) {
            if (isAllowed(t)) {
                filteredList.add(t);
            }
        }
        return filteredList;
    }

    private boolean isAllowed(T t) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "51469")) {
            return (Boolean) ipChange.ipc$dispatch("51469", new Object[]{this, t});
        }

        // contains uses equals and scans the whole list, so each allowed check takes time
        // proportional to the list size.
        boolean isAllowed = !contains(t);
        if (t instanceof Selectable) {
            // An already-contained element stays rejected whatever isAvailable returns; a new
            // Selectable is accepted only when it is available.
            isAllowed &= ((Selectable) t).isAvailable();
        }
        return isAllowed;
    }

    /**
     * Returns a separate ArrayList in the same order; later adds to that copy are not filtered.
     */
    public List<T> toArrayList() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "51513")) {
            return (List) ipChange.ipc$dispatch("51513", new Object[]{this});
        }

        List<T> list = new ArrayList<>();
        for (T t : this) {
            list.add(t);
        }
        return list;
    }
}
