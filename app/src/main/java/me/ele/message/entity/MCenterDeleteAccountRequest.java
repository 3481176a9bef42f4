/*
 * Request object for an MTOP call that carries the API name, version, two flags and user id, plus
 * a string account code and an int account id. Each accessor checks AndroidInstantRuntime.support
 * for its own key on the static $ipChange hook. It then either forwards to ipc$dispatch, casting
 * or unboxing the result, or reads or writes the field itself. The two account fields are
 * independent: setting one does not touch the other, and unset they read as null and 0.
 */
package me.ele.message.entity;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MCenterDeleteAccountRequest implements IMTOPDataObject {

    private static transient IpChange $ipChange;

    /**
     * Public no-argument constructor. All values come from field initialisers or are applied
     * afterwards through the setters.
     */
    public MCenterDeleteAccountRequest() {
    }

    /**
     * Has no default, so getMsgAccountCode yields null until it is set.
     */
    private String msgAccountCode;

    public String getMsgAccountCode() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "38474") ? (String) ipChange.ipc$dispatch("38474", new Object[]{this}) : this.msgAccountCode;
    }

    public void setMsgAccountCode(String msgAccountCode) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "38567")) {
            ipChange.ipc$dispatch("38567", new Object[]{this, msgAccountCode});
        } else {
            this.msgAccountCode = msgAccountCode;
        }
    }

    /**
     * Per-instance and mutable, so setAPI_NAME changes only this object's API name.
     */
    private String API_NAME = "mtop.alsc.notify.deleteMsgByUserIdAccountId";

    public String getAPI_NAME() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "38463") ? (String) ipChange.ipc$dispatch("38463", new Object[]{this}) : this.API_NAME;
    }

    public void setAPI_NAME(String apiName) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "38537")) {
            ipChange.ipc$dispatch("38537", new Object[]{this, apiName});
        } else {
            this.API_NAME = apiName;
        }
    }

    private String VERSION = "1.0";

    public String getVERSION() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "38504") ? (String) ipChange.ipc$dispatch("38504", new Object[]{this}) : this.VERSION;
    }

    public void setVERSION(String version) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "38612")) {
            ipChange.ipc$dispatch("38612", new Object[]{this, version});
        } else {
            this.VERSION = version;
        }
    }

    /**
     * Both flags start false. Their getters unbox any dispatched Boolean, so a null dispatch
     * result would throw NullPointerException.
     */
    private boolean NEED_ECODE = false;

    public boolean isNEED_ECODE() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "38511") ? ((Boolean) ipChange.ipc$dispatch("38511", new Object[]{this})).booleanValue() : this.NEED_ECODE;
    }

    /**
     * needEcode is boxed with Boolean.valueOf because the dispatch arguments are passed in an
     * Object array together with this.
     */
    public void setNEED_ECODE(boolean needEcode) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "38581")) {
            ipChange.ipc$dispatch("38581", new Object[]{this, Boolean.valueOf(needEcode)});
        } else {
            this.NEED_ECODE = needEcode;
        }
    }

    private boolean NEED_SESSION = false;

    public boolean isNEED_SESSION() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "38525") ? ((Boolean) ipChange.ipc$dispatch("38525", new Object[]{this})).booleanValue() : this.NEED_SESSION;
    }

    public void setNEED_SESSION(boolean needSession) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "38591")) {
            ipChange.ipc$dispatch("38591", new Object[]{this, Boolean.valueOf(needSession)});
        } else {
            this.NEED_SESSION = needSession;
        }
    }

    /**
     * Explicitly null by default, so the request names no user until setUserId runs.
     */
    private String userId = null;

    public String getUserId() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "38499") ? (String) ipChange.ipc$dispatch("38499", new Object[]{this}) : this.userId;
    }

    public void setUserId(String userId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "38602")) {
            ipChange.ipc$dispatch("38602", new Object[]{this, userId});
        } else {
            this.userId = userId;
        }
    }

    /**
     * A primitive int, so an unset account id reads as 0 rather than null and looks the same as a
     * real id of 0.
     */
    private int accountId;

    public int getAccountId() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "38469") ? ((Integer) ipChange.ipc$dispatch("38469", new Object[]{this})).intValue() : this.accountId;
    }

    /**
     * Boxed with Integer.valueOf before dispatch. Otherwise the value is stored as given, with no
     * range check.
     */
    public void setAccountId(int accountId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "38550")) {
            ipChange.ipc$dispatch("38550", new Object[]{this, Integer.valueOf(accountId)});
        } else {
            this.accountId = accountId;
        }
    }

}
