/*
 * Plain JSON payload that passes its object to JsonEventPayload and adds no fields or methods.
 */
package me.ele.warlock.extlink.event;

import com.alibaba.fastjson.JSONObject;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * json的event
 */
public class PlainEventPayload extends JsonEventPayload {
    static {
        ReportUtil.addClassCallTime(-128804566);
    }

    public PlainEventPayload(JSONObject data) {
        super(data);
    }
}
