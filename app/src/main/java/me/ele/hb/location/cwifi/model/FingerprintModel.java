/*
 * A Parcelable, JSON-mappable record that pairs a fingerprint string with a point of interest (id,
 * name, lng/lat, geohash, address id) and four tuning numbers. It can be filled four ways: the
 * no-argument constructor plus setters, fastjson reflection in parserFingerprintList, the in-place
 * parseJson, or the Parcel constructor through CREATOR. It can be written out three ways:
 * writeToParcel, parseJSONObject and toString, which reuses parseJSONObject. The Parcel reader and
 * writer must use the same field order, and the JSON writer uses the same keys that parseJson
 * reads. Every public method first checks AndroidInstantRuntime for a handler registered under its
 * own string key and, when one exists, returns whatever $ipChange.ipc$dispatch gives instead of
 * running its body.
 */
package me.ele.hb.location.cwifi.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.gson.annotations.SerializedName;
import com.taobao.tao.log.TLog;

import java.util.List;

import me.ele.hb.location.model.IJson;
import me.ele.hb.location.util.CollectionUtils2;
import me.ele.hb.location.util.LocationUtils2;

@Keep
public class FingerprintModel implements Parcelable, IJson {

    /**
     * Shared by every method of the outer class for the dispatch check at its top; the Creator
     * holds its own separate field of the same name.
     */
    private static transient IpChange $ipChange;

    /**
     * Parcelable factory that Android looks up by the exact name CREATOR, so renaming or making it
     * non-static breaks unparcelling.
     */
    public static final Creator<FingerprintModel> CREATOR = new Creator<FingerprintModel>() {
        private static transient IpChange $ipChange;

        @Override
        public FingerprintModel createFromParcel(Parcel parcel) {
            if (AndroidInstantRuntime.support($ipChange, "84399")) {
                return (FingerprintModel) $ipChange.ipc$dispatch("84399", new Object[]{this, parcel});
            }
            // Delegates to the protected constructor, which consumes the Parcel in writeToParcel's
            // order.
            return new FingerprintModel(parcel);
        }

        @Override
        public FingerprintModel[] newArray(int i) {
            if (AndroidInstantRuntime.support($ipChange, "84418")) {
                return (FingerprintModel[]) $ipChange.ipc$dispatch("84418", new Object[]{this, Integer.valueOf(i)});
            }
            // The array holds only nulls; the framework fills each slot afterwards.
            return new FingerprintModel[i];
        }
    };

    /**
     * Starts as an empty string rather than null, so a model built with the no-argument
     * constructor has a non-null fingerprint until something assigns one.
     */
    @JSONField(name = "fingerprint")
    @SerializedName("fingerprint")
    @NonNull
    String fingerprint = "";

    /**
     * All four tuning doubles start at -1.0. fastjson leaves them at -1.0 when a key is absent in
     * parserFingerprintList, but parseJson sets them to 0 for a missing key, so the two parsing
     * paths give different values for the same input.
     */
    @JSONField(name = "accuracyRate")
    @SerializedName("accuracyRate")
    double accuracyRate = -1.0d;

    @JSONField(name = "amapCorrectionThreshold")
    @SerializedName("amapCorrectionThreshold")

    double amapCorrectionThreshold = -1.0d;
    @JSONField(name = "cwifiCorrectionThreshold")
    @SerializedName("cwifiCorrectionThreshold")
    double cwifiCorrectionThreshold = -1.0d;

    @JSONField(name = "correctionDistance")
    @SerializedName("correctionDistance")
    double correctionDistance = -1.0d;


    /**
     * The JSON key is "poiId" while the field is poiID; parseJson and parseJSONObject both use the
     * "poiId" key, so the Java name can change without touching the wire format.
     */
    @JSONField(name = "poiId")
    @SerializedName("poiId")
    String poiID;

    @JSONField(name = "poiName")
    @SerializedName("poiName")
    String poiName;

    @JSONField(name = "lng")
    @SerializedName("lng")
    double lng;

    @JSONField(name = "lat")
    @SerializedName("lat")
    double lat;

    @JSONField(name = "geohash")
    @SerializedName("geohash")
    String geohash;

    @JSONField(name = "addressId")
    @SerializedName("addressId")
    String addressId;

    //类型，解析列表时由调用方传入
    @JSONField(name = "type")
    @SerializedName("type")
    String type;


    /**
     * Reads the fields in the exact order writeToParcel writes them, which is not declaration
     * order; for example, type is read before correctionDistance. Any field added here must be
     * added at the same position in writeToParcel, or every later value shifts.
     */
    protected FingerprintModel(Parcel parcel) {
        this.fingerprint = parcel.readString();
        this.poiID = parcel.readString();
        this.poiName = parcel.readString();
        this.lng = parcel.readDouble();
        this.lat = parcel.readDouble();
        this.geohash = parcel.readString();
        this.addressId = parcel.readString();
        this.accuracyRate = parcel.readDouble();
        this.amapCorrectionThreshold = parcel.readDouble();
        this.cwifiCorrectionThreshold = parcel.readDouble();
        this.type = parcel.readString();
        this.correctionDistance = parcel.readDouble();
    }

    /**
     * The getters and setters below only read or assign one field each after the dispatch check;
     * setFingerprint stores its argument as passed.
     */
    @NonNull
    public String getFingerprint() {
        if (AndroidInstantRuntime.support($ipChange, "84648")) {
            return (String) $ipChange.ipc$dispatch("84648", new Object[]{this});
        }
        return this.fingerprint;
    }

    public void setFingerprint(@NonNull String fingerprint) {
        if (AndroidInstantRuntime.support($ipChange, "84893")) {
            $ipChange.ipc$dispatch("84893", new Object[]{this, fingerprint});
            return;
        }
        this.fingerprint = fingerprint;
    }

    public String getPoiID() {
        if (AndroidInstantRuntime.support($ipChange, "84705")) {
            return (String) $ipChange.ipc$dispatch("84705", new Object[]{this});
        }
        return this.poiID;
    }

    public void setPoiID(String poiID) {
        if (AndroidInstantRuntime.support($ipChange, "84954")) {
            $ipChange.ipc$dispatch("84954", new Object[]{this, poiID});
            return;
        }
        this.poiID = poiID;
    }

    public String getPoiName() {
        if (AndroidInstantRuntime.support($ipChange, "84719")) {
            return (String) $ipChange.ipc$dispatch("84719", new Object[]{this});
        }
        return this.poiName;
    }

    public void setPoiName(String poiName) {
        if (AndroidInstantRuntime.support($ipChange, "84968")) {
            $ipChange.ipc$dispatch("84968", new Object[]{this, poiName});
            return;
        }
        this.poiName = poiName;
    }

    public double getLng() {
        if (AndroidInstantRuntime.support($ipChange, "84696")) {
            return ((Double) $ipChange.ipc$dispatch("84696", new Object[]{this})).doubleValue();
        }
        return this.lng;
    }

    public void setLng(double lng) {
        if (AndroidInstantRuntime.support($ipChange, "84937")) {
            $ipChange.ipc$dispatch("84937", new Object[]{this, Double.valueOf(lng)});
            return;
        }
        this.lng = lng;
    }

    public double getLat() {
        if (AndroidInstantRuntime.support($ipChange, "84672")) {
            return ((Double) $ipChange.ipc$dispatch("84672", new Object[]{this})).doubleValue();
        }
        return this.lat;
    }

    public void setLat(double lat) {
        if (AndroidInstantRuntime.support($ipChange, "84916")) {
            $ipChange.ipc$dispatch("84916", new Object[]{this, Double.valueOf(lat)});
            return;
        }
        this.lat = lat;
    }

    public String getGeohash() {
        if (AndroidInstantRuntime.support($ipChange, "84660")) {
            return (String) $ipChange.ipc$dispatch("84660", new Object[]{this});
        }
        return this.geohash;
    }

    public void setGeohash(String geohash) {
        if (AndroidInstantRuntime.support($ipChange, "84902")) {
            $ipChange.ipc$dispatch("84902", new Object[]{this, geohash});
            return;
        }
        this.geohash = geohash;
    }

    public String getAddressId() {
        if (AndroidInstantRuntime.support($ipChange, "84613")) {
            return (String) $ipChange.ipc$dispatch("84613", new Object[]{this});
        }
        return this.addressId;
    }

    public void setAddressId(String addressId) {
        if (AndroidInstantRuntime.support($ipChange, "84830")) {
            $ipChange.ipc$dispatch("84830", new Object[]{this, addressId});
            return;
        }
        this.addressId = addressId;
    }

    public double getAccuracyRate() {
        if (AndroidInstantRuntime.support($ipChange, "84603")) {
            return ((Double) $ipChange.ipc$dispatch("84603", new Object[]{this})).doubleValue();
        }
        return this.accuracyRate;
    }

    public void setAccuracyRate(double accuracyRate) {
        if (AndroidInstantRuntime.support($ipChange, "84810")) {
            $ipChange.ipc$dispatch("84810", new Object[]{this, Double.valueOf(accuracyRate)});
            return;
        }
        this.accuracyRate = accuracyRate;
    }

    public double getAmapCorrectionThreshold() {
        if (AndroidInstantRuntime.support($ipChange, "84621")) {
            return ((Double) $ipChange.ipc$dispatch("84621", new Object[]{this})).doubleValue();
        }
        return this.amapCorrectionThreshold;
    }

    public void setAmapCorrectionThreshold(double amapCorrectionThreshold) {
        if (AndroidInstantRuntime.support($ipChange, "84844")) {
            $ipChange.ipc$dispatch("84844", new Object[]{this, Double.valueOf(amapCorrectionThreshold)});
            return;
        }
        this.amapCorrectionThreshold = amapCorrectionThreshold;
    }

    public double getCwifiCorrectionThreshold() {
        if (AndroidInstantRuntime.support($ipChange, "84642")) {
            return ((Double) $ipChange.ipc$dispatch("84642", new Object[]{this})).doubleValue();
        }
        return this.cwifiCorrectionThreshold;
    }

    public void setCwifiCorrectionThreshold(double cwifiCorrectionThreshold) {
        if (AndroidInstantRuntime.support($ipChange, "84874")) {
            $ipChange.ipc$dispatch("84874", new Object[]{this, Double.valueOf(cwifiCorrectionThreshold)});
            return;
        }
        this.cwifiCorrectionThreshold = cwifiCorrectionThreshold;
    }

    public double getCorrectionDistance() {
        if (AndroidInstantRuntime.support($ipChange, "84633")) {
            return ((Double) $ipChange.ipc$dispatch("84633", new Object[]{this})).doubleValue();
        }
        return this.correctionDistance;
    }

    public void setCorrectionDistance(double correctionDistance) {
        if (AndroidInstantRuntime.support($ipChange, "84855")) {
            $ipChange.ipc$dispatch("84855", new Object[]{this, Double.valueOf(correctionDistance)});
            return;
        }
        this.correctionDistance = correctionDistance;
    }

    public String getType() {
        if (AndroidInstantRuntime.support($ipChange, "84739")) {
            return (String) $ipChange.ipc$dispatch("84739", new Object[]{this});
        }
        return this.type;
    }

    public void setType(String type) {
        if (AndroidInstantRuntime.support($ipChange, "84978")) {
            $ipChange.ipc$dispatch("84978", new Object[]{this, type});
            return;
        }
        this.type = type;
    }

    /**
     * Needed by fastjson in parserFingerprintList, which creates each element with this
     * constructor and then applies the keys that are present, so absent keys keep the field
     * initialisers.
     */
    public FingerprintModel() {
    }

    @Override
    public String toString() {
        if (AndroidInstantRuntime.support($ipChange, "84987")) {
            return (String) $ipChange.ipc$dispatch("84987", new Object[]{this});
        }
        // Prints the same JSON object that parseJSONObject builds, so the text carries the "poiId"
        // key spelling and all twelve values.
        return parseJSONObject().toString();
    }

    @Override
    public int describeContents() {
        if (AndroidInstantRuntime.support($ipChange, "84589")) {
            return ((Integer) $ipChange.ipc$dispatch("84589", new Object[]{this})).intValue();
        }
        // Zero means the Parcel carries no file descriptors, which holds because only strings and
        // doubles are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        if (AndroidInstantRuntime.support($ipChange, "85003")) {
            $ipChange.ipc$dispatch("85003", new Object[]{this, parcel, Integer.valueOf(i)});
            return;
        }
        // The write order here is the contract for the Parcel constructor: three strings, two
        // doubles, two strings, three doubles, one string, one double.
        parcel.writeString(this.fingerprint);
        parcel.writeString(this.poiID);
        parcel.writeString(this.poiName);
        parcel.writeDouble(this.lng);
        parcel.writeDouble(this.lat);
        parcel.writeString(this.geohash);
        parcel.writeString(this.addressId);
        parcel.writeDouble(this.accuracyRate);
        parcel.writeDouble(this.amapCorrectionThreshold);
        parcel.writeDouble(this.cwifiCorrectionThreshold);
        parcel.writeString(this.type);
        parcel.writeDouble(this.correctionDistance);
    }

    /**
     * Takes a compressed payload, expands it with LocationUtils2.decompress, parses it as a JSON
     * array, and stamps every element with the caller's type. For example, type "a" and a payload
     * holding two objects give two models whose getType() is "a", even if the objects carried
     * their own "type" key.
     */
    public static List<FingerprintModel> parserFingerprintList(@NonNull String type, String data) {
        if (AndroidInstantRuntime.support($ipChange, "84787")) {
            return (List) $ipChange.ipc$dispatch("84787", new Object[]{type, data});
        }
        try {
            List<FingerprintModel> fingerprints = null;
            // A null or empty data string skips parsing and yields null, not an empty list, so
            // callers must check for null.
            if (!TextUtils.isEmpty(data)) {
                fingerprints = JSON.parseArray(LocationUtils2.decompress(data), FingerprintModel.class);
                // parseArray can return an empty or null list; both skip the loop and are returned
                // as they are.
                if (!CollectionUtils2.isEmpty(fingerprints)) {
                    for (FingerprintModel fingerprintModel : fingerprints) {
                        fingerprintModel.setType(type);
                    }
                }
            }
            return fingerprints;
        } catch (Throwable e) {
            // Any failure, whether in decompressing or in parsing, is logged and turned into null,
            // so an error looks the same to callers as empty input.
            TLog.loge("HBLocation", "FingerprintModel", "parserFingerprintList", e);
            return null;
        }
    }

    @Override
    public JSONObject parseJSONObject() {
        if (AndroidInstantRuntime.support($ipChange, "84755")) {
            return (JSONObject) $ipChange.ipc$dispatch("84755", new Object[]{this});
        }
        // Keys mirror the @JSONField names, so the result can be passed back into parseJson to
        // rebuild an equal model.
        JSONObject json = new JSONObject();
        json.put("fingerprint", this.fingerprint);
        json.put("poiId", this.poiID);
        json.put("poiName", this.poiName);
        // The primitives are boxed explicitly because JSONObject stores Object values.
        json.put("lng", Double.valueOf(this.lng));
        json.put("lat", Double.valueOf(this.lat));
        json.put("geohash", this.geohash);
        json.put("addressId", this.addressId);
        json.put("accuracyRate", Double.valueOf(this.accuracyRate));
        json.put("amapCorrectionThreshold", Double.valueOf(this.amapCorrectionThreshold));
        json.put("cwifiCorrectionThreshold", Double.valueOf(this.cwifiCorrectionThreshold));
        json.put("type", this.type);
        json.put("correctionDistance", Double.valueOf(this.correctionDistance));
        return json;
    }

    @Override
    public FingerprintModel parseJson(JSONObject jsonObject) {
        if (AndroidInstantRuntime.support($ipChange, "84768")) {
            return (FingerprintModel) $ipChange.ipc$dispatch("84768", new Object[]{this, jsonObject});
        }
        // A null argument leaves every field unchanged, including the -1.0 defaults, and still
        // returns this.
        if (jsonObject != null) {
            try {
                // getString yields null for a missing key, so fingerprint can end up null here
                // despite its @NonNull annotation.
                this.fingerprint = jsonObject.getString("fingerprint");
                this.poiID = jsonObject.getString("poiId");
                this.poiName = jsonObject.getString("poiName");
                // getDoubleValue yields 0 for a missing or null key, so an object without "lat"
                // and "lng" leaves the model at 0,0.
                this.lng = jsonObject.getDoubleValue("lng");
                this.lat = jsonObject.getDoubleValue("lat");
                this.geohash = jsonObject.getString("geohash");
                this.addressId = jsonObject.getString("addressId");
                this.accuracyRate = jsonObject.getDoubleValue("accuracyRate");
                this.amapCorrectionThreshold = jsonObject.getDoubleValue("amapCorrectionThreshold");
                this.cwifiCorrectionThreshold = jsonObject.getDoubleValue("cwifiCorrectionThreshold");
                // Unlike parserFingerprintList, this path takes type from the JSON itself rather
                // than from a caller argument.
                this.type = jsonObject.getString("type");
                this.correctionDistance = jsonObject.getDoubleValue("correctionDistance");
            } catch (Throwable e) {
                TLog.loge("HBLocation", "CWIFIProfile", "parseJson", e);
            }
        }
        // The same instance is returned in every branch, including a null argument or a caught
        // exception.
        return this;
    }
}
