/*
 * Declares the contract for saving, fetching, clearing and querying prefetched mtop data by key,
 * along with two value types returned through it. PrefetchResponse wraps either a raw body or a
 * NetworkResponse2. It works out once, at construction, whether it counts as a hit and which key
 * it reports, and keeps both in an immutable ResponseMeta. ResultData takes a snapshot of a
 * DataPrefetcher's preload hits, timings and cache-store status. The asynchronous operations
 * deliver their results through ValueCallback rather than return values.
 */
package me.ele.pkg_sdk.prefetch;

import android.text.TextUtils;
import android.util.Pair;
import android.webkit.ValueCallback;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;

import me.ele.pkg_sdk.model.PrefetchResources;
import me.ele.pkg_sdk.mtop.DataPrefetcher;
import me.ele.pkg_sdk.network.AbsNetworkSyncHandler;
import me.ele.pkg_sdk.network.NetworkResponse2;

/**
 * mtop数据预取存储接口
 **/
public interface PrefetchManager2 {

    /**
     * 保存mtop数据
     *
     * @param key  预取地址md5
     * @param json mtop响应内容
     */
    void saveData(String key, String json);

    /**
     * 删除本地缓存
     *
     * @param key
     */
    void clearResourceCache(String key);

    /**
     * 获取缓存
     */
    @Deprecated
    String fetchData(String key, String pageName, PrefetchReporter reporter);

    void prefetch(String url, boolean showNotification, ValueCallback<PrefetchResponse> callback);

    @Deprecated
    void prefetchLegacy(String url, boolean showNotification, String hitDataDot, ValueCallback<Boolean> callback);

    void queryStatus(String key, ValueCallback<Pair<Boolean, JSONObject>> callback);

    boolean checkStatus(int status, String key);

    boolean hasData(String key);

    void loadData(String key, ValueCallback<PrefetchResponse> callback);

    void request(String baseUrl, String version, PrefetchInfo info, AbsNetworkSyncHandler options, ValueCallback<PrefetchResponse> callback);

    class PrefetchResponse {
        /**
         * Substituted for an empty key in ResponseMeta and for a missing result or empty result
         * url in getSourceKey.
         */
        private static final String UNKNOWN = "unknow";
        private final NetworkResponse2 result;
        private final byte[] body;
        @NonNull
        private final ResponseMeta meta;
        private PrefetchResources.Resource resource;

        /**
         * Delegates to the result constructor with empty baseUrl and version and a null result.
         * The response then has no body, hit is false, and the key becomes "unknow".
         */
        protected PrefetchResponse() {
            this("", "", null);
        }

        public PrefetchResponse(byte[] body, String key, PrefetchResources.Resource resource, String baseUrl, String version) {
            this(body, key, resource, baseUrl, version, null);
        }

        /**
         * A response built this way has no body and a null key, so whether it is a hit depends
         * only on the result's url, as traced below.
         */
        public PrefetchResponse(String baseUrl, String version, NetworkResponse2 result) {
            this(null, null, null, baseUrl, version, result);
        }

        private PrefetchResponse(byte[] body, String key, PrefetchResources.Resource resource, String baseUrl, String version, NetworkResponse2 result) {
            this.body = body;
            this.result = result;
            // Three cases follow. With a body, hit is true and the key is kept as given. Without a
            // body and with a result whose url is "304", hit is true, and an empty key becomes
            // "304". Without a body and with any other url, or no result, hit is false and an
            // empty key becomes "unknow" in ResponseMeta.
            boolean hit = body != null;
            // without a body, a "304" response still counts as a hit
            if (!hit && result != null) {
                hit = TextUtils.equals("304", result.getUrl());
                if (TextUtils.isEmpty(key) && hit) {
                    key = "304";
                }
            }
            this.meta = new ResponseMeta(hit, key, resource, baseUrl, version);
        }

        public byte[] getBody() {
            return body;
        }

        public String getKey() {
            return meta.key;
        }

        public NetworkResponse2 getResult() {
            return result;
        }

        public boolean isHit() {
            return meta.hit;
        }

        public PrefetchResources.Resource getResource() {
            return meta.resource;
        }

        @NonNull
        public ResponseMeta getMeta() {
            return meta;
        }

        public String getSourceKey() {
            // For example, a null result or a result with an empty url gives "unknow", and
            // otherwise the result's url is returned as is.
            return result == null || TextUtils.isEmpty(result.getUrl()) ? UNKNOWN : result.getUrl();
        }

        /**
         * Every field is final and set once in the constructor, so a response's hit flag and key
         * cannot change after it is built.
         */
        public static class ResponseMeta {
            public final String key;
            public final boolean hit;
            public final PrefetchResources.Resource resource;
            public final String baseUrl;
            public final String version;

            public ResponseMeta(boolean hit, String key, PrefetchResources.Resource resource, String baseUrl, String version) {
                this.hit = hit;
                // Normalizing the key here ensures getKey never returns null or an empty string.
                this.key = TextUtils.isEmpty(key) ? UNKNOWN : key;
                this.resource = resource;
                this.baseUrl = baseUrl;
                this.version = version;
            }
        }
    }

    void registerListener(String key, DataPrefetcher.PrefetchListener listener);

    @VisibleForTesting
    void clearForTest();

    void clearCache(String url);

    void updateCache(@Nullable String baseUrl, @Nullable String version, boolean force, @Nullable String key, @Nullable ValueCallback<Boolean> callback);

    void getManifest(@NonNull String baseUrl, @NonNull ValueCallback<String> callback);

    class ResultData {

        public final boolean[] flags;
        public final Map<String, Number> metrics;
        public final int errorCode;

        /**
         * The three values are read from the prefetcher once and not refreshed later. A null
         * prefetcher throws NullPointerException here.
         */
        public ResultData(DataPrefetcher prefetcher) {
            this.flags = prefetcher.getPreloadHits();
            this.metrics = prefetcher.getTimings();
            this.errorCode = prefetcher.getCacheStore().getStatus();
        }
    }

    ResultData getResultData(String key);

    public String fetchDataWithOptions(String key, String pageName, PrefetchReporter reporter, boolean isFetchResult, boolean queryPrefetch);
}
