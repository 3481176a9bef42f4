// Stand-in for the search frame's request parameters (com.taobao.android.searchbaseframe.datasource.param.SearchParam), written from its callers.
package com.taobao.android.searchbaseframe.datasource.param;

import java.util.Map;
import java.util.Set;

/**
 * The parameters of a search: each key holds a set of values.
 */
public interface SearchParam {
    Map<String, Set<String>> getParams();
}
