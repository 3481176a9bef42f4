/*
 * Carries a single event name, meant to be one of the two constants here, though the constructor
 * and setter accept any string without checking it. The class implements Serializable, and the
 * $ipChange hook, being static and transient, is not part of the serialized form.
 */
package me.ele.orderdetail.model;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

public class OrderRefreshEvent implements Serializable {
    private static transient IpChange $ipChange;
    /**
     * These are plain string constants, so comparing them with getEventName should use equals
     * rather than ==.
     */
    public static final String EVENT_NAME_REFRESH = "refresh";
    public static final String EVENT_NAME_TIME_TO_REFRESH = "time_to_refresh";

    static {
        ReportUtil.addClassCallTime(997413177);
        // Two separate registrations run in one static block, and both happen once, when the class
        // is initialized.
        ReportUtil.addClassCallTime(1028243835);
    }

    private String eventName;

    public OrderRefreshEvent(String eventName) {
        this.eventName = eventName;
    }

    public String getEventName() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "36774")) {
            return (String) ipChange.ipc$dispatch("36774", new Object[]{this});
        }
        return this.eventName;
    }

    public void setEventName(String eventName) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "36779")) {
            ipChange.ipc$dispatch("36779", new Object[]{this, eventName});
            return;
        }
        this.eventName = eventName;
    }
}
