/*
 * Describes a request to operate on a message account's subscription. The fixed fields carry the
 * API name "mtop.alsc.notify.operateMsgAccountSubs", version "1.0" and two flags that start false.
 * Two string fields carry the account code and the action, and both stay null until a setter fills
 * them. Every accessor first asks the runtime whether the shared $ipChange hook supports the
 * accessor's own string key. If it does, the call goes to the hook; otherwise the field is read or
 * written directly, so the setters can be called in any order.
 */
package me.ele.message.detail.model;

import androidx.annotation.Keep;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import mtopsdk.mtop.domain.IMTOPDataObject;

@Keep
public class MtopMsgAccountSubscribeRequest implements IMTOPDataObject {
    /**
     * Static, so one hook serves every instance and every accessor; transient keeps it out of
     * serialized state.
     */
    private static transient IpChange $ipChange;
    /**
     * These defaults name the remote API and its version, and each instance can replace them
     * through its setters.
     */
    private String API_NAME = "mtop.alsc.notify.operateMsgAccountSubs";
    private String VERSION = "1.0";
    private boolean NEED_ECODE = false;
    private boolean NEED_SESSION = false;
    private String msgAccountCode;

    public String getAPI_NAME() {
        IpChange change = $ipChange;
        // On the redirected path the hook gets this as its only argument, and its Object result is
        // cast back to String.
        if (AndroidInstantRuntime.support(change, "39646")) {
            return (String) change.ipc$dispatch("39646", new Object[]{this});
        } else {
            return this.API_NAME;
        }
    }

    public void setAPI_NAME(String APIName) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "39704")) {
            change.ipc$dispatch("39704", new Object[]{this, APIName});
        } else {
            this.API_NAME = APIName;
        }
    }

    public String getVERSION() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "39673")) {
            return (String) change.ipc$dispatch("39673", new Object[]{this});
        } else {
            return this.VERSION;
        }
    }

    public void setVERSION(String VERSION) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "39734")) {
            change.ipc$dispatch("39734", new Object[]{this, VERSION});
        } else {
            this.VERSION = VERSION;
        }
    }

    public boolean isNEED_ECODE() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "39687")) {
            // The hook's result is cast to Boolean and unboxed, so a null result would throw
            // NullPointerException here.
            return (Boolean) change.ipc$dispatch("39687", new Object[]{this});
        } else {
            return this.NEED_ECODE;
        }
    }

    public void setNEED_ECODE(boolean NEED_ECODE) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "39720")) {
            // The primitive argument is boxed into the Object array after this, which puts the
            // instance first and the new value second.
            change.ipc$dispatch("39720", new Object[]{this, NEED_ECODE});
        } else {
            this.NEED_ECODE = NEED_ECODE;
        }
    }

    public boolean isNEED_SESSION() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "39695")) {
            return (Boolean) change.ipc$dispatch("39695", new Object[]{this});
        } else {
            return this.NEED_SESSION;
        }
    }

    public void setNEED_SESSION(boolean NEED_SESSION) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "39725")) {
            change.ipc$dispatch("39725", new Object[]{this, NEED_SESSION});
        } else {
            this.NEED_SESSION = NEED_SESSION;
        }
    }

    /**
     * Its place after the flag accessors has no effect; like msgAccountCode, it starts null until
     * setMsgAccountAction is called.
     */
    private String msgAccountAction;

    public String getMsgAccountCode() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "39666")) {
            return (String) change.ipc$dispatch("39666", new Object[]{this});
        } else {
            return msgAccountCode;
        }
    }

    public void setMsgAccountCode(String msgAccountCode) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "39714")) {
            change.ipc$dispatch("39714", new Object[]{this, msgAccountCode});
        } else {
            this.msgAccountCode = msgAccountCode;
        }
    }

    public String getMsgAccountAction() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "39659")) {
            return (String) change.ipc$dispatch("39659", new Object[]{this});
        } else {
            return msgAccountAction;
        }
    }

    public void setMsgAccountAction(String msgAccountAction) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "39711")) {
            change.ipc$dispatch("39711", new Object[]{this, msgAccountAction});
        } else {
            this.msgAccountAction = msgAccountAction;
        }
    }
}
