/*
 * Carries the state for one exposure report. The annotated fields map to fastjson under their
 * given names, while items, cells, action and position are plain Java-side state. setItemList
 * stores the raw item array and also sets unExposeCount to its size, so the count matches the
 * array only when the array is assigned through that setter. toMap flattens the report into string
 * values for the tracker. Each method first gives way to an installed patch for its id.
 */
package me.ele.component.exposure;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.annotation.JSONField;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.component.magex.model.TemplateData;

public class ExposureContext {
    private static transient IpChange $ipChange;

    /**
     * Must be set before toMap is called, because toMap calls toString on it and throws
     * NullPointerException when it is null.
     */
    @JSONField(name = "itemList")
    private JSONArray itemList;

    @JSONField(name = "serverTime")
    private long serverTime;

    @JSONField(name = "trigger")
    private String trigger;

    @JSONField(name = "triggerEvent")
    private String triggerEvent;

    @JSONField(name = "triggerName")
    private String triggerName;

    /**
     * Derived from itemList. setItemList overwrites it with the array size, so an array of 5
     * entries gives 5. setItemList is the only method here that writes it.
     */
    @JSONField(name = "unExposeCount")
    private int unExposeCount;

    @JSONField(name = "userEdgeFeature")
    private String userEdgeFeature;

    @JSONField(name = "userId")
    private String userId;

    @JSONField(name = "fromPage")
    private String fromPage;

    @JSONField(name = "curIndex")
    private int curIndex;

    /**
     * items and cells have no JSON annotation and do not appear in toMap's output.
     */
    private List<ExposureItem> items;
    private List<TemplateData> cells;

    /**
     * action has no JSONField annotation but is still written by toMap under "action"; position is
     * not written.
     */
    private String action;
    private int position;

    static {
        ReportUtil.addClassCallTime(233412687);
    }


    public List<ExposureItem> getItems() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "50825")) {
            return (List) change.ipc$dispatch("50825", new Object[]{this});
        }
        return items;
    }

    /**
     * Builds a new HashMap on each call. Every value is a String or null despite the Object value
     * type. Numbers go through String.valueOf, so serverTime 42 becomes "42", and null string
     * fields stay as keys mapped to null.
     */
    public Map<String, Object> toMap() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "50931")) {
            return (Map) change.ipc$dispatch("50931", new Object[]{this});
        }
        Map<String, Object> map = new HashMap<>();
        // fastjson's JSONArray.toString gives the array's JSON text, so the whole item list
        // travels as one string value.
        map.put("itemList", itemList.toString());
        map.put("serverTime", String.valueOf(serverTime));
        map.put("trigger", trigger);
        map.put("triggerEvent", triggerEvent);
        map.put("triggerName", triggerName);
        map.put("unExposeCount", String.valueOf(unExposeCount));
        map.put("userEdgeFeature", userEdgeFeature);
        map.put("userId", userId);
        map.put("action", action);
        map.put("fromPage", fromPage);
        // curIndex appears both as a JSON field and, as text, in the map; for example 0 becomes
        // "0".
        map.put("curIndex", String.valueOf(curIndex));

        return map;
    }

    public void setAction(String action) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "50854")) {
            change.ipc$dispatch("50854", new Object[]{this, action});
            return;
        }
        this.action = action;
    }

    /**
     * A null array throws NullPointerException at size(). By then itemList has already been set to
     * null, and unExposeCount keeps its old value.
     */
    public void setItemList(JSONArray itemList) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "50884")) {
            change.ipc$dispatch("50884", new Object[]{this, itemList});
            return;
        }
        this.itemList = itemList;
        // Replacing the array discards any earlier count; the new value is the full size of the
        // new array.
        unExposeCount = itemList.size();
    }

    public void setCells(List<TemplateData> cells) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "50870")) {
            change.ipc$dispatch("50870", new Object[]{this, cells});
            return;
        }
        this.cells = cells;
    }

    public List<TemplateData> getCells() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "50831")) {
            return (List) change.ipc$dispatch("50831", new Object[]{this});
        }
        return cells;
    }

    public void setItems(List<ExposureItem> items) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "50859")) {
            change.ipc$dispatch("50859", new Object[]{this, items});
            return;
        }
        this.items = items;
    }

    public void setPosition(int position) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "50900")) {
            change.ipc$dispatch("50900", new Object[]{this, position});
            return;
        }
        this.position = position;
    }

    public int getPosition() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "50850")) {
            return (Integer) change.ipc$dispatch("50850", new Object[]{this});
        }
        return position;
    }

    public void setServerTime(long serverTime) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "50894")) {
            change.ipc$dispatch("50894", new Object[]{this, serverTime});
            return;
        }
        this.serverTime = serverTime;
    }

    public void setTrigger(String trigger) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "50907")) {
            change.ipc$dispatch("50907", new Object[]{this, trigger});
            return;
        }
        this.trigger = trigger;
    }

    public void setTriggerName(String triggerName) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "50912")) {
            change.ipc$dispatch("50912", new Object[]{this, triggerName});
            return;
        }
        this.triggerName = triggerName;
    }

    public void setUserEdgeFeature(String userEdgeFeature) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "50917")) {
            change.ipc$dispatch("50917", new Object[]{this, userEdgeFeature});
            return;
        }
        this.userEdgeFeature = userEdgeFeature;
    }

    public void setUserId(String userId) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "50921")) {
            change.ipc$dispatch("50921", new Object[]{this, userId});
            return;
        }
        this.userId = userId;
    }

    public String getFromPage() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "50843")) {
            return (String) change.ipc$dispatch("50843", new Object[]{this});
        }
        return fromPage;
    }

    public void setFromPage(String fromPage) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "50880")) {
            change.ipc$dispatch("50880", new Object[]{this, fromPage});
            return;
        }
        this.fromPage = fromPage;
    }

    public int getCurIndex() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "50837")) {
            return (Integer) change.ipc$dispatch("50837", new Object[]{this});
        }
        return curIndex;
    }

    public void setCurIndex(int curIndex) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "50873")) {
            change.ipc$dispatch("50873", new Object[]{this, curIndex});
            return;
        }
        this.curIndex = curIndex;
    }

    public String getAction() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "50816")) {
            return (String) change.ipc$dispatch("50816", new Object[]{this});
        }
        return action;
    }
}
