/*
 * Bundles a JSON data object, a tab index and a JSON config array into one value passed around
 * together.
 */
package com.taobao.android.searchbaseframe.business.weex.multiplelist;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class XSLData {
    public JSONObject data;

    public int tab;

    public JSONArray config;

    static {
        ReportUtil.addClassCallTime(146839751);
    }

    /**
     * Stores the given references as they are, with no null checks or copies; the public fields
     * stay mutable afterwards.
     */
    public XSLData(JSONObject data, int tab, JSONArray config) {
        this.data = data;
        this.tab = tab;
        this.config = config;
    }
}
