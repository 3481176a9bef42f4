/*
 * Base class for UEF event observers: subclasses must supply a name, and every other hook is
 * optional. The begin, update and end hooks do nothing by default, while onEvent and both filter
 * getters return null unless overridden.
 */
package com.ralrolia.android.uef.observer;

import com.alibaba.fastjson.JSONObject;
import com.ralrolia.android.uef.UEFEvent;
import com.ralrolia.android.uef.base.model.EventFilter;

import java.util.List;
import java.util.Set;

public abstract class IUEFObserver {

    public abstract String observerName();

    public JSONObject onEvent(UEFEvent aEvent) {
        return null;
    }

    public void beginEvent(UEFEvent aEvent) {
    }

    public void updateEvent(UEFEvent aEvent) {
    }

    public void endEvent(UEFEvent aEvent) {
    }

    /**
     * 命中的那些不会抛给 {@link IUEFObserver#onEvent(UEFEvent)}
     */
    @Deprecated
    public Set<EventFilter> eventFilters() {
        return null;
    }

    /**
     * 命中的那些不会抛给 {@link IUEFObserver#onEvent(UEFEvent)}
     */
    public List<EventFilter> getEventFilters() {
        return null;
    }
}
