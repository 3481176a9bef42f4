/*
 * Base for duration events, such as exposure and scroll time, that open a UT event when tracking
 * starts and close it later with the elapsed time. Subclasses supply the event id and arg1.
 * startEvent fetches the UT event by key, fills in the page name, properties and bizId, begins it,
 * and records its key in a static list shared by every subclass. endEvent acts only on keys still
 * in that list, stamps the duration and ends the event. clearPageUTEvent ends every listed event
 * whose key starts with a page's object key, and optional IEventCut hooks wrap the tracker's begin
 * and end calls.
 */
package com.ralrolia.android.ltracker.event;

import android.os.SystemClock;

import com.alibaba.analytics.utils.Logger;
import com.alibaba.analytics.utils.StringUtils;
import com.ralrolia.android.ltracker.UTMonitor.LTracker;
import com.ralrolia.android.ltracker.utils.LTrackerUtils;
import com.ralrolia.android.ltracker.utils.SpmUtils;
import com.ralrolia.android.ltracker.utils.ViewUtils;
import com.ut.mini.UTEvent;
import com.ut.mini.UTEventTracker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 时长类事件（比如曝光时长、滚动时长）
 */
public abstract class AbstractLTEvent {



  /**
   * Keys of events begun and not yet ended. It is copy-on-write, so clearPageUTEvent's
   * unsynchronized loop walks a snapshot even while synchronized methods add or remove keys.
   */
  private static List<String> eventKeys = new CopyOnWriteArrayList<String>();

  public abstract int getEventId();

  /**
   * 根据ut事件构建arg1
   * @param event
   */
  public abstract String getArg1(UTEvent event);

  /**
   * @param spmProperties
   * 根据页面spm构建arg1参数，默认为空
   */
  public String getArg1Str(String spmProperties) {
    // The result is the last argument to LTracker.appendParams in startEventImpl; ExpDurationEvent
    // overrides it.
    return "";
  }

/**
 * 构建ut事件的ev，ArgS及相关属性
 * @param info
 * @param spm
 * @param properties
 */
public synchronized void startEvent(EventInfo info, String spm, Map<String, String> properties) {
    startEvent(info, spm, properties, null);
}


  public synchronized void startEventAndToLog(EventInfo info, String spm, Map<String, String> properties) {
    startEventAndToLog(info, spm, properties, null);
  }

  /**
   * before runs on the fully prepared UT event just ahead of the tracker's begin or end call, and
   * after runs right after that call.
   */
  public static interface IEventCut{
      public void before(UTEvent event);

      public void after(UTEvent event);
  }


  public synchronized void startEvent(EventInfo info, String spm, Map<String, String> properties, IEventCut cut) {
    startEventImpl(info, spm, properties, false, cut);
  }
  
  public synchronized void startEventAndToLog(EventInfo info, String spm, Map<String, String> properties, IEventCut cut) {
    startEventImpl(info, spm, properties, true, cut);
  }

  private synchronized void startEventImpl(EventInfo info, String spm, Map<String, String> properties, boolean toLog, IEventCut cut) {
    Logger.i("startEvent start", "eventKey", info.getEventKey(), "view", info.getView(), "spm", spm, "toLog", toLog, "eventId", getEventId());
    Logger.i("startEvent start", properties);
    // The resolved page spm is then used for the merged properties, as the last page-name fallback
    // and as the bizId prefix.
    String pageSpm = SpmUtils.checkPageSpm(ViewUtils.traversePageContext(info.getView()), spm);
    // Over-size keys are filtered from the caller's properties before they are merged with the
    // view and page parameters.
    Map<String, String> eventProperties = LTrackerUtils.fliterOverSizeKeys(properties);
    Map<String, String> newproperties = LTracker.appendParams(info.getView(), pageSpm, eventProperties, true, true, getArg1Str(pageSpm));
    // Marks the event as ended by an explicit call; autoEndEvent replaces endTrigger with "auto"
    // when a page is cleared.
    newproperties.put("endTrigger", "manual");
    // properties 中可以通过 _key_ut_pagename 传入页面名
    String pageName = "";
    // The page name is chosen in order: a non-blank _key_ut_pagename property, which is removed so
    // it is not sent as a property; then the name of the view's page context; then
    // SpmUtils.getPageSpmBySpmId of the page spm.
    if (newproperties.containsKey("_key_ut_pagename")) {
        pageName = StringUtils.isBlank(newproperties.get("_key_ut_pagename")) ? "" : (String)newproperties.get("_key_ut_pagename");
        newproperties.remove("_key_ut_pagename");
    }
    if (StringUtils.isBlank(pageName)) {
        pageName = null == info.getView() ? "" : LTracker.getPageName(ViewUtils.traversePageContext(info.getView()));
    }
    if (StringUtils.isBlank(pageName)) {
        pageName = SpmUtils.getPageSpmBySpmId(pageSpm);
    }
    UTEvent utEvent = UTEventTracker.getInstance().getEventByKey(info.getEventKey());
    utEvent.setEventId(getEventId());
    utEvent.setContext(info.getView());
    utEvent.setPageName(pageName);
    utEvent.updateProperties(newproperties);
    utEvent.setToLog(toLog);
    utEvent.updateProperty("_uef_callback_label_", "1");// 用于事件回调
    // This is set after updateProperties because ExpDurationEvent.getArg1 reads _key_ut_arg1 and
    // spm from the event's properties.
    utEvent.setArg1(getArg1(utEvent));
    // A bizId is generated only when the event has none. For example, page spm "a.b", elapsed
    // realtime 12345 and key "k" give "a.b.12345.k", and "._ltracker_iscache" is appended when
    // _ltracker_iscache is "1".
    if (StringUtils.isBlank(utEvent.getBizId())) {
        String bizId = pageSpm + "." + SystemClock.elapsedRealtime() + "." + info.getEventKey();
        if ("1".equals(newproperties.get("_ltracker_iscache"))) {
            bizId += "." + "_ltracker_iscache";
        }
        utEvent.setBizId(bizId);
    }
    if(null!=cut){
        cut.before(utEvent);
    }
    UTEventTracker.getInstance().beginEvent(utEvent);

    if(null!=cut){
        cut.after(utEvent);
    }
    // Recording the key is what lets endEvent and clearPageUTEvent find this event later. The key
    // is added even if it is already listed, so two starts leave two entries.
    eventKeys.add(utEvent.getKey());
    // The log label depends on the subclass; other subclasses build the string but log nothing.
    if (Logger.isDebug()) {
      StringBuilder sb = new StringBuilder();
      sb.append("duration---").append("eventId=").append(utEvent.getEventId()).append("---").append("arg1=").append(utEvent.getArg1()).append("---").append("bizId=").append(utEvent.getBizId()).append("---").append("view=").append(SpmUtils.getObjectKey(info.getView())).append("---").append("pageName=").append(utEvent.getPageName()).append("---");
      if (this instanceof ExpDurationEvent) {
        Logger.i("expo duration start", "utEvent: ", sb);
      } else if (this instanceof LTScrollEvent) {
        Logger.i("scroll duration start", "utEvent: ", sb);
      }
    }
    Logger.i("startEvent end", "uteventKey", utEvent.getKey());
  }

  /**
   * @param info
   * @param properties  可以传入为空。
   * 在一次 startEvent until endEvent 之间，可以添加参数
   * 更新实时指标
   */
  public synchronized void updateProperties(EventInfo info, Map<String, String> properties) {
    Logger.i("updateProperties", "eventKey", info.getEventKey(), "view", info.getView());
    Logger.i("updateProperties", properties);
    // Null properties are ignored. Unlike endEvent, this does not consult eventKeys before
    // updating the event.
    if (null == properties) {
      return;
    }
    UTEvent utEvent = UTEventTracker.getInstance().getEventByKey(info.getEventKey());
    Map<String, String> eventProperties = LTrackerUtils.fliterOverSizeKeys(properties);
    utEvent.updateProperties(eventProperties);
    UTEventTracker.getInstance().updateEvent(utEvent);
  }



  /**
   * 结束一次时长统计（完成exp 或scroll的ut事件）
   * @param properties
   */
  public synchronized void endEvent(EventInfo info, Map<String, String> properties) {
    endEvent(info, properties, null);
  }

    /**
     * 结束一次时长统计（完成exp 或scroll的ut事件）
     * @param properties
     */
    public synchronized void endEvent(EventInfo info, Map<String, String> properties, IEventCut cut) {
        Logger.i("endEvent", "eventKey", info.getEventKey(), "view", info.getView());
        Logger.i("endEvent", properties);
        // 需要判断是否存在
        if (!isEventExist(info)) {
            return;
        }
        UTEvent utEvent = UTEventTracker.getInstance().getEventByKey(info.getEventKey());
        // An event whose id is not positive is also left alone.
        if (utEvent.getEventId() <= 0) {
            return;
        }
        Map<String, String> map = LTrackerUtils.fliterOverSizeKeys(properties);
        utEvent.updateProperties(map);
        // The duration is in milliseconds since getBeginTime; for example, begin 1000 and now 4500
        // give "3500".
        utEvent.updateProperty("_LTEvent_Duration_", String.valueOf(System.currentTimeMillis() - utEvent.getBeginTime()));

        if(null!=cut){
            cut.before(utEvent);
        }
            UTEventTracker.getInstance().endEvent(utEvent);

        if(null!=cut){
            cut.after(utEvent);
        }
        if (Logger.isDebug()) {
            StringBuilder sb = new StringBuilder();
            sb.append("duration---").append("eventId=").append(utEvent.getEventId()).append("---").append("arg1=").append(utEvent.getArg1()).append("---").append("bizId=").append(utEvent.getBizId()).append("---").append("view=").append(SpmUtils.getObjectKey(info.getView())).append("---").append("pageName=").append(utEvent.getPageName()).append("---");
            if (this instanceof ExpDurationEvent) {
                Logger.i("expo duration end", "utEvent: ", sb);
            } else if (this instanceof LTScrollEvent) {
                Logger.i("scroll duration end", "utEvent: ", sb);
            }
        }
        // This removes one occurrence, so a later endEvent for the same key is ignored unless the
        // key was started twice.
        eventKeys.remove(utEvent.getKey());
    }

    /**
     * 自动结束并清除页面上未结束的事件
     */
    public static void clearPageUTEvent(Object page) {
        Logger.i("clearPageUTEvent", "page", page);
        if (null == page) {
            return;
        }
        String uteventKeyPrefix = SpmUtils.getObjectKey(page);
        List<String> removedKeys = new ArrayList<String>();
        for (String eventKey : eventKeys) {
            if (null != eventKey && eventKey.startsWith(uteventKeyPrefix)) {
                Logger.i("clearPageUTEvent autoend", "eventKey", eventKey);
                autoEndEvent(eventKey, "auto");
                removedKeys.add(eventKey);

            }
        }
        // Keys are collected and removed after the loop; removeAll drops every occurrence,
        // including duplicates.
        eventKeys.removeAll(removedKeys);
    }

    /**
     * Unlike endEvent, this adds no duration property and runs no hooks; only endTrigger is set
     * before the tracker ends the event.
     */
    private static void autoEndEvent(String eventKey, String endTriggerValue) {
        UTEvent utEvent = UTEventTracker.getInstance().getEventByKey(eventKey);
        if (null != utEvent) {
          Map<String, String> properties = new HashMap<String, String>();
          properties.put("endTrigger", endTriggerValue);
          utEvent.updateProperties(properties);
          UTEventTracker.getInstance().endEvent(utEvent);
        }
    }

  /**
   * Only the shared key list is checked, not the tracker itself.
   */
  private boolean isEventExist(EventInfo info) {
    if (eventKeys.contains(info.getEventKey())) {
      return true;
    }
    return false;

  }
}
