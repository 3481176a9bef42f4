/*
 * Sends analytics click events for the result-page filter bar: each filter callback becomes one
 * UTTrackerUtil click with spm c/d values plus the common page title and tab params from
 * buildTrackParams. Item clicks are classified by the title of the group the item belongs to, and
 * that title picks the event name and spmc. Confirm events list the checked item names followed by
 * the cost range title. The open and reset events reuse the child-category spmc values.
 */
package me.ele.foodchannel.emagex.filtertrack;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.android.lmagex.PageContext2;
import me.ele.base.utils.CollectionUtils2;
import me.ele.base.utils.StringUtils2;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.filterbar.filter.CostRangeFilter;
import me.ele.filterbar.filter.FilterBuilder;
import me.ele.filterbar.filter.FilterItem;
import me.ele.filterbar.filter.FilterListener;
import me.ele.filterbar.filter.Filter;

public class ResultFilterTracker implements FilterListener {

    /**
     * If constructed with null, buildTrackParams returns null and only event-specific params are
     * sent.
     */
    PageContext2 page;

    public ResultFilterTracker(PageContext2 page) {
        this.page = page;
    }

    @Override
    public void onFilterExposure(FilterBuilder builder) {

    }

    @Override
    public void onFilterClick(FilterBuilder builder) {
        HashMap<String, String> params = new HashMap<>();
        if (CollectionUtils2.isNotEmpty(buildTrackParams())) {
            params.putAll(buildTrackParams());
        }
        UTTrackerUtil.trackClick("Button-Click_ChildCategoryFilter", params, new UTTrackerUtil.SpmProvider() {
            @Override
            public String getSpmc() {
                return "ChildCategoryFilter";
            }

            @Override
            public String getSpmd() {
                return "1";
            }
        });
    }

    @Override
    public void onItemClick(FilterBuilder filterBuilder, Filter filter) {
        // Only items of the "活动红包" and "商家服务" groups are tracked
        String categoryTitle = "";
        // The group title is looked up by the item's getId2() value; a null title leaves
        // categoryTitle empty, so the click is dropped below.
        if (filterBuilder.getGroupTitle(filter.getId2()) != null) {
            categoryTitle = filterBuilder.getGroupTitle(filter.getId2()).toString();
        }
        String clickEventName = "";
        String spmc = "";
        if ("活动红包".equals(categoryTitle)) {
            clickEventName = "Button-Result_filter_Discount";
            spmc = "Result_filter_activity";
        } else if ("商家服务".equals(categoryTitle)) {
            clickEventName = "Button-Result_filter_Service";
            spmc = "Result_filter_service";
        }
        // Returning here means the FilterItem cast and the position scan below never run for
        // untracked items.
        if (TextUtils.isEmpty(clickEventName)) return;

        FilterItem filterItem = (FilterItem) filter;
        int position = 0;
        // The last matching entry wins and no match leaves position 0, so both the first item and
        // an unmatched one report spmd "1".
        for (int i = 0; i < filterBuilder.getTitle().size(); i++) {
            if (StringUtils2.isEqual(((FilterItem) filterBuilder.getTitle().get(i)).getStringId(), filterItem.getStringId())) {
                position = i;
            }
        }
        String index = "" + (position + 1);
        // Item params go in first; the common params add only page_title and category, so they do
        // not clash.
        HashMap<String, String> params = new HashMap<>();
        params.put("select_title", filter.getTitle().toString());
        params.put("status", filter.isHighlighted() ? "1" : "0");
        if (CollectionUtils2.isNotEmpty(buildTrackParams())) {
            params.putAll(buildTrackParams());
        }
        // spmc is reassigned above, so the anonymous class needs this final copy; index is
        // assigned once and can be captured directly.
        final String finalSpmc = spmc;
        UTTrackerUtil.trackClick(clickEventName, params, new UTTrackerUtil.SpmProvider() {
            @Override
            public String getSpmc() {
                return finalSpmc;
            }

            @Override
            public String getSpmd() {
                return index;
            }
        });
    }

    @Override
    public void onConfirmClick(FilterBuilder builder, CostRangeFilter costRange) {
        List<String> categoryList = new ArrayList<>();
        for (FilterItem category : builder.getCheckedItems()) {
            categoryList.add(category.getName().toString());
        }
        // Example: checked items A and B with a cost range titled C give choose_type
        // ["A","B","C"]; a null range or empty title adds nothing.
        if (costRange != null && !TextUtils.isEmpty(costRange.getTitle())) {
            categoryList.add(costRange.getTitle().toString());
        }

        Map<String, String> params = new HashMap<>();
        params.put("choose_type", JSON.toJSONString(categoryList));
        if (CollectionUtils2.isNotEmpty(buildTrackParams())) {
            params.putAll(buildTrackParams());
        }

        UTTrackerUtil.trackClick("Button-ClickLookShop", params, new UTTrackerUtil.SpmProvider() {
            @Override
            public String getSpmc() {
                return "filter";
            }

            @Override
            public String getSpmd() {
                return "1";
            }
        });
    }

    @Override
    public void onClearClick(FilterBuilder builder) {
        HashMap<String, String> params = new HashMap<>();
        if (CollectionUtils2.isNotEmpty(buildTrackParams())) {
            params.putAll(buildTrackParams());
        }
        UTTrackerUtil.trackClick("Button-Result_filter_Clear", params, new UTTrackerUtil.SpmProvider() {
            @Override
            public String getSpmc() {
                return "ChildCategoryFilter_reset";
            }

            @Override
            public String getSpmd() {
                return "1";
            }
        });
    }

    // Common tracking params: page title and current tab name ("精选" when no tab is set)
    public Map<String, String> buildTrackParams() {
        if (page == null) return null;
        Map<String, String> map = new HashMap<>();
        String pageTitle = page.getArguments().getString("title");
        String tabName = (String) page.getValue("tabName");
        if (StringUtils2.isNotEmpty(pageTitle)) {
            map.put("page_title", pageTitle);
        }
        map.put("category", StringUtils2.isEmpty(tabName) ? "精选" : tabName);
        return map;
    }
}
