/*
 * Builds and caches a single RapidFilterView for a filter bar and keeps its item views in step
 * with their data. init stores the context and FilterBuilder, and it must run before any getView
 * call because the view is filled from that builder. Every getView overload funnels into
 * getOrCreateView, which creates the view once and rebuilds it only on request. refreshItemStates
 * walks the cached view's children and copies each item's checked flag onto its view.
 */
package me.ele.shopping.ui.shops.cate.filter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.R;
import me.ele.filterbar.filter.FilterBuilder;
import me.ele.filterbar.filter.FilterView;
import me.ele.filterbar.filter.FilterViewFactory;

public class RapidFilterProvider implements FilterViewFactory {

    private static transient IpChange $ipChange;
    /**
     * Read only when the view is first created, so changing it afterwards leaves an existing
     * view's alignment as it was.
     */
    public boolean alignItemLeftRight = false;
    private FilterBuilder filterBuilder;
    private Context context;
    public RapidFilterView rapidFilterView;

    @Override
    public void init(Context context, FilterBuilder filterBuilder2) {
        IpChange ipChange = $ipChange;
        // When the runtime reports support for this id, the call is forwarded to ipChange and the
        // body below is skipped; every method here opens with the same pattern.
        if (AndroidInstantRuntime.support(ipChange, "39873")) {
            ipChange.ipc$dispatch("39873", new Object[]{this, context, filterBuilder2});
            return;
        }
        this.filterBuilder = filterBuilder2;
        this.context = context;
    }

    public void setAlignItemLeftRight(boolean z) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39879")) {
            ipChange.ipc$dispatch("39879", new Object[]{this, Boolean.valueOf(z)});
            return;
        }
        this.alignItemLeftRight = z;
    }

    @Override
    public FilterView getView(ViewGroup viewGroup) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39858")) {
            return (FilterView) ipChange.ipc$dispatch("39858", new Object[]{this, viewGroup});
        }
        // Passes false as the flag that getOrCreateView later hands to update.
        return getView(viewGroup, false);
    }

    public FilterView getView(ViewGroup viewGroup, boolean z) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39863")) {
            return (FilterView) ipChange.ipc$dispatch("39863", new Object[]{this, viewGroup, Boolean.valueOf(z)});
        }
        return getOrCreateView(viewGroup, z, false);
    }

    public FilterView getOrCreateView(ViewGroup viewGroup, boolean z, boolean z2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39868")) {
            return (FilterView) ipChange.ipc$dispatch("39868", new Object[]{this, viewGroup, Boolean.valueOf(z), Boolean.valueOf(z2)});
        }
        // The parent is used only for its context, and only on the first call; later calls return
        // the same instance whatever parent is passed.
        if (this.rapidFilterView == null) {
            this.rapidFilterView = new RapidFilterView(viewGroup.getContext());
            this.rapidFilterView.alignItemLeftRight = this.alignItemLeftRight;
            this.rapidFilterView.update(this.filterBuilder, z);
        }
        // If z2 is true on the very first call, update runs twice: once at creation and again
        // here.
        if (z2) {
            this.rapidFilterView.update(this.filterBuilder, z);
        }
        return this.rapidFilterView;
    }

    @Override
    public void refreshItemStates() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39890")) {
            ipChange.ipc$dispatch("39890", new Object[]{this});
            return;
        }
        // Nothing to refresh until a view has been created.
        ViewGroup filterView = this.rapidFilterView;
        if (filterView == null) {
            return;
        }
        for (int i = 0; i < filterView.getChildCount(); i++) {
            View childAt = filterView.getChildAt(i);
            if (childAt instanceof FilterView.FilterItemView) {
                FilterView.FilterItemView filterItemView = (FilterView.FilterItemView) childAt;
                filterItemView.setChecked(filterItemView.getItemData().isChecked());
            } else if (childAt instanceof LinearLayout) {
                RapidFilterItemView findViewById = (RapidFilterItemView) childAt.findViewById(R.id.rapid_item);
                childAt.setSelected(findViewById.getItemData().isChecked());
                findViewById.setChecked(findViewById.getItemData().isChecked());
            }
        }
    }
}
