/*
 * Carries the details of a session-invalid event: strings, a background flag and a numeric
 * sub-action, each in a public field with a getter and setter, plus a static header key. Every
 * accessor first asks AndroidInstantRuntime whether $ipChange supports that accessor's string id.
 * If it does, the call goes to ipc$dispatch with the receiver and any argument packed in an Object
 * array, and the result is cast back. Otherwise the field is read or written directly. Because the
 * fields are public, code that touches them directly skips the dispatcher entirely.
 */
package com.taobao.login4android.model;

import androidx.annotation.Keep;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

/**
 * The androidx Keep annotation stops code shrinking from removing or renaming this class.
 */
@Keep
public class SessionInvalidEvent {

    // Patch dispatcher; when it supports a method id, the call is routed through it.
    private static transient IpChange $ipChange;

    /**
     * Read only through getHeaderKey, which returns this constant unless a dispatcher takes over
     * that call.
     */
    private static final String HEADER_KEY = "S";

    public String eventName;

    public String longNick;

    public String apiName;

    public String v;

    public String msgCode;

    public String sStatus;

    public String eagleeyeId;

    public String processName;

    /**
     * A primitive, so it is false until a setter or a direct write changes it; the string fields
     * start as null.
     */
    public boolean appBackGround;

    public String fcMainAction;
    /**
     * A primitive long that starts at 0, unlike the String main action beside it.
     */
    public long fcSubAction;

    public String getEventName() {
        IpChange ipChange = $ipChange;
        // Each getter and setter has its own id, so a dispatcher can take over one accessor and
        // leave the others on the direct path.
        if (AndroidInstantRuntime.support(ipChange, "124297")) {
            // The dispatched result is cast to String, so a dispatcher that returns any other type
            // makes this throw ClassCastException.
            return (String) ipChange.ipc$dispatch("124297", new Object[]{this});
        }
        return eventName;
    }

    public void setEventName(String eventName) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "124360")) {
            ipChange.ipc$dispatch("124360", new Object[]{this, eventName});
            // Returning here keeps the field unchanged when the call was dispatched; without it
            // the assignment below would also run.
            return;
        }
        this.eventName = eventName;
    }

    public String getLongNick() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "124320")) {
            return (String) ipChange.ipc$dispatch("124320", new Object[]{this});
        }
        return longNick;
    }

    public void setLongNick(String longNick) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "124375")) {
            ipChange.ipc$dispatch("124375", new Object[]{this, longNick});
            return;
        }
        this.longNick = longNick;
    }

    public String getApiName() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "124289")) {
            return (String) ipChange.ipc$dispatch("124289", new Object[]{this});
        }
        return apiName;
    }

    public void setApiName(String apiName) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "124343")) {
            ipChange.ipc$dispatch("124343", new Object[]{this, apiName});
            return;
        }
        this.apiName = apiName;
    }

    public String getV() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "124330")) {
            return (String) ipChange.ipc$dispatch("124330", new Object[]{this});
        }
        return v;
    }

    public void setV(String v) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "124385")) {
            ipChange.ipc$dispatch("124385", new Object[]{this, v});
            return;
        }
        this.v = v;
    }

    public String getMsgCode() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "124323")) {
            return (String) ipChange.ipc$dispatch("124323", new Object[]{this});
        }
        return msgCode;
    }

    public void setMsgCode(String msgCode) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "124378")) {
            ipChange.ipc$dispatch("124378", new Object[]{this, msgCode});
            return;
        }
        this.msgCode = msgCode;
    }

    /**
     * The accessor names follow the field name sStatus as written, giving getsStatus and
     * setsStatus.
     */
    public String getsStatus() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "124335")) {
            return (String) ipChange.ipc$dispatch("124335", new Object[]{this});
        }
        return sStatus;
    }

    public void setsStatus(String sStatus) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "124388")) {
            ipChange.ipc$dispatch("124388", new Object[]{this, sStatus});
            return;
        }
        this.sStatus = sStatus;
    }

    public String getEagleeyeId() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "124295")) {
            return (String) ipChange.ipc$dispatch("124295", new Object[]{this});
        }
        return eagleeyeId;
    }

    public void setEagleeyeId(String eagleeyeId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "124354")) {
            ipChange.ipc$dispatch("124354", new Object[]{this, eagleeyeId});
            return;
        }
        this.eagleeyeId = eagleeyeId;
    }

    public String getProcessName() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "124328")) {
            return (String) ipChange.ipc$dispatch("124328", new Object[]{this});
        }
        return processName;
    }

    public void setProcessName(String processName) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "124382")) {
            ipChange.ipc$dispatch("124382", new Object[]{this, processName});
            return;
        }
        this.processName = processName;
    }

    public boolean isAppBackGround() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "124339")) {
            // The dispatcher returns an Object, so it is cast to Boolean and unboxed; a null
            // result would throw NullPointerException here.
            return ((Boolean) ipChange.ipc$dispatch("124339", new Object[]{this})).booleanValue();
        }
        return appBackGround;
    }

    public void setAppBackGround(boolean appBackGround) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "124348")) {
            // The primitive is boxed with Boolean.valueOf so it can sit in the Object array beside
            // the receiver.
            ipChange.ipc$dispatch("124348", new Object[]{this, Boolean.valueOf(appBackGround)});
            return;
        }
        this.appBackGround = appBackGround;
    }

    public String getFcMainAction() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "124303")) {
            return (String) ipChange.ipc$dispatch("124303", new Object[]{this});
        }
        return fcMainAction;
    }

    /**
     * Writes fcMainAction; the parameter name mainAction differs from the field's, so the
     * assignment needs no this-qualification to tell them apart.
     */
    public void setFcMainAction(String mainAction) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "124364")) {
            ipChange.ipc$dispatch("124364", new Object[]{this, mainAction});
            return;
        }
        this.fcMainAction = mainAction;
    }

    public long getFcSubAction() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "124308")) {
            // As with the boolean getter, the Object result is cast to Long and unboxed, so a null
            // result would throw.
            return ((Long) ipChange.ipc$dispatch("124308", new Object[]{this})).longValue();
        }
        return fcSubAction;
    }

    public void setFcSubAction(long subAction) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "124368")) {
            // The long is boxed with Long.valueOf before going into the argument array.
            ipChange.ipc$dispatch("124368", new Object[]{this, Long.valueOf(subAction)});
            return;
        }
        this.fcSubAction = subAction;
    }

    public static String getHeaderKey() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "124312")) {
            // The method is static and has no receiver, so it passes an empty array instead of one
            // holding this.
            return (String) ipChange.ipc$dispatch("124312", new Object[0]);
        }
        return HEADER_KEY;
    }
}
