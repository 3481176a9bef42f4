/*
 * Maps one path step to its filter: "$" and ".." get shared stateless instances, a step starting
 * with "[" gets a ListFilter, and anything else is treated as a property name.
 */
package com.taobao.android.behavir.util.jsonpath;

public class JsonPathFilterFactory {

    private final static RootFilter rootFilter = new RootFilter();
    private final static TraverseFilter traverseFilter = new TraverseFilter();

    JsonPathFilterFactory() {
    }

    public static JsonPathFilterBase createFilter(String path) {
        if ("$".equals(path)) {
            return rootFilter;
        } else if (path.startsWith("[")) {
            return new ListFilter(path);
        } else if ("..".equals(path)) {
            return traverseFilter;
        } else {
            return new PropertyFilter(path);
        }
    }
}
