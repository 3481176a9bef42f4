/*
 * Returns the current result unchanged, so a "$" step leaves the selection as is.
 */
package com.taobao.android.behavir.util.jsonpath;

import com.alibaba.fastjson.JSONArray;

public class RootFilter implements JsonPathFilterBase {

    RootFilter() {
    }

    @Override
    public JSONArray apply(JSONArray data) {
        return data;
    }
}
