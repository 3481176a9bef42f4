/*
 * A horizontal bar that inflates one row per FilterItemImpl from a FilterBuilder, wires each row's
 * RapidFilterItemView to a click listener, and reports exposure and click tracking. update
 * rebuilds every row from scratch, choosing a one-line or a multi-line row layout.
 * FilterItemClickListener toggles the item's expanded state, calls performClick, then refreshes
 * the selected state and the badge. updateRapidItemBg restyles the existing row containers
 * afterwards.
 */
package me.ele.shopping.ui.shops.cate.filter;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.R;
import me.ele.base.utils.EventTracker2;
import me.ele.base.utils.ResourceHelper;
import me.ele.base.utils.SafeClickListener2;
import me.ele.base.utils.ScreenUtil2;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.base.utils.ViewUtils5;
import me.ele.filterbar.filter.FilterBuilder;
import me.ele.filterbar.filter.FilterGuide;
import me.ele.filterbar.filter.FilterItemContract;
import me.ele.filterbar.filter.FilterItemImpl;
import me.ele.homepage.emagex.card.OneLineFilter.SortFilterViewT3OneLine;

public class RapidFilterView extends LinearLayout implements FilterItemContract {

    public boolean alignItemLeftRight = false;

    public RapidFilterView(Context context) {
        this(context, null);
    }

    public RapidFilterView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RapidFilterView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The bar is full width and wraps its height. Horizontal padding comes from the cell
        // padding dimen and vertical padding is 6dp; single-line mode later sets all padding to
        // zero.
        setLayoutParams(new ViewGroup.LayoutParams(-1, -2));
        setOrientation(LinearLayout.HORIZONTAL);
        int padding = ResourceHelper.getDimension(R.dimen.sp_home_cell_padding_LR);
        int padVertical = ScreenUtil2.dpToPxRounded(6.0f);
        setPadding(padding, padVertical, padding, padVertical);
        setBackgroundColor(0xF5F5F5);
    }

    private boolean isSortFilterFromCampus = false;

    @Override
    public void initialize(FilterBuilder builder) {

    }

    public void update(FilterBuilder builder) {
        update(builder, false);
    }

    /**
     * Removes all rows before inflating, so a repeated call replaces the rows rather than
     * appending to them. The zero padding set in single-line mode is not restored by a later
     * multi-line call.
     */
    public void update(FilterBuilder builder, boolean isSingleLine) {
        List<FilterItemImpl> list = builder.getItems();
        LayoutInflater inflater = LayoutInflater.from(getContext());
        ScreenUtil2.dpToPxRounded(6.0f);
        removeAllViews();
        if (isSingleLine) {
            setPadding(0, 0, 0, 0);
        }
        for (int i = 0; i < list.size(); i++) {
            FilterItemImpl itemImpl = list.get(i);
            View item = inflater.inflate(isSingleLine ? (SortFilterViewT3OneLine.isSortFilterFromCampus() ? R.layout.sp_home_rapid_filter_oneline_campus : R.layout.sp_home_rapid_filter_oneline) : R.layout.sp_home_rapid_filter, this, false);
            RapidFilterItemView rapidFilterItemView = item.findViewById(R.id.rapid_item);
            ImageView imageView = item.findViewById(R.id.red_point);
            if (null != imageView) {
                imageView.setVisibility(itemImpl.shouldShowBadge() ? View.VISIBLE : View.GONE);
            }
            ViewGroup.LayoutParams lp = null;
            // Gives the first row a 3dp right margin and the last row a 3dp left margin. With a
            // single item both checks match, and the second setMargins wins, leaving only a left
            // margin.
            if (alignItemLeftRight) {
                lp = item.getLayoutParams();
                if (lp instanceof LayoutParams) {
                    LayoutParams params = (LayoutParams) lp;
                    int margin = ScreenUtil2.dpToPxRounded(3f);
                    if (i == 0) {
                        params.setMargins(0, 0, margin, 0);
                    }
                    if (i == (list.size() - 1)) {
                        params.setMargins(margin, 0, 0, 0);
                    }
                }

            }
            // The item's parent is already the inflated row, even before addView, so initialize
            // can style and select that row.
            rapidFilterItemView.initialize(itemImpl);
            rapidFilterItemView.setOnClickListener(new RapidFilterView.FilterItemClickListener(i));


            // status is 1 when the item is expanded and 2 otherwise. sort_index is 1-based, so the
            // third item reports 3.
            Map<String, String> map = new ArrayMap<>();
            map.put("title", itemImpl.getName().toString());
            map.put("realtitle", itemImpl.getName().toString());
            map.put("sort_index", String.valueOf(i + 1));
            map.put("status", itemImpl.isExpanded() ? "1" : "2");
            map.put("page_title", ViewUtils5.getActivity(this).getTitle().toString());
            // A HashMap copy is passed, so the page event and the exposure tag below each get
            // their own map instance.
            EventTracker2.trackPageEventWithMap(ViewUtils5.getActivity(rapidFilterItemView), 107406, new HashMap<>(map));

            // A copy of i that the anonymous SpmSource can capture, because i itself changes on
            // every loop.
            int index = i;
            UTTrackerUtil.setExpoTag(rapidFilterItemView, "Exposure-Show_FastFilter", map, new UTTrackerUtil.SpmSource() {
                @Override
                public String getSpmc() {
                    return "fastFilter";
                }

                @Override
                public String getSpmd() {
                    return String.valueOf(index + 1);
                }
            });
            // lp is non-null only in left/right alignment mode, where it passes on the inflated
            // params that carry the adjusted margins.
            if (lp != null) {
                addView(item, lp);
            } else {
                addView(item);
            }
        }
    }


    /**
     * The selected color is used only when it is requested and a sort icon color is configured;
     * otherwise every ViewGroup row gets allClearBgResId. Children that are not ViewGroups are
     * skipped.
     */
    public void updateRapidItemBg(int allClearBgResId, boolean useSelectedColor) {
        int count = getChildCount();
        if (count > 0) {
            useSelectedColor = useSelectedColor && !TextUtils.isEmpty(FilterGuide.FilterStyle.getSortIconColor());
            for (int i = 0; i < count; i++) {
                View child = getChildAt(i);
                if (child instanceof ViewGroup) {
                    if (useSelectedColor) {
                        FilterGuide.FilterStyle.applySelectedBackground(child, FilterGuide.FilterStyle.getSortIconColor());
                    } else {
                        child.setBackgroundResource(allClearBgResId);
                    }
                }
            }
        }
    }

    /**
     * Holds the 0-based row position, so click tracking reports position + 1 to match the exposure
     * numbering.
     */
    public class FilterItemClickListener extends SafeClickListener2 {

        private int position;

        FilterItemClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onSingleClick(View v) {
            // v is the RapidFilterItemView that this listener was set on in update.
            FilterItemImpl itemData = ((FilterItemView) v).getItemData();
            // Marked before the toggle, so the shouldShowBadge check below already sees the badge
            // as shown.
            itemData.markBadgeShown();
            // The content description is based on the state before the toggle, so an item that is
            // about to become expanded gets its name plus the selected suffix.
            if (itemData.isExpanded()) {
                v.setContentDescription(((FilterItemView) v).getItemData().getName());
            } else {
                v.setContentDescription(((FilterItemView) v).getItemData().getName() + "已选中");
            }
            // The state is flipped before performClick, so performClick runs with the new expanded
            // state. The view's selected state and the badge then follow that state.
            itemData.setExpanded(!itemData.isExpanded());
            itemData.performClick();
            v.setSelected(itemData.isExpanded());

            ImageView imageView = ((ViewGroup) v.getParent()).findViewById(R.id.red_point);
            imageView.setVisibility(itemData.shouldShowBadge() ? View.VISIBLE : View.GONE);
            Map<String, String> map2 = new ArrayMap<>();
            map2.put("title", ((FilterItemView) v).getItemData().getName().toString());
            map2.put("realtitle", ((FilterItemView) v).getItemData().getName().toString());
            map2.put("sort_index", String.valueOf(position + 1));
            map2.put("gandalf_id", "107405");
            map2.put("status", itemData.isExpanded() ? "1" : "2");
            map2.put("page_title", ViewUtils5.getActivity(v).getTitle().toString());
            UTTrackerUtil.trackClick(v, "Button-Click_FastFilter", map2, new UTTrackerUtil.SpmSource() {


                @Override
                public String getSpmc() {
                    return "fastFilter";
                }

                @Override
                public String getSpmd() {
                    return String.valueOf(position + 1);
                }
            });
        }
    }
}
