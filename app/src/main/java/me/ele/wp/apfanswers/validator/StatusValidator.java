/*
 * Validates a status record: validate only requires a Number under status and returns true without
 * calling validateKeys, so tags and extra are not checked on that path. When validateKeys is
 * called, it accepts those keys only as Maps.
 */
package me.ele.wp.apfanswers.validator;

import me.ele.wp.apfanswers.filestore.ApfLog;

import java.util.HashMap;
import java.util.Map;

public class StatusValidator extends BaseValidator {

    public StatusValidator(String eventName, String eventType) {
        super(eventName, eventType);
    }

    @Override
    public boolean validate(HashMap<String, Object> map) {
        if (map == null || map.size() < 1) {
            return false;
        }
        // Unlike PageValidator, status is not limited to 0 or 1; any Number such as 5 passes.
        if (!map.containsKey("status")||!(map.get("status") instanceof Number)) {
            ApfLog.logDebug(" must have key : status is Number");
            return false;
        }
        return true;
    }

    @Override
    protected boolean validateKeys(HashMap<String, Object> map, String... keys) {


        // A listed key that is absent passes; one that is present must map to a Map.
        for (String key : keys) {
            if (key.equals("tags")) {
                if (map.containsKey("tags")) {
                    if (!(map.get("tags") instanceof Map)) {
                        ApfLog.logDebug("tags is must map");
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
