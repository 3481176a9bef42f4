/*
 * Checks a custom event map. validate needs a non-empty map with a String "id", then validateKeys
 * checks the optional "tags", "extra" and "page_name" entries. An absent optional key passes. A
 * present one fails if tags has more than MAX_TAG_COUNT entries or a non-String value, if extra is
 * not a Map, or if page_name is not a String. The first failure logs through AnswersLogger and
 * returns false.
 */
package me.ele.wp.apfanswers.validate;

import java.util.HashMap;
import java.util.Map;

import me.ele.wp.apfanswers.report.AnswersLogger;

public class CustomEventValidator extends Validator {

    public CustomEventValidator(String name, String group) {
        super(name, group);
    }

    @Override
    public boolean validate(HashMap<String, Object> map) {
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
        // The key list decides which branches of validateKeys run; a key left out of it is never
        // checked.
        return validateKeys(map, "tags", "extra", "page_name");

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
                    // A tags value that is not a Map skips both the count check and the value
                    // check.
                    if (map.get("tags") instanceof Map) {
                        HashMap tagMap = (HashMap<String, Object>) map.get("tags");
                        if (tagMap == null) {
                            continue;
                        }
                        if (!hasSizeAtMost(tagMap, MAX_TAG_COUNT)) {
                            AnswersLogger.logDebug(key + "tags is must  <=" + MAX_TAG_COUNT);
                            return false;
                        }
                        // Every tag value must be a String, so {"k": 3} fails even when the count
                        // is within MAX_TAG_COUNT.
                        for (Object value : tagMap.values()) {
                            if (!(value instanceof String)) {
                                AnswersLogger.logDebug(key + "extra is must hashmap and value of cell  is string");
                                return false;
                            }
                        }
                    }
                }
            }
            if (key.equals("extra")) {
                if (map.containsKey("extra")) {
                    // Only the type of extra is checked, not its contents.
                    if (!(map.get("extra") instanceof Map)) {
                        AnswersLogger.logDebug("extra is must map");
                        return false;
                    }
                }
            }
            if (key.equals("page_name")) {
                if (map.containsKey("page_name")) {
                    if (!(map.get("page_name") instanceof String)) {
                        AnswersLogger.logDebug(key + " is mustString");
                        return false;
                    }
                }
            }
        }

        return true;
    }
}
