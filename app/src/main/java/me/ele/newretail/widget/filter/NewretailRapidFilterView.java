/*
 * Lays out a horizontal row of quick-filter items from a FilterBuilder. update inflates one item
 * layout per builder item and gives each a state-list background, a badge, a 5dp left margin, a
 * click listener and an exposure tracking tag. setTheme switches the bar color and the unselected
 * item drawable, then refresh rebuilds the row from the last builder passed to update. Clicking an
 * item flips its expanded flag inside a builder batch, refreshes its badge and sends a click
 * event; RapidFilterProvider.update applies the checked styling. spmName must be set before update
 * or a click for the tracking names to include it.
 */
package me.ele.newretail.widget.filter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;
import androidx.core.content.ContextCompat;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.List;
import java.util.Map;

import me.ele.R;
import me.ele.base.utils.ResourceHelper;
import me.ele.base.utils.SafeClickListener2;
import me.ele.base.utils.ScreenUtil2;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.filterbar.filter.FilterBuilder;
import me.ele.filterbar.filter.FilterGuide;
import me.ele.filterbar.filter.FilterItemContract;
import me.ele.filterbar.filter.FilterItemImpl;

/**
 * 快速筛选 view
 */
public class NewretailRapidFilterView extends LinearLayout implements FilterItemContract {


    private static transient IpChange $ipChange;
    /**
     * These are the theme values setTheme accepts; any other value leaves the colors as they are
     * but still rebuilds the row.
     */
    public static final int THEME_NORMAL = 0;
    public static final int THEME_HOVER = 1;
    /**
     * Set only by update, because initialize stores nothing, so refresh does nothing until update
     * has run once.
     */
    private FilterBuilder builder;

    /**
     * This drawable is used for unselected items and is read when update builds each item, so a
     * theme change reaches the items only through a rebuild.
     */
    private
    @DrawableRes
    int background;

    private String spmName;

    public NewretailRapidFilterView(Context context) {

        this(context, null);
    }

    public NewretailRapidFilterView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NewretailRapidFilterView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setOrientation(LinearLayout.HORIZONTAL);
        // The bar gets 6dp top and bottom padding and no horizontal padding; the items' left
        // margins provide the horizontal spacing.
        final int padding = ScreenUtil2.dpToPxRounded(6.0F);
        setPadding(0, padding, 0, padding);
        background = R.drawable.newretail_sp_item_background_home_rapid_filter_default;
        setBackgroundColor(ResourceHelper.getColor(R.color.color_f7));
    }

    @Override
    public void initialize(FilterBuilder builder) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "9309")) {
            ipChange.ipc$dispatch("9309", new Object[]{this, builder});
        }
    }

    public void setTheme(final int theme) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "9335")) {
            ipChange.ipc$dispatch("9335", new Object[]{this, Integer.valueOf(theme)});
            return;
        }
        if (theme == THEME_NORMAL) {
            setBackgroundColor(ResourceHelper.getColor(R.color.color_f7));
            background = R.drawable.newretail_sp_item_background_home_rapid_filter_default;
        } else if (theme == THEME_HOVER) {
            setBackgroundColor(ResourceHelper.getColor(R.color.white));
            background = R.drawable.newretail_sp_item_background_home_rapid_filter_hover;
        }
        // Items already on screen keep the old drawable, so the row is rebuilt to apply the new
        // one.
        refresh();
    }

    public void refresh() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "9317")) {
            ipChange.ipc$dispatch("9317", new Object[]{this});
            return;
        }
        if (this.builder != null) {
            update(this.builder);
        }
    }

    public void update(FilterBuilder builder) {

        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "9348")) {
            ipChange.ipc$dispatch("9348", new Object[]{this, builder});
            return;
        }
        // Stored so that refresh and the click listener's batch calls use this builder.
        this.builder = builder;
        List<FilterItemImpl> items = builder.getItems();
        LayoutInflater inflater = LayoutInflater.from(getContext());

        final int leftMargin = ScreenUtil2.dpToPxRounded(5F);

        // All existing items are discarded, and views, listeners and tracking tags are recreated;
        // view state that is not kept in FilterItemImpl does not survive.
        removeAllViews();

        for (int i = 0; i < items.size(); i++) {
            FilterItemImpl fitem = items.get(i);
            // Inflated against this parent without attaching, so the layout's
            // LinearLayout.LayoutParams are created and can be cast below before addView.
            View view = inflater.inflate(R.layout.newretail_view_home_rapid_filter, this, false);
            changeItemBg(view, background);
            NewretailRapidFilterItemView item = view.findViewById(R.id.newretail_rapid_item);
            ImageView redPoint = view.findViewById(R.id.red_point);
            if (redPoint != null) {
                redPoint.setVisibility(fitem.shouldShowBadge() ? View.VISIBLE : View.GONE);
            }
            ((LinearLayout.LayoutParams) view.getLayoutParams()).setMargins(leftMargin, 0, 0, 0);
            // initialize sets the container's selected state from the expanded flag, which picks
            // the selected branch of the background from changeItemBg.
            item.initialize(fitem);
            // The listener goes on the inner item view, not the container, so onSingleClick
            // receives the FilterItemView and reaches the badge through its parent.
            item.setOnClickListener(new ItemClickListener(i));
            addView(view);

            // i is copied into a final local for the anonymous SpmSource; spmd is one-based, so
            // the third item reports "3".
            final int index = i;
            Map<String, String> params = new ArrayMap<>();
            params.put("alsc_source", "ut_source_title^^" + fitem.getName());
            params.put("is_nr", "1");
            String expoSpmName = "eleme-newretail." + spmName + ".select-tab--expose";
            UTTrackerUtil.setExpoTag(item, expoSpmName, params, new UTTrackerUtil.SpmSource() {


                private static transient IpChange $ipChange;

                @Override
                public String getSpmd() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "9388")) {
                        return (String) ipChange.ipc$dispatch("9388", new Object[]{this});
                    }
                    return String.valueOf(index + 1);
                }

                @Override
                public String getSpmc() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "9376")) {
                        return (String) ipChange.ipc$dispatch("9376", new Object[]{this});
                    }
                    return "select-tab";
                }
            });
        }
    }

    /**
     * Builds a state list in which the selected state shows a 4dp rounded rectangle in the filter
     * style's sort icon color (default blue), and every other state shows newBackground. The
     * selected entry is added first because StateListDrawable uses the first matching entry, and
     * the empty state set matches any state.
     */
    public static void changeItemBg(View view, @DrawableRes int newBackground) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "9297")) {
            ipChange.ipc$dispatch("9297", new Object[]{view, Integer.valueOf(newBackground)});
            return;
        }
        StateListDrawable stateListDrawable = new StateListDrawable();
        GradientDrawable gradientDrawable = new GradientDrawable();
        int color;
        if (!TextUtils.isEmpty(FilterGuide.FilterStyle.getSortIconColor())) {
            color = Color.parseColor(FilterGuide.FilterStyle.getSortIconColor());
        } else {
            color = Color.parseColor("#009EFE");
        }
        gradientDrawable.setColor(color);
        gradientDrawable.setCornerRadius(ScreenUtil2.dpToPx(4.0f));
        stateListDrawable.addState(new int[]{android.R.attr.state_selected}, gradientDrawable);
        stateListDrawable.addState(new int[0], ContextCompat.getDrawable(view.getContext(), newBackground));
        view.setBackground(stateListDrawable);
    }

    public void setSpmName(String spmName) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "9328")) {
            ipChange.ipc$dispatch("9328", new Object[]{this, spmName});
            return;
        }
        this.spmName = spmName;
    }

    /**
     * Holds the index of the item it was created for, which is reported to tracking as a one-based
     * position.
     */
    public class ItemClickListener extends SafeClickListener2 {


        private static transient IpChange $ipChange;
        private int position;

        ItemClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onSingleClick(final View v) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "9278")) {
                ipChange.ipc$dispatch("9278", new Object[]{this, v});
                return;
            }
            // The cast holds because update attaches this listener to the
            // NewretailRapidFilterItemView itself.
            FilterItemContract.FilterItemView item = (FilterItemContract.FilterItemView) v;
            FilterItemImpl d = item.getItemData();
            // The toggle runs in one builder batch, so listeners hear of it once.
            builder.beginBatch();
            // Only the data changes here. Checked styling comes from setChecked, e.g. via
            // RapidFilterProvider.update.
            d.setExpanded(!d.isExpanded());
            builder.endBatch();

            // The badge flag may change with the toggle, so it is read again after endBatch.
            ImageView redPoint = ((ViewGroup) v.getParent()).findViewById(R.id.red_point);
            redPoint.setVisibility(d.shouldShowBadge() ? View.VISIBLE : View.GONE);

            String clickSpmName = "eleme-newretail." + spmName + ".select-tab--click";
            Map<String, String> params = new ArrayMap<>();
            params.put("alsc_source", "ut_source_title^^" + item.getItemData().getName().toString());
            params.put("is_nr", "1");
            UTTrackerUtil.trackClick(v, clickSpmName, params, new UTTrackerUtil.SpmSource() {


                private static transient IpChange $ipChange;

                @Override
                public String getSpmd() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "9413")) {
                        return (String) ipChange.ipc$dispatch("9413", new Object[]{this});
                    }
                    // One-based, e.g. position 0 reports "1", matching the exposure spmd.
                    return String.valueOf(position + 1);
                }

                @Override
                public String getSpmc() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "9405")) {
                        return (String) ipChange.ipc$dispatch("9405", new Object[]{this});
                    }
                    return "select-tab";
                }
            });
        }
    }
}
