/*
 * Request data object for the call named updateAllReadStatusByUserId, keyed only by userId with no
 * account field. Its accessors follow the same pattern as the account request: each tests
 * AndroidInstantRuntime with its own key, forwards to $ipChange when supported, and otherwise
 * touches the field; setters return early after dispatch, leaving the field unchanged.
 */
package me.ele.message.entity;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MCenterClearAllRequest implements IMTOPDataObject {
    /**
     * One static slot shared by every instance; accessors copy it into a local so the support test
     * and the dispatch see the same reference.
     */
    private static transient IpChange $ipChange;
    /**
     * Mutable per instance, so setAPI_NAME or setVERSION changes only this request's call target.
     */
    private String API_NAME = "mtop.alsc.notify.updateAllReadStatusByUserId";
    private String VERSION = "1.0";
    /**
     * Neither flag is set true anywhere in this class; only their setters change them.
     */
    private boolean NEED_ECODE = false;
    private boolean NEED_SESSION = false;
    /**
     * Null until setUserId runs, so a request built by the bare constructor carries no user.
     */
    private String userId = null;

    static {
        // Runs once when the class initializes, before any instance exists.
        ReportUtil.addClassCallTime(476006325);
        ReportUtil.addClassCallTime(-350052935);
    }

    public MCenterClearAllRequest() {
    }

    public String getAPI_NAME() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "46538") ? (String) ipChange.ipc$dispatch("46538", new Object[]{this}) : this.API_NAME;
    }

    public void setAPI_NAME(String apiName) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "46564")) {
            ipChange.ipc$dispatch("46564", new Object[]{this, apiName});
            return;
        }
        this.API_NAME = apiName;
    }

    public String getVERSION() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "46547") ? (String) ipChange.ipc$dispatch("46547", new Object[]{this}) : this.VERSION;
    }

    public void setVERSION(String version) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "46588")) {
            ipChange.ipc$dispatch("46588", new Object[]{this, version});
            return;
        }
        this.VERSION = version;
    }

    public boolean isNEED_ECODE() {
        IpChange ipChange = $ipChange;
        // The dispatched Object is cast to Boolean and unboxed, so a null result would throw a
        // NullPointerException here.
        return AndroidInstantRuntime.support(ipChange, "46551") ? ((Boolean) ipChange.ipc$dispatch("46551", new Object[]{this})).booleanValue() : this.NEED_ECODE;
    }

    public void setNEED_ECODE(boolean needEcode) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "46569")) {
            // The flag is boxed to fit the Object array that dispatch accepts.
            ipChange.ipc$dispatch("46569", new Object[]{this, Boolean.valueOf(needEcode)});
            return;
        }
        this.NEED_ECODE = needEcode;
    }

    public boolean isNEED_SESSION() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "46559") ? ((Boolean) ipChange.ipc$dispatch("46559", new Object[]{this})).booleanValue() : this.NEED_SESSION;
    }

    public void setNEED_SESSION(boolean needSession) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "46574")) {
            ipChange.ipc$dispatch("46574", new Object[]{this, Boolean.valueOf(needSession)});
            return;
        }
        this.NEED_SESSION = needSession;
    }

    public String getUserId() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "46544") ? (String) ipChange.ipc$dispatch("46544", new Object[]{this}) : this.userId;
    }

    public void setUserId(String userId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "46578")) {
            ipChange.ipc$dispatch("46578", new Object[]{this, userId});
            return;
        }
        // Plain assignment with no null or empty check; whatever is passed, null included, is
        // stored.
        this.userId = userId;
    }
}
