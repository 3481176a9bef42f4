/*
 * Turns filter-bar user actions into click-tracking events. Each of the hidden, item-selected and
 * reset callbacks does the same thing: it builds a fresh parameter map, seeds it with page-level
 * values taken from the page context, adds its own fields, and sends a click with its own spm c
 * and d values. The shown and confirmed callbacks send nothing.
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
import me.ele.filterbar.filter.Filter;
import me.ele.filterbar.filter.FilterBuilder;
import me.ele.filterbar.filter.FilterItem;
import me.ele.filterbar.filter.FilterLifecycleListener;

public class FilterTracker implements FilterLifecycleListener {

    /**
     * This stays null when the no-argument constructor is used. In that case getTrackParams
     * returns null and events carry only their own fields.
     */
    PageContext2 lMagexContext;
    public FilterTracker() {
    }

    public FilterTracker(PageContext2 lMagexContext) {
        this.lMagexContext = lMagexContext;
    }

    @Override
    public void onFilterShown(FilterBuilder filterBuilder) {
    }

    @Override
    public void onFilterHidden(FilterBuilder filterBuilder) {
        Map<String, String> pa = new HashMap<>();
        // getTrackParams builds a new map on every call. The guard skips copying when there is no
        // context.
        if (CollectionUtils2.isNotEmpty(getTrackParams())) {
            pa.putAll(getTrackParams());
        }

        UTTrackerUtil.trackClick("Button-Click_SpeedFilter", pa, new UTTrackerUtil.SpmProvider() {
            @Override
            public String getSpmd() {
                return "1";
            }

            @Override
            public String getSpmc() {
                return "speedfilter";
            }
        });
    }

    @Override
    public void onFilterConfirmed(FilterBuilder filterBuilder) {
    }

    @Override
    public void onFilterItemSelected(FilterBuilder filterBuilder, Filter filter) {
        Map<String, String> pa = new HashMap<>();
        if (CollectionUtils2.isNotEmpty(getTrackParams())) {
            pa.putAll(getTrackParams());
        }

        FilterItem filterItem = (FilterItem) filter;
        // This ends as the index of the last title whose string id matches the selected item. If
        // nothing matches, it stays 0.
        int position = 0;
        for (int i = 0; i < filterBuilder.getTitle().size();i++) {
            FilterItem temp = (FilterItem) filterBuilder.getTitle().get(i);
            if (StringUtils2.isEqual(temp.getStringId(), filterItem.getStringId())) {
                position = i;
            }
        }
        // The position is made one-based for the spm d value, so a match at index 2 reports "3".
        // It is declared final so the anonymous provider can capture it.
        final String finalPos = "" + (position + 1);
        pa.put("select_title", filter.getTitle().toString());
        // The highlight state is read at the moment of the callback.
        pa.put("status", filter.isHighlighted() ? "1": "0");
        UTTrackerUtil.trackClick("Button-Select_SelectFilter", pa, new UTTrackerUtil.SpmProvider() {
            @Override
            public String getSpmd() {
                return finalPos;
            }

            @Override
            public String getSpmc() {
                return "Result_filter_speed";
            }
        });
    }

    @Override
    public void onFilterReset(FilterBuilder filterBuilder) {
        Map<String, String> pa = new HashMap<>();
        if (CollectionUtils2.isNotEmpty(getTrackParams())) {
            pa.putAll(getTrackParams());
        }
        // The value is a JSON array of checked item names, such as ["A","B"].
        pa.put("Filter", serializeFilterTitles(filterBuilder));
        UTTrackerUtil.trackClick("Button-Click_SelectFilter", pa, new UTTrackerUtil.SpmProvider() {
            @Override
            public String getSpmd() {
                return "1";
            }

            @Override
            public String getSpmc() {
                return "SelectFilter";
            }
        });
    }

    public String serializeFilterTitles(FilterBuilder builder){
        List<String> selectedTitles = new ArrayList<>();
        // With no checked items, this serializes to "[]".
        for (FilterItem title : builder.getCheckedItems()) {
            selectedTitles.add(title.getName().toString());
        }
        return JSON.toJSONString(selectedTitles);
    }

    public Map<String, String> getTrackParams() {
        if (lMagexContext == null) return null;
        Map<String, String> params = new HashMap<>();
        String pageTitle =  lMagexContext.getArguments().getString("title");
        String tabName = (String)lMagexContext.getValue("tabName");
        // page_title is added only when the argument is non-empty.
        if (StringUtils2.isNotEmpty(pageTitle)) {
            params.put("page_title", pageTitle);
        }
        // A missing or empty tab name falls back to this default, so category is always present.
        if (StringUtils2.isEmpty(tabName)) {
            tabName = "精选";
        }
        params.put("category", tabName);
        return params;
    }
}
