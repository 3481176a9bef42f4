/*
 * Serializable record of one detected beacon signal, with Gson field names for serialization and
 * fastjson conversion through IJson. The uuid is stored upper-cased, and equality covers all five
 * fields.
 */
package me.ele.hb.location.model;

import androidx.annotation.Keep;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

@Keep
public class Beacon implements Serializable, IJson {
    /**
     * rssi
     */
    @SerializedName("beaconRssi")
    private int rssi;

    /**
     * uuid
     */
    @SerializedName("beaconUuid")
    private String uuid;

    /**
     * major
     */
    @SerializedName("beaconMajor")
    private int major;

    /**
     * minor
     */
    @SerializedName("beaconMinor")
    private int minor;

    /**
     * 该beacon被检测的时间
     */
    @SerializedName("detectedAt")
    private long detectedAt;

    public Beacon() {
    }

    public Beacon(int rssi, String uuid, int major, int minor, long time) {
        this.rssi = rssi;
        // Upper-casing makes uuids compare case-insensitively; a null uuid throws
        // NullPointerException here and in setUuid.
        this.uuid = uuid.toUpperCase();
        this.major = major;
        this.minor = minor;
        this.detectedAt = time;
    }

    public void setRssi(int rssi) {
        this.rssi = rssi;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid.toUpperCase();
    }

    public void setMajor(int major) {
        this.major = major;
    }

    public void setMinor(int minor) {
        this.minor = minor;
    }

    public void setDetectedAt(long detectedAt) {
        this.detectedAt = detectedAt;
    }

    /**
     * Returns true while the beacon's age in milliseconds is at most expireTime. For example,
     * detectedAt 1000, now 6000 and expireTime 5000 give an age of 5000, which is not greater, so
     * the beacon is still valid.
     */
    public boolean validateTime(long expireTime) {
        if (System.currentTimeMillis() - detectedAt > expireTime) {
            return false;
        } else {
            return true;
        }
    }

    @Override
    public String toString() {
        return parseJSONObject().toJSONString();
    }

    @Override
    public JSONObject parseJSONObject() {
        // The keys written here are the plain field names, not the beacon-prefixed Gson names.
        JSONObject object = new JSONObject();
        object.put("rssi", rssi);
        object.put("uuid", uuid);
        object.put("major", major);
        object.put("minor", minor);
        object.put("detectedAt", detectedAt);
        return object;
    }

    @Override
    public IJson parseJson(JSONObject jsonObject) {
        if (jsonObject == null) {
            return this;
        }
        // Missing keys read as 0 for numbers and null for uuid. Any exception is swallowed, and
        // fields already assigned keep their new values. The uuid is not upper-cased on this path.
        try {
            this.rssi = jsonObject.getIntValue("beaconRssi");
            this.uuid = jsonObject.getString("uuid");
            this.major = jsonObject.getIntValue("major");
            this.minor = jsonObject.getIntValue("minor");
            this.detectedAt = jsonObject.getLongValue("detectedAt");
        } catch (Throwable t) {
        }
        return this;
    }

    @Override
    public boolean equals(Object o) {

        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        Beacon beacon = (Beacon) o;
        // Because rssi and detectedAt are compared, two sightings with the same uuid, major and
        // minor but a different time or strength are not equal.
        return rssi == beacon.rssi &&
                major == beacon.major &&
                minor == beacon.minor &&
                detectedAt == beacon.detectedAt &&
                java.util.Objects.equals(uuid, beacon.uuid);
    }

    @Override
    public int hashCode() {

        // Hashes the same five fields that equals compares, so the two stay consistent.
        return java.util.Objects.hash(rssi, uuid, major, minor, detectedAt);
    }
}
