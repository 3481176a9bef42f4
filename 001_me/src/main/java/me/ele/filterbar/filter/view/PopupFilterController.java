/*
 * Builds and refreshes a popup filter panel from a FilterBuilder. attach stores the inflater and
 * builder, createView inflates the panel once and fills it through updateItems, and later
 * updateItems calls rebuild the panel in place. Each filter type in the builder gets one
 * PopupFilterGroup, whose root view is reused through its tag and holds a title and a grid of item
 * views sized four per row. Groups with more than eight items can show only their first eight
 * until the status view toggles them open. Item clicks go through one shared listener that batches
 * selection changes on the builder and reports tracking events.
 */
package me.ele.filterbar.filter.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.collection.ArrayMap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import me.ele.R;
import me.ele.base.utils.ResourceUtil;
import me.ele.base.utils.ScreenUtil2;
import me.ele.base.utils.StringUtils2;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.filterbar.filter.FilterBuilder;
import me.ele.filterbar.filter.FilterItem;
import me.ele.filterbar.filter.FilterView;
import me.ele.filterbar.filter.FilterView.FilterItemView;
import me.ele.filterbar.filter.FilterViewFactory;
import me.ele.filterbar.filter.config.FilterStyleHelper;

public class PopupFilterController implements FilterViewFactory {

    /**
     * Set by attach. createView and group construction both use it, so attach must run before
     * createView.
     */
    private LayoutInflater inflater;
    private FilterBuilder builder;
    private PopupFilterView popupView;
    /**
     * When true, a group with no title also hides its spacer view.
     */
    private boolean collapsible = false;
    /**
     * Panel width in pixels used to size grid cells. Zero or less means the screen width is used
     * instead.
     */
    private int containerWidth;
    /**
     * Passed to each item view that createItemView makes, so it only affects views created after
     * it is set.
     */
    private boolean notOnlyTextStyle;

    public PopupFilterController(boolean collapsible) {
        this.collapsible = collapsible;
    }

    public PopupFilterController() {
        this(false);
    }

    @Override
    public void attach(Context context, FilterBuilder builder) {
        this.inflater = LayoutInflater.from(context);
        this.builder = builder;
    }

    @Override
    public FilterView createView(ViewGroup parent) {
        // The panel is inflated only once. Later calls return the same view without refreshing its
        // items.
        if (popupView == null) {
            popupView = (PopupFilterView) inflater.inflate(R.layout.fl_view_popup_filter, parent, false);
            popupView.initialize(builder);
            // updateItems returns early while popupView is null, so it has to run after the
            // assignment.
            updateItems();
        }
        return popupView;
    }

    @Override
    public void updateItems() {
        // Before createView there is no panel, so this call does nothing.
        ViewGroup v = popupView;
        if (v == null) {
            return;
        }
        // Index of the next child to reuse. Any children beyond it after the loop are stale and
        // get removed.
        int count = 0;
        int typeCount;
        if (builder != null) {
            typeCount = builder.getTypeCount();
            for (int j = 0; j < typeCount; j++) {
                int type = builder.getTypeAt(j);
                PopupFilterGroup group;
                View child = v.getChildAt(count);
                // Children are reused by position, relying on each child's tag holding the
                // PopupFilterGroup set below.
                if (child != null) {
                    group = (PopupFilterGroup) child.getTag();
                } else {
                    group = new PopupFilterGroup(v);
                    View itemView = group.itemView;
                    itemView.setTag(group);
                    v.addView(itemView);
                }

                CharSequence title = builder.getTitle(type);
                if (StringUtils2.isNullOrEmpty(title)) {
                    group.titleView.setVisibility(View.GONE);
                    group.expandStatusView.setVisibility(View.GONE);
                    // In collapsible mode an untitled group gets no spacer. Otherwise the spacer
                    // fills the gap where a title would be.
                    if (collapsible) {
                        group.whiteSpaceView.setVisibility(View.GONE);
                    } else {
                        group.whiteSpaceView.setVisibility(View.VISIBLE);
                    }
                } else {
                    group.setTitle(title);
                    group.titleView.setVisibility(View.VISIBLE);
                    group.whiteSpaceView.setVisibility(View.GONE);
                    // Type 0 titles get fixed raw pixel padding, while other types keep their
                    // layout padding.
                    if (type == 0) {
                        group.titleView.setPadding(4, 9, 0, 4);
                    }
                }

                int countForType = builder.getCountForType(type);
                // Up to eight items fit without an expand control, so the status and arrow views
                // are hidden and all items are bound.
                if (countForType <= 8) {
                    group.items = builder.getItemsByType(type);
                    group.statusView.setVisibility(View.GONE);
                    group.arrowView.setVisibility(View.GONE);
                    group.setItems(builder.getItemsByType(type));
                    // itemsLoaded guards the exposure tracking, so a group reports its items once
                    // rather than on every refresh.
                    if (!group.isItemsLoaded()) {
                        group.showItems(group.items, type);
                        group.setItemsLoaded(true);
                    }

                } else {
                    group.items = builder.getItemsByType(type);
                    // A titled group that is not expanded shows only its first eight items. An
                    // untitled group always shows everything, since its expand control is hidden.
                    // For example, 12 items in a collapsed titled group bind 8 views and report
                    // indices 0 to 7.
                    if (!group.isExpanded() && !StringUtils2.isNullOrEmpty(title)) {
                        group.setItems(new ArrayList(group.items.subList(0, 8)));
                        if (!group.isItemsLoaded()) {
                            group.showItems(new ArrayList(group.items.subList(0, 8)), type);
                            group.setItemsLoaded(true);
                        }

                    } else {
                        // Expanded or untitled groups bind the full list.
                        group.setItems(new ArrayList(group.items));
                        if (!group.isItemsLoaded()) {
                            group.showItems(group.items, type);
                            group.setItemsLoaded(true);
                            // The full list was just reported, so moreLoaded stops the expand
                            // click from reporting items from index 8 on a second time.
                            group.setMoreLoaded(true);
                        }

                    }
                }
                count++;
            }
        }
        // Drops groups left over from an earlier builder state that had more types.
        while (count < v.getChildCount()) {
            v.removeViewAt(count);
        }
    }

    /**
     * Holds one filter type's views and its expansion state. It is an inner class because it uses
     * the controller's inflater, containerWidth, notOnlyTextStyle and item click listener.
     */
    public class PopupFilterGroup {
        private final View itemView;
        TextView titleView;
        GridLayout gridView;
        View whiteSpaceView;
        TextView statusView;
        ImageView arrowView;
        /**
         * Full item list for the type. The grid may show only the first eight of it.
         */
        ArrayList<FilterItem> items;
        LinearLayout expandStatusView;
        /**
         * Whether the initial exposure tracking for this group has run.
         */
        boolean itemsLoaded;
        /**
         * Whether items past the eighth have been reported.
         */
        boolean moreLoaded;
        private boolean expanded;

        PopupFilterGroup(ViewGroup parent) {
            itemView = inflater.inflate(R.layout.fl_view_popup_filter_group, parent, false);
            titleView = (TextView) itemView.findViewById(R.id.title);
            gridView = (GridLayout) itemView.findViewById(R.id.grid);
            whiteSpaceView = itemView.findViewById(R.id.white_space);
            statusView = (TextView) itemView.findViewById(R.id.status);
            arrowView = (ImageView) itemView.findViewById(R.id.arrow);
            items = new ArrayList<>();
            expandStatusView = (LinearLayout) itemView.findViewById(R.id.expandStatus);
            itemsLoaded = false;
            moreLoaded = false;
            // Toggles between the first eight items and the full list, updating the label and
            // arrow each time. The first expansion reports exposure for items from index 8 on,
            // taking the type from the first item.
            statusView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (expanded) {
                        expanded = false;
                        statusView.setText("展开");
                        setArrowExpanded(true);
                        if (items != null) {
                            // Rebinding only eight items makes setItems remove the extra grid
                            // children.
                            setItems(new ArrayList(items.subList(0, 8)));
                        }
                    } else {
                        expanded = true;
                        statusView.setText("收起");
                        setArrowExpanded(false);
                        if (items != null) {
                            setItems(new ArrayList(items));
                            if (items.size() > 8 && !isMoreLoaded()) {
                                showItemsTracked(new ArrayList(items.subList(8, items.size())), items.get(0).getType(), true);
                                setMoreLoaded(true);
                            }
                        }
                    }
                }
            });
        }

        void setTitle(CharSequence title) {
            titleView.setText(title);
        }

        void setStatus(CharSequence status) {
            statusView.setText(status);
        }

        void setArrowExpanded(boolean isExpand) {
            if (isExpand) {
                arrowView.setImageResource(R.drawable.popup_filter_itemview_arrow_isexpand);
            } else {
                arrowView.setImageResource(R.drawable.popup_filter_itemview_arrow_notexpand);
            }
        }

        private void addGridItem(View itemView, int position) {
            // ViewGroup.addView throws IllegalStateException for a view that still has a parent,
            // so the view is detached first.
            ViewGroup parent = (ViewGroup) itemView.getParent();
            if (parent != null) {
                parent.removeView(itemView);
            }
            // Row and column come from the current child count. For example, with four columns the
            // sixth child (count 5) goes to row 1, column 1.
            GridLayout.LayoutParams params = new GridLayout.LayoutParams(
                    GridLayout.spec(gridView.getChildCount() / gridView.getColumnCount()),
                    GridLayout.spec(gridView.getChildCount() % gridView.getColumnCount()));

            int defaultPadding = ScreenUtil2.dpToPx(4.0F);
            int paddingHoriz = ResourceUtil.getDimension(R.dimen.fl_filter_popup_padding) * 2;
            int width = containerWidth > 0 ? containerWidth : ScreenUtil2.screenWidth();
            // Splits the panel width, minus the outer padding on both sides and the left and right
            // margins of four cells, into four. For example, width 1080, paddingHoriz 48 and
            // defaultPadding 12 give (1080 - 48 - 96) / 4 = 234 px.
            params.width = (int) ((width - paddingHoriz - defaultPadding * 8) / 4.F);
            // Keeps the height from the item's inflated layout params.
            params.height = itemView.getLayoutParams().height;
            params.setMargins(defaultPadding, defaultPadding, defaultPadding, defaultPadding);
            gridView.addView(itemView, position, params);
        }

        private FilterItemView createItemView(ViewGroup parent) {
            // Inflated against the grid so its layout params carry the layout height that
            // addGridItem reads.
            PopupFilterItemView popupFilterItemView = (PopupFilterItemView) inflater.inflate(R.layout.fl_view_popup_filter_item, parent, false);
            popupFilterItemView.setNotOnlyTextStyle(notOnlyTextStyle);
            // The default grid background is applied only when a sort selected color is
            // configured.
            if (!TextUtils.isEmpty(FilterStyleHelper.getSortSelectedColor())) {
                FilterStyleHelper.applyDefaultGridBackground(popupFilterItemView);
            }
            return popupFilterItemView;
        }

        private View bindItemView(FilterItem item, View child, ViewGroup parent) {
            FilterItemView itemView;
            // Reuses the grid child at this slot when it is an item view. Otherwise a new view is
            // made, which setItems then inserts.
            if (child instanceof FilterItemView) {
                itemView = (FilterItemView) child;
            } else {
                itemView = createItemView(parent);
            }
            itemView.initialize(item);
            return (View) itemView;
        }

        /**
         * Binds the given list onto grid children by position, reusing views, then trims surplus
         * children so the grid shows exactly these items.
         */
        void setItems(ArrayList<FilterItem> items) {
            GridLayout v = gridView;
            int count = 0;
            for (int i = 0, size = items.size(); i < size; i++) {
                FilterItem item = items.get(i);
                View child = v.getChildAt(count);
                View itemView = bindItemView(item, child, v);
                // The listener is set on every bind, reused views included.
                itemView.setOnClickListener(itemClickListener);
                // A new view differs from the child in that slot and is inserted at that position.
                // A reused view is already in place.
                if (itemView != child) {
                    addGridItem(itemView, count);
                }
                count++;
            }
            while (count < v.getChildCount()) {
                v.removeViewAt(count);
            }
        }

        public void setExpanded(boolean expanded) {
            this.expanded = expanded;
        }

        public boolean isExpanded() {
            return expanded;
        }

        void showItems(ArrayList<FilterItem> items, int type) {
            showItemsTracked(items, type, false);
        }

        /**
         * Sends one exposure event per item. When isExpand is true, the reported index is shifted
         * by eight, so expanded items continue the numbering after the first eight.
         */
        void showItemsTracked(ArrayList<FilterItem> items, final int type, boolean isExpand) {
            if (items == null || items.size() == 0) {
                return;
            }
            //筛选项曝光埋点
            final CharSequence filterType = titleView.getText();
            // One map is reused, and its item fields are overwritten for each event.
            Map<String, String> texts = new HashMap<>();
            texts.put("filter_type", !TextUtils.isEmpty(filterType) ? filterType.toString() : type == 1 ? "速度" : "");
            for (int i = 0, n = items.size(); i < n; i++) {
                final int index = isExpand ? i + 8 : i;
                texts.put("select_name", items.get(i).getName() != null ?
                        items.get(i).getName().toString() : "");
                texts.put("realtitle", items.get(i).getName() != null ?
                        items.get(i).getName().toString() : "");
                UTTrackerUtil.trackExpo("Exposure_PopupFilterItem", texts, new UTTrackerUtil.SpmAware() {
                    @Override
                    public String getSpma() {
                        return "a2ogi";
                    }

                    @Override
                    public String getSpmb() {
                        return "11834692";
                    }

                    @Override
                    public String getSpmc() {
                        return "filter";
                    }

                    @Override
                    public String getSpmd() {
                        // Combines the type with the item's index in the full list. For example,
                        // type 2 with isExpand true and i = 1 gives "2_9".
                        return type + "_" + index;
                    }
                });
            }
        }

        public boolean isItemsLoaded() {
            return itemsLoaded;
        }

        public void setItemsLoaded(boolean itemsLoaded) {
            this.itemsLoaded = itemsLoaded;
        }

        public boolean isMoreLoaded() {
            return moreLoaded;
        }

        public void setMoreLoaded(boolean moreLoaded) {
            this.moreLoaded = moreLoaded;
        }
    }

    /**
     * Shared by every grid item. It casts the clicked view to FilterItemView and reads the data
     * that initialize bound to it.
     */
    private final View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            FilterItemView view = (FilterItemView) v;

            // beginBatch and endBatch bracket both the selection change and the click dispatch.
            builder.beginBatch();

            final FilterItem item = view.getItemData();

            // Uses the filter key as spmd, and needs a non-null item name.
            trackSortClick(v, item.getFilterKey(), item.getName().toString());

            // An already selected item is passed the inverse of its checked state before dispatch.
            // Unselected items only dispatch the click.
            if (item.isSelected()) {
                item.select(!item.isChecked());
            }
            item.dispatchClick();

            builder.endBatch();
        }
    };

    /**
     * 设置筛选面板的宽度
     */
    public void setContainerWidth(int width) {
        containerWidth = width;
    }

    /**
     * Reports a sort filter click with the title under both title and realtitle, using the
     * caller's spm as spmd.
     */
    public static void trackSortClick(View view, final String spm, final String title) {
        Map<String, String> texts = new ArrayMap<>(1);
        texts.put("title", title);
        texts.put("realtitle", title);

        UTTrackerUtil.trackClick(view, "Button-ClickSortFilter", texts, new UTTrackerUtil.SpmProvider() {
            @Override
            public String getSpmd() {
                return spm;
            }

            @Override
            public String getSpmc() {
                return "sortfilter";
            }
        });
    }

    /**
     * Must be set before groups create item views. Views created earlier keep their old style.
     */
    public void setNotOnlyTextStyle(boolean notOnlyTextStyle) {
        this.notOnlyTextStyle = notOnlyTextStyle;
    }
}
