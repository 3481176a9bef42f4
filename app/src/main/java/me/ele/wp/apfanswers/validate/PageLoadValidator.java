/*
 * Checks a page load record. validate requires "page_name" as a String and "status" and "time" as
 * Numbers, with status truncated to 0 or 1. It then lets validateKeys test the optional
 * "did_appear_time" (Number), "touch" (String) and "extra" (Map) entries when present. Each
 * failure after the null or empty check logs through AnswersLogger and returns false.
 */
package me.ele.wp.apfanswers.validate;

import java.util.HashMap;
import java.util.Map;

import me.ele.wp.apfanswers.report.AnswersLogger;

public class PageLoadValidator extends Validator {

    public PageLoadValidator(String name, String group) {
        super(name, group);
    }

    @Override
    public boolean validate(HashMap<String, Object> map) {
        if (map == null || map.size() < 1) {
            return false;
        }
        // All three required keys must be present before their types are read; if any is missing,
        // the outer else logs and fails.
        if (map.containsKey("page_name") && map.containsKey("status") && map.containsKey("time")) {
            if (map.get("page_name") instanceof String && map.get("status") instanceof Number && map.get("time") instanceof Number) {
                int status = ((Number) map.get("status")).intValue();
                // intValue truncates, so a status of 0.5 counts as 0 and passes, while 3 fails.
                if (status == 1 || status == 0) {
                    // 状态合法，继续校验扩展属性
                } else {
                    AnswersLogger.logDebug(" must have key : page_name is String,status is Number,time is Number");
                    return false;
                }
            } else {
                AnswersLogger.logDebug(" must have key : page_name is String,status is Number,time is Number");
                return false;
            }
        } else {
            AnswersLogger.logDebug(" must have key : page_name,status,status,time");
            return false;
        }
        return validateKeys(map, "did_appear_time", "touch", "extra");
    }

    @Override
    protected boolean validateKeys(HashMap<String, Object> map, String... subKeys) {
        // Keys present in the map but not passed in subKeys are not checked, and an absent
        // optional key passes.
        for (String key : subKeys) {
            if (key.equals("did_appear_time")) {
                if (map.containsKey("did_appear_time")) {
                    if (!(map.get("did_appear_time") instanceof Number)) {
                        AnswersLogger.logDebug(key + " is mustNumber");
                        return false;
                    }
                }
            }
            if (key.equals("touch")) {
                if (map.containsKey("touch")) {
                    if (!(map.get("touch") instanceof String)) {
                        AnswersLogger.logDebug(key + " is mustString");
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
