/*
 * Groups camera sizes by aspect ratio in one HashMap from AspectRatio to a sorted set of Size2.
 * add scans the existing ratios with AspectRatio.matches and files the size under the first one
 * that accepts it. If none does, it starts a new group keyed by the size's own width and height.
 * The other methods read, drop or empty groups straight on the map, so callers see and change live
 * state.
 */
package com.alibaba.security.biometrics.build;

import com.alibaba.security.biometrics.camera.size.AspectRatio;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.HashMap;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;

public class AspectRatioGroups {

    private static transient IpChange $ipChange;

    /**
     * Lookups depend on AspectRatio equality, since it is the HashMap key. Each value is a
     * TreeSet, so its order and its duplicate check both follow Size2's natural ordering.
     */
    public final HashMap<AspectRatio, SortedSet<Size2>> ratioToSizes = new HashMap<>();

    static {
        ReportUtil.addClassCallTime(1769692967);
    }

    public AspectRatioGroups() {
    }

    /**
     * Add a camera size.
     * @param size The camera size to add. Only add every given sizes once.
     * @return true if the camera size is added to the collection; false if it already exists.
     */
    public boolean add(Size2 size) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "185509")) {
            return (Boolean) change.ipc$dispatch("185509", new Object[]{this, size});
        }
        // Only the first ratio whose matches accepts the size is used, and both branches return,
        // so a size is never filed under two ratios.
        for (AspectRatio ratio: ratioToSizes.keySet()) {
            if (ratio.matches(size)) {
                SortedSet<Size2> sizes = ratioToSizes.get(ratio);
                if (sizes.contains(size)) {
                    return false;
                } else {
                    sizes.add(size);
                    return true;
                }
            }
        }
        // No group matched. For example, a 1920x1080 size added when there are no groups yet
        // creates the key AspectRatio.of(1920, 1080) with a one-element set.
        SortedSet<Size2> newSet = new TreeSet<>();
        newSet.add(size);
        ratioToSizes.put(AspectRatio.of(size.getWidth(), size.getHeight()), newSet);
        return true;
    }

    @SuppressWarnings("unchecked")
    public SortedSet<Size2> getSizes(AspectRatio ratio) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "185541")) {
            return (SortedSet<Size2>) change.ipc$dispatch("185541", new Object[]{this, ratio});
        }
        // Returns null when no group exists for the ratio. Otherwise the stored set itself comes
        // back, so changes to it change the group.
        return ratioToSizes.get(ratio);
    }

    @SuppressWarnings("unchecked")
    public Set<AspectRatio> getRatios() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "185582")) {
            return (Set<AspectRatio>) change.ipc$dispatch("185582", new Object[]{this});
        }
        // The key set is a live view of the map: it reflects later add calls, and removing a ratio
        // from it drops that group.
        return ratioToSizes.keySet();
    }

    public boolean isEmpty() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "185567")) {
            return (Boolean) change.ipc$dispatch("185567", new Object[]{this});
        }
        return ratioToSizes.isEmpty();
    }

    public void remove(AspectRatio ratio) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "185523")) {
            change.ipc$dispatch("185523", new Object[]{this, ratio});
            return;
        }
        // Removing a ratio that has no group leaves the map unchanged.
        ratioToSizes.remove(ratio);
    }

    public void clear() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "185530")) {
            change.ipc$dispatch("185530", new Object[]{this});
            return;
        }
        // Drops every group; sets already handed out by getSizes stay with their holders but are
        // no longer reachable here.
        ratioToSizes.clear();
    }

}
