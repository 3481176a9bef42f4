/*
 * Shows every filter item of a FilterBuilder as a grid of toggle cells in a popup, where each
 * group allows one checked choice. init must run first because it stores the inflater and builder
 * that createView, refresh and the inner holder all read. createView inflates the PopupFilterView
 * once and calls refresh. refresh gathers the items of every group into one list and gives it to a
 * single SpeedFilterGroupViewHolder, which reuses or creates grid cells and sizes them from
 * popupWidth. A click on a cell toggles its item inside a beginUpdate/endUpdate pair on the shared
 * builder and unchecks the other enabled, checked items of its group.
 */
package me.ele.filterbar.filter.view;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;

import butterknife.BindView;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;

import me.ele.base.ViewInjector;
import me.ele.base.utils.DensityUtils;
import me.ele.base.utils.ResourceUtils;
import me.ele.filterbar.R;
import me.ele.filterbar.filter.FilterBarStyle.FilterBarHelper;
import me.ele.filterbar.filter.FilterBuilder;
import me.ele.filterbar.filter.FilterItem;
import me.ele.filterbar.filter.FilterPresenter;
import me.ele.filterbar.filter.FilterView;

public class SpeedPopupFilterPresenter implements FilterPresenter {
    public static transient volatile IpChange $ipChange;

    private LayoutInflater inflater;
    private FilterBuilder filterBuilder;
    /**
     * Zero or less means addItemView sizes cells from the screen width instead.
     */
    private int popupWidth;

    /**
     * Created on the first createView call and kept, so later calls return this same view.
     */
    private PopupFilterView popupView;

    static {
        ReportUtil.addClassCallTime(1041104188);
        ReportUtil.addClassCallTime(-1130896971);
    }

    @Override
    public void init(Context context, FilterBuilder filterBuilder) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("a.(Landroid/content/Context;Lme/ele/filterbar/filter/FilterBuilder;)V",
                    new Object[]{this, context, filterBuilder});
            return;
        }
        inflater = LayoutInflater.from(context);
        this.filterBuilder = filterBuilder;
    }

    @Override
    public FilterView createView(ViewGroup parent) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (FilterView) ipChange.ipc$dispatch("a.(Landroid/view/ViewGroup;)Lme/ele/filterbar/filter/k;",
                    new Object[]{this, parent});
        }
        // The parent is used only on the first call; later calls return the cached view whatever
        // parent they pass.
        if (popupView == null) {
            popupView = (PopupFilterView) inflater.inflate(R.layout.flfb_filter_fod_filter_bar_popup, parent, false);
            popupView.initialize(filterBuilder);
            refresh();
        }
        return popupView;
    }

    @Override
    public void refresh() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("a.()V", new Object[]{this});
            return;
        }
        if (popupView != null) {
            // A null builder or one with no groups counts as empty, and then only the child
            // removal below runs.
            boolean isEmpty = filterBuilder == null || filterBuilder.getGroupCount() <= 0;
            if (!isEmpty) {
                ArrayList<FilterItem> items = new ArrayList<>();
                // Child 0 is the holder's root view from an earlier refresh, and the holder is
                // found again through the tag set when it was added.
                View childView = popupView.getChildAt(0);
                SpeedFilterGroupViewHolder holder;
                if (childView != null) {
                    holder = (SpeedFilterGroupViewHolder) childView.getTag();
                } else {
                    holder = new SpeedFilterGroupViewHolder(popupView);
                    View rootView = holder.rootView;
                    rootView.setTag(holder);
                    popupView.addView(rootView);
                }
                // Items of all groups are joined in group order, so groups of 3 and 2 items give
                // one list of 5 cells in a single grid.
                for (int i = 0, c = filterBuilder.getGroupCount(); i < c; i++) {
                    int groupId = filterBuilder.getGroupId(i);
                    items.addAll(filterBuilder.getGroupItems(groupId));
                }
                holder.bindItems(items);
            }
            // remove every child after the group holder (or all of them when there is nothing to show)
            int index = isEmpty ? 0 : 1;
            // Removing at a fixed index works because each removal shifts the later children down
            // into that slot.
            while (index < popupView.getChildCount()) {
                popupView.removeViewAt(index);
            }
        }
    }

    /**
     * The width is read only when addItemView adds a cell, so cells already in the grid keep their
     * old width until they are re-added.
     */
    public void setPopupWidth(int popupWidth) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("a.(I)V", new Object[]{this, new Integer(popupWidth)});
            return;
        }
        this.popupWidth = popupWidth;
    }

    /**
     * Set on every cell by bindItems, which is why the clicked view can be cast to ItemView.
     */
    private final View.OnClickListener itemClickListener = new View.OnClickListener() {
        public static transient volatile IpChange $ipChange;

        @Override
        public void onClick(View v) {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[]{this, v});
                return;
            }
            FilterView.ItemView item = (FilterView.ItemView) v;
            FilterItem filterItem = item.getItemData();
            // Clicks on disabled items do nothing, and they never open an update on the builder.
            if (filterItem.isEnabled()) {
                filterBuilder.beginUpdate();
                if (filterItem.isEnabled()) {
                    filterItem.setChecked(!filterItem.isChecked());
                    // Siblings are cleared only when the click checks the item: with A checked,
                    // clicking B checks B and unchecks A, while clicking A again just unchecks A.
                    if (filterItem.isChecked()) {
                        int groupId = filterItem.getGroupId();
                        ArrayList<FilterItem> groupItems = filterBuilder.getGroupItems(groupId);
                        if (groupItems != null) {
                            // only one checked item per group
                            for (FilterItem groupItem : groupItems) {
                                // Disabled siblings keep their checked state even when another
                                // item of the group becomes checked.
                                if (groupItem != filterItem && groupItem.isEnabled() && groupItem.isChecked()) {
                                    groupItem.setChecked(false);
                                }
                            }
                        }
                    }
                }
                // The item announces its change before endUpdate closes the batch opened above.
                filterItem.notifyChanged();
                filterBuilder.endUpdate();
            }
        }
    };

    /**
     * Non-static so it can use the presenter's inflater, popupWidth and itemClickListener.
     */
    public class SpeedFilterGroupViewHolder {
        public static transient volatile IpChange $ipChange;

        @BindView(R.id.flfb_filter_fod_filter_popup_grid)
        public GridLayout vGrid;

        private final View rootView;

        static {
            ReportUtil.addClassCallTime(991877241);
        }

        public SpeedFilterGroupViewHolder(ViewGroup parent) {
            rootView = inflater.inflate(R.layout.flfb_filter_fod_filter_bar_popup_group, parent, false);
            // Fills vGrid from the inflated group layout.
            ViewInjector.inject(this, rootView);
        }

        /**
         * Grid children are reused by position, and each item is bound to the child at the same
         * index. A child that is replaced gets a new view inserted at that index. Extra children
         * left at the end are removed, so 5 old cells and 3 items leave 3 cells.
         */
        public void bindItems(ArrayList<FilterItem> items) {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("a.(Ljava/util/ArrayList;)V", new Object[]{this, items});
                return;
            }
            ViewGroup container = vGrid;
            int childIndex = 0;

            for (int i = 0, c = items.size(); i < c; i++) {
                FilterItem item = items.get(i);
                View childView = container.getChildAt(childIndex);
                View newView = bindItemView(item, childView, container);
                // The listener is set again on every bind, so reused and new cells alike respond
                // to clicks.
                newView.setOnClickListener(itemClickListener);
                if (newView != childView) {
                    addItemView(newView, childIndex);
                }
                childIndex++;
            }

            while (childIndex < container.getChildCount()) {
                container.removeViewAt(childIndex);
            }
        }

        private View bindItemView(FilterItem filterItem, View convertView, ViewGroup parent) {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                return (View) ipChange.ipc$dispatch("a.(Lme/ele/filterbar/filter/e;Landroid/view/View;Landroid/view/ViewGroup;)Landroid/view/View;",
                        new Object[]{this, filterItem, convertView, parent});
            }
            FilterView.ItemView item;
            // A reused child that is not an ItemView, or a missing child past the end of the grid,
            // leads to a freshly inflated cell.
            if (convertView instanceof FilterView.ItemView) {
                item = (FilterView.ItemView) convertView;
            } else {
                item = createItemView(parent);
            }
            item.initialize(filterItem);
            if (item instanceof PopupFilterItemView) {
                PopupFilterItemView listItem = (PopupFilterItemView) item;
                // Disabled items get their title recolored after initialize.
                if (!filterItem.isEnabled()) {
                    listItem.vTitle.setTextColor(ContextCompat.getColor(listItem.getContext(), R.color.flfb_filter_color_666666));
                }
            }
            return (View) item;
        }

        private FilterView.ItemView createItemView(ViewGroup parent) {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                return (FilterView.ItemView) ipChange.ipc$dispatch("a.(Landroid/view/ViewGroup;)Lme/ele/filterbar/filter/k$a;",
                        new Object[]{this, parent});
            }
            PopupFilterItemView item = (PopupFilterItemView) inflater.inflate(R.layout.flfb_filter_fod_filter_popup_item, parent, false);
            // The shared bar style is applied only when FilterBarHelper reports a non-empty style.
            if (!TextUtils.isEmpty(FilterBarHelper.getStyle())) {
                FilterBarHelper.applyStyle(item);
            }
            return item;
        }

        private void addItemView(View item, int index) {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("a.(Landroid/view/View;I)V", new Object[]{this, item, new Integer(index)});
                return;
            }
            // A view may have only one parent, so it is detached first or addView would throw.
            ViewGroup parentView = (ViewGroup) item.getParent();
            if (parentView != null) {
                parentView.removeView(item);
            }

            int columnCount = vGrid.getColumnCount();
            // Row and column come from the current child count, not from index: with 3 columns and
            // 4 children the cell goes to row 1, column 1.
            int row = vGrid.getChildCount() / columnCount;
            int column = vGrid.getChildCount() % columnCount;
            GridLayout.LayoutParams params = new GridLayout.LayoutParams(GridLayout.spec(row), GridLayout.spec(column));
            int margin = DensityUtils.dp2px(4.0f);
            int containerWidth = popupWidth > 0 ? popupWidth : DensityUtils.getScreenWidth();
            int padding = ResourceUtils.getDimensionPixelSize(R.dimen.flfb_filter_fod_filter_bar_popup_padding) * 2;
            // Side padding and both margins of every column are taken off before the width is
            // split. Say a width of 1080 px, padding of 24 px per side and margins of 12 px over 3
            // columns: that gives 1080 - (48 + 72) = 960, so each cell is 320 px wide.
            containerWidth -= padding + columnCount * 2 * margin;
            params.width = (int) (containerWidth / (columnCount * 1.0f));
            // The height comes from the item layout, which has params because it was inflated
            // against the grid as its root.
            params.height = item.getLayoutParams().height;
            params.setMargins(margin, margin, margin, margin);
            vGrid.addView(item, index, params);
        }

    }

}
