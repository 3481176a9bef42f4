/*
 * Times an IM page and reports the timings through APFAnswers. traceStage is the entry point.
 * ON_CREATE makes a new shared instance, registers it as a named page-interactive listener and
 * stamps createTime. ON_FIRST_FOCUS and FETCH_FIRST_MESSAGE stamp focusTime and fetchMsgTime on
 * that instance. ON_DESTROY sends both times relative to createTime, together with the cold-boot
 * and cache-restart flags, via reportApm, and then unregisters the listener. The static instance
 * is the only state carried between calls, so the stages are expected in the order create, focus,
 * fetch, destroy.
 */
package me.ele.im.util;

import android.app.Activity;
import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.HashMap;
import java.util.List;

import me.ele.apm.listener.PageListeners;
import me.ele.base.ActivityTracker;
import me.ele.base.log.Logger2;
import me.ele.im.IMRouterCache;
import me.ele.im.base.ut.TraceStage;
import me.ele.wp.apfanswers.APFAnswers;
import me.ele.wp.apfanswers.event.LogLevel2;

/**
 * 用于进行Apm的回调
 */
public class ImApmCallback implements PageListeners.NamedPageInteractiveListener {
  private static transient IpChange $ipChange;
  private static String TAG = "EIMAPMCallback";
  private static final String APM_MODULE_NAME = "IM_APM";
  private static final String BIZ_NAME = "Limoo";

  /**
   * 是否是冷启动
   */
  private int coldBoot = 0;
  /**
   * 是否是缓存重启
   */
  private int reStartInit = 0;

  private long createTime = 0;
  private long focusTime;
  private long fetchMsgTime;
  /**
   * Assigned only on ON_CREATE, where each call replaces the stored object; the focus, fetch and
   * destroy stages skip their trace call while it is null.
   */
  private static ImApmCallback instance;

  public static void traceStage(Activity activity, TraceStage stage) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "53823")) {
      ipChange.ipc$dispatch("53823", new Object[]{activity, stage});
      return;
    }
    switch (stage) {
      case ON_CREATE:
        instance = new ImApmCallback();
        PageListeners.addNamedInteractiveListener(instance);
        instance.traceCreate();
        break;
      case ON_FIRST_FOCUS:
        if (instance != null) {
          instance.traceFocus();
        }
        break;
      case FETCH_FIRST_MESSAGE:
        if (instance != null) {
          instance.traceFetchMsg();
        }
        break;
      case ON_DESTROY:
        if (instance != null) {
          instance.traceDestroy();
        }
        // instance is not cleared here, so stages arriving after ON_DESTROY still reach the same
        // object until the next ON_CREATE.
        PageListeners.removeNamedInteractiveListener(instance);
        break;
      default:
        break;
    }
  }

  public ImApmCallback() {
    logDebug(TAG, "new EIMAPMCallback() ");
  }

  private void traceCreate() {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "53850")) {
      ipChange.ipc$dispatch("53850", new Object[]{this});
      return;
    }
    createTime = System.currentTimeMillis();
    logDebug(TAG, "traceCreate: ");
  }

  private void traceFocus() {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "53863")) {
      ipChange.ipc$dispatch("53863", new Object[]{this});
      return;
    }
    // Both flags are only ever raised to 1 on an instance and start at 0 on each new one, so they
    // reflect conditions seen at first focus.
    if (isOnlyImActivities()) {
      coldBoot = 1;
    }
    // reStartInit depends on IMRouterCache reporting a recent flush at the moment first focus
    // arrives.
    if (IMRouterCache.getInstance().isRecentlyFlushed()) {
      reStartInit = 1;
    }
    focusTime = System.currentTimeMillis();
    logDebug(TAG, "traceFocus: ");
  }

  private void traceFetchMsg() {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "53862")) {
      ipChange.ipc$dispatch("53862", new Object[]{this});
      return;
    }
    fetchMsgTime = System.currentTimeMillis();
    logDebug(TAG, "traceFetchMsg: ");
  }

  private void traceDestroy() {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "53852")) {
      ipChange.ipc$dispatch("53852", new Object[]{this});
      return;
    }
    logDebug(TAG, "traceDestroy: ");
    logDebug(TAG, "冷启动:" + coldBoot + ",缓存init:" + reStartInit);
    HashMap<String, Number> map = new HashMap<>();
    // Durations are measured from createTime, e.g. createTime 1000 and focusTime 1350 give onFocus
    // 350; a stage that never ran leaves its field at 0, so its value is 0 minus createTime.
    map.put("onFocus", focusTime - createTime);
    map.put("onFetchMsg", fetchMsgTime - createTime);
    reportApm(map, coldBoot, reStartInit);
  }

  @Override
  public void onPageInteractive(String pageName, long cost) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "53842")) {
      ipChange.ipc$dispatch("53842", new Object[]{this, pageName, cost});
      return;
    }
    // Only the LIMActivity page name gets past this check; every other page returns early without
    // logging.
    if (!"me.ele.im.limoo.activity.LIMActivity".equals(pageName)) {
      return;
    }
    logDebug(TAG, "onPageInteractive: " + pageName + "==:" + cost);
  }

  private static void logDebug(String tag, String msg) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "53816")) {
      ipChange.ipc$dispatch("53816", new Object[]{tag, msg});
      return;
    }
  }

  /**
   * True when the tracker lists at most two activity names and each non-empty one ends with
   * LIMActivity or ThirdNotifyClickedActivity, e.g. [LIMActivity] or an empty list gives true and
   * [MainActivity, LIMActivity] false; a null list or more than two names is logged and gives
   * false.
   */
  public static boolean isOnlyImActivities() {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "53832")) {
      return (Boolean) ipChange.ipc$dispatch("53832", new Object[0]);
    }
    List<String> names = ActivityTracker.getInstance2().getActivityNames();
    if (names != null && names.size() <= 2) {
      boolean ret = true;
      for (String name : names) {
        if (!TextUtils.isEmpty(name) && !name.endsWith("LIMActivity") && !name.endsWith(
            "ThirdNotifyClickedActivity")) {
          ret = false;
          break;
        }
      }
      return ret;
    } else {
      Logger2.log(TAG, "isOnly-1: " + names);
    }
    return false;
  }

  /**
   * Records under APM_MODULE_NAME with the two flags as string dimensions and an empty error map,
   * catching and printing any Throwable so traceDestroy cannot fail while reporting.
   */
  public static void reportApm(HashMap<String, Number> values,int coldBoot ,int reStartInit) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "53873")) {
      ipChange.ipc$dispatch("53873", new Object[]{values,coldBoot,reStartInit});
      return;
    }
    try{
      HashMap<String, String> dimensions = new HashMap();
      dimensions.put("cold_boot",""+coldBoot);
      dimensions.put("reStart_init",""+reStartInit);

      HashMap<String, Object> error = new HashMap();
      APFAnswers.getInstance().recordMetricWithModifier(APM_MODULE_NAME, values,
          dimensions, error, BIZ_NAME, LogLevel2.Info);
    }catch (Throwable e){
      e.printStackTrace();
    }
  }
}
