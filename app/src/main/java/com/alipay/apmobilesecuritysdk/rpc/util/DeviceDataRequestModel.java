/*
 * Collects the identifiers and device attributes that go into a device-data request. Values enter
 * only through setters, which store them as given. The getters for utdid, apdid, tid and
 * apdidToken pass the stored value through CommonUtils.getNonNullString, while getClientKey
 * returns clientKey as stored. appKey and userToken can be set but have no getter in this class.
 * Each method first offers its call to $ipChange through AndroidInstantRuntime and returns early
 * when that call is taken.
 */
package com.alipay.apmobilesecuritysdk.rpc.util;

import com.alipay.apmobilesecuritysdk.type.DevType;
import com.alipay.security.mobile.module.commonutils.CommonUtils;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.HashMap;
import java.util.Map;

public class DeviceDataRequestModel {
    /**
     * Shared by every instance; when support accepts it for a method's id, that method's own body
     * is skipped.
     */
    private static transient IpChange $ipChange;

    private String appKey;
    private String clientKey;

    private String utdid;

    private String apdid;
    private String tid;
    private String userToken;
    private String apdidToken;

    /**
     * Keyed by string, with DevType values of mixed type parameters; it stays null until
     * setDevTypes is called, a case that getDevTypes covers.
     */
    private Map<String, DevType<?>> devTypes;

    static {
        // Runs once, when the class is loaded.
        ReportUtil.addClassCallTime(-911753344);
    }


    /**
     * @param appKey the appKey to set
     */
    public void setAppKey(String appKey) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "157971")) {
            change.ipc$dispatch("157971", new Object[]{this, appKey});
            // Returning here skips the assignment below, so when the dispatch is taken the field
            // keeps its previous value; every setter follows the same pattern.
            return;
        }
        this.appKey = appKey;
    }


    /**
     * @return the clientKey
     */
    public String getClientKey() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "157978")) {
            return (String) change.ipc$dispatch("157978", new Object[]{this});
        }
        // Unlike the getters for utdid, apdid, tid and apdidToken, this one gives back null when
        // clientKey was never set.
        return clientKey;
    }


    /**
     * @param clientKey the clientKey to set
     */
    public void setClientKey(String clientKey) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "157993")) {
            change.ipc$dispatch("157993", new Object[]{this, clientKey});
            return;
        }
        this.clientKey = clientKey;
    }


    /**
     * @return the utdid
     */
    public String getUtdid() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "158012")) {
            return (String) change.ipc$dispatch("158012", new Object[]{this});
        }
        // The field itself stays null when unset; only the value handed to the caller goes through
        // getNonNullString.
        return CommonUtils.getNonNullString(utdid);
    }


    /**
     * @param utdid the utdid to set
     */
    public void setUtdid(String utdid) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "158018")) {
            change.ipc$dispatch("158018", new Object[]{this, utdid});
            return;
        }
        this.utdid = utdid;
    }


    /**
     * @return the apdid
     */
    public String getApdid() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "158035")) {
            return (String) change.ipc$dispatch("158035", new Object[]{this});
        }
        // Same null handling as getUtdid: the stored apdid is left as is, and only the returned
        // value is passed through getNonNullString.
        return CommonUtils.getNonNullString(apdid);
    }


    /**
     * @param apdid the apdid to set
     */
    public void setApdid(String apdid) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "158046")) {
            change.ipc$dispatch("158046", new Object[]{this, apdid});
            return;
        }
        this.apdid = apdid;
    }


    /**
     * @return the tid
     */
    public String getTid() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "158055")) {
            return (String) change.ipc$dispatch("158055", new Object[]{this});
        }
        // Same pattern as getApdid, so callers of getTid need no null check of their own.
        return CommonUtils.getNonNullString(tid);
    }


    /**
     * @param tid the tid to set
     */
    public void setTid(String tid) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "158068")) {
            change.ipc$dispatch("158068", new Object[]{this, tid});
            return;
        }
        this.tid = tid;
    }


    /**
     * @param userToken the userToken to set
     */
    public void setUserToken(String userToken) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "158089")) {
            change.ipc$dispatch("158089", new Object[]{this, userToken});
            return;
        }
        // Write-only in this class: no method here reads userToken back.
        this.userToken = userToken;
    }


    /**
     * @return the apdidToken
     */
    public String getApdidToken() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "158079")) {
            return (String) change.ipc$dispatch("158079", new Object[]{this});
        }
        // Unlike the public apdidToken field of DeviceDataReponseModel, which is returned raw,
        // this getter passes the value through getNonNullString.
        return CommonUtils.getNonNullString(apdidToken);
    }


    /**
     * @param apdidToken the apdidToken to set
     */
    public void setApdidToken(String apdidToken) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "158109")) {
            change.ipc$dispatch("158109", new Object[]{this, apdidToken});
            return;
        }
        this.apdidToken = apdidToken;
    }


    /**
     * @return the devTypes
     */
    @SuppressWarnings("unchecked")
    public Map<String, DevType<?>> getDevTypes() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "158093")) {
            return (Map<String, DevType<?>>) change.ipc$dispatch("158093", new Object[]{this});
        }
        // A null field yields a fresh empty HashMap that is not stored, so entries put into it are
        // lost. Once the field is set, the stored map itself is returned, and changes to it change
        // the model.
        return devTypes == null ? new HashMap<String, DevType<?>>() : devTypes;
    }


    /**
     * @param devTypes the devTypes to set
     */
    public void setDevTypes(Map<String, DevType<?>> devTypes) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "157985")) {
            change.ipc$dispatch("157985", new Object[]{this, devTypes});
            return;
        }
        // The caller's map is kept by reference without copying, so later changes the caller makes
        // to it are visible through getDevTypes.
        this.devTypes = devTypes;
    }


}
