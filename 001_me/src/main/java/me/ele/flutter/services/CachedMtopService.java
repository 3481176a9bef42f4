/*
 * Serves Dart requests for one mtop call, optionally answering from a single preloaded response
 * kept in a static entry. preload starts the request before Dart asks and records its bytes.
 * onDartCallNative then checks whether that entry matches the caller's preload id and is still
 * fresh. If so it waits on the in-flight request or replies with the stored bytes, and otherwise
 * it sends an ordinary request through the parent's sendRequest. The entry is shared by all
 * instances, so one preload at a time can be cached.
 */
package me.ele.flutter.services;

import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import me.ele.flutter.utils.FlutterLogUtils;
import me.ele.flutter.utils.MethodCallUtils;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class CachedMtopService extends Mtop2Service {
    public static final String CHANNEL_NAME2 = "eleme.mtop2cache";

    private static final String TAG = "Mtop2CacheService";

    /**
     * Single shared slot; a new preload replaces it unless the current one is still loading.
     */
    private static CacheEntry cacheEntry;

    public CachedMtopService(MethodChannel channel) {
        super(channel);
    }

    @Override
    public void onDartCallNative(@NonNull MethodCall call, @NonNull MethodChannel.Result result) {
        // Built up front so the waiting path, the cached path and the fresh-request path all reply
        // through the same Dart result.
        ResultMtopCallback callback = new ResultMtopCallback(result);

        String uniqueId = MethodCallUtils.getString(call, "preloadUniqueId", "");

        FlutterLogUtils.info(TAG, "onDartCallNative uniqueId=" + uniqueId+" sCacheEntry="+cacheEntry);

        // A miss includes an empty id, a different id, an entry older than 10 seconds, and a
        // finished entry whose request failed and left no data.
        if (cacheEntry != null && cacheEntry.matches(uniqueId)) {
            if (cacheEntry.isLoading()) {
                FlutterLogUtils.info(TAG, "onDartCallNative sCacheEntry isLoading");
                // The entry holds one callback, so if two Dart calls wait on the same loading
                // entry, only the later one is notified when the request finishes.
                cacheEntry.setCallback(callback);
            } else {
                FlutterLogUtils.info(TAG, "onDartCallNative sCacheEntry direct read data");
                // The entry is left in place, so another call with the same id within the
                // 10-second window gets the same bytes.
                callback.onData(cacheEntry.data);
            }
        } else {
            FlutterLogUtils.info(TAG, "onDartCallNative sCacheEntry invalid, startRequest");
            sendRequest(call, callback);
        }
    }

    public static void preload(final String uniqueId, final JSONObject data) {
        // A preload already in flight is kept and the new one is dropped, even if its id differs.
        if (cacheEntry == null || !cacheEntry.isLoading()) {
            cacheEntry = new CacheEntry(uniqueId);
            cacheEntry.request(data);
        }
    }

    /**
     * One preloaded request: its id, its creation time on the monotonic elapsedRealtime clock, a
     * loading flag, the response bytes and at most one waiting callback.
     */
    public static class CacheEntry {
        String uniqueId;
        long timeMillis;
        boolean loading;
        byte[] data;
        ResultMtopCallback callback;

        public CacheEntry(String uniqueId) {
            loading = true;
            this.uniqueId = uniqueId;
            this.timeMillis = SystemClock.elapsedRealtime();
        }

        /**
         * Usable while the request runs or after it produced bytes, for 10000 ms after creation;
         * e.g. an entry created at 5000 ms matches a call at 14000 ms (9000 elapsed) but not one
         * at 15001 ms (10001 elapsed).
         */
        public boolean matches(String tag) {
            return !TextUtils.isEmpty(uniqueId)
                    && TextUtils.equals(uniqueId, tag)
                    && (loading || data != null)
                    && SystemClock.elapsedRealtime() - timeMillis <= 10000;
        }

        public void request(JSONObject data) {
            // The JSON object becomes the call's arguments, so sendRequest reads path, header,
            // query and the other keys from it as it would from a Dart call; the empty method name
            // is not read.
            MethodCall call = new MethodCall("", data);
            sendRequest(call, new IRemoteBaseListener() {
                @Override
                public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
                    // Marks the entry finished and keeps the bytes so later matching calls reply
                    // directly; a callback set while loading is answered now.
                    loading = false;
                    CacheEntry.this.data = mtopResponse.getBytedata();
                    if (callback != null) {
                        callback.onSuccess(i, mtopResponse, baseOutDo, o);
                    }
                }

                @Override
                public void onError(int i, MtopResponse mtopResponse, Object o) {
                    // No data is stored on failure, so matches turns false and the next Dart call
                    // sends its own request.
                    loading = false;
                    if (callback != null) {
                        callback.onError(i, mtopResponse, o);
                    }
                }

                @Override
                public void onSystemError(int i, MtopResponse mtopResponse, Object o) {
                    loading = false;
                    if (callback != null) {
                        callback.onSystemError(i, mtopResponse, o);
                    }
                }
            });
        }

        public boolean isLoading() {
            return loading;
        }

        public void setCallback(ResultMtopCallback callback) {
            this.callback = callback;
        }

        @Override
        public String toString() {
            return "CacheEntry{" +
                    "uniqueId='" + uniqueId + '\'' +
                    ", timeMillis=" + timeMillis +
                    ", isLoading=" + loading +
                    ", data=" + data +
                    ", simpleJsonBizCallback=" + callback +
                    '}';
        }
    }
}
