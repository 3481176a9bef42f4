/*
 * Reports analytics for a quick filter bar: an exposure when it is shown, and a click when it is
 * hidden or reset. Every event uses the same spm a, c and d values and a page spm b that has a
 * default but can be changed. Each event copies the optional extra params into a fresh map, so
 * tracking never writes into the caller's map. A reset also records the titles of the checked
 * items; selection and confirmation record nothing.
 */
package me.ele.shopping.agent;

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

public class SpeedFilterAgent implements FilterLifecycleListener {

    /**
     * Null when the no-argument constructor is used, and the events then carry only their own
     * params.
     */
    Map<String, String> extraParams;
    /**
     * These defaults hold until setPageName or setSpmb is called. The providers read the fields
     * when called, so a later change applies to later events.
     */
    private String pageName = "Page_Home";
    private String pageSpmb = "11834692";

    public SpeedFilterAgent() {

    }

    public SpeedFilterAgent(Map<String, String> extraParams) {
        this.extraParams = extraParams;
    }

    public void setSpmb(String pageSpmb) {
        this.pageSpmb = pageSpmb;
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    @Override
    public void onFilterShown(FilterBuilder builder) {
        Map<String, String> params = new HashMap<>();

        if (CollectionUtils2.isNotEmpty(extraParams)) {
            params.putAll(extraParams);
        }

        UTTrackerUtil.trackExpo("Exposure-Show_SpeedFilter", params,
                new UTTrackerUtil.SpmAbProvider() {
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
    public void onFilterHidden(FilterBuilder builder) {
        Map<String, String> params = new HashMap<>();
        if (CollectionUtils2.isNotEmpty(extraParams)) {
            params.putAll(extraParams);
        }
        // The page name is passed as the page argument here; the exposure call in onFilterShown
        // takes no page name.
        UTTrackerUtil.trackClick(null, pageName, "Button-Click_SpeedFilter", params, new UTTrackerUtil.SpmAbProvider() {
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
    public void onFilterReset(FilterBuilder builder) {
        Map<String, String> params = new HashMap<>();

        if (CollectionUtils2.isNotEmpty(extraParams)) {
            params.putAll(extraParams);
        }
        // The checked items are read at reset time, so the titles match what was checked when the
        // reset fired.
        ArrayList<FilterItem> checkedItems = builder.getCheckedItems();
        if (checkedItems != null && checkedItems.size() > 0) {
            // 将选中项的标题用“+”拼接
            String filter = "";
            // Items with empty titles are skipped and "+" goes only between kept titles, e.g. "A",
            // "", "B" gives "A+B".
            for (FilterItem item : checkedItems) {
                if (!TextUtils.isEmpty(item.getTitle())) {
                    if (!TextUtils.isEmpty(filter)) {
                        filter += "+";
                    }
                    filter += item.getTitle();
                }
            }
            // If every title was empty, no Filter key is added.
            if (!TextUtils.isEmpty(filter)) {
                params.put("Filter", filter);
            }
        }

        UTTrackerUtil.trackClick(null, pageName, "Button-Click_SelectFilter", params, new UTTrackerUtil.SpmAbProvider() {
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
     * Left empty, so selection and confirmation send no events.
     */
    @Override
    public void onFilterItemSelected(FilterBuilder builder, Filter filterData) {
    }

    @Override
    public void onFilterConfirmed(FilterBuilder builder) {
    }
}
