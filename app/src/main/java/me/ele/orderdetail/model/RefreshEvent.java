/*
 * Serializable event that carries a name and an optional fastjson JSONObject of parameters; three
 * public constants supply the known event names. The one-argument constructor leaves params null,
 * so readers of getParams must handle null. Accessors forward to $ipChange when support accepts
 * their key.
 */
package me.ele.orderdetail.model;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.Serializable;

public class RefreshEvent implements Serializable {
    public static final String EVENT_NAME_REFRESH = "refresh";
    public static final String EVENT_NAME_SILENT_REFRESH = "silent_refresh";
    public static final String EVENT_NAME_TIME_TO_REFRESH = "time_to_refresh";
    private static transient IpChange $ipChange;
    /**
     * Not checked against the EVENT_NAME_ constants, so the constructors and setEventName accept
     * any string, including null.
     */
    private String eventName;
    private JSONObject params;

    public RefreshEvent(String eventName) {
        this.eventName = eventName;
    }

    /**
     * Stores the given JSONObject reference as is, so later changes to that object show through
     * getParams.
     */
    public RefreshEvent(String eventName, JSONObject params) {
        this.eventName = eventName;
        this.params = params;
    }

    public String getEventName() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "988")) {
            return (String) ipChange.ipc$dispatch("988", new Object[]{this});
        }
        return this.eventName;
    }

    public void setEventName(String eventName) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "1007")) {
            ipChange.ipc$dispatch("1007", new Object[]{this, eventName});
            return;
        }
        this.eventName = eventName;
    }

    public JSONObject getParams() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "998")) {
            return (JSONObject) ipChange.ipc$dispatch("998", new Object[]{this});
        }
        return this.params;
    }

    public void setParams(JSONObject params) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "1020")) {
            ipChange.ipc$dispatch("1020", new Object[]{this, params});
            return;
        }
        this.params = params;
    }
}
