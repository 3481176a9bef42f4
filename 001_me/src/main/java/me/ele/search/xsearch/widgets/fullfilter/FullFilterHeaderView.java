/*
 * Renders one full-filter chip in the search result header and keeps it in step with the filter
 * item's selected flag. initView builds a white rounded container holding a single centered line
 * of text. onBind checks the bean, applies the current state through setSelected, installs a click
 * handler and records an exposure. A click flips the item's flag, restyles the chip, asks the
 * page's filter provider to apply the change and records a click event. Both tracking helpers
 * start from getCommonUTParams and add the item's name, position and status.
 */
package me.ele.search.xsearch.widgets.fullfilter;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.HashMap;
import java.util.Map;

import me.ele.R;
import me.ele.base.utils.ResourceHelper;
import me.ele.base.utils.ScreenUtil2;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.search.XSearchActivity;
import me.ele.search.biz.model.SearchResponseMeta;
import me.ele.search.page.result.SearchResultPage;
import me.ele.search.utils.ReferUtils;
import me.ele.search.utils.SearchTrackUtils;
import me.ele.search.utils.SearchViewUtils;
import me.ele.search.views.rapidfilter.model.FilterItem;
import me.ele.search.SearchGlobal;

public class FullFilterHeaderView extends FrameLayout {

    private static transient IpChange $ipChange;
    /**
     * Read from a dimension resource once for each instance, when it is constructed.
     */
    public final int HEIGHT = ResourceHelper.getDimension(R.dimen.sc_full_filter_height);
    private FrameLayout containerView;
    private TextView filterTextView;

    /**
     * Every constructor chains to this one, so initView runs exactly once per instance.
     */
    public FullFilterHeaderView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public FullFilterHeaderView(@NonNull Context context) {
        this(context, null);
    }

    public FullFilterHeaderView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initView(Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "4498")) {
            ipChange.ipc$dispatch("4498", new Object[]{this, context});
            return;
        }

        containerView = new FrameLayout(context);
        // Placeholder background of white with 16dp rounding. setSelected replaces it with the
        // bean's drawable for the current state on bind.
        containerView.setBackground(SearchViewUtils.createRoundedBackground(0xFFFFFFFF, ScreenUtil2.dpToPxRounded(16)));

        // Full width (-1 is match parent) and 32dp tall, with 12dp side margins and 4dp above and
        // below, so the chip uses 32 + 4 + 4 = 40dp of height in this frame.
        LayoutParams containerLayoutParams = new LayoutParams(-1, ScreenUtil2.dpToPx(32));
        containerLayoutParams.leftMargin = containerLayoutParams.rightMargin = ScreenUtil2.dpToPxRounded(12);
        containerLayoutParams.topMargin = containerLayoutParams.bottomMargin = ScreenUtil2.dpToPxRounded(4);
        addView(containerView, containerLayoutParams);

        filterTextView = new TextView(context);
        // The size is converted from 13dp and set in raw pixel units, so TextView applies no
        // further unit conversion.
        filterTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtil2.dpToPx(13));
        filterTextView.setTextColor(ResourceHelper.getColor(R.color.color_666666));
        filterTextView.setMaxLines(1);
        filterTextView.setGravity(Gravity.CENTER);
        filterTextView.setIncludeFontPadding(false);

        FrameLayout.LayoutParams textLayoutParams = new LayoutParams(-1, -2);
        textLayoutParams.gravity = Gravity.CENTER;

        containerView.addView(filterTextView, textLayoutParams);
    }

    /**
     * Binds a bean to the chip for the given page. A null or invalid bean, or a null page, hides
     * the whole view. Otherwise the shown state comes from filterItem.isSelected(), not from any
     * state held by the view.
     */
    public void onBind(final FullFilterBean bean, final SearchResultPage page) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "4506")) {
            ipChange.ipc$dispatch("4506", new Object[]{this, bean, page});
            return;
        }
        if (bean != null && bean.isValid() && page != null) {
            // The listener captures this item, bean and page. Rebinding installs a new listener,
            // which replaces the earlier one.
            final FilterItem filterItem = bean.fullFilterData.filterItem;
            setSelected(bean, filterItem.isSelected());
            containerView.setOnClickListener(new View.OnClickListener() {
                private static transient IpChange $ipChange;

                @Override
                public void onClick(View v) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "4613")) {
                        ipChange.ipc$dispatch("4613", new Object[]{this, v});
                        return;
                    }
                    // Ignores the click while SearchViewUtils reports the activity as loading, so
                    // the flag and style stay unchanged.
                    if (SearchViewUtils.isLoading((XSearchActivity) getContext())) {
                        return;
                    }
                    // The flag is flipped first, so the restyle, the applyFilter call and the
                    // click event's status field all see the new state. For example, tapping an
                    // unselected chip reports status 1.
                    filterItem.setSelected(!filterItem.isSelected());
                    setSelected(bean, filterItem.isSelected());
                    // Passes the item's key, values, name and new selection to the page's filter
                    // provider, together with its smart filter id.
                    page.getFilterFunctionProvider().applyFilter(filterItem.getKey(), filterItem.getValues(),
                            filterItem.name, filterItem.isSelected(), true,
                            filterItem.smartFilterId, false);
                    trackClick(containerView, bean, bean.getMeta(), page);
                }
            });
            // An exposure is recorded on every successful bind, with the selection state at bind
            // time.
            trackExpose(containerView, bean, bean.getMeta(), page);
        } else {
            setVisibility(GONE);
        }
    }

    /**
     * Takes the cached text and background for the state from the bean and bolds the text when
     * selected. The bean must be valid, because its getters read its styles without null checks.
     */
    public void setSelected(FullFilterBean bean, boolean isSelected) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "4513")) {
            ipChange.ipc$dispatch("4513", new Object[]{this, bean, Boolean.valueOf(isSelected)});
            return;
        }
        filterTextView.setText(bean.getSpanString(isSelected));
        filterTextView.setTypeface(isSelected ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        containerView.setBackground(bean.getBackgroundDrawable(isSelected));
    }

    /**
     * Tags the container for exposure with the common parameters plus the item's name under both
     * title and tag, a fixed position of 1, scene type 1, and status 1 when selected or 0 when
     * not. It returns quietly on a null view or bean, but reads fullFilterData.filterItem without
     * a check, so the bean must already be valid.
     */
    public static void trackExpose(View view, FullFilterBean fullFilterBean, @NonNull SearchResponseMeta meta, @NonNull SearchResultPage page) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "4535")) {
            ipChange.ipc$dispatch("4535", new Object[]{view, fullFilterBean, meta, page});
            return;
        }
        if (view == null || fullFilterBean == null) {
            return;
        }
        FilterItem filterItem = fullFilterBean.fullFilterData.filterItem;
        Map<String, String> properties = new HashMap();
        properties.putAll(getCommonUTParams(view.getContext(), meta, page));
        properties.put("title", filterItem.name);
        properties.put("tag", filterItem.name);
        properties.put("sort_index", String.valueOf(1));
        properties.put("status", filterItem.isSelected() ? "1" : "0");
        properties.put("scene_type", "1");
        // The anonymous trackable supplies the four SPM segments; the last one repeats the fixed
        // position 1.
        UTTrackerUtil.setExpoTag(view, "Exposure-Show_FullFilter", properties, new UTTrackerUtil.BaseSpmTrackable() {
            private static transient IpChange $ipChange;

            @Override
            public String getSpma() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "4563")) {
                    return (String) ipChange.ipc$dispatch("4563", new Object[]{this});
                }
                return "a2ogi";
            }

            @Override
            public String getSpmb() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "4573")) {
                    return (String) ipChange.ipc$dispatch("4573", new Object[]{this});
                }
                return "11834799";
            }

            @Override
            public String getSpmc() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "4580")) {
                    return (String) ipChange.ipc$dispatch("4580", new Object[]{this});
                }
                return "FullFilter";
            }

            @Override
            public String getSpmd() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "4590")) {
                    return (String) ipChange.ipc$dispatch("4590", new Object[]{this});
                }
                return String.valueOf(1);
            }
        });
    }

    /**
     * Sends a click event for the search result page with the same fields as the exposure plus a
     * fixed gandalf_id. Status is read after onClick has flipped the flag, so it reports the new
     * state.
     */
    public static void trackClick(View view, FullFilterBean fullFilterBean, @NonNull SearchResponseMeta meta, @NonNull SearchResultPage page) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "4521")) {
            ipChange.ipc$dispatch("4521", new Object[]{view, fullFilterBean, meta, page});
            return;
        }
        if (view == null || fullFilterBean == null) {
            return;
        }
        FilterItem filterItem = fullFilterBean.fullFilterData.filterItem;
        Map<String, String> properties = new HashMap();
        properties.putAll(getCommonUTParams(view.getContext(), meta, page));
        properties.put("title", filterItem.name);
        properties.put("tag", filterItem.name);
        properties.put("sort_index", String.valueOf(1));
        properties.put("scene_type", "1");
        properties.put("status", filterItem.isSelected() ? "1" : "0");
        properties.put("gandalf_id", String.valueOf(100272));
        UTTrackerUtil.trackClick(view, "Page_SearchResult", "Button-Click_FullFilter", properties, new UTTrackerUtil.BaseSpmTrackable() {
            private static transient IpChange $ipChange;

            @Override
            public String getSpma() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "4448")) {
                    return (String) ipChange.ipc$dispatch("4448", new Object[]{this});
                }
                return "a2ogi";
            }

            @Override
            public String getSpmb() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "4457")) {
                    return (String) ipChange.ipc$dispatch("4457", new Object[]{this});
                }
                return "11834799";
            }

            @Override
            public String getSpmc() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "4461")) {
                    return (String) ipChange.ipc$dispatch("4461", new Object[]{this});
                }
                return "FullFilter";
            }

            @Override
            public String getSpmd() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "4463")) {
                    return (String) ipChange.ipc$dispatch("4463", new Object[]{this});
                }
                return String.valueOf(1);
            }
        });
    }

    /**
     * Builds the shared tracking fields: the resolved query under two keys, rank and bucket values
     * from meta, the fields added by fillRevealParams, a fixed page title, the refer value and the
     * encoded rainbow buckets. SearchGlobal's extra parameters are added after these, so any key
     * they share overwrites the earlier value.
     */
    public static HashMap<String, String> getCommonUTParams(@NonNull Context context, @NonNull SearchResponseMeta meta, @NonNull SearchResultPage page) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "4487")) {
            return (HashMap) ipChange.ipc$dispatch("4487", new Object[]{context, meta, page});
        }
        HashMap<String, String> commonUTParams = new HashMap();
        commonUTParams.put("search_keyword", SearchTrackUtils.resolveQuery(context, null));
        commonUTParams.put("keyword", SearchTrackUtils.resolveQuery(context, null));
        commonUTParams.put("rank_id", meta.getRankId());
        commonUTParams.put("tpp_buckets", meta.getTppBuckets());
        SearchTrackUtils.fillRevealParams(meta, commonUTParams, context);
        commonUTParams.put("page_title", "X搜索");
        commonUTParams.put("refer", ReferUtils.getRefer(context));
        commonUTParams.put("rainbow", SearchTrackUtils.getEncodedRainbowBuckets());
        commonUTParams.putAll(SearchGlobal.getInstance(context).getExtraParams());
        // type is written last, and only when both the page type and the page are present, so it
        // overrides any type key from the extra parameters.
        if (!(meta.getPageType() == null || page == null)) {
            commonUTParams.put("type", ReferUtils.resolveType(meta.getPageType(), page.getSearchMode()));
        }
        return commonUTParams;
    }

}
