/*
 * Carries the state of one exposure report: the user and ranking identifiers, the trigger that
 * fired it, the current and last exposed item arrays, and optional wind-vane features and
 * counters. Callers fill it through setters, and toMap flattens the reportable part into a
 * string-keyed map. In that map most values become strings, and a few optional entries appear only
 * under conditions. These are smartWindModel, a non-null utArgs and a non-empty wind-vane info
 * map. The item entity and template lists, toIndex and tabIndex ride along for callers but never
 * enter the map. The class is Serializable and uses fastjson field annotations for its JSON names.
 */
package me.ele.foodchannel.emagex.exposure;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.component.feed.ExposureItem;
import me.ele.component.magex.context.TemplateContext2;

public class ExposureContext implements Serializable {

    @JSONField(name = "userId")
    private String userId;

    @JSONField(name = "curIndex")
    private int curIndex;
    @JSONField(name = "rankId")
    private String rankId;
    @JSONField(name = "serverTime")
    private long serverTime;

    /**
     * 简易的区分当前context对应的来源
     */
    @JSONField(name = "fromPage")
    private String fromPage;

    @JSONField(name = "trigger")
    private String trigger;
    @JSONField(name = "triggerEvent")
    private String triggerEvent;
    /*
     *触发器名称
     */
    @JSONField(name = "triggerName")
    private String triggerName;

    @JSONField(name = "lastExposedItemList")
    private JSONArray lastExposedItemList;

    @JSONField(name = "itemList")
    private JSONArray itemList;

    @JSONField(name = "utArgs")
    private JSONObject utArgs;

    @JSONField(name = "windvaneEdgeFeature")
    private String windvaneEdgeFeature;

    @JSONField(name = "userEdgeFeature")
    private String userEdgeFeature;

    /**
     * Recomputed by setItemList as the size of the new item array, so it follows the item count
     * rather than being set on its own.
     */
    @JSONField(name = "unExposeCount")
    private int unExposeCount;
    /**
     * Not annotated for JSON, so it reaches reports only through toMap.
     */
    private String action;

    /**
     * The entity list, template list, toIndex and tabIndex are held for callers only and are never
     * put into toMap.
     */
    private List<ExposureItem> cellEntityList;
    private List<TemplateContext2> cellVOList;
    private int toIndex;
    private int tabIndex = 0;
    /**
     * Gates windvaneEdgeFeature, request_cnt and overWeight_cnt in toMap, and the default false
     * leaves all three out.
     */
    private boolean smartWindModel = false;
    private int requestCnt;
    private int overWeightCnt;
    @JSONField(name = "windVaneInfo")
    private Map<String, Object> windVaneInfoMap;

    public List<ExposureItem> getCellEntityList(){
        return cellEntityList;
    }

    /**
     * 将自身转为Map
     */
    public Map<String, Object> toMap() {
        // Builds a new HashMap on each call; null string fields such as trigger or action are
        // still put, with null values.
        Map<String, Object> map = new HashMap<>();

        map.put("rankId", rankId);
        // A null array becomes an empty string, so the key is always present; otherwise the
        // array's toString text is stored.
        map.put("itemList", itemList == null ? "" : itemList.toString());
        map.put("lastExposedItemList", lastExposedItemList != null ? lastExposedItemList.toString() : "");
        // Numeric fields are turned into strings here, so serverTime 1200 is reported as "1200".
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
        // utArgs is kept as a JSONObject rather than a string, and its key is omitted entirely
        // when it is null.
        if (utArgs != null) {
            map.put("utArgs", utArgs);
        }
        // These two counters go in as boxed Integers, unlike curIndex and unExposeCount, which are
        // strings.
        if(smartWindModel){
            map.put("windvaneEdgeFeature", windvaneEdgeFeature);
            map.put("request_cnt", requestCnt);
            map.put("overWeight_cnt", overWeightCnt);
        }
        // A null or empty map adds no key; otherwise the whole map becomes one JSON string, so a
        // map holding a=1 gives {"a":1}.
        if(windVaneInfoMap != null && windVaneInfoMap.size() > 0){
            map.put("windVaneInfo", JSON.toJSONString(windVaneInfoMap));
        }
        return map;
    }

    public Map<String, Object> getWindVaneInfoMap() {
        return windVaneInfoMap;
    }

    public void putWindVaneInfoMap(String key, Object value) {
        // Empty keys and null values are silently dropped, so no null entry can be stored through
        // this method.
        if(TextUtils.isEmpty(key) || value == null){
            return;
        }
        // The map is created lazily on the first accepted put, so getWindVaneInfoMap returns null
        // until then unless setWindVaneInfoMap was called.
        if(windVaneInfoMap == null){
            windVaneInfoMap = new HashMap<>();
        }
        windVaneInfoMap.put(key, value);
    }

    public void setWindVaneInfoMap(Map<String, Object> windVaneInfoMap) {
        // Keeps the reference it is given, so later puts and clearWindVaneInfoMap act on the
        // caller's map.
        this.windVaneInfoMap = windVaneInfoMap;
    }

    public void clearWindVaneInfoMap(){
        // Empties the map but keeps the instance, so toMap then omits windVaneInfo because the
        // size check fails.
        if(windVaneInfoMap != null){
            windVaneInfoMap.clear();
        }
    }

    public int getTabIndex() {
        return tabIndex;
    }

    public void setTabIndex(int tabIndex) {
        this.tabIndex = tabIndex;
    }

    public JSONObject getUtArgs() {
        return utArgs;
    }

    public void setUtArgs(JSONObject utArgs) {
        this.utArgs = utArgs;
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
        // Resets unExposeCount to the array size: three items give unExposeCount 3, reported as
        // "3" by toMap.
        this.unExposeCount = itemList.size();
    }

    public JSONArray getLastExposedItemList() {
        return lastExposedItemList;
    }

    public void setLastExposedItemList(JSONArray lastExposedItemList) {
        this.lastExposedItemList = lastExposedItemList;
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

    public String getRankId() {
        return rankId;
    }

    public void setRankId(String rankId) {
        this.rankId = rankId;
    }
}
