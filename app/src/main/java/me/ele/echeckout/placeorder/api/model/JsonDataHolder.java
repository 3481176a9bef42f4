/*
 * Wraps a fastjson JSONObject in a final field; the reference is fixed but may be null, and the
 * object stays mutable.
 */
package me.ele.echeckout.placeorder.api.model;

import com.alibaba.fastjson.JSONObject;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class JsonDataHolder {

    static {
        ReportUtil.addClassCallTime(-536305441);
    }

    public final JSONObject data;

    public JsonDataHolder(JSONObject data) {
        this.data = data;
    }
}
