/*
 * Serializable scene model that Gson maps to the sceneId, longitude, latitude, customProperty and
 * samplingTime keys; the scene sampler registers one of these.
 */
package me.ele.normandie_lite.sampling.config.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.HashMap;

/**
 * Model
 */
public class SceneItem implements Serializable {
    @SerializedName("sceneId")
    private String sceneId;
    /**
     * A boxed Double, so a coordinate may be null; the sampler's placeholder uses NaN instead.
     */
    @SerializedName("longitude")
    private Double longitude;
    @SerializedName("latitude")
    private Double latitude;
    /**
     * Free-form extra properties that may be null, as in the sampler's placeholder. Its values
     * must themselves be Serializable, or Java serialization of this object throws
     * NotSerializableException.
     */
    @SerializedName("customProperty")
    private HashMap<String, Object> customProperty;
    @SerializedName("samplingTime")
    private long samplingTime;

    /**
     * Values are stored as passed, with no checks; the placeholder passes "-1", NaN, NaN and null.
     */
    public SceneItem(String sceneId, Double longitude, Double latitude, HashMap<String, Object> customProperty, long samplingTime) {
        this.sceneId = sceneId;
        this.longitude = longitude;
        this.latitude = latitude;
        this.customProperty = customProperty;
        this.samplingTime = samplingTime;
    }

    public String getSceneId() {
        return sceneId;
    }

    public void setSceneId(String sceneId) {
        this.sceneId = sceneId;
    }

    public Double getLongitude() {
        return longitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public Double getLatitude() {
        return latitude;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public HashMap<String, Object> getCustomProperty() {
        return customProperty;
    }

    public void setCustomProperty(HashMap<String, Object> customProperty) {
        this.customProperty = customProperty;
    }

    public long getSamplingTime() {
        return samplingTime;
    }

    public void setSamplingTime(long samplingTime) {
        this.samplingTime = samplingTime;
    }

    /**
     * Debug text only; printing customProperty calls toString on each of its values.
     */
    @Override
    public String toString() {
        return "SceneItem{" +
                "sceneId='" + sceneId + '\'' +
                ", longitude=" + longitude +
                ", latitude=" + latitude +
                ", customProperty=" + customProperty +
                ", samplingTime=" + samplingTime +
                '}';
    }
}
