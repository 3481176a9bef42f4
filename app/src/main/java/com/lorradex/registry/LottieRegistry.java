/*
 * Keeps, per lookup key, the registrations added under it. register builds a TriggerDefinition and
 * a Registration from the event data and appends them to that key's list, and getRegistrations
 * returns a read-only copy of the list. The key is the event name unless the host begins with the
 * Lottie scheme. Both methods synchronize on the registry instance. Every method except the
 * constructor first checks $ipChange and, when it supports the method's id, returns that handler's
 * result instead of running its own body.
 */
package com.lorradex.registry;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.event2.ActionCallback;
import com.lorradex.trigger.EventCategories;
import com.lorradex.trigger.TriggerDefinition;
import com.lorradex.meta.VersionInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

@VersionInfo(value = {0, 1, 1364, 39})
public class LottieRegistry {
    private static transient IpChange $ipChange;
    // A list may hold several registrations for one key in insertion order, because register
    // appends without checking for duplicates.
    public final Map<String, List<Registration>> registrations = new HashMap();

    @VersionInfo(value = {0, 1, 1364, 33})
    public static class Registration {
        private static transient IpChange $ipChange;
        public final ActionCallback listener;
        public final String name;
        public final TriggerDefinition definition;
        public final Map<String, Object> params;

        public Registration(String eventName, Map<String, Object> conditionParams, ActionCallback listener, TriggerDefinition definition) {
            this.name = eventName;
            // A null map becomes an empty map. Otherwise the params are copied in iteration order
            // and wrapped read-only, so later changes to the caller's map do not show here.
            this.params = conditionParams == null ? Collections.emptyMap() : Collections.unmodifiableMap(new LinkedHashMap(conditionParams));
            this.listener = listener;
            this.definition = definition;
        }

        public Map<String, Object> getParams() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "199996")) {
                return (Map) ipChange.ipc$dispatch("199996", new Object[]{this});
            }
            return this.params;
        }

        public ActionCallback getListener() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "199983")) {
                return (ActionCallback) ipChange.ipc$dispatch("199983", new Object[]{this});
            }
            return this.listener;
        }

        @Override
        public String toString() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "199990")) {
                return (String) ipChange.ipc$dispatch("199990", new Object[]{this});
            }
            // The listener is shown only as set or null, and the definition only by its event
            // name.
            StringBuilder append = new StringBuilder("Registration{name='").append(this.name).append("', params=").append(this.params).append(", listener=");
            String str = this.listener == null ? "null" : "set";
            return append.append(str).append(", definition=").append(this.definition == null ? "null" : this.definition.getEventName()).append('}').toString();
        }
    }

    public synchronized Registration register(String eventName, String eventHost, Map<String, Object> conditionParams, ActionCallback listener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "200013")) {
            return (Registration) ipChange.ipc$dispatch("200013", new Object[]{this, eventName, eventHost, conditionParams, listener});
        }
        // A null or empty event name stores nothing and returns null, so callers must check the
        // result.
        if (eventName == null || eventName.isEmpty()) {
            return null;
        }
        TriggerDefinition triggerDef = TriggerDefinition.builder().setEventType(EventCategories.categoryOf(eventName)).setEventName(eventName).setEventHost(eventHost).setConditionParams(conditionParams).setListener(listener).build();
        String key = eventName;
        // Lottie hosts are registered under the host URL instead of the event name
        if (eventHost != null && eventHost.startsWith("Lottie://")) {
            key = eventHost;
        }
        Registration reg = new Registration(key, conditionParams, listener, triggerDef);
        List<Registration> list = this.registrations.get(key);
        if (list == null) {
            list = new ArrayList<>();
            this.registrations.put(key, list);
        }
        list.add(reg);
        list.size();
        return reg;
    }

    public synchronized List<Registration> getRegistrations(String eventName) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "200023")) {
            return (List) ipChange.ipc$dispatch("200023", new Object[]{this, eventName});
        }
        // The lookup must use the same key that register chose.
        List<Registration> list = this.registrations.get(eventName);
        if (list == null || list.isEmpty()) {
            return Collections.emptyList();
        }
        // The caller gets a copy, so later registrations do not change a list already handed out,
        // and the caller cannot modify it.
        return Collections.unmodifiableList(new ArrayList(list));
    }
}
