/*
 * Validates a startup timing record: validate requires total and pre_main to be present and
 * numeric, then validateKeys accepts extra only if it is absent or a Map.
 */
package me.ele.wp.apfanswers.validator;

import me.ele.wp.apfanswers.filestore.ApfLog;

import java.util.HashMap;
import java.util.Map;

public class PreMainValidator extends BaseValidator {

    public PreMainValidator(String eventName, String eventType) {
        super(eventName, eventType);
    }

    @Override
    public boolean validate(HashMap<String, Object> map) {
        if (map == null || map.size() < 1) {
            return false;
        }
        if (!(map.containsKey("total") && map.containsKey("pre_main"))) {
            ApfLog.logDebug(" must have key : total, pre_main");
            return false;
        }
        // Any Number subtype passes, with no check on sign or on how total relates to pre_main.
        if (!(map.get("total") instanceof Number)|| !(map.get("pre_main") instanceof  Number)) {
            ApfLog.logDebug("  total is Number \n, pre_main is Number");
            return false;
        }
        return validateKeys(map, "extra");
    }

    @Override
    protected boolean validateKeys(HashMap<String, Object> map, String... keys) {


        // Only extra is handled; any other name in the key list is ignored.
        for (String key : keys) {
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
