/*
 * Stand-in for the user-tracking SDK's UTOriginalCustomHitBuilder: builds the fields of one raw
 * event (page, event id, three arguments and the event's properties) for a tracker's send.
 */
package com.ut.mini.internal;

import java.util.HashMap;
import java.util.Map;

public class UTOriginalCustomHitBuilder {

    public static final String FIELD_PAGE = "PAGE";
    public static final String FIELD_EVENT_ID = "EVENTID";
    public static final String FIELD_ARG1 = "ARG1";
    public static final String FIELD_ARG2 = "ARG2";
    public static final String FIELD_ARG3 = "ARG3";

    private final Map<String, String> fields = new HashMap<>();

    public UTOriginalCustomHitBuilder(String page, int eventId, String arg1, String arg2, String arg3,
                                      Map<String, String> args) {
        if (args != null) {
            fields.putAll(args);
        }
        put(FIELD_PAGE, page);
        fields.put(FIELD_EVENT_ID, String.valueOf(eventId));
        put(FIELD_ARG1, arg1);
        put(FIELD_ARG2, arg2);
        put(FIELD_ARG3, arg3);
    }

    private void put(String key, String value) {
        if (value != null) {
            fields.put(key, value);
        }
    }

    public UTOriginalCustomHitBuilder setProperty(String key, String value) {
        if (key != null) {
            if (value == null) {
                fields.remove(key);
            } else {
                fields.put(key, value);
            }
        }
        return this;
    }

    public UTOriginalCustomHitBuilder setProperties(Map<String, String> properties) {
        if (properties != null) {
            fields.putAll(properties);
        }
        return this;
    }

    public String getProperty(String key) {
        return fields.get(key);
    }

    public Map<String, String> build() {
        return new HashMap<>(fields);
    }
}
