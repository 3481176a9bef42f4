/*
 * Fastjson bean pairing a name with a free-form JSONObject payload under the keys "name" and
 * "data".
 */
package me.ele.android.lwalle.model;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class NamedPayload {

    @JSONField(name = "name")
    public String name;

    @JSONField(name = "data")
    public JSONObject data;

    static {
        ReportUtil.addClassCallTime(1397986699);
    }
}
