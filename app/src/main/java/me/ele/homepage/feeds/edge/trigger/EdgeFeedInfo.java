/*
 * Collects the state of one edge trigger run and turns it into a request parameter map. Callers
 * fill it through setters. setItemList also derives unExposeCount, and putWindVaneInfo gathers
 * key/value pairs into a map that is created lazily. toMap then flattens the fields. Most values
 * become strings, the windvane keys are added only when windvaneEnabled is set, and windVaneInfo
 * is embedded as JSON text. edgeItems, components and exposeCount are stored for callers but are
 * never written by toMap.
 */
package me.ele.homepage.feeds.edge.trigger;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.annotation.JSONField;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 增程窗口过程中，所使用的上下文
 */
public class EdgeFeedInfo {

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

    @JSONField(name = "fromPage")
    private String fromPage;

    @JSONField(name = "curIndex")
    private int curIndex;

    /**
     * 如果增程窗口由命中微窗而触发，即微窗是增程触发的来源，那么需要告知后台
     */
    @JSONField(name = "windvaneEdgeFeature")
    private String windvaneEdgeFeature;

    /**
     * 微窗展示时，同步的KV信息
     */
    @JSONField(name = "windVaneInfo")
    private Map<String, Object> windVaneInfo;

    /**
     * 微窗内，界面可见 item 总数
     */
    private int requestCount;

    /**
     * 微窗内，界面可见，且超重的 item 数量
     */
    private int overWeightCount;

    /**
     * 由于曝光生产的数据
     */
    private int exposeCount;

    private String action;
    /**
     * These fields carry no JSONField name and are never put into the map built by toMap.
     */
    private List<me.ele.component.exposure.ExposureItem> edgeItems;
    private List<me.ele.component.magex.model.TemplateData> components;
    private boolean windvaneEnabled = false;

    public List<me.ele.component.exposure.ExposureItem> getEdgeItems() {
        return edgeItems;
    }

    /**
     * 构造surf的参数
     */
    public Map<String, Object> toMap() {
        Map<String, Object> map = new HashMap<>();
        // setItemList must be called with a non-null array before toMap, because toString is
        // called on the array here. A fastjson JSONArray renders as JSON text, so a two-item list
        // becomes a string such as [{...},{...}].
        map.put("itemList", itemList.toString());
        // Numeric fields are sent as strings. For example, curIndex 3 becomes "3", and an unset
        // unExposeCount becomes "0".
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
        if (windvaneEnabled) {
            map.put("windvaneEdgeFeature", windvaneEdgeFeature);
            // Unlike the other counts, request_cnt and overWeight_cnt stay boxed Integer values
            // rather than strings.
            map.put("request_cnt", requestCount);
            map.put("overWeight_cnt", overWeightCount);
        }
        // 将微窗附加到上下文中
        if (windVaneInfo != null && windVaneInfo.size() > 0) {
            map.put("windVaneInfo", JSON.toJSONString(windVaneInfo));
        }
        return map;
    }

    public Map<String, Object> getWindVaneInfo() {
        return windVaneInfo;
    }

    public void putWindVaneInfo(String key, Object value) {
        // Pairs with a null or empty key, or a null value, are silently dropped. The map is only
        // created on the first accepted pair, so windVaneInfo stays null until then.
        if (!TextUtils.isEmpty(key) && value != null) {
            if (windVaneInfo == null) {
                windVaneInfo = new HashMap<>();
            }
            windVaneInfo.put(key, value);
        }
    }

    public void setWindVaneInfo(Map<String, Object> windVaneInfo) {
        this.windVaneInfo = windVaneInfo;
    }

    public void clearWindVaneInfo() {
        if (windVaneInfo != null) {
            // Clears in place rather than replacing the map, so a map handed in through
            // setWindVaneInfo is emptied for its owner as well.
            windVaneInfo.clear();
        }
    }

    public int getRequestCount() {
        return requestCount;
    }

    public void setRequestCount(int requestCount) {
        this.requestCount = requestCount;
    }

    public int getOverWeightCount() {
        return overWeightCount;
    }

    public void setOverWeightCount(int overWeightCount) {
        this.overWeightCount = overWeightCount;
    }

    public boolean isWindvaneEnabled() {
        return windvaneEnabled;
    }

    public void setWindvaneEnabled(boolean windvaneEnabled) {
        this.windvaneEnabled = windvaneEnabled;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setItemList(JSONArray itemList) {
        this.itemList = itemList;
        // The count is recomputed on every call. A five-item array sets unExposeCount to 5.
        // Passing null throws here, because size is called on it.
        this.unExposeCount = itemList.size();
    }

    public void setComponents(List<me.ele.component.magex.model.TemplateData> components) {
        this.components = components;
    }

    public List<me.ele.component.magex.model.TemplateData> getComponents() {
        return components;
    }

    public void setEdgeItems(List<me.ele.component.exposure.ExposureItem> edgeItems) {
        this.edgeItems = edgeItems;
    }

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

    public String getWindvaneEdgeFeature() {
        return windvaneEdgeFeature;
    }

    public void setWindvaneEdgeFeature(String windvaneEdgeFeature) {
        this.windvaneEdgeFeature = windvaneEdgeFeature;
    }
}
