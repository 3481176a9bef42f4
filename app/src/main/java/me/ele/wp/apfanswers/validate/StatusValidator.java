/*
 * Checks a status record: validate passes any non-empty map whose "status" entry is a Number, with
 * no limit on its value and no check of other keys. validateKeys tests that "tags" and "extra" are
 * Maps, for whichever of them it is given and the map contains.
 */
package me.ele.wp.apfanswers.validate;

import java.util.HashMap;
import java.util.Map;

import me.ele.wp.apfanswers.report.AnswersLogger;

public class StatusValidator extends Validator {

    public StatusValidator(String name, String group) {
        super(name, group);
    }

    @Override
    public boolean validate(HashMap<String, Object> map) {
        if (map == null || map.size() < 1) {
            return false;
        }
        if (!map.containsKey("status") ) {
            AnswersLogger.logDebug(" must have key : status is Number");
            return false;
        } else {
            // Unlike the page load and network checks, any number is accepted here, so a status of
            // 5 or -1 passes.
            if (!(map.get("status") instanceof Number)) {
                AnswersLogger.logDebug(" must have key : status is Number");
                return false;
            }
        }
        return true;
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
                    // Only the type of tags is tested here; its size and values are not.
                    if (!(map.get("tags") instanceof Map)) {
                        AnswersLogger.logDebug("tags is must map");
                        return false;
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
        }
        return true;
    }
}
