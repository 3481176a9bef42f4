/*
 * Holds the configuration of one ad space, filled from JSON by fastjson through the @JSONField
 * names. Most values are text, three are String lists, and two fields hold nested beans: extInfo
 * as a CdpAdsConfig and spaceObjectList as a list of SpaceObject. Every accessor first checks
 * AndroidInstantRuntime.support with its own string key and, if that check passes, hands the call
 * to ipc$dispatch instead of touching the field. Otherwise getters return the stored reference and
 * setters replace it, with no copying or checks, so lists and nested objects are shared with
 * whoever passed them in or reads them out.
 */
package me.ele.component.pops2.cdp.request.bean;

import com.alibaba.fastjson.annotation.JSONField;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;
import java.util.List;

/**
 * Field names equal their JSON keys, so the annotations only matter if a Java name is changed;
 * editing an annotation changes what JSON is read and written.
 */
public class AdSpaceConfig implements Serializable {
    /**
     * Static and shared by all instances; each accessor reads it once into a local so the support
     * check and dispatch see the same reference.
     */
    private static transient IpChange $ipChange;
    @JSONField(name = "androidViewId")
    private String androidViewId;
    @JSONField(name = "appId")
    private String appId;
    /**
     * A count kept as text; callers must parse it before comparing against a number, and parsing
     * fails on null, empty or non-numeric values.
     */
    @JSONField(name = "displayMaxCount")
    private String displayMaxCount;
    /**
     * Nested object: the JSON value under "extInfo" is mapped into a CdpAdsConfig rather than kept
     * as raw text.
     */
    @JSONField(name = "extInfo")
    private CdpAdsConfig extInfo;
    /**
     * Stored as a list of plain strings; whatever structure each rule has is left to the code that
     * reads it.
     */
    @JSONField(name = "feedbackRuleList")
    private List<String> feedbackRuleList;
    @JSONField(name = "h5ViewId")
    private String h5ViewId;
    @JSONField(name = "height")
    private String height;
    @JSONField(name = "iosViewId")
    private String iosViewId;
    /**
     * Same shape as feedbackRuleList: a String list that stays null when the key is absent.
     */
    @JSONField(name = "localRuleList")
    private List<String> localRuleList;
    @JSONField(name = "location")
    private String location;
    @JSONField(name = "multiStyle")
    private String multiStyle;
    @JSONField(name = "reqRpcTime")
    private String reqRpcTime;
    @JSONField(name = "rotationTime")
    private String rotationTime;
    @JSONField(name = "spaceCode")
    private String spaceCode;
    /**
     * A list of strings, unlike the single ignoreFatigue text on AdItemInfo.
     */
    @JSONField(name = "spaceFatigues")
    private List<String> spaceFatigues;
    /**
     * Each element is mapped into a SpaceObject, so the element type must match the JSON objects
     * in the array.
     */
    @JSONField(name = "spaceObjectList")
    private List<SpaceObject> spaceObjectList;
    @JSONField(name = "type")
    private String type;
    @JSONField(name = "updatePolicy")
    private String updatePolicy;
    @JSONField(name = "urlMaxHeight")
    private String urlMaxHeight;
    @JSONField(name = "width")
    private String width;

    static {
        // Runs once on class initialization; the second constant is the same one AdItemInfo
        // registers.
        ReportUtil.addClassCallTime(-240878441);
        ReportUtil.addClassCallTime(1028243835);
    }

    /**
     * Setter pattern used throughout: when the key is not supported, the value is assigned as
     * given, null included.
     */
    public void setAndroidViewId(String str) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "101314")) {
            ipChange.ipc$dispatch("101314", new Object[]{this, str});
        } else {
            this.androidViewId = str;
        }
    }

    public String getAndroidViewId() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "101251")) {
            return (String) ipChange.ipc$dispatch("101251", new Object[]{this});
        }
        return this.androidViewId;
    }

    public void setAppId(String str) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "101317")) {
            ipChange.ipc$dispatch("101317", new Object[]{this, str});
        } else {
            this.appId = str;
        }
    }

    public String getAppId() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "101255")) {
            return (String) ipChange.ipc$dispatch("101255", new Object[]{this});
        }
        return this.appId;
    }

    public void setDisplayMaxCount(String str) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "101319")) {
            ipChange.ipc$dispatch("101319", new Object[]{this, str});
        } else {
            this.displayMaxCount = str;
        }
    }

    public String getDisplayMaxCount() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "101259")) {
            return (String) ipChange.ipc$dispatch("101259", new Object[]{this});
        }
        return this.displayMaxCount;
    }

    /**
     * Returns the stored CdpAdsConfig itself, so changes made through the result change this
     * config too.
     */
    public CdpAdsConfig getExtInfo() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "101263")) {
            return (CdpAdsConfig) ipChange.ipc$dispatch("101263", new Object[]{this});
        }
        return this.extInfo;
    }

    /**
     * Keeps the caller's object reference; later edits to that object show up here.
     */
    public void setExtInfo(CdpAdsConfig cdpAdsConfig) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "101323")) {
            ipChange.ipc$dispatch("101323", new Object[]{this, cdpAdsConfig});
        } else {
            this.extInfo = cdpAdsConfig;
        }
    }

    /**
     * Stores the list reference, not a copy; adding to or clearing the caller's list later also
     * changes this field.
     */
    public void setFeedbackRuleList(List<String> list) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "101326")) {
            ipChange.ipc$dispatch("101326", new Object[]{this, list});
        } else {
            this.feedbackRuleList = list;
        }
    }

    /**
     * The dispatched result is cast to a raw List, so its element type is unchecked here and a
     * wrong element type only fails when an element is used as a String.
     */
    public List<String> getFeedbackRuleList() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "101266")) {
            return (List) ipChange.ipc$dispatch("101266", new Object[]{this});
        }
        return this.feedbackRuleList;
    }

    public void setH5ViewId(String str) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "101329")) {
            ipChange.ipc$dispatch("101329", new Object[]{this, str});
        } else {
            this.h5ViewId = str;
        }
    }

    public String getH5ViewId() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "101270")) {
            return (String) ipChange.ipc$dispatch("101270", new Object[]{this});
        }
        return this.h5ViewId;
    }

    /**
     * Height is text; parsing is left to the caller and fails on empty or non-numeric values.
     */
    public void setHeight(String str) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "101331")) {
            ipChange.ipc$dispatch("101331", new Object[]{this, str});
        } else {
            this.height = str;
        }
    }

    public String getHeight() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "101275")) {
            return (String) ipChange.ipc$dispatch("101275", new Object[]{this});
        }
        return this.height;
    }

    public void setIosViewId(String str) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "101334")) {
            ipChange.ipc$dispatch("101334", new Object[]{this, str});
        } else {
            this.iosViewId = str;
        }
    }

    public String getIosViewId() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "101278")) {
            return (String) ipChange.ipc$dispatch("101278", new Object[]{this});
        }
        return this.iosViewId;
    }

    public void setLocalRuleList(List<String> list) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "101336")) {
            ipChange.ipc$dispatch("101336", new Object[]{this, list});
        } else {
            this.localRuleList = list;
        }
    }

    public List<String> getLocalRuleList() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "101282")) {
            return (List) ipChange.ipc$dispatch("101282", new Object[]{this});
        }
        return this.localRuleList;
    }

    /**
     * Any string is accepted; no set of allowed values is enforced.
     */
    public void setLocation(String str) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "101338")) {
            ipChange.ipc$dispatch("101338", new Object[]{this, str});
        } else {
            this.location = str;
        }
    }

    public String getLocation() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "101286")) {
            return (String) ipChange.ipc$dispatch("101286", new Object[]{this});
        }
        return this.location;
    }

    public void setMultiStyle(String str) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "101340")) {
            ipChange.ipc$dispatch("101340", new Object[]{this, str});
        } else {
            this.multiStyle = str;
        }
    }

    public String getMultiStyle() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "101290")) {
            return (String) ipChange.ipc$dispatch("101290", new Object[]{this});
        }
        return this.multiStyle;
    }

    /**
     * A time kept as text; its unit and format are not checked here.
     */
    public void setReqRpcTime(String str) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "101342")) {
            ipChange.ipc$dispatch("101342", new Object[]{this, str});
        } else {
            this.reqRpcTime = str;
        }
    }

    public String getReqRpcTime() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "101292")) {
            return (String) ipChange.ipc$dispatch("101292", new Object[]{this});
        }
        return this.reqRpcTime;
    }

    /**
     * Text, like reqRpcTime; a caller that needs a number must parse it.
     */
    public void setRotationTime(String str) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "101344")) {
            ipChange.ipc$dispatch("101344", new Object[]{this, str});
        } else {
            this.rotationTime = str;
        }
    }

    public String getRotationTime() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "101295")) {
            return (String) ipChange.ipc$dispatch("101295", new Object[]{this});
        }
        return this.rotationTime;
    }

    public void setSpaceCode(String str) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "101346")) {
            ipChange.ipc$dispatch("101346", new Object[]{this, str});
        } else {
            this.spaceCode = str;
        }
    }

    public String getSpaceCode() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "101297")) {
            return (String) ipChange.ipc$dispatch("101297", new Object[]{this});
        }
        return this.spaceCode;
    }

    /**
     * Stores the reference passed in, so the caller and this config share one list.
     */
    public void setSpaceFatigues(List<String> list) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "101348")) {
            ipChange.ipc$dispatch("101348", new Object[]{this, list});
        } else {
            this.spaceFatigues = list;
        }
    }

    public List<String> getSpaceFatigues() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "101299")) {
            return (List) ipChange.ipc$dispatch("101299", new Object[]{this});
        }
        return this.spaceFatigues;
    }

    /**
     * Replaces the whole list; elements are not copied or validated.
     */
    public void setSpaceObjectList(List<SpaceObject> list) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "101350")) {
            ipChange.ipc$dispatch("101350", new Object[]{this, list});
        } else {
            this.spaceObjectList = list;
        }
    }

    /**
     * Returns the live list; callers that modify it modify this config, and a null result means
     * the key was absent.
     */
    public List<SpaceObject> getSpaceObjectList() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "101302")) {
            return (List) ipChange.ipc$dispatch("101302", new Object[]{this});
        }
        return this.spaceObjectList;
    }

    /**
     * The JSON key is "type"; the value is free text with no check.
     */
    public void setType(String str) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "101353")) {
            ipChange.ipc$dispatch("101353", new Object[]{this, str});
        } else {
            this.type = str;
        }
    }

    public String getType() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "101304")) {
            return (String) ipChange.ipc$dispatch("101304", new Object[]{this});
        }
        return this.type;
    }

    /**
     * Stored as given, with no parsing of the policy text.
     */
    public void setUpdatePolicy(String str) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "101354")) {
            ipChange.ipc$dispatch("101354", new Object[]{this, str});
        } else {
            this.updatePolicy = str;
        }
    }

    public String getUpdatePolicy() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "101307")) {
            return (String) ipChange.ipc$dispatch("101307", new Object[]{this});
        }
        return this.updatePolicy;
    }

    /**
     * A maximum height kept as text, like height and width.
     */
    public void setUrlMaxHeight(String str) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "101356")) {
            ipChange.ipc$dispatch("101356", new Object[]{this, str});
        } else {
            this.urlMaxHeight = str;
        }
    }

    public String getUrlMaxHeight() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "101309")) {
            return (String) ipChange.ipc$dispatch("101309", new Object[]{this});
        }
        return this.urlMaxHeight;
    }

    /**
     * Width is text, matching height; no numeric check is made on assignment.
     */
    public void setWidth(String str) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "101358")) {
            ipChange.ipc$dispatch("101358", new Object[]{this, str});
        } else {
            this.width = str;
        }
    }

    /**
     * Returns null when no "width" key was present and no setter was called.
     */
    public String getWidth() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "101312")) {
            return (String) ipChange.ipc$dispatch("101312", new Object[]{this});
        }
        return this.width;
    }
}
