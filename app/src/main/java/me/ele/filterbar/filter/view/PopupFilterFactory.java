/*
 * Builds and refreshes one popup filter panel from a FilterBuilder by placing every item of every
 * builder key, in key order, into a single grid. attach must run first, since createView and the
 * holder inflate views through the stored inflater and read the stored builder. createView
 * inflates the PopupFilterView once and fills it through update. update reuses the panel's first
 * child as the group view via its tag and lets FilterGroupHolder rebind, add or trim grid cells by
 * index. Clicks on cells go to itemClickListener, which changes item state inside one builder
 * batch.
 */
package me.ele.filterbar.filter.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;

import androidx.core.content.ContextCompat;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.ArrayList;

import me.ele.R;
import me.ele.base.utils.ResourceHelper;
import me.ele.base.utils.ScreenUtil2;
import me.ele.filterbar.filter.FilterBuilder;
import me.ele.filterbar.filter.FilterItemContract;
import me.ele.filterbar.filter.FilterItemImpl;
import me.ele.filterbar.filter.FilterViewFactory;
import me.ele.filterbar.filter.c.FilterStyle;

public class PopupFilterFactory implements FilterViewFactory {
    private static transient IpChange $ipChange;
    /**
     * Set in attach; used by createView and by every FilterGroupHolder to inflate views.
     */
    private LayoutInflater inflater;
    private FilterBuilder builder;
    /**
     * Created lazily on the first createView call and returned again on later calls; update does
     * nothing until it exists.
     */
    private PopupFilterView popupView;
    /**
     * Width used for grid cells; zero or less means the screen width is used instead. It is read
     * only when a cell is added, so cells already in the grid keep their earlier width.
     */
    private int popupWidth;

    @Override
    public void attach(Context context, FilterBuilder builder) {
        // When the runtime reports support for this key, the call is handed to change and the body
        // below is skipped; each method here starts the same way.
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "65676")) {
            change.ipc$dispatch("65676", new Object[]{this, context, builder});
            return;
        }
        this.inflater = LayoutInflater.from(context);
        this.builder = builder;
    }

    @Override
    public FilterItemContract createView(ViewGroup parent) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "65672")) {
            return (FilterItemContract) change.ipc$dispatch("65672", new Object[]{this, parent});
        }
        // Inflation runs only once, so repeated calls return the same view and its state.
        if (popupView == null) {
            popupView = (PopupFilterView) inflater.inflate(R.layout.fl_view_popup_filter, parent, false);
            popupView.initialize(builder);
            // Runs after popupView is assigned, because update does nothing while popupView
            // is null.
            update();
        }
        return popupView;
    }

    @Override
    public void update() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "65683")) {
            change.ipc$dispatch("65683", new Object[]{this});
            return;
        }
        if (popupView == null) {
            return;
        }
        // Child 0 of the panel is the group view; children from startIdx on are removed at the
        // end.
        ViewGroup contentView = popupView;
        int startIdx = 0;
        // With a null or empty builder, startIdx stays 0 and the trailing loop clears the whole
        // panel.
        if (builder != null && builder.getSize() > 0) {
            ArrayList<FilterItemImpl> filterItems = new ArrayList<>();
            // A child that exists is taken to carry its FilterGroupHolder as tag, set when the
            // holder was first added below.
            View filterGroupView = contentView.getChildAt(0);
            FilterGroupHolder filterGroupHolder = (filterGroupView != null)
                    ? (FilterGroupHolder) filterGroupView.getTag()
                    : new FilterGroupHolder(contentView);
            if (filterGroupView == null) {
                filterGroupView = filterGroupHolder.groupView;
                filterGroupView.setTag(filterGroupHolder);
                contentView.addView(filterGroupView);
            }
            // Items from all keys are merged into one list, so the grid shows them together; for
            // example, keys with 2 and 3 items give 5 cells.
            int sz = builder.getSize();
            for (int i = 0; i < sz; i++) {
                int type = builder.getKeyAt(i);
                ArrayList<FilterItemImpl> filterList = builder.getItems(type);
                filterItems.addAll(filterList);
            }
            filterGroupHolder.setItems(filterItems);
            // Keeps the group view at index 0 and marks everything after it for removal.
            startIdx = 1;
        }
        // Drop every child after the group view (or all of them when there is nothing to show)
        while (startIdx < contentView.getChildCount()) {
            contentView.removeViewAt(startIdx);
        }
    }

    public void setPopupWidth(int popupWidth) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "65678")) {
            change.ipc$dispatch("65678", new Object[]{this, popupWidth});
            return;
        }
        this.popupWidth = popupWidth;
    }

    /**
     * Only items whose isSelected is true react. Tapping one flips its expanded flag; when it
     * becomes expanded, every other selected and expanded item in the builder list for the key
     * returned by its getPosition is collapsed, so at most one of them stays expanded.
     */
    private final View.OnClickListener itemClickListener = new View.OnClickListener() {
        private static transient IpChange $ipChange;

        @Override
        public void onClick(View v) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "65689")) {
                change.ipc$dispatch("65689", new Object[]{this, v});
                return;
            }
            FilterItemImpl itemData = ((FilterItemContract.FilterItemView) v).getItemData();
            // Items that are not selected are also shown in the not-checkable color by
            // bindItemView.
            if (!itemData.isSelected()) {
                return;
            }
            builder.beginBatch();
            if (itemData.isSelected()) {
                itemData.setExpanded(!itemData.isExpanded());
                if (itemData.isExpanded()) {
                    // The item's position is used as the builder key to find its sibling items.
                    int type = itemData.getPosition();
                    ArrayList<FilterItemImpl> typeItems = builder.getItems(type);
                    if (typeItems != null) {
                        for (FilterItemImpl item : typeItems) {
                            if (item == itemData) {
                                continue;
                            }
                            if (item.isSelected() && item.isExpanded()) {
                                item.setExpanded(false);
                            }
                        }
                    }
                }
            }
            // performClick runs inside the same begin/end pair as the expand changes, so the
            // builder gets them as one batch.
            itemData.performClick();
            builder.endBatch();
        }
    };

    /**
     * Holds the inflated group layout and its GridLayout; it is an inner class because it uses the
     * outer inflater, popupWidth and itemClickListener.
     */
    public class FilterGroupHolder {
        private static transient IpChange $ipChange;
        private final View groupView;
        private GridLayout gridLayout;

        FilterGroupHolder(ViewGroup parent) {
            groupView = inflater.inflate(R.layout.fl_view_speed_popup_filter_group, parent, false);
            gridLayout = (GridLayout) groupView.findViewById(R.id.grid);
        }

        void setItems(ArrayList<FilterItemImpl> items) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "65578")) {
                change.ipc$dispatch("65578", new Object[]{this, items});
                return;
            }
            // Cells are matched to items by index: a cell is reused when it is a FilterItemView,
            // otherwise a new one is inserted at that index. For example, 5 items over a grid of 7
            // cells rebinds cells 0–4 and removes cells 5 and 6.
            ViewGroup filterView = gridLayout;
            int idx = 0;
            for (int i = 0, sz = items.size(); i < sz; i++) {
                FilterItemImpl itemData = items.get(i);
                View childView = filterView.getChildAt(idx);
                View itemView = bindItemView(itemData, childView, filterView);
                itemView.setOnClickListener(itemClickListener);
                // A returned view that differs from the child at idx is new and must still be
                // added to the grid.
                if (itemView != childView) {
                    addItemView(itemView, idx);
                }
                idx++;
            }
            // Removes cells left from an earlier, longer item list.
            while (idx < filterView.getChildCount()) {
                filterView.removeViewAt(idx);
            }
        }

        private View bindItemView(FilterItemImpl itemData, View oldView, ViewGroup parent) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "65577")) {
                return (View) change.ipc$dispatch("65577", new Object[]{this, itemData, oldView, parent});
            }
            // Reusing an existing cell keeps its grid layout params and width; only new cells go
            // through addItemView.
            FilterItemContract.FilterItemView item = (oldView instanceof FilterItemContract.FilterItemView)
                    ? (FilterItemContract.FilterItemView) oldView
                    : createItemView(parent);
            item.initialize(itemData);
            if (item instanceof PopupFilterItemView) {
                PopupFilterItemView pfItem = (PopupFilterItemView) item;
                // Only the not-checkable color is set here; the color for selected items is left
                // to initialize.
                if (!itemData.isSelected()) {
                    pfItem.vTitle.setTextColor(ContextCompat.getColor(pfItem.getContext(), R.color.fl_filter_grid_item_not_checkable));
                }
            }
            return (View) item;
        }

        private FilterItemContract.FilterItemView createItemView(ViewGroup parent) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "65573")) {
                return (FilterItemContract.FilterItemView) change.ipc$dispatch("65573", new Object[]{this, parent});
            }
            // The default background is applied only when FilterStyle has a non-empty color.
            PopupFilterItemView filterItemView = (PopupFilterItemView) inflater.inflate(R.layout.fl_view_popup_filter_item, parent, false);
            if (!TextUtils.isEmpty(FilterStyle.getFilterColor())) {
                FilterStyle.applyDefaultBackground(filterItemView);
            }
            return filterItemView;
        }

        private void addItemView(View view, int position) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "65571")) {
                change.ipc$dispatch("65571", new Object[]{this, view, position});
                return;
            }
            // Detaches the view from any previous parent, since addView would fail for a view that
            // still has one.
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
            // Row and column come from the current child count; with 3 columns and 5 children the
            // new cell goes to row 1, column 2.
            int count = gridLayout.getColumnCount();
            GridLayout.LayoutParams params = new GridLayout.LayoutParams(
                    GridLayout.spec(gridLayout.getChildCount() / count),
                    GridLayout.spec(gridLayout.getChildCount() % count));
            final int margin = ScreenUtil2.dpToPx(4.0F);
            int padding = ResourceHelper.getDimension(R.dimen.fl_speed_filter_popup_padding) * 2;
            // The width left after the popup padding on both sides and a margin on each side of
            // every column is split evenly. For example, width 1080, padding 48, margin 12 and 3
            // columns give (1080 - 48 - 72) / 3 = 320.
            params.width = (int) ((((popupWidth > 0) ? popupWidth : ScreenUtil2.getScreenWidth()) - padding - 2 * margin * count) / ((float) (count * 1)));
            // Keeps the height the inflated item layout declared.
            params.height = view.getLayoutParams().height;
            params.setMargins(margin, margin, margin, margin);
            gridLayout.addView(view, position, params);
        }
    }

}
