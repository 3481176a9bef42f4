/*
 * Shows a horizontal row of quick filter items inside a container layout that is inflated
 * asynchronously in the constructor. Items handed in through update are bound by position to the
 * child slots of that container, but only once inflation has finished. Slot i is a LinearLayout
 * whose first child is the item view bound to items.get(i), so the inflated layout must hold at
 * least as many slots as there are items. Binding runs on whichever comes later, the inflation
 * callback or update(builder, color), so the two can arrive in either order.
 * FilterItemClickListener toggles an item on click, refreshes its badge and accessibility text,
 * and reports the click.
 */
package me.ele.foodchannel.emagex.filterbar;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.asynclayoutinflater.view.AsyncLayoutInflater;
import androidx.collection.ArrayMap;

import java.util.List;
import java.util.Map;

import me.ele.R;
import me.ele.base.utils.CollectionUtils2;
import me.ele.base.utils.ResourceHelper;
import me.ele.base.utils.SafeClickListener2;
import me.ele.base.utils.ScreenUtil2;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.base.utils.ViewUtils5;
import me.ele.filterbar.filter.FilterBuilder;
import me.ele.filterbar.filter.FilterItemContract;
import me.ele.filterbar.filter.FilterItemImpl;
import me.ele.filterbar.filter.c.FilterStyle;

public class ChannelRapidFilterView extends LinearLayout implements FilterItemContract {
    /**
     * Items from the last builder passed in, bound to container slots by index.
     */
    private List<FilterItemImpl> items;
    private LinearLayout filterView;
    public boolean alignItemLeftRight = false;
    /**
     * AsyncLayoutInflater是异步的
     */
    private boolean isInit = false;
    /**
     * Selected text color passed to each item view on binding; stays null if only the isGroup
     * overload has been called.
     */
    private String textSelectedColor;

    public ChannelRapidFilterView(Context context) {
        this(context, null);
    }

    public ChannelRapidFilterView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChannelRapidFilterView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Fixed 38dp height across the full parent width.
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtil2.dpToPx(38)));
        setOrientation(HORIZONTAL);
        int paddingLR = ResourceHelper.getDimension(R.dimen.sp_home_cell_padding_LR);
        int paddingTB = ScreenUtil2.dpToPxRounded(6);
        setPadding(paddingLR, paddingTB, paddingLR, paddingTB);
        setBackgroundColor(0xf3f6f8);
        AsyncLayoutInflater asyncLayoutInflater = new AsyncLayoutInflater(context);
        // The view is passed as parent only so the inflated root gets matching layout params; the
        // root is added by hand in the callback, which AsyncLayoutInflater delivers on the main
        // thread.
        asyncLayoutInflater.inflate(R.layout.sp_channel_rapid_filter_container, this, new AsyncLayoutInflater.OnInflateFinishedListener() {
            @Override
            public void onInflateFinished(View view, int resid, ViewGroup parent) {
                addView(view);
                filterView = (LinearLayout) view;
                isInit = true;
                // Binds any items that were stored before inflation completed.
                update();
            }
        });
    }

    /**
     * Only stores the items without binding them; they are shown the next time the private update
     * runs, for example when inflation finishes.
     */
    public void update(FilterBuilder builder, boolean isGroup) {
        items = builder.getItems();
    }

    public void update(FilterBuilder builder, String textSelectedColor) {
        this.items = builder.getItems();
        this.textSelectedColor = textSelectedColor;
        update();
    }

    /**
     * Rebinds every slot from items, and does nothing when inflation is pending or the list is
     * null or empty.
     */
    private void update() {
        if (!isInit) {
            return;
        }
        if (CollectionUtils2.isCollectionEmpty(this.items)) {
            return;
        }
        for (int i = 0; i < items.size(); i++) {
            LinearLayout linearLayout = (LinearLayout) filterView.getChildAt(i);
            ChannelRapidFilterItemView itemView = (ChannelRapidFilterItemView) linearLayout.getChildAt(0);
            itemView.updateFilterItemImpl(items.get(i), i);
            itemView.setTextSelectedColor(textSelectedColor);
            // Every rebind resets each item to its non-sticky background.
            itemView.updateRapidItemBgSticky(false);
        }
    }

    /**
     * 更新筛选项选中状态
     */
    public void updateSelectStatus() {
        if (!isInit) {
            return;
        }
        // Assumes items were set before inflation finished; the loop reads items with no empty
        // check.
        for (int i = 0; i < items.size(); i++) {
            LinearLayout linearLayout = (LinearLayout) filterView.getChildAt(i);
            ChannelRapidFilterItemView itemView = (ChannelRapidFilterItemView) linearLayout.getChildAt(0);
            itemView.updateSelectStatus();
        }
    }

    public void updateSticky(boolean isSelected) {
        if (!isInit) {
            return;
        }
        for (int i = 0; i < items.size(); i++) {
            LinearLayout linearLayout = (LinearLayout) filterView.getChildAt(i);
            ChannelRapidFilterItemView itemView = (ChannelRapidFilterItemView) linearLayout.getChildAt(0);
            itemView.updateRapidItemBgSticky(isSelected);
        }
    }

    public void updateRapidItemBg(int drawableId, boolean checkSelect) {
        // Walks the direct children of this view, meaning the inflated container root, not the
        // individual item slots.
        int childCount = getChildCount();
        if (childCount > 0) {
            // The style color wins only when checkSelect is true and FilterStyle has a non-empty
            // sort icon color; otherwise the given drawable resource is used.
            final boolean changeByStyle = checkSelect && !TextUtils.isEmpty(FilterStyle.getSortIconColor());
            for (int i = 0; i < childCount; i++) {
                View childAt = getChildAt(i);
                if (childAt instanceof ViewGroup) {
                    if (changeByStyle) {
                        FilterStyle.applySelectedBackground(childAt, FilterStyle.getSortIconColor());
                    } else {
                        childAt.setBackgroundResource(drawableId);
                    }
                }
            }
        }
    }

    /**
     * Intentionally empty; items arrive through the update methods instead.
     */
    @Override
    public void initialize(FilterBuilder filterBuilder) {

    }

    public static class FilterItemClickListener extends SafeClickListener2 {
        /**
         * Zero-based slot index; it is reported as position + 1, so the third item, at position 2,
         * is sent as "3".
         */
        private int position;

        FilterItemClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onSingleClick(View v) {
            FilterItemContract.FilterItemView filterItemView = (FilterItemContract.FilterItemView) v;
            FilterItemImpl filterItem = filterItemView.getItemData();
            filterItem.markBadgeShown();
            //设置Accessibility描述
            if (filterItem.isSelected()) {
                v.setContentDescription(filterItemView.getItemData().getName());
            } else {
                v.setContentDescription(filterItemView.getItemData().getName() + "已选中");
            }
            filterItem.setSelected(!filterItem.isSelected());
            // The item's own click handling runs after the flag flips, so it sees the new
            // selection state.
            filterItem.performClick();
            v.setSelected(filterItem.isSelected());
            // The badge is found through the clicked view's parent, which must contain a view with
            // the id red_point.
            ImageView imageView = (ImageView) ((ViewGroup) v.getParent()).findViewById(R.id.red_point);
            imageView.setVisibility(filterItem.shouldShowBadge() ? View.VISIBLE : View.GONE);
            Map<String, String> map = new ArrayMap<>();
            map.put("realtitle", filterItemView.getItemData().getName().toString());
            map.put("sort_index", String.valueOf(position + 1));
            map.put("gandalf_id", "107405");
            // "1" means selected after this click, and "2" means deselected.
            map.put("status", filterItem.isSelected() ? "1" : "2");
            // The page title is read from the Activity hosting the view.
            map.put("page_title", ViewUtils5.getActivity(v).getTitle().toString());
            UTTrackerUtil.trackClick(v, "Button-Click_FastFilter", map, new UTTrackerUtil.SpmSource() {
                @Override
                public String getSpmd() {
                    return String.valueOf(position + 1);
                }

                @Override
                public String getSpmc() {
                    return "fastFilter";
                }

            });
        }
    }
}
