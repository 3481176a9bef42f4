/*
 * Reports filter-bar interactions as UT click events. Each handler builds a string map and merges
 * in the page parameters from getTrackParams, which come from the page's "title" argument and
 * "tabName" extra. It then calls UTTrackerUtil.trackClick with an event name and an anonymous
 * SpmProvider that supplies fixed spmc/spmd values. Exposure reports nothing, and item clicks are
 * reported only for two hard-coded group titles, using the item's 1-based position as spmd.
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
import me.ele.filterbar.filter.FilterOption;
import me.ele.filterbar.filter.FilterTrackInterface;

public class ServiceFilterTracker implements FilterTrackInterface {
    /**
     * May be null; getTrackParams then returns null and each handler sends only its own keys.
     */
    PageContext2 page;

    public ServiceFilterTracker(PageContext2 page) {
        this.page = page;
    }

    @Override
    public void onFilterExposure(FilterBuilder builder) {

    }

    @Override
    public void onFilterClick(FilterBuilder builder) {

        HashMap<String, String> map = new HashMap<>();

        // getTrackParams is called twice here, and each call builds a new map.
        if (CollectionUtils2.isNotEmpty(getTrackParams())) {
            map.putAll(getTrackParams());
        }

        UTTrackerUtil.trackClick("Button-Click_ChildCategoryFilter", map, new UTTrackerUtil.SpmProvider() {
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
    public void onItemClick(FilterBuilder builder, FilterOption filterOption) {

        // The title is looked up by the option's group key. A null title becomes an empty name,
        // which matches neither group, so the method returns early.
        String name = builder.getTitle(filterOption.getGroupKey()) != null ? builder.getTitle(filterOption.getGroupKey()).toString() : "";
        String event = "";
        String spmc = "";

        if ("活动红包".equals(name)) {
            event = "Button-Result_filter_Discount";
            spmc = "Result_filter_activity";
        } else if ("商家服务".equals(name)) {
            event = "Button-Result_filter_Service";
            spmc = "Result_filter_service";
        }

        // Clicks in any other group are dropped before the option is cast or any map is built.
        if (TextUtils.isEmpty(event)) {
            return;
        }

        // Assumes every option passed here is a FilterItem; any other type throws
        // ClassCastException.
        FilterItem item = (FilterItem) filterOption;
        int position1 = 0;
        // A linear scan with no break, so the last item with an equal id wins. If nothing matches,
        // position1 stays 0 and is still reported as "1". For example, a match at index 2 gives
        // spmd "3".
        for (int i = 0; i < builder.getItems().size(); i++) {
            FilterItem tempItem = (FilterItem) builder.getItems().get(i);

            if (StringUtils2.equalsNullSafe(tempItem.getItemId(), item.getItemId())) {
                position1 = i;
            }
        }
        final String position = "" + (position1 + 1);
        HashMap<String, String> map = new HashMap<>();
        map.put("select_title", filterOption.getText().toString());
        // Reflects the checked state at the moment the callback runs, not before the click.
        map.put("status", filterOption.isChecked() ? "1" : "0");
        if (CollectionUtils2.isNotEmpty(getTrackParams())) {
            map.putAll(getTrackParams());
        }
        // A final copy is needed because the anonymous provider cannot capture spmc, which is
        // reassigned above.
        final String spmcName = spmc;

        UTTrackerUtil.trackClick(event, map, new UTTrackerUtil.SpmProvider() {
            @Override
            public String getSpmc() {
                return spmcName;
            }

            @Override
            public String getSpmd() {
                return position;
            }
        });
    }

    @Override
    public void onConfirmClick(FilterBuilder builder, CostRangeFilter costFilter) {

        List<String> names = new ArrayList<>();
        // Collects checked item names in builder order. The cost-range text, if non-empty, is
        // appended last. The list is serialized as a JSON array, e.g. ["A","B"], and an empty
        // selection gives "[]".
        for (FilterItem item : builder.getCheckedItems()) {
            names.add(item.getName().toString());
        }

        if (costFilter != null && !TextUtils.isEmpty(costFilter.getDisplayText())) {
            names.add(costFilter.getDisplayText().toString());
        }

        Map<String, String> map = new HashMap<>();
        map.put("choose_type", JSON.toJSONString(names));

        if (CollectionUtils2.isNotEmpty(getTrackParams())) {
            map.putAll(getTrackParams());
        }
        UTTrackerUtil.trackClick("Button-ClickLookShop", map, new UTTrackerUtil.SpmProvider() {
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
        HashMap<String, String> map = new HashMap<>();
        if (CollectionUtils2.isNotEmpty(getTrackParams())) {
            map.putAll(getTrackParams());
        }
        UTTrackerUtil.trackClick("Button-Result_filter_Clear", map, new UTTrackerUtil.SpmProvider() {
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
     * Returns null only when there is no page. Otherwise the map always holds "category", falling
     * back to a fixed label when the tab name is empty, and holds "page_title" only when the title
     * argument is non-empty.
     */
    public Map<String, String> getTrackParams() {
        if (page == null) {
            return null;
        }

        Map<String, String> params = new HashMap<>();
        String pageTitle = page.getArguments().getString("title");
        // The extra is cast to String, so a value of another type throws ClassCastException.
        String category = (String) page.findExtra("tabName");

        if (StringUtils2.isNotEmpty(pageTitle)) {
            params.put("page_title", pageTitle);
        }
        params.put("category", StringUtils2.isEmpty(category) ? "精选" : category);
        return params;
    }
}
