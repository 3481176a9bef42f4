/*
 * Serializable holder of thirteen string values about widget updating and a lock-screen message,
 * read and written only through plain accessors. fastjson maps each field to the JSON key named in
 * its JSONField annotation, which here is always the field's own name. Nothing is parsed or
 * validated: numbers and flags stay text, so turning updateTimeInterval or isContinueUpdate into a
 * number or boolean is left to whoever reads them. Each accessor first asks the IpChange hook and,
 * when the hook takes the call, forwards it instead of touching the field.
 */
package me.ele.android.widget.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.Serializable;

public class WidgetInfo2 implements Serializable {
    /**
     * Static and transient, so the hook is never part of an instance's serialized state; only the
     * String fields are.
     */
    private static transient IpChange $ipChange;
    /**
     * The annotation pins the JSON key. Renaming the Java field keeps the wire key as long as this
     * name is left as it is.
     */
    @JSONField(name = "bizExtInfo")
    private String bizExtInfo;
    /**
     * The key keeps its "is" prefix exactly as written, and the value is a string, not a boolean.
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
     * Held as text like every other field; no unit or default is applied here.
     */
    @JSONField(name = "updateTimeInterval")
    private String updateTimeInterval;

    /**
     * Returns the stored string unchanged. It is null when nothing was set, and also when fastjson
     * parsed JSON that lacked this key.
     */
    public String getBizExtInfo() {
        IpChange ipChange = $ipChange;
        // When the hook supports this id, its return value replaces the field read. Getters pass
        // only this, while setters also pass the new value after it.
        if (AndroidInstantRuntime.support(ipChange, "93491")) {
            return (String) ipChange.ipc$dispatch("93491", new Object[]{this});
        }
        return this.bizExtInfo;
    }

    /**
     * Stores any value, null and empty included, with no trimming or checks.
     */
    public void setBizExtInfo(String str) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "93548")) {
            ipChange.ipc$dispatch("93548", new Object[]{this, str});
            // A forwarded call returns right after dispatch, so this body does not write the
            // field.
            return;
        }
        this.bizExtInfo = str;
    }

    /**
     * A value such as "true" or "1" is returned unchanged and never interpreted.
     */
    public String getIsContinueUpdate() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "93495")) {
            return (String) ipChange.ipc$dispatch("93495", new Object[]{this});
        }
        return this.isContinueUpdate;
    }

    /**
     * Accepts any text; nothing restricts it to a boolean-like value.
     */
    public void setIsContinueUpdate(String str) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "93552")) {
            ipChange.ipc$dispatch("93552", new Object[]{this, str});
            return;
        }
        this.isContinueUpdate = str;
    }

    /**
     * The remaining getter and setter pairs follow the same shape: one hook check with a distinct
     * id, then a direct field read or write.
     */
    public String getLockScreenEvent() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "93504")) {
            return (String) ipChange.ipc$dispatch("93504", new Object[]{this});
        }
        return this.lockScreenEvent;
    }

    public void setLockScreenEvent(String str) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "93554")) {
            ipChange.ipc$dispatch("93554", new Object[]{this, str});
            return;
        }
        this.lockScreenEvent = str;
    }

    /**
     * The value comes back exactly as stored, with no formatting applied.
     */
    public String getLockScreenMsgHighlight() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "93510")) {
            return (String) ipChange.ipc$dispatch("93510", new Object[]{this});
        }
        return this.lockScreenMsgHighlight;
    }

    public void setLockScreenMsgHighlight(String str) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "93556")) {
            ipChange.ipc$dispatch("93556", new Object[]{this, str});
            return;
        }
        this.lockScreenMsgHighlight = str;
    }

    /**
     * The message id, notify id and order id are strings, so leading zeros and non-numeric ids
     * survive a round trip unchanged.
     */
    public String getLockScreenMsgId() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "93512")) {
            return (String) ipChange.ipc$dispatch("93512", new Object[]{this});
        }
        return this.lockScreenMsgId;
    }

    public void setLockScreenMsgId(String str) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "93558")) {
            ipChange.ipc$dispatch("93558", new Object[]{this, str});
            return;
        }
        this.lockScreenMsgId = str;
    }

    public String getLockScreenMsgNotifyId() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "93516")) {
            return (String) ipChange.ipc$dispatch("93516", new Object[]{this});
        }
        return this.lockScreenMsgNotifyId;
    }

    public void setLockScreenMsgNotifyId(String str) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "93562")) {
            ipChange.ipc$dispatch("93562", new Object[]{this, str});
            return;
        }
        this.lockScreenMsgNotifyId = str;
    }

    public String getLockScreenMsgOrderId() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "93519")) {
            return (String) ipChange.ipc$dispatch("93519", new Object[]{this});
        }
        return this.lockScreenMsgOrderId;
    }

    public void setLockScreenMsgOrderId(String str) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "93565")) {
            ipChange.ipc$dispatch("93565", new Object[]{this, str});
            return;
        }
        this.lockScreenMsgOrderId = str;
    }

    /**
     * The scene key is kept verbatim; nothing here compares or normalizes it.
     */
    public String getLockScreenMsgSceneKey() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "93523")) {
            return (String) ipChange.ipc$dispatch("93523", new Object[]{this});
        }
        return this.lockScreenMsgSceneKey;
    }

    public void setLockScreenMsgSceneKey(String str) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "93568")) {
            ipChange.ipc$dispatch("93568", new Object[]{this, str});
            return;
        }
        this.lockScreenMsgSceneKey = str;
    }

    /**
     * Text and title are independent fields; either may be null while the other is set, and
     * nothing here supplies a fallback.
     */
    public String getLockScreenMsgText() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "93529")) {
            return (String) ipChange.ipc$dispatch("93529", new Object[]{this});
        }
        return this.lockScreenMsgText;
    }

    public void setLockScreenMsgText(String str) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "93572")) {
            ipChange.ipc$dispatch("93572", new Object[]{this, str});
            return;
        }
        this.lockScreenMsgText = str;
    }

    public String getLockScreenMsgTitle() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "93532")) {
            return (String) ipChange.ipc$dispatch("93532", new Object[]{this});
        }
        return this.lockScreenMsgTitle;
    }

    public void setLockScreenMsgTitle(String str) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "93577")) {
            ipChange.ipc$dispatch("93577", new Object[]{this, str});
            return;
        }
        this.lockScreenMsgTitle = str;
    }

    /**
     * The URL is stored unvalidated, and an empty or malformed string is returned as given.
     */
    public String getLockScreenMsgUrl() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "93536")) {
            return (String) ipChange.ipc$dispatch("93536", new Object[]{this});
        }
        return this.lockScreenMsgUrl;
    }

    public void setLockScreenMsgUrl(String str) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "93579")) {
            ipChange.ipc$dispatch("93579", new Object[]{this, str});
            return;
        }
        this.lockScreenMsgUrl = str;
    }

    public String getLockScreenOrderBizCode() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "93540")) {
            return (String) ipChange.ipc$dispatch("93540", new Object[]{this});
        }
        return this.lockScreenOrderBizCode;
    }

    /**
     * Each setter replaces the old value outright; nothing is merged or kept.
     */
    public void setLockScreenOrderBizCode(String str) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "93584")) {
            ipChange.ipc$dispatch("93584", new Object[]{this, str});
            return;
        }
        this.lockScreenOrderBizCode = str;
    }

    /**
     * Returned as the raw string, so a caller needing a number must parse it and handle null or
     * non-numeric text.
     */
    public String getUpdateTimeInterval() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "93543")) {
            return (String) ipChange.ipc$dispatch("93543", new Object[]{this});
        }
        return this.updateTimeInterval;
    }

    public void setUpdateTimeInterval(String str) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "93587")) {
            ipChange.ipc$dispatch("93587", new Object[]{this, str});
            return;
        }
        this.updateTimeInterval = str;
    }
}
