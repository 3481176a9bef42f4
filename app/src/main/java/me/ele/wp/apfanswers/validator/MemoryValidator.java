/*
 * Validates memory-sample params: total and pre_main are required and must be numbers, and extra,
 * if present, must be a Map.
 */
package me.ele.wp.apfanswers.validator;

import java.util.HashMap;
import java.util.Map;

import me.ele.wp.apfanswers.storage.AnswersLog;

public class MemoryValidator extends Validator {


    public MemoryValidator(String type, String label) {
        super(type, label);
    }

    @Override
    public boolean validate(HashMap<String, Object> params) {

        if (null == params || params.size() < 1) return false;

        if (!params.containsKey("total") || !params.containsKey("pre_main")) {
            AnswersLog.debug(" must have key : total, pre_main");
            return false;
        }
        // Any Number subtype passes, for example Integer 12 for total together with Double 3.5 for
        // pre_main.
        if (!(params.get("total") instanceof Number) || !(params.get("pre_main") instanceof Number)) {
            AnswersLog.debug("  total is Number \n, pre_main is Number");
            return false;
        }
        if (!validateKeys(params, "extra")) {
            return false;
        }
        return true;
    }

    @Override
    protected boolean validateKeys(HashMap<String, Object> params, String... keys) {
        for (String key : keys) {
            // The check runs whenever the key is present, so an extra key mapped to null fails,
            // while params with no extra key pass.
            if (key.equals("extra") && params.containsKey("extra") && !(params.get("extra") instanceof Map)) {
                AnswersLog.debug("extra is must map");
                return false;
            }
        }
        return true;
    }
}
