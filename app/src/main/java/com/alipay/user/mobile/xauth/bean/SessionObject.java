/*
 * Serializable value object for one session: its id, domain and app id, plus creation and validity
 * times stored as longs. State is set and read only through the accessors, each of which first
 * asks AndroidInstantRuntime whether its id is handled. When it is, a getter returns the
 * dispatched value, and a setter dispatches and returns without assigning the field.
 */
package com.alipay.user.mobile.xauth.bean;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

public class SessionObject implements Serializable {
    private static final String TAG = "SessionObject";
    /**
     * Fixed stream version. Changing it makes previously serialized instances fail to deserialize
     * with an InvalidClassException.
     */
    private static final long serialVersionUID = 201912041111L;
    /**
     * Static, so it is never written to the serialized form; every instance shares the same hook.
     */
    private static transient IpChange $ipChange;

    private String sessionId;
    private String domain;
    private String appId;
    private long createTime;
    private long validateTime;

    static {
        // Runs once, when the class is first initialised, and records two ids with ReportUtil.
        ReportUtil.addClassCallTime(-2135741147);
        ReportUtil.addClassCallTime(1028243835);
    }

    public String getSessionId() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "162366") ? (String) ipChange.ipc$dispatch("162366", new Object[]{this}) : sessionId;
    }

    public void setSessionId(String sessionId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "162381")) {
            // The early return matters: without it the dispatched setter would be followed by a
            // local assignment.
            ipChange.ipc$dispatch("162381", new Object[]{this, sessionId});
            return;
        }
        this.sessionId = sessionId;
    }

    public String getDomain() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "162359") ? (String) ipChange.ipc$dispatch("162359", new Object[]{this}) : domain;
    }

    public void setDomain(String domain) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "162378")) {
            ipChange.ipc$dispatch("162378", new Object[]{this, domain});
            return;
        }
        this.domain = domain;
    }

    public String getAppId() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "162357") ? (String) ipChange.ipc$dispatch("162357", new Object[]{this}) : appId;
    }

    public void setAppId(String appId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "162372")) {
            ipChange.ipc$dispatch("162372", new Object[]{this, appId});
            return;
        }
        this.appId = appId;
    }

    public long getCreateTime() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "162358") ? ((Long) ipChange.ipc$dispatch("162358", new Object[]{this})).longValue() : createTime;
    }

    public void setCreateTime(long createTime) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "162374")) {
            ipChange.ipc$dispatch("162374", new Object[]{this, Long.valueOf(createTime)});
            return;
        }
        this.createTime = createTime;
    }

    public long getValidateTime() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "162367") ? ((Long) ipChange.ipc$dispatch("162367", new Object[]{this})).longValue() : validateTime;
    }

    public void setValidateTime(long validateTime) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "162384")) {
            ipChange.ipc$dispatch("162384", new Object[]{this, Long.valueOf(validateTime)});
            return;
        }
        this.validateTime = validateTime;
    }

    @Override
    public String toString() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "162386")) {
            return (String) ipChange.ipc$dispatch("162386", new Object[]{this});
        }
        // Labels and values are appended with no separators, e.g.
        // "sessionId:s1domain:d1appId:a1createTime:5validateTime:9"; null fields print as "null".
        StringBuilder sb = new StringBuilder();
        sb.append("sessionId:");
        sb.append(sessionId).append("domain:");
        sb.append(domain).append("appId:");
        sb.append(appId).append("createTime:");
        sb.append(createTime).append("validateTime:");
        sb.append(validateTime);
        return sb.toString();
    }
}
