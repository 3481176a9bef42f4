/*
 * Validates a map that needs a String "id" and may carry "tags": validate checks the id, then
 * validateKeys limits a Map-valued tags entry to MAX_TAGS entries. Unlike EventValidator, tag
 * values are not type-checked and extra or page_name are not examined.
 */
package me.ele.wp.apfanswers.validator;

import android.text.TextUtils;

import me.ele.wp.apfanswers.filestore.ApfLog;

import java.util.HashMap;
import java.util.Map;

public class IdTagsValidator extends BaseValidator{


    public static final String ACTION = "action";
    public static final String STATE = "state";
    public static final String ERROR_CODE = "error_code";

    public IdTagsValidator(String eventName, String eventType) {
        super(eventName, eventType);
    }

    @Override
    public boolean validate(HashMap<String, Object> map) {
        // A null or empty map fails without a log message.
        if (map == null || map.size() < 1) {
            return false;
        }
        if (!map.containsKey("id")) {
            ApfLog.logDebug(" must have key : id");
            return false;
        } else {
            // A present id that is null or not a String fails.
            if (!(map.get("id") instanceof String)) {
                ApfLog.logDebug("  id is String ");
                return false;
            }
        }
        // Only tags is passed, so the loop below checks just that one key.
        return validateKeys(map,"tags");
    }


    @Override
    protected boolean validateKeys(HashMap<String, Object> map, String... keys) {


        for (String key : keys) {
            if (key.equals("tags")) {
                if (map.containsKey("tags")) {
                    Object tags = map.get("tags");
                    // A tags value that is not a Map passes; a Map of 13 entries fails against
                    // MAX_TAGS of 12, while one of 12 passes.
                    if (tags instanceof Map) {
                        HashMap<String, Object> stringObjectHashMap = (HashMap<String, Object>) tags;
                        if (stringObjectHashMap != null) {
                            if (!checkSize(stringObjectHashMap, MAX_TAGS)) {
                                if (TextUtils.isEmpty(getEventType())) {
                                    ApfLog.logDebug(key + "tags is must  <=" + MAX_TAGS);
                                } else {
                                    ApfLog.logDebug(key + "tags is must  <=" + MAX_TAGS);
                                }
                                return false;
                            }
                        }
                    }
                }
            }


        }
        return true;
    }
}
