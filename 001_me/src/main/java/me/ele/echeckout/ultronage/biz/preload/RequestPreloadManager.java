/*
 * Keeps prefetched MTOP requests in memory, keyed by a unique id, so that a page opened later can
 * pick up a request started earlier. preloadRequest builds or reuses an MtopBusiness for the id,
 * records it with its elapsedRealtime start time and hands it to
 * MtopRequestProcessor.preloadWithConfig. consumePreload reads the id from the launching intent's
 * "uniqueId" extra, finds the entry and attaches the caller's callback through
 * MtopRequestProcessor.preload. Entries stay in the map after they are consumed, until removeCache
 * or clearCache drops them. The map is a plain HashMap held by the single instance.
 */
package me.ele.echeckout.ultronage.biz.preload;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.tao.remotebusiness.MtopBusiness;

import java.util.HashMap;
import java.util.Map;

import me.ele.base.ActivityTracker;
import me.ele.echeckout.ultronage.base.MtopJsonDataResponse;
import me.ele.echeckout.ultronage.base.MtopRequest2;
import me.ele.echeckout.ultronage.biz.batchorder.BatchOrderServerManager;
import me.ele.echeckout.ultronage.a.MtopDomain;
import me.ele.wm.cache.CacheConfig;
import me.ele.wm.cache.MtopRequestProcessor;
import me.ele.wm.utils.LogUtils2;
import me.ele.wm.utils.SlsUtils;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class RequestPreloadManager {

    private static transient IpChange $ipChange;
    private static final String TAG = "AlscUltronRequestPreLoadManager";

    /**
     * Maps each unique id to its prefetched business; a null id is stored under the empty string,
     * so all preloads without an id share one entry.
     */
    Map<String, PreloadEntry> preloadEntries = new HashMap<>();

    /**
     * The instance is created when getInstance first touches this holder's class; the holder's own
     * constructor throws, so the holder itself is never instantiated.
     */
    private static class SingletonHolder {
        private static final RequestPreloadManager INSTANCE = new RequestPreloadManager();

        private SingletonHolder() {
            throw new UnsupportedOperationException();
        }
    }

    public static RequestPreloadManager getInstance() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "17866") ? (RequestPreloadManager) ipChange.ipc$dispatch("17866", new Object[0]) : SingletonHolder.INSTANCE;
    }

    private RequestPreloadManager() {
    }

    /**
     * 预加载
     */
    public void preloadRequest(@NonNull Class<?> classKey, IMTOPDataObject request, @NonNull MtopDomain mtopDomain, String uniqueId, CacheConfig cacheConfig) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "17868")) {
            ipChange.ipc$dispatch("17868", new Object[]{this, classKey, request, mtopDomain, uniqueId, cacheConfig});
            return;
        }
        LogUtils2.logInfo(TAG, "preloadRequest");
        // A null id becomes the empty string, which is still used as a map key below but never
        // lets a stored business be reused.
        if (uniqueId == null) {
            uniqueId = "";
        }
        MtopBusiness business = null;
        boolean contains = this.preloadEntries.containsKey(uniqueId);
        LogUtils2.logInfo(TAG, "requestPreloadResult hasPreloadClassKey=" + contains);
        // Reuse happens only for a non-empty id that is already in the map; in that case
        // cacheConfig is given setRequestWhenNoCache(true).
        if (!TextUtils.isEmpty(uniqueId) && contains) {
            PreloadEntry preloadEntry = this.preloadEntries.get(uniqueId);
            if (preloadEntry != null) {
                business = preloadEntry.business;
                cacheConfig.setRequestWhenNoCache(true);
            }
        }
        if (business == null) {
            business = BatchOrderServerManager.buildBusiness(request, mtopDomain);
            // The page name is the key class's simple name, so a class named CheckoutActivity
            // gives "CheckoutActivity"; the new entry replaces any earlier one for the same id.
            business.setPageName(classKey.getSimpleName());
            this.preloadEntries.put(uniqueId, new PreloadEntry(business, SystemClock.elapsedRealtime()));
        }
        boolean success = MtopRequestProcessor.getInstance().preloadWithConfig(cacheConfig, business, MtopJsonDataResponse.class, null);
        LogUtils2.logInfo(TAG, "prefetch uniqueId=" + uniqueId + " success=" + success + " SeqNo=" + business.getSeqNo());
        // The retry runs only when this attempt failed and the id was in the map before the call.
        // For example, a first failed call for id "a" just returns, while a second failed call for
        // "a" retries. Both branches here return; the trace is sent only for a non-empty id that
        // succeeded.
        if (success || !contains) {
            if (!TextUtils.isEmpty(uniqueId) && success) {
                SlsUtils.trace("smartLoad", "prefetchBatchOrderSuccess");
                return;
            }
            return;
        }
        // The cached request could not be reused: build a fresh one and try again
        MtopBusiness retryBusiness = BatchOrderServerManager.buildBusiness(request, mtopDomain);
        retryBusiness.setPageName(classKey.getSimpleName());
        this.preloadEntries.put(uniqueId, new PreloadEntry(retryBusiness, SystemClock.elapsedRealtime()));
        // The retry turns requestWhenNoCache off again, reversing the true value set when the
        // stored business was reused.
        cacheConfig.setRequestWhenNoCache(false);
        boolean success2 = MtopRequestProcessor.getInstance().preloadWithConfig(cacheConfig, retryBusiness, MtopJsonDataResponse.class, null);
        LogUtils2.logInfo(TAG, "prefetch again uniqueId=" + uniqueId + " success2=" + success2 + " SeqNo=" + retryBusiness.getSeqNo());
        if (!TextUtils.isEmpty(uniqueId) && success2) {
            SlsUtils.trace("smartLoad", "prefetchBatchOrderSuccess");
        }
    }

    /**
     * @return false 没有使用预加载 true 使用了预加载
     */
    public boolean consumePreload(Class<?> classKey, @NonNull MtopRequest2 requestCallback, Intent intent) {
        IpChange ipChange = $ipChange;
        // Starts as true and turns false only when the processor's preload returns false.
        boolean hit = true;
        if (AndroidInstantRuntime.support(ipChange, "17875")) {
            return ((Boolean) ipChange.ipc$dispatch("17875", new Object[]{this, classKey, requestCallback, intent})).booleanValue();
        }
        LogUtils2.logInfo(TAG, "requestPreloadResult");
        Bundle extras = intent != null ? intent.getExtras() : null;
        String uniqueId = "";
        // With no intent, no extras or an empty "uniqueId" extra, the key stays the empty string,
        // which matches entries stored by preloadRequest with a null or empty id.
        String extraId = extras != null ? extras.getString("uniqueId") : "";
        if (!TextUtils.isEmpty(extraId)) {
            uniqueId = extraId;
        }
        boolean contains = this.preloadEntries.containsKey(uniqueId);
        LogUtils2.logInfo(TAG, "requestPreloadResult hasPreloadClassKey=" + contains);
        if (!contains) {
            return false;
        }
        PreloadEntry preloadEntry = this.preloadEntries.get(uniqueId);
        if (preloadEntry == null) {
            return false;
        }
        // The callback's start time becomes the elapsedRealtime value recorded when the entry was
        // stored, not the time of this call.
        requestCallback.setStartTime(preloadEntry.timestamp);
        if (preloadEntry.business != null) {
            // The activity current at consume time is attached here, because preloadRequest
            // attaches none when it builds the request.
            Activity topActivity = ActivityTracker.getInstance().getCurrentActivity();
            preloadEntry.business.addBizContext("__FULL_TRACING_PAGE_TAG__", topActivity);
        }
        if (!MtopRequestProcessor.getInstance().preload(preloadEntry.business, MtopJsonDataResponse.class, MtopRequest2.createCallback(BatchOrderServerManager.getApiName(preloadEntry.business), requestCallback))) {
            hit = false;
        }
        LogUtils2.logInfo(TAG, "find uniqueId=" + uniqueId + " success=" + hit + " SeqNo=" + preloadEntry.business.getSeqNo());
        if (!TextUtils.isEmpty(uniqueId) && hit) {
            LogUtils2.logInfo(TAG, "hitBatchOrderCache");
            SlsUtils.trace("smartLoad", "hitBatchOrderCache");
        }
        // Returns true whenever an entry was found, even when preload returned false; hit only
        // decides the log text and whether the trace is sent.
        return true;
    }

    public void removeCache(String uniqueId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "17859")) {
            ipChange.ipc$dispatch("17859", new Object[]{this, uniqueId});
            return;
        }
        LogUtils2.logInfo(TAG, "deleteCache uniqueId=" + uniqueId);
        // Only the map entry is removed; nothing is passed on to MtopRequestProcessor.
        this.preloadEntries.remove(uniqueId);
    }

    public void clearCache() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "17852")) {
            ipChange.ipc$dispatch("17852", new Object[]{this});
            return;
        }
        LogUtils2.logInfo(TAG, "deleteAllCache");
        this.preloadEntries.clear();
    }

    /**
     * Pairs a prefetched business with the elapsedRealtime milliseconds at which it was stored.
     */
    private static class PreloadEntry {
        @NonNull
        final MtopBusiness business;
        final long timestamp;

        public PreloadEntry(@NonNull MtopBusiness business, long timestamp) {
            this.business = business;
            this.timestamp = timestamp;
        }
    }
}
