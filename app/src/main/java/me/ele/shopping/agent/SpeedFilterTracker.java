/*
 * Reports analytics events for a speed filter bar: an exposure when the bar is shown, a click when
 * it is tapped, and a confirm click that also lists the checked filter names. Each event starts
 * from a fresh copy of the optional shared track parameters. The page name and spmb can be changed
 * through setters, and later events use the new values. Item clicks and clears report nothing.
 */
package me.ele.shopping.agent;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import me.ele.base.utils.CollectionUtils2;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.filterbar.filter.AverageCostGather;
import me.ele.filterbar.filter.FilterBuilder;
import me.ele.filterbar.filter.FilterItem;
import me.ele.filterbar.filter.FilterItemImpl;
import me.ele.filterbar.filter.FilterTrackInterface;

public class SpeedFilterTracker implements FilterTrackInterface {
    /**
     * Only the two click events send this; the exposure event does not take a page name.
     */
    private String pageName = "Page_Home";
    /**
     * The anonymous SpmAware objects read this field each time they are asked, so a later setSpmb
     * call changes the value reported by all later events.
     */
    private String spmb = "11834692";
    /**
     * This is null when the no-argument constructor is used. It is copied into each event's own
     * map, so adding "Filter" never changes it.
     */
    Map<String, String> trackParams;

    public SpeedFilterTracker() {
    }

    public SpeedFilterTracker(Map<String, String> trackParams) {
        this.trackParams = trackParams;
    }

    public void setSpmb(String spmb) {
        this.spmb = spmb;
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    @Override
    public void onFilterExposure(FilterBuilder mFilterBuilder) {
        Map<String, String> params = new HashMap<>();
        // This skips a null or empty map, so events are sent with no base parameters.
        if (CollectionUtils2.isNotEmpty(trackParams)) {
            params.putAll(trackParams);
        }
        UTTrackerUtil.trackExpo("Exposure-Show_SpeedFilter", params, new UTTrackerUtil.SpmAware() {
            @Override
            public String getSpmb() {
                return spmb;
            }

            @Override
            public String getSpma() {
                return "a2ogi";
            }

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
    public void onFilterClick(FilterBuilder mFilterBuilder) {
        Map<String, String> params = new HashMap<>();
        if (CollectionUtils2.isNotEmpty(trackParams)) {
            params.putAll(trackParams);
        }
        UTTrackerUtil.trackClick(null, pageName, "Button-Click_SpeedFilter", params,new UTTrackerUtil.SpmAware() {
            @Override
            public String getSpmb() {
                return spmb;
            }

            @Override
            public String getSpma() {
                return "a2ogi";
            }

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
    public void onConfirmClick(FilterBuilder mFilterBuilder, AverageCostGather averageCostGather) {
        Map<String, String> params = new HashMap<>();
        if (CollectionUtils2.isNotEmpty(trackParams)) {
            params.putAll(trackParams);
        }
        // The checked list may be null or empty, and then no "Filter" key is sent.
        ArrayList<FilterItemImpl> items = mFilterBuilder.getCheckedItems();
        if (items != null && items.size() > 0) {
            String filter = "";
            for (FilterItemImpl item : items) {
                if (TextUtils.isEmpty(item.getName()))
                    continue;
                // Adding the separator only after a name is already present avoids a leading "+".
                // For names "A", "", "B" the result is "A+B".
                if (!TextUtils.isEmpty(filter)) {
                    filter += "+";
                }
                filter += item.getName();
            }
            // This stays empty if every checked item has an empty name, and then the key is left
            // out.
            if (!TextUtils.isEmpty(filter))
                params.put("Filter", filter);
        }
        UTTrackerUtil.trackClick(null, pageName, "Button-Click_SelectFilter", params, new UTTrackerUtil.SpmAware() {
            @Override
            public String getSpmb() {
                return spmb;
            }

            @Override
            public String getSpma() {
                return "a2ogi";
            }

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

    /**
     * Individual item taps are not tracked here, and neither are clear clicks below.
     */
    @Override
    public void onItemClick(FilterBuilder mFilterBuilder, FilterItem mOption) {
    }

    @Override
    public void onClearClick(FilterBuilder mFilterBuilder) {

    }

}
