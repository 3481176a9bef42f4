/*
 * Request object for an MTOP call, implementing IMTOPDataObject and holding the API name, a
 * version, two boolean flags and a user id, each behind a getter and setter. Every accessor first
 * asks AndroidInstantRuntime whether $ipChange supports that accessor's own key string. If it
 * does, the call and its arguments go to ipc$dispatch and the result is cast back; otherwise the
 * field is read or written directly. Defaults come from field initialisers, so a freshly built
 * object already names its API and version 1.0.
 */
package me.ele.message.entity;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MCenterClearNewRequest implements IMTOPDataObject {

    /**
     * Static, so one hook serves every instance; transient keeps it out of the object's serialised
     * fields.
     */
    private static transient IpChange $ipChange;

    /**
     * Kept as a mutable instance field rather than a constant, so setAPI_NAME can point this one
     * object at another API name.
     */
    private String API_NAME = "mtop.alsc.notify.deleteUserAllRecords";

    public String getAPI_NAME() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "38471") ? (String) ipChange.ipc$dispatch("38471", new Object[]{this}) : this.API_NAME;
    }

    public void setAPI_NAME(String apiName) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "38559")) {
            ipChange.ipc$dispatch("38559", new Object[]{this, apiName});
        } else {
            this.API_NAME = apiName;
        }
    }

    private String VERSION = "1.0";

    public String getVERSION() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "38505") ? (String) ipChange.ipc$dispatch("38505", new Object[]{this}) : this.VERSION;
    }

    public void setVERSION(String version) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "38631")) {
            ipChange.ipc$dispatch("38631", new Object[]{this, version});
        } else {
            this.VERSION = version;
        }
    }

    private boolean NEED_ECODE = false;

    public boolean isNEED_ECODE() {
        IpChange ipChange = $ipChange;
        // A dispatched result is unboxed with booleanValue, which throws NullPointerException if
        // that result is null.
        return AndroidInstantRuntime.support(ipChange, "38531") ? ((Boolean) ipChange.ipc$dispatch("38531", new Object[]{this})).booleanValue() : this.NEED_ECODE;
    }

    public void setNEED_ECODE(boolean needEcode) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "38574")) {
            // Boolean.valueOf boxes the flag because ipc$dispatch takes its arguments as an Object
            // array alongside this.
            ipChange.ipc$dispatch("38574", new Object[]{this, Boolean.valueOf(needEcode)});
        } else {
            this.NEED_ECODE = needEcode;
        }
    }

    private boolean NEED_SESSION = false;

    public boolean isNEED_SESSION() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "38544") ? ((Boolean) ipChange.ipc$dispatch("38544", new Object[]{this})).booleanValue() : this.NEED_SESSION;
    }

    public void setNEED_SESSION(boolean needSession) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "38590")) {
            ipChange.ipc$dispatch("38590", new Object[]{this, Boolean.valueOf(needSession)});
        } else {
            this.NEED_SESSION = needSession;
        }
    }

    /**
     * Starts null, and the request names no user until setUserId is called.
     */
    private String userId = null;

    public String getUserId() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "38500") ? (String) ipChange.ipc$dispatch("38500", new Object[]{this}) : this.userId;
    }

    public void setUserId(String userId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "38616")) {
            ipChange.ipc$dispatch("38616", new Object[]{this, userId});
        } else {
            this.userId = userId;
        }
    }

}
