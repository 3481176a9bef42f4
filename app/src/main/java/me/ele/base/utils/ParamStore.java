/*
 * Holds one shared map of string parameters that callers merge entries into and read back. The
 * instance is created when the holder class first loads.
 */
package me.ele.base.utils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.HashMap;
import java.util.Map;

public class ParamStore {
    private static transient IpChange $ipChange;
    private Map<String, String> params = new HashMap();

    static class SingletonHolder {
        static ParamStore instance = new ParamStore();

        SingletonHolder() {
        }
    }

    public static ParamStore getInstance() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "58796")) {
            return (ParamStore) ipChange.ipc$dispatch("58796", new Object[0]);
        }
        return SingletonHolder.instance;
    }

    public void addParams(Map<String, String> params) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "58807")) {
            ipChange.ipc$dispatch("58807", new Object[]{this, params});
        } else {
            // Keys that are already present take the new values, and a null map makes putAll throw
            // NullPointerException.
            this.params.putAll(params);
        }
    }

    public Map<String, String> getParams() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "58803")) {
            return (Map) ipChange.ipc$dispatch("58803", new Object[]{this});
        }
        // The stored map itself is returned, so changes the caller makes to it change the shared
        // parameters.
        return this.params;
    }
}
