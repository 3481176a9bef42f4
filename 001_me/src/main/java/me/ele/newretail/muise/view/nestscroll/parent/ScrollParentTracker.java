/*
 * Records, for each tracked view, the chain of ancestors above it, each paired with a vertical
 * position, and answers queries over that chain. track builds the list: the view's own entry goes
 * last, and collectParents puts each parent in front until it reaches a NestedScrollLayout or runs
 * out of parents. findNestedScrollParent and indexOfNestedScrollParent search the list backwards
 * for the closest NestedScrollingParent2 ancestor, skipping the view's own entry.
 * getAccumulatedOffset sums positions from the view up to that ancestor. One shared instance holds
 * the map, so a chain stays until untrack removes it or track replaces it.
 */
package me.ele.newretail.muise.view.nestscroll.parent;

import android.view.View;

import androidx.core.view.NestedScrollingParent2;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.ele.newretail.muise.view.nestscroll.NestedScrollLayout;

public class ScrollParentTracker {
    private static transient IpChange $ipChange;
    /**
     * Created lazily in getInstance. It is volatile so that the double-checked locking there
     * publishes a fully built instance.
     */
    private static volatile ScrollParentTracker instance;
    /**
     * Keyed by the tracked view. Each list runs from the outermost collected ancestor first to the
     * tracked view last.
     */
    private HashMap<View, List<ParentEntry>> parentsByView = new HashMap<>();

    /**
     * Its position is read once, when the chain is built: getY for the tracked view and getTop for
     * each ancestor. It does not follow later layout changes.
     */
    public static class ParentEntry {
        public int offset;
        public View view;

        public ParentEntry(View view2, int offset2) {
            this.view = view2;
            this.offset = offset2;
        }
    }

    private ScrollParentTracker() {
    }

    public static ScrollParentTracker getInstance() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "11877")) {
            return (ScrollParentTracker) ipChange.ipc$dispatch("11877", new Object[0]);
        }
        if (instance == null) {
            synchronized (ScrollParentTracker.class) {
                if (instance == null) {
                    instance = new ScrollParentTracker();
                }
            }
        }
        return instance;
    }

    /**
     * Returns the stored list itself, so a caller that changes it changes the tracked chain.
     * Returns null if the view was never tracked or has been untracked.
     */
    public List<ParentEntry> getParents(View view) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "11891")) {
            return (List) ipChange.ipc$dispatch("11891", new Object[]{this, view});
        } else if (this.parentsByView.containsKey(view)) {
            return this.parentsByView.get(view);
        } else {
            return null;
        }
    }

    public View findNestedScrollParent(View view) {
        int size;
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "11857")) {
            return (View) ipChange.ipc$dispatch("11857", new Object[]{this, view});
        } else if (this.parentsByView.containsKey(view) && (size = this.parentsByView.get(view).size()) > 1) {
            // Starting at size-2 finds the nearest ancestor first. For the chain [Layout, A, B,
            // view] it checks B, then A, then Layout.
            for (int i = size - 2; i >= 0; i--) {
                ParentEntry parentEntry = this.parentsByView.get(view).get(i);
                if (isNestedScrollParent(parentEntry.view)) {
                    return parentEntry.view;
                }
            }
            return null;
        } else {
            return null;
        }
    }

    /**
     * Runs the same search as findNestedScrollParent but returns the list position. It returns -1
     * when nothing matches or the view is not tracked.
     */
    public int indexOfNestedScrollParent(View view) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "11865")) {
            return ((Integer) ipChange.ipc$dispatch("11865", new Object[]{this, view})).intValue();
        }
        if (this.parentsByView.containsKey(view)) {
            List<ParentEntry> list = this.parentsByView.get(view);
            int size = list.size();
            if (size > 1) {
                for (int i = size - 2; i >= 0; i--) {
                    if (isNestedScrollParent(list.get(i).view)) {
                        return i;
                    }
                }
            }
        }
        return -1;
    }

    public int getAccumulatedOffset(View view) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "11851")) {
            return ((Integer) ipChange.ipc$dispatch("11851", new Object[]{this, view})).intValue();
        } else if (this.parentsByView.containsKey(view)) {
            List<ParentEntry> list = this.parentsByView.get(view);
            int size = list.size();
            if (size > 0) {
                int i2 = 0;
                // Adds offsets from the view's own entry upward and stops just after adding the
                // first NestedScrollingParent2 ancestor. Example: for the chain [P top 0, A top
                // 30, view y 12], where P is such a parent, the result is 12+30+0=42. With no such
                // parent, every entry is added.
                for (int size2 = list.size() - 1; size2 >= 0; size2--) {
                    ParentEntry parentEntry = list.get(size2);
                    i2 += parentEntry.offset;
                    // The view's own entry is left out of the stop test, so a tracked view that is
                    // itself a NestedScrollingParent2 still sums its ancestors.
                    if (size2 != list.size() - 1 && isNestedScrollParent(parentEntry.view)) {
                        return i2;
                    }
                }
                return i2;
            }
            return 0;
        } else {
            return 0;
        }
    }

    private boolean isNestedScrollParent(View view) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "11897")) {
            return ((Boolean) ipChange.ipc$dispatch("11897", new Object[]{this, view})).booleanValue();
        }
        // Any view that implements NestedScrollingParent2 counts, not only NestedScrollLayout.
        return view instanceof NestedScrollingParent2;
    }

    public void track(View view) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "11832")) {
            ipChange.ipc$dispatch("11832", new Object[]{this, view});
        } else if (view != null) {
            List<ParentEntry> arrayList = new ArrayList<>();
            // Only the tracked view uses getY, which includes translationY. Its ancestors use
            // getTop.
            arrayList.add(0, new ParentEntry(view, (int) view.getY()));
            collectParents(view, arrayList);
            // Tracking the same view again replaces its earlier chain.
            this.parentsByView.put(view, arrayList);
        }
    }

    public void untrack(View view) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "11903")) {
            ipChange.ipc$dispatch("11903", new Object[]{this, view});
        } else if (this.parentsByView.containsKey(view)) {
            this.parentsByView.remove(view);
        }
    }

    /**
     * Hands out the live map, so changes made through it affect every query.
     */
    public HashMap<View, List<ParentEntry>> getParentsMap() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "11872")) {
            return (HashMap) ipChange.ipc$dispatch("11872", new Object[]{this});
        }
        return this.parentsByView;
    }

    // Walks up the hierarchy, prepending each parent, until a NestedScrollLayout is reached.
    private void collectParents(View view, List<ParentEntry> list) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "11841")) {
            ipChange.ipc$dispatch("11841", new Object[]{this, view, list});
            return;
        }
        // At the top of the hierarchy getParent can return a ViewParent that is not a View. The
        // cast then throws ClassCastException, which is caught and printed, and the entries
        // gathered so far stay in the list.
        try {
            View view2 = (View) view.getParent();
            if (view2 != null) {
                // Adding at index 0 keeps the list outermost-first. The NestedScrollLayout itself
                // is added before the walk stops.
                list.add(0, new ParentEntry(view2, view2.getTop()));
                if (!(view2 instanceof NestedScrollLayout)) {
                    collectParents(view2, list);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
