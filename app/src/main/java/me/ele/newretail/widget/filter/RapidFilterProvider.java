/*
 * Supplies the filter bar with a single, lazily created NewretailRapidFilterView and keeps its
 * items' checked state in line with the builder data. attach must run before createView, because
 * createView fills the new view from the stored builder. setSpmName must precede the first
 * createView for the name to reach the view. update walks the view's children and sets each item's
 * checked style and container selection from its expanded flag.
 */
package me.ele.newretail.widget.filter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.R;
import me.ele.filterbar.filter.FilterBuilder;
import me.ele.filterbar.filter.FilterItemContract;
import me.ele.filterbar.filter.FilterViewFactory;

/**
 * 提供快速筛选 view，并同步其选中态
 */

public class RapidFilterProvider implements FilterViewFactory {


    private static transient IpChange $ipChange;

    /**
     * Created by the first createView and returned by every later call, even for a different
     * parent.
     */
    private NewretailRapidFilterView view;
    private FilterBuilder builder;


    private String spmName;

    @Override
    public void attach(Context context, FilterBuilder builder) {

        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "9302")) {
            ipChange.ipc$dispatch("9302", new Object[]{this, context, builder});
            return;
        }
        this.builder = builder;
    }

    @Override
    public FilterItemContract createView(ViewGroup parent) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "9295")) {
            return (FilterItemContract) ipChange.ipc$dispatch("9295", new Object[]{this, parent});
        }
        // Later calls return the existing instance without updating it, so a builder passed to a
        // later attach reaches the view only through an explicit view.update.
        if (view == null) {
            view = new NewretailRapidFilterView(parent.getContext());
            view.setSpmName(spmName);
            view.update(builder);
        }
        return view;
    }

    public NewretailRapidFilterView getView() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "9289")) {
            return (NewretailRapidFilterView) ipChange.ipc$dispatch("9289", new Object[]{this});
        }
        return view;
    }

    /**
     * 同步选中态
     */
    @Override
    public void update() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "9316")) {
            ipChange.ipc$dispatch("9316", new Object[]{this});
            return;
        }
        // The view is null until createView has run, and update then does nothing.
        ViewGroup parent = view;
        if (parent == null) {
            return;
        }

        for (int i = 0; i < parent.getChildCount(); ++i) {

            View child = parent.getChildAt(i);
            // Direct FilterItemView children are set from their own data; this view's children are
            // inflated item layouts, which the next branch handles.
            if ((child instanceof FilterItemContract.FilterItemView)) {
                FilterItemContract.FilterItemView item = (FilterItemContract.FilterItemView) child;
                item.setChecked(item.getItemData().isExpanded());
            } else if ((child instanceof LinearLayout)) {
                NewretailRapidFilterItemView itemView = child.findViewById(R.id.newretail_rapid_item);
                child.setSelected(itemView.getItemData().isExpanded());
                itemView.setChecked(itemView.getItemData().isExpanded());
            }
        }
    }

    public void setSpmName(String spmName) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "9310")) {
            ipChange.ipc$dispatch("9310", new Object[]{this, spmName});
            return;
        }
        // The name is only stored here; it reaches the view when createView first builds it.
        this.spmName = spmName;
    }
}
