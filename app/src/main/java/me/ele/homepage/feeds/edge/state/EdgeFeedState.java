/*
 * Holds one feed-ranking state snapshot and flattens it into a map. Its fields carry fastjson
 * names for JSON binding. toMap writes numbers and item arrays as strings. It adds utArgs, bizArgs
 * and windVaneInfo only when they are non-empty, and adds the windvane feature and the two
 * counters only when smartWindModel is set. Callers fill the state through setters: setItemList
 * also resets unExposeCount, and windVaneInfo can be built key by key through putWindVaneInfoMap.
 */
package me.ele.homepage.feeds.edge.state;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.component.exposure.ExposureItem;
import me.ele.component.magex.model.BlockData;

public class EdgeFeedState implements Serializable {

  @JSONField(name = "rankId")
  private String rankId;

  @JSONField(name = "itemList")
  private JSONArray itemList;

  @JSONField(name = "lastExposedItemList")
  private JSONArray lastExposedItemList;

  @JSONField(name = "serverTime")
  private long serverTime;

  @JSONField(name = "trigger")
  private String trigger;

  @JSONField(name = "triggerName")
  private String triggerName;

  @JSONField(name = "userEdgeFeature")
  private String userEdgeFeature;

  /**
   * Set only by setItemList in this class, to the size of the array assigned there.
   */
  @JSONField(name = "unExposeCount")
  private int unExposeCount;

  @JSONField(name = "userId")
  private String userId;

  @JSONField(name = "bizArgs")
  private Map bizArgs;

  @JSONField(name = "utArgs")
  private Map utArgs;

  private String action; // 行为类型

  /**
   * toIndex, cellVOList and cellEntityList are kept for callers and are never written by toMap.
   */
  private int toIndex;

  private List<BlockData> cellVOList;

  private List<ExposureItem> cellEntityList;

  @JSONField(name = "fromPage")
  private String fromPage;

  private int requestCnt;

  private int overWeightCnt;

  @JSONField(name = "windVaneInfo")
  private Map<String, Object> windVaneInfoMap;

  /**
   * Defaults to false, so toMap leaves out windvaneEdgeFeature, request_cnt and overWeight_cnt
   * until it is switched on.
   */
  private boolean smartWindModel = false;

  @JSONField(name = "windvaneEdgeFeature")
  private String windvaneEdgeFeature;

  @JSONField(name = "curIndex")
  private int curIndex;

  @JSONField(name = "triggerEvent")
  private String triggerEvent;

  public List<ExposureItem> getCellEntityList() {
    return cellEntityList;
  }

  public Map<String, Object> toMap() {

    Map<String, Object> map = new HashMap<>();
    map.put("rankId", rankId);
    // A null array becomes an empty string rather than a null entry; otherwise the array's JSON
    // text is stored.
    map.put("itemList", itemList == null ? "" : itemList.toString());
    map.put("lastExposedItemList", lastExposedItemList == null ? "" :
            lastExposedItemList.toString());
    // Numeric fields go in as strings, e.g. serverTime 0 becomes "0"; string fields such as rankId
    // go in as they are and may be null.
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
    if (this.utArgs != null && this.utArgs.size() > 0) {
      map.put("utArgs", this.utArgs);
    }
    if (this.bizArgs != null && this.bizArgs.size() > 0) {
      map.put("bizArgs", this.bizArgs);
    }
    if (smartWindModel) {
      map.put("windvaneEdgeFeature", windvaneEdgeFeature);
      // Unlike the other numbers, these two counters are stored as Integer values, not strings.
      map.put("request_cnt", requestCnt);
      map.put("overWeight_cnt", overWeightCnt);
    }
    if(this.windVaneInfoMap != null && this.windVaneInfoMap.size() > 0){

      // windVaneInfo is sent as one JSON string built by fastjson, not as a nested map.
      map.put("windVaneInfo", JSON.toJSONString(this.windVaneInfoMap));
    }
    return map;
  }

  public Map<String, Object> getWindVaneInfoMap() {
    return windVaneInfoMap;
  }

  public void putWindVaneInfoMap(String key, Object value) {
    // Empty keys and null values are ignored; the map is created on the first accepted put, so it
    // stays null if nothing valid was added.
    if(!TextUtils.isEmpty(key) && value != null){
      if(windVaneInfoMap == null){

        windVaneInfoMap = new HashMap<>();
      }
      windVaneInfoMap.put(key, value);
    }
  }

  public void setWindVaneInfoMap(Map<String, Object> windVaneInfoMap) {
    // Replaces the whole map reference, so later putWindVaneInfoMap calls write into the caller's
    // map when it is non-null.
    this.windVaneInfoMap = windVaneInfoMap;
  }

  public void clearWindVaneInfoMap(){
    if(windVaneInfoMap != null){

      // Empties the existing map in place instead of dropping it; toMap then omits windVaneInfo
      // because the size is zero.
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
    // Reads the size of the new array, so itemList must be non-null; e.g. three items set
    // unExposeCount to 3.
    this.unExposeCount = itemList.size();
  }

  public JSONArray getItemList() {
    return itemList;
  }

  public JSONArray getLastExposedItemList() {
    return lastExposedItemList;
  }

  public void setLastExposedItemList(JSONArray lastExposedItemList) {
    this.lastExposedItemList = lastExposedItemList;
  }

  public void setCellVOList(List<BlockData> cellVOList) {
    this.cellVOList = cellVOList;
  }

  public List<BlockData> getCellVOList() {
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

  public Map getUtArgs() {
    return utArgs;
  }

  public void setUtArgs(Map utArgs) {
    // Either branch stores the argument as given, null included; toMap omits utArgs when it is
    // null or empty.
    if(utArgs != null){

      this.utArgs = utArgs;
    }else{

      this.utArgs = null;
    }

  }

  public Map getBizArgs() {
    return bizArgs;
  }

  public void setBizArgs(Map bizArgs) {
    // Same rule as setUtArgs: toMap omits bizArgs when it is null or empty.
    if(bizArgs != null){

      this.bizArgs = bizArgs;
    }else{

      this.bizArgs = null;
    }

  }
}
