/*
 * Helpers around fastjson. join builds a separator-joined string from a copy of a JSONArray, and
 * the copy methods make shallow copies that come back empty for null input.
 */
package com.ralrolia.android.lbehavor.utils;

import com.alibaba.analytics.utils.StringUtils;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

public class Utils {

    /**
     * Joins the non-blank string elements of the array with the given separator.
     */
    public static String join(JSONArray array, String separator) {
        // Copying first turns a null array into an empty one, so the result is then "".
        array = Utils.copyJSONArray(array);
        StringBuilder buffer = new StringBuilder("");
        // A null separator also gives "". Blank elements are skipped, so ["a", " ", "b"] joined
        // with "," gives "a,b" with no doubled separator.
        if (array.size() > 0 && separator != null) {
            for (int i = 0; i < array.size(); i++) {
                String string = array.getString(i);
                if (StringUtils.isNotBlank(string)) {
                    if (buffer.length() > 0) {
                        buffer.append(separator);
                        buffer.append(string);
                    } else {
                        buffer.append(string);
                    }
                }
            }
        }
        return buffer.toString();
    }

    public static JSONArray copyJSONArray(JSONArray param) {
        JSONArray newJSONArray = new JSONArray();
        if (param != null) {
            newJSONArray.addAll(param);
        }
        return newJSONArray;
    }

    public static JSONObject copyJSONObject(JSONObject param) {
        JSONObject newJSONObject = new JSONObject();
        if (param != null) {
            newJSONObject.putAll(param);
        }
        return newJSONObject;
    }
}
