/*
 * Collects the settings for one named request in a chainable builder. of creates it with an api
 * name, each setter returns this so calls can be chained, and the getters expose the values to
 * whatever sends the request. Defaults are version "1.0", scene "shopping", an empty string
 * payload and all three flags false. isValid checks only that the key-value map holds at least one
 * entry and that the api name is non-empty.
 */
package me.ele.warlock.extlink.util;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.HashMap;
import java.util.Map;

public class ExtlinkMtopParams {

    private static transient IpChange $ipChange;

    /**
     * needAuth, needEcode and data start false and change only through their setters.
     */
    private boolean needAuth;
    private boolean needEcode;
    /**
     * Backs isNeedSession and setNeedSession.
     */
    private boolean data;
    private String version = "1.0";
    private String scene = "shopping";
    /**
     * Backs setData and getData; it is separate from dataMap and not counted by isValid.
     */
    private String data2 = "";
    /**
     * Mutable map that getDataMap hands out as is, so edits made through that reference change
     * this object.
     */
    private Map<String, Object> dataMap = new HashMap<>();
    private String apiName;


    private ExtlinkMtopParams(String apiName) {
        this.apiName = apiName;
    }

    /**
     * apiName is not checked here; a null or empty name is accepted and only makes isValid return
     * false later.
     */
    public static ExtlinkMtopParams of(String apiName) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "")) {
            return (ExtlinkMtopParams) ipChange.ipc$dispatch("", new Object[]{apiName});
        }
        return new ExtlinkMtopParams(apiName);
    }

    public String getApiName() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "")) {
            return (String) ipChange.ipc$dispatch("", new Object[]{this});
        }
        return apiName;
    }

    /**
     * Returns this for chaining, with no validation, the same as of.
     */
    public ExtlinkMtopParams setApiName(String apiName) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "")) {
            return (ExtlinkMtopParams) ipChange.ipc$dispatch("", new Object[]{this, apiName});
        }
        this.apiName = apiName;
        return this;
    }

    /**
     * A null or empty map is ignored. On key clashes the incoming values overwrite existing
     * entries, as HashMap.putAll does.
     */
    public ExtlinkMtopParams putAllData(Map<String, Object> data) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "")) {
            return (ExtlinkMtopParams) ipChange.ipc$dispatch("", new Object[]{this, data});
        }
        if (data != null && data.size() > 0) {
            this.dataMap.putAll(data);
        }
        return this;
    }

    /**
     * Null names and values are stored as given, and a repeated name replaces its earlier value.
     */
    public ExtlinkMtopParams putData(String name, Object value) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "")) {
            return (ExtlinkMtopParams) ipChange.ipc$dispatch("", new Object[]{this, name, value});
        }
        this.dataMap.put(name, value);
        return this;
    }

    /**
     * Never null, because the field is set at construction and never reassigned.
     */
    public Map<String, Object> getDataMap() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "")) {
            return (Map) ipChange.ipc$dispatch("", new Object[]{this});
        }
        return dataMap;
    }

    /**
     * 是否需要 ecode 去请求 Mtop，默认为 false。
     */
    public boolean isNeedEcode() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "")) {
            return (Boolean) ipChange.ipc$dispatch("", new Object[]{this});
        }
        return needEcode;
    }

    public ExtlinkMtopParams setNeedEcode(boolean needEcode) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "")) {
            return (ExtlinkMtopParams) ipChange.ipc$dispatch("", new Object[]{this, needEcode});
        }
        this.needEcode = needEcode;
        return this;
    }

    /**
     * 是否需要登录，默认为 false。
     */
    public boolean isNeedAuth() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "")) {
            return (Boolean) ipChange.ipc$dispatch("", new Object[]{this});
        }
        return needAuth;
    }

    public ExtlinkMtopParams setNeedAuth(boolean needAuth) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "")) {
            return (ExtlinkMtopParams) ipChange.ipc$dispatch("", new Object[]{this, needAuth});
        }
        this.needAuth = needAuth;
        return this;
    }

    public String getScene() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "")) {
            return (String) ipChange.ipc$dispatch("", new Object[]{this});
        }
        return scene;
    }

    /**
     * Accepts null and overwrites the "shopping" default; setVersion behaves the same for "1.0".
     */
    public ExtlinkMtopParams setScene(String scene) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "")) {
            return (ExtlinkMtopParams) ipChange.ipc$dispatch("", new Object[]{this, scene});
        }
        this.scene = scene;
        return this;
    }

    public ExtlinkMtopParams setData(String data) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "")) {
            return (ExtlinkMtopParams) ipChange.ipc$dispatch("", new Object[]{this, data});
        }
        this.data2 = data;
        return this;
    }

    /**
     * Returns "" instead of null, so setData(null) reads back as an empty string.
     */
    public String getData() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "")) {
            return (String) ipChange.ipc$dispatch("", new Object[]{this});
        }
        return this.data2 == null ? "" : data2;
    }

    public String getVersion() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "")) {
            return (String) ipChange.ipc$dispatch("", new Object[]{this});
        }
        return version;
    }

    public ExtlinkMtopParams setVersion(String version) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "")) {
            return (ExtlinkMtopParams) ipChange.ipc$dispatch("", new Object[]{this, version});
        }
        this.version = version;
        return this;
    }

    /**
     * 是否在接口调用中带上 session
     */
    public boolean isNeedSession() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "")) {
            return (Boolean) ipChange.ipc$dispatch("", new Object[]{this});
        }
        return data;
    }

    public ExtlinkMtopParams setNeedSession(boolean needSession) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "")) {
            return (ExtlinkMtopParams) ipChange.ipc$dispatch("", new Object[]{this, needSession});
        }
        this.data = needSession;
        return this;
    }

    /**
     * Example: a name with only setData called gives false, because the string payload is not part
     * of dataMap. One putData entry plus a non-empty name gives true.
     */
    public boolean isValid() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "")) {
            return (Boolean) ipChange.ipc$dispatch("", new Object[]{this});
        }
        return !this.dataMap.isEmpty()
                && !TextUtils.isEmpty(this.apiName);
    }

    @Override
    public String toString() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "")) {
            return (String) ipChange.ipc$dispatch("", new Object[]{this});
        }
        return "ExtlinkMtopParams{" +
                "apiName='" + apiName + "" +
                needAuth +
                ", needEcode=" + needEcode +
                ", needSession=" + data +
                ", version='" + version + "" +
                scene + '\'' +
                ", dataMap=" + dataMap +
                '}';
    }
}
