/*
 * Keeps a list of PriceProvider items free of repeats and of ShopCheckable items that report
 * themselves unavailable, by routing all four add methods through canAdd. Single adds test the
 * item directly. Bulk adds first copy the accepted items with filterAcceptable and hand that copy
 * to ArrayList. Rejected items are dropped silently rather than causing an exception.
 */
package me.ele.shopping.utils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * {@link UniqueItemList} skips items it already contains; {@link ShopCheckable} items
 * are only added when they are available.
 */

public class UniqueItemList<T extends PriceProvider> extends ArrayList<T> {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-1655247219);
    }

    @Override
    public boolean add(T t) {

        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6442")) {
            return ((Boolean) ipChange.ipc$dispatch("6442", new Object[]{this, t})).booleanValue();
        }

        // The order matters: super.add runs only after canAdd passes, and a rejected item returns
        // false.
        return canAdd(t) && super.add(t);
    }

    @Override
    public void add(int index, T element) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6450")) {
            ipChange.ipc$dispatch("6450", new Object[]{this, new Integer(index), element});
        } else if (canAdd(element)) {
            super.add(index, element);
        }
    }

    @Override
    public boolean addAll(Collection<? extends T> c) {

        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6465")) {
            return ((Boolean) ipChange.ipc$dispatch("6465", new Object[]{this, c})).booleanValue();
        }

        // Returns false when nothing survives filtering, including for an empty input.
        return super.addAll(filterAcceptable(c));
    }

    @Override
    public boolean addAll(int index, Collection<? extends T> c) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6472")) {
            return ((Boolean) ipChange.ipc$dispatch("6472", new Object[]{this, new Integer(index), c})).booleanValue();
        }
        return super.addAll(index, filterAcceptable(c));
    }

    private Collection<? extends T> filterAcceptable(Collection<? extends T> c) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6497")) {
            return (Collection) ipChange.ipc$dispatch("6497", new Object[]{this, c});
        }
        // Each candidate is checked against this list, not against earlier candidates, so addAll
        // of [a, a] on a list without a stores a twice.
        Collection<T> acceptables = new ArrayList<>();
        for (T pi : c) {
            if (canAdd(pi)) {
                acceptables.add(pi);
            }
        }
        return acceptables;
    }

    private boolean canAdd(T pi) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6488")) {
            return ((Boolean) ipChange.ipc$dispatch("6488", new Object[]{this, pi})).booleanValue();
        }
        // contains compares with equals and scans the whole list, so every add costs time
        // proportional to the current size.
        boolean canAdd = !contains(pi);
        if (pi instanceof ShopCheckable) {
            canAdd &= ((ShopCheckable) pi).isAvailable();
        }
        return canAdd;
    }

    /**
     * Copies the elements into a plain ArrayList, whose later additions are no longer filtered.
     */
    public List<T> toArrayList() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6507")) {
            return (List) ipChange.ipc$dispatch("6507", new Object[]{this});
        }
        List<T> tAs = new ArrayList<>();
        for (T t : this) {
            tAs.add(t);
        }
        return tAs;
    }

}
