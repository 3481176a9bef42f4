/*
 * Carries a small configuration record made of an int version, an enabled switch and a long time
 * of the last rule update, and converts it to and from a Parcel and a fastjson JSONObject; it also
 * implements Serializable. writeToParcel and the Parcel constructor share one field order, and
 * parseJSONObject and parseJson share the same three keys. Each method first asks the patch
 * runtime whether a patch covers its key and, if so, returns that result instead.
 */
package me.ele.hb.location.cwifi.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import me.ele.hb.location.model.IJson;

/**
 * CWIFI配置类
 */
@Keep
public class CWiFiConfig implements Parcelable, Serializable, IJson {

    private static transient IpChange $ipChange;

    @JSONField(name = "version")
    @SerializedName("version")
    int version;

    @JSONField(name = "enabled")
    @SerializedName("enabled")
    boolean enabled;

    //最近更新cwifi规则的时间
    @JSONField(name = "lastUpdateCWiFiRuleTime")
    @SerializedName("lastUpdateCWiFiRuleTime")
    long lastUpdateCWiFiRuleTime;

    public boolean isEnabled() {
        if (AndroidInstantRuntime.support($ipChange, "84498")) {
            return (Boolean) $ipChange.ipc$dispatch("84498", new Object[]{this});
        }
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        if (AndroidInstantRuntime.support($ipChange, "84545")) {
            $ipChange.ipc$dispatch("84545", new Object[]{this, Boolean.valueOf(enabled)});
            return;
        }
        this.enabled = enabled;
    }

    public int getVersion() {
        if (AndroidInstantRuntime.support($ipChange, "84485")) {
            return ((Integer) $ipChange.ipc$dispatch("84485", new Object[]{this})).intValue();
        }
        return version;
    }

    public void setVersion(int version) {
        if (AndroidInstantRuntime.support($ipChange, "84576")) {
            $ipChange.ipc$dispatch("84576", new Object[]{this, Integer.valueOf(version)});
            return;
        }
        this.version = version;
    }

    public long getLastUpdateCWiFiRuleTime() {
        if (AndroidInstantRuntime.support($ipChange, "84464")) {
            return ((Long) $ipChange.ipc$dispatch("84464", new Object[]{this})).longValue();
        }
        return lastUpdateCWiFiRuleTime;
    }

    public void setLastUpdateCWiFiRuleTime(long lastUpdateCWiFiRuleTime) {
        if (AndroidInstantRuntime.support($ipChange, "84561")) {
            $ipChange.ipc$dispatch("84561", new Object[]{this, Long.valueOf(lastUpdateCWiFiRuleTime)});
            return;
        }
        this.lastUpdateCWiFiRuleTime = lastUpdateCWiFiRuleTime;
    }

    @Override
    public int describeContents() {
        if (AndroidInstantRuntime.support($ipChange, "84449")) {
            return ((Integer) $ipChange.ipc$dispatch("84449", new Object[]{this})).intValue();
        }
        return 0;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (AndroidInstantRuntime.support($ipChange, "84590")) {
            $ipChange.ipc$dispatch("84590", new Object[]{this, dest, Integer.valueOf(flags)});
            return;
        }
        // Writes int, byte, long in that order; the Parcel constructor reads the same sequence, so
        // the two must change together.
        dest.writeInt(this.version);
        // The boolean goes out as byte 1 or 0, and the constructor turns any non-zero byte back
        // into true.
        dest.writeByte((byte) (this.enabled ? 1 : 0));
        dest.writeLong(this.lastUpdateCWiFiRuleTime);
    }

    @Override
    public JSONObject parseJSONObject() {
        if (AndroidInstantRuntime.support($ipChange, "84515")) {
            return (JSONObject) $ipChange.ipc$dispatch("84515", new Object[]{this});
        }
        JSONObject json = new JSONObject();
        // put boxes the primitives; the three keys are the ones parseJson reads, so the output
        // round-trips through it.
        json.put("version", version);
        json.put("enabled", enabled);
        json.put("lastUpdateCWiFiRuleTime", lastUpdateCWiFiRuleTime);
        return json;
    }

    @Override
    public IJson parseJson(JSONObject jsonObject) {
        if (AndroidInstantRuntime.support($ipChange, "84530")) {
            return (IJson) $ipChange.ipc$dispatch("84530", new Object[]{this, jsonObject});
        }
        // Null input returns this unchanged. The fastjson *Value getters turn a missing key into
        // 0, false or 0L instead of keeping the prior value, and a thrown exception is swallowed,
        // leaving fields set before the failure updated.
        if (jsonObject != null) {
            try {
                version = jsonObject.getIntValue("version");
                enabled = jsonObject.getBooleanValue("enabled");
                lastUpdateCWiFiRuleTime = jsonObject.getLongValue("lastUpdateCWiFiRuleTime");
            } catch (Throwable ignored) {

            }
        }
        return this;
    }

    /**
     * Parcel creator that delegates to the protected constructor and has its own patch hook.
     */
    public static final Creator<CWiFiConfig> CREATOR = new Creator<CWiFiConfig>() {
        private static transient IpChange $ipChange;

        @Override
        public CWiFiConfig createFromParcel(Parcel in) {
            if (AndroidInstantRuntime.support($ipChange, "84415")) {
                return (CWiFiConfig) $ipChange.ipc$dispatch("84415", new Object[]{this, in});
            }
            return new CWiFiConfig(in);
        }

        @Override
        public CWiFiConfig[] newArray(int size) {
            if (AndroidInstantRuntime.support($ipChange, "84426")) {
                return (CWiFiConfig[]) $ipChange.ipc$dispatch("84426", new Object[]{this, Integer.valueOf(size)});
            }
            return new CWiFiConfig[size];
        }
    };

    /**
     * Reads int, byte, long in the order writeToParcel wrote them; a byte other than 0 means
     * enabled.
     */
    protected CWiFiConfig(Parcel in) {
        this.version = in.readInt();
        this.enabled = in.readByte() != 0;
        this.lastUpdateCWiFiRuleTime = in.readLong();
    }


    /**
     * Leaves version at 0, enabled at false and the update time at 0 until setters, parseJson or
     * JSON binding fill them.
     */
    public CWiFiConfig() {
    }
}
