/*
 * Keeps filters grouped by uefId in a concurrent map, so a lookup by an event's uefId returns
 * every rule registered for it. Each group is a CopyOnWriteArrayList, so readers can iterate while
 * filters are added.
 */
package com.ralrolia.android.uef.base.model;

import com.alibaba.analytics.utils.StringUtils;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public enum EventFilterMng {
    inst;

    private Map<String, List<EventFilter>> filterMaps;

    private EventFilterMng() {
        filterMaps = new ConcurrentHashMap<>();
    }


    public void addFilters(List<EventFilter> actionList) {
        if (actionList == null || actionList.isEmpty()) {
            return;
        }
        for (EventFilter eventFilter : actionList) {
            if (StringUtils.isNotBlank(eventFilter.uefId)) {
                addFilter(eventFilter);
            }
        }
    }

    public void addFilter(EventFilter eventFilter) {
        if (eventFilter == null) {
            return;
        }
        String uefId = eventFilter.uefId;
        if (StringUtils.isBlank(uefId)) {
            return;
        }
        // Adding the same filter twice stores it twice, since nothing removes duplicates.
        List<EventFilter> eventFilters = filterMaps.get(uefId);
        if (eventFilters == null) {
            eventFilters = new CopyOnWriteArrayList<>();
        }
        eventFilters.add(eventFilter);
        filterMaps.put(uefId, eventFilters);
    }

    /**
     * Returns the stored list itself, or null for a blank or unknown id.
     */
    public List<EventFilter> getFilters(String uefId) {
        if (StringUtils.isBlank(uefId)) {
            return null;
        }
        return filterMaps.get(uefId);
    }
}
