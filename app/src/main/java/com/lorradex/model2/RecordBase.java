/*
 * Abstract base for records in which every method first asks AndroidInstantRuntime.support whether
 * the shared static $ipChange handles that method's string key. If it does, the call goes to
 * ipc$dispatch with this and the boxed arguments in an Object array, and any result is cast and
 * unboxed. Otherwise a fixed default applies, which subclasses can override.
 */
package com.lorradex.model2;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import com.lorradex.annotation.VersionInfo;

import org.json.JSONObject;

@VersionInfo(value = {0, 1, 548, 39})
public abstract class RecordBase {
    private static transient IpChange $ipChange;

    /**
     * 获取资源类型
     * @return 资源类型枚举
     */
    public SourceType getType() {
        // The static is read into a local once, so the support check and the dispatch use the same
        // reference.
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "227872")) {
            return (SourceType) ipChange.ipc$dispatch("227872", new Object[]{this});
        }
        return SourceType.TYPE_UNKNOWN;
    }

    /**
     * 资源是否有效
     * @return 有效就true，否则false
     */
    public boolean isValid() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "227874")) {
            return ((Boolean) ipChange.ipc$dispatch("227874", new Object[]{this})).booleanValue();
        }
        return true;
    }

    /**
     * 资源是否临时
     */
    public boolean isTemporary() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "227875")) {
            return ((Boolean) ipChange.ipc$dispatch("227875", new Object[]{this})).booleanValue();
        }
        return false;
    }

    public void reset() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "227877")) {
            ipChange.ipc$dispatch("227877", new Object[]{this});
        }
    }

    public void setError(int code, String message) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "227878")) {
            // The int code is boxed because dispatch arguments travel as Objects.
            ipChange.ipc$dispatch("227878", new Object[]{this, Integer.valueOf(code), message});
        }
    }

    public boolean applyJson(JSONObject json) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "227880")) {
            return ((Boolean) ipChange.ipc$dispatch("227880", new Object[]{this, json})).booleanValue();
        }
        // By default the JSON counts as not applied.
        return false;
    }
}
