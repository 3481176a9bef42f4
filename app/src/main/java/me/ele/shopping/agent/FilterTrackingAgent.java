/*
 * Sends tracking events for the speed filter bar through the UTTrackerUtil callbacks of
 * FilterTrackInterface. Each tracked event builds a new parameter map from extraParams. It then
 * sends that map with fixed spm a, c and d values and the spm b held in pageSpmb. Exposure, bar
 * clicks and confirm clicks are tracked, while item and clear clicks send nothing. Page name and
 * spm b are read when an event fires, so the setters affect only later events.
 */
package me.ele.shopping.agent;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import me.ele.base.utils.CollectionUtils2;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.filterbar.filter.FilterBuilder;
import me.ele.filterbar.filter.FilterTrackInterface;
import me.ele.filterbar.filter.AverageCostGather;
import me.ele.filterbar.filter.FilterItem;
import me.ele.filterbar.filter.FilterItemImpl;

public class FilterTrackingAgent implements FilterTrackInterface {
    /**
     * Defaults used until setPageName or setPageSpmb replace them; every event reads the current
     * values.
     */
    private String pageName = "Page_Home";
    private String pageSpmb = "11834692";
    /**
     * Extra parameters merged into every event; null or empty adds nothing. The map constructor
     * keeps the caller's map reference as it is.
     */
    Map<String, String> extraParams;

    public FilterTrackingAgent() {
    }

    public FilterTrackingAgent(Map<String, String> params) {
        extraParams = params;
    }

    public void setPageSpmb(String spmb) {
        pageSpmb = spmb;
    }

    public void setPageName(String name) {
        pageName = name;
    }

    @Override
    public void onFilterExposure(FilterBuilder fb) {
        // A new map per call, so later puts, such as the Filter key on confirm, never land in the
        // shared extraParams.
        Map<String, String> params = new HashMap<>();
        if(CollectionUtils2.isMapNotEmpty(extraParams)) {
            params.putAll(extraParams);
        }
        // Exposure passes no page name, unlike both click events; its spm b comes from pageSpmb
        // and the other spm parts are constants.
        UTTrackerUtil.trackExpo("Exposure-Show_SpeedFilter", params, new UTTrackerUtil.ExposeTrackParams() {
            @Override
            public String getSpmb() {
                return pageSpmb;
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
    public void onFilterClick(FilterBuilder fb) {
        Map<String, String> params = new HashMap<>();
        if(CollectionUtils2.isMapNotEmpty(extraParams)) {
            params.putAll(extraParams);
        }
        // A click on the filter bar itself, tracked under the current pageName with the same spm
        // values as the exposure.
        UTTrackerUtil.trackClick(null, pageName, "Button-Click_SpeedFilter", params, new UTTrackerUtil.ExposeTrackParams() {
            @Override
            public String getSpmb() {
                return pageSpmb;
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
     * Item and clear clicks are not tracked; the selection is reported once, on confirm.
     */
    @Override
    public void onItemClick(FilterBuilder fb, FilterItem item) {

    }

    @Override
    public void onClearClick(FilterBuilder fb) {

    }

    @Override
    public void onConfirmClick(FilterBuilder fb, AverageCostGather cost) {
        Map<String, String> params = new HashMap<>();
        if(CollectionUtils2.isMapNotEmpty(extraParams)) {
            params.putAll(extraParams);
        }
        // Joins the names of the checked items with '+' and skips empty names, so checked names
        // "A", "" and "B" give "A+B".
        ArrayList<FilterItemImpl> items = fb.getCheckedItems();
        if(items != null && items.size() > 0) {
            String result = "";
            for(FilterItemImpl item : items) {
                if(!TextUtils.isEmpty(item.getName())) {
                    if(!TextUtils.isEmpty(result)) {
                        result += "+";
                    }
                    result += item.getName();
                }
            }
            // Filter is added only when at least one name was non-empty; a confirm with no checked
            // or named items is still tracked, just without that key.
            if (!TextUtils.isEmpty(result)){
                params.put("Filter", result);
            }
        }
        UTTrackerUtil.trackClick(null, pageName, "Button-Click_SelectFilter", params, new UTTrackerUtil.ExposeTrackParams() {
            @Override
            public String getSpmb() {
                return pageSpmb;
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
}
