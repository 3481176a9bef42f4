/*
 * Describes a request that operates on a single message chosen by id. The fixed fields name
 * "mtop.alsc.notify.notifyClientService.operateMsgById", version "1.0" and two flags that start
 * false. The parameter fields start with set defaults: platformType 0, id 0, msgAccountCode the
 * string "0" and operateStatus 0. Each getter and setter checks the shared $ipChange hook with its
 * own string key and goes to the hook when the runtime supports it; otherwise it uses the field. A
 * caller that changes only some parameters sends the defaults for the rest.
 */
package me.ele.message.detail.model;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopOperateMsgByIdRequest implements IMTOPDataObject {
    private static transient IpChange $ipChange;
    /**
     * The API name and version are instance fields, not constants, so setAPI_NAME and setVERSION
     * can change them on one request without touching others.
     */
    private String API_NAME = "mtop.alsc.notify.notifyClientService.operateMsgById";
    private String VERSION = "1.0";
    private boolean NEED_ECODE = false;
    private boolean NEED_SESSION = false;
    /**
     * Zero for platformType and id is what goes out whenever the caller never sets these fields.
     */
    private long platformType = 0L;
    private long id = 0L;
    /**
     * This default is the one-character string "0", not null, so getMsgAccountCode returns text
     * even before any set.
     */
    private String msgAccountCode = "0";

    public String getAPI_NAME() {
        IpChange change = $ipChange;
        // The hook receives only this, and its Object result is cast to String.
        if (AndroidInstantRuntime.support(change, "39670")) {
            return (String) change.ipc$dispatch("39670", new Object[]{this});
        } else {
            return this.API_NAME;
        }
    }

    public void setAPI_NAME(String APIName) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "39713")) {
            change.ipc$dispatch("39713", new Object[]{this, APIName});
        } else {
            this.API_NAME = APIName;
        }
    }

    public String getVERSION() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "39700")) {
            return (String) change.ipc$dispatch("39700", new Object[]{this});
        } else {
            return this.VERSION;
        }
    }

    public void setVERSION(String VERSION) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "39752")) {
            change.ipc$dispatch("39752", new Object[]{this, VERSION});
        } else {
            this.VERSION = VERSION;
        }
    }

    public boolean isNEED_ECODE() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "39703")) {
            return (Boolean) change.ipc$dispatch("39703", new Object[]{this});
        } else {
            return this.NEED_ECODE;
        }
    }

    public void setNEED_ECODE(boolean NEED_ECODE) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "39730")) {
            change.ipc$dispatch("39730", new Object[]{this, NEED_ECODE});
        } else {
            this.NEED_ECODE = NEED_ECODE;
        }
    }

    public boolean isNEED_SESSION() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "39708")) {
            return (Boolean) change.ipc$dispatch("39708", new Object[]{this});
        } else {
            return this.NEED_SESSION;
        }
    }

    public void setNEED_SESSION(boolean NEED_SESSION) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "39735")) {
            change.ipc$dispatch("39735", new Object[]{this, NEED_SESSION});
        } else {
            this.NEED_SESSION = NEED_SESSION;
        }
    }

    /**
     * With no initializer, operateStatus takes Java's int default of 0 until setOperateStatus
     * runs.
     */
    private int operateStatus;

    public long getPlatformType() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "39694")) {
            // The hook's result is cast to Long and unboxed to long, so the hook must return a
            // non-null Long.
            return (Long) change.ipc$dispatch("39694", new Object[]{this});
        } else {
            return platformType;
        }
    }

    public void setPlatformType(long platformType) {
        IpChange change = $ipChange;
        // The long argument is autoboxed to Long to fit in the Object array.
        if (AndroidInstantRuntime.support(change, "39749")) {
            change.ipc$dispatch("39749", new Object[]{this, platformType});
        } else {
            this.platformType = platformType;
        }
    }

    public long getId() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "39681")) {
            return (Long) change.ipc$dispatch("39681", new Object[]{this});
        } else {
            return id;
        }
    }

    public void setId(long id) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "39715")) {
            change.ipc$dispatch("39715", new Object[]{this, id});
        } else {
            this.id = id;
        }
    }

    public int getOperateStatus() {
        IpChange change = $ipChange;
        // Here the result is cast to Integer and unboxed to int, so a null result from the hook
        // would throw.
        if (AndroidInstantRuntime.support(change, "39691")) {
            return (Integer) change.ipc$dispatch("39691", new Object[]{this});
        } else {
            return operateStatus;
        }
    }

    public void setOperateStatus(int operateStatus) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "39743")) {
            change.ipc$dispatch("39743", new Object[]{this, operateStatus});
        } else {
            this.operateStatus = operateStatus;
        }
    }

    public String getMsgAccountCode() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "39683")) {
            return (String) change.ipc$dispatch("39683", new Object[]{this});
        } else {
            return msgAccountCode;
        }
    }

    public void setMsgAccountCode(String msgAccountCode) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "39722")) {
            change.ipc$dispatch("39722", new Object[]{this, msgAccountCode});
        } else {
            this.msgAccountCode = msgAccountCode;
        }
    }
}
