/*
 * A plain holder that keeps the data, tab and config arguments of one deferred setData call
 * together until mount.
 */
package com.taobao.android.searchbaseframe.business.weex.multiplelist;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

public class EleXSLData {
    public JSONObject data;
    public int tab;
    public JSONArray config;

    public EleXSLData(JSONObject data, int tab, JSONArray config) {
        this.data = data;
        this.tab = tab;
        this.config = config;
    }
}
