/*
 * Builds the grid shown in a filter popup and keeps it in step with a FilterBuilder. initView must
 * run before createView, because createView and the group holder inflate their layouts through the
 * stored inflater. createView inflates PopupFilterView once and fills it, and refreshView then
 * rebinds it: every item of every builder group is merged into one grid under a single group view.
 * Grid children are reused by position, and a click on an item flips its highlight inside a
 * builder batch.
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
import me.ele.base.utils.ScreenUtils2;
import me.ele.filterbar.filter.FilterBuilder;
import me.ele.filterbar.filter.FilterItem;
import me.ele.filterbar.filter.FilterItemRenderer;
import me.ele.filterbar.filter.FilterViewCreator;
import me.ele.filterbar.filter.style.FilterStyle;

public class PopupFilterManager implements FilterViewCreator {
    private LayoutInflater inflater;
    private FilterBuilder filterBuilder;
    private PopupFilterView popupView;
    /**
     * Target popup width in pixels; zero or less makes item sizing fall back to the screen width.
     */
    private int width;

    @Override
    public void initView(Context context, FilterBuilder builder) {
        inflater = LayoutInflater.from(context);
        filterBuilder = builder;
    }

    @Override
    public FilterItemRenderer createView(ViewGroup parent) {
        // The view is inflated and bound only on the first call; later calls return the same
        // instance without rebinding.
        if (popupView == null) {
            popupView = (PopupFilterView) inflater.inflate(R.layout.fl_view_popup_filter, parent, false);
            popupView.initialize(filterBuilder);
            refreshView();
        }
        return popupView;
    }

    @Override
    public void refreshView() {
        if (popupView == null) {
            return;
        }

        FilterBuilder builder = filterBuilder;
        ViewGroup rootView = popupView;

        // bind items to view
        int nFirstViewInGroup = 0;
        // With a null builder or no groups, groupCount is 0, so the loop below removes every child
        // of the popup.
        int groupCount = (builder != null) ? builder.getGroupCount() : 0;
        if (groupCount > 0) {
            ArrayList<FilterItem> arr = new ArrayList<>();
            View groupView = null;
            // Child 0 is reused as the group view; its tag carries the SpeedGroupHolder set when
            // it was first created.
            if (rootView.getChildAt(0) != null) {
                groupView = rootView.getChildAt(0);
            }

            SpeedGroupHolder holder = null;
            if (groupView != null) {
                holder = (SpeedGroupHolder) groupView.getTag();
            } else {
                holder = new SpeedGroupHolder(rootView);
                groupView = holder.rootView;
                groupView.setTag(holder);
                rootView.addView(groupView);
            }

            // build items
            for (int group = 0; group < groupCount; group++) {
                int groupId = builder.getGroupId(group);
                arr.addAll(builder.findGroupItems(groupId));
            }

            // bind view
            holder.bindItems(arr);
            // Index 0 now holds the group view, so only the children after it are removed below.
            nFirstViewInGroup = 1;
        }

        // drop every child after the group view
        while (nFirstViewInGroup < rootView.getChildCount()) {
            rootView.removeViewAt(nFirstViewInGroup);
        }
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public class SpeedGroupHolder {
        private final View rootView;
        private GridLayout gridLayout;

        SpeedGroupHolder(ViewGroup parent) {
            // Inflated unattached, so refreshView adds rootView to the popup itself.
            rootView = inflater.inflate(R.layout.fl_view_speed_popup_filter_group, parent, false);
            gridLayout = (GridLayout) rootView.findViewById(R.id.grid);
        }

        private void addItemView(View view, int pos) {
            ViewGroup oldParent = (ViewGroup) view.getParent();
            if (oldParent != null) {
                oldParent.removeView(view);
            }
            int columnCount = gridLayout.getColumnCount();

            // Row and column come from the current child count, so a grid with 4 children and 3
            // columns places the new view at row 1, column 1.
            GridLayout.LayoutParams lp = new GridLayout.LayoutParams(
                    GridLayout.spec(gridLayout.getChildCount() / columnCount),
                    GridLayout.spec(gridLayout.getChildCount() % columnCount));
            int margin = ScreenUtils2.dp2px(4.0f);
            // Each cell gets an equal share of the width left after both side paddings and a
            // margin on each side of every column; for example, width 1080, padding 24 and margin
            // 12 with 3 columns gives (1080 − 48 − 72) / 3 = 320.
            lp.width = (int) ((((width > 0) ? width : ScreenUtils2.getScreenWidth()) -
                    ResourceUtil.getDimensionPixelSize(R.dimen.fl_speed_filter_popup_padding) * 2 -
                    columnCount * 2 * margin) / (1.0f * columnCount));
            // The item layout's own height is kept; only the width is computed.
            lp.height = view.getLayoutParams().height;
            lp.setMargins(margin, margin, margin, margin);
            gridLayout.addView(view, pos, lp);
        }

        private FilterItemRenderer.ItemView createItemView(ViewGroup parent) {
            PopupFilterItemView view = (PopupFilterItemView) inflater.inflate(R.layout.fl_view_popup_filter_item, parent, false);
            if (!TextUtils.isEmpty(FilterStyle.getGridSelectedColor())) {
                FilterStyle.applyGridItemBackground(view);
            }
            return view;
        }

        private View bindItemView(FilterItem item, View convertView, ViewGroup parent) {
            FilterItemRenderer.ItemView view;
            // An existing child that is an ItemView is rebound in place; otherwise a fresh view is
            // inflated.
            if (convertView instanceof FilterItemRenderer.ItemView) {
                view = (FilterItemRenderer.ItemView) convertView;
            } else {
                view = createItemView(parent);
            }

            view.initialize(item);
            // An item whose isSelected is false gets the not-checkable text color, and clicks on
            // it are ignored below.
            if (view instanceof PopupFilterItemView && !item.isSelected()) {
                PopupFilterItemView popupFilterItemView = (PopupFilterItemView) view;
                popupFilterItemView.vTitle.setTextColor(ContextCompat.getColor(popupFilterItemView.getContext(), R.color.fl_filter_grid_item_not_checkable));
            }
            return (View) view;
        }

        /**
         * Walks the items and the grid children in step, so the item at index i is bound to child
         * i.
         */
        void bindItems(ArrayList<FilterItem> arr) {
            ViewGroup grid = gridLayout;
            int gridPosition = 0;
            for (FilterItem item : arr) {
                View convertView = grid.getChildAt(gridPosition);
                View view = bindItemView(item, convertView, grid);
                view.setOnClickListener(itemClickListener);
                // Only newly created views are added; recycled ones are already in the grid at
                // this position.
                if (view != convertView) {
                    addItemView(view, gridPosition);
                }
                gridPosition++;
            }
            // Children left over from a longer earlier list are removed so that the grid holds
            // exactly one child per item.
            while (gridPosition < grid.getChildCount()) {
                grid.removeViewAt(gridPosition);
            }
        }
    }

    private final View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            FilterItem filterItem = ((FilterItemRenderer.ItemView) view).getItemData();

            // Clicks on items whose isSelected is false do nothing and never open a batch.
            if (!filterItem.isSelected()) {
                return;
            }

            filterBuilder.beginBatch();
            if (filterItem.isSelected()) {
                // The item is passed the opposite of its current highlight, so repeated clicks
                // alternate.
                filterItem.updateSelection(!filterItem.isHighlighted());

                // only one item per group stays checked: clear the others
                if (filterItem.isHighlighted()) {
                    // The group is looked up by getId2, and other items in that group are cleared
                    // only when this item ends up highlighted.
                    int groupId = filterItem.getId2();
                    ArrayList<FilterItem> items = filterBuilder.findGroupItems(groupId);
                    if (items != null) {
                        for (FilterItem item : items) {
                            if (item != filterItem) {
                                if (item.isSelected() && item.isHighlighted()) {
                                    item.updateSelection(false);
                                }
                            }
                        }
                    }
                }
            }
            // The click is dispatched before endBatch, so it falls inside the same batch as the
            // selection changes.
            filterItem.dispatchClick();
            filterBuilder.endBatch();
        }
    };
}
