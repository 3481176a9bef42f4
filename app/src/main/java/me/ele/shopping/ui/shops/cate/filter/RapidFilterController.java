/*
 * Lazily builds one RapidFilterView for a FilterBuilder, caches it, and keeps its items' states in
 * sync. attach must run first, because the view is built from filterBuilder on the first obtain
 * call. createView, obtainView and obtainViewAndUpdate all return that same cached view. update()
 * re-applies each item's expanded state as checked or selected without rebuilding any rows.
 */
package me.ele.shopping.ui.shops.cate.filter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import me.ele.R;
import me.ele.filterbar.filter.FilterBuilder;
import me.ele.filterbar.filter.FilterItemContract;
import me.ele.filterbar.filter.FilterViewFactory;

public class RapidFilterController implements FilterViewFactory {

    private FilterBuilder filterBuilder;
    private Context context;

    public RapidFilterView rapidFilterView;
    /**
     * Copied into the view only when the view is first built, so changing it after that has no
     * effect on the existing view.
     */
    public boolean alignItemLeftRight = false;
    /** Set by the home page filter bar (EMagexFilterBarView); nothing here reads it yet. */
    public boolean homeStyle = false;

    @Override
    public void attach(Context context, FilterBuilder filterBuilder) {
        this.filterBuilder = filterBuilder;
        this.context = context;
    }

    public void setAlignItemLeftRight(boolean alignItemLeftRight) {
        this.alignItemLeftRight = alignItemLeftRight;
    }

    @Override
    public FilterItemContract createView(ViewGroup parent) {
        return obtainView(parent, false);
    }

    public FilterItemContract obtainView(ViewGroup parent, boolean isSingleLine) {
        return obtainViewAndUpdate(parent, isSingleLine, false);
    }

    /**
     * The first call builds the view with the given isSingleLine. Later calls reuse it and rebuild
     * its rows only when isUpdate is true, so a different isSingleLine passed without isUpdate is
     * ignored.
     */
    public FilterItemContract obtainViewAndUpdate(ViewGroup parent, boolean isSingleLine, boolean isUpdate) {
        if (rapidFilterView == null) {
            rapidFilterView = new RapidFilterView(parent.getContext());
            rapidFilterView.alignItemLeftRight = alignItemLeftRight;
            rapidFilterView.update(filterBuilder, isSingleLine);
        }
        if (isUpdate) {
            rapidFilterView.update(filterBuilder, isSingleLine);
        }
        return rapidFilterView;
    }

    @Override
    public void update() {
        // Nothing has been built yet, so there are no item states to refresh.
        if (null == rapidFilterView) {
            return;
        }
        ViewGroup group = rapidFilterView;
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof FilterItemContract.FilterItemView) {
                FilterItemContract.FilterItemView view = (FilterItemContract.FilterItemView) child;
                view.setChecked(view.getItemData().isExpanded());
            } else if (child instanceof LinearLayout){
                RapidFilterItemView view = (RapidFilterItemView)child.findViewById(R.id.rapid_item);
                child.setSelected(view.getItemData().isExpanded());
                view.setChecked(view.getItemData().isExpanded());
            }
        }
    }
}
