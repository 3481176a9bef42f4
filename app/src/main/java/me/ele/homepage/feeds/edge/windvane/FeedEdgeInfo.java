/*
 * Carries the input for one edge-computing feed request: card data, exposure state, trigger
 * details and locally computed features, with fastjson names on most fields. Callers fill it
 * through setters, then toMap flattens it into the request map. That step turns numbers and JSON
 * arrays into strings and adds optional groups only when they hold data. The card object lists
 * (cellVOList, cellEntityList) and toIndex are kept for callers and never go into toMap.
 */
package me.ele.homepage.feeds.edge.windvane;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.component.feed.ExposureItem;
import me.ele.component.magex.context.TemplateContext2;

public class FeedEdgeInfo implements Serializable {

    /**
     * 卡片实体对象列表
     */
    private List<TemplateContext2> cellVOList;
    private List<ExposureItem> cellEntityList;

    @JSONField(name = "rankId")
    private String rankId;

    @JSONField(name = "triggerEvent")
    private String triggerEvent;

    @JSONField(name = "bizArgs")
    private Map bizArgs;

    /**
     * 未曝光的卡片信息（卡片json）
     */
    @JSONField(name = "itemList")
    private JSONArray itemList;
    /**
     * 最近已经曝光的卡片信息
     */
    @JSONField(name = "lastExposedItemList")
    private JSONArray lastExposedItemList;

    /**
     * 服务器时间
     */
    @JSONField(name = "serverTime")
    private long serverTime;

    /**
     * 触发点名称
     */
    @JSONField(name = "trigger")
    private String trigger;

    /**
     * 触发事件名称
     */
    @JSONField(name = "triggerName")
    private String triggerName;

    /**
     * Kept equal to the item array's size by setItemList, and otherwise stays 0.
     */
    @JSONField(name = "unExposeCount")
    private int unExposeCount;

    /**
     * 边缘计算feature相关数据
     */
    @JSONField(name = "userEdgeFeature")
    private String userEdgeFeature;

    @JSONField(name = "userId")
    private String userId;

    /**
     * Has no JSONField name, but toMap still writes it under "action".
     */
    private String action;

    /**
     * 来源页面
     */
    @JSONField(name = "fromPage")
    private String fromPage;

    /**
     * 目标位置
     */
    private int toIndex;

    /**
     * 当前卡片位置
     * */
    @JSONField(name = "curIndex")
    private int curIndex;

    /**
     * Filled lazily by putWindVaneInfoMap; toMap sends it as a single JSON string, not as a nested
     * map.
     */
    @JSONField(name = "windVaneInfo")
    private Map<String, Object> windVaneInfoMap;

    /**
     * 本地计算特征
     *  windvaneEdgeFeature
     *  request_cnt  overWeight_cnt
     */
    @JSONField(name = "windvaneEdgeFeature")
    private String windvaneEdgeFeature;
    /**
     * Sent as request_cnt and overWeight_cnt only when smartWindModel is true, and unlike most
     * numbers in toMap they stay Integer values.
     */
    private int requestCnt;
    private int overWeightCnt;

    /**
     * 剧本上传参数 utArgs
     */
    @JSONField(name = "utArgs")
    private Map utArgs;

    /**
     * 为 true 时 toMap 附带本地计算特征
     */
    private boolean smartWindModel = false;

    public List<ExposureItem> getCellEntityList(){
        return cellEntityList;
    }
    /**
     * Every key is always present except utArgs, bizArgs, windVaneInfo and the three smart-model
     * keys; plain string fields may map to null.
     */
    public Map<String, Object> toMap(){
        Map<String, Object> data = new HashMap<>();
        data.put("rankId",rankId);

        // A null array becomes an empty string rather than null, so the receiver always gets a
        // string under these two keys.
        data.put("itemList",itemList == null ? "" : itemList.toString());
        data.put("lastExposedItemList", lastExposedItemList != null ? lastExposedItemList.toString() : "");

        // Numbers are sent as decimal strings, e.g. unExposeCount 3 becomes "3".
        data.put("serverTime",String.valueOf(serverTime));
        data.put("trigger",trigger);
        data.put("triggerEvent",triggerEvent);
        data.put("triggerName",triggerName);
        data.put("unExposeCount",String.valueOf(unExposeCount));
        data.put("userEdgeFeature",userEdgeFeature);
        data.put("userId",userId);
        data.put("action",action);
        data.put("fromPage",fromPage);
        data.put("curIndex", String.valueOf(curIndex));
        // Empty maps are skipped just like null ones, so the key is absent rather than present
        // with an empty map.
        if(utArgs != null && utArgs.size() > 0){
            data.put("utArgs",utArgs);
        }
        if(bizArgs != null && bizArgs.size() > 0){
            data.put("bizArgs",bizArgs);
        }
        // The feature string and both counters go out together or not at all.
        if(smartWindModel){
            data.put("windvaneEdgeFeature",windvaneEdgeFeature);
            data.put("request_cnt",requestCnt);
            data.put("overWeight_cnt",overWeightCnt);
        }
        if (windVaneInfoMap != null && windVaneInfoMap.size() > 0) {
            data.put("windVaneInfo", JSON.toJSONString(windVaneInfoMap));
        }
        return data;
    }

    public Map<String, Object> getWindVaneInfoMap() {
        return windVaneInfoMap;
    }

    public void putWindVaneInfoMap(String key, Object value) {
        // Empty keys and null values are dropped without effect, so toMap never serializes them.
        if (TextUtils.isEmpty(key) || value == null) {
            return;
        }
        if (windVaneInfoMap == null) {
            windVaneInfoMap = new HashMap<>();
        }
        windVaneInfoMap.put(key, value);
    }

    /**
     * Stores the given map itself; later putWindVaneInfoMap calls add entries to that same map
     * object.
     */
    public void setWindVaneInfoMap(Map<String, Object> windVaneInfoMap) {
        this.windVaneInfoMap = windVaneInfoMap;
    }

    public void clearWindVaneInfoMap() {
        // Removes entries but keeps the map object; with size 0, toMap then leaves out
        // windVaneInfo.
        if (windVaneInfoMap != null) {
            windVaneInfoMap.clear();
        }
    }

    public int getRequestCnt() {
        return requestCnt;
    }

    public void setRequestCnt(int requestCnt) {
        this.requestCnt = requestCnt;
    }

    public int getOverWeightCnt() {
        return overWeightCnt;
    }

    public void setOverWeightCnt(int overWeightCnt) {
        this.overWeightCnt = overWeightCnt;
    }

    public boolean isSmartWindModel() {
        return smartWindModel;
    }

    public void setSmartWindModel(boolean smartWindModel) {
        this.smartWindModel = smartWindModel;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setItemList(JSONArray itemList) {
        this.itemList = itemList;
        // itemList must be non-null because its size is read at once; e.g. a three-card array sets
        // unExposeCount to 3.
        this.unExposeCount = itemList.size();
    }

    public JSONArray getItemList() {
        return itemList;
    }

    public JSONArray getLastExposedItemList() {
        return lastExposedItemList;
    }

    /**
     * Does not change unExposeCount, which counts only the unexposed itemList.
     */
    public void setLastExposedItemList(JSONArray itemList) {
        this.lastExposedItemList = itemList;
    }

    public void setCellVOList(List<TemplateContext2> cellVOList) {
        this.cellVOList = cellVOList;
    }

    public List<TemplateContext2> getCellVOList() {
        return cellVOList;
    }

    public void setCellEntityList(List<ExposureItem> cellEntityList) {
        this.cellEntityList = cellEntityList;
    }

    /**
     * toIndex is not part of toMap and is only read back through getToIndex.
     */
    public void setToIndex(int toIndex) {
        this.toIndex = toIndex;
    }

    public int getToIndex() {
        return toIndex;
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
        return this.fromPage;
    }

    public void setFromPage(String fromPage) {
        this.fromPage = fromPage;
    }

    public int getCurIndex() {
        return this.curIndex;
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

    public String getRankId() {
        return this.rankId;
    }

    public void setRankId(String rankId) {
        this.rankId = rankId;
    }

    public Map getUtArgs() {
        return this.utArgs;
    }

    public void setUtArgs(Map utArgs) {
        // A null argument simply clears the field, after which toMap omits utArgs.
        if (utArgs != null) {
            this.utArgs = utArgs;
        } else {
            this.utArgs = null;
        }

    }

    public Map getBizArgs() {
        return this.bizArgs;
    }

    public void setBizArgs(Map bizArgs) {
        // A null argument clears the field, after which toMap omits bizArgs.
        if (bizArgs != null) {
            this.bizArgs = bizArgs;
        } else {
            this.bizArgs = null;
        }
    }
}
