/*
 * Lets a request be fired before the Flutter page that needs it and handed over when Dart asks.
 * preload stores one static CacheEntry and starts its request; onDartCallNative compares the
 * caller's preloadUniqueId with that entry and either attaches the Dart result to a request still
 * in flight, replies straight from stored bytes once it has finished, or sends a fresh request.
 * Only one entry exists at a time, shared by all instances.
 */
package me.ele.flutter.services;

import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import me.ele.flutter.utils.FlutterLogger;
import me.ele.flutter.utils.MethodCallArgs;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class Mtop2CacheService extends MtopV2Plugin {

    public static final String CHANNEL = "eleme.mtop2cache";
    private static final String TAG = "Mtop2CacheService";

    /**
     * The single preloaded request; preload replaces it only when no request is in flight.
     */
    private static CacheEntry cacheEntry;

    public Mtop2CacheService(MethodChannel channel) {
        super(channel);
    }

    @Override
    public void onDartCallNative(@NonNull MethodCall call, @NonNull MethodChannel.Result result) {
        ResultChannelListener simpleJsonBizCallback = new ResultChannelListener(result);

        String uniqueId = MethodCallArgs.getStringOrDefault(call, "preloadUniqueId", "");
        FlutterLogger.logInfo(TAG, "onDartCallNative uniqueId=" + uniqueId + " sCacheEntry=" + cacheEntry);

        // matches rejects an empty or different id, a finished request with no data, and entries
        // older than ten seconds, so stale or failed preloads fall back to a live request.
        if (cacheEntry != null && cacheEntry.matches(uniqueId)) {
            if (cacheEntry.isLoading()) {
                FlutterLogger.logInfo(TAG, "onDartCallNative sCacheEntry isLoading");
                // The entry's own callbacks forward to this listener when the response arrives; a
                // later call with the same id replaces it, so only the last caller hears back.
                cacheEntry.setCallback(simpleJsonBizCallback);
            } else {
                FlutterLogger.logInfo(TAG, "onDartCallNative sCacheEntry direct read data");
                // Replays the stored response bytes through the same listener a live request would
                // use.
                simpleJsonBizCallback.onBytes(cacheEntry.data);
            }
        } else {
            FlutterLogger.logInfo(TAG, "onDartCallNative sCacheEntry invalid, startRequest");
            sendMtopRequest(call, simpleJsonBizCallback);
        }
    }

    /**
     * 接口预请求
     */
    public static void preload(String uniqueId, JSONObject requestParam) {
        // A preload still loading is kept, so another preload during that time is dropped instead
        // of starting a parallel request, even with a different id.
        if (cacheEntry == null || !cacheEntry.isLoading()) {
            cacheEntry = new CacheEntry(uniqueId);
            cacheEntry.load(requestParam);
        }
    }

    public static class CacheEntry {
        String uniqueId;
        /**
         * Read from elapsedRealtime, which is unaffected by wall-clock changes, for the ten-second
         * age check.
         */
        long timeMillis;
        boolean loading;
        byte[] data;
        ResultChannelListener simpleJsonBizCallback;

        public CacheEntry(String uniqueId) {
            this.loading = true;
            this.uniqueId = uniqueId;
            this.timeMillis = SystemClock.elapsedRealtime();
        }

        public boolean matches(String uniqueId) {
            if (TextUtils.isEmpty(this.uniqueId)) {        // 没有id，返回false
                return false;
            } else if (!TextUtils.equals(this.uniqueId, uniqueId)) { // id不匹配，返回false
                return false;
            } else if (!loading && data == null) { // 如果请求结束，但是数据为空，认为失败
                return false;
            } else if (SystemClock.elapsedRealtime() - timeMillis > 10 * 1000) { // 超过10s, 丢弃
                return false;
            } else {
                return true;
            }
        }

        public void load(JSONObject requestParam) {
            // The request parameters become the arguments of a MethodCall with an empty method
            // name, so sendMtopRequest reads them as it would a Dart call.
            MethodCall methodCall = new MethodCall("", requestParam);
            sendMtopRequest(methodCall, new IRemoteBaseListener() {
                @Override
                public void onSystemError(int i, MtopResponse mtopResponse, Object o) {
                    // Every outcome clears loading first, so a later preload may replace this
                    // entry and matches judges it by its data.
                    loading = false;
                    if (simpleJsonBizCallback != null) {
                        simpleJsonBizCallback.onSystemError(i, mtopResponse, o);
                    }
                }

                @Override
                public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
                    loading = false;
                    // Only success stores bytes; after an error data stays null and matches treats
                    // the entry as failed.
                    data = mtopResponse.getBytedata();
                    if (simpleJsonBizCallback != null) {
                        simpleJsonBizCallback.onSuccess(i, mtopResponse, baseOutDo, o);
                    }
                }

                @Override
                public void onError(int i, MtopResponse mtopResponse, Object o) {
                    loading = false;
                    if (simpleJsonBizCallback != null) {
                        simpleJsonBizCallback.onError(i, mtopResponse, o);
                    }
                }
            });
        }

        public boolean isLoading() {
            return loading;
        }

        public void setCallback(ResultChannelListener simpleJsonBizCallback) {
            this.simpleJsonBizCallback = simpleJsonBizCallback;
        }

        @Override
        public String toString() {
            return "CacheEntry{" +
                    "uniqueId='" + uniqueId + '\'' +
                    ", timeMillis=" + timeMillis +
                    ", isLoading=" + loading +
                    ", data=" + data +
                    ", simpleJsonBizCallback=" + simpleJsonBizCallback +
                    '}';
        }
    }

}
