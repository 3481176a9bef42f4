/*
 * Describes the MTOP call that updates an account's read status by id. The request carries the API
 * name, version, and ecode and session flags alongside the accountId and userId parameters. Every
 * field is private with a getter and setter pair. Each accessor first hands off to $ipChange when
 * AndroidInstantRuntime reports a replacement for its id, and otherwise reads or writes the field
 * directly. Setters return right after dispatching, so in that case the field is left untouched.
 */
package me.ele.message.detail.model;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopAlscNotifyUpdateAccountReadStatusByIdRequest implements IMTOPDataObject {
    private static transient IpChange $ipChange;

    /**
     * API name and version are instance fields with fixed defaults, so each new request targets
     * mtop.alsc.notify.updateAccountReadStatusById at version 1.0 unless a setter changes them for
     * that one instance.
     */
    private String API_NAME = "mtop.alsc.notify.updateAccountReadStatusById";
    private String VERSION = "1.0";
    /**
     * Both flags default to false, so a fresh request asks for neither ecode nor a session.
     */
    private boolean NEED_ECODE = false;
    // 是否需要登录
    private boolean NEED_SESSION = false;
    /**
     * accountId starts at 0 and userId at null, and nothing in this class checks them, so a
     * request whose setters were never called carries those defaults.
     */
    private long accountId = 0;
    private String userId = null;

    static {
        ReportUtil.addClassCallTime(1854986897);
        ReportUtil.addClassCallTime(-350052935);
    }

    public String getAPI_NAME() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "44431")) {
            return (String) ipChange.ipc$dispatch("44431", new Object[]{this});
        }
        return API_NAME;
    }

    public void setAPI_NAME(String API_NAME) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "44511")) {
            ipChange.ipc$dispatch("44511", new Object[]{this, API_NAME});
            return;
        }
        this.API_NAME = API_NAME;
    }

    public String getVERSION() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "44475")) {
            return (String) ipChange.ipc$dispatch("44475", new Object[]{this});
        }
        return VERSION;
    }

    public void setVERSION(String VERSION) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "44574")) {
            ipChange.ipc$dispatch("44574", new Object[]{this, VERSION});
            return;
        }
        this.VERSION = VERSION;
    }

    public boolean isNEED_ECODE() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "44485")) {
            // The replacement's result comes back as an Object, so it is cast to Boolean and
            // auto-unboxed; a null result would throw NullPointerException here.
            return (Boolean) ipChange.ipc$dispatch("44485", new Object[]{this});
        }
        return NEED_ECODE;
    }

    public void setNEED_ECODE(boolean NEED_ECODE) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "44538")) {
            ipChange.ipc$dispatch("44538", new Object[]{this, NEED_ECODE});
            return;
        }
        this.NEED_ECODE = NEED_ECODE;
    }

    public boolean isNEED_SESSION() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "44499")) {
            return (Boolean) ipChange.ipc$dispatch("44499", new Object[]{this});
        }
        return NEED_SESSION;
    }

    public void setNEED_SESSION(boolean NEED_SESSION) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "44552")) {
            ipChange.ipc$dispatch("44552", new Object[]{this, NEED_SESSION});
            return;
        }
        this.NEED_SESSION = NEED_SESSION;
    }

    public long getAccountId() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "44440")) {
            // Same unboxing as the flag getters: the Object result is cast to Long and unboxed, so
            // a null from the replacement would throw NullPointerException.
            return (Long) ipChange.ipc$dispatch("44440", new Object[]{this});
        }
        return accountId;
    }

    public void setAccountId(long accountId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "44525")) {
            ipChange.ipc$dispatch("44525", new Object[]{this, accountId});
            return;
        }
        this.accountId = accountId;
    }

    public String getUserId() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "44459")) {
            return (String) ipChange.ipc$dispatch("44459", new Object[]{this});
        }
        return userId;
    }

    public void setUserId(String userId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "44565")) {
            ipChange.ipc$dispatch("44565", new Object[]{this, userId});
            return;
        }
        this.userId = userId;
    }

}
