/*
 * Carries tracking values such as rankId, pvid and showWay as JSON-named fields. Because it
 * extends fastjson's JSONObject, an instance is also a map and can hold further keys beside these
 * typed fields.
 */
package me.ele.component.magex.footer;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class TrackingInfo extends JSONObject {

    @JSONField(name = "exception")
    public boolean exception;
    @JSONField(name = "rankId")
    public String rankId;
    @JSONField(name = "pvid")
    public String pvid;
    @JSONField(name = "showWay")
    public String showWay;
    @JSONField(name = "windvaneEdgeFeature")
    public String windvaneEdgeFeature;
    @JSONField(name = "userEdgeFeature")
    public String userEdgeFeature;

    static {
        ReportUtil.addClassCallTime(-367990284);
    }
}
