/*
 * Answers string lookups from a JSON config, falling back to a caller default, and keeps a
 * separate map of values appended at runtime. The two stores never mix: getProperty reads only the
 * JSON, and getAppendValue reads only the appended map.
 */
package com.taobao.taopai.container.edit.module.descriptor;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 所有描述的基类
 */
public class Descriptor {
    private static transient IpChange $ipChange;

    /**
     * May be null, in which case getProperty returns defValue for every key.
     */
    public final JSONObject configs;

    private final HashMap<String, String> mAppendedValues = new HashMap<>();

    static {
        ReportUtil.addClassCallTime(-1131016387);
    }

    public Descriptor(JSONObject configs) {
        this.configs = configs;
    }

    public final String getProperty(String key, String defValue) {
        // If a replacement is registered for this method id, the call goes to $ipChange and the
        // body below is skipped; the same guard opens each method in these files.
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "139153")) {
            return (String) change.ipc$dispatch("139153", new Object[]{this, key, defValue});
        }
        if (configs != null) {
            return configs.optString(key, defValue);
        }
        return defValue;
    }

    /**
     * 在配置之外动态追加属性值。
     */
    public final void appendValue(String key, String value) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "139115")) {
            change.ipc$dispatch("139115", new Object[]{this, key, value});
            return;
        }
        mAppendedValues.put(key, value);
    }

    public final String getAppendValue(String key, String defValue) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "139123")) {
            return (String) change.ipc$dispatch("139123", new Object[]{this, key, defValue});
        }
        // containsKey is checked instead of a null result, so a key appended with a null value
        // returns null, not defValue.
        return mAppendedValues.containsKey(key) ? mAppendedValues.get(key) : defValue;
    }
}
