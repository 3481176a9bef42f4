// Stand-in for the search frame's request parameters (com.taobao.android.searchbaseframe.datasource.param.SearchParamImpl), written from its callers.
package com.taobao.android.searchbaseframe.datasource.param;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * Keeps each parameter's values in insertion order and joins them with commas for the URL.
 */
public class SearchParamImpl implements SearchParam {
    private final Map<String, Set<String>> mParams = new LinkedHashMap<>();

    @Override
    public Map<String, Set<String>> getParams() {
        return mParams;
    }

    /** One entry per key whose value set is not empty; the values joined with ",". */
    public Map<String, String> createUrlParams() {
        Map<String, String> result = new HashMap<>();
        for (Map.Entry<String, Set<String>> entry : mParams.entrySet()) {
            Set<String> values = entry.getValue();
            if (values == null || values.isEmpty()) {
                continue;
            }
            StringBuilder joined = new StringBuilder();
            for (String value : values) {
                if (joined.length() > 0) {
                    joined.append(',');
                }
                joined.append(value);
            }
            result.put(entry.getKey(), joined.toString());
        }
        return result;
    }
}
