/*
 * Sends click-tracking events for the result filter bar through UTTrackerUtil.trackClick, with
 * page parameters from getTrackParams merged into each. Item clicks are tracked only when the
 * item's group title is one of two fixed titles. That title picks both the event name and the
 * spmc, and the item's one-based position in builder.getItems() becomes the spmd. Confirm reports
 * checked item names plus any average-cost summary as one JSON array, and exposure sends nothing.
 */
package me.ele.foodchannel.emagex.filter;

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
import me.ele.filterbar.filter.AverageCostGather;
import me.ele.filterbar.filter.FilterBuilder;
import me.ele.filterbar.filter.FilterItem;
import me.ele.filterbar.filter.FilterItemImpl;
import me.ele.filterbar.filter.FilterTrackInterface;

public class ResultFilterTracker implements FilterTrackInterface {

    /**
     * Needed for page parameters; the only constructor takes it, but a null card still makes
     * getTrackParams return null.
     */
    PageContext2 card;

    public ResultFilterTracker(PageContext2 card) {
        this.card = card;
    }

    @Override
    public void onFilterExposure(FilterBuilder builder) {

    }

    @Override
    public void onFilterClick(FilterBuilder builder) {
        final Map<String, String> args = new HashMap<>();
        // Copied only if getTrackParams gives a non-empty map; it builds a new map on each call.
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
        // Title of the group the item belongs to, looked up by the item's position; a null title
        // becomes "", which matches neither branch below.
        String filterTitle =
                builder.getTitle(item.getPosition()) != null ? builder.getTitle(item.getPosition()).toString() : "";
        String spmcCopy = "";
        // This holds the event name passed as the first argument of trackClick, while
        // finalPosition is what getSpmd returns.
        String spmd = "";
        if ("活动红包".equals(filterTitle)) {
            spmd = "Button-Result_filter_Discount";
            spmcCopy = "Result_filter_activity";
        } else if ("商家服务".equals(filterTitle)) {
            spmd = "Button-Result_filter_Service";
            spmcCopy = "Result_filter_service";
        }
        // Items under any other group title send no event: their spmd stays empty and the method
        // returns here.
        if (TextUtils.isEmpty(spmd)) {
            return;
        }
        FilterItemImpl itemImpl = (FilterItemImpl) item;
        int position = 0;

        // No break, so the last id match wins; without a match the position stays 0 and is sent as
        // "1". Example: a match at index 4 gives "5".
        for (int i = 0; i < builder.getItems().size(); i++) {
            if (StringUtils2.equalsIgnoreNull(((FilterItemImpl) builder.getItems().get(i)).getId(),
                    itemImpl.getId())) {
                position = i;
            }
        }
        final String finalPosition = position + 1 + "";


        final Map<String, String> args = new HashMap<>();
        // Item name and "1" or "0" for expanded, put before the page parameters; the keys differ,
        // so none is overwritten.
        args.put("select_title", item.getName().toString());
        args.put("status", item.isExpanded() ? "1" : "0");
        if (CollectionUtils2.isMapNotEmpty(getTrackParams())) {
            args.putAll(getTrackParams());
        }
        // Effectively-final copy so the anonymous class can read the chosen spmc.
        final String spmcTmp = spmcCopy;

        UTTrackerUtil.trackClick(spmd, args, new UTTrackerUtil.ClickTrackParams() {

            @Override
            public String getSpmc() {
                return spmcTmp;
            }

            @Override
            public String getSpmd() {
                return finalPosition;
            }
        });
    }

    @Override
    public void onConfirmClick(FilterBuilder builder, AverageCostGather cost) {
        List<String> activity = new ArrayList<>();
        // Checked item names in getCheckedItems order, then the cost summary as a last entry when
        // cost is non-null and its summary non-empty; e.g. one checked item and a summary give a
        // two-element array.
        for (FilterItem filterItem : builder.getCheckedItems()) {
            activity.add(filterItem.getName().toString());
        }
        if (cost != null && !TextUtils.isEmpty(cost.getSummary())) {
            activity.add(cost.getSummary().toString());
        }

        Map<String, String> map = new HashMap<>();
        map.put("choose_type", JSON.toJSONString(activity));
        if (CollectionUtils2.isMapNotEmpty(getTrackParams())) {
            map.putAll(getTrackParams());
        }

        UTTrackerUtil.trackClick("Button-ClickLookShop", map, new UTTrackerUtil.ClickTrackParams() {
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
        final Map<String, String> args = new HashMap<>();
        if(CollectionUtils2.isMapNotEmpty(getTrackParams())) {
            args.putAll(getTrackParams());
        }

        UTTrackerUtil.trackClick("Button-Result_filter_Clear", args, new UTTrackerUtil.ClickTrackParams() {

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
     * Same rules as ChildCategoryFilterTracker.getTrackParams: null without a card, page_title
     * only when present, and category falling back to a fixed default label.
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
