/*
 * Checks a generic event's parameter map: validate requires a non-empty map whose "id" value is a
 * String, then validateKeys type-checks the optional "tags", "extra" and "page_name" entries. Each
 * failed check logs a debug message through ApfLog and returns false, and an optional key that is
 * absent passes.
 */
package me.ele.wp.apfanswers.validator;

import android.text.TextUtils;

import me.ele.wp.apfanswers.filestore.ApfLog;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class EventValidator extends BaseValidator {


    public EventValidator(String eventName, String eventType) {
        super(eventName, eventType);
    }

    @Override
    public boolean validate(HashMap<String, Object> map) {
        // A null or empty map fails here without a log message, before any key lookup.
        if (map == null || map.size() < 1) {
            return false;
        }
        // The id must be present and a String; a null value stored under "id" fails the instanceof
        // test as well.
        if (!map.containsKey("id")) {
            ApfLog.logDebug(" must have key : id");
            return false;
        } else {
            if (!(map.get("id") instanceof String)) {
                ApfLog.logDebug("  id is String ");
                return false;
            }
        }
        // Only these three optional keys are checked; any other keys in the map pass unchecked.
        return validateKeys(map, "tags", "extra", "page_name");
    }


    @Override
    protected boolean validateKeys(HashMap<String, Object> map, String... keys) {


        // Each name is matched against the blocks below, and a listed key that the map does not
        // contain is skipped, so missing optional entries never fail.
        for (String key : keys) {
            if (key.equals("tags")) {
                if (map.containsKey("tags")) {
                    Object tags = map.get("tags");
                    // A tags value that is not a Map is accepted with no further checks; a Map is
                    // limited to MAX_TAGS entries and must hold only String values.
                    if (tags instanceof Map) {
                        HashMap<String, Object> stringObjectHashMap = (HashMap<String, Object>) tags;
                        if (stringObjectHashMap == null) {
                            continue;
                        }
                        if (!checkSize(stringObjectHashMap, MAX_TAGS)) {
                            if (TextUtils.isEmpty(getEventType())) {
                                ApfLog.logDebug(key + "tags is must  <=" + MAX_TAGS);
                            } else {
                                ApfLog.logDebug(key + "tags is must  <=" + MAX_TAGS);
                            }
                            return false;
                        }
                        // One non-String tag value, such as a number or null, fails the whole map.
                        Collection<Object> values = stringObjectHashMap.values();
                        for (Object o : values) {
                            if (o instanceof String) {
                                continue;
                            } else {
                                ApfLog.logDebug(key + "extra is must hashmap and value of cell  is string");
                                return false;
                            }
                        }
                    }
                }
            }
            // extra only has to be a Map; its entries are not inspected.
            if (key.equals("extra")) {
                if (map.containsKey("extra")) {
                    if (!(map.get("extra") instanceof Map)) {
                        ApfLog.logDebug("extra is must map");
                        return false;
                    }
                }
            }
            if (key.equals("page_name")) {
                if (map.containsKey("page_name")) {
                    if (!(map.get("page_name") instanceof String)) {
                        ApfLog.logDebug(key + " is mustString");
                        return false;
                    }
                }
            }


        }
        return true;
    }
}
