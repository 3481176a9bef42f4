/*
 * Checks a metric event's values. validate requires a non-empty map with a String metric_name and
 * a Map fields. validateKeys then checks fields, tags and extra in that order and returns false at
 * the first failure. Failures found in validateKeys are reported through ApfLog.logDebug, while
 * the initial checks in validate fail silently.
 */
package me.ele.wp.apfanswers.validator;

import android.text.TextUtils;

import me.ele.wp.apfanswers.filestore.ApfLog;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class MetricValidator extends BaseValidator {
    public MetricValidator(String metric, String type) {
        super(metric, type);
    }

    @Override
    public boolean validate(HashMap<String, Object> values) {
        //必须存在metric_name和fields
        if (values == null || values.size() < 1) {
            return false;
        }
        if ( !values.containsKey("metric_name") ||
            !values.containsKey("fields") ||
            !(values.get("metric_name") instanceof String)||
            !(values.get("fields") instanceof Map)){
            return false;
        }

        return validateKeys(values, "fields", "tags", "extra");

    }


    @Override
    protected boolean validateKeys(HashMap<String, Object> values, String... keys) {
        // Each key is checked only when present, and an empty fields or tags map passes.
        for (String key:keys) {
            if (key.equals("fields")) {
                if (values.containsKey("fields")&&values.get("fields") instanceof Map) {
                    Map fields = (Map)values.get("fields");
                    if (fields == null)
                        continue;
                    Iterator<Object> i = fields.values().iterator();
                    while (i.hasNext()) {
                        Object o = i.next();
                        // Every fields value must be a Number; a null value fails as well.
                        if ((o instanceof Number )) {

                        }else {
                            ApfLog.logDebug(key+"fields is must hashmap and value of cell  is number");
                            return false;
                        }
                    }

                }
            }
            if (key.equals("tags")){
                if (values.containsKey("tags")&&values.get("tags") instanceof Map) {
                    // A tags value that is not a Map is skipped, not rejected.
                    HashMap tags = (HashMap)values.get("tags");
                    if (tags == null)
                        continue;
                    //tags 最多12个参数
                    TextUtils.isEmpty(getEventName());
                    if (!checkSize(tags, 12)){
                        TextUtils.isEmpty(getEventName());
                        ApfLog.logDebug(key+"tags is must  <=12");
                        return false;
                    }
                    Iterator<Object> i = tags.values().iterator();
                    while (i.hasNext()) {
                        Object o = i.next();
                        // Each tag value must be a String; null fails.
                        if ( !((o instanceof String ) ) ){
                            ApfLog.logDebug(key+"tags is must hashmap and value of cell  is string");
                            return false;
                        }
                    }

                }
            }
            if (key.equals("extra")){
                if (values.containsKey("extra")){
                    // extra only needs to be a Map, and its entries are not checked.
                    if (!(values.get("extra") instanceof Map) ){
                        ApfLog.logDebug("extra is must map");
                        return false;
                    }

                }
            }
        }
        return true;
    }
}
