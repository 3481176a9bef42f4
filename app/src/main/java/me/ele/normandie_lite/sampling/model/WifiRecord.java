/*
 * Serializable holder for one wifi scan result with SSID, BSSID, signal level, age and connection
 * type, which Gson writes under the keys ssid, bssid, rssi, age and type.
 */
package me.ele.normandie_lite.sampling.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Wifi scan result
 */
public class WifiRecord implements Serializable {
    @SerializedName("ssid")
    private String ssid;

    @SerializedName("bssid")
    private String bssid;

    @SerializedName("rssi")
    private int rssi;

    //寿命
    @SerializedName("age")
    private long age;

    //类型（是否连接时的wifi）
    @SerializedName("type")
    private int type;


    /**
     * Takes all five values at once and checks none of them; the setters can still change each
     * field afterwards.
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
