/*
 * A mutable map of arbitrary values keyed by strings, filled by chained put calls and read back
 * with get or getString. instance() creates a new, empty object on each call, so nothing is shared
 * between callers.
 */
package com.taobao.taopai.custom.imp.defaultCustom.templeteVideo;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.HashMap;
import java.util.Map;

public class OnionParam {
    private static transient IpChange $ipChange;
    private Map<String, Object> params = new HashMap<>();

    static {
        ReportUtil.addClassCallTime(1732628110);
    }

    public static OnionParam instance() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "141049")) {
            return (OnionParam) change.ipc$dispatch("141049", new Object[0]);
        }
        return new OnionParam();
    }

    /**
     * Returns this so that puts can be chained; putting an existing key replaces its old value.
     */
    public OnionParam put(String key, Object value) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "141054")) {
            return (OnionParam) change.ipc$dispatch("141054", new Object[]{this, key, value});
        }
        params.put(key, value);
        return this;
    }

    public Object get(String key) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "141033")) {
            return change.ipc$dispatch("141033", new Object[]{this, key});
        }
        return params.get(key);
    }

    /**
     * A missing key or a stored null yields null; any value that is not a String makes the cast
     * throw ClassCastException.
     */
    public String getString(String key) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "141043")) {
            return (String) change.ipc$dispatch("141043", new Object[]{this, key});
        }
        Object o = params.get(key);
        if (o == null) {
            return null;
        }
        return (String) o;
    }
}
