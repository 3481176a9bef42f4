/*
 * Wraps a weather JSON object and reads four string fields from it through one lookup. That lookup
 * logs and returns null instead of throwing when the object is null or a key can't be read.
 */
package me.ele.muise.map.weather;

import com.taobao.tao.log.TLog;

import org.json.JSONObject;

public class WeatherData {
    private JSONObject data;

    public WeatherData(JSONObject data) {
        this.data = data;
    }

    public String getOrderId() {
        return getDataString("orderId");
    }

    public String getAnimationUrl() {
        return getDataString("animationUrl");
    }

    public String getParticleUrl() {
        return getDataString("particleUrl");
    }

    public String getDesc() {
        return getDataString("desc");
    }

    /**
     * JSONObject.getString throws when the key is missing and converts non-string values to text,
     * so a numeric orderId is returned as a string.
     */
    private String getDataString(String key) {
        if (data != null) {
            try {
                return data.getString(key);
            } catch (Exception e) {
                TLog.loge("UnicornMap", "Weather", "getDataString: " + e.getMessage());
            }
        }
        return null;
    }

}
