/*
 * Caches the JSON response of one network business call per unique id, grouped under an optional
 * group id, and hands it to a later reader. save runs one request at a time, tracked in
 * requestingUniqueId. On valid data it stores the entry, indexes it by group and, when the request
 * completes, replays through read any reader that arrived meanwhile. read either parks its
 * callback while that id is still saving, serves an unexpired entry, or reports
 * smart_cache_no_data. Entries expire after availableTimeMillis, and the oldest is evicted past
 * limitCount, both read from the current config.
 */
package me.ele.echeckout.ultronage.biz.cache;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.tao.remotebusiness.MtopBusiness;

import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import me.ele.echeckout.log.EcheckoutLog;
import me.ele.echeckout.ultronage.base.CheckoutException2;
import me.ele.echeckout.ultronage.base.MtopRequest2;
import me.ele.echeckout.ultronage.biz.batchorder.BatchOrderServerManager;

public class SmartCacheBiz implements SmartCacheApi {
    /**
     * When the instant runtime reports support for a method id, each method below hands its
     * arguments to this dispatcher and returns its result instead of running its own body.
     */
    private static transient IpChange $ipChange;
    private static final String TAG = "SmartCacheBiz";
    @NonNull
    BatchOrderServerManager builder;
    @NonNull
    SmartCacheConfig config;
    @NonNull
    final Map<String, CacheEntry> entriesByUniqueId;
    @NonNull
    final Map<String, Set<String>> uniqueIdsByGroup;

    /**
     * Single slot for a reader that asked while a save was running; a second such read replaces
     * the first callback.
     */
    MtopRequest2 requestingCallback;
    /**
     * Unique id of the in-flight save, or the empty string when idle; any non-empty value makes
     * save return 3.
     */
    String requestingUniqueId;

    public SmartCacheBiz() {
        SmartCacheConfig build = SmartCacheConfig.builder().build();
        this.config = build;
        this.entriesByUniqueId = new LinkedHashMap<String, CacheEntry>() {
            private static transient IpChange $ipChange;

            @Override
            protected boolean removeEldestEntry(Map.Entry<String, CacheEntry> entry) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "17772")) {
                    return (Boolean) ipChange.ipc$dispatch("17772", new Object[]{this, entry});
                }
                // Checked after each put against the config's current limit. For example, with
                // limitCount 10 the eleventh insertion removes the first-inserted entry, so a
                // limit changed through init applies from the next put.
                return size() > SmartCacheBiz.this.config.settings.limitCount;
            }
        };
        this.uniqueIdsByGroup = new HashMap<>();
        this.builder = new BatchOrderServerManager();
        this.requestingUniqueId = "";
    }

    @Override // me.ele.echeckout.ultronage.biz.cache.SmartCacheApi
    public void init(@NonNull SmartCacheConfig smartCacheConfig) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "17740")) {
            ipChange.ipc$dispatch("17740", new Object[]{this, smartCacheConfig});
            return;
        }
        EcheckoutLog.info("SmartCacheBiz", "init config=" + smartCacheConfig);
        // Replaces the whole config; existing entries are kept and are then judged by the new
        // lifetime and size limit.
        this.config = smartCacheConfig;
    }

    // Returns 0 when a request was started, 1 for invalid arguments, 2 when a valid entry
    // is already cached and 3 when another request is still in flight.
    @Override // me.ele.echeckout.ultronage.biz.cache.SmartCacheApi
    public int save(String str, String str2, MtopBusiness mtopBusiness, MtopRequest2 mtopRequest2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "17758")) {
            return (Integer) ipChange.ipc$dispatch("17758", new Object[]{this, str, str2, mtopBusiness, mtopRequest2});
        }
        EcheckoutLog.info("SmartCacheBiz", "save groupId=" + str + " uniqueId=" + str2 + " mtopBusiness=" + mtopBusiness);
        if (TextUtils.isEmpty(str2) || mtopBusiness == null) {
            return 1;
        }
        // An expired entry is removed by this check and does not block the save.
        if (getValidEntry(str2) != null) {
            return 2;
        }
        if (!TextUtils.isEmpty(this.requestingUniqueId)) {
            return 3;
        }
        // Set before sending, so read and contains see the id as saving right away.
        this.requestingUniqueId = str2;
        EcheckoutLog.info("SmartCacheBiz", "save build start mRequestingUniqueId=" + this.requestingUniqueId);
        this.builder.sendBusiness(mtopBusiness, new MtopRequest2() {
            private static transient IpChange $ipChange;

            @Override
            public void onData(JSONObject jSONObject) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "17810")) {
                    ipChange.ipc$dispatch("17810", new Object[]{this, jSONObject});
                    return;
                }
                EcheckoutLog.info("SmartCacheBiz", "save build onSuccess uniqueId=" + str2);
                // A response without a non-empty data object counts as a failure. It goes through
                // this callback's own onException, so the caller's callback gets the error and
                // nothing is cached.
                if (jSONObject == null || jSONObject.isEmpty() || jSONObject.getJSONObject("data") == null || jSONObject.getJSONObject("data").isEmpty()) {
                    EcheckoutLog.info("SmartCacheBiz", "save build onFail end, illegal data");
                    onException(new CheckoutException2("Illegal data"));
                    return;
                }
                super.onData(jSONObject);
                // The timestamp is taken when the response arrives, so the lifetime counts from
                // then and not from the save call.
                SmartCacheBiz.this.entriesByUniqueId.put(str2, new CacheEntry(str, str2, System.currentTimeMillis(), jSONObject));
                if (str != null) {
                    Set<String> set = SmartCacheBiz.this.uniqueIdsByGroup.get(str);
                    if (set == null) {
                        set = new HashSet<>();
                        SmartCacheBiz.this.uniqueIdsByGroup.put(str, set);
                    }
                    set.add(str2);
                }
                MtopRequest2 callback = mtopRequest2;
                if (callback != null) {
                    callback.onData(jSONObject);
                }
                EcheckoutLog.info("SmartCacheBiz", "save build onSuccess end");
            }

            @Override
            public void onException(CheckoutException2 checkoutException2) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "17793")) {
                    ipChange.ipc$dispatch("17793", new Object[]{this, checkoutException2});
                    return;
                }
                EcheckoutLog.info("SmartCacheBiz", "save build onFailure e=" + checkoutException2);
                super.onException(checkoutException2);
                MtopRequest2 callback = mtopRequest2;
                if (callback != null) {
                    callback.onException(checkoutException2);
                }
            }

            @Override
            public void onComplete() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "17799")) {
                    ipChange.ipc$dispatch("17799", new Object[]{this});
                    return;
                }
                super.onComplete();
                EcheckoutLog.info("SmartCacheBiz", "save build onFinish requestingCallback=" + SmartCacheBiz.this.requestingCallback);
                SmartCacheBiz smartCacheBiz = SmartCacheBiz.this;
                // Cleared before replaying the parked read; otherwise isSaving would still be true
                // for str2, and read would park the callback again instead of answering it.
                smartCacheBiz.requestingUniqueId = "";
                if (smartCacheBiz.requestingCallback != null) {
                    SmartCacheBiz smartCacheBiz2 = SmartCacheBiz.this;
                    // read parks a callback only for the id being saved, so replaying with str2
                    // answers it from the new entry, or with smart_cache_no_data if the response
                    // was rejected.
                    smartCacheBiz2.read(str2, smartCacheBiz2.requestingCallback);
                    SmartCacheBiz.this.requestingCallback = null;
                }
            }
        });
        return 0;
    }

    @Override // me.ele.echeckout.ultronage.biz.cache.SmartCacheApi
    public void read(String str, MtopRequest2 mtopRequest2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "17755")) {
            ipChange.ipc$dispatch("17755", new Object[]{this, str, mtopRequest2});
            return;
        }
        boolean isSaving = isSaving(str);
        EcheckoutLog.info("SmartCacheBiz", "read isSaving=" + isSaving);
        if (isSaving) {
            this.requestingCallback = mtopRequest2;
            return;
        }
        CacheEntry validEntry = getValidEntry(str);
        EcheckoutLog.info("SmartCacheBiz", "read validEntry=" + validEntry);
        if (validEntry != null) {
            // With the default config a successful read removes the entry, so the next read for
            // the same id gets smart_cache_no_data.
            if (this.config.settings.removeWhenRead) {
                clearSingle(str);
            }
            mtopRequest2.onData(validEntry.data);
            return;
        }
        mtopRequest2.onException(CheckoutException2.buildCheckoutException("smart_cache_no_data", "smart_cache_no_data"));
    }

    @Override // me.ele.echeckout.ultronage.biz.cache.SmartCacheApi
    public boolean contains(String str) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "17746")) {
            return (Boolean) ipChange.ipc$dispatch("17746", new Object[]{this, str});
        }
        // True both for a stored unexpired entry and for an id whose save is still running, since
        // read can serve either case: at once, or after the save completes.
        return getValidEntry(str) != null || isSaving(str);
    }

    @Override // me.ele.echeckout.ultronage.biz.cache.SmartCacheApi
    public boolean isSaving(String str) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "17751")) {
            return (Boolean) ipChange.ipc$dispatch("17751", new Object[]{this, str});
        }
        // A null or empty id never counts as saving, so the empty idle value of requestingUniqueId
        // cannot match.
        return !TextUtils.isEmpty(str) && TextUtils.equals(str, this.requestingUniqueId);
    }

    @Override // me.ele.echeckout.ultronage.biz.cache.SmartCacheApi
    public void clearGroup(String str) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "17718")) {
            ipChange.ipc$dispatch("17718", new Object[]{this, str});
            return;
        }
        EcheckoutLog.info("SmartCacheBiz", "clearGroup groupId=" + str);
        if (str != null && this.uniqueIdsByGroup.containsKey(str)) {
            // The set is removed before its ids are deleted, so no index is left behind; ids in it
            // that were already evicted or expired are simply absent from entriesByUniqueId.
            Set<String> remove = this.uniqueIdsByGroup.remove(str);
            if (remove != null) {
                for (String str2 : remove) {
                    if (str2 != null) {
                        this.entriesByUniqueId.remove(str2);
                    }
                }
            }
        }
    }

    @Override // me.ele.echeckout.ultronage.biz.cache.SmartCacheApi
    public void clearAll() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "17711")) {
            ipChange.ipc$dispatch("17711", new Object[]{this});
            return;
        }
        EcheckoutLog.info("SmartCacheBiz", "clearAll");
        this.entriesByUniqueId.clear();
        this.uniqueIdsByGroup.clear();
    }

    public void clearSingle(String str) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "17724")) {
            ipChange.ipc$dispatch("17724", new Object[]{this, str});
            return;
        }
        EcheckoutLog.info("SmartCacheBiz", "clearSingle uniqueId=" + str);
        if (str != null && this.entriesByUniqueId.containsKey(str)) {
            CacheEntry remove = this.entriesByUniqueId.remove(str);
            // The group index is updated too, but a set emptied this way stays in uniqueIdsByGroup
            // until clearGroup or clearAll.
            if (remove != null && remove.groupId != null && this.uniqueIdsByGroup.containsKey(remove.groupId)) {
                Set<String> set = this.uniqueIdsByGroup.get(remove.groupId);
                if (set != null) {
                    set.remove(str);
                }
            }
        }
    }

    public CacheEntry getValidEntry(String str) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "17734")) {
            return (CacheEntry) ipChange.ipc$dispatch("17734", new Object[]{this, str});
        } else if (str == null || !this.entriesByUniqueId.containsKey(str)) {
            return null;
        } else {
            CacheEntry cacheEntry = this.entriesByUniqueId.get(str);
            if (cacheEntry == null) {
                return null;
            }
            // An entry is valid while its age is at most availableTimeMillis. With the default
            // 600000, an entry created at time t is returned at t+600000 and removed at t+600001.
            if (System.currentTimeMillis() - cacheEntry.createTime <= this.config.settings.availableTimeMillis) {
                return cacheEntry;
            }
            // Only the entry map is pruned here; the id stays in its group set, which clearGroup
            // tolerates.
            this.entriesByUniqueId.remove(str);
            return null;
        }
    }
}
