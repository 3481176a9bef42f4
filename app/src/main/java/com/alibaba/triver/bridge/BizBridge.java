/*
 * shareTinyAppMsg takes seventeen arguments, p0 to p16, the last two a Page and a
 * DefaultApiContext, and returns null whatever they hold.
 */
package com.alibaba.triver.bridge;

import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.engine.common.bridge.DefaultApiContext;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

public class BizBridge {

    public Object shareTinyAppMsg(String p0, String p1, String p2, String p3, String p4, String p5, String p6, JSONArray p7, JSONObject p8, String p9, String p10, String p11, String p12, String p13, JSONObject p14, Page p15, DefaultApiContext p16) { return null; }
}
