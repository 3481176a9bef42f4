/*
 * Holds five string values for one device record (apdid, apdidToken, clientKey, timestamp and
 * tokenSignature). They are set all at once through the five-argument constructor or one at a time
 * through the setters. Each accessor first calls AndroidInstantRuntime.support with the static
 * $ipChange and the accessor's own string key. If that returns true, the call is passed to
 * ipc$dispatch with the instance (and the new value, for setters) and this class's field is not
 * used. Otherwise getters pass the field through CommonUtils.getNonNullString, and setters store
 * the argument as given.
 */
package com.alipay.apmobilesecuritysdk.storage;

import com.alipay.security.mobile.module.commonutils.CommonUtils;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class DeviceInfoStorageModel {
    /**
     * Shared by every instance; when support(...) accepts it for an accessor's key, that
     * accessor's own body is skipped.
     */
    private static transient IpChange $ipChange;
    /**
     * Fields start as empty strings, so the no-arg constructor yields a record with no null
     * fields, though setters and the full constructor can still store null.
     */
    private String apdid = "";
    private String apdidToken = "";
    private String clientKey = "";
    private String timestamp = "";
    private String tokenSignature = "";

    static {
        // Runs once when the class is initialized, before any instance is created.
        ReportUtil.addClassCallTime(-36969789);
    }

    public String getApdid() {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "157893")) {
            // Reads go through getNonNullString, so a null stored by a setter or constructor is
            // handled there rather than returned directly.
            return CommonUtils.getNonNullString(this.apdid);
        }
        // The dispatched result is cast to String, and the array carries this so the handler can
        // reach the instance.
        return (String) ipChange.ipc$dispatch("157893", new Object[]{this});
    }

    public void setApdid(String apdid) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "157899")) {
            this.apdid = apdid;
        } else {
            // On this branch the field keeps its old value unless the handler changes it.
            ipChange.ipc$dispatch("157899", new Object[]{this, apdid});
        }
    }

    public String getApdidToken() {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "157903")) {
            return CommonUtils.getNonNullString(this.apdidToken);
        }
        return (String) ipChange.ipc$dispatch("157903", new Object[]{this});
    }

    public void setApdidToken(String apdidToken) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "157915")) {
            this.apdidToken = apdidToken;
        } else {
            ipChange.ipc$dispatch("157915", new Object[]{this, apdidToken});
        }
    }

    public String getClientKey() {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "157920")) {
            return CommonUtils.getNonNullString(this.clientKey);
        }
        return (String) ipChange.ipc$dispatch("157920", new Object[]{this});
    }

    public void setClientKey(String clientKey) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "157924")) {
            this.clientKey = clientKey;
        } else {
            ipChange.ipc$dispatch("157924", new Object[]{this, clientKey});
        }
    }

    public String getTimestamp() {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "157935")) {
            return CommonUtils.getNonNullString(this.timestamp);
        }
        return (String) ipChange.ipc$dispatch("157935", new Object[]{this});
    }

    public void setTimestamp(String timestamp) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "157938")) {
            this.timestamp = timestamp;
        } else {
            ipChange.ipc$dispatch("157938", new Object[]{this, timestamp});
        }
    }

    public DeviceInfoStorageModel() {
    }

    /**
     * Assigns the fields directly rather than through the setters, so no dispatch check runs here
     * and each argument, null included, is stored as given.
     */
    public DeviceInfoStorageModel(String apdid, String apdidToken, String clientKey, String timestamp, String tokenSignature) {
        this.apdid = apdid;
        this.apdidToken = apdidToken;
        this.clientKey = clientKey;
        this.timestamp = timestamp;
        this.tokenSignature = tokenSignature;
    }

    public String getTokenSignature() {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "157946")) {
            return CommonUtils.getNonNullString(this.tokenSignature);
        }
        // Same dispatch pattern as the other getters, under its own key.
        return (String) ipChange.ipc$dispatch("157946", new Object[]{this});
    }

    public void setTokenSignature(String tokenSignature) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "157953")) {
            this.tokenSignature = tokenSignature;
        } else {
            ipChange.ipc$dispatch("157953", new Object[]{this, tokenSignature});
        }
    }
}
