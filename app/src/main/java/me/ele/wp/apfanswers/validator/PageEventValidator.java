/*
 * Checks a page event's values. validate requires a String id and a Number value, and logs the
 * same message when either one is missing or has the wrong type. validateKeys then checks tags,
 * extra and page_name in that order and returns false at the first failure. Each of these optional
 * keys is checked only when present.
 */
package me.ele.wp.apfanswers.validator;

import android.text.TextUtils;

import me.ele.wp.apfanswers.filestore.ApfLog;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 校验page参数
 *
 */

public class PageEventValidator extends BaseValidator {
    public PageEventValidator(String pageName, String type) {
        super(pageName, type);
    }

    @Override
    public boolean validate(HashMap<String, Object> values) {
        //必须存在id和value
        if (values == null || values.size() < 1) {
            return false;
        }
        // A key present with a null value also fails the type check.
        if (values.containsKey("id") && values.containsKey("value")) {
            if (!(values.get("id")instanceof String)||!(values.get("value") instanceof Number)){
                ApfLog.logDebug("must have   id is String \n" +
                                    ", value is Number" );
                return false;
            }
        } else {
            ApfLog.logDebug("must have   id is String \n" +
                                ", value is Number" );
            return false;
        }

        return this.validateKeys(values,"tags","extra","page_name");
    }

    @Override
    protected boolean validateKeys(HashMap<String, Object> values, String... keys) {
        for (String key:keys) {
            if (key.equals("tags")){
                // A tags value that is not a Map is not examined. Otherwise checkSize must accept
                // the map with limit 12, and every value must be a String.
                if (values.containsKey("tags")&&values.get("tags") instanceof Map) {
                    HashMap tags = (HashMap)values.get("tags");
                    if (tags == null)
                        continue;
                    //tags 最多12个参数
                    TextUtils.isEmpty(getEventName());
                    if (!checkSize(tags, 12) ) {
                        TextUtils.isEmpty(getEventName());
                        ApfLog.logDebug(key+"tags is must  <=12");
                        return false;
                    }
                    Iterator<Object> i = tags.values().iterator();
                    while (i.hasNext()) {
                        Object o = i.next();
                        if ( !((o instanceof String ) ) ){
                            ApfLog.logDebug(key+"extra is must hashmap and value of cell  is string");
                            return false;
                        }
                    }

                }
            }
            if (key.equals("extra")){
                // extra only has to be a Map, and its content is not checked.
                if (values.containsKey("extra")){
                    if (!(values.get("extra") instanceof Map) ){
                        ApfLog.logDebug("extra is must map");
                        return false;
                    }

                }
            }

            if (key.equals("page_name")) {
                // page_name, when given, must be a String; null fails.
                if (values.containsKey("page_name")) {
                    if (!(values.get("page_name") instanceof String)) {
                        ApfLog.logDebug(key + " is mustString");
                        return false;
                    }
                }
            }

        }
        return true;
    }
}
