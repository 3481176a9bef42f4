/*
 * Wraps the brand filter list from a search response and never holds null, putting an empty
 * ArrayList in place of a null argument.
 */
package me.ele.search.cell;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.ArrayList;
import java.util.List;

import me.ele.search.biz.model.SearchResponse;

public class BrandFilterList implements FilterSource {
    private static transient IpChange $ipChange;

    private List<SearchResponse.BrandFilter> brandFilters;

    public BrandFilterList(List<SearchResponse.BrandFilter> filters) {
        if (filters == null) {
            filters = new ArrayList<>();
        }
        // The given list is kept by reference, not copied, so later changes by the caller show
        // through getBrandFilters.
        brandFilters = filters;
    }

    public List<SearchResponse.BrandFilter> getBrandFilters() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "3148")) {
            return (List) change.ipc$dispatch("3148", new Object[]{this});
        }
        return brandFilters;
    }
}
