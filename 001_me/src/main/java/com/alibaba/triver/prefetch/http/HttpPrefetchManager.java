/*
 * Serves prefetched HTTP responses to a page and stores responses for later reuse. getPrefetchData
 * sends preload-config URLs to TSchedule first and falls back to readCacheAndCallBack on error;
 * other URLs go straight to it, which checks the in-memory LRU and then the timed page-data cache.
 * saveHttpRequestCache and tryToSavePageDataCache fill those two stores, each draining the
 * response stream into bytes and putting a fresh stream back so the caller can still read the
 * body. Page-data caching applies only to URLs matched by isPageDataUrl, only when the page allows
 * data caching, and entries expire after a configured number of minutes.
 */
package com.alibaba.triver.prefetch.http;

import android.text.TextUtils;

import androidx.collection.LruCache;

import anetwork.channel.aidl.NetworkResponse;

import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.network.http.RVHttpResponse;
import com.alibaba.ariver.kernel.common.utils.IOUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.triver.kit.api.appmonitor.LaunchMonitorData;
import com.alibaba.triver.kit.api.appmonitor.LaunchMonitorUtils;
import com.alibaba.triver.kit.api.cache.FileResourceCache;
import com.alibaba.triver.kit.api.cache.IResourceCache;
import com.alibaba.triver.kit.api.cache.NetworkResourceCache;
import com.alibaba.triver.kit.api.monitor.IPerformanceAndErrorTracker;
import com.alibaba.triver.kit.api.orange.TBShopOrangeController;
import com.alibaba.triver.kit.api.utils.TRiverUtils;
import com.alibaba.triver.prefetch.core.IPrefetchListener;
import com.alibaba.triver.prefetch.core.IPrefetchManager;
import com.alibaba.triver.prefetch.core.IPrefetchOption;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.tschedule.TSchedule;
import com.taobao.android.tschedule.TScheduleHttpCallback;

import java.io.ByteArrayInputStream;

/**
 * Obtained only through getInstance; the private constructor blocks other instantiation.
 */
public class HttpPrefetchManager implements IPrefetchManager {
    public static String TAG = "HttpPrefetchManager";
    private static transient /* synthetic */ IpChange $ipChange;
    /**
     * volatile so the double-checked locking in getInstance publishes a fully constructed instance
     * to other threads.
     */
    private static volatile HttpPrefetchManager mInstance;

    private HttpPrefetchManager() {
    }

    public static HttpPrefetchManager getInstance() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "174848")) {
            return (HttpPrefetchManager) ipChange.ipc$dispatch("174848", new Object[0]);
        }
        if (mInstance == null) {
            synchronized (HttpPrefetchManager.class) {
                // Checked again inside the lock so two threads that both passed the first check
                // create only one instance.
                if (mInstance == null) {
                    mInstance = new HttpPrefetchManager();
                }
            }
        }
        return mInstance;
    }

    @Override // com.alibaba.triver.prefetch.core.IPrefetchManager
    public void doPrefetch(IPrefetchOption iPrefetchOption, IPrefetchListener iPrefetchListener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "174830")) {
            ipChange.ipc$dispatch("174830", new Object[]{this, iPrefetchOption, iPrefetchListener});
        }
    }

    @Override // com.alibaba.triver.prefetch.core.IPrefetchManager
    public void getPrefetchData(final IPrefetchOption iPrefetchOption, final IPrefetchListener iPrefetchListener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "174864")) {
            ipChange.ipc$dispatch("174864", new Object[]{this, iPrefetchOption, iPrefetchListener});
            return;
        }
        try {
            if (iPrefetchOption instanceof HttpPrefetchOption) {
                // The prefetch key is cast to HttpPrefetchOptionData; a key of another type throws
                // and is turned into a failure by the catch below.
                final String url = ((HttpPrefetchOption.HttpPrefetchOptionData) iPrefetchOption.getPrefetchKey()).getUrl();
                boolean isPreloadUrl = false;
                // Without a page there is no app to check the preload config against, so the URL
                // is handled as non-preload.
                if (((HttpPrefetchOption) iPrefetchOption).getPage() != null) {
                    isPreloadUrl = TRiverUtils.isUrlInPreloadConfig(((HttpPrefetchOption) iPrefetchOption).getPage().getApp(), url);
                }
                if (isPreloadUrl) {
                    RVLogger.d(TAG, "this url is preload url , will get data from TSchedule , url is : " + url);
                    // The callback runs later; this method returns right after registering it.
                    TSchedule.fetchHttpData(url, new TScheduleHttpCallback() {
                        private static transient /* synthetic */ IpChange $ipChange;

                        @Override
                        public void onSuccess(Object obj) {
                            IpChange ipChange = $ipChange;
                            if (AndroidInstantRuntime.support(ipChange, "174765")) {
                                ipChange.ipc$dispatch("174765", new Object[]{this, obj});
                            } else if (obj == null || iPrefetchListener == null) {
                                if (iPrefetchListener != null) {
                                    iPrefetchListener.onGetDataFail();
                                }
                            } else {
                                RVLogger.e(HttpPrefetchManager.TAG, "this url is preload url , will get data from TSchedule success , url is : " + url);
                                iPrefetchListener.onGetDataSuccess(obj);
                            }
                        }

                        @Override
                        public void onError() {
                            IpChange ipChange = $ipChange;
                            if (AndroidInstantRuntime.support(ipChange, "174750")) {
                                ipChange.ipc$dispatch("174750", new Object[]{this});
                            } else {
                                // A TSchedule error falls back to the same cache lookup that
                                // non-preload URLs use, so the listener can still receive data.
                                HttpPrefetchManager.this.readCacheAndCallBack((HttpPrefetchOption) iPrefetchOption, iPrefetchListener);
                            }
                        }
                    });
                    return;
                } else {
                    RVLogger.d(TAG, "this url is not preload url , will get data from default http cache , url is : " + url);
                    readCacheAndCallBack((HttpPrefetchOption) iPrefetchOption, iPrefetchListener);
                    return;
                }
            } else if (iPrefetchListener != null) {
                iPrefetchListener.onGetDataFail();
            }
        } catch (Throwable t) {
            if (iPrefetchListener != null) {
                iPrefetchListener.onGetDataFail();
            }
        }
    }

    /**
     * Copies headers, status and body of a cached NetworkResponse into a new RVHttpResponse. A
     * null input gives an empty response, and a null body leaves the stream unset. Each call wraps
     * the stored bytes in a new stream, so one cache entry can be served many times.
     */
    public static RVHttpResponse convertNetworkResponseToRVHttpResponse(NetworkResponse networkResponse) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "174816")) {
            return (RVHttpResponse) ipChange.ipc$dispatch("174816", new Object[]{networkResponse});
        }
        RVHttpResponse rVHttpResponse = new RVHttpResponse();
        if (networkResponse == null) {
            return rVHttpResponse;
        }
        rVHttpResponse.setHeaders(networkResponse.getConnHeadFields());
        rVHttpResponse.setStatusCode(networkResponse.getStatusCode());
        if (networkResponse.getBytedata() != null) {
            rVHttpResponse.setResStream(new ByteArrayInputStream(networkResponse.getBytedata()));
        }
        return rVHttpResponse;
    }

    /**
     * Lookup order is the in-memory LRU keyed by the option data, then the timed page-data cache.
     * A NetworkResponse hit is converted, an RVHttpResponse hit is passed on as is, and a miss
     * calls onGetDataFail; a cached object of any other type triggers no callback.
     */
    private void readCacheAndCallBack(HttpPrefetchOption httpPrefetchOption, IPrefetchListener iPrefetchListener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "174900")) {
            ipChange.ipc$dispatch("174900", new Object[]{this, httpPrefetchOption, iPrefetchListener});
            return;
        }
        Object cache = HttpRequestMemCache.getCache(httpPrefetchOption.getPrefetchKey());
        if (cache == null) {
            cache = tryToGetPageDataCache(httpPrefetchOption);
        }
        if (cache == null) {
            RVLogger.d(TAG, "http request miss cache : " + httpPrefetchOption.getPrefetchKey().toString());
            if (iPrefetchListener != null) {
                iPrefetchListener.onGetDataFail();
            }
        } else if (cache instanceof NetworkResponse) {
            RVLogger.d(TAG, "http request hit cache : " + httpPrefetchOption.getPrefetchKey().toString());
            if (iPrefetchListener != null) {
                iPrefetchListener.onGetDataSuccess(convertNetworkResponseToRVHttpResponse((NetworkResponse) cache));
            }
        } else if (cache instanceof RVHttpResponse) {
            RVLogger.d(TAG, "http request hit cache : " + httpPrefetchOption.getPrefetchKey().toString());
            if (iPrefetchListener != null) {
                iPrefetchListener.onGetDataSuccess(cache);
            }
        }
    }

    /**
     * Only a 200 response with a body is cached. Reading the body into bytes consumes the original
     * stream, so the caller's response gets a new stream over the same bytes. rVHttpResponse must
     * be non-null because its status is read first.
     */
    public void saveHttpRequestCache(HttpPrefetchOption.HttpPrefetchOptionData httpPrefetchOptionData, RVHttpResponse rVHttpResponse) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "174930")) {
            ipChange.ipc$dispatch("174930", new Object[]{this, httpPrefetchOptionData, rVHttpResponse});
            return;
        }
        int statusCode = rVHttpResponse.getStatusCode();
        if (rVHttpResponse.getResStream() != null && statusCode == 200) {
            NetworkResponse networkResponse = new NetworkResponse();
            networkResponse.setConnHeadFields(rVHttpResponse.getHeaders());
            networkResponse.setStatusCode(rVHttpResponse.getStatusCode());
            networkResponse.setBytedata(IOUtils.readToByte(rVHttpResponse.getResStream()));
            rVHttpResponse.setResStream(new ByteArrayInputStream(networkResponse.getBytedata()));
            HttpRequestMemCache.saveCache(httpPrefetchOptionData, networkResponse);
            RVLogger.d(TAG, "http request save cache : " + httpPrefetchOptionData.toString());
        }
    }

    /**
     * Returns a 200 response whose body is the stored page-data string and whose headers are
     * unset. It returns null for a null option, no page, data cache disabled for the page, no key,
     * a URL outside isPageDataUrl, or no unexpired entry. A hit is recorded as a pageDataHit point
     * on the page's launch monitor data.
     */
    public RVHttpResponse tryToGetPageDataCache(HttpPrefetchOption httpPrefetchOption) {
        RVHttpResponse rVHttpResponse = null;
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "174943")) {
            return (RVHttpResponse) ipChange.ipc$dispatch("174943", new Object[]{this, httpPrefetchOption});
        } else if (httpPrefetchOption == null) {
            return null;
        } else {
            Page page = httpPrefetchOption.getPage();
            if (page == null) {
                return null;
            }
            if (!TRiverUtils.useDataCache(page)) {
                return null;
            }
            HttpPrefetchOption.HttpPrefetchOptionData prefetchKey = httpPrefetchOption.getPrefetchKey();
            if (prefetchKey == null) {
                return null;
            }
            if (!isPageDataUrl(prefetchKey.getUrl())) {
                return null;
            }
            // Reads the mini-app store (isWeex false); the read also evicts the entry if it has
            // expired.
            String pageDataCache = ShopPageDataCache.getPageDataCache(httpPrefetchOption.getPrefetchKey().getUrl(), false);
            if (TextUtils.isEmpty(pageDataCache)) {
                return null;
            }
            addPageDataHitPoint(page);
            try {
                RVHttpResponse cachedResponse = new RVHttpResponse();
                ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(pageDataCache.getBytes());
                cachedResponse.setStatusCode(200);
                cachedResponse.setResStream(byteArrayInputStream);
                rVHttpResponse = cachedResponse;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return rVHttpResponse;
        }
    }

    /**
     * Monitoring errors are printed and swallowed so they do not change the cache result.
     */
    private void addPageDataHitPoint(Page page) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "174796")) {
            ipChange.ipc$dispatch("174796", new Object[]{this, page});
            return;
        }
        try {
            LaunchMonitorData subMonitorData = LaunchMonitorUtils.getSubMonitorData(page);
            if (subMonitorData != null) {
                subMonitorData.addPoint("pageDataHit");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Counterpart of tryToGetPageDataCache. It stores the body as a string in the mini-app store
     * under the URL, but only when the page allows data caching, the URL matches isPageDataUrl and
     * the response is 200 with a body. As in saveHttpRequestCache, the stream is drained and
     * replaced with a new one over the same bytes.
     */
    public void tryToSavePageDataCache(HttpPrefetchOption.HttpPrefetchOptionData httpPrefetchOptionData, RVHttpResponse rVHttpResponse, Page page) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "174952")) {
            ipChange.ipc$dispatch("174952", new Object[]{this, httpPrefetchOptionData, rVHttpResponse, page});
        } else if (page == null) {
        } else {
            if (!TRiverUtils.useDataCache(page)) {
                return;
            }
            if (httpPrefetchOptionData == null) {
                return;
            }
            if (rVHttpResponse == null) {
                return;
            }
            if (isPageDataUrl(httpPrefetchOptionData.getUrl())) {
                int statusCode = rVHttpResponse.getStatusCode();
                if (rVHttpResponse.getResStream() != null && statusCode == 200) {
                    byte[] readToByte = IOUtils.readToByte(rVHttpResponse.getResStream());
                    String pageData = new String(readToByte);
                    rVHttpResponse.setResStream(new ByteArrayInputStream(readToByte));
                    ShopPageDataCache.savePageDataCache(httpPrefetchOptionData.getUrl(), pageData, false);
                    RVLogger.d(TAG, "shop page data : " + httpPrefetchOptionData.toString());
                }
            }
        }
    }

    /**
     * Prefix match against the three page-data URL constants declared in ShopPageDataCache. The
     * URL is sent to the performance tracker before the null check, so a null URL is logged too.
     */
    public static boolean isPageDataUrl(String url) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "174881")) {
            return ((Boolean) ipChange.ipc$dispatch("174881", new Object[]{url})).booleanValue();
        }
        ((IPerformanceAndErrorTracker) RVProxy.get(IPerformanceAndErrorTracker.class)).sendPerfStageLog("PageData", "url = " + url);
        if (url == null) {
            return false;
        }
        return url.startsWith("https://alisitecdn.m.taobao.com/minidata/shop/index2") || url.startsWith("https://alisitecdn.wapa.taobao.com/minidata/shop/index") || url.startsWith("https://alisitecdn.m.taobao.com/pagedata/shop/index");
    }

    /**
     * Process-wide LRU of at most 30 entries keyed by HttpPrefetchOptionData, so hits depend on
     * that class's equals and hashCode. Each method synchronizes on the class and swallows
     * exceptions; a failed get returns null, and a null key or value makes put throw, so nothing
     * is stored.
     */
    public static class HttpRequestMemCache {
        private static LruCache<HttpPrefetchOption.HttpPrefetchOptionData, Object> cache = new LruCache<>(30);
        private static transient /* synthetic */ IpChange $ipChange;

        public static synchronized void saveCache(HttpPrefetchOption.HttpPrefetchOptionData httpPrefetchOptionData, Object obj) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "175090")) {
                ipChange.ipc$dispatch("175090", new Object[]{httpPrefetchOptionData, obj});
                return;
            }
            try {
                cache.put(httpPrefetchOptionData, obj);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        public static synchronized Object getCache(HttpPrefetchOption.HttpPrefetchOptionData httpPrefetchOptionData) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "175082")) {
                return ipChange.ipc$dispatch("175082", new Object[]{httpPrefetchOptionData});
            }
            Object obj = null;
            try {
                obj = cache.get(httpPrefetchOptionData);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return obj;
        }

        public static synchronized void clearCache() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "175072")) {
                ipChange.ipc$dispatch("175072", new Object[0]);
                return;
            }
            try {
                cache.evictAll();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Timed store holding two entries per URL: one key holds the data, the other holds the save
     * time in milliseconds as a decimal string. isWeex true selects the file cache, false selects
     * the shared network cache namespace. The expiry window is re-read from configuration on every
     * get and save.
     */
    public static class ShopPageDataCache {
        public static final String MINI_APP_SHOP_PAGE_DATA_URL = "https://alisitecdn.wapa.taobao.com/minidata/shop/index";
        public static final String MINI_APP_SHOP_PAGE_DATA_URL_2 = "https://alisitecdn.m.taobao.com/minidata/shop/index2";
        private static String SHOP_PAGE_DATA_NAME_SPACE = "shop_page_data_local_cache";
        /**
         * Expiry window in milliseconds. The initial 600000 (10 minutes) only lasts until
         * updateInvaildTime runs, which happens at the start of every get and save.
         */
        private static long TIME_INVALID = 600000;
        public static final String WEEX_SHOP_PAGE_DATA_URL = "https://alisitecdn.m.taobao.com/pagedata/shop/index";
        private static IResourceCache miniAppResourceCache = NetworkResourceCache.getInstance(SHOP_PAGE_DATA_NAME_SPACE);
        private static IResourceCache weexResourceCache = FileResourceCache.getInstance();
        private static transient /* synthetic */ IpChange $ipChange;

        /**
         * Returns the data only if both keys exist and the stored time is younger than
         * TIME_INVALID. With a 10-minute window and a save at time t, a read at t+599999 ms
         * returns the data, while a read at t+600000 evicts both keys and returns null. A missing
         * timestamp also evicts both, but an unparseable one returns null without evicting.
         */
        public static String getPageDataCache(String url, boolean isWeex) {
            String result;
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "175019")) {
                return (String) ipChange.ipc$dispatch("175019", new Object[]{url, Boolean.valueOf(isWeex)});
            }
            updateInvaildTime();
            IResourceCache resourceCacheByType = getResourceCacheByType(isWeex);
            if (resourceCacheByType == null) {
                return null;
            }
            String lastTimeKey = getLastTimeKey(url);
            String dataKey = getDataKey(url);
            String cache = resourceCacheByType.getCache(dataKey);
            if (cache == null) {
                return null;
            }
            String lastTimeCache = resourceCacheByType.getCache(lastTimeKey);
            if (lastTimeCache == null) {
                clearSpecificCache(dataKey, isWeex);
                clearSpecificCache(lastTimeKey, isWeex);
                return null;
            }
            try {
                long parseLong = Long.parseLong(lastTimeCache);
                long currentTimeMillis = System.currentTimeMillis();
                boolean isValid = true;
                if (currentTimeMillis - parseLong >= TIME_INVALID) {
                    isValid = false;
                }
                if (!isValid) {
                    clearSpecificCache(dataKey, isWeex);
                    clearSpecificCache(lastTimeKey, isWeex);
                }
                result = isValid ? cache : null;
            } catch (NumberFormatException e) {
                e.printStackTrace();
                result = null;
            } catch (Exception e) {
                e.printStackTrace();
                result = null;
            }
            return result;
        }

        public static void savePageDataCache(String url, String pageData, boolean isWeex) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "175040")) {
                ipChange.ipc$dispatch("175040", new Object[]{url, pageData, Boolean.valueOf(isWeex)});
                return;
            }
            updateInvaildTime();
            IResourceCache resourceCacheByType = getResourceCacheByType(isWeex);
            if (resourceCacheByType == null) {
                return;
            }
            String lastTimeKey = getLastTimeKey(url);
            String dataKey = getDataKey(url);
            try {
                // The time is written before the data; a reader that finds data but no timestamp
                // treats the pair as broken and removes both keys.
                resourceCacheByType.saveCache(lastTimeKey, Long.toString(System.currentTimeMillis()));
                resourceCacheByType.saveCache(dataKey, pageData);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        private static void clearSpecificCache(String key, boolean isWeex) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "174995")) {
                ipChange.ipc$dispatch("174995", new Object[]{key, Boolean.valueOf(isWeex)});
                return;
            }
            IResourceCache resourceCacheByType = getResourceCacheByType(isWeex);
            if (resourceCacheByType == null) {
                return;
            }
            resourceCacheByType.removeCache(key);
        }

        /**
         * The two suffixes keep the timestamp and data keys of one URL apart in the same store.
         */
        private static String getLastTimeKey(String url) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "175013")) {
                return (String) ipChange.ipc$dispatch("175013", new Object[]{url});
            }
            return url + "_lastTime";
        }

        private static String getDataKey(String url) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "175008")) {
                return (String) ipChange.ipc$dispatch("175008", new Object[]{url});
            }
            return url + "_pageData";
        }

        private static IResourceCache getResourceCacheByType(boolean isWeex) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "175033")) {
                return (IResourceCache) ipChange.ipc$dispatch("175033", new Object[]{Boolean.valueOf(isWeex)});
            } else if (isWeex) {
                return weexResourceCache;
            } else {
                return miniAppResourceCache;
            }
        }

        private static void updateInvaildTime() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "175048")) {
                ipChange.ipc$dispatch("175048", new Object[0]);
                return;
            }
            // The configured value is in minutes; for example 10 gives 10 * 60 * 1000 = 600000 ms.
            TIME_INVALID = TBShopOrangeController.getShopPageDataAndWeexModuleCacheTimeByMinute() * 60 * 1000;
        }
    }
}
