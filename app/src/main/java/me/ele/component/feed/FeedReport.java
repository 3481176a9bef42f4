/*
 * Carries the data of one feed trigger report: the exposed item list, server time, trigger
 * details, user and page, plus exposure items, a total count and component contexts kept
 * alongside. Callers fill it through setters, and toMap flattens the annotated values and action
 * into a String-keyed map, turning numbers into strings. setItemList must run before toMap,
 * because it sets the list that toMap reads and also derives unExposeCount from its size.
 */
package me.ele.component.feed;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.annotation.JSONField;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.component.magex.context.TemplateContext2;

/**
 * trigger report data
 *
 */
public class FeedReport {

  /**
   * Has no setter of its own; setItemList keeps it equal to the size of itemList.
   */
  @JSONField(name = "unExposeCount")
  private int unExposeCount;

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
  @JSONField(name = "userEdgeFeature")
  private String userEdgeFeature;
  @JSONField(name = "userId")
  private String userId;
  @JSONField(name = "curIndex")
  private int curIndex;

  @JSONField(name = "fromPage")
  private String fromPage;
  /**
   * items, totalCount and components are held for callers but are not written by toMap.
   */
  private List<ExposureItem> items;

  private int totalCount;


  private List<TemplateContext2> components;


  public FeedReport() {

  }

  public List<ExposureItem> getItems() {


    return items;

  }


  /**
   * itemList.toString() is called without a null check, so a report whose list was never set
   * throws here. Numeric fields become strings, for example curIndex 2 becomes "2". String fields
   * are put as they are and may be null, which HashMap accepts.
   */
  public Map<String, Object> toMap() {

    Map<String, Object> data = new HashMap<>();

    data.put("itemList", itemList.toString());
    data.put("serverTime", String.valueOf(serverTime));
    data.put("trigger", trigger);
    data.put("triggerEvent", triggerEvent);
    data.put("triggerName", triggerName);
    data.put("unExposeCount", String.valueOf(unExposeCount));
    data.put("userEdgeFeature", userEdgeFeature);
    data.put("userId", userId);
    data.put("action", action);
    data.put("fromPage", fromPage);
    data.put("curIndex", String.valueOf(curIndex));

    return data;
  }


  /**
   * Has no JSONField annotation, but toMap still writes it under the key action.
   */
  private String action;

  public void setAction(String action) {
    this.action = action;
  }

  /**
   * A null list throws on size(). With three entries, unExposeCount becomes 3 and toMap writes
   * "3".
   */
  public void setItemList(JSONArray itemList) {
    this.itemList = itemList;
    this.unExposeCount = itemList.size();

  }


  public void setComponents(List<TemplateContext2> components) {

    this.components = components;

  }

  public List<TemplateContext2> getComponents() {
    return components;
  }

  public void setItems(List<ExposureItem> items) {
    this.items = items;
  }


  public void setTotalCount(int totalCount) {
    this.totalCount = totalCount;
  }

  public int getTotalCount() {
    return totalCount;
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
