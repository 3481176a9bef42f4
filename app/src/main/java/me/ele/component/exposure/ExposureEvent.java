/*
 * Collects the fields of one exposure report and flattens them in toMap into a parameter map for
 * upload. Callers fill it through the setters, and setItemList also records the list size as the
 * unexposed count. exposeItems, magexItems and exposeCount are carried with the event but are not
 * written by toMap. The JSONField names match the keys toMap writes, so fastjson output and the
 * map use the same names.
 */
package me.ele.component.exposure;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.annotation.JSONField;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.component.magex.model.BlockData;

/**
 * 曝光上报事件，通过toMap转换为上报参数
 */
public class ExposureEvent {

    private List<ExposureItem> exposeItems;

    private List<BlockData> magexItems;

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

    @JSONField(name = "unExposeCount")
    private int unExposeCount;

    @JSONField(name = "userEdgeFeature")
    private String userEdgeFeature;

    @JSONField(name = "userId")
    private String userId;

    /**
     * This field has no JSONField name, yet toMap still writes it under the key action.
     */
    private String action;

    @JSONField(name = "fromPage")
    private String fromPage;

    @JSONField(name = "curIndex")
    private int curIndex;

    public List<ExposureItem> getExposeItems() {
        return exposeItems;
    }

    /**
     * Every value is a string or null. Numbers go through String.valueOf, so a serverTime of 0
     * becomes "0", and itemList is written as its JSON text. itemList must be set before this call
     * because it is dereferenced here. String fields that were never set are put in as null
     * values.
     */
    public Map<String, Object> toMap() {
        Map<String, Object> map = new HashMap<>();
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
        map.put("curIndex", String.valueOf(curIndex));
        return map;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setItemList(JSONArray itemList) {
        this.itemList = itemList;
        // Keeps unExposeCount equal to the item count, so a three-element array gives 3. A null
        // array throws here, after itemList has already been assigned.
        this.unExposeCount = itemList.size();
    }

    public void setMagexItems(List<BlockData> magexItems) {
        this.magexItems = magexItems;
    }

    public List<BlockData> getMagexItems() {
        return magexItems;
    }

    public void setExposeItems(List<ExposureItem> exposeItems) {
        this.exposeItems = exposeItems;
    }

    private int exposeCount;

    public void setExposeCount(int exposeCount) {
        this.exposeCount = exposeCount;
    }

    public int getExposeCount() {
        return exposeCount;
    }

    public void setServerTime(long serverTime) {
        this.serverTime = serverTime;
    }

    public void setTrigger(String trigger) {
        this.trigger = trigger;
    }

    public void setTriggerName(String triggerName) {
        this.triggerName = triggerName;
    }

    public void setUserEdgeFeature(String userEdgeFeature) {
        this.userEdgeFeature = userEdgeFeature;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getFromPage() {
        return fromPage;
    }

    public void setFromPage(String fromPage) {
        this.fromPage = fromPage;
    }

    public int getCurIndex() {
        return curIndex;
    }

    public void setCurIndex(int curIndex) {
        this.curIndex = curIndex;
    }

    public String getAction() {
        return action;
    }
}
