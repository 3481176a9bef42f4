/*
 * Checks a startup timing record: validate requires "total" and "pre_main", both Numbers, and
 * validateKeys then checks only the optional "extra" entry, which must be a Map when present.
 * Failures log through AnswersLogger and return false, except a null or empty map, which fails
 * without a message.
 */
package me.ele.wp.apfanswers.validate;

import java.util.HashMap;
import java.util.Map;

import me.ele.wp.apfanswers.report.AnswersLogger;

public class StartupValidator extends Validator {

    public StartupValidator(String name, String group) {
        super(name, group);
    }

    @Override
    public boolean validate(HashMap<String, Object> map) {
        if (map == null || map.size() < 1) {
            return false;
        }
        if (!map.containsKey("total") || !map.containsKey("pre_main")) {
            AnswersLogger.logDebug(" must have key : total, pre_main");
            return false;
        } else {
            // No range is enforced, so a negative total or a pre_main larger than total still
            // passes.
            if (!(map.get("total") instanceof Number) || !(map.get("pre_main") instanceof Number)) {
                AnswersLogger.logDebug("  total is Number \n, pre_main is Number");
                return false;
            }
        }
        return validateKeys(map, "extra");
    }


    @Override
    protected boolean validateKeys(HashMap<String, Object> map, String... subKeys) {
        for (String key : subKeys) {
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
