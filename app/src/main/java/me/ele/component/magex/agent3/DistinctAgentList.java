/*
 * ArrayList that refuses an element when an equal one, by equals, is already present. With food
 * agents, this means an agent sharing a food with an existing one is dropped. Every insertion
 * scans the list through contains.
 */
package me.ele.component.magex.agent3;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class DistinctAgentList<T extends DELETE_ACTION> extends ArrayList<T> {

    @Override
    public boolean add(T t) {
        // A duplicate leaves the list unchanged and returns false.
        return isNotContained(t)? super.add(t): false;
    }

    @Override
    public void add(int location, T t) {
        if (isNotContained(t)) {
            super.add(location, t);
        }
    }

    @Override
    public boolean addAll(Collection<? extends T> collection) {
        // Candidates are checked only against elements already in the list, not against each
        // other, so equal items within one batch are all added.
        return super.addAll(filterNew(collection));
    }

    @Override
    public boolean addAll(int location, Collection<? extends T> collection) {
        return super.addAll(location, filterNew(collection));
    }

    private Collection<? extends T> filterNew(Collection<? extends T> collection) {
        Collection<T> ret = new ArrayList<>();

        for (T t : collection) {
            if (isNotContained(t)) {
                ret.add(t);
            }
        }

        return ret;
    }

    @SuppressWarnings("SuspiciousMethodCalls")
    private boolean isNotContained(T t) {
        return !contains(t);
    }

    /**
     * Shallow copy into a plain ArrayList that no longer rejects duplicates.
     */
    public List<T> toArrayList() {
        List<T> result = new ArrayList<>();
        for (T agent : this) {
            result.add(agent);
        }

        return result;
    }
}
