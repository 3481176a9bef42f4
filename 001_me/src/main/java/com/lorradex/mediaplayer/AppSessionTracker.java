/*
 * Reports an app session's lifecycle (start, foreground, background, end) to the tracker module
 * that ModuleFactory returns for 4. Three static fields are shared across calls: sessionActive
 * blocks a second start, sessionId keys every event, and restartPending links a restart to the
 * next foreground. startSession must run first; it loads or creates the id, registers it with the
 * tracker and emits the start event. lifecycleListener turns visibility callbacks into these
 * calls, and endSession closes the session and stores a fresh id for the next start to reuse.
 */
package com.lorradex.mediaplayer;

import android.text.TextUtils;

import com.lorradex.adloader.ConfigCache2;
import com.lorradex.bridge2.ConfigHub;
import com.lorradex.init2.AppConfig2;
import com.listeners.ActivityLifecycleManager;
import com.lorradex.meta.VersionInfo;
import com.lorradex.prefs2.StorageFactory;
import com.lorradex.proxy.ExtraStore;
import com.lorradex.router2.BridgeLogger2;
import com.lorradex.state.AppState;
import com.lorradex.storage.KeyValueStore2;
import com.lorradex.lifecycle2.ModuleFactory;
import com.lorradex.lifecycle2.TimedParams;
import com.lorradex.uri.SdkConfig;
import com.lorradex.usage.SharedStore;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * App 会话事件跟踪辅助工具，负责统一应用启动、前后台与退出流程中的统计操作。
 */
@VersionInfo(value = {0, 1, 788, 21})
public class AppSessionTracker {

  // Set true by dispatchStart and false by endSession; startSession returns early while it is
  // true, so a session gets one start event until it is ended.
  public static AtomicBoolean sessionActive = new AtomicBoolean(false);

  public static String PREFS_NAME = "tt_csj_node_line_app_exit";

  public static String sessionId;

  // Set by a start with source 2 and consumed by the next onForeground, which then reports source
  // 1 instead of 2.
  public static AtomicBoolean restartPending = new AtomicBoolean(false);

  public static ActivityLifecycleManager.ForegroundListener lifecycleListener =new ActivityLifecycleManager.ForegroundListener() {

    @Override
    public void onForeground() {
      if (AppConfig2.getInstance().isTrackingDisabled()) {
        return;
      }

      // Example: onHidden ends the session, then onVisible calls startSession(2), which sets
      // restartPending, so the following onForeground reports source 1 and clears the flag; a
      // foreground with no restart before it reports source 2.
      int source = 1;
      if (restartPending.get()) {
        restartPending.set(false);
      } else {
        source = 2;
      }
      AppSessionTracker.dispatchForeground(sessionId,source);
    }


    @Override
    public void onBackground() {
      if (AppConfig2.getInstance().isTrackingDisabled()) {
        return;
      }
      AppSessionTracker.dispatchBackground(sessionId);
    }

    @Override
    public void onVisible() {
      if (AppConfig2.getInstance().isTrackingDisabled()) {
        return;
      }
      // Does nothing while the session is still active, so a new session starts here only after
      // onHidden has ended the previous one.
      AppSessionTracker.startSession(2);
    }

    @Override
    public void onHidden() {
      if (AppConfig2.getInstance().isTrackingDisabled()) {
        return;
      }
      AppSessionTracker.endSession(sessionId,1);
    }

  };



  /**
   * 开始新的会话；会话已开始时直接返回。
   *
   * source 为 1 时，在上报启动事件后按当前前后台状态补发对应事件。
   *
   * @param source 启动来源
   */
  public static void startSession(int source) {
    if ( sessionActive.get()) {
      return;
    }

    // The id is loaded from storage only when none is in memory; after endSession the rotated id
    // is already set and is reused as is.
    if (TextUtils.isEmpty(sessionId)) {
      sessionId = loadOrCreateSessionId();
    }

    ConfigCache2 tracker = getTracker();
    tracker.add(sessionId, SdkConfig.getChannel());
    tracker.load(sessionId, new BridgeLogger2());


    // source 为 1 时使用记录的启动时间，否则使用当前时间
    long resumeTime  = source == 1 ? SharedStore.getInstance().getLaunchTime() :  System.currentTimeMillis();

    dispatchStart(sessionId, resumeTime,source);

    // Only a source 1 start follows up with a foreground or background event that matches the
    // current lifecycle state; a source 2 start leaves the foreground event to onForeground, which
    // finds restartPending set.
    if(source == 1){

      if (AppConfig2.getInstance().getLifecycle().isInBackground()) {
        dispatchBackground(sessionId);
      } else {
        // 直接开始
        dispatchForeground(sessionId, 1);
      }
    }

  }

  public static void dispatchStart(String id, long resumeTime,int source) {

    sessionActive.set(true);
    if(source == 2){
      restartPending.set(true);
    }

    ConfigCache2 tracker = getTracker();
    if (tracker != null) {
      TimedParams params = new TimedParams(resumeTime);
      params.setAttribute("source", source);
      tracker.load(id, AppState.STARTED, params);
    }

  }

  public static void dispatchForeground(String id,int source) {
    ConfigCache2 tracker = getTracker();
    if (tracker != null) {
      TimedParams params = new TimedParams(System.currentTimeMillis());
      params.setAttribute("source", source);
      tracker.load(id, AppState.FOREGROUNDED, params);
    }
  }

  public static void dispatchBackground(String id) {
    ConfigCache2 tracker = getTracker();
    if (tracker != null) {
      tracker.load(id, AppState.BACKGROUNDED);
    }
  }

  /**
   * 上报会话结束事件，并生成新的会话 ID
   */
  public static void endSession(String id,int source) {

    ConfigCache2 tracker = getTracker();
    if (tracker != null) {
      TimedParams params = new TimedParams(System.currentTimeMillis());
      params.setAttribute("source", source);
      tracker.load(id, AppState.END, params);
    }

    // Cleared so that the next startSession is not skipped by its sessionActive check.
    sessionActive.set(false);

    //需要重新生成新的SessionId
    sessionId = UUID.randomUUID().toString();
    storeSessionId(sessionId);
  }

  public static ConfigCache2 getTracker() {
    return (ConfigCache2) ModuleFactory.getModule(4);
  }

  private static String loadOrCreateSessionId() {
    String sessionKey = null;
    // A non-empty String in slot 2 is reused. An empty or non-String value is replaced by a new
    // UUID that is written back. With no store, a new UUID is returned without being saved.
    ExtraStore secureStore = (ExtraStore) ConfigHub.get("m_d_s");
    if (secureStore != null) {
      Object stored = secureStore.get(2);
      if (stored instanceof String) {
        sessionKey = (String) stored;
        if (TextUtils.isEmpty(sessionKey)) {
          sessionKey = UUID.randomUUID().toString();
          secureStore.put(2, sessionKey);
        }
      } else {
        sessionKey = UUID.randomUUID().toString();
        secureStore.put(2, sessionKey);
      }
    }
    if (TextUtils.isEmpty(sessionKey)) {
      sessionKey = UUID.randomUUID().toString();
    }
    return sessionKey;
  }

  private static void storeSessionId(String id) {
    ExtraStore secureStore = (ExtraStore) ConfigHub.get("m_d_s");
    if (secureStore != null) {
      secureStore.put(2, id);
    }
  }


  // Opens the preference store for the given namespace, using PREFS_NAME as the file name.
  public static KeyValueStore2 getCache(String namespace) {
    return StorageFactory.getPreferences(namespace, PREFS_NAME);
  }

}
