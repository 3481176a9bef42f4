/*
 * Holds a Wi-Fi rule config of three fields (version, enabled flag and last update time) that
 * converts to and from fastjson JSONObject. parseJSONObject serializes through the @JSONField
 * names, and parseJson reads the same keys back into this instance and returns it.
 */
package me.ele.hb.fingerprint;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.Serializable;

import me.ele.hb.location.model2.JsonModel;

public class WifiRuleConfig implements Serializable, JsonModel {
    private static transient IpChange $ipChange;

    @JSONField(name = "version")
    int version;

    /**
     * New instances start enabled, but parseJson sets this to false whenever the JSON lacks the
     * key, because getBooleanValue yields false for a missing value.
     */
    @JSONField(name = "enabled")
    boolean enabled = true;

    @JSONField(name = "lastUpdateCWiFiRuleTime")
    long lastUpdateCWiFiRuleTime;

    public boolean isEnabled() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "107464")) {
            return ((Boolean) ipChange.ipc$dispatch("107464", new Object[]{this})).booleanValue();
        }
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "107506")) {
            ipChange.ipc$dispatch("107506", new Object[]{this, Boolean.valueOf(enabled)});
        } else {
            this.enabled = enabled;
        }
    }

    public int getVersion() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "107436")) {
            return ((Integer) ipChange.ipc$dispatch("107436", new Object[]{this})).intValue();
        }
        return version;
    }

    public void setVersion(int version) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "107537")) {
            ipChange.ipc$dispatch("107537", new Object[]{this, Integer.valueOf(version)});
        } else {
            this.version = version;
        }
    }

    public long getLastUpdateCWiFiRuleTime() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "107417")) {
            return ((Long) ipChange.ipc$dispatch("107417", new Object[]{this})).longValue();
        }
        return lastUpdateCWiFiRuleTime;
    }

    public void setLastUpdateCWiFiRuleTime(long lastUpdateCWiFiRuleTime) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "107524")) {
            ipChange.ipc$dispatch("107524", new Object[]{this, Long.valueOf(lastUpdateCWiFiRuleTime)});
        } else {
            this.lastUpdateCWiFiRuleTime = lastUpdateCWiFiRuleTime;
        }
    }

    @Override
    public JSONObject parseJSONObject() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "107473")) {
            return (JSONObject) ipChange.ipc$dispatch("107473", new Object[]{this});
        }
        // fastjson serializes through the getters and @JSONField names, so the keys match those
        // parseJson reads back.
        return (JSONObject) JSONObject.toJSON(this);
    }

    @Override
    public JsonModel parseJson(JSONObject json) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "107489")) {
            return (JsonModel) ipChange.ipc$dispatch("107489", new Object[]{this, json});
        }
        // A null input leaves every field unchanged.
        if (json == null) {
            return this;
        }
        try {
            // Missing keys give 0 or false here, so an empty object resets every field.
            version = json.getIntValue("version");
            enabled = json.getBooleanValue("enabled");
            lastUpdateCWiFiRuleTime = json.getLongValue("lastUpdateCWiFiRuleTime");
            return this;
        } catch (Throwable t) {
            return this;
        }
    }
}
