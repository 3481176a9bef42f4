/*
 * Carries the fields of one mtop request as a plain data object implementing IMTOPDataObject: an
 * API name, a version, two boolean flags and a request id. Each field has a getter and a setter.
 * Every one of them first checks AndroidInstantRuntime.support with the static $ipChange and its
 * own key. When support is reported, it forwards the receiver and argument to ipc$dispatch instead
 * of touching the field. reqId starts as null, so callers that need one must set it.
 */
package me.ele.message.entity;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MCenterPushNotifysendOpenRequest implements IMTOPDataObject {
    private static transient IpChange $ipChange;
    /**
     * These are instance fields, not constants, so the defaults given here can be replaced per
     * object through the setters.
     */
    private String API_NAME = "mtop.eleme.notify.pushReOpen.send";
    private String VERSION = "1.0";
    /**
     * Both flags default to false.
     */
    private boolean NEED_ECODE = false;
    private boolean NEED_SESSION = false;
    /**
     * Stays null until setReqId is called.
     */
    private String reqId = null;

    public MCenterPushNotifysendOpenRequest() {
    }

    public String getAPI_NAME() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "38436")) {
            return (String)ipChange.ipc$dispatch("38436", new Object[]{this});
        } else {
            return this.API_NAME;
        }
    }

    public void setAPI_NAME(String str) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "38524")) {
            ipChange.ipc$dispatch("38524", new Object[]{this, str});
        } else {
            this.API_NAME = str;
        }
    }

    public String getVERSION() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "38493")) {
            return (String)ipChange.ipc$dispatch("38493", new Object[]{this});
        } else {
            return this.VERSION;
        }
    }

    public void setVERSION(String str) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "38604")) {
            ipChange.ipc$dispatch("38604", new Object[]{this, str});
        } else {
            this.VERSION = str;
        }
    }

    public String getReqId() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "38456")) {
            return (String)ipChange.ipc$dispatch("38456", new Object[]{this});
        } else {
            return this.reqId;
        }
    }

    public void setReqId(String str) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "38597")) {
            ipChange.ipc$dispatch("38597", new Object[]{this, str});
        } else {
            this.reqId = str;
        }
    }

    public boolean isNEED_ECODE() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "38501")) {
            // The dispatched result is cast to Boolean and unboxed, so a null result from that
            // path would throw a NullPointerException.
            return (Boolean)ipChange.ipc$dispatch("38501", new Object[]{this});
        } else {
            return this.NEED_ECODE;
        }
    }

    public void setNEED_ECODE(boolean z) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "38546")) {
            // The boolean is autoboxed into the Object[] argument array passed to ipc$dispatch.
            ipChange.ipc$dispatch("38546", new Object[]{this, z});
        } else {
            this.NEED_ECODE = z;
        }
    }

    public boolean isNEED_SESSION() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "38513")) {
            return (Boolean)ipChange.ipc$dispatch("38513", new Object[]{this});
        } else {
            return this.NEED_SESSION;
        }
    }

    public void setNEED_SESSION(boolean z) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "38578")) {
            ipChange.ipc$dispatch("38578", new Object[]{this, z});
        } else {
            this.NEED_SESSION = z;
        }
    }
}
