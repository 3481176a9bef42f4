/*
 * Serializable bean for a button's click tracking data, filled from JSON under the keys spmc,
 * eventName and trackingInfo by either fastjson or Gson. trackingInfo arrives as a JSON string,
 * and getTrackInfoParams turns it into a flat string map on demand. The map is not cached, so the
 * string is parsed again on every call.
 */
package me.ele.newretail.submit.action.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import me.ele.base.utils.StringUtils2;
import me.ele.echeckout.util.JsonUtils2;
import me.ele.newretail.submit.util.JsonMapUtils;
import me.ele.newretail.submit.util.RetailLogUtils;

/**
 * 埋点实体
 */
public class ClickTrackInfo implements Serializable {
    @JSONField(name = "spmc")
    @SerializedName("spmc")
    private String spmc;

    /**
     * 埋点点击事件ID
     */
    @JSONField(name = "eventName")
    @SerializedName("eventName")
    private String eventName;

    /**
     * 埋点参数
     */
    @JSONField(name = "trackingInfo")
    @SerializedName("trackingInfo")
    private String trackingInfo;

    public String getSpmc() {
        return spmc;
    }

    public void setSpmc(String spmc) {
        this.spmc = spmc;
    }

    public String getEventName() {
        return eventName;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public String getTrackingInfo() {
        return trackingInfo;
    }

    public void setTrackingInfo(String trackingInfo) {
        this.trackingInfo = trackingInfo;
    }

    /**
     * Returns a new map each call and never returns null. If trackingInfo is empty, the result is
     * empty. Otherwise the string is parsed into a JSON object, then into a map, then into string
     * values. If any step throws, the error is logged and the map stays empty, because putAll runs
     * only after the whole conversion succeeds.
     */
    public Map<String, String> getTrackInfoParams() {
        Map<String, String> params = new HashMap<>();
        try {
            if (StringUtils2.isNotEmpty(trackingInfo)) {
                params.putAll(JsonMapUtils.toStringMap(JsonMapUtils.toMap(JsonUtils2.parseObject(trackingInfo))));
            }
        } catch (Exception e) {
            RetailLogUtils.error("ErrUTData", "getTrackInfoParams error：" + e);
        }
        return params;
    }
}
