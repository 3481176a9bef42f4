/*
 * Sends click-tracking events for a child-category filter bar through UTTrackerUtil.trackClick,
 * one event per filter callback, each with fixed spmc and spmd values except the item click. Every
 * handler starts from the page parameters that getTrackParams builds from the held PageContext2.
 * Each handler then adds its own fields: the clicked item's name, expand status and one-based
 * position, or on confirm the checked item names as a JSON array. Exposure is received but sends
 * nothing.
 */
package me.ele.foodchannel.emagex.filter;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.android.lmagex.PageContext2;
import me.ele.base.utils.CollectionUtils2;
import me.ele.base.utils.StringUtils2;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.filterbar.filter.AverageCostGather;
import me.ele.filterbar.filter.FilterBuilder;
import me.ele.filterbar.filter.FilterItem;
import me.ele.filterbar.filter.FilterItemImpl;
import me.ele.filterbar.filter.FilterTrackInterface;

public class ChildCategoryFilterTracker implements FilterTrackInterface {
    /**
     * Page context read by getTrackParams; when it is null, as after the no-arg constructor,
     * events carry only their own fields.
     */
    PageContext2 card;

    public ChildCategoryFilterTracker() {
    }

    public ChildCategoryFilterTracker(PageContext2 card) {
        this.card = card;
    }

    @Override
    public void onFilterExposure(FilterBuilder builder) {

    }

    @Override
    public void onFilterClick(FilterBuilder builder) {
        final Map<String, String> args = new HashMap<>();
        // getTrackParams builds a new map on each call, so the check and the copy each get their
        // own map; a null result from a missing card is not copied.
        if(CollectionUtils2.isMapNotEmpty(getTrackParams())) {
            args.putAll(getTrackParams());
        }

        UTTrackerUtil.trackClick("Button-Click_ChildCategoryFilter", args, new UTTrackerUtil.ClickTrackParams() {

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
    public void onItemClick(FilterBuilder builder, FilterItem item) {
        final Map<String, String> args = new HashMap<>();
        if(CollectionUtils2.isMapNotEmpty(getTrackParams())) {
            args.putAll(getTrackParams());
        }
        // toString is called on the name, so the item must have a non-null name.
        args.put("select_title", item.getName().toString());
        args.put("status", item.isExpanded() ? "1" : "0");

        // The cast assumes the clicked item, and every entry of builder.getItems(), is a
        // FilterItemImpl.
        FilterItemImpl itemImpl = (FilterItemImpl) item;
        int position = 0;

        // The loop has no break, so the last item whose id matches wins; with no match the
        // position stays 0 and is reported as "1".
        for (int i = 0; i < builder.getItems().size(); i++) {
            if(StringUtils2.equalsIgnoreNull(((FilterItemImpl)builder.getItems().get(i)).getId(), itemImpl.getId())) {
                position = i;
            }
        }
        // Converted to a one-based string for the spmd, e.g. a match at index 2 gives "3"; the
        // final copy lets the anonymous class read it.
        final String positionCopy = position + 1 + "";

        UTTrackerUtil.trackClick("Button-Click_SelectChildCategory", args, new UTTrackerUtil.ClickTrackParams() {

            @Override
            public String getSpmc() {
                return "Result_filter_category";
            }

            @Override
            public String getSpmd() {
                return positionCopy;
            }
        });
    }

    @Override
    public void onConfirmClick(FilterBuilder builder, final AverageCostGather cost) {
        Map<String, String> map = new HashMap<>();
        // Names of the checked items as a JSON array, e.g. checked items "A" and "B" give
        // ["A","B"], and none gives "[]". The cost argument is not used here.
        map.put("child_category", buildChildCategoryJson(builder));
        if(CollectionUtils2.isMapNotEmpty(getTrackParams())) {
            map.putAll(getTrackParams());
        }
        UTTrackerUtil.trackClick("Button-ChildCategoryFiltert_Submit", map, new UTTrackerUtil.ClickTrackParams() {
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
        Map<String, String> map = new HashMap<>();
        if(CollectionUtils2.isMapNotEmpty(getTrackParams())) {
            map.putAll(getTrackParams());
        }
        UTTrackerUtil.trackClick("Button-ChildCategoryFiltert_Clear", map, new UTTrackerUtil.ClickTrackParams() {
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
     * Keeps the order returned by getCheckedItems.
     */
    public String buildChildCategoryJson(FilterBuilder builder) {
        List<String> categoryNames = new ArrayList<>();
        for(FilterItem filterItem: builder.getCheckedItems()) {
            categoryNames.add(filterItem.getName().toString());
        }
        return JSON.toJSONString(categoryNames);
    }

    /**
     * Returns a fresh map, or null without a card. page_title is added only when the "title"
     * argument is non-empty; category always gets a value, either the "tabName" param or a fixed
     * default label when that is empty.
     */
    public Map<String, String> getTrackParams() {
        if (card == null) {
            return null;
        }

        Map<String,String> params = new HashMap<>();

        String pageTitle = card.getArguments().getString("title");
        String category = (String) card.getParam("tabName");

        if (StringUtils2.isNotEmpty(pageTitle)) {
            params.put("page_title", pageTitle);
        }
        params.put("category", StringUtils2.isEmpty(category) ? "精选" : category);

        return params;
    }
}
