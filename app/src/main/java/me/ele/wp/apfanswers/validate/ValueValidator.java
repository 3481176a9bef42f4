/*
 * Checks a value record. validate requires a non-empty map with a String "id" and a Number
 * "value", then validateKeys checks the optional "tags", "extra" and "page_name" entries. A tags
 * map must hold at most MAX_TAG_COUNT entries, all with String values; extra must be a Map and
 * page_name a String. Each failure after the null or empty check logs through AnswersLogger and
 * returns false.
 */
package me.ele.wp.apfanswers.validate;

import java.util.HashMap;
import java.util.Map;

import me.ele.wp.apfanswers.report.AnswersLogger;

public class ValueValidator extends Validator {


    public ValueValidator(String name, String group) {
        super(name, group);
    }

    @Override
    public boolean validate(HashMap<String, Object> map) {
        if (map == null || map.size() < 1) {
            return false;
        }
        // Both keys are required: a map with only "id" fails here before any type is read.
        if (!map.containsKey("id") ||  !map.containsKey("value") ) {
            AnswersLogger.logDebug("must have   id is String \n, value is Number");
            return false;
        } else {
            // value may be any Number, so 3, 3L and 2.5 are all accepted; a numeric String such as
            // "3" fails.
            if ( !(map.get("id") instanceof String && map.get("value") instanceof Number)) {
                AnswersLogger.logDebug("must have   id is String \n, value is Number");
                return false;
            }
        }
        return validateKeys(map , "tags" ,"extra" ,"page_name");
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
                    // A tags value that is not a Map is not counted or checked further.
                    if (map.get("tags") instanceof Map) {
                        HashMap tagMap = (HashMap<String, Object>) map.get("tags");
                        if (tagMap == null) {
                            continue;
                        }
                        if (!hasSizeAtMost(tagMap, MAX_TAG_COUNT)) {
                            AnswersLogger.logDebug(key + "tags is must  <=" + MAX_TAG_COUNT);
                            return false;
                        }
                        // The count check runs first, so an oversized tags map fails on size even
                        // if all its values are Strings.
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
