/*
 * Holds click-tracking data for a dialog button: three JSON-mapped strings. getTrackInfoParams
 * turns the trackingInfo JSON text into a string-to-string map and logs and swallows any parse
 * failure instead of throwing.
 */
package me.ele.newretail.submit.error.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import me.ele.base.utils.StringUtils;
import me.ele.echeckout.json.JsonUtils2;
import me.ele.newretail.common.log2.NrLog;
import me.ele.newretail.submit.checkout.MapUtils2;

/**
 * 按钮点击 tracking 信息
 */
public class ClickTrackingData implements Serializable {
    /**
     * 埋点信息
     */
    @JSONField(name = "spmc")
    @SerializedName("spmc")
    private String spmc;


    /**
     * tracking event name
     */
    @JSONField(name = "eventName")
    @SerializedName("eventName")
    private String eventName;

    /**
     * tracking Info 信息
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
     * 将 trackingInfo 解析为字符串键值对，解析失败时返回空 map
     */
    public Map<String, String> getTrackInfoParams() {
        // A new map is made on every call, so the caller owns it and can change it freely.
        Map<String, String> params = new HashMap<>();
        try{
            // When trackingInfo is empty, no parsing happens and the map stays empty.
            if (StringUtils.isNotEmpty(trackingInfo)) {
                // The value is parsed to a JSON object, converted to a map and then to a string
                // map; putAll runs only after all three steps succeed, so a failure midway leaves
                // params empty.
                params.putAll(MapUtils2.toStringMap(MapUtils2.toMap(JsonUtils2.parseObject(trackingInfo))));
            }
        }catch (Exception e){
            // Any exception is logged under the "ErrUTData" tag and not rethrown.
            NrLog.error("ErrUTData", "getTrackInfoParams error："+e);
        }
        // The result is never null, at worst empty.
        return params;
    }
}
