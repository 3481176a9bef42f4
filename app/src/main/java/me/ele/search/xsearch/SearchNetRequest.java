/*
 * Extends the Mtop network request so a search call also carries an Activity and a FilterGroup,
 * held as-is by plain setters and getters.
 */
package me.ele.search.xsearch;

import android.app.Activity;

import com.taobao.android.searchbaseframe.net.impl.MtopNetRequest;

import me.ele.filterbar.filter.model.FilterGroup;

public class SearchNetRequest extends MtopNetRequest {

    private Activity activity;

    public Activity getActivity() {
        return activity;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    /**
     * Null until setFilterItem is called; neither setter checks or copies its argument.
     */
    private FilterGroup filterItem;

    public FilterGroup getFilterItem() {
        return filterItem;
    }

    public void setFilterItem(FilterGroup filterItem) {
        this.filterItem = filterItem;
    }
}
