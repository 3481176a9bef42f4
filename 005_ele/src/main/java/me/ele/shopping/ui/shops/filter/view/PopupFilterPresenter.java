/*
 * Builds and refreshes a popup filter menu: a single PopupFilterView with one row per group from
 * the FilterController, each row a titled grid of option cells. bindOption stores the inflater and
 * data source and must run before createMenuView, which inflates the container once and fills it
 * through refresh. refresh matches existing children to the controller's groups by position,
 * reuses row and cell views and removes leftovers, so it can run again after data changes. All
 * cells share one click listener, which toggles checkable options inside a batch on the
 * controller.
 */
package me.ele.shopping.ui.shops.filter.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.TextView;

import butterknife.BindView;

import java.util.ArrayList;

import me.ele.ClickTracker;
import me.ele.DisplayUtils;
import me.ele.ResourceUtils;
import me.ele.StringUtils;
import me.ele.base.ViewInjector;
import me.ele.shopping.R;
import me.ele.shopping.ui.shops.filter.FilterController;
import me.ele.shopping.ui.shops.filter.FilterMenuView;
import me.ele.shopping.ui.shops.filter.FilterOption;
import me.ele.shopping.ui.shops.filter.FilterViewFactory;

/**
 * 以 {@link FilterOption} 为单位显示的弹出式菜单。
 * 图标：（可选）
 * 徽章：（可选）
 * 选中效果：标题可选中。
 */

public class PopupFilterPresenter implements FilterViewFactory {
    private LayoutInflater inflater;
    private FilterController dataSource;

    /**
     * Created on the first createMenuView and returned on every later call; refresh does nothing
     * until it exists.
     */
    private PopupFilterView filterView;
    private final View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            FilterMenuView.MenuItemView menuItemView = (FilterMenuView.MenuItemView) view;
            // The toggle and the change notification happen between beginBatch and endBatch, so
            // the controller receives them as one update.
            dataSource.beginBatch();
            final FilterOption option = menuItemView.getItemData();
            if (option.isCheckable()) {
                option.setChecked(!option.isChecked());
            }
            // The notification is sent even for options that are not checkable, so tapping one
            // still reports a change.
            option.notifyChanged();
            dataSource.endBatch();
            // Tracking runs after endBatch and its exceptions are printed and swallowed, so a
            // failure there cannot interrupt the filter change.
            try {
                ClickTracker.track(view, this);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    @Override
    public void bindOption(Context context, FilterController dataSource) {
        inflater = LayoutInflater.from(context);
        this.dataSource = dataSource;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public FilterMenuView createMenuView(ViewGroup container) {
        // Later calls return the same instance even when a different container is passed.
        if (filterView == null) {
            filterView = (PopupFilterView) inflater.inflate(R.layout.sp_view_popup_filter, container, false);
            filterView.bindSortOption(dataSource);
            refresh();
        }

        return filterView;

    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void refresh() {
        if (filterView == null) return;
        ViewGroup container = filterView;
        // i is declared outside the loop so the cleanup below knows how many rows were filled.
        // With no data source it stays 0 and every row is removed.
        int i = 0;
        if (dataSource != null) {
            int groupCount = dataSource.groupCount();
            int groupId;
            FilterGroupViewHolder gvh;
            ArrayList<FilterOption> children;
            for (i = 0; i < groupCount; ++i) {
                groupId = dataSource.groupAt(i);
                // Rows are matched to groups by position. A reused row carries its holder in its
                // tag, which is set when the row is first added below.
                View view = container.getChildAt(i);
                if (view != null) {
                    gvh = (FilterGroupViewHolder) view.getTag();
                } else {
                    gvh = new FilterGroupViewHolder(container);
                    view = gvh.root;
                    view.setTag(gvh);
                    container.addView(view);
                }
                CharSequence groupTitle = dataSource.getGroupTitle(groupId);
                // Exactly one of the title and the spacer is visible per row: an empty title shows
                // the spacer, and any other title hides it.
                if (StringUtils.isEmpty(groupTitle)) {
                    gvh.vTitle.setVisibility(View.GONE);
                    gvh.vWhiteSpace.setVisibility(View.VISIBLE);
                } else {
                    gvh.setTitle(groupTitle);
                    gvh.vTitle.setVisibility(View.VISIBLE);
                    gvh.vWhiteSpace.setVisibility(View.GONE);
                }
                children = dataSource.collectGroup(groupId);
                gvh.bindItems(children);
            }
        }

        // Removing at the same index until the count drops discards every row past the last group;
        // for example, 4 old rows and 2 groups remove the rows at positions 2 and 3.
        while (i < container.getChildCount()) {
            container.removeViewAt(i);
        }
    }

    /**
     * Holds one group row: its title, its spacer and its grid of cells. It uses the presenter's
     * inflater, so bindOption must have run first.
     */
    class FilterGroupViewHolder {

        @BindView(R.id.transition_layout_save)
        TextView vTitle;
        @BindView(R.id.grid)
        GridLayout vGrid;
        @BindView(R.id.white_space)
        View vWhiteSpace;
        private final View root;

        FilterGroupViewHolder(ViewGroup parent) {
            root = inflater.inflate(R.layout.sp_view_popup_filter_group, parent, false);
            ViewInjector.inject(this, root);
        }

        void setTitle(CharSequence title) {
            vTitle.setText(title);
        }

        /**
         * Detaches the view from any old parent first, because addView throws for a view that
         * already has one. Row and column come from the current child count, so cells fill the
         * grid left to right; with 3 columns, the fifth cell lands at row 1, column 1.
         */
        private void addGridItem(View view, int index) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }

            GridLayout.LayoutParams layoutParams = new GridLayout.LayoutParams(
                    GridLayout.spec(vGrid.getChildCount() / vGrid.getColumnCount()),
                    GridLayout.spec(vGrid.getChildCount() % vGrid.getColumnCount()));

            int itemSpan = DisplayUtils.dpToPx(2.0F);

            // column width是根据padding来是的，假定列是3个。
            int w = DisplayUtils.getScreenWidth() - ResourceUtils
                    .getDimenPixels(R.dimen.sp_filter_popup_padding) * 2 - 6 * itemSpan;
            layoutParams.width = (int) (w / 3f);
            // Keeps the height from the item layout; the params exist because the cell was
            // inflated against the grid.
            layoutParams.height = view.getLayoutParams().height;
            layoutParams.setMargins(itemSpan, itemSpan, itemSpan, itemSpan);

            vGrid.addView(view, index, layoutParams);
        }

        private FilterMenuView.MenuItemView inflateItem(ViewGroup parent) {
            return (FilterMenuView.MenuItemView) inflater.inflate(R.layout.sp_view_popup_filter_item, parent, false);
        }

        /**
         * Reuses convertView when it is already a menu item cell and otherwise inflates a new one;
         * either way the option is bound before the view is returned.
         */
        private View bindItem(FilterOption option, View convertView, ViewGroup parent) {
            FilterMenuView.MenuItemView vItem;
            if (convertView instanceof FilterMenuView.MenuItemView) {
                vItem = (FilterMenuView.MenuItemView) convertView;
            } else {
                vItem = inflateItem(parent);
            }
            vItem.bind(option);
            return (View) vItem;
        }

        /**
         * A returned view differs from the old child only when a new cell was inflated, and only
         * then is it added to the grid. The click listener is set again on every bind.
         */
        void bindItems(ArrayList<FilterOption> children) {
            ViewGroup vGrid = this.vGrid;
            int index = 0;
            for (FilterOption option : children) {
                View oldView = vGrid.getChildAt(index);
                View view = bindItem(option, oldView, vGrid);
                view.setOnClickListener(itemClickListener);
                if (view != oldView) {
                    addGridItem(view, index);
                }
                ++index;
            }

            // 移除多余的旧子视图
            while (index < vGrid.getChildCount()) {
                vGrid.removeViewAt(index);
            }
        }


    }
}
