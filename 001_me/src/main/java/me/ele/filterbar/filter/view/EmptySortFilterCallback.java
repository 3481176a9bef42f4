/*
 * A do-nothing implementation of SortFilterBar.SortFilterCallback. Each of its four callbacks only
 * hands its arguments to the $ipChange hook when that hook reports support, and otherwise returns.
 * Subclasses can therefore override only the callbacks they need.
 */
package me.ele.filterbar.filter.view;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.filterbar.filter.FilterBuilder;
import me.ele.filterbar.filter.FilterQueryParams;

public class EmptySortFilterCallback implements SortFilterBar.SortFilterCallback {
    /**
     * Hook read at the start of every method here; when AndroidInstantRuntime.support accepts it
     * for the method's key, ipc$dispatch receives this and the call's arguments.
     */
    private static transient IpChange $ipChange;

    static {
        // Runs once, when the class is first initialized, registering it with ReportUtil.
        ReportUtil.addClassCallTime(1862317217);
        ReportUtil.addClassCallTime(175051451);
    }

    @Override
    public void onFilterInflated(FilterBuilder filterBuilder) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "52375")) {
            change.ipc$dispatch("52375", new Object[]{this, filterBuilder});
        }
    }

    @Override
    public void requestComprehensive(SortFilterBar.FilterRequestCallback callback) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "52380")) {
            change.ipc$dispatch("52380", new Object[]{this, callback});
        }
    }

    @Override
    public void requestCount(FilterQueryParams filterParams, FilterPopupLayout.CountCallback callback) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "52384")) {
            change.ipc$dispatch("52384", new Object[]{this, filterParams, callback});
        }
    }

    @Override
    public void requestFilter(SortFilterBar.FilterRequestCallback callback) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "52390")) {
            change.ipc$dispatch("52390", new Object[]{this, callback});
        }
    }
}
