/*
 * Holds one space record, binding each field to a JSON key through @JSONField. The record carries
 * view ids for several platforms, size and display limits as strings, three string lists, a nested
 * AdsConfig under extInfo, and a list of SpaceObject entries. Every accessor reads the shared
 * static $ipChange hook and asks AndroidInstantRuntime.support about its own string key. If the
 * key is accepted, the accessor hands this (plus the new value for setters) to ipc$dispatch;
 * otherwise it reads or assigns the field. On that plain path, lists and the AdsConfig are stored
 * and returned as the same references, never copied.
 */
package me.ele.component.pops2.cdp.request.bean;

import com.alibaba.fastjson.annotation.JSONField;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.Serializable;
import java.util.List;

/**
 * Implements Serializable, but Java serialization succeeds only if the runtime list objects,
 * AdsConfig and SpaceObject are themselves serializable; otherwise writing throws
 * NotSerializableException.
 */
public class SpaceInfo implements Serializable {
    /**
     * Static and transient, so serialization skips it. One hook serves every instance, and
     * whenever support does not accept it for a key, each accessor falls back to its field.
     */
    private static transient IpChange $ipChange;
    /**
     * Written on one line, unlike the other annotations, but it maps the key the same way.
     */
    @JSONField(name = "androidViewId")
    private String androidViewId;
    @JSONField(
            name = "appId"
    )
    private String appId;
    /**
     * A count kept as text; callers must parse it and cope with null or non-numeric values
     * themselves.
     */
    @JSONField(
            name = "displayMaxCount"
    )
    private String displayMaxCount;
    /**
     * Fastjson builds this nested AdsConfig from the JSON object under extInfo; a missing key
     * leaves it null.
     */
    @JSONField(
            name = "extInfo"
    )
    private AdsConfig extInfo;
    /**
     * The generic type tells fastjson to build a list of strings. A missing key yields null rather
     * than an empty list, so readers must check for null.
     */
    @JSONField(
            name = "feedbackRuleList"
    )
    private List<String> feedbackRuleList;
    @JSONField(
            name = "h5ViewId"
    )
    private String h5ViewId;
    /**
     * Height, width and urlMaxHeight are plain strings with no unit or parsing applied here.
     */
    @JSONField(
            name = "height"
    )
    private String height;
    @JSONField(
            name = "iosViewId"
    )
    private String iosViewId;
    @JSONField(
            name = "localRuleList"
    )
    private List<String> localRuleList;
    @JSONField(
            name = "location"
    )
    private String location;
    @JSONField(
            name = "multiStyle"
    )
    private String multiStyle;
    /**
     * Time values are stored as received text; this class neither converts them nor compares them.
     */
    @JSONField(
            name = "reqRpcTime"
    )
    private String reqRpcTime;
    @JSONField(
            name = "rotationTime"
    )
    private String rotationTime;
    @JSONField(
            name = "spaceCode"
    )
    private String spaceCode;
    /**
     * Like the other string lists, this list is kept by reference and is null when the key is
     * absent.
     */
    @JSONField(
            name = "spaceFatigues"
    )
    private List<String> spaceFatigues;
    /**
     * Fastjson uses the element type here to turn each array entry under spaceObjectList into a
     * SpaceObject.
     */
    @JSONField(
            name = "spaceObjectList"
    )
    private List<SpaceObject> spaceObjectList;
    @JSONField(
            name = "type"
    )
    private String type;
    @JSONField(
            name = "updatePolicy"
    )
    private String updatePolicy;
    @JSONField(
            name = "urlMaxHeight"
    )
    private String urlMaxHeight;
    @JSONField(
            name = "width"
    )
    private String width;

    /**
     * The no-arg constructor leaves all fields null, including the lists and extInfo, so fastjson
     * can create the object and then fill it.
     */
    public SpaceInfo() {
    }

    /**
     * The hook check comes before the write. If support accepts this setter's key, only
     * ipc$dispatch sees the value and androidViewId stays unchanged.
     */
    public void setAndroidViewId(String androidViewId) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "36851")) {
            change.ipc$dispatch("36851", new Object[]{this, androidViewId});
        } else {
            this.androidViewId = androidViewId;
        }
    }

    public String getAndroidViewId() {
        IpChange change = $ipChange;
        return (String) (AndroidInstantRuntime.support(change, "36713") ? (String) change.ipc$dispatch("36713", new Object[]{this}) : this.androidViewId);
    }

    public void setAppId(String appId) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "36857")) {
            change.ipc$dispatch("36857", new Object[]{this, appId});
        } else {
            this.appId = appId;
        }
    }

    public String getAppId() {
        IpChange change = $ipChange;
        return (String) (AndroidInstantRuntime.support(change, "36722") ? (String) change.ipc$dispatch("36722", new Object[]{this}) : this.appId);
    }

    public void setDisplayMaxCount(String displayMaxCount) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "36865")) {
            change.ipc$dispatch("36865", new Object[]{this, displayMaxCount});
        } else {
            this.displayMaxCount = displayMaxCount;
        }
    }

    public String getDisplayMaxCount() {
        IpChange change = $ipChange;
        return (String) (AndroidInstantRuntime.support(change, "36729") ? (String) change.ipc$dispatch("36729", new Object[]{this}) : this.displayMaxCount);
    }

    /**
     * Listed before its setter, unlike the other pairs; the order has no effect. Casts the
     * dispatched result to AdsConfig when the hook takes this key.
     */
    public AdsConfig getExtInfo() {
        IpChange change = $ipChange;
        return (AdsConfig) (AndroidInstantRuntime.support(change, "36736") ? (AdsConfig) change.ipc$dispatch("36736", new Object[]{this}) : this.extInfo);
    }

    public void setExtInfo(AdsConfig extInfo) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "36874")) {
            change.ipc$dispatch("36874", new Object[]{this, extInfo});
        } else {
            this.extInfo = extInfo;
        }
    }

    /**
     * Stores the caller's list itself, not a copy, so later changes the caller makes to that list
     * are visible through this object.
     */
    public void setFeedbackRuleList(List<String> feedbackRuleList) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "36884")) {
            change.ipc$dispatch("36884", new Object[]{this, feedbackRuleList});
        } else {
            this.feedbackRuleList = feedbackRuleList;
        }
    }

    /**
     * The raw List cast is unchecked, so element types are not verified here; a wrong element type
     * would only fail later, when an element is read as a String.
     */
    public List<String> getFeedbackRuleList() {
        IpChange change = $ipChange;
        return (List) (AndroidInstantRuntime.support(change, "36749") ? (List) change.ipc$dispatch("36749", new Object[]{this}) : this.feedbackRuleList);
    }

    public void setH5ViewId(String h5ViewId) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "36889")) {
            change.ipc$dispatch("36889", new Object[]{this, h5ViewId});
        } else {
            this.h5ViewId = h5ViewId;
        }
    }

    public String getH5ViewId() {
        IpChange change = $ipChange;
        return (String) (AndroidInstantRuntime.support(change, "36760") ? (String) change.ipc$dispatch("36760", new Object[]{this}) : this.h5ViewId);
    }

    public void setHeight(String height) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "36893")) {
            change.ipc$dispatch("36893", new Object[]{this, height});
        } else {
            this.height = height;
        }
    }

    public String getHeight() {
        IpChange change = $ipChange;
        return (String) (AndroidInstantRuntime.support(change, "36767") ? (String) change.ipc$dispatch("36767", new Object[]{this}) : this.height);
    }

    public void setIosViewId(String iosViewId) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "36898")) {
            change.ipc$dispatch("36898", new Object[]{this, iosViewId});
        } else {
            this.iosViewId = iosViewId;
        }
    }

    public String getIosViewId() {
        IpChange change = $ipChange;
        return (String) (AndroidInstantRuntime.support(change, "36774") ? (String) change.ipc$dispatch("36774", new Object[]{this}) : this.iosViewId);
    }

    /**
     * Keeps the given reference; passing null clears the stored list.
     */
    public void setLocalRuleList(List<String> localRuleList) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "36901")) {
            change.ipc$dispatch("36901", new Object[]{this, localRuleList});
        } else {
            this.localRuleList = localRuleList;
        }
    }

    public List<String> getLocalRuleList() {
        IpChange change = $ipChange;
        return (List) (AndroidInstantRuntime.support(change, "36784") ? (List) change.ipc$dispatch("36784", new Object[]{this}) : this.localRuleList);
    }

    public void setLocation(String location) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "36907")) {
            change.ipc$dispatch("36907", new Object[]{this, location});
        } else {
            this.location = location;
        }
    }

    public String getLocation() {
        IpChange change = $ipChange;
        return (String) (AndroidInstantRuntime.support(change, "36792") ? (String) change.ipc$dispatch("36792", new Object[]{this}) : this.location);
    }

    public void setMultiStyle(String multiStyle) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "36913")) {
            change.ipc$dispatch("36913", new Object[]{this, multiStyle});
        } else {
            this.multiStyle = multiStyle;
        }
    }

    public String getMultiStyle() {
        IpChange change = $ipChange;
        return (String) (AndroidInstantRuntime.support(change, "36797") ? (String) change.ipc$dispatch("36797", new Object[]{this}) : this.multiStyle);
    }

    public void setReqRpcTime(String reqRpcTime) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "36921")) {
            change.ipc$dispatch("36921", new Object[]{this, reqRpcTime});
        } else {
            this.reqRpcTime = reqRpcTime;
        }
    }

    public String getReqRpcTime() {
        IpChange change = $ipChange;
        return (String) (AndroidInstantRuntime.support(change, "36804") ? (String) change.ipc$dispatch("36804", new Object[]{this}) : this.reqRpcTime);
    }

    public void setRotationTime(String rotationTime) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "36926")) {
            change.ipc$dispatch("36926", new Object[]{this, rotationTime});
        } else {
            this.rotationTime = rotationTime;
        }
    }

    public String getRotationTime() {
        IpChange change = $ipChange;
        return (String) (AndroidInstantRuntime.support(change, "36808") ? (String) change.ipc$dispatch("36808", new Object[]{this}) : this.rotationTime);
    }

    public void setSpaceCode(String spaceCode) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "36932")) {
            change.ipc$dispatch("36932", new Object[]{this, spaceCode});
        } else {
            this.spaceCode = spaceCode;
        }
    }

    public String getSpaceCode() {
        IpChange change = $ipChange;
        return (String) (AndroidInstantRuntime.support(change, "36814") ? (String) change.ipc$dispatch("36814", new Object[]{this}) : this.spaceCode);
    }

    /**
     * Keeps the given list by reference; the object neither copies nor checks the entries.
     */
    public void setSpaceFatigues(List<String> spaceFatigues) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "36939")) {
            change.ipc$dispatch("36939", new Object[]{this, spaceFatigues});
        } else {
            this.spaceFatigues = spaceFatigues;
        }
    }

    public List<String> getSpaceFatigues() {
        IpChange change = $ipChange;
        return (List) (AndroidInstantRuntime.support(change, "36816") ? (List) change.ipc$dispatch("36816", new Object[]{this}) : this.spaceFatigues);
    }

    /**
     * Keeps the caller's SpaceObject list by reference; entries added or removed by the caller
     * afterwards appear in this object.
     */
    public void setSpaceObjectList(List<SpaceObject> spaceObjectList) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "36945")) {
            change.ipc$dispatch("36945", new Object[]{this, spaceObjectList});
        } else {
            this.spaceObjectList = spaceObjectList;
        }
    }

    /**
     * Returns the stored list itself on the plain path, so callers that change it change this
     * object's state.
     */
    public List<SpaceObject> getSpaceObjectList() {
        IpChange change = $ipChange;
        return (List) (AndroidInstantRuntime.support(change, "36820") ? (List) change.ipc$dispatch("36820", new Object[]{this}) : this.spaceObjectList);
    }

    public void setType(String type) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "36950")) {
            change.ipc$dispatch("36950", new Object[]{this, type});
        } else {
            this.type = type;
        }
    }

    /**
     * Type is held as free text; nothing here restricts it to a fixed set of values.
     */
    public String getType() {
        IpChange change = $ipChange;
        return (String) (AndroidInstantRuntime.support(change, "36827") ? (String) change.ipc$dispatch("36827", new Object[]{this}) : this.type);
    }

    public void setUpdatePolicy(String updatePolicy) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "36958")) {
            change.ipc$dispatch("36958", new Object[]{this, updatePolicy});
        } else {
            this.updatePolicy = updatePolicy;
        }
    }

    public String getUpdatePolicy() {
        IpChange change = $ipChange;
        return (String) (AndroidInstantRuntime.support(change, "36830") ? (String) change.ipc$dispatch("36830", new Object[]{this}) : this.updatePolicy);
    }

    public void setUrlMaxHeight(String urlMaxHeight) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "36965")) {
            change.ipc$dispatch("36965", new Object[]{this, urlMaxHeight});
        } else {
            this.urlMaxHeight = urlMaxHeight;
        }
    }

    public String getUrlMaxHeight() {
        IpChange change = $ipChange;
        return (String) (AndroidInstantRuntime.support(change, "36835") ? (String) change.ipc$dispatch("36835", new Object[]{this}) : this.urlMaxHeight);
    }

    public void setWidth(String width) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "36970")) {
            change.ipc$dispatch("36970", new Object[]{this, width});
        } else {
            this.width = width;
        }
    }

    /**
     * Same pattern as the other getters; returns null when width was never set and the JSON had no
     * width key.
     */
    public String getWidth() {
        IpChange change = $ipChange;
        return (String) (AndroidInstantRuntime.support(change, "36842") ? (String) change.ipc$dispatch("36842", new Object[]{this}) : this.width);
    }
}
