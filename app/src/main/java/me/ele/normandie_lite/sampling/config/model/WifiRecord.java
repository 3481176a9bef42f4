/*
 * Serializable Wi-Fi entry with ssid, bssid, rssi, age and type fields, each mapped by Gson to a
 * key of the same name. It has plain getters and setters and no validation.
 */
package me.ele.normandie_lite.sampling.config.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class WifiRecord implements Serializable {

    @SerializedName("ssid")
    private String ssid;
    @SerializedName("bssid")
    private String bssid;
    /**
     * rssi is an int and age a long, and no units are enforced here.
     */
    @SerializedName("rssi")
    private int rssi;
    @SerializedName("age")
    private long age;
    @SerializedName("type")
    private int type;

    /**
     * ssid and bssid are both Strings, so swapping them at a call site still compiles; keep the
     * argument order.
     */
    public WifiRecord(String ssid, String bssid, int rssi, long age, int type) {
        this.ssid = ssid;
        this.bssid = bssid;
        this.rssi = rssi;
        this.age = age;
        this.type = type;
    }

    public String getSsid() {
        return ssid;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public String getBssid() {
        return bssid;
    }

    public void setBssid(String bssid) {
        this.bssid = bssid;
    }

    public int getRssi() {
        return rssi;
    }

    public void setRssi(int rssi) {
        this.rssi = rssi;
    }

    public long getAge() {
        return age;
    }

    public void setAge(long age) {
        this.age = age;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
