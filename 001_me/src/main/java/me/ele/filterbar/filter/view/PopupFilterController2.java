/*
 * Shows every filter option from a FilterBuilder as one flat grid inside a popup, however many
 * types the builder holds. bind stores the inflater and builder, and it must run before
 * createView, which inflates the popup once and fills it through refresh. refresh collects the
 * items of all types in type order and hands them to a single SpeedFilterGroup. That group is kept
 * as the tag of the popup's first child, so later refreshes reuse it and its cells. Each cell
 * shares one click listener that toggles its item inside a builder batch and keeps at most one
 * checked checkable item per type.
 */
package me.ele.filterbar.filter.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;

import me.ele.R;
import me.ele.base.utils.ResourceUtil;
import me.ele.base.utils.ScreenUtil2;
import me.ele.filterbar.filter.FilterBuilder;
import me.ele.filterbar.filter.FilterItem;
import me.ele.filterbar.filter.FilterView;
import me.ele.filterbar.filter.FilterViewFactory;
import me.ele.filterbar.filter.config.FilterStyleHelper;

public class PopupFilterController2 implements FilterViewFactory {

    /**
     * Created on the first createView call and returned on every later one; while it is null,
     * refresh does nothing.
     */
    private PopupFilterView popupView;

    private LayoutInflater inflater;

    private FilterBuilder filterBuilder;

    /**
     * Width used to size grid cells; zero or below means the screen width is used instead.
     */
    private int width;

    @Override
    public void bind(Context context, FilterBuilder filterBuilder) {
        inflater = LayoutInflater.from(context);
        this.filterBuilder = filterBuilder;
    }

    @Override
    public FilterView createView(ViewGroup parent) {
        // The view is built once per controller, so a later call with a different parent gets the
        // same view back.
        if (popupView == null) {
            popupView = (PopupFilterView) inflater.inflate(R.layout.fl_view_popup_filter, parent, false);
            popupView.initialize(filterBuilder);
            refresh();
        }
        return popupView;
    }

    @Override
    public void refresh() {
        if (popupView == null) {
            return;
        }

        if (filterBuilder == null || filterBuilder.getTypeCount() <= 0) {
            // 没有筛选项时移除全部子视图
            for (int i = 0; i < popupView.getChildCount(); ) {
                popupView.removeViewAt(i);
            }
            return;
        }

        SpeedFilterGroup group;

        ArrayList<FilterItem> items = new ArrayList<>();

        // The first child is taken to be the group view added below, whose tag holds its
        // SpeedFilterGroup; reusing it keeps the existing item views for rebinding.
        View firstChild = popupView.getChildAt(0);
        if (firstChild != null) {
            group = (SpeedFilterGroup) firstChild.getTag();
        } else {
            group = new SpeedFilterGroup(popupView);
            group.view.setTag(group);
            popupView.addView(group.view);
        }
        // Items are appended type by type, so the grid shows the first type's items first, then
        // the next, with no break between types.
        for (int i = 0, typeCount = filterBuilder.getTypeCount(); i < typeCount; i++) {
            int filterType = filterBuilder.getTypeAt(i);
            ArrayList<FilterItem> subItems = filterBuilder.getItemsByType(filterType);
            items.addAll(subItems);
        }
        group.setItems(items);

        // 只保留第一个分组视图
        for (int i = 1; i < popupView.getChildCount(); ) {
            popupView.removeViewAt(i);
        }
    }

    /**
     * Shared by every cell; the clicked view must be a FilterItemView that holds its item.
     */
    private final View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            FilterView.FilterItemView itemView = (FilterView.FilterItemView) v;
            FilterItem item = itemView.getItemData();

            if (!item.isCheckable()) {
                return;
            }

            // The toggle and any unchecking happen between beginBatch and endBatch, so the builder
            // gets them as one change.
            filterBuilder.beginBatch();

            if (item.isCheckable()) {
                item.setChecked(!item.isChecked());

                // 同组只能单选
                if (item.isChecked()) {
                    int filterType = item.getType();
                    ArrayList<FilterItem> items = filterBuilder.getItemsByType(filterType);
                    if (items != null) {
                        // Only checked, checkable items of the same type other than the clicked
                        // one are cleared; unchecking an item leaves the others as they are.
                        for (FilterItem i : items) {
                            if (i != item && i.isCheckable() && i.isChecked()) {
                                i.setChecked(false);
                            }
                        }
                    }
                }
            }

            item.notifyChanged();
            filterBuilder.endBatch();
        }
    };

    /**
     * Wraps the inflated group layout and its GridLayout, and keeps the grid's children in step
     * with a list of items by reusing views by position.
     */
    public class SpeedFilterGroup {
        private final View view;
        private GridLayout grid;

        SpeedFilterGroup(ViewGroup parent) {
            view = inflater.inflate(R.layout.fl_view_speed_popup_filter_group, parent, false);
            grid = view.findViewById(R.id.grid);
        }

        /**
         * Adds a freshly bound view as an equal-width grid cell, first detaching it from any
         * earlier parent because a view can have only one parent.
         */
        private void placeItem(View view, int index) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }

            int column = grid.getColumnCount();

            // Row and column come from the child count before insertion: with 4 columns and 6
            // cells already present, the new cell goes to row 1, column 2.
            GridLayout.LayoutParams lp = new GridLayout.LayoutParams(GridLayout.spec(grid.getChildCount() / column), GridLayout.spec(grid.getChildCount() % column));

            int margin = ScreenUtil2.dpToPx(4.0f);
            // The padding dimension is doubled to cover both sides of the grid.
            int padding = ResourceUtil.getDimension(R.dimen.fl_speed_filter_popup_padding) * 2;
            int screenWidth = width > 0 ? width : ScreenUtil2.screenWidth();
            // Each column gives up two margins. For example, width 1080, total padding 40, 4
            // columns and a 12 px margin give (1080 - 40 - 96) / 4 = 236 px per cell.
            lp.width = (int) ((screenWidth - padding - column * 2 * margin) / (column * 1f));
            // The height comes from the layout params the item view was inflated with, so the view
            // must already carry params.
            lp.height = view.getLayoutParams().height;
            lp.setMargins(margin, margin, margin, margin);

            grid.addView(view, index, lp);
        }

        private FilterView.FilterItemView createItemView(ViewGroup parent) {
            PopupFilterItemView view = (PopupFilterItemView) inflater.inflate(R.layout.fl_view_popup_filter_item, parent, false);
            // The default grid background is applied only when a selected color is configured.
            if (!TextUtils.isEmpty(FilterStyleHelper.getGridSelectedColor())) {
                FilterStyleHelper.applyDefaultGridBackground(view);
            }
            return view;
        }

        /**
         * Reuses convertView when it is already an item view, otherwise inflates a new one, then
         * binds the item to it.
         */
        private View bindItem(FilterItem item, View convertView, ViewGroup parent) {
            FilterView.FilterItemView view;
            if (convertView instanceof FilterView.FilterItemView) {
                view = (FilterView.FilterItemView) convertView;
            } else {
                view = createItemView(parent);
            }
            view.initialize(item);

            if (view instanceof PopupFilterItemView) {
                PopupFilterItemView itemView = (PopupFilterItemView) view;
                // Items that cannot be checked get a separate title color; the click listener also
                // ignores them.
                if (!item.isCheckable()) {
                    itemView.vTitle.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.fl_filter_grid_item_not_checkable));
                }
            }

            return (View) view;
        }

        /**
         * Binds items to cells in order: the cell at the same index is rebound if it exists,
         * otherwise a new one is placed there.
         */
        void setItems(ArrayList<FilterItem> items) {
            ViewGroup parent = grid;

            int index = 0;

            for (int i = 0, size = items.size(); i < size; i++) {
                FilterItem item = items.get(i);
                View oldView = parent.getChildAt(index);
                View view = bindItem(item, oldView, parent);
                // Set again on reused views as well; it is always the same listener instance.
                view.setOnClickListener(itemClickListener);
                // Only a newly created view needs placing; a reused one is already in the grid at
                // this index.
                if (view != oldView) {
                    placeItem(view, index);
                }

                index++;
            }


            // Cells beyond the item count are removed; with 5 cells and 3 items, cells 3 and 4 go.
            for (int i = index; i < parent.getChildCount(); ) {
                parent.removeViewAt(i);
            }
        }
    }

    /**
     * Affects only cells placed after the call; cells already in the grid keep the width computed
     * when they were placed.
     */
    public void setWidth(int width) {
        this.width = width;
    }

}
