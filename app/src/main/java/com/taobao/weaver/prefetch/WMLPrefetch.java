/*
 * Runs prefetch requests through pluggable handlers, caches their results in an in-memory LRU
 * keyed by host plus path, and serves them to later readers. prefetchData picks a handler and
 * opens a waiter list for the key before the request starts. getData either answers from the
 * cache, queues its callback on that waiter list while the request is in flight, or fails at once.
 * When the handler's callback fires, the result is stored first and each queued reader is then
 * replayed through getData. An optional external-url mapper can redirect the key that getData
 * reads.
 */
package com.taobao.weaver.prefetch;

import android.net.Uri;
import android.text.TextUtils;
import android.util.LruCache;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import me.ele.base.log.LogUtil2;

public class WMLPrefetch {
  private static final int MAX_CACHE_SIZE = 20;
  private static WMLPrefetch sInstance;

  private final List<PrefetchHandler> mPrefetchHandlerRegistry = new CopyOnWriteArrayList<>();
  private LruCache<String, PrefetchDataResponse> mPrefetchDataCache = new LruCache<>(MAX_CACHE_SIZE);
  /**
   * Lists of callbacks that are waiting on a request still in flight, keyed by storage key. A key
   * has an entry only from the start of prefetchData until onComplete or onError removes it.
   */
  private Map<String, List<GetPrefetchCallback>> mPaddingRequestCallbacks = new ConcurrentHashMap<>();

  private PrefetchStatusListener mPrefetchStatusListener;
  IExternalUrlObtain externalUrlImpl;

  private WMLPrefetch() {
  }

  public static WMLPrefetch getInstance() {
    if (sInstance == null) {
      synchronized (WMLPrefetch.class) {
        if (sInstance == null) {
          sInstance = new WMLPrefetch();
        }
      }
    }

    return sInstance;
  }

  public PrefetchStatusListener getPrefetchStatusCallback() {
    return mPrefetchStatusListener;
  }

  public void registerPrefetchStatusListener(PrefetchStatusListener listener) {
    this.mPrefetchStatusListener = listener;
  }

  public void setExternalUrlImpl(IExternalUrlObtain impl){
    externalUrlImpl = impl;
  }

  public void registerHandler(PrefetchHandler handler) {
    mPrefetchHandlerRegistry.add(handler);
  }

  public void removeHandler(PrefetchHandler handler) {
    mPrefetchHandlerRegistry.remove(handler);
  }

  /**
   * Handlers are asked in registration order. NOT_SUPPORTED moves on to the next handler, while
   * SUPPORTED or CUSTOMIZED ends the search. The method returns whatever the chosen handler
   * returns, or null when no handler took the request.
   */
  public String prefetchData(final String url, Map<String, Object> params) {
    PrefetchHandler maceHandler = null;
    WMLPrefetchDecision maceSupportedDecision = null;
    for (PrefetchHandler handler : mPrefetchHandlerRegistry) {
      WMLPrefetchDecision supported = handler.isSupported(url, params);
      if (supported.status == PrefetchType.NOT_SUPPORTED) {
        continue;
      } else if (supported.status == PrefetchType.CUSTOMIZED) {
        // a customized decision stops the search without prefetching
        break;
      } else if (supported.status == PrefetchType.SUPPORTED) {
        maceSupportedDecision = supported;
        maceHandler = handler;
        break;
      }
    }

    if (maceHandler != null && maceSupportedDecision != null) {
      final String key = getMatchingUrl(url);
      final String finalKey = TextUtils.isEmpty(maceSupportedDecision.externalKey) ? key : key + "#" + maceSupportedDecision.externalKey;
      // The waiter list is registered before the request starts, so getData calls made during the
      // request queue up instead of failing with NO_PREFETCH_DATA.
      mPaddingRequestCallbacks.put(finalKey, new CopyOnWriteArrayList<GetPrefetchCallback>());
      final PrefetchHandler finalMaceHandler = maceHandler;
      final long start = System.currentTimeMillis();
      return maceHandler.prefetchData(url, params, new BasePrefetchDataCallback(finalKey) {
        @Override
        public void onComplete(PrefetchDataResponse response) {
          // The result is stored before waiters are replayed, because each replay reads it back
          // from the cache through getData.
          storePrefetchData(getStorageKey(), response);

          PerformanceData performanceData = new PerformanceData();
          performanceData.handler = finalMaceHandler.getClass().getSimpleName();
          performanceData.requestTime = System.currentTimeMillis() - start;
          response.performanceData = performanceData;

          // Each waiter consumes a read. With the default usageLimit of 1, the first waiter
          // succeeds and the entry is evicted. The second waiter then finds no cache entry and no
          // pending list, so it gets NO_PREFETCH_DATA.
          List<GetPrefetchCallback> callbacks = mPaddingRequestCallbacks.remove(getStorageKey());
          if (callbacks != null) {
            for (GetPrefetchCallback callback : callbacks) {
              getData(getStorageKey(), callback);
            }
          }
        }

        @Override
        public void onError(String errorCode, String errorMessage) {
          // Nothing is cached on failure. Each waiter gets its own response with EXCEPT status,
          // carrying the handler's error code and message.
          List<GetPrefetchCallback> callbacks = mPaddingRequestCallbacks.remove(getStorageKey());
          if (callbacks != null) {
            for (GetPrefetchCallback callback : callbacks) {
              PrefetchDataResponse response = new PrefetchDataResponse();
              response.performanceData = new PerformanceData();
              response.performanceData.url = url;
              response.performanceData.status = PerformanceData.PFResult.EXCEPT;
              response.performanceData.status.setCode(errorCode);
              response.performanceData.status.setMsg(errorMessage);
              callback.onError(response);
            }
          }
        }
      });
    }

    return null;
  }

  private void storePrefetchData(String key, PrefetchDataResponse response) {
    if (response != null) {
      response.updateExpiredTime();
      mPrefetchDataCache.put(key, response);
    }
  }

  /**
   * Scheme, port, query and fragment are dropped, so URLs that differ only in those parts share
   * one key.
   */
  private String getMatchingUrl(String url){
    Uri uri = Uri.parse(url);
    return uri.getHost()+uri.getPath();
  }

  /**
   * Carries the key that prefetchData built, so the completion code stores the result under it and
   * wakes the matching waiters.
   */
  public abstract class BasePrefetchDataCallback implements PrefetchDataCallback {
    private String storageKey;

    public BasePrefetchDataCallback(String key) {
      storageKey = key;
    }

    String getStorageKey() {
      return storageKey;
    }
  }

  /**
   * The url is expected to be a storage key. When an external-url mapper is set, the key must
   * contain '#' because split[1] is read.
   */
  public void getData(final String url, final GetPrefetchCallback callback) {
    String finalUrl = url;
    if(externalUrlImpl!=null) {
      String[] split = url.split("#");
      String externalUrl = externalUrlImpl.getExternalUrl(split[0]);
      // A null or empty mapped url leaves the lookup key unchanged.
      if(!TextUtils.isEmpty(externalUrl))
      finalUrl = getMatchingUrl(externalUrl).concat("#").concat(split[1]);
    }
    PrefetchDataResponse prefetchData = mPrefetchDataCache.get(finalUrl);
    if (prefetchData != null) {
      long readStart = System.currentTimeMillis();
      if(prefetchData.performanceData==null)
        prefetchData.performanceData = new PerformanceData();
      prefetchData.performanceData.url = finalUrl;
      // Stale or used-up entries are reported as DATA_EXPIRED and evicted, so the next lookup for
      // this key misses.
      if (prefetchData.hasExpired() || prefetchData.overLimit()) {
        prefetchData.performanceData.status = PerformanceData.PFResult.DATA_EXPIRED;
        callback.onError(prefetchData);
        mPrefetchDataCache.remove(finalUrl);
        LogUtil2.warn("Prefetch", "prefetch failed : data expired, key=[" + finalUrl + "]");
        return;
      }

      LogUtil2.info("Prefetch", "prefetch success, key=[" + finalUrl + "]");
      prefetchData.performanceData.status = PerformanceData.PFResult.SUCCESS;
      prefetchData.performanceData.readTime = System.currentTimeMillis() - readStart;
      callback.onComplete(prefetchData);
      // The hit is counted only after the callback runs. A usageLimit of -1 never decrements and
      // never reaches 0, so such an entry is limited only by its age.
      prefetchData.markHit();

      if (prefetchData.overLimit()) {
        mPrefetchDataCache.remove(finalUrl);
      }
    } else if (!(mPaddingRequestCallbacks.containsKey(finalUrl)
        && mPaddingRequestCallbacks.get(finalUrl) != null
        && mPaddingRequestCallbacks.get(finalUrl).add(callback))) {
      PrefetchDataResponse response = new PrefetchDataResponse();
      response.performanceData = new PerformanceData();
      response.performanceData.url = finalUrl;
      response.performanceData.status = PerformanceData.PFResult.NO_PREFETCH_DATA;
      callback.onError(response);
      LogUtil2.warn("Prefetch", "prefetch failed : no prefetch data");
    }
  }

  /**
   * Maps the host-plus-path part of a key to a URL whose host and path replace it, while the part
   * after '#' is kept.
   */
  public interface IExternalUrlObtain{
    public String  getExternalUrl(String originalUrl);
  }
}
