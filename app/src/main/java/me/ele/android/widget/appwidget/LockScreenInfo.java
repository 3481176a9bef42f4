/*
 * Holds one lock-screen message record as a set of string properties. fastjson reads and writes
 * these under fixed JSON keys, and Java serialization can also carry the record. Every accessor
 * first asks AndroidInstantRuntime whether the shared static IpChange handles that accessor's key
 * string. If it does, the call goes to ipc$dispatch with this instance and any argument, and the
 * field is not touched; otherwise the accessor reads or writes its own field. The class has no
 * checks or defaults, so each property is null until set and any string, including an empty one,
 * is stored as given.
 */
package me.ele.android.widget.appwidget;

import com.alibaba.fastjson.annotation.JSONField;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.Serializable;

/**
 * With no explicit serialVersionUID, Java derives one from the class shape, so adding, removing or
 * retyping members changes it and instances serialized before the change then fail to read back.
 */
public class LockScreenInfo implements Serializable {

    /**
     * Shared by all instances and all accessors of this class; while it is null or reports no
     * support for a key, every accessor falls through to plain field access. As a static field it
     * is not written out with an instance during Java serialization.
     */
    private static transient IpChange $ipChange;
    /**
     * The annotation pins the JSON key, so renaming the Java field keeps the wire name, while
     * changing the name value here changes which key is read and written.
     */
    @JSONField(name = "bizExtInfo")
    private String bizExtInfo;
    /**
     * Kept as text rather than a boolean, so callers must interpret it themselves; nothing here
     * converts or validates it, and a JSON object without this key leaves it null.
     */
    @JSONField(name = "isContinueUpdate")
    private String isContinueUpdate;
    @JSONField(name = "lockScreenEvent")
    private String lockScreenEvent;
    @JSONField(name = "lockScreenMsgHighlight")
    private String lockScreenMsgHighlight;
    @JSONField(name = "lockScreenMsgId")
    private String lockScreenMsgId;
    @JSONField(name = "lockScreenMsgNotifyId")
    private String lockScreenMsgNotifyId;
    @JSONField(name = "lockScreenMsgOrderId")
    private String lockScreenMsgOrderId;
    @JSONField(name = "lockScreenMsgSceneKey")
    private String lockScreenMsgSceneKey;
    @JSONField(name = "lockScreenMsgText")
    private String lockScreenMsgText;
    @JSONField(name = "lockScreenMsgTitle")
    private String lockScreenMsgTitle;
    @JSONField(name = "lockScreenMsgUrl")
    private String lockScreenMsgUrl;
    @JSONField(name = "lockScreenOrderBizCode")
    private String lockScreenOrderBizCode;
    /**
     * Also held as a string even though it names an interval; any parsing to a number, and any
     * handling of null or non-numeric text, happens in the caller.
     */
    @JSONField(name = "updateTimeInterval")
    private String updateTimeInterval;

    /**
     * When the runtime reports support for this getter's key, the value comes from ipc$dispatch
     * with only this as argument and is cast to String, so a non-String result there throws
     * ClassCastException; otherwise the field is returned as is, possibly null.
     */
    public String getBizExtInfo() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "79142")) {
            return (String) ipChange.ipc$dispatch("79142", new Object[]{this});
        }
        return this.bizExtInfo;
    }

    /**
     * Each getter and setter of a property uses a different key string, so the runtime can route
     * one without the other. On the dispatch path the assignment is skipped, so the field keeps
     * its previous value unless the dispatched code sets it.
     */
    public void setBizExtInfo(String bizExtInfo) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "79242")) {
            ipChange.ipc$dispatch("79242", new Object[]{this, bizExtInfo});
        } else {
            this.bizExtInfo = bizExtInfo;
        }
    }

    public String getIsContinueUpdate() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "79151")) {
            return (String) ipChange.ipc$dispatch("79151", new Object[]{this});
        }
        return this.isContinueUpdate;
    }

    public void setIsContinueUpdate(String isContinueUpdate) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "79247")) {
            ipChange.ipc$dispatch("79247", new Object[]{this, isContinueUpdate});
        } else {
            this.isContinueUpdate = isContinueUpdate;
        }
    }

    public String getLockScreenEvent() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "79169")) {
            return (String) ipChange.ipc$dispatch("79169", new Object[]{this});
        }
        return this.lockScreenEvent;
    }

    public void setLockScreenEvent(String lockScreenEvent) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "79253")) {
            ipChange.ipc$dispatch("79253", new Object[]{this, lockScreenEvent});
        } else {
            this.lockScreenEvent = lockScreenEvent;
        }
    }

    public String getLockScreenMsgHighlight() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "79173")) {
            return (String) ipChange.ipc$dispatch("79173", new Object[]{this});
        }
        return this.lockScreenMsgHighlight;
    }

    public void setLockScreenMsgHighlight(String lockScreenMsgHighlight) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "79257")) {
            ipChange.ipc$dispatch("79257", new Object[]{this, lockScreenMsgHighlight});
        } else {
            this.lockScreenMsgHighlight = lockScreenMsgHighlight;
        }
    }

    /**
     * Returns the id exactly as deserialized or set; no trimming or empty-to-null mapping happens,
     * so callers comparing ids see empty and null as different values.
     */
    public String getLockScreenMsgId() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "79182")) {
            return (String) ipChange.ipc$dispatch("79182", new Object[]{this});
        }
        return this.lockScreenMsgId;
    }

    public void setLockScreenMsgId(String lockScreenMsgId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "79264")) {
            ipChange.ipc$dispatch("79264", new Object[]{this, lockScreenMsgId});
        } else {
            this.lockScreenMsgId = lockScreenMsgId;
        }
    }

    /**
     * Held as a String here, unlike the int notifyId in OrderNotice.NotificationInfo, so any
     * conversion between the two is up to the caller.
     */
    public String getLockScreenMsgNotifyId() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "79187")) {
            return (String) ipChange.ipc$dispatch("79187", new Object[]{this});
        }
        return this.lockScreenMsgNotifyId;
    }

    public void setLockScreenMsgNotifyId(String lockScreenMsgNotifyId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "79266")) {
            ipChange.ipc$dispatch("79266", new Object[]{this, lockScreenMsgNotifyId});
        } else {
            this.lockScreenMsgNotifyId = lockScreenMsgNotifyId;
        }
    }

    public String getLockScreenMsgOrderId() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "79194")) {
            return (String) ipChange.ipc$dispatch("79194", new Object[]{this});
        }
        return this.lockScreenMsgOrderId;
    }

    public void setLockScreenMsgOrderId(String lockScreenMsgOrderId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "79273")) {
            ipChange.ipc$dispatch("79273", new Object[]{this, lockScreenMsgOrderId});
        } else {
            this.lockScreenMsgOrderId = lockScreenMsgOrderId;
        }
    }

    public String getLockScreenMsgSceneKey() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "79207")) {
            return (String) ipChange.ipc$dispatch("79207", new Object[]{this});
        }
        return this.lockScreenMsgSceneKey;
    }

    public void setLockScreenMsgSceneKey(String lockScreenMsgSceneKey) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "79278")) {
            ipChange.ipc$dispatch("79278", new Object[]{this, lockScreenMsgSceneKey});
        } else {
            this.lockScreenMsgSceneKey = lockScreenMsgSceneKey;
        }
    }

    public String getLockScreenMsgText() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "79215")) {
            return (String) ipChange.ipc$dispatch("79215", new Object[]{this});
        }
        return this.lockScreenMsgText;
    }

    public void setLockScreenMsgText(String lockScreenMsgText) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "79285")) {
            ipChange.ipc$dispatch("79285", new Object[]{this, lockScreenMsgText});
        } else {
            this.lockScreenMsgText = lockScreenMsgText;
        }
    }

    public String getLockScreenMsgTitle() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "79220")) {
            return (String) ipChange.ipc$dispatch("79220", new Object[]{this});
        }
        return this.lockScreenMsgTitle;
    }

    public void setLockScreenMsgTitle(String lockScreenMsgTitle) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "79288")) {
            ipChange.ipc$dispatch("79288", new Object[]{this, lockScreenMsgTitle});
        } else {
            this.lockScreenMsgTitle = lockScreenMsgTitle;
        }
    }

    /**
     * The URL text is returned unchecked; this class does no format validation.
     */
    public String getLockScreenMsgUrl() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "79226")) {
            return (String) ipChange.ipc$dispatch("79226", new Object[]{this});
        }
        return this.lockScreenMsgUrl;
    }

    public void setLockScreenMsgUrl(String lockScreenMsgUrl) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "79294")) {
            ipChange.ipc$dispatch("79294", new Object[]{this, lockScreenMsgUrl});
        } else {
            this.lockScreenMsgUrl = lockScreenMsgUrl;
        }
    }

    public String getLockScreenOrderBizCode() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "79234")) {
            return (String) ipChange.ipc$dispatch("79234", new Object[]{this});
        }
        return this.lockScreenOrderBizCode;
    }

    public void setLockScreenOrderBizCode(String lockScreenOrderBizCode) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "79302")) {
            ipChange.ipc$dispatch("79302", new Object[]{this, lockScreenOrderBizCode});
        } else {
            this.lockScreenOrderBizCode = lockScreenOrderBizCode;
        }
    }

    public String getUpdateTimeInterval() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "79238")) {
            return (String) ipChange.ipc$dispatch("79238", new Object[]{this});
        }
        return this.updateTimeInterval;
    }

    /**
     * Setters return void, so a caller cannot tell whether the field itself changed or the call
     * was routed to ipc$dispatch instead.
     */
    public void setUpdateTimeInterval(String updateTimeInterval) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "79306")) {
            ipChange.ipc$dispatch("79306", new Object[]{this, updateTimeInterval});
        } else {
            this.updateTimeInterval = updateTimeInterval;
        }
    }
}
