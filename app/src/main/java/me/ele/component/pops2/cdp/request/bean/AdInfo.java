/*
 * Holds one ad entry's identifiers and display attributes as plain strings. Fastjson fills it from
 * the JSON keys fixed by the @JSONField names, and callers reach the values through getter/setter
 * pairs. Each accessor first reads the shared static $ipChange hook and asks
 * AndroidInstantRuntime.support whether that hook covers the accessor's own string key. If it
 * does, the call goes to ipc$dispatch with this (plus the new value for setters), and the field is
 * neither read nor written here. Otherwise the accessor reads or assigns the field directly, with
 * no validation, trimming or conversion, so null and empty strings pass through unchanged.
 */
package me.ele.component.pops2.cdp.request.bean;

import com.alibaba.fastjson.annotation.JSONField;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.Serializable;

/**
 * Implements Serializable so instances can go through Java serialization; every instance field is
 * a String, so all stored state is serializable.
 */
public class AdInfo implements Serializable {
    /**
     * Shared by all instances. Because it is static and transient, Java serialization never writes
     * it. Whenever support does not accept it for a key, the accessors fall back to the plain
     * fields.
     */
    private static transient IpChange $ipChange;
    /**
     * The JSON key is given explicitly and matches the field's uppercase spelling; renaming the
     * field or its accessors keeps the wire key only while this annotation stays.
     */
    @JSONField(
            name = "LAYER_SCREEN_PER"
    )
    private String LAYER_SCREEN_PER;
    /**
     * The field name starts with an uppercase letter while the setter parameter is lowercase; the
     * annotation keeps the JSON key exactly as written.
     */
    @JSONField(
            name = "LogBusinessKey"
    )
    private String LogBusinessKey;
    @JSONField(
            name = "adgroupId"
    )
    private String adgroupId;
    @JSONField(
            name = "adid"
    )
    private String adid;
    @JSONField(
            name = "campaignId"
    )
    private String campaignId;
    @JSONField(
            name = "contentId"
    )
    private String contentId;
    /**
     * Held as one string rather than a List, so whatever the JSON carries under this key is kept
     * whole and never split here.
     */
    @JSONField(
            name = "crowdIdList"
    )
    private String crowdIdList;
    /**
     * A String, not a boolean, so any text under this key is kept as-is; no default is applied
     * when the key is missing, and the field stays null.
     */
    @JSONField(
            name = "ignoreFatigue"
    )
    private String ignoreFatigue;
    @JSONField(
            name = "modelName"
    )
    private String modelName;
    /**
     * Picture sizes are stored as text; callers that need numbers must parse them and handle null
     * when the key was absent.
     */
    @JSONField(
            name = "picHeight"
    )
    private String picHeight;
    @JSONField(
            name = "picWidth"
    )
    private String picWidth;
    @JSONField(
            name = "reqId"
    )
    private String reqId;
    @JSONField(
            name = "spaceDomainId"
    )
    private String spaceDomainId;
    @JSONField(
            name = "spaceLineId"
    )
    private String spaceLineId;

    /**
     * The no-arg constructor leaves every field null, which lets fastjson create the object first
     * and then set fields one by one.
     */
    public AdInfo() {
    }

    /**
     * The hook check runs before the assignment. When support accepts this setter's key, the new
     * value goes only to ipc$dispatch as the second array element after this, and the field keeps
     * its old value.
     */
    public void setPicWidth(String picWidth) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "36922")) {
            change.ipc$dispatch("36922", new Object[]{this, picWidth});
        } else {
            this.picWidth = picWidth;
        }
    }

    /**
     * Returns the dispatched result cast to String when the hook takes this getter's key,
     * otherwise the stored field. A non-String dispatch result would throw ClassCastException at
     * the cast.
     */
    public String getPicWidth() {
        IpChange change = $ipChange;
        return (String) (AndroidInstantRuntime.support(change, "36831") ? (String) change.ipc$dispatch("36831", new Object[]{this}) : this.picWidth);
    }

    public void setPicHeight(String picHeight) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "36914")) {
            change.ipc$dispatch("36914", new Object[]{this, picHeight});
        } else {
            this.picHeight = picHeight;
        }
    }

    public String getPicHeight() {
        IpChange change = $ipChange;
        return (String) (AndroidInstantRuntime.support(change, "36824") ? (String) change.ipc$dispatch("36824", new Object[]{this}) : this.picHeight);
    }

    public void setCrowdIdList(String crowdIdList) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "36888")) {
            change.ipc$dispatch("36888", new Object[]{this, crowdIdList});
        } else {
            this.crowdIdList = crowdIdList;
        }
    }

    public String getCrowdIdList() {
        IpChange change = $ipChange;
        return (String) (AndroidInstantRuntime.support(change, "36773") ? (String) change.ipc$dispatch("36773", new Object[]{this}) : this.crowdIdList);
    }

    public void setCampaignId(String campaignId) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "36875")) {
            change.ipc$dispatch("36875", new Object[]{this, campaignId});
        } else {
            this.campaignId = campaignId;
        }
    }

    public String getCampaignId() {
        IpChange change = $ipChange;
        return (String) (AndroidInstantRuntime.support(change, "36756") ? (String) change.ipc$dispatch("36756", new Object[]{this}) : this.campaignId);
    }

    public void setIgnoreFatigue(String ignoreFatigue) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "36894")) {
            change.ipc$dispatch("36894", new Object[]{this, ignoreFatigue});
        } else {
            this.ignoreFatigue = ignoreFatigue;
        }
    }

    public String getIgnoreFatigue() {
        IpChange change = $ipChange;
        return (String) (AndroidInstantRuntime.support(change, "36783") ? (String) change.ipc$dispatch("36783", new Object[]{this}) : this.ignoreFatigue);
    }

    public void setContentId(String contentId) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "36882")) {
            change.ipc$dispatch("36882", new Object[]{this, contentId});
        } else {
            this.contentId = contentId;
        }
    }

    public String getContentId() {
        IpChange change = $ipChange;
        return (String) (AndroidInstantRuntime.support(change, "36764") ? (String) change.ipc$dispatch("36764", new Object[]{this}) : this.contentId);
    }

    /**
     * Writes the capitalised field LogBusinessKey; the parameter differs from it only in case, so
     * this.LogBusinessKey is the field and logBusinessKey is the argument.
     */
    public void setLogBusinessKey(String logBusinessKey) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "36900")) {
            change.ipc$dispatch("36900", new Object[]{this, logBusinessKey});
        } else {
            this.LogBusinessKey = logBusinessKey;
        }
    }

    /**
     * Reads the capitalised field, so the getter name and the JSON key agree even though the field
     * breaks the usual naming.
     */
    public String getLogBusinessKey() {
        IpChange change = $ipChange;
        return (String) (AndroidInstantRuntime.support(change, "36806") ? (String) change.ipc$dispatch("36806", new Object[]{this}) : this.LogBusinessKey);
    }

    public void setLAYER_SCREEN_PER(String LAYER_SCREEN_PER) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "36897")) {
            change.ipc$dispatch("36897", new Object[]{this, LAYER_SCREEN_PER});
        } else {
            this.LAYER_SCREEN_PER = LAYER_SCREEN_PER;
        }
    }

    public String getLAYER_SCREEN_PER() {
        IpChange change = $ipChange;
        return (String) (AndroidInstantRuntime.support(change, "36795") ? (String) change.ipc$dispatch("36795", new Object[]{this}) : this.LAYER_SCREEN_PER);
    }

    public void setSpaceDomainId(String spaceDomainId) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "36933")) {
            change.ipc$dispatch("36933", new Object[]{this, spaceDomainId});
        } else {
            this.spaceDomainId = spaceDomainId;
        }
    }

    public String getSpaceDomainId() {
        IpChange change = $ipChange;
        return (String) (AndroidInstantRuntime.support(change, "36841") ? (String) change.ipc$dispatch("36841", new Object[]{this}) : this.spaceDomainId);
    }

    public void setReqId(String reqId) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "36929")) {
            change.ipc$dispatch("36929", new Object[]{this, reqId});
        } else {
            this.reqId = reqId;
        }
    }

    public String getReqId() {
        IpChange change = $ipChange;
        return (String) (AndroidInstantRuntime.support(change, "36839") ? (String) change.ipc$dispatch("36839", new Object[]{this}) : this.reqId);
    }

    public void setModelName(String modelName) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "36906")) {
            change.ipc$dispatch("36906", new Object[]{this, modelName});
        } else {
            this.modelName = modelName;
        }
    }

    public String getModelName() {
        IpChange change = $ipChange;
        return (String) (AndroidInstantRuntime.support(change, "36813") ? (String) change.ipc$dispatch("36813", new Object[]{this}) : this.modelName);
    }

    /**
     * Setter and getter keys differ for the same property, so the hook can take over one direction
     * without the other.
     */
    public void setAdid(String adid) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "36866")) {
            change.ipc$dispatch("36866", new Object[]{this, adid});
        } else {
            this.adid = adid;
        }
    }

    public String getAdid() {
        IpChange change = $ipChange;
        return (String) (AndroidInstantRuntime.support(change, "36744") ? (String) change.ipc$dispatch("36744", new Object[]{this}) : this.adid);
    }

    public void setSpaceLineId(String spaceLineId) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "36940")) {
            change.ipc$dispatch("36940", new Object[]{this, spaceLineId});
        } else {
            this.spaceLineId = spaceLineId;
        }
    }

    public String getSpaceLineId() {
        IpChange change = $ipChange;
        return (String) (AndroidInstantRuntime.support(change, "36850") ? (String) change.ipc$dispatch("36850", new Object[]{this}) : this.spaceLineId);
    }

    public void setAdgroupId(String adgroupId) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "36856")) {
            change.ipc$dispatch("36856", new Object[]{this, adgroupId});
        } else {
            this.adgroupId = adgroupId;
        }
    }

    /**
     * Returns null if adgroupId was never set and the JSON had no such key.
     */
    public String getAdgroupId() {
        IpChange change = $ipChange;
        return (String) (AndroidInstantRuntime.support(change, "36730") ? (String) change.ipc$dispatch("36730", new Object[]{this}) : this.adgroupId);
    }
}
