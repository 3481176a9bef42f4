/*
 * Reports the stages of an ad download to the DrawAdCache module that ModuleFactory returns for 3,
 * with each event keyed by the caller's id. attachDownload comes first for an id: it registers the
 * id with the ad's tracking key, passes three callbacks to fetchContext, then emits CREATED. Each
 * later method fetches the tracker again and sends one DrawAdRequest state, doing nothing when the
 * tracker is null. Methods that take an int record it as the "source" attribute together with the
 * current time.
 */
package com.lorradex.mediaplayer;

import com.lorradex.adloader.DrawAdCache;
import com.lorradex.adreport.ReportHelper;
import com.lorradex.autotest.AdInfo;
import com.lorradex.event.Context2;
import com.lorradex.event.DrawAdEvent;
import com.lorradex.meta.VersionInfo;
import com.lorradex.router2.DownloadCallback;
import com.lorradex.router2.PrefetchCallback;
import com.lorradex.state.DrawAdRequest;
import com.lorradex.lifecycle2.ContextRegistry;
import com.lorradex.lifecycle2.ModuleFactory;
import com.lorradex.lifecycle2.TimedParams;

/**
 * 下载阶段事件上报工具，统一封装下载生命周期的统计动作。
 *
 * 此类将下载开始、暂停、完成及失败等状态映射为统一的事件调用。
 *
 * {@link #attachDownload(AdInfo, String, int, int, String)} 向统计模块注册下载上下文，其他方法提供各个阶段的快捷调用。
 */
@VersionInfo(value = {0, 1, 788, 39})
public class DownloadTracker {

  public static void attachDownload(final AdInfo adInfo,
      final String downloadId,
      final int adType,
      final int acType,
      final String id) {
    // A null ad returns before registration, so this id gets no callbacks and no CREATED event.
    if (adInfo == null) {
      return;
    }
    DrawAdCache tracker = getTracker();
    tracker.register(id, adInfo.getTrackingKey());
    tracker.fetchContext(id, new DownloadCallback());
    tracker.fetchContext(id, new PrefetchCallback());
    // Fills the context only when it is a DrawAdEvent and ignores other types; downloadId becomes
    // the event's tag, and reportInfo is built from the same ad.
    tracker.fetchContext(id, new ContextRegistry.ContextCallback() {
      @Override
      public void onContext(Context2 client) {
        if (!(client instanceof DrawAdEvent)) {
          return;
        }
        DrawAdEvent event = (DrawAdEvent) client;
        event.adInfo = adInfo;
        event.adType = adType;
        event.tag = downloadId;
        event.acType = acType;
        event.reportInfo = ReportHelper.build(adInfo);
      }
    });
    // Runs after registration and all three callbacks, so CREATED is the last step of attaching an
    // id.
    onDownloadCreated(id);
  }

  public static void onDownloadCreated(String id) {
    DrawAdCache tracker = getTracker();
    if (tracker != null) {
      tracker.load(id, DrawAdRequest.CREATED);
    }
  }

  public static void onStarted(String id, int source) {
    DrawAdCache tracker = getTracker();
    if (tracker != null) {
      TimedParams params = new TimedParams(System.currentTimeMillis());
      params.setAttribute("source", (source));
      tracker.load(id, DrawAdRequest.STARTED, params);
    }
  }

  public static void onMarketOpened(String id, int source) {
    DrawAdCache tracker = getTracker();
    if (tracker != null) {
      TimedParams params = new TimedParams(System.currentTimeMillis());
      params.setAttribute("source", (source));
      tracker.load(id, DrawAdRequest.MARKET_OPENED, params);
    }
  }

  public static void onMarketClosed(String id) {
    DrawAdCache tracker = getTracker();
    if (tracker != null) {
      tracker.load(id, DrawAdRequest.MARKET_CLOSED);
    }
  }

  public static void onDownloadProgressStarted(String id, int source) {
    DrawAdCache tracker = getTracker();
    if (tracker != null) {
      TimedParams params = new TimedParams(System.currentTimeMillis());
      params.setAttribute("source", (source));
      tracker.load(id, DrawAdRequest.DOWNLOAD_STARTED, params);
    }
  }

  public static void onDownloadPaused(String id) {
    DrawAdCache tracker = getTracker();
    if (tracker != null) {
      tracker.load(id, DrawAdRequest.DOWNLOAD_PAUSED);
    }
  }

  // The failure code is stored under the "source" key, the same key the other stages use for their
  // source value.
  public static void onDownloadFailed(String id, int code) {
    DrawAdCache tracker = getTracker();
    if (tracker != null) {
      TimedParams params = new TimedParams(System.currentTimeMillis());
      params.setAttribute("source", code);
      tracker.load(id, DrawAdRequest.DOWNLOAD_FAILED, params);
    }
  }

  public static void onDownloadCanceled(String id) {
    DrawAdCache tracker = getTracker();
    if (tracker != null) {
      tracker.load(id, DrawAdRequest.DOWNLOAD_CANCELED);
    }
  }

  public static void onDownloadFinished(String id) {
    DrawAdCache tracker = getTracker();
    if (tracker != null) {
      tracker.load(id, DrawAdRequest.DOWNLOAD_FINISHED);
    }
  }

  // As in onDownloadFailed, the code goes under "source"; here it is boxed explicitly, while the
  // other methods leave boxing to the compiler.
  public static void onEnded(String id, int code) {
    DrawAdCache tracker = getTracker();
    if (tracker != null) {
      TimedParams params = new TimedParams(System.currentTimeMillis());
      params.setAttribute("source", Integer.valueOf(code));
      tracker.load(id, DrawAdRequest.END, params);
    }
  }

  // Looked up on every call instead of being cached, so each stage method sees whatever module is
  // current, including null.
  public static DrawAdCache getTracker() {
    return (DrawAdCache) ModuleFactory.getModule(3);
  }
}
