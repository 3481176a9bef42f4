/*
 * Debug-only observer that logs a verbose line at the begin, update and end of each event. It
 * subscribes through one filter on uefId 900283, under the name "observerDemo". UEFAdapter
 * registers it by class name only in debuggable builds.
 */
package com.ralrolia.android.ltracker.adapter;

import com.ralrolia.android.uef.UEFEvent;
import com.ralrolia.android.uef.base.model.EventFilter;
import com.ralrolia.android.uef.observer.IUEFObserver;

import java.util.ArrayList;
import java.util.List;

import me.ele.base.log.LogUtil2;

public class UEFObserverDemo extends IUEFObserver {

    @Override
    public void beginEvent(UEFEvent event) {
        LogUtil2.verbose("UEFObserverDemo", "beginEvent");
    }

    @Override
    public void updateEvent(UEFEvent event) {
        LogUtil2.verbose("UEFObserverDemo", "updateEvent");

    }

    @Override
    public void endEvent(UEFEvent event) {
        LogUtil2.verbose("UEFObserverDemo", "endEvent");
    }

    @Override
    public List<EventFilter> getEventFilters() {
        List<EventFilter> eventFilters = new ArrayList<>();

        // The filter sets only uefId; its other fields keep their defaults.
        EventFilter filterUef = new EventFilter();
        filterUef.uefId = "900283";
        eventFilters.add(filterUef);

        return eventFilters;
    }

    @Override
    public String observerName() {
        return "observerDemo";
    }
}
