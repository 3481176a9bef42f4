/*
 * Applies a bracket step to a list of arrays. "[*]" merges their elements, an expression
 * containing "?" keeps the elements that pass a property test, and any other expression picks
 * elements by comma-separated indices. Each input entry is cast to JSONArray.
 */
package com.taobao.android.behavir.util.jsonpath;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ListFilter implements JsonPathFilterBase {
    private final String expression;

    public ListFilter(String expression) {
        this.expression = expression;
    }

    @Override
    public JSONArray apply(JSONArray result) {
        if ("[*]".equals(expression)) {
            return flatten(result);
        } else if (expression.contains("?")) {
            return filterByPredicate(result);
        } else {
            return selectIndices(result);
        }
    }

    /**
     * Captures the property name after "@", an optional operator made of '=', '<' and '>', and the
     * raw value text up to the closing ")]"; "[?(@.type==ad)]" gives "type", "==" and "ad".
     */
    private static final Pattern filterPattern = Pattern.compile("\\[\\s?\\?\\s?\\(\\s?@.(\\w+)\\s?([=<>]+)?\\s?(.*)?\\s?\\)\\s?\\]");


    private JSONArray filterByPredicate(JSONArray result) {
        JSONArray filtered = new JSONArray();
        Matcher filterMatcher = filterPattern.matcher(expression);
        // An expression that does not fit the pattern yields an empty result rather than an error.
        if (filterMatcher.matches()) {
            String propertyName = filterMatcher.group(1);
            String propertyOp = filterMatcher.group(2);
            String valueExpr = filterMatcher.group(3);
            // apply filter to all elements
            for (Object collection : result) {
                JSONArray list = (JSONArray) collection;
                // collect matching elements
                for (Object item : list) {
                    if (matchesCondition(item, propertyName, propertyOp, valueExpr)) {
                        filtered.add(item);
                    }
                }
            }
        }
        return filtered;
    }

    private boolean matchesCondition(Object item, String propertyName, String propertyOp, String valueExpr) {
        if (!(item instanceof JSONObject)) {
            return false;
        }
        JSONObject map = (JSONObject) item;
        Object value = map.get(propertyName);
        // No operator: match when the property is present and not empty
        if (TextUtils.isEmpty(propertyOp)) {
            // Without an operator, the test is presence: null or an empty string fails, and any
            // other value, including a nested JSON value, passes.
            return value != null && !"".equals(value);
        }
        if (value == null || value instanceof JSON) {
            return false;
        }
        boolean matchEquals = TextUtils.equals(String.valueOf(value), valueExpr);
        // Values are compared as strings. "==" needs them to be equal, and every other operator
        // needs them to differ. With {"a":1}, "[?(@.a==1)]" matches because "1" equals "1", while
        // "[?(@.a>1)]" fails for the same reason.
        if ("==".equals(propertyOp) != matchEquals) {
            return false;
        }
        return true;
    }

    private JSONArray flatten(JSONArray result) {
        JSONArray flattened = new JSONArray();
        for (Object list : result) {
            // A non-array entry here throws ClassCastException.
            flattened.addAll((JSONArray) list);
        }
        return flattened;
    }

    private JSONArray selectIndices(JSONArray result) {
        JSONArray selection = new JSONArray();
        for (Object item : result) {
            JSONArray list = (JSONArray) item;
            // For "[0,5]" on a three-element list, only index 0 is added. Out-of-range indices are
            // skipped silently, and a result may hold one element twice if its index repeats.
            for (int index : parseIndices()) {
                if (isValidIndex(list, index)) {
                    selection.add(list.get(index));
                }
            }
        }
        return selection;
    }

    private Integer[] parseIndices() {
        // Removes spaces and drops the first and last characters, taken to be the brackets, then
        // splits on commas: "[0, 2]" becomes 0 and 2. A non-integer entry throws
        // NumberFormatException.
        String result = expression.replaceAll(" ", "");
        String range = result.substring(1, result.length() - 1);
        String[] rangeIndices = range.split(",");
        List<Integer> indices = new ArrayList<Integer>(rangeIndices.length);
        for (String rangeIndex : rangeIndices) {
            indices.add(Integer.parseInt(rangeIndex));
        }
        return indices.toArray(new Integer[indices.size()]);
    }

    private boolean isValidIndex(List list, int index) {
        if (index < 0) {
            return false;
        }
        return !(index > list.size() - 1);
    }
}
