/*
 * Collects distinct event names in a set. Repeated names are dropped, and addEvents ignores a null
 * collection.
 */
package com.alipay.mobile.rapidsurvey.behavior;

import java.util.Collection;
import java.util.HashSet;

public class EventFilter {

    private HashSet<String> mEvents = new HashSet<String>();

    public void addEvent(String event) {
        mEvents.add(event);
    }

    public void addEvents(Collection<String> events) {
        if (events != null) {
            mEvents.addAll(events);
        }
    }

    public final int countEvents() {
        return mEvents.size();
    }

    /**
     * Returns the live set, not a copy, so a caller's changes alter this filter.
     */
    public final HashSet<String> getEvents(){
        return mEvents;
    }

}
