/*
 * Records, for each registered view, a snapshot of its ancestor chain with a vertical offset per
 * entry, and answers queries about the nearest nested-scrolling ancestor and accumulated offsets.
 * register builds the chain once by walking up getParent until a NestedScrollLayout or the root,
 * and stores it in one shared map keyed by the child. Later lookups only read that stored list, so
 * offsets reflect layout at registration time until register is called again. Entries are ordered
 * outermost ancestor first, with the registered child always last.
 */
package me.ele.newretail.muise.view.nestscroll.parents;

import android.view.View;

import androidx.core.view.NestedScrollingParent2;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.ele.newretail.muise.view.nestscroll.NestedScrollLayout;

/**
 * 记录view和其父view
 */
public class NestScrollManager {

    private static transient IpChange $ipChange;
    private HashMap<View, List<ParentEntry>> parentChains = new HashMap<>();
    /**
     * Double-checked locking in getInstance relies on this being volatile so a fully constructed
     * instance is published.
     */
    private static volatile NestScrollManager instance;

    private NestScrollManager() { }

    public static NestScrollManager getInstance() {
        IpChange ipChange = $ipChange;
        if(AndroidInstantRuntime.support(ipChange,"6297")) {
            return (NestScrollManager)ipChange.ipc$dispatch("6297", new Object[0]);
        } else {
            if (instance == null) {
                synchronized (NestScrollManager.class) {
                    if (instance == null) {
                        instance = new NestScrollManager();
                    }
                }
            }

            return instance;
        }
    }

    public List<ParentEntry> getChain(View child) {
        IpChange ipChange = $ipChange;
        if(AndroidInstantRuntime.support(ipChange,"6312")) {
            return (List<ParentEntry>)ipChange.ipc$dispatch("6312", new Object[]{this, child});
        } else {
            // Returns null rather than an empty list for a view that was never registered or was
            // unregistered.
            return this.parentChains.containsKey(child) ? this.parentChains.get(child) : null;
        }
    }

    public View findNearestScrollingParent(View child) {
        IpChange ipChange = $ipChange;
        if(AndroidInstantRuntime.support(ipChange,"6286")) {
            return (View)ipChange.ipc$dispatch("6286", new Object[]{this, child});
        } else {
            if (this.parentChains.containsKey(child)) {
                List parents = this.parentChains.get(child);
                if (parents.size() > 1) {
                    // Starts at size-2, the direct parent, skipping the child itself at the last
                    // index, and walks outward toward index 0.
                    for(int i = parents.size() - 2; i >= 0; --i) {
                        ParentEntry entry = (ParentEntry)parents.get(i);
                        if (this.isScrollingParent(entry.view)) {
                            return entry.view;
                        }
                    }
                }
            }

            return null;
        }
    }

    /**
     * Same outward walk as findNearestScrollingParent, but yields the chain index, or -1 when
     * nothing matches or the chain holds only the child.
     */
    public int indexOfScrollingParent(View child) {
        IpChange ipChange = $ipChange;
        if(AndroidInstantRuntime.support(ipChange,"6288")) {
            return ((Integer)ipChange.ipc$dispatch("6288", new Object[]{this, child}));
        } else {
            if (this.parentChains.containsKey(child)) {
                List parents = this.parentChains.get(child);
                if (parents.size() > 1) {
                    for(int i = parents.size() - 2; i >= 0; --i) {
                        ParentEntry entry = (ParentEntry)parents.get(i);
                        if (this.isScrollingParent(entry.view)) {
                            return i;
                        }
                    }
                }
            }

            return -1;
        }
    }

    /**
     * Adds offsets from the child outward and stops after including the first
     * NestedScrollingParent2 ancestor. For chain [root 0, P 100 (scrolling), Q 30, child 20] it
     * gives 20, 50, then 150 and returns 150. With no scrolling ancestor it sums every entry; for
     * an unregistered view it returns 0.
     */
    public int sumOffset(View child) {
        IpChange ipChange = $ipChange;
        if(AndroidInstantRuntime.support(ipChange,"6278")) {
            return ((Integer)ipChange.ipc$dispatch("6278", new Object[]{this, child})).intValue();
        } else {
            int tempOffset = 0;
            if (this.parentChains.containsKey(child)) {
                List entries = this.parentChains.get(child);
                if (entries.size() > 0) {
                    for(int i = entries.size() - 1; i >= 0; --i) {
                        ParentEntry entry = (ParentEntry)entries.get(i);
                        tempOffset += entry.offset;
                        // The child's own entry is excluded from the test, so a child that is
                        // itself a scrolling parent does not end the sum early.
                        if (i != entries.size() - 1 && this.isScrollingParent(entry.view)) {
                            return tempOffset;
                        }
                    }
                }
            }

            return tempOffset;
        }
    }

    private boolean isScrollingParent(View view) {
        IpChange ipChange = $ipChange;
        if(AndroidInstantRuntime.support(ipChange,"6317")) {
            return ((Boolean)ipChange.ipc$dispatch("6317", new Object[]{this, view})).booleanValue();
        } else {
            if (view instanceof  NestedScrollingParent2) {
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * Calling this again for the same view replaces its stored chain with a fresh snapshot of
     * current positions.
     */
    public void register(View child) {
        IpChange ipChange = $ipChange;
        if(AndroidInstantRuntime.support(ipChange,"6262")) {
            ipChange.ipc$dispatch("6262", new Object[]{this, child});
        } else {
            if (child == null) {
                return;
            }

            List<ParentEntry> parents = new ArrayList<>();
            // The child's offset uses getY, which includes translationY, while ancestors use
            // getTop, which does not.
            parents.add(0, new ParentEntry(child,(int) child.getY()));
            this.collectParents(child, parents);
            this.parentChains.put(child, parents);
        }
    }

    public void unregister(View child) {
        IpChange ipChange = $ipChange;
        if(AndroidInstantRuntime.support(ipChange,"6323")) {
            ipChange.ipc$dispatch("6323", new Object[]{this, child});
        } else {
            if (this.parentChains.containsKey(child)) {
                this.parentChains.remove(child);
            }
        }
    }

    /**
     * Returns the live map, so callers that change it change the manager's state directly.
     */
    public HashMap<View, List<ParentEntry>> getChains() {
        IpChange ipChange = $ipChange;
        if(AndroidInstantRuntime.support(ipChange,"6294")) {
            return (HashMap<View, List<ParentEntry>>)ipChange.ipc$dispatch("6294", new Object[]{this});
        } else {
            return this.parentChains;
        }
    }

    /**
     * Recurses upward, inserting each parent at index 0 so the finished list runs from outermost
     * to innermost.
     */
    private void collectParents(View child, List<ParentEntry> parents) {
        IpChange ipChange = $ipChange;
        if(AndroidInstantRuntime.support(ipChange,"6270")) {
            ipChange.ipc$dispatch("6270", new Object[]{this, child, parents});
        } else {
            try {
                View parent = (View)child.getParent();
                if (parent != null) {
                    ParentEntry entry = new ParentEntry(parent, parent.getTop());
                    parents.add(0, entry);
                    // The NestedScrollLayout is added before this check, so it stays in the chain
                    // as its first entry and the walk stops there.
                    if (parent instanceof NestedScrollLayout) {
                        return;
                    }

                    this.collectParents(parent, parents);
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    public static class ParentEntry {
        public View view;
        //记录view在toplayout中的相对offset
        public int offset;

        public ParentEntry(View view, int offset) {
            this.view = view;
            this.offset = offset;
        }
    }
}
