/*
 * Supplies the four fixed spm segments (a2ogi, 11834799, sortfilter, 6) that the tracking utility
 * reads for a SearchView event. Each getter first asks AndroidInstantRuntime whether a replacement
 * is registered under its own key. If one is, the getter returns the dispatched value instead of
 * its constant.
 */
package me.ele.search.views;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.base.utils.UTTrackerUtil;

// 筛选
public class SearchView$12 extends UTTrackerUtil.BaseSpmTrackable {
    private static transient IpChange $ipChange;
    final SearchView searchView;

    /**
     * Keeps the SearchView passed in at construction; the getters below return the same strings
     * whichever view is held.
     */
    SearchView$12(SearchView searchView) {
        this.searchView = searchView;
    }

    @Override
    public String getSpma() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6757")) {
            return (String) ipChange.ipc$dispatch("6757", new Object[]{this});
        }
        return "a2ogi";
    }

    @Override
    public String getSpmb() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6758")) {
            return (String) ipChange.ipc$dispatch("6758", new Object[]{this});
        }
        return "11834799";
    }

    @Override
    public String getSpmc() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6759")) {
            return (String) ipChange.ipc$dispatch("6759", new Object[]{this});
        }
        return "sortfilter";
    }

    @Override
    public String getSpmd() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6761")) {
            return (String) ipChange.ipc$dispatch("6761", new Object[]{this});
        }
        return "6";
    }
}
