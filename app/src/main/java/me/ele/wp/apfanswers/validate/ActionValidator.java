/*
 * Checks an action record map before it is reported. validate requires a non-empty map whose "id"
 * is a String. It then hands "tags" to validateKeys, which rejects a tags map holding more entries
 * than MAX_TAG_COUNT. Each rejection except the null or empty case logs a debug message through
 * AnswersLogger and returns false.
 */
package me.ele.wp.apfanswers.validate;

import java.util.HashMap;
import java.util.Map;

import me.ele.wp.apfanswers.report.AnswersLogger;

public class ActionValidator extends Validator {


    public static final String ACTION_KEY = "action";
    public static final String STATE_KEY = "state";
    public static final String ERROR_CODE_KEY = "error_code";

    public ActionValidator(String name, String group) {
        super(name, group);
    }

    @Override
    public boolean validate(HashMap<String, Object> map) {
        // A null or empty map fails without any log message.
        if (map == null || map.size() < 1) {
            return false;
        }
        if (!map.containsKey("id")) {
            AnswersLogger.logDebug(" must have key : id");
            return false;
        }
        if (!(map.get("id") instanceof String)) {
            AnswersLogger.logDebug("  id is String ");
            return false;
        }
        return validateKeys(map, "tags");

    }

    /**
     * 校验扩展属性得合法型
     *
     * @param map     要校验的值
     * @param subKeys 校验的key
     */
    @Override
    protected boolean validateKeys(HashMap<String, Object> map, String... subKeys) {
        for (String key : subKeys) {
            if (key.equals("tags")) {
                if (map.containsKey("tags")) {
                    // Only a Map value is counted; a tags entry of any other type passes, and tag
                    // values are not type-checked here.
                    if (map.get("tags") instanceof Map) {
                        HashMap tagMap = (HashMap<String, Object>) map.get("tags");
                        if (tagMap != null) {
                            if (!hasSizeAtMost(tagMap, MAX_TAG_COUNT)) {
                                AnswersLogger.logDebug(key + "tags is must  <=" + MAX_TAG_COUNT);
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
