/*
 * Holds a fingerprint configuration: enabled and update flags, a version number and a
 * gzip-compressed data string. It can be filled from, and turned back into, a fastjson JSONObject.
 * The data string is decompressed with GzipUtils and parsed either as one FingerprintModel2 or as
 * a list of them. Empty data, or any decompression or parse failure, yields null instead of an
 * exception, and failures are logged.
 */
package me.ele.hb.fingerprint;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;
import com.taobao.tao.log.TLog;

import java.io.Serializable;
import java.util.List;

import me.ele.hb.location.model2.FingerprintModel2;
import me.ele.hb.location.model2.JsonModel;
import me.ele.hb.a.util.GzipUtils;

public class FingerprintConfig implements Serializable, JsonModel {

    /** 是否启用指纹 */
    @JSONField(name = "enabled")
    boolean enabled;

    @JSONField(name = "update")
    boolean update;

    /** 数据版本号 */
    @JSONField(name = "version")
    int version;

    /** gzip压缩后的数据 */
    @JSONField(name = "data")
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

    /**
     * Returns null when data is null or empty, or when decompression or parsing throws. A throw is
     * logged before null is returned.
     */
    public FingerprintModel2 parserFingerprint() {
        try {
            return TextUtils.isEmpty(data) ? null : JSON
                .parseObject(GzipUtils.decompress(data), FingerprintModel2.class);
        } catch (Throwable error) {
            TLog.loge("HBASLCLocation", "CWIFIProfile", "parserFingerprint", error);
        }
        return null;
    }

    public List<FingerprintModel2> parserFingerprintList() {
        try {
            return TextUtils.isEmpty(data) ? null : JSON
                    .parseArray(GzipUtils.decompress(data), FingerprintModel2.class);
        } catch (Throwable error) {
            TLog.loge("HBASLCLocation", "CWIFIProfile", "parserFingerprintList", error);
        }
        return null;
    }

    /**
     * Same as the no-argument list parser, but sets the given type on each parsed model before
     * returning. A null or empty list passes through unchanged.
     */
    public List<FingerprintModel2> parserFingerprintList(@NonNull String type) {
        try {
            List<FingerprintModel2> models = TextUtils
                .isEmpty(data) ? null : JSON
                .parseArray(GzipUtils.decompress(data), FingerprintModel2.class);
            if (models != null && !models.isEmpty()) {
                for (FingerprintModel2 obj : models) {
                    obj.setType(type);
                }

            }
            return models;
        } catch (Throwable error) {
            TLog.loge("HBASLCLocation", "CWIFIProfile", "parserFingerprintList", error);
        }
        return null;
    }

    @Override
    public JSONObject parseJSONObject() {
        // Serialization uses the @JSONField names, so the keys produced match the ones parseJson
        // reads.
        return (JSONObject) JSONObject.toJSON(this);
    }

    @Override
    public FingerprintConfig parseJson(JSONObject json) {
        if (json != null) {
            try {
                // A missing key gives false, 0 or null here. If a conversion throws partway, the
                // fields already assigned keep their new values and the rest keep their old ones.
                this.enabled = json.getBooleanValue("enabled");
                this.update = json.getBooleanValue("update");
                this.version = json.getIntValue("version");
                this.data = json.getString("data");
            } catch (Throwable error) {
                // nothing to do
            }
        }
        return this;
    }
}
