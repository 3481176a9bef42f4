/*
 * Forwards the lifecycle stages of a video player to the PreloadCache2 module that ModuleFactory
 * returns for 2, keyed by the caller's id. attachPlayer registers the id with the ad's tracking
 * key, attaches a PlayerCallback and a callback that fills the VideoSession context, then emits
 * CREATED. Each remaining method sends one VideoState and does nothing if the tracker is null. An
 * int argument is recorded as the "source" attribute together with the current time.
 */
package com.lorradex.mediaplayer;

import com.lorradex.adloader.PreloadCache2;
import com.lorradex.adreport.ReportHelper;
import com.lorradex.autotest.AdInfo;
import com.lorradex.event.Context2;
import com.lorradex.event.VideoSession;
import com.lorradex.meta.VersionInfo;
import com.lorradex.router2.PlayerCallback;
import com.lorradex.state.VideoState;
import com.lorradex.lifecycle2.ContextRegistry;
import com.lorradex.lifecycle2.ModuleFactory;
import com.lorradex.lifecycle2.TimedParams;

/**
 * 播放器生命周期日志分发器，封装创建、播放、暂停、结束等阶段的统计调用。
 *
 * 此类将不同播放阶段的事件统一转发至统计模块。
 */
@VersionInfo(value = {0, 1, 788, 23})
public class PlayerStateTracker {

  public static void attachPlayer(final AdInfo adInfo,
      final String playerType,
      final int adType,
      final int acType,
      final String id) {
    // A null ad skips registration, both callbacks and the CREATED event.
    if (adInfo == null) {
      return;
    }
    PreloadCache2 tracker = getTracker();
    tracker.add(id, adInfo.getTrackingKey());
    tracker.load(id, new PlayerCallback());
    // Only a VideoSession context is filled; playerType is stored as its tag, and reportInfo is
    // built from the ad.
    tracker.load(id, new ContextRegistry.ContextCallback() {
      @Override
      public void onContext(Context2 client) {
        if (!(client instanceof VideoSession)) {
          return;
        }
        VideoSession event = (VideoSession) client;
        event.adInfo = adInfo;
        event.adType = adType;
        event.tag = playerType;
        event.acType = acType;
        event.reportInfo = ReportHelper.build(adInfo);
      }
    });
    onCreated(id);
  }

  public static void onCreated(String id) {
    PreloadCache2 tracker = getTracker();
    if (tracker != null) {
      tracker.load(id, VideoState.CREATED);
    }
  }

  public static void onInitialized(String id) {
    PreloadCache2 tracker = getTracker();
    if (tracker != null) {
      tracker.load(id, VideoState.INITIALIZED);
    }
  }

  // STARTED, PLAYED and END carry a timestamped source attribute; the other states are sent
  // without parameters.
  public static void onStarted(String id, int source) {
    PreloadCache2 tracker = getTracker();
    if (tracker != null) {
      TimedParams params = new TimedParams(System.currentTimeMillis());
      params.setAttribute("source", source);
      tracker.load(id, VideoState.STARTED, params);
    }
  }

  public static void onPrepared(String id) {
    PreloadCache2 tracker = getTracker();
    if (tracker != null) {
      tracker.load(id, VideoState.PREPARED);
    }
  }

  public static void onPlayed(String id, int source) {
    PreloadCache2 tracker = getTracker();
    if (tracker != null) {
      TimedParams params = new TimedParams(System.currentTimeMillis());
      params.setAttribute("source", source);
      tracker.load(id, VideoState.PLAYED, params);
    }
  }

  public static void onBuffered(String id) {
    PreloadCache2 tracker = getTracker();
    if (tracker != null) {
      tracker.load(id, VideoState.BUFFERED);
    }
  }

  public static void onPaused(String id) {
    PreloadCache2 tracker = getTracker();
    if (tracker != null) {
      tracker.load(id, VideoState.PAUSED);
    }
  }

  public static void onCompleted(String id) {
    PreloadCache2 tracker = getTracker();
    if (tracker != null) {
      tracker.load(id, VideoState.COMPLETED);
    }
  }

  public static void onEnded(String id, int source) {
    PreloadCache2 tracker = getTracker();
    if (tracker != null) {
      TimedParams params = new TimedParams(System.currentTimeMillis());
      params.setAttribute("source", (source));
      tracker.load(id, VideoState.END, params);
    }
  }

    // Fetched on every call, so a null module turns each stage method into a no-op.
    public static PreloadCache2 getTracker() {
        return (PreloadCache2) ModuleFactory.getModule(2);
    }
}
