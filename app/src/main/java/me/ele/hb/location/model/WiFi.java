/*
 * Holds one Wi-Fi record: bssid, ssid, signal level and two timestamps. It converts to and from
 * fastjson JSONObject form, and its Gson @SerializedName keys use the same names. Equality and
 * hashing use bssid, ssid, level and timestamp but ignore currentTimestamp, so records differing
 * only there collapse into one entry in a hash set. parseJson overwrites this instance in place
 * and returns it.
 */
package me.ele.hb.location.model;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Arrays;

@Keep
public class WiFi implements Serializable, IJson {

    @SerializedName("bssid")
    String bssid;//mac地址
    @SerializedName("ssid")
    String ssid;//wifi名称
    @SerializedName("level")
    int level;//强度
    @SerializedName("timestamp")
    long timestamp;
    @SerializedName("currentTimestamp")
    long currentTimestamp;
    /**
     * Static, so it is not part of the Serializable form.
     */
    private static transient IpChange $ipChange;

    /**
     * The only constructor; every field must be given here.
     */
    public WiFi(String bssid, String ssid, int level, long timestamp, long currentTimestamp) {
        this.bssid = bssid;
        this.ssid = ssid;
        this.level = level;
        this.timestamp = timestamp;
        this.currentTimestamp = currentTimestamp;
    }

    public String getBssid() {
        IpChange ipChange = $ipChange;
        // When $ipChange reports support for this key, its result is returned and the body is
        // skipped; the same guard opens the methods below.
        if (AndroidInstantRuntime.support(ipChange, "84263")) {
            return (String) ipChange.ipc$dispatch("84263", new Object[]{this});
        }
        return bssid;
    }

    public void setBssid(String bssid) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "84344")) {

            ipChange.ipc$dispatch("84344", new Object[]{this, bssid});
            return;
        }
        this.bssid = bssid;
    }

    public String getSsid() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "84284")) {
            return (String) ipChange.ipc$dispatch("84284", new Object[]{this});
        }
        return ssid;
    }

    public void setSsid(String ssid) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "84383")) {

            ipChange.ipc$dispatch("84383", new Object[]{this, ssid});
            return;
        }
        this.ssid = ssid;
    }

    public int getLevel() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "84278")) {
            return ((Number) ipChange.ipc$dispatch("84278", new Object[]{this})).intValue();
        }
        return level;
    }

    public void setLevel(int level) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "84364")) {

            ipChange.ipc$dispatch("84364", new Object[]{this, Integer.valueOf(level)});
            return;
        }
        this.level = level;
    }

    public long getTimestamp() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "84291")) {
            return ((Number) ipChange.ipc$dispatch("84291", new Object[]{this})).longValue();
        }
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "84395")) {

            ipChange.ipc$dispatch("84395", new Object[]{this, Long.valueOf(timestamp)});
            return;
        }
        this.timestamp = timestamp;
    }

    public long getCurrentTimestamp() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "84268")) {
            return ((Number) ipChange.ipc$dispatch("84268", new Object[]{this})).longValue();
        }
        return currentTimestamp;
    }

    public void setCurrentTimestamp(long currentTimestamp) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "84352")) {

            ipChange.ipc$dispatch("84352", new Object[]{this, Long.valueOf(currentTimestamp)});
            return;
        }
        this.currentTimestamp = currentTimestamp;
    }

    @Override
    public boolean equals(Object o) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "84255")) {
            return ((Boolean) ipChange.ipc$dispatch("84255", new Object[]{this, o})).booleanValue();
        }
        if (this == o) {
            return true;
        }
        // The exact-class check means an instance of a subclass never equals a plain WiFi.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        WiFi other = (WiFi) o;
        // TextUtils.equals treats two nulls as equal. currentTimestamp is left out, matching
        // hashCode.
        return level == other.level
            && timestamp == other.timestamp
            && TextUtils.equals(bssid, other.bssid)
            && TextUtils.equals(ssid, other.ssid);
    }

    @Override
    public int hashCode() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "84299")) {
            return ((Number) ipChange.ipc$dispatch("84299", new Object[]{this})).intValue();
        }
        // Uses the same four fields as equals, so equal records hash alike; level and timestamp
        // are boxed into the array.
        return Arrays.hashCode(new Object[]{bssid, ssid, level, timestamp});
    }

    @Override
    public String toString() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "84416")) {
            return (String) ipChange.ipc$dispatch("84416", new Object[]{this});
        }
        // Delegates to parseJSONObject, so the text always matches the JSON form.
        return parseJSONObject().toJSONString();
    }

    @Override
    public JSONObject parseJSONObject() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "84315")) {
            return (JSONObject) ipChange.ipc$dispatch("84315", new Object[]{this});
        }
        JSONObject wifi = new JSONObject();
        wifi.put("bssid", bssid);
        wifi.put("ssid", ssid);
        wifi.put("level", level);
        wifi.put("timestamp", timestamp);
        wifi.put("currentTimestamp", currentTimestamp);
        return wifi;
    }

    @Override
    public IJson parseJson(JSONObject json) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "84330")) {
            return (IJson) ipChange.ipc$dispatch("84330", new Object[]{this, json});
        }
        // A null json leaves every field unchanged.
        if (json == null) {
            return this;
        }
        // Fields are read in order and any exception is swallowed. A failure partway therefore
        // keeps the earlier new values and the later old ones. For example, a non-numeric "level"
        // leaves bssid and ssid updated but level and both timestamps as before. Missing keys give
        // null for the strings and 0 for the numbers.
        try {
            bssid = json.getString("bssid");
            ssid = json.getString("ssid");
            level = json.getIntValue("level");
            timestamp = json.getLongValue("timestamp");
            currentTimestamp = json.getLongValue("currentTimestamp");
        } catch (Throwable th) {
        }

        return this;
    }
}
