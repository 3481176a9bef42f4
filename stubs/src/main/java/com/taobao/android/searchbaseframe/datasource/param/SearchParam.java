// Stand-in for the search frame's request parameters (com.taobao.android.searchbaseframe.datasource.param.SearchParam), written from its callers.
package com.taobao.android.searchbaseframe.datasource.param;

import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * The parameters of a search: each key holds a set of values.
 */
public interface SearchParam {
    Map<String, Param> getParams();

    /** The values of one key, in the order they were added. */
    class Param {
        private final Set<String> mValues = new LinkedHashSet<>();

        public Set<String> getValues() {
            return mValues;
        }

        /** The values joined with ",", as a request sends them. */
        public String toUrlParamString() {
            StringBuilder joined = new StringBuilder();
            for (String value : mValues) {
                if (joined.length() > 0) {
                    joined.append(',');
                }
                joined.append(value);
            }
            return joined.toString();
        }
    }
}
