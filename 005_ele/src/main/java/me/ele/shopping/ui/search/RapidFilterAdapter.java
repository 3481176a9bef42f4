/*
 * Builds the quick filter view from a FilterController: each group becomes a row inside one
 * LinearLayout, and each option becomes a MenuItemView in that row. bindOption must run before
 * createMenuView, because it supplies the inflater, context and data source. The view tree is
 * built once and then reused; refresh and GroupHolder.bindItems rebind existing children by index,
 * add missing ones and drop extras. Clicking a chip toggles and applies its option inside a
 * controller batch, then scrolls the chip fully into view.
 */
package me.ele.shopping.ui.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;

import me.ele.ClickTracker;
import me.ele.DisplayUtils;
import me.ele.ResourceUtils;
import me.ele.shopping.R;
import me.ele.shopping.ui.shops.filter.FilterController;
import me.ele.shopping.ui.shops.filter.FilterMenuView;
import me.ele.shopping.ui.shops.filter.FilterOption;
import me.ele.shopping.ui.shops.filter.FilterViewFactory;

public class RapidFilterAdapter implements FilterViewFactory {
    private Context context;
    private LayoutInflater inflater;
    /**
     * Set by bindOption; when it is null, refresh treats the data as having no groups and removes
     * every row.
     */
    private FilterController dataSource;
    private SearchRapidFilterView filterView;
    /**
     * Row container created in createMenuView; while it is null, refresh does nothing.
     */
    private LinearLayout container;
    private final View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            FilterMenuView.MenuItemView menuItem = (FilterMenuView.MenuItemView) v;
            // The toggle and apply are wrapped in one batch on the controller; only checkable
            // options flip their checked state, and the others are just applied.
            RapidFilterAdapter.this.dataSource.beginBatch();
            FilterOption item = menuItem.getItemData();
            if (item.isCheckable()) {
                item.setChecked(!item.isChecked());
            }
            item.apply();
            RapidFilterAdapter.this.dataSource.endBatch();
            RapidFilterAdapter.this.scrollToView(v);
            // Tracking failures are printed and swallowed, so they cannot break the click after
            // the filter change is already applied.
            try {
                ClickTracker.trackClick(v, this);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Wraps one inflated group row; refresh stores the holder as the row's tag so it can get it
     * back when it reuses the row.
     */
    private class GroupHolder {
        private final View groupView;

        GroupHolder(ViewGroup parent) {
            this.groupView = RapidFilterAdapter.this.inflater.inflate(R.layout.sp_view_search_rapid_filter_group, parent, false);
        }

        private void addChildView(View view, int index) {
            // A view can have only one parent, so it is detached from any earlier one before it is
            // inserted here.
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
            ((ViewGroup) this.groupView).addView(view, index);
        }

        private FilterMenuView.MenuItemView createItemView(ViewGroup parent) {
            return (FilterMenuView.MenuItemView) RapidFilterAdapter.this.inflater.inflate(R.layout.sp_view_search_rapid_filter_item, parent, false);
        }

        private View bindItem(FilterOption data, View view, ViewGroup parent) {
            FilterMenuView.MenuItemView menuItem;
            // An existing child of the item type is rebound in place; any other view is replaced
            // by a freshly inflated item.
            if (view instanceof FilterMenuView.MenuItemView) {
                menuItem = (FilterMenuView.MenuItemView) view;
            } else {
                menuItem = createItemView(parent);
            }
            menuItem.bind(data);
            return (View) menuItem;
        }

        void bindItems(ArrayList<FilterOption> items) {
            ViewGroup grid = (ViewGroup) this.groupView;
            int count = items.size();
            int index = 0;
            for (int i = 0; i < count; i++) {
                FilterOption data = items.get(i);
                View childAt = grid.getChildAt(index);
                View bindItem = bindItem(data, childAt, grid);
                bindItem.setOnClickListener(RapidFilterAdapter.this.itemClickListener);
                // Only new views are inserted, because a reused child already sits at index; a
                // non-item child pushed right by an insert is trimmed by the loop below.
                if (bindItem != childAt) {
                    addChildView(bindItem, index);
                }
                index++;
            }
            // 移除多余的旧选项
            while (index < grid.getChildCount()) {
                grid.removeViewAt(index);
            }
        }
    }

    @Override
    public void bindOption(Context context, FilterController menuDataSource) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.dataSource = menuDataSource;
    }

    @Override
    public FilterMenuView createMenuView(ViewGroup container) {
        // Built only on the first call; later calls return the same view without rebinding, so
        // content changes go through refresh.
        if (this.filterView == null) {
            this.filterView = (SearchRapidFilterView) this.inflater.inflate(R.layout.sp_view_search_rapid_filter, container, false);
            this.container = new LinearLayout(this.context);
            // 10dp horizontal and 5dp vertical padding; showDividers 2 is SHOW_DIVIDER_MIDDLE, so
            // the divider appears only between groups, and -1/-2 are MATCH_PARENT width and
            // WRAP_CONTENT height.
            this.container.setPadding(DisplayUtils.dp2px(10.0f), DisplayUtils.dp2px(5.0f), DisplayUtils.dp2px(10.0f), DisplayUtils.dp2px(5.0f));
            this.container.setShowDividers(2);
            this.container.setDividerDrawable(ResourceUtils.getDrawable(R.drawable.sp_divider_search_rapid_filter));
            this.container.setLayoutParams(new ViewGroup.LayoutParams(-1, -2));
            this.filterView.addView(this.container);
            this.filterView.bindSortOption(this.dataSource);
            refresh();
        }
        return this.filterView;
    }

    @Override
    public void refresh() {
        ViewGroup contentView = this.container;
        if (contentView != null) {
            int childIndex = 0;
            if (this.dataSource != null) {
                int groupCount = this.dataSource.groupCount();
                for (int groupIndex = 0; groupIndex < groupCount; groupIndex++) {
                    GroupHolder holder;
                    int group = this.dataSource.groupKeyAt(groupIndex);
                    // Rows are matched to groups by position: the row at childIndex is reused
                    // through its tagged holder, or a new row is added at the end, and rows added
                    // here carry their holder as tag.
                    View child = contentView.getChildAt(childIndex);
                    if (child != null) {
                        holder = (GroupHolder) child.getTag();
                    } else {
                        holder = new GroupHolder(contentView);
                        View childView = holder.groupView;
                        childView.setTag(holder);
                        contentView.addView(childView);
                    }
                    holder.bindItems(this.dataSource.collectGroup(group));
                    childIndex++;
                }
            }
            // Drops rows left over from an earlier call that had more groups, or every row when
            // there is no data source.
            while (childIndex < contentView.getChildCount()) {
                contentView.removeViewAt(childIndex);
            }
        }
    }

    // 让被点击的选项完整显示在屏幕内
    private void scrollToView(View view) {
        // location[0] is the chip's left edge on screen. A negative x means the chip starts off
        // the left edge, and scrolling by x brings it back. Past the right edge it scrolls by the
        // hidden width: with a 1080 px screen, x = 1000 and width 200, only 80 px show, so it
        // scrolls by 120.
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        if (location[0] < 0) {
            this.filterView.scrollBy(location[0], 0);
        } else if (DisplayUtils.getScreenWidth() - location[0] < view.getWidth()) {
            this.filterView.scrollBy(view.getWidth() - (DisplayUtils.getScreenWidth() - location[0]), 0);
        }
    }
}
