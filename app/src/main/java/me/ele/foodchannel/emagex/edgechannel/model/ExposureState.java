/*
 * A serializable state object for one exposure report, read and written by fastjson through the
 * JSONField key names. Callers fill it through the setters, then call toMap to get a flat map. In
 * that map, list and map fields become JSON text, numeric fields become decimal strings, and a few
 * keys appear only when their data or the smartWindModel flag is present. The cell lists and
 * toIndex stay on the object and never reach toMap. Every method first checks the static $ipChange
 * hook and, when the hook claims the method, hands off to it instead of running its own body.
 */
package me.ele.foodchannel.emagex.edgechannel.model;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.component.exposure.ExposureItem;
import me.ele.component.magex.model.BlockData;

public class ExposureState implements Serializable {
    /**
     * When AndroidInstantRuntime.support reports that this hook handles a method's key, that
     * method passes its receiver and arguments to ipc$dispatch and returns the dispatched result.
     * The method's own logic then never runs. The field is static and transient, so it is never
     * part of the serialized state.
     */
    private static transient IpChange $ipChange;

    /**
     * Each JSONField name sets the key fastjson uses for the field, and toMap repeats the same key
     * strings by hand. Renaming one place without the other makes the two outputs disagree.
     */
    @JSONField(name = "rankId")
    private String rankId;

    /**
     * Raw JSON array of items. setItemList also derives unExposeCount from its size, and toMap
     * emits it as JSON text, or "" when null.
     */
    @JSONField(name = "itemList")
    private JSONArray itemList;

    @JSONField(name = "lastExposedItemList")
    private JSONArray lastExposedItemList;

    @JSONField(name = "serverTime")
    private long serverTime;

    @JSONField(name = "trigger")
    private String trigger;

    @JSONField(name = "triggerEvent")
    private String triggerEvent;

    @JSONField(name = "triggerName")
    private String triggerName;

    /**
     * There is no direct setter, so the only write path shown is setItemList, which sets this to
     * the array size.
     */
    @JSONField(name = "unExposeCount")
    private int unExposeCount;

    @JSONField(name = "userEdgeFeature")
    private String userEdgeFeature;

    @JSONField(name = "userId")
    private String userId;

    @JSONField(name = "windvaneEdgeFeature")
    private String windvaneEdgeFeature;

    /**
     * This field has no JSONField annotation, unlike its neighbours. It is still emitted by toMap
     * under the key "action".
     */
    private String action;

    @JSONField(name = "fromPage")
    private String fromPage;

    @JSONField(name = "curIndex")
    private int curIndex;

    /**
     * Stored under the JSON key "windVaneInfo". putWindVaneInfoMap creates it lazily, and toMap
     * emits it only when it holds at least one entry.
     */
    @JSONField(name = "windVaneInfo")
    private Map<String, Object> windVaneInfoMap;

    @JSONField(name = "utArgs")
    private JSONObject utArgs;

    /**
     * cellEntityList, cellVOList and toIndex are carried only through their accessors and are left
     * out of toMap.
     */
    private List<ExposureItem> cellEntityList;
    private List<BlockData> cellVOList;
    private int toIndex;

    /**
     * requestCnt and overWeightCnt reach toMap only when smartWindModel is true. They go in as
     * boxed Integers under request_cnt and overWeight_cnt, not as strings.
     */
    private int requestCnt;
    private int overWeightCnt;

    /**
     * Gates the smart-wind keys in toMap; it defaults to false, so those keys are absent until it
     * is set.
     */
    private boolean smartWindModel = false;

    private int tabIndex = 0;

    public List<ExposureItem> getCellEntityList() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "29120")) {
            return (List) ipChange.ipc$dispatch("29120", new Object[]{this});
        }
        return this.cellEntityList;
    }

    public Map<String, Object> toMap() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "29471")) {
            return (Map) ipChange.ipc$dispatch("29471", new Object[]{this});
        }
        // String fields go in as they are, so a null field still creates its key with a null
        // value. The one reused text variable still holds "" when lastExposedItemList is checked,
        // because only that later branch overwrites it. For example, a null itemList and a
        // lastExposedItemList of [1] give itemList "" and lastExposedItemList "[1]".
        HashMap result = new HashMap();
        result.put("rankId", this.rankId);
        JSONArray items = this.itemList;
        String text = "";
        result.put("itemList", items == null ? text : items.toString());
        JSONArray lastExposedItems = this.lastExposedItemList;
        if (lastExposedItems != null) {
            text = lastExposedItems.toString();
        }
        result.put("lastExposedItemList", text);
        // The primitive counters are stringified, so an unset serverTime, unExposeCount or
        // curIndex appears as "0" rather than being omitted.
        result.put("serverTime", String.valueOf(this.serverTime));
        result.put("trigger", this.trigger);
        result.put("triggerEvent", this.triggerEvent);
        result.put("triggerName", this.triggerName);
        result.put("unExposeCount", String.valueOf(this.unExposeCount));
        result.put("userEdgeFeature", this.userEdgeFeature);
        result.put("userId", this.userId);
        result.put("action", this.action);
        result.put("fromPage", this.fromPage);
        result.put("curIndex", String.valueOf(this.curIndex));
        // utArgs is stored as the JSONObject itself, not as text, and its key is left out entirely
        // when the field is null.
        JSONObject args = this.utArgs;
        if (args != null) {
            result.put("utArgs", args);
        }
        // Unlike the other string fields, windvaneEdgeFeature is emitted only in smart-wind mode,
        // even though it has its own JSONField mapping.
        if (this.smartWindModel) {
            result.put("windvaneEdgeFeature", this.windvaneEdgeFeature);
            result.put("request_cnt", Integer.valueOf(this.requestCnt));
            result.put("overWeight_cnt", Integer.valueOf(this.overWeightCnt));
        }
        Map<String, Object> infoMap = this.windVaneInfoMap;
        // An empty map, for example one emptied by clearWindVaneInfoMap, produces no windVaneInfo
        // key at all. A non-empty map is serialized with JSON.toJSONString, so consumers receive a
        // string, not a nested map.
        if (infoMap != null && infoMap.size() > 0) {
            result.put("windVaneInfo", JSON.toJSONString(this.windVaneInfoMap));
        }
        return result;
    }

    public Map<String, Object> getWindVaneInfoMap() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "29188")) {
            return (Map) ipChange.ipc$dispatch("29188", new Object[]{this});
        }
        return this.windVaneInfoMap;
    }

    /**
     * Ignores a null or empty key and a null value, so no entry ever has a null value added
     * through this path. The map is created on first use.
     */
    public void putWindVaneInfoMap(String key, Object value) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "29219")) {
            ipChange.ipc$dispatch("29219", new Object[]{this, key, value});
        } else if (!TextUtils.isEmpty(key) && value != null) {
            if (this.windVaneInfoMap == null) {
                this.windVaneInfoMap = new HashMap();
            }
            this.windVaneInfoMap.put(key, value);
        }
    }

    /**
     * Replaces the map reference without copying it. Later puts and clears therefore act on the
     * caller's map object, and null resets it to the lazy state.
     */
    public void setWindVaneInfoMap(Map<String, Object> windVaneInfoMap) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "29451")) {
            ipChange.ipc$dispatch("29451", new Object[]{this, windVaneInfoMap});
            return;
        }
        this.windVaneInfoMap = windVaneInfoMap;
    }

    /**
     * Empties the existing map in place rather than dropping it. Any other holder of the same map
     * sees it emptied too, and a null map is left as null.
     */
    public void clearWindVaneInfoMap() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "29109")) {
            ipChange.ipc$dispatch("29109", new Object[]{this});
            return;
        }
        Map<String, Object> infoMap = this.windVaneInfoMap;
        if (infoMap != null) {
            infoMap.clear();
        }
    }

    public int getTabIndex() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "29179")) {
            return ((Integer) ipChange.ipc$dispatch("29179", new Object[]{this})).intValue();
        }
        return this.tabIndex;
    }

    public void setTabIndex(int tabIndex) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "29392")) {
            ipChange.ipc$dispatch("29392", new Object[]{this, Integer.valueOf(tabIndex)});
            return;
        }
        this.tabIndex = tabIndex;
    }

    public JSONObject getUtArgs() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "29183")) {
            return (JSONObject) ipChange.ipc$dispatch("29183", new Object[]{this});
        }
        return this.utArgs;
    }

    public void setUtArgs(JSONObject utArgs) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "29446")) {
            ipChange.ipc$dispatch("29446", new Object[]{this, utArgs});
            return;
        }
        this.utArgs = utArgs;
    }

    public int getRequestCnt() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "29177")) {
            return ((Integer) ipChange.ipc$dispatch("29177", new Object[]{this})).intValue();
        }
        return this.requestCnt;
    }

    public void setRequestCnt(int requestCnt) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "29343")) {
            ipChange.ipc$dispatch("29343", new Object[]{this, Integer.valueOf(requestCnt)});
            return;
        }
        this.requestCnt = requestCnt;
    }

    public int getOverWeightCnt() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "29159")) {
            return ((Integer) ipChange.ipc$dispatch("29159", new Object[]{this})).intValue();
        }
        return this.overWeightCnt;
    }

    public void setOverWeightCnt(int overWeightCnt) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "29312")) {
            ipChange.ipc$dispatch("29312", new Object[]{this, Integer.valueOf(overWeightCnt)});
            return;
        }
        this.overWeightCnt = overWeightCnt;
    }

    public boolean isSmartWindModel() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "29209")) {
            return ((Boolean) ipChange.ipc$dispatch("29209", new Object[]{this})).booleanValue();
        }
        return this.smartWindModel;
    }

    public void setSmartWindModel(boolean smartWindModel) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "29375")) {
            ipChange.ipc$dispatch("29375", new Object[]{this, Boolean.valueOf(smartWindModel)});
            return;
        }
        this.smartWindModel = smartWindModel;
    }

    public void setAction(String action) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "29234")) {
            ipChange.ipc$dispatch("29234", new Object[]{this, action});
            return;
        }
        this.action = action;
    }

    /**
     * itemList must be non-null, because size() is called on it right after storing. The counter
     * tracks the array's size at the moment of the call: setting an array of 3 items gives
     * unExposeCount 3, and items added to the array later are not counted.
     */
    public void setItemList(JSONArray itemList) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "29278")) {
            ipChange.ipc$dispatch("29278", new Object[]{this, itemList});
            return;
        }
        this.itemList = itemList;
        this.unExposeCount = itemList.size();
    }

    public JSONArray getLastExposedItemList() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "29154")) {
            return (JSONArray) ipChange.ipc$dispatch("29154", new Object[]{this});
        }
        return this.lastExposedItemList;
    }

    /**
     * Stores the reference as given; toMap turns a null value into "".
     */
    public void setLastExposedItemList(JSONArray lastExposedItemList) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "29287")) {
            ipChange.ipc$dispatch("29287", new Object[]{this, lastExposedItemList});
            return;
        }
        this.lastExposedItemList = lastExposedItemList;
    }

    public void setCellVOList(List<BlockData> cellVOList) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "29254")) {
            ipChange.ipc$dispatch("29254", new Object[]{this, cellVOList});
            return;
        }
        this.cellVOList = cellVOList;
    }

    public List<BlockData> getCellVOList() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "29129")) {
            return (List) ipChange.ipc$dispatch("29129", new Object[]{this});
        }
        return this.cellVOList;
    }

    public void setCellEntityList(List<ExposureItem> cellEntityList) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "29240")) {
            ipChange.ipc$dispatch("29240", new Object[]{this, cellEntityList});
            return;
        }
        this.cellEntityList = cellEntityList;
    }

    /**
     * Only stored and read back here; toMap does not use it.
     */
    public void setToIndex(int toIndex) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "29407")) {
            ipChange.ipc$dispatch("29407", new Object[]{this, Integer.valueOf(toIndex)});
            return;
        }
        this.toIndex = toIndex;
    }

    public int getToIndex() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "29182")) {
            return ((Integer) ipChange.ipc$dispatch("29182", new Object[]{this})).intValue();
        }
        return this.toIndex;
    }

    /**
     * Kept as a long and written by toMap as a decimal string under "serverTime".
     */
    public void setServerTime(long serverTime) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "29357")) {
            ipChange.ipc$dispatch("29357", new Object[]{this, Long.valueOf(serverTime)});
            return;
        }
        this.serverTime = serverTime;
    }

    public void setTrigger(String trigger) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "29418")) {
            ipChange.ipc$dispatch("29418", new Object[]{this, trigger});
            return;
        }
        this.trigger = trigger;
    }

    public void setTriggerName(String triggerName) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "29427")) {
            ipChange.ipc$dispatch("29427", new Object[]{this, triggerName});
            return;
        }
        this.triggerName = triggerName;
    }

    public void setUserEdgeFeature(String userEdgeFeature) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "29433")) {
            ipChange.ipc$dispatch("29433", new Object[]{this, userEdgeFeature});
            return;
        }
        this.userEdgeFeature = userEdgeFeature;
    }

    public void setUserId(String userId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "29442")) {
            ipChange.ipc$dispatch("29442", new Object[]{this, userId});
            return;
        }
        this.userId = userId;
    }

    public String getFromPage() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "29147")) {
            return (String) ipChange.ipc$dispatch("29147", new Object[]{this});
        }
        return this.fromPage;
    }

    public void setFromPage(String fromPage) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "29269")) {
            ipChange.ipc$dispatch("29269", new Object[]{this, fromPage});
            return;
        }
        this.fromPage = fromPage;
    }

    public int getCurIndex() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "29137")) {
            return ((Integer) ipChange.ipc$dispatch("29137", new Object[]{this})).intValue();
        }
        return this.curIndex;
    }

    /**
     * Becomes the string value of "curIndex" in toMap.
     */
    public void setCurIndex(int curIndex) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "29262")) {
            ipChange.ipc$dispatch("29262", new Object[]{this, Integer.valueOf(curIndex)});
            return;
        }
        this.curIndex = curIndex;
    }

    public String getAction() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "29115")) {
            return (String) ipChange.ipc$dispatch("29115", new Object[]{this});
        }
        return this.action;
    }

    public String getWindvaneEdgeFeature() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "29195")) {
            return (String) ipChange.ipc$dispatch("29195", new Object[]{this});
        }
        return this.windvaneEdgeFeature;
    }

    public void setWindvaneEdgeFeature(String windvaneEdgeFeature) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "29458")) {
            ipChange.ipc$dispatch("29458", new Object[]{this, windvaneEdgeFeature});
            return;
        }
        this.windvaneEdgeFeature = windvaneEdgeFeature;
    }

    public String getRankId() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "29169")) {
            return (String) ipChange.ipc$dispatch("29169", new Object[]{this});
        }
        return this.rankId;
    }

    public void setRankId(String rankId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "29331")) {
            ipChange.ipc$dispatch("29331", new Object[]{this, rankId});
            return;
        }
        this.rankId = rankId;
    }
}
