/*
 * Validates a page record: validate requires page_name as a String, status as a Number equal to 0
 * or 1 after truncation, and time as a Number, then validateKeys checks the optional
 * did_appear_time, touch and extra fields. Any failed check logs through ApfLog and returns false.
 */
package me.ele.wp.apfanswers.validator;

import me.ele.wp.apfanswers.filestore.ApfLog;

import java.util.HashMap;
import java.util.Map;

public class PageValidator extends BaseValidator {

    public PageValidator(String eventName, String eventType) {
        super(eventName, eventType);
    }

    @Override
    public boolean validate(HashMap<String, Object> map) {
        if (map == null || map.size() < 1) {
            return false;
        }
        // All three required keys must be present before their types are checked; a key mapped to
        // null passes here but fails the type test below.
        if (!(map.containsKey("page_name") && map.containsKey("status") && map.containsKey("time"))) {
            ApfLog.logDebug(" must have key : page_name,status,status,time");
            return false;
        }
        if (!(map.get("page_name") instanceof String) || !(map.get("status") instanceof Number)
                || !(map.get("time") instanceof Number)) {
            ApfLog.logDebug(" must have key : page_name is String,status is Number,time is Number");
            return false;
        }

        // intValue truncates, so a status of 1.9 counts as 1 and passes, while 2 fails.
        int status = ((Number) map.get("status")).intValue();
        if (status != 1 && status != 0) {
            ApfLog.logDebug(" must have key : page_name is String,status is Number,time is Number");
            return false;
        }
        return validateKeys(map, "did_appear_time","touch","extra");
    }

    @Override
    protected boolean validateKeys(HashMap<String, Object> map, String... keys) {


        // Optional keys are checked only when present: did_appear_time must be a Number, touch a
        // String and extra a Map, and the first mismatch stops the loop.
        for (String key : keys) {
            if (key.equals("did_appear_time")) {
                if (map.containsKey("did_appear_time")) {
                    if (!(map.get("did_appear_time") instanceof Number)) {
                        ApfLog.logDebug(key+" is mustNumber");
                        return false;
                    }
                }
            }
            if (key.equals("touch")) {
                if (map.containsKey("touch")) {
                    if (!(map.get("touch") instanceof String)) {
                        ApfLog.logDebug(key+" is mustString");
                        return false;
                    }
                }
            }
            if (key.equals("extra")) {
                if (map.containsKey("extra")) {
                    if (!(map.get("extra") instanceof Map)) {
                        ApfLog.logDebug("extra is must map");
                        return false;
                    }
                }
            }


        }
        return true;
    }
}
