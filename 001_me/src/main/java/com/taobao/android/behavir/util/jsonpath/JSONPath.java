package com.taobao.android.behavir.util.jsonpath;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.taobao.android.behavir.util.ExceptionUtils;
import com.taobao.android.behavir.util.Utils;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

public class JSONPath {

    /**
     * jsonPath must not be null, because splitting happens outside the try in the other overload.
     * For example, "a.b[0]" becomes the steps "$", "a", "b", "[0]".
     */
    public static JSONArray read(JSON json, String jsonPath) {
        List<String> paths = splitPath(jsonPath);
        return read(json, paths);
    }

    public static JSONArray read(JSON json, List<String> paths) {
        // Empty input yields an empty array and applies no filters.
        if (Utils.checkEmpty(json)) {
            return new JSONArray(Collections.emptyList());
        }
        JSONArray matches;
        // Any exception from a step, such as a ClassCastException when a step meets the wrong
        // type, is reported and turned into an empty result.
        try {
            matches = applyPath(json, paths);
        } catch (Exception e) {
            matches = new JSONArray(Collections.emptyList());
            ExceptionUtils.catchException("JSONPath", e);
        }
        return matches;
    }


    public static JSONArray remove(JSON json, String jsonPath) {
        JSONArray matches = read(json, jsonPath);
        if (matches.isEmpty()) {
            return matches;
        }
        // An identity set is used so that only the exact matched instances are removed, not equal
        // copies elsewhere in the tree.
        Set<Object> identity = Collections.newSetFromMap(new IdentityHashMap<Object, Boolean>());
        identity.addAll(matches);
        JSONTrace.remove(json, identity);
        return matches;
    }

    /**
     * Applies all json path paths to the data structure.
     *
     * @param result The current data structure or search result.
     * @param paths  A list of paths to apply.
     * @return The search result.
     */
    private static JSONArray applyPath(JSON result, List<String> paths) {
        // Matching starts from a one-element list holding the root.
        JSONArray currentResult = new JSONArray(Collections.<Object>singletonList(result));

        for (String path : paths) {
            // Stops early once no match is left.
            if (currentResult.isEmpty()) {
                return currentResult;
            }
            JsonPathFilterBase jsonPathFilter = JsonPathFilterFactory.createFilter(path);
            currentResult = jsonPathFilter.apply(currentResult);
        }

        return currentResult;
    }

    /**
     * Splits the json path into a list of steps.
     *
     * @param jsonPath The complete json path.
     * @return The list of json path steps.
     */
    private static List<String> splitPath(String jsonPath) {
        List<String> pieces = new LinkedList<String>();
        if (!jsonPath.startsWith("$.")) {
            jsonPath = "$." + jsonPath;
        }
        String dotFormatPath = jsonPath.replace("..", ".~.").replace("[", ".[").replace("@.", "@").replace("['", "").replace("']", "");
        String[] split = dotFormatPath.split("\\.");
        for (String path : split) {
            if (!path.trim().isEmpty()) {
                pieces.add(path.replace("@", "@.").replace("~", ".."));
            }
        }
        return pieces;
    }
}
