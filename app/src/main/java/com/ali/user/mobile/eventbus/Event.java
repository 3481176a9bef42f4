/*
 * Holds an event name and its parameter map; equality and hashing use only the name, so two events
 * with the same name match whatever their params. Each method first asks the runtime whether
 * $ipChange supports its key and, if so, returns the dispatched result instead.
 */
package com.ali.user.mobile.eventbus;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.Map;

public class Event {
    private static transient IpChange $ipChange;
    public String name;
    public Map<String, Object> params;

    /**
     * Stores the given map as is, without copying it; a null name or map is accepted.
     */
    public static Event newEvent(String eventName, Map<String, Object> p) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "97087")) {
            return (Event) ipChange.ipc$dispatch("97087", new Object[]{eventName, p});
        }
        Event event = new Event();
        event.name = eventName;
        event.params = p;
        return event;
    }

    public int hashCode() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "97083")) {
            return ((Integer) ipChange.ipc$dispatch("97083", new Object[]{this})).intValue();
        }
        // The result is 31 plus the name's hash, or exactly 31 when the name is null.
        int result = 1 * 31;
        String str = this.name;
        return result + (str == null ? 0 : str.hashCode());
    }

    public boolean equals(Object obj) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "97077")) {
            return ((Boolean) ipChange.ipc$dispatch("97077", new Object[]{this, obj})).booleanValue();
        } else if (this == obj) {
            return true;
        } else {
            if (obj == null) {
                return false;
            }
            // Comparing exact classes means a subclass instance never equals a plain Event.
            if (getClass() != obj.getClass()) {
                return false;
            }
            Event other = (Event) obj;
            String str = this.name;
            // A null name matches only another null name.
            if (str == null) {
                return other.name == null;
            }
            return str.equals(other.name);
        }
    }
}
