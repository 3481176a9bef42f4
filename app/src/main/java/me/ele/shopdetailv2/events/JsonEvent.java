/*
 * Immutable carrier of an event name and a fastjson JSONObject of parameters; the object reference
 * is kept as passed, so later edits to it show through.
 */
package me.ele.shopdetailv2.events;

import com.alibaba.fastjson.JSONObject;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class JsonEvent {
    public final String eventName;
    public final JSONObject params;

    static {
        ReportUtil.addClassCallTime(204786731);
    }

    public JsonEvent(String eventName, JSONObject params) {
        this.eventName = eventName;
        this.params = params;
    }
}
