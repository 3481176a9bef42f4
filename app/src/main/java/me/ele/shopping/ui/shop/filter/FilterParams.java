/*
 * Holds filter query parameters in a UniqueKeyIdentityMap that callers fill by key and read back
 * as a map.
 */
package me.ele.shopping.ui.shop.filter;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.Map;

import me.ele.base.utils.StringUtils2;
import me.ele.shopping.utils.UniqueKeyIdentityMap;

public class FilterParams implements Cloneable {
    private static transient IpChange $ipChange;
    private final Map<String, Object> params;

    static {
        ReportUtil.addClassCallTime(767967566);
        ReportUtil.addClassCallTime(-723128125);
    }

    public FilterParams() {
        this.params = new UniqueKeyIdentityMap();
    }

    /**
     * Builds a fresh map and copies the other instance's entries into it through addParams.
     */
    public FilterParams(FilterParams filterParams) {
        this.params = new UniqueKeyIdentityMap();
        addParams(filterParams.getParams());
    }

    public void setExtraFilters(String extraFilters) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "7496")) {
            // Empty input leaves any earlier extra_filters value in place instead of clearing it.
            if (!StringUtils2.isEmpty(extraFilters)) {
                this.params.put("extra_filters", extraFilters);
            }
        } else {
            ipChange.ipc$dispatch("7496", new Object[]{this, extraFilters});
        }
    }

    /**
     * Entries from the given map are merged over existing ones through the backing map's putAll;
     * the copy constructor uses this too.
     */
    public void addParams(Map map) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "7492")) {
            this.params.putAll(map);
        } else {
            ipChange.ipc$dispatch("7492", new Object[]{this, map});
        }
    }

    /**
     * Returns the backing map itself, so callers that modify it change this object's parameters.
     */
    public Map<String, Object> getParams() {
        IpChange ipChange = $ipChange;
        return !AndroidInstantRuntime.support(ipChange, "7502") ? this.params : (Map) ipChange.ipc$dispatch("7502", new Object[]{this});
    }

    public boolean isEmpty() {
        IpChange ipChange = $ipChange;
        return !AndroidInstantRuntime.support(ipChange, "7472") ? this.params.isEmpty() : ((Boolean) ipChange.ipc$dispatch("7472", new Object[]{this})).booleanValue();
    }

    /**
     * Takes string values only; addParams is the route for other value types.
     */
    public void putParam(String key, String value) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "7479")) {
            this.params.put(key, value);
        } else {
            ipChange.ipc$dispatch("7479", new Object[]{this, key, value});
        }
    }
}
