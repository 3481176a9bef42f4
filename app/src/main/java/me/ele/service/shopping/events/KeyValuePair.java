/*
 * Pairs two strings, a key and a value, which are set once in the constructor and read back
 * through getters; nothing in the class changes them afterwards.
 */
package me.ele.service.shopping.events;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class KeyValuePair {
    private static transient IpChange $ipChange;
    private String key;
    private String value;

    public KeyValuePair(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        IpChange ipChange = $ipChange;
        // If the runtime supports this key, the call is forwarded to ipc$dispatch with the
        // instance as its sole argument, and that result is returned instead of the field.
        if (AndroidInstantRuntime.support(ipChange, "61137")) {
            return (String) ipChange.ipc$dispatch("61137", new Object[]{this});
        }
        return this.key;
    }

    public String getValue() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "61144")) {
            return (String) ipChange.ipc$dispatch("61144", new Object[]{this});
        }
        return this.value;
    }

    static {
        ReportUtil.addClassCallTime(-285327356);
    }
}
