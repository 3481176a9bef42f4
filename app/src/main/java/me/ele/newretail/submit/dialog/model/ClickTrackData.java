/*
 * Carries a click tracking record (an event name, an spmc value and a trackingInfo JSON string)
 * and turns that string into a flat string map of parameters. Each field is bound to the same key
 * by both fastjson and Gson annotations, so either library reads and writes the same JSON shape.
 * getTrackInfoParams parses trackingInfo again on each call and keeps no cached result.
 */
package me.ele.newretail.submit.dialog.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import me.ele.base.utils.StringUtils2;
import me.ele.echeckout.util.JsonUtils2;
import me.ele.newretail.common.log.Logger2;
import me.ele.newretail.submit.tracking.JsonMapUtils;

public class ClickTrackData implements Serializable {
    private static transient IpChange $ipChange;
    @JSONField(name = "eventName")
    @SerializedName("eventName")
    private String eventName;
    @JSONField(name = "spmc")
    @SerializedName("spmc")
    private String spmc;
    /**
     * Raw JSON object text, kept as a string and parsed only when getTrackInfoParams is called.
     */
    @JSONField(name = "trackingInfo")
    @SerializedName("trackingInfo")
    private String trackingInfo;

    public String getSpmc() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "9699")) {
            return (String) ipChange.ipc$dispatch("9699", new Object[]{this});
        }
        return this.spmc;
    }

    public void setSpmc(String spmc) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "9732")) {
            ipChange.ipc$dispatch("9732", new Object[]{this, spmc});
            return;
        }
        this.spmc = spmc;
    }

    public String getEventName() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "9690")) {
            return (String) ipChange.ipc$dispatch("9690", new Object[]{this});
        }
        return this.eventName;
    }

    public void setEventName(String eventName) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "9727")) {
            ipChange.ipc$dispatch("9727", new Object[]{this, eventName});
            return;
        }
        this.eventName = eventName;
    }

    public String getTrackingInfo() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "9718")) {
            return (String) ipChange.ipc$dispatch("9718", new Object[]{this});
        }
        return this.trackingInfo;
    }

    public void setTrackingInfo(String trackingInfo) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "9743")) {
            ipChange.ipc$dispatch("9743", new Object[]{this, trackingInfo});
            return;
        }
        this.trackingInfo = trackingInfo;
    }

    public Map<String, String> getTrackInfoParams() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "9709")) {
            return (Map) ipChange.ipc$dispatch("9709", new Object[]{this});
        }
        // A new map is built on each call, so callers may change it without touching this object.
        // The body path never returns null.
        Map<String, String> params = new HashMap<>();
        try {
            // Parses the text into an object, converts it to a map, then to string values, and
            // only then copies the result in. A failure anywhere before putAll leaves params
            // empty. Example: a null or empty trackingInfo returns an empty map with no parse
            // attempt.
            if (StringUtils2.isNotEmpty(this.trackingInfo)) {
                params.putAll(JsonMapUtils.mapToStringMap(JsonMapUtils.jsonToMap(JsonUtils2.parseObject(this.trackingInfo))));
            }
        } catch (Exception e) {
            // Errors are logged under the tag ErrUTData and swallowed, so bad tracking JSON yields
            // an empty map instead of an exception for the caller.
            Logger2.error("ErrUTData", "getTrackInfoParams error：" + e);
        }
        return params;
    }
}
