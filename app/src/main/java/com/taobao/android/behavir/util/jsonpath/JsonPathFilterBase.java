package com.taobao.android.behavir.util.jsonpath;

import com.alibaba.fastjson.JSONArray;

/**
 * Each step maps the current list of matches to the next list.
 */
interface JsonPathFilterBase {
    /**
     *
     * @param data
     * 输入需要操作的数据
     * For PropertyFilter, data is a list of JSONObjects
     * For ListFilter, data is a list of JSONArrays
     * For TraverseFilter, data is any JSON
     * @return 返回JSONArray
     */
    public JSONArray apply(JSONArray data);
}
