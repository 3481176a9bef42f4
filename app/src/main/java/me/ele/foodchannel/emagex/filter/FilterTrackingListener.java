/*
 * Sends click-tracking events for a filter bar through UTTrackerUtil, each with a fixed event name
 * and fixed or computed spm c and d values. Each click handler starts from the page fields of
 * getPageParams, adds its own fields, and supplies spmc and spmd through an anonymous
 * ClickTrackParams. The confirm event carries the checked filter names as a JSON array from
 * buildFilterJson. The item event carries the item's title, its selected state and its 1-based
 * position. Exposure and clear callbacks send nothing.
 */
package me.ele.foodchannel.emagex.filter;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.android.lmagex.PageContext2;
import me.ele.base.utils.CollectionUtils;
import me.ele.base.utils.StringUtils;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.filterbar.filter.FilterBuilder;
import me.ele.filterbar.filter.AverageCostGather;
import me.ele.filterbar.filter.FilterItem;
import me.ele.filterbar.filter.FilterItemImpl;
import me.ele.filterbar.filter.FilterTrackInterface;

public class FilterTrackingListener implements FilterTrackInterface {

    /**
     * Null when built with the no-arg constructor, and then getPageParams returns null, so events
     * carry no page fields.
     */
    PageContext2 page;

    public FilterTrackingListener() {
    }

    public FilterTrackingListener(PageContext2 page) {
        this.page = page;
    }

    @Override
    public void onFilterExposure(FilterBuilder builder) {
    }

    @Override
    public void onFilterClick(FilterBuilder builder) {
        // A fresh map for each event, so fields from one event never carry over into the next.
        Map<String, String> map = new HashMap<>();
        // getPageParams builds a new map on every call, so the check and the merge each build one.
        if (CollectionUtils.isNotEmpty(getPageParams())) {
            map.putAll(getPageParams());
        }
        UTTrackerUtil.trackClick("Button-Click_SpeedFilter", map, new UTTrackerUtil.ClickTrackParams() {
            @Override
            public String getSpmc() {
                return "speedfilter";
            }

            @Override
            public String getSpmd() {
                return "1";
            }
        });
    }

    @Override
    public void onConfirmClick(FilterBuilder builder, AverageCostGather cost) {
        Map<String, String> map = new HashMap<>();
        if (CollectionUtils.isNotEmpty(getPageParams())) {
            map.putAll(getPageParams());
        }
        // Holds the checked filter names as a JSON array, for example ["A","B"], or "[]" when
        // nothing is checked.
        map.put("Filter", buildFilterJson(builder));
        UTTrackerUtil.trackClick("Button-Click_SelectFilter", map, new UTTrackerUtil.ClickTrackParams() {
            @Override
            public String getSpmc() {
                return "SelectFilter";
            }

            @Override
            public String getSpmd() {
                return "1";
            }
        });
    }

    @Override
    public void onClearClick(FilterBuilder builder) {
    }

    @Override
    public void onItemClick(FilterBuilder builder, FilterItem selectedFilter) {
        Map<String, String> map = new HashMap<>();
        if (CollectionUtils.isNotEmpty(getPageParams())) {
            map.putAll(getPageParams());
        }

        // spmd is the 1-based position of the selected filter; the last match wins
        int index = 0;
        FilterItemImpl position = (FilterItemImpl) selectedFilter;
        // Every item is cast to FilterItemImpl, so any other item type throws ClassCastException.
        // With no key match, index stays 0 and spmd is "1". A match at i = 2 gives "3".
        for (int i = 0; i < builder.getItems().size(); i++) {
            FilterItemImpl option = (FilterItemImpl) builder.getItems().get(i);
            if (StringUtils.equals(option.getFilterKey(), position.getFilterKey()))
                index = i;
        }
        // Declared final so the anonymous ClickTrackParams below can capture it.
        final String pos = index + 1 + "";
        map.put("select_title", selectedFilter.getName().toString());
        // Records the item's state at the moment this callback runs: "1" for selected, "0"
        // otherwise.
        map.put("status", selectedFilter.isSelected() ? "1" : "0");
        UTTrackerUtil.trackClick("Button-Select_SelectFilter", map, new UTTrackerUtil.ClickTrackParams() {
            @Override
            public String getSpmc() {
                return "Result_filter_speed";
            }

            @Override
            public String getSpmd() {
                return pos;
            }
        });
    }

    /**
     * Uses each checked item's name rather than its key, in the order getCheckedItems returns
     * them.
     */
    public String buildFilterJson(FilterBuilder builder) {
        List<String> filterIds = new ArrayList<>();
        for (FilterItemImpl option : builder.getCheckedItems()) {
            filterIds.add(option.getName().toString());
        }
        return JSON.toJSONString(filterIds);
    }

    /**
     * Returns null when there is no page. Otherwise category is always present and falls back to a
     * fixed default label when tabName is blank, while page_title is added only when the title
     * argument is non-blank.
     */
    public Map<String, String> getPageParams() {
        if (page == null)
            return null;

        Map<String, String> map = new HashMap<>();
        String pageTitle = page.getArguments().getString("title");
        // The cast assumes tabName is stored as a String, and any other type throws
        // ClassCastException.
        String category = (String) page.getValue("tabName");
        if (StringUtils.isNotBlank(pageTitle)) {
            map.put("page_title", pageTitle);
        }
        map.put("category", StringUtils.isBlank(category) ? "精选" : category);
        return map;
    }
}
