/*
 * Models one Wi-Fi access point reading: BSSID, SSID, signal level, a timestamp and a
 * currentTimestamp. It converts to and from fastjson objects using the same key names. There are
 * two kinds of equality: equals and hashCode cover bssid, ssid, level and timestamp, while
 * equalsAP matches on bssid and ssid alone. So the same access point seen with a different signal
 * or time still matches under equalsAP, and currentTimestamp counts in neither check.
 */
package me.ele.hb.location.model2;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.Arrays;

public class WifiAccessPoint implements Serializable, JsonModel {
    @JSONField(name = "bssid")
    private String bssid;
    @JSONField(name = "ssid")
    private String ssid;
    @JSONField(name = "level")
    private int level;
    @JSONField(name = "timestamp")
    long timestamp;
    @JSONField(name = "currentTimestamp")
    long currentTimestamp;

    public WifiAccessPoint() {
    }

    public WifiAccessPoint(String bssid, String ssid, int level, long timestamp,long currentTimestamp) {
        this.bssid = bssid;
        this.ssid = ssid;
        this.level = level;
        this.timestamp = timestamp;
        this.currentTimestamp = currentTimestamp;
    }

    public String getBssid(){
        return bssid;
    }

    public void setBssid(String bssid) {
        this.bssid = bssid;
    }

    public String getSsid() {
        return ssid;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public long getCurrentTimestamp(){
        return currentTimestamp;
    }

    public void setCurrentTimestamp(long currentTimestamp){
        this.currentTimestamp = currentTimestamp;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }

        WifiAccessPoint other = (WifiAccessPoint) obj;

        return level == other.level
                && timestamp == other.timestamp  && TextUtils.equals(this.bssid, other.bssid) && TextUtils.equals(this.ssid, other.ssid);
    }

    /**
     * The getClass check means an instance of a subclass never matches, even with the same bssid
     * and ssid.
     */
    public boolean equalsAP(Object obj) {
        if (this == obj) {
            return true;
        }

        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }

        WifiAccessPoint other = (WifiAccessPoint) obj;

        return   TextUtils.equals(this.bssid, other.bssid) && TextUtils.equals(this.ssid, other.ssid);
    }

    @Override
    public int hashCode() {
        // Hashes exactly the four fields equals compares, keeping equal objects' hashes equal;
        // level and timestamp are boxed into the array.
        return Arrays.hashCode(new Object[]{this.bssid, this.ssid, this.level, this.timestamp});

    }

    @Override
    public String toString() {
        // The text form is the JSON string built by parseJSONObject.
        return  parseJSONObject().toJSONString();
    }

    @Override
    public JSONObject parseJSONObject() {
        // fastjson builds the object through the accessors and the JSONField names, and the cast
        // relies on the bean converting to an object rather than an array.
        return (JSONObject) JSONObject.toJSON(this);
    }

    @Override
    public JsonModel parseJson(JSONObject jsonObject) {
        // Null input leaves every field unchanged and returns this same instance.
        if (jsonObject == null) {
            return this;
        }
        try {
            bssid = jsonObject.getString("bssid");
            ssid = jsonObject.getString("ssid");
            // Missing numeric keys become 0 through getIntValue and getLongValue, and missing
            // string keys set the field to null.
            level = jsonObject.getIntValue("level");
            timestamp = jsonObject.getLongValue("timestamp");
            currentTimestamp = jsonObject.getLongValue("currentTimestamp");
        } catch (Throwable ignore) {

        }
        return this;
    }


}
