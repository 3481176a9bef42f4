/*
 * Holds the query parameters for shop filtering as a string-keyed map of values. Callers fill it
 * through put, putAll and setExtraFilters, then read the map back with getParams. The copy
 * constructor builds a fresh map and copies the source's entries into it, so keys added to the
 * copy do not appear in the source.
 */
package me.ele.shopping.ui.shop.filter;

import java.util.Map;

import me.ele.StringUtils2;
import me.ele.shopping.utils.StringKeyIdentityMap;

public class FilterParams implements Cloneable {
    public static final String DELIVERY_MODE = "delivery_mode[]";
    public static final String ACTIVITY_TYPES = "activity_types[]";
    public static final String EXTRA_FILTERS = "extra_filters";

    private final Map<String, Object> params;

    /**
     * An empty filters string is skipped, leaving any earlier extra_filters entry unchanged.
     */
    public void setExtraFilters(String filters) {
        if (!StringUtils2.isEmpty(filters)) {
            params.put(EXTRA_FILTERS, filters);
        }
    }

    public FilterParams() {
        params = new StringKeyIdentityMap<>();
    }

    public FilterParams(FilterParams params) {
        this();
        putAll(params.getParams());
    }

    public void putAll(Map params) {
        this.params.putAll(params);
    }

    /**
     * Returns the live map, not a copy, so changes made through it change this object.
     */
    public Map<String, Object> getParams() {
        return params;
    }

    public boolean isEmpty() {
        return params.isEmpty();
    }

    public void put(String key, String value) {
        params.put(key, value);
    }

    public interface FilterParamsProvider {
        FilterParams getFilterParams();
    }
}
