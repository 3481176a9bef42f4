/*
 * Validates action params: a non-empty map that needs a String id, with an optional tags map whose
 * size is checked against MAX_TAGS.
 */
package me.ele.wp.apfanswers.validator;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import me.ele.wp.apfanswers.storage.AnswersLog;

public class ActionValidator extends Validator {
    public static final String ACTION = "action";
    public static final String STATE = "state";
    public static final String ERROR_CODE = "error_code";

    public ActionValidator(String type, String label) {
        super(type, label);
    }

    @Override
    public boolean validate(HashMap<String, Object> params) {
        // A null or empty map fails before any key is checked. An id key mapped to null also fails
        // the instanceof test below.
        if (null == params || params.size() < 1) return false;
        // id
        if (!params.containsKey("id")) {
            AnswersLog.debug(" must have key : id");
            return false;
        }
        if (!(params.get("id") instanceof String)) {
            AnswersLog.debug("  id is String ");
            return false;
        }
        if (!validateKeys(params, "tags")) {
            return false;
        }
        return true;
    }

    @Override
    protected boolean validateKeys(HashMap<String, Object> params, String... keys) {
        for (String key : keys) {
            // A tags value that is absent or not a Map is accepted without checks. Only a Map
            // value goes through checkSize, and a false result rejects the whole params.
            if (key.equals("tags") && params.containsKey("tags") && params.get("tags") instanceof Map) {
                HashMap<String, Object> hashMap = (HashMap<String, Object>) params.get("tags");
                if (hashMap == null) {
                    continue;
                }
                TextUtils.isEmpty(getLabel());
                if (!checkSize(hashMap, MAX_TAGS)) {
                    TextUtils.isEmpty(getLabel());
                    AnswersLog.debug(key + "tags is must  <=" + MAX_TAGS);
                    return false;
                }
            }
        }
        return true;
    }
}
