/*
 * Reports filter-panel lifecycle events to the UT tracker. Showing the panel sends an exposure
 * event, and hiding or resetting it sends a click event. A reset also attaches the names of the
 * checked items. Each handler copies the optional trackParams into a new map and passes the same
 * four SPM segments. Item selection and confirmation send nothing.
 */
package me.ele.foodchannel.widgets.filter;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import me.ele.base.utils.CollectionUtils2;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.filterbar.filter.Filter;
import me.ele.filterbar.filter.FilterBuilder;
import me.ele.filterbar.filter.FilterItem;
import me.ele.filterbar.filter.FilterLifecycleListener;

public class FilterTrackListener implements FilterLifecycleListener {

    /**
     * Leaves trackParams null, so the isNotEmpty checks skip the copy and each event carries only
     * its own keys.
     */
    FilterTrackListener() {}

    FilterTrackListener(Map<String, String> trackParams) {
        this.trackParams = trackParams;
    }

    /**
     * Extra keys added to every event; the handlers copy it into a new map, so per-event keys such
     * as "Filter" never get written back into it.
     */
    Map<String, String> trackParams;

    @Override
    public void onFilterShown(FilterBuilder filterBuilder) {
        // A new map on each call keeps the shared trackParams unchanged.
        Map<String, String> param = new HashMap<>();
        if (CollectionUtils2.isNotEmpty(trackParams)) {
            param.putAll(trackParams);
        }
        UTTrackerUtil.trackExpo("Exposure-Show_SpeedFilter", param, new UTTrackerUtil.SpmAbProvider() {
            @Override
            public String getSpma() {
                return "a2ogi";
            }

            @Override
            public String getSpmb() {
                return "11834756";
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
    public void onFilterHidden(FilterBuilder filterBuilder) {
        Map<String, String> param = new HashMap<>();
        if (CollectionUtils2.isNotEmpty(trackParams)) {
            param.putAll(trackParams);
        }

        // Passes null as the first argument, with a fixed page name and the same SPM segments as
        // the exposure event.
        UTTrackerUtil.trackClick(null, "Page_ShopList", "Button-Click_SpeedFilter", param, new UTTrackerUtil.SpmAbProvider() {
            @Override
            public String getSpma() {
                return "a2ogi";
            }

            @Override
            public String getSpmb() {
                return "11834756";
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
    public void onFilterReset(FilterBuilder filterBuilder) {
        Map<String, String> param = new HashMap<>();
        if (CollectionUtils2.isNotEmpty(trackParams)) {
            param.putAll(trackParams);
        }

        // Items are read from the builder when reset fires; a null or empty list means no "Filter"
        // key is sent.
        ArrayList<? extends FilterItem> lastCheckedItems = filterBuilder.getCheckedItems();
        String filterNames = "";
        if (lastCheckedItems != null && lastCheckedItems.size() > 0) {
            for (FilterItem item : lastCheckedItems) {
                // Empty names are skipped before the separator is added. For example, names "A",
                // "", "B" give "A+B", not "A++B".
                if (!TextUtils.isEmpty(item.getName())) {
                    if (!TextUtils.isEmpty(filterNames)) {
                        filterNames += "+";
                    }
                    filterNames += item.getName();
                }
            }
            // If every name is empty, filterNames stays empty and the key is left out rather than
            // sent blank.
            if (!TextUtils.isEmpty(filterNames)) {
                param.put("Filter", filterNames);
            }
        }

        UTTrackerUtil.trackClick(null, "Page_ShopList", "Button-Click_SelectFilter", param, new UTTrackerUtil.SpmAbProvider() {
            @Override
            public String getSpma() {
                return "a2ogi";
            }

            @Override
            public String getSpmb() {
                return "11834756";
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
     * Selecting an item is not tracked.
     */
    @Override
    public void onFilterItemSelected(FilterBuilder filterBuilder, Filter filter) {

    }

    /**
     * Confirming the filter is not tracked.
     */
    @Override
    public void onFilterConfirmed(FilterBuilder filterBuilder) {

    }
}
