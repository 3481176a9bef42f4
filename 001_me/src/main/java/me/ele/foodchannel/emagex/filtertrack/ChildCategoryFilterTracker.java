/*
 * Sends analytics click events for a child-category filter bar: each filter callback becomes one
 * UTTrackerUtil click with its own event name and spm c/d values. Every event merges the common
 * params from buildTrackParams, which reads the page title argument and the tabName value from the
 * page context. Without a page, those params are left out. Item clicks also carry the item title,
 * highlight status and one-based position, and confirms carry the checked names as a JSON array.
 */
package me.ele.foodchannel.emagex.filtertrack;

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

public class ChildCategoryFilterTracker implements FilterListener {

    /**
     * Set only by the one-argument constructor; the no-argument one leaves it null, so
     * buildTrackParams returns null and events carry only their own params.
     */
    PageContext2 page;

    public ChildCategoryFilterTracker() {

    }

    public ChildCategoryFilterTracker(PageContext2 page) {
        this.page = page;
    }


    @Override
    public void onFilterExposure(FilterBuilder builder) {

    }

    @Override
    public void onFilterClick(FilterBuilder builder) {
        HashMap<String, String> params = new HashMap<>();
        // buildTrackParams is called twice, once for the check and once for the merge, and each
        // call builds a new map from the page.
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
        HashMap<String, String> params = new HashMap<>();
        if (CollectionUtils2.isNotEmpty(buildTrackParams())) {
            params.putAll(buildTrackParams());
        }
        params.put("select_title", filter.getTitle().toString());
        params.put("status", filter.isHighlighted() ? "1" : "0");
        // filter and every entry of getTitle() must be FilterItem instances, or these casts throw
        // ClassCastException.
        FilterItem filterItem = (FilterItem) filter;
        int position = 0;
        // The last entry whose string id matches wins; with no match position stays 0, the same as
        // a match on the first entry.
        for (int i = 0; i < filterBuilder.getTitle().size(); i++) {
            if (StringUtils2.isEqual(((FilterItem) filterBuilder.getTitle().get(i)).getStringId(), filterItem.getStringId())) {
                position = i;
            }
        }
        // Reported one-based: a match at index 2 gives spmd "3".
        final String index = "" + (position + 1);
        UTTrackerUtil.trackClick("Button-Click_SelectChildCategory", params, new UTTrackerUtil.SpmProvider() {
            @Override
            public String getSpmc() {
                return "Result_filter_category";
            }

            @Override
            public String getSpmd() {
                return index;
            }
        });
    }

    @Override
    public void onConfirmClick(FilterBuilder builder, CostRangeFilter costRange) {
        HashMap<String, String> params = new HashMap<>();
        // Put before the common params, which use only page_title and category, so nothing
        // overwrites it.
        params.put("child_category", selectedCategoriesJson(builder));
        if (CollectionUtils2.isNotEmpty(buildTrackParams())) {
            params.putAll(buildTrackParams());
        }
        UTTrackerUtil.trackClick("Button-ChildCategoryFiltert_Submit", params, new UTTrackerUtil.SpmProvider() {
            @Override
            public String getSpmc() {
                return "ChildCategoryFilter_select";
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
        UTTrackerUtil.trackClick("Button-ChildCategoryFiltert_Clear", params, new UTTrackerUtil.SpmProvider() {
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

    /**
     * Returns the checked item names as a JSON array in getCheckedItems order, e.g. items named A
     * and B give ["A","B"] and none gives "[]".
     */
    public String selectedCategoriesJson(FilterBuilder builder) {
        List<String> categoryList = new ArrayList<>();
        for (FilterItem category : builder.getCheckedItems()) {
            categoryList.add(category.getName().toString());
        }
        return JSON.toJSONString(categoryList);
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
