/*
 * Wraps a value of any type T with an enabled flag; the one-argument constructor delegates to the
 * two-argument one with enabled set to true.
 */
package me.ele.order.event;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class EventValue<T> {
    private static transient IpChange $ipChange;
    private T value;
    private boolean enabled;

    static {
        ReportUtil.addClassCallTime(-723754571);
    }

    /**
     * For example, new EventValue<>("x") gives getValue "x" and getEnabled true.
     */
    public EventValue(T value) {
        this(value, true);
    }

    public EventValue(T value, boolean enabled) {
        this.value = value;
        this.enabled = enabled;
    }

    public T getValue() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "41798")) {
            // The dispatched result is an unchecked cast to T, so a mismatched type surfaces only
            // where the caller uses the value.
            return (T) change.ipc$dispatch("41798", new Object[]{this});
        }
        return value;
    }

    public boolean getEnabled() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "41805")) {
            return (Boolean) change.ipc$dispatch("41805", new Object[]{this});
        }
        return enabled;
    }
}
