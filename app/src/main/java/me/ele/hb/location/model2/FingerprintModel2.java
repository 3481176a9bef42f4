/*
 * Describes one collected fingerprint with its point of interest, coordinates, geohash and
 * correction values. It maps to and from a fastjson JSONObject by hand, using keys that match its
 * @JSONField names. parserFingerprintList turns a compressed string into a list: it passes the
 * string through GzipUtils.decompress, binds the result with JSON.parseArray to this class, then
 * stamps each element with the given type. toString returns the JSON form built by
 * parseJSONObject.
 */
package me.ele.hb.location.model2;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;
import com.taobao.tao.log.TLog;

import java.io.Serializable;
import java.util.List;

import me.ele.hb.a.util.GzipUtils;

/**
 * 采集到的指纹数据模型
 */

public class FingerprintModel2 implements Serializable, JsonModel {

    /**
     * Defaults to an empty string.
     */
    @JSONField(name = "fingerprint")
    @NonNull
    private String fingerprint = "";

    /**
     * The field is spelled poiID, but both the annotation and the hand-written methods use the key
     * "poiId".
     */
    @JSONField(name = "poiId")
    private String poiID;

    @JSONField(name = "poiName")
    private String poiName;

    @JSONField(name = "lng")
    private double lng;

    @JSONField(name = "lat")
    private double lat;

    @JSONField(name = "geohash")
    private String geohash;


    @JSONField(name = "addressId")
    private String addressId;

    /**
     * The initial value of -1 is written out unchanged by parseJSONObject. parseJson replaces it
     * with 0 when the key is absent, because getDoubleValue returns 0 for a missing key.
     */
    @JSONField(name = "accuracyRate")
    private double accuracyRate = -1;


    /**
     * These two thresholds and correctionDistance also start at -1 and get the same treatment in
     * parseJson.
     */
    @JSONField(name = "amapCorrectionThreshold")
    private double amapCorrectionThreshold = -1;

    @JSONField(name = "cwifiCorrectionThreshold")
    private double cwifiCorrectionThreshold = -1;

    @JSONField(name = "correctionDistance")
    private double correctionDistance = -1;

    public double getAccuracyRate() {
        return accuracyRate;
    }

    public void setAccuracyRate(double accuracyRate) {
        this.accuracyRate = accuracyRate;
    }

    public String getAddressId() {
        return addressId;
    }

    public void setAddressId(String addressId) {
        this.addressId = addressId;
    }

    public String getGeohash() {
        return geohash;
    }

    public void setGeohash(String geohash) {
        this.geohash = geohash;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    @NonNull
    public String getFingerprint() {
        return fingerprint;
    }

    public void setFingerprint(@NonNull String fingerprint) {
        this.fingerprint = fingerprint;
    }

    public String getPoiID() {
        return poiID;
    }

    public void setPoiID(String poiID) {
        this.poiID = poiID;
    }

    public String getPoiName() {
        return poiName;
    }

    public void setPoiName(String poiName) {
        this.poiName = poiName;
    }

    public double getCwifiCorrectionThreshold() {
        return cwifiCorrectionThreshold;
    }

    public void setCwifiCorrectionThreshold(double cwifiCorrectionThreshold) {
        this.cwifiCorrectionThreshold = cwifiCorrectionThreshold;
    }

    public double getAmapCorrectionThreshold() {
        return amapCorrectionThreshold;
    }

    public void setAmapCorrectionThreshold(double amapCorrectionThreshold) {
        this.amapCorrectionThreshold = amapCorrectionThreshold;
    }

    public double getCorrectionDistance() {
        return correctionDistance;
    }

    public void setCorrectionDistance(double correctionDistance) {
        this.correctionDistance = correctionDistance;
    }

    /**
     * parserFingerprintList overwrites this for every element it returns, whatever the decoded
     * data held.
     */
    @JSONField(name = "type")
    private String type;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public String toString() {
        // A new JSONObject is built on every call, so the string always reflects the current field
        // values.
        return parseJSONObject().toString();
    }

    /**
     * Returns null in two cases: when fingerprintList is null or empty, and when decompressing,
     * parsing or stamping throws (the error is logged first). An empty JSON array comes back as an
     * empty list, not null.
     */
    public static List<FingerprintModel2> parserFingerprintList(@NonNull String type, String fingerprintList) {
        List<FingerprintModel2> fingerprintModelList = null;
        try {
            if (!TextUtils.isEmpty(fingerprintList)) {
                fingerprintModelList = JSON.parseArray(GzipUtils.decompress(fingerprintList), FingerprintModel2.class);
            }
            if (fingerprintModelList != null && !fingerprintModelList.isEmpty()) {
                for (FingerprintModel2 fingerprintModel : fingerprintModelList) {
                    // A null element in the parsed array would throw here, and the whole call
                    // would then return null.
                    fingerprintModel.setType(type);
                }
            }
            return fingerprintModelList;
        } catch (Throwable e) {
            TLog.loge("HBASLCLocation", "FingerprintModel", "parserFingerprintList", e);
        }
        return null;
    }

    @Override
    public JSONObject parseJSONObject() {
        JSONObject object = new JSONObject();
        // All twelve keys are always put, including null strings and -1 defaults.
        object.put("fingerprint", fingerprint);
        object.put("poiId", poiID);
        object.put("poiName", poiName);
        object.put("lng", lng);
        object.put("lat", lat);
        object.put("geohash", geohash);
        object.put("addressId", addressId);
        object.put("accuracyRate", accuracyRate);
        object.put("amapCorrectionThreshold", amapCorrectionThreshold);
        object.put("cwifiCorrectionThreshold", cwifiCorrectionThreshold);
        object.put("type", type);
        object.put("correctionDistance", correctionDistance);
        return object;
    }

    @Override
    public FingerprintModel2 parseJson(JSONObject object) {
        // A null input leaves every field as it was.
        if (object == null) {
            return this;
        }
        try {
            // A missing string key assigns null, even to fingerprint. A missing number key assigns
            // 0.
            fingerprint = object.getString("fingerprint");
            poiID = object.getString("poiId");
            poiName = object.getString("poiName");
            lng = object.getDoubleValue("lng");
            lat = object.getDoubleValue("lat");
            geohash = object.getString("geohash");
            addressId = object.getString("addressId");
            accuracyRate = object.getDoubleValue("accuracyRate");
            amapCorrectionThreshold = object.getDoubleValue("amapCorrectionThreshold");
            cwifiCorrectionThreshold = object.getDoubleValue("cwifiCorrectionThreshold");
            type = object.getString("type");
            correctionDistance = object.getDoubleValue("correctionDistance");
        } catch (Throwable e) {
            // A failure is logged, fields assigned before it keep their new values, and this is
            // still returned.
            TLog.loge("HBASLCLocation", "CWIFIProfile", "parseJson", e);
        }
        return this;
    }

}
