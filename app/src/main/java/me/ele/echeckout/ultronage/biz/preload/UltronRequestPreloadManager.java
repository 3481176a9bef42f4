/*
 * Keeps one singleton map from a uniqueId to a preloaded MtopBusiness and the time it was created.
 * preloadRequest either reuses the business stored for an id or builds and stores a new one, then
 * starts a cached preload through MtopRequestProcessor. If reusing a stored business fails, it
 * rebuilds the business and tries again. consumePreloadResult reads the id from an Intent's
 * extras, attaches a RequestTracker callback to the stored business and sets the tracker's start
 * time to the entry's creation time. Entries leave the map only through removeCache or
 * clearAllCache.
 */
package me.ele.echeckout.ultronage.biz.preload;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.taobao.tao.remotebusiness.MtopBusiness;

import java.util.HashMap;
import java.util.Map;

import me.ele.base.ActivityTracker;
import me.ele.echeckout.ultronage.base.MtopJsonDataResponse;
import me.ele.echeckout.ultronage.base.RequestTracker;
import me.ele.echeckout.ultronage.biz.server.BatchOrderServerManager;
import me.ele.echeckout.ultronage.mtop.MtopDomain;
import me.ele.wm.preload.CacheConfig;
import me.ele.wm.preload.MtopRequestProcessor;
import me.ele.wm.utils.SlsUtils;
import me.ele.wm.utils.WmLogger;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class UltronRequestPreloadManager {

  private static final String logTag = "AlscUltronRequestPreLoadManager";
  /**
   * Null and missing ids are both stored under the key "". Consuming an entry does not remove it.
   */
  Map<String, PreloadEntry> preloadEntries = new HashMap<>();

  private UltronRequestPreloadManager() {
  }

  public static UltronRequestPreloadManager getInstance() {
    return InstanceHolder.instance;
  }

  public void preloadRequest(
      @NonNull Class<?> pageClass,
      IMTOPDataObject request,
      @NonNull MtopDomain domain,
      String uniqueId,
      CacheConfig cacheConfig) {
    WmLogger.log(logTag, "preloadRequest");
    if (uniqueId == null) {
      uniqueId = "";
    }
    boolean hasPreloadClassKey = preloadEntries.containsKey(uniqueId);
    WmLogger.log(logTag, "requestPreloadResult hasPreloadClassKey=" + hasPreloadClassKey);
    MtopBusiness mtopBusiness = null;
    // Reuse needs a non-empty id, so a call with a null or "" id always builds a fresh business
    // and replaces the "" entry.
    if (!TextUtils.isEmpty(uniqueId) && hasPreloadClassKey) {
      PreloadEntry preloadEntry = preloadEntries.get(uniqueId);
      if (preloadEntry != null) {
        mtopBusiness = preloadEntry.business;
        // This changes the caller's cacheConfig object itself. The retry below sets the flag back
        // to false.
        cacheConfig.setRequestWhenNoCache(true);
      }
    }
    if (mtopBusiness == null) {
      mtopBusiness = BatchOrderServerManager.buildBusiness(request, domain);
      mtopBusiness.setPageName(pageClass.getSimpleName());

      // The creation time is SystemClock.elapsedRealtime(), which consumePreloadResult later hands
      // to the tracker as its start time.
      preloadEntries.put(uniqueId,
          new PreloadEntry(mtopBusiness, SystemClock.elapsedRealtime()));
    }

    boolean success = MtopRequestProcessor
        .getInstance().preloadWithConfig(cacheConfig,
            mtopBusiness, MtopJsonDataResponse.class, null);

    WmLogger.log(logTag, "prefetch uniqueId=" + uniqueId + " success=" + success + " SeqNo=" +
        mtopBusiness.getSeqNo());
    // A retry happens only if the id was already mapped before this call. For example, on a second
    // call with id "x", the stored business is reused with requestWhenNoCache=true; if that fails,
    // a new business replaces the entry and is preloaded with false. A failure on a first-time id
    // gets no retry, and its new entry stays in the map.
    if (!success && hasPreloadClassKey) {
      mtopBusiness = BatchOrderServerManager.buildBusiness(request, domain);
      mtopBusiness.setPageName(pageClass.getSimpleName());

      preloadEntries.put(uniqueId,
          new PreloadEntry(mtopBusiness, SystemClock.elapsedRealtime()));

      cacheConfig.setRequestWhenNoCache(false);
      success = MtopRequestProcessor.getInstance().preloadWithConfig(cacheConfig,
          mtopBusiness, MtopJsonDataResponse.class, null);

      WmLogger.log(logTag, "prefetch again uniqueId=" + uniqueId + " success2=" + success +
          " SeqNo=" + mtopBusiness.getSeqNo());

      if (!TextUtils.isEmpty(uniqueId) && success) {
        SlsUtils.trace("smartLoad", "prefetchBatchOrderSuccess");
      }
    } else if (!TextUtils.isEmpty(uniqueId) && success) {
      SlsUtils.trace("smartLoad", "prefetchBatchOrderSuccess");
    }
  }

  public boolean consumePreloadResult(
      Class<?> pageClass,
      @NonNull RequestTracker callback
      , Intent extra) {
    WmLogger.log(logTag, "requestPreloadResult");
    Bundle bundle = null;
    if (extra != null) {
      bundle = extra.getExtras();
    }
    // A missing Intent, missing extras or missing "uniqueId" all fall back to "", which matches
    // how preloadRequest stores null ids.
    String uniqueId = (bundle != null ? bundle.getString("uniqueId") : "");
    if (TextUtils.isEmpty(uniqueId)) {
      uniqueId = "";
    }
    boolean hasPreloadClassKey = preloadEntries.containsKey(uniqueId);
    WmLogger.log(logTag, "requestPreloadResult hasPreloadClassKey=" + hasPreloadClassKey);
    if (hasPreloadClassKey) {
      PreloadEntry preloadEntry = preloadEntries.get(uniqueId);
      if (preloadEntry == null) {
        return false;
      }
      // The tracker's timing starts when the preload entry was created, not when this method is
      // called.
      callback.setStartTime(preloadEntry.createdAt);
      final MtopBusiness business = preloadEntry.business;

      if (business != null) {
        Activity activity = ActivityTracker.getInstance().getCurrentActivity();
        // The current activity is attached under this tag before the business is passed to the
        // processor.
        business.addBizContext("__FULL_TRACING_PAGE_TAG__", activity);
      }

      // The tracker is wrapped in a callback named after the business's API, so the preloaded
      // business delivers its result through this tracker.
      final boolean success = MtopRequestProcessor
          .getInstance()
          .preload(business, MtopJsonDataResponse.class,
              RequestTracker.createCallback(BatchOrderServerManager.getApiName(business),
                  callback));

      WmLogger.log(logTag, "find uniqueId=" + uniqueId + " success=" + success + " SeqNo=" +
          business.getSeqNo());
      if (!TextUtils.isEmpty(uniqueId) && success) {
        WmLogger.log(logTag, "hitBatchOrderCache");
        SlsUtils.trace("smartLoad", "hitBatchOrderCache");
      }
      // The method returns true whenever an entry was found, even if preload returned false.
      return true;
    }
    return false;
  }

  public void removeCache(String uniqueId) {
    WmLogger.log(logTag, "deleteCache uniqueId=" + uniqueId);
    preloadEntries.remove(uniqueId);
  }

  public void clearAllCache() {
    WmLogger.log(logTag, "deleteAllCache");
    preloadEntries.clear();
  }

  private static class PreloadEntry {

    final long createdAt;
    @NonNull
    final MtopBusiness business;

    public PreloadEntry(@NonNull MtopBusiness business, long createdAt) {
      this.business = business;
      this.createdAt = createdAt;
    }
  }

  /**
   * The instance is created when this holder class is first loaded, which happens on the first
   * getInstance call.
   */
  private static class InstanceHolder {

    private static final UltronRequestPreloadManager instance
        = new UltronRequestPreloadManager();

    private InstanceHolder() {
      throw new UnsupportedOperationException();
    }
  }
}
