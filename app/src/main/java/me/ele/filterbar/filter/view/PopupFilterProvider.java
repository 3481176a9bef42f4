/*
 * Builds and refreshes the popup filter panel. createView inflates a single PopupFilterView once,
 * and update fills it with one group section per key in the FilterBuilder, reusing existing child
 * views by index and removing leftovers. Each section is a PopupFilterGroupHolder whose grid shows
 * at most eight items until its status toggle expands it. Every item tap goes through one shared
 * listener that records a click event and applies the selection inside a FilterBuilder batch.
 * Exposure events are sent once per holder for the items first shown, and once more for the hidden
 * tail the first time it is expanded.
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
import me.ele.base.utils.ResourceHelper;
import me.ele.base.utils.ScreenUtil2;
import me.ele.base.utils.StringUtils2;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.filterbar.filter.FilterBuilder;
import me.ele.filterbar.filter.FilterGuide;
import me.ele.filterbar.filter.FilterItemContract;
import me.ele.filterbar.filter.FilterItemContract.FilterItemView;
import me.ele.filterbar.filter.FilterItemImpl;
import me.ele.filterbar.filter.FilterViewFactory;

public class PopupFilterProvider implements FilterViewFactory {

    private LayoutInflater inflater;
    private FilterBuilder filterBuilder;
    /**
     * Passed to each item view when createItemView inflates it, so changing it later affects only
     * item views created afterwards.
     */
    private boolean notOnlyTextStyle;
    private boolean hideWhiteSpace = false; //当分组名称为空时，隐藏分组间的空白view
    /**
     * Created lazily by createView and then reused; update returns at once while it is still null.
     */
    private PopupFilterView popupView;
    /**
     * Width used to size grid cells; zero or a negative value falls back to the screen width.
     */
    private int popupWidth;

    public PopupFilterProvider() {
        this(false);
    }

    public PopupFilterProvider(boolean hideWhiteSpace) {
        this.hideWhiteSpace = hideWhiteSpace;
    }

    @Override
    public void attach(Context context, FilterBuilder filterBuilder) {
        // attach must run before createView, because the panel, the group holders and the item
        // views are all inflated with this inflater.
        inflater = LayoutInflater.from(context);
        this.filterBuilder = filterBuilder;
    }

    @Override
    public FilterItemContract createView(ViewGroup parent) {
        // Inflates and fills the panel only on the first call; later calls return the same view
        // without refreshing it.
        if (popupView == null) {
            popupView = (PopupFilterView) inflater.inflate(R.layout.fl_view_popup_filter, parent, false);
            popupView.initialize(filterBuilder);
            update();
        }
        return popupView;
    }

    @Override
    public void update() {
        PopupFilterView popupView = this.popupView;
        if (popupView == null) {
            return;
        }
        // sptrNum is the index of the next group child to fill; it advances once per group, so
        // child i of the panel always holds group i.
        int sptrNum = 0;
        if (filterBuilder != null) {
            int groupCount = filterBuilder.getSize();
            for (int i = 0; i < groupCount; ++i) {
                int type = filterBuilder.getKeyAt(i);
                PopupFilterGroupHolder holder;
                // An existing child is reused through the holder stored in its tag; a new holder
                // is created and tagged only when the panel has fewer children than groups.
                View filterGroupView = popupView.getChildAt(sptrNum);
                if (filterGroupView != null) {
                    holder = (PopupFilterGroupHolder) filterGroupView.getTag();
                } else {
                    holder = new PopupFilterGroupHolder(popupView);
                    holder.root.setTag(holder);
                    popupView.addView(holder.root);
                }
                CharSequence title = filterBuilder.getTitle(type);
                // A titleless group hides both its title and its expand controls; only its spacer
                // depends on hideWhiteSpace.
                if (StringUtils2.isEmpty(title)) {
                    holder.titleView.setVisibility(View.GONE);
                    holder.expandContainer.setVisibility(View.GONE);
                    if (hideWhiteSpace) {
                        holder.whiteSpaceView.setVisibility(View.GONE);
                    } else {
                        holder.whiteSpaceView.setVisibility(View.VISIBLE);
                    }
                } else {
                    holder.setTitle(title);
                    holder.titleView.setVisibility(View.VISIBLE);
                    holder.whiteSpaceView.setVisibility(View.GONE);
                    // Only the group with key 0 gets this raw pixel padding on its title.
                    if (type == 0) {
                        holder.titleView.setPadding(4, 9, 0, 4);
                    }
                }
                // Groups with at most eight items show all of them and need no toggle, so the
                // status text and arrow are hidden.
                if (filterBuilder.getCountAt(type) <= PopupFilterGroupHolder.MAX_ITEM_NUM_ORIGIN_SHOW) {
                    holder.items = filterBuilder.getItems(type);
                    holder.statusView.setVisibility(View.GONE);
                    holder.arrowView.setVisibility(View.GONE);
                    holder.showItems(filterBuilder.getItems(type));
                    if (!holder.isExposed()) {
                        holder.trackExposureAt(holder.items, type);
                        holder.setExposed(true);
                    }
                } else {
                    holder.items = filterBuilder.getItems(type);
                    // Titleless groups have no expand controls, so they always show every item.
                    // For example, 12 items in an expanded or titleless group show and track all
                    // 12, and moreShown keeps a later expand click from tracking items 8 to 11
                    // again.
                    if (holder.isExpanded() || StringUtils2.isEmpty(title)) {
                        holder.showItems(new ArrayList<>(holder.items));
                        if (!holder.isExposed()) {
                            holder.trackExposureAt(holder.items, type);
                            holder.setExposed(true);
                            holder.setMoreShown(true);
                        }
                    } else {
                        // A collapsed titled group with 12 items shows and tracks only items 0 to
                        // 7; the rest are tracked on the first expand click.
                        holder.showItems(new ArrayList<>(holder.items.subList(0, PopupFilterGroupHolder.MAX_ITEM_NUM_ORIGIN_SHOW)));
                        if (!holder.isExposed()) {
                            holder.trackExposureAt(new ArrayList<>(holder.items.subList(0, PopupFilterGroupHolder.MAX_ITEM_NUM_ORIGIN_SHOW)), type);
                            holder.setExposed(true);
                        }
                    }
                }
                sptrNum++;
            }
        }
        // Removes section views left over from an earlier update that had more groups.
        while (sptrNum < popupView.getChildCount()) {
            popupView.removeViewAt(sptrNum);
        }
    }

    /**
     * Records a tap on a filter item; the caller supplies the spmd, the title is sent under both
     * the title and realtitle keys, and the spmc is fixed.
     */
    public static void trackFilterClick(View view, final String spmd, final String title) {
        Map<String, String> args = new ArrayMap<>(1);
        args.put("title", title);
        args.put("realtitle", title);
        UTTrackerUtil.trackClick(view, "Button-ClickSortFilter", args, new UTTrackerUtil.SpmSource() {
            @Override
            public String getSpmd() {
                return spmd;
            }

            @Override
            public String getSpmc() {
                return "sortfilter";
            }
        });
    }

    /**
     * Holds the views and expand and exposure state of one group section; update reuses it through
     * the section root's tag.
     */
    public class PopupFilterGroupHolder {

        TextView titleView;
        GridLayout gridView;
        View whiteSpaceView;
        TextView statusView;
        ImageView arrowView;
        ArrayList<FilterItemImpl> items;
        LinearLayout expandContainer;

        private final View root;
        private boolean expanded;
        boolean exposed;
        boolean moreShown;

        /**
         * Items shown before a group is expanded; the spmd offset in trackExposure uses the same
         * count of 8.
         */
        protected static final int MAX_ITEM_NUM_ORIGIN_SHOW = 8;

        PopupFilterGroupHolder(ViewGroup parent) {
            root = inflater.inflate(R.layout.fl_view_popup_filter_group, parent, false);
            titleView = root.findViewById(R.id.title);
            gridView = root.findViewById(R.id.grid);
            whiteSpaceView = root.findViewById(R.id.white_space);
            statusView = root.findViewById(R.id.status);
            arrowView = root.findViewById(R.id.arrow);
            items = new ArrayList<>();
            expandContainer = root.findViewById(R.id.expandStatus);
            this.exposed = false;
            this.moreShown = false;
            // The status text toggles between collapsed (first eight items) and expanded (all
            // items). On the first expansion only, items past the eighth are tracked with
            // shouldFix set, so their spmd indexes continue from 8.
            statusView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (expanded) {
                        expanded = false;
                        statusView.setText("展开");
                        updateArrow(true);
                        if (items != null) {
                            showItems(new ArrayList<>(items.subList(0, MAX_ITEM_NUM_ORIGIN_SHOW)));
                        }
                    } else {
                        expanded = true;
                        statusView.setText("收起");
                        updateArrow(false);
                        if (items != null) {
                            showItems(new ArrayList<>(items));
                            if (items.size() > MAX_ITEM_NUM_ORIGIN_SHOW && !isMoreShown()) {
                                ArrayList<FilterItemImpl> subItems = new ArrayList<>(items.subList(MAX_ITEM_NUM_ORIGIN_SHOW, items.size()));
                                // The position of the group's first item is passed as the id that
                                // starts each spmd.
                                trackExposure(subItems, items.get(0).getPosition(),true);
                                setMoreShown(true);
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

        void updateArrow(boolean downOrUp) {
            if (downOrUp) {
                arrowView.setImageResource(R.drawable.popup_filter_itemview_arrow_isexpand);
            } else {
                arrowView.setImageResource(R.drawable.popup_filter_itemview_arrow_notexpand);
            }
        }

        /**
         * Detaches the view from any old parent first, because addView fails for a view that
         * already has a parent.
         */
        private void addGridItem(final View item, int sptrNum) {
            final ViewGroup parent = (ViewGroup) item.getParent();
            if (parent != null) {
                parent.removeView(item);
            }
            // Row and column come from the current child count; with 4 columns and 5 children the
            // next cell is row 1, column 1.
            final GridLayout.LayoutParams params = new GridLayout.LayoutParams(GridLayout.spec(gridView.getChildCount() / gridView.getColumnCount())
                    , GridLayout.spec(gridView.getChildCount() % gridView.getColumnCount()));
            int margin = ScreenUtil2.dpToPx(4.0f);
            int padding = ResourceHelper.getDimension(R.dimen.fl_filter_popup_padding) * 2;
            int width = popupWidth > 0 ? popupWidth : ScreenUtil2.getScreenWidth();
            // Four cells per row, each with a margin on both sides. For example, a width of 1080
            // px, 32 px of total padding and a 12 px margin give (1080 − 32 − 96) / 4 = 238 px per
            // cell.
            params.width = (int) ((width - padding - 8 * margin) / 4f);
            params.height = item.getLayoutParams().height;
            params.setMargins(margin, margin, margin, margin);
            gridView.addView(item, sptrNum, params);
        }

        private FilterItemView createItemView(ViewGroup parent) {
            PopupFilterItemView item = (PopupFilterItemView) inflater.inflate(R.layout.fl_view_popup_filter_item, parent, false);
            item.setNotOnlyTextStyle(notOnlyTextStyle);
            // The default background is applied only when FilterGuide supplies a non-empty filter
            // color.
            if (!TextUtils.isEmpty(FilterGuide.FilterStyle.getFilterColor())) {
                FilterGuide.FilterStyle.applyDefaultBackground(item);
            }
            return item;
        }

        /**
         * Reuses the existing child when it is already a FilterItemView, otherwise inflates a new
         * one; either way it is bound to the given item.
         */
        private View bindItemView(FilterItemImpl filterItem, View itemView, ViewGroup parent) {
            FilterItemView filterItemView;
            if (itemView instanceof FilterItemView) {
                filterItemView = (FilterItemView) itemView;
            } else {
                filterItemView = createItemView(parent);
            }
            filterItemView.initialize(filterItem);
            return (View) filterItemView;
        }

        /**
         * Binds each item to the grid child at the same index and adds only views that were newly
         * created, then removes surplus children, so the grid ends with exactly items.size()
         * children.
         */
        void showItems(ArrayList<FilterItemImpl> items) {
            int i = 0;
            int sptrNum = 0;
            ViewGroup parent = gridView;
            for (final int n = items.size(); i < n; ++i) {
                FilterItemImpl filterItem = items.get(i);
                View childView = parent.getChildAt(sptrNum);
                View itemView = bindItemView(filterItem, childView, parent);
                itemView.setOnClickListener(itemClickListener);
                if (itemView != childView) {
                    addGridItem(itemView, sptrNum);
                }
                sptrNum++;
            }
            while (sptrNum < parent.getChildCount()) {
                parent.removeViewAt(sptrNum);
            }
        }

        public void setExpanded(boolean expanded) {
            this.expanded = expanded;
        }

        public boolean isExpanded() {
            return expanded;
        }

        void trackExposureAt(final ArrayList<FilterItemImpl> items, final int id) {
            trackExposure(items, id, false);
        }

        /**
         * Sends one exposure event per item. The shared args map is refilled for each item, and an
         * empty or null list sends nothing.
         */
        void trackExposure(final ArrayList<FilterItemImpl> items, final int id, boolean shouldFix) {
            if(items == null || items.size() == 0)
                return;
            final CharSequence title = titleView.getText();
            Map<String, String> args = new HashMap<>();
            // The filter type is the group title when present, otherwise a fixed speed label for
            // id 1, otherwise empty.
            args.put("filter_type", !TextUtils.isEmpty(title) ? title.toString() : id == 1 ? "速度" : "");
            for (int i = 0,size = items.size(); i < size; i++) {
                int fixIndex = i;
                if(shouldFix){
                    //如果是‘全部’分类展开so+的item，由于已经曝光过默认的8个分类所以这里从8开始计数避免重复携带同一个spmd
                    // 这里filtertype还是一样的
                    fixIndex += 8;
                }
                args.put("select_name", items.get(i).getName() != null ? items.get(i).getName().toString() : "");
                args.put("realtitle", items.get(i).getName() != null ? items.get(i).getName().toString() : "");
                final int exposeIndex = fixIndex;
                UTTrackerUtil.trackExpo("Exposure_PopupFilterItem", args, new UTTrackerUtil.BaseSpmTrackable() {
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
                        // The spmd joins the id and the item index, for example id 3 with the tail
                        // item at i = 0 and shouldFix set gives 3_8.
                        return id + "_" + exposeIndex;
                    }
                });
            }
        }

        public boolean isExposed() {
            return exposed;
        }

        public void setExposed(boolean exposed) {
            this.exposed = exposed;
        }

        public boolean isMoreShown() {
            return moreShown;
        }

        public void setMoreShown(boolean moreShown) {
            this.moreShown = moreShown;
        }

    }

    /**
     * Shared by every item view; clicking an item that is already selected also flips its expanded
     * flag before performClick, and tracking and the state change run between beginBatch and
     * endBatch.
     */
    private final View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            FilterItemView itemView = (FilterItemView) v;
            filterBuilder.beginBatch();
            FilterItemImpl item = itemView.getItemData();
            PopupFilterProvider.trackFilterClick(v,item.getFilterKey(),item.getName().toString());
            if (item.isSelected()) {
                item.setExpanded(!item.isExpanded());
            }
            item.performClick();
            filterBuilder.endBatch();
        }
    };

    /**
     * Call before items are added, since addGridItem reads the width only when a cell is created.
     */
    public void setPopupWidth(int popupWidth) {
        this.popupWidth = popupWidth;
    }

    public void setNotOnlyTextStyle(boolean notOnlyTextStyle) {
        this.notOnlyTextStyle = notOnlyTextStyle;
    }
}
