/*
 * Checks a metric's params before reporting: metric_name must be a String and fields a Map, after
 * which validateKeys applies per-section rules to fields, tags and extra. Every failure returns
 * false, and the section checks log the reason through AnswersLogger first.
 */
package me.ele.wp.apfanswers.validate;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import me.ele.wp.apfanswers.report.AnswersLogger;

public class MetricValidator extends Validator {
    public MetricValidator(String group, String module) {
        super(group, module);
    }

    /**
     * metric_name 必须填充
     * fields 必须填充
     */
    @Override
    public boolean validate(HashMap<String, Object> params) {
        // A null or empty map fails at once; the required keys are checked by type, so a null
        // metric_name or null fields also fails.
        if (params == null || params.size() < 1) {
            return false;
        }
        // 校验metric_name与fields
        if (!params.containsKey("metric_name") ||
            !params.containsKey("fields") ||
            !(params.get("metric_name") instanceof String) ||
            !(params.get("fields") instanceof Map)) {
            return false;
        }
        if (!validateKeys(params, "fields", "tags", "extra")) {
            return false;
        }
        return true;
    }

    @Override
    protected boolean validateKeys(HashMap<String, Object> params, String... sections) {

        // Sections are checked in the order given. A fields or tags section that is absent or not
        // a Map passes, while extra fails whenever the key is present with a value that is not a
        // Map, including null.
        for (String key : sections) {
            /**
             * fields
             */
            if (key.equals("fields")) {
                if (params.containsKey("fields") && params.get("fields") instanceof Map) {
                    Map vhm = (Map) params.get("fields");
                    if (vhm == null) {
                        continue;
                    }
                    // Every fields value must be a Number, so a null value or a numeric string
                    // fails, while an empty fields map passes.
                    for (Object value : vhm.values()) {
                        if (!(value instanceof Number)) {
                            AnswersLogger.logDebug(key + "fields is must hashmap and value of cell  is number");
                            return false;
                        }
                    }
                }
            }
            /**
             * tags
             */
            if (key.equals("tags")) {
                if (params.containsKey("tags") &&
                    params.get("tags") instanceof Map) {
                    HashMap vhm = (HashMap) params.get("tags");
                    if (vhm == null) {
                        continue;
                    }
                    TextUtils.isEmpty(getGroup());
                    // hasSizeAtMost(vhm, 12) must hold for tags, and then each tag value must be a
                    // String.
                    if (!(hasSizeAtMost(vhm, 12))) {
                        TextUtils.isEmpty(getGroup());
                        AnswersLogger.logDebug(key + "tags is must  <=12");
                        return false;
                    }
                    for (Object value : vhm.values()) {
                        if (!(value instanceof String)) {
                            AnswersLogger.logDebug(key + "tags is must hashmap and value of cell  is string");
                            return false;
                        }
                    }
                }
            }
            /**
             * extra
             */
            if (key.equals("extra")) {
                if (params.containsKey("extra") && !(params.get("extra") instanceof Map)) {
                    AnswersLogger.logDebug("extra is must map");
                    return false;
                }
            }
        }
        return true;
    }
}
