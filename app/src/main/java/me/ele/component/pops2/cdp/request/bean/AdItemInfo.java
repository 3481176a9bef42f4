/*
 * Describes one ad item as a flat set of text fields that fastjson fills from a JSON object and
 * writes back to one, keyed by each field's @JSONField name. Each getter and setter first asks
 * AndroidInstantRuntime.support whether its string key is handled for the current $ipChange. If it
 * is, the call goes to ipc$dispatch with this (and the new value, for setters) and the field is
 * not read or written here. Otherwise the method simply reads or assigns its one field. No method
 * depends on another, so there is no required call order.
 */
package me.ele.component.pops2.cdp.request.bean;

import com.alibaba.fastjson.annotation.JSONField;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

/**
 * Every field is a String bound to a JSON key of the same spelling, including the upper-case
 * LAYER_SCREEN_PER and LogBusinessKey, so renaming a Java field leaves the wire key unchanged
 * while editing an annotation changes it.
 */
public class AdItemInfo implements Serializable {
    /**
     * Shared by all instances; every accessor copies it into a local first, so the support check
     * and the dispatch use the same reference even if the static field is reassigned between them.
     */
    private static transient IpChange $ipChange;
    /**
     * The Java field name keeps the JSON key's upper-case spelling; the accessors are named
     * setLAYER_SCREEN_PER and getLAYER_SCREEN_PER to match.
     */
    @JSONField(name = "LAYER_SCREEN_PER")
    private String LAYER_SCREEN_PER;
    @JSONField(name = "LogBusinessKey")
    private String LogBusinessKey;
    @JSONField(name = "adgroupId")
    private String adgroupId;
    @JSONField(name = "adid")
    private String adid;
    @JSONField(name = "campaignId")
    private String campaignId;
    @JSONField(name = "contentId")
    private String contentId;
    /**
     * Held as one String rather than a List, unlike the list fields of AdSpaceConfig, so any
     * splitting into separate ids is left to the caller.
     */
    @JSONField(name = "crowdIdList")
    private String crowdIdList;
    /**
     * Kept as text, not a boolean; a caller must compare or parse the string itself, and a missing
     * key leaves it null.
     */
    @JSONField(name = "ignoreFatigue")
    private String ignoreFatigue;
    @JSONField(name = "modelName")
    private String modelName;
    /**
     * Pixel sizes are stored as strings, so numeric use needs parsing, which can fail on empty or
     * non-numeric text.
     */
    @JSONField(name = "picHeight")
    private String picHeight;
    @JSONField(name = "picWidth")
    private String picWidth;
    @JSONField(name = "reqId")
    private String reqId;
    @JSONField(name = "spaceDomainId")
    private String spaceDomainId;
    @JSONField(name = "spaceLineId")
    private String spaceLineId;

    static {
        // Registers the class with ReportUtil once, when the class is first initialized; the
        // second constant is the same one AdSpaceConfig registers.
        ReportUtil.addClassCallTime(-1118791678);
        ReportUtil.addClassCallTime(1028243835);
    }

    /**
     * Setter pattern shared by every setter here: the argument is stored as given, with no
     * trimming or null check, unless the call is dispatched.
     */
    public void setPicWidth(String str) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "101315")) {
            ipChange.ipc$dispatch("101315", new Object[]{this, str});
        } else {
            this.picWidth = str;
        }
    }

    /**
     * Getter pattern shared by every getter here: a dispatched result is cast to String, so
     * anything else returned by ipc$dispatch throws ClassCastException at this cast.
     */
    public String getPicWidth() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "101277")) {
            return (String) ipChange.ipc$dispatch("101277", new Object[]{this});
        }
        return this.picWidth;
    }

    public void setPicHeight(String str) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "101313")) {
            ipChange.ipc$dispatch("101313", new Object[]{this, str});
        } else {
            this.picHeight = str;
        }
    }

    public String getPicHeight() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "101274")) {
            return (String) ipChange.ipc$dispatch("101274", new Object[]{this});
        }
        return this.picHeight;
    }

    /**
     * Stores the whole list text in one field; no parsing or validation happens on assignment.
     */
    public void setCrowdIdList(String str) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "101300")) {
            ipChange.ipc$dispatch("101300", new Object[]{this, str});
        } else {
            this.crowdIdList = str;
        }
    }

    public String getCrowdIdList() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "101257")) {
            return (String) ipChange.ipc$dispatch("101257", new Object[]{this});
        }
        return this.crowdIdList;
    }

    public void setCampaignId(String str) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "101296")) {
            ipChange.ipc$dispatch("101296", new Object[]{this, str});
        } else {
            this.campaignId = str;
        }
    }

    public String getCampaignId() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "101252")) {
            return (String) ipChange.ipc$dispatch("101252", new Object[]{this});
        }
        return this.campaignId;
    }

    /**
     * Accepts any text, including null or empty; nothing here maps it to a true/false meaning.
     */
    public void setIgnoreFatigue(String str) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "101303")) {
            ipChange.ipc$dispatch("101303", new Object[]{this, str});
        } else {
            this.ignoreFatigue = str;
        }
    }

    public String getIgnoreFatigue() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "101261")) {
            return (String) ipChange.ipc$dispatch("101261", new Object[]{this});
        }
        return this.ignoreFatigue;
    }

    public void setContentId(String str) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "101298")) {
            ipChange.ipc$dispatch("101298", new Object[]{this, str});
        } else {
            this.contentId = str;
        }
    }

    public String getContentId() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "101254")) {
            return (String) ipChange.ipc$dispatch("101254", new Object[]{this});
        }
        return this.contentId;
    }

    public void setLogBusinessKey(String str) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "101308")) {
            ipChange.ipc$dispatch("101308", new Object[]{this, str});
        } else {
            this.LogBusinessKey = str;
        }
    }

    public String getLogBusinessKey() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "101267")) {
            return (String) ipChange.ipc$dispatch("101267", new Object[]{this});
        }
        return this.LogBusinessKey;
    }

    /**
     * Dispatch key and field follow the same pattern as the other setters; only the naming
     * differs.
     */
    public void setLAYER_SCREEN_PER(String str) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "101305")) {
            ipChange.ipc$dispatch("101305", new Object[]{this, str});
        } else {
            this.LAYER_SCREEN_PER = str;
        }
    }

    public String getLAYER_SCREEN_PER() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "101264")) {
            return (String) ipChange.ipc$dispatch("101264", new Object[]{this});
        }
        return this.LAYER_SCREEN_PER;
    }

    /**
     * Stores the reference as given; an earlier value is simply replaced.
     */
    public void setSpaceDomainId(String str) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "101322")) {
            ipChange.ipc$dispatch("101322", new Object[]{this, str});
        } else {
            this.spaceDomainId = str;
        }
    }

    public String getSpaceDomainId() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "101284")) {
            return (String) ipChange.ipc$dispatch("101284", new Object[]{this});
        }
        return this.spaceDomainId;
    }

    /**
     * No uniqueness or format check is made on the stored id.
     */
    public void setReqId(String str) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "101318")) {
            ipChange.ipc$dispatch("101318", new Object[]{this, str});
        } else {
            this.reqId = str;
        }
    }

    public String getReqId() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "101280")) {
            return (String) ipChange.ipc$dispatch("101280", new Object[]{this});
        }
        return this.reqId;
    }

    public void setModelName(String str) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "101310")) {
            ipChange.ipc$dispatch("101310", new Object[]{this, str});
        } else {
            this.modelName = str;
        }
    }

    public String getModelName() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "101271")) {
            return (String) ipChange.ipc$dispatch("101271", new Object[]{this});
        }
        return this.modelName;
    }

    /**
     * Field name is lower-case adid, matching the JSON key "adid" exactly.
     */
    public void setAdid(String str) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "101293")) {
            ipChange.ipc$dispatch("101293", new Object[]{this, str});
        } else {
            this.adid = str;
        }
    }

    public String getAdid() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "101249")) {
            return (String) ipChange.ipc$dispatch("101249", new Object[]{this});
        }
        return this.adid;
    }

    public void setSpaceLineId(String str) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "101325")) {
            ipChange.ipc$dispatch("101325", new Object[]{this, str});
        } else {
            this.spaceLineId = str;
        }
    }

    public String getSpaceLineId() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "101288")) {
            return (String) ipChange.ipc$dispatch("101288", new Object[]{this});
        }
        return this.spaceLineId;
    }

    /**
     * Same dispatch-then-assign flow as the other setters.
     */
    public void setAdgroupId(String str) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "101291")) {
            ipChange.ipc$dispatch("101291", new Object[]{this, str});
        } else {
            this.adgroupId = str;
        }
    }

    /**
     * Returns null when the JSON had no "adgroupId" key and no setter was called.
     */
    public String getAdgroupId() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "101245")) {
            return (String) ipChange.ipc$dispatch("101245", new Object[]{this});
        }
        return this.adgroupId;
    }
}
