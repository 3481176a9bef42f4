/*
 * Wraps a single string set once at construction. The class offers no setter, so getValue returns
 * the held value, null included, unchanged.
 */
package me.ele.component.mist.action.model;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class ValueHolder {
    private transient static IpChange $ipChange;
    private String value;

    static {
        ReportUtil.addClassCallTime(-336284003);
    }

    public ValueHolder(String value) {
        this.value = value;
    }

    public String getValue() {
        if (AndroidInstantRuntime.support($ipChange, "49545")) {
            return (String) $ipChange.ipc$dispatch("49545", new Object[]{this});
        }
        return value;
    }
}
