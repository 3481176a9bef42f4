/*
 * Holds a CWiFi profile as delivered: enabled and update flags, a version and a compressed data
 * string. It maps to and from JSON under the same key names, both through the fastjson and Gson
 * annotations and through parseJSONObject and parseJson. The parser methods decompress data with
 * LocationUtils2 and parse it with fastjson into one FingerprintModel or a list. Each parser
 * returns null for empty data or when any Throwable is thrown, logging the error.
 */
package me.ele.hb.location.cwifi.model;

import android.text.TextUtils;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;
import com.google.gson.annotations.SerializedName;
import com.taobao.tao.log.TLog;

import java.io.Serializable;
import java.util.List;

import me.ele.hb.location.util.CollectionUtils2;
import me.ele.hb.location.util.LocationUtils2;
import me.ele.hb.location.model.IJson;

@Keep
public class CWIFIProfile implements Serializable, IJson {

    @JSONField(name = "enabled")
    @SerializedName("enabled")
    boolean enabled;

    @JSONField(name = "update")
    @SerializedName("update")
    boolean update;

    @JSONField(name = "version")
    @SerializedName("version")
    int version;

    /**
     * Compressed payload; it is decompressed on every parser call rather than cached.
     */
    @JSONField(name = "data")
    @SerializedName("data")
    String data;

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isUpdate() {
        return update;
    }

    public void setUpdate(boolean update) {
        this.update = update;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }


    public FingerprintModel parserFingerprint() {
        try {
            if (!TextUtils.isEmpty(data)) {
                return JSON.parseObject(LocationUtils2.decompress(data), FingerprintModel.class);
            }
        } catch (Throwable e) {
            TLog.loge("HBLocation", "CWIFIProfile", "parserFingerprint", e);
        }
        return null;
    }



    /**
     * Same pipeline as parserFingerprint, but it expects a JSON array.
     */
    public List<FingerprintModel> parserFingerprintList() {
        try {
            if (!TextUtils.isEmpty(data)) {
                return JSON.parseArray(LocationUtils2.decompress(data), FingerprintModel.class);
            }
        } catch (Throwable e) {
            TLog.loge("HBLocation", "CWIFIProfile", "parserFingerprintList", e);
        }
        return null;
    }

    /**
     * Stamps every parsed model with the given type; an empty list is returned without changes.
     */
    public List<FingerprintModel> parserFingerprintList(@NonNull String type) {
        try {
            if (!TextUtils.isEmpty(data)) {
                List<FingerprintModel> list = JSON.parseArray(LocationUtils2.decompress(data), FingerprintModel.class);
                if (!CollectionUtils2.isEmpty(list)) {
                    for (FingerprintModel model : list) {
                        model.setType(type);
                    }
                }
                return list;
            }
        } catch (Throwable e) {
            TLog.loge("HBLocation", "CWIFIProfile", "parserFingerprintList", e);
        }
        return null;
    }

    

    @Override
    public JSONObject parseJSONObject() {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("enabled", enabled);
        jsonObject.put("update", update);
        jsonObject.put("version", version);
        jsonObject.put("data", data);
        return jsonObject;
    }

    @Override
    public CWIFIProfile parseJson(JSONObject json) {
        // A null json leaves all fields unchanged and still returns this, so chained calls keep
        // working.
        if (json == null) {
            return this;
        }
        // fastjson's value getters turn missing keys into false or 0. If an exception is thrown
        // midway, the fields already assigned keep their new values and the error is silently
        // dropped.
        try {
            enabled = json.getBooleanValue("enabled");
            update = json.getBooleanValue("update");
            version = json.getIntValue("version");
            data = json.getString("data");
        } catch (Throwable e) {
        }
        return this;
    }
}
