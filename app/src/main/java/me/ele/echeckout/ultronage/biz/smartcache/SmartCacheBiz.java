/*
 * Keeps prefetched network responses in memory, keyed by a unique id and optionally tagged with a
 * group id, so that a later read is answered without a new request. save starts at most one
 * request at a time; its tracker stores a well-formed response as a timestamped entry, indexes it
 * under its group and forwards the result. A read for the id being saved is parked in
 * requestingCallback and replayed from finish. Entries expire lazily in getValidEntry and are
 * evicted by count inside the map.
 */
package me.ele.echeckout.ultronage.biz.smartcache;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.taobao.tao.remotebusiness.MtopBusiness;

import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import me.ele.echeckout.log.CheckoutLogger;
import me.ele.echeckout.ultronage.base.CheckoutException2;
import me.ele.echeckout.ultronage.base.RequestTracker;
import me.ele.echeckout.ultronage.biz.server.BatchOrderServerManager;

public class SmartCacheBiz implements SmartCache {
    private static final String TAG = "SmartCacheBiz";

    /**
     * Starts from an empty builder until setConfig replaces it; eviction and expiry read it on
     * every call, so a new config takes effect at once.
     */
    @NonNull
    CacheConfig config = CacheConfig.builder().build();
    @NonNull
    final Map<String, CacheEntry> entries = new LinkedHashMap<String, CacheEntry>() {
        // Drops the oldest entry once the configured limit is exceeded
        @Override
        protected boolean removeEldestEntry(Map.Entry eldest) {
            return size() > config.builder.limitCount;
        }
    };
    /**
     * Maps each group id to the unique ids saved under it; clearGroup reads it and clearSingle
     * keeps it in step.
     */
    @NonNull
    final Map<String, Set<String>> groupIndex = new HashMap<>();
    @NonNull
    BatchOrderServerManager requester = new BatchOrderServerManager();
    /**
     * Id of the single request in flight; the empty string means idle, and isSaving compares
     * against it.
     */
    String requestingUniqueId = "";
    /**
     * Holds at most one parked reader; a second read during the same save replaces the first.
     */
    RequestTracker requestingCallback;

    @Override
    public void setConfig(@NonNull CacheConfig config) {
        CheckoutLogger.log(TAG, "init config=" + config);
        this.config = config;
    }

    @Override
    public int save(
            String groupId,
            String uniqueId,
            MtopBusiness mtopBusiness,
            RequestTracker callback) {
        CheckoutLogger.log(
                TAG,
                "save groupId="
                        + groupId
                        + " uniqueId="
                        + uniqueId
                        + " mtopBusiness="
                        + mtopBusiness);
        // Checks run in this order, so an empty id is rejected before the cache is consulted and a
        // fresh entry wins over a busy requester. Any request in flight makes every new save
        // return RESULT_IGNORED, even for a different id.
        if (TextUtils.isEmpty(uniqueId) || mtopBusiness == null) {
            return RESULT_INVALID_ARGS;
        } else if (getValidEntry(uniqueId) != null) {
            return RESULT_ALREADY_CACHED;
        } else if (!TextUtils.isEmpty(requestingUniqueId)) {
            return RESULT_IGNORED;
        }
        // Set before sending so that reads and saves made meanwhile see the id as in flight.
        this.requestingUniqueId = uniqueId;
        CheckoutLogger.log(TAG, "save build start mRequestingUniqueId=" + requestingUniqueId);
        requester.sendBusiness(
                mtopBusiness,
                new RequestTracker() {
                    @Override
                    public void onData(JSONObject data) {
                        CheckoutLogger.log(TAG, "save build onSuccess uniqueId=" + uniqueId);
                        // A response counts only if it carries a non-empty "data" object;
                        // otherwise it is turned into a failure and nothing is cached.
                        if (data == null
                                || data.isEmpty()
                                || data.getJSONObject("data") == null
                                || data.getJSONObject("data").isEmpty()) {
                            CheckoutLogger.log(TAG, "save build onFail end, illegal data");
                            onException(new CheckoutException2("Illegal data"));
                            return;
                        }
                        super.onData(data);
                        // The whole response is stored, not just its "data" part, and its age is
                        // measured from arrival rather than from the request.
                        CacheEntry entry =
                                new CacheEntry(
                                        groupId,
                                        uniqueId,
                                        System.currentTimeMillis(),
                                        data);
                        entries.put(uniqueId, entry);
                        if (groupId != null) {
                            Set<String> group = groupIndex.get(groupId);
                            if (group == null) {
                                group = new HashSet<>();
                                groupIndex.put(groupId, group);
                            }
                            group.add(uniqueId);
                        }
                        if (callback != null) {
                            callback.onData(data);
                        }
                        CheckoutLogger.log(TAG, "save build onSuccess end");
                    }

                    @Override
                    public void onException(CheckoutException2 exception) {
                        CheckoutLogger.log(TAG, "save build onFailure e=" + exception);
                        super.onException(exception);
                        if (callback != null) {
                            callback.onException(exception);
                        }
                    }

                    @Override
                    public void finish() {
                        super.finish();
                        CheckoutLogger.log(
                                TAG,
                                "save build onFinish requestingCallback=" + requestingCallback);
                        // Cleared before replaying the parked read, so that read goes to the cache
                        // instead of being parked again and gets the stored entry or the no-data
                        // failure.
                        requestingUniqueId = "";
                        // Serve the read that arrived while saving
                        if (requestingCallback != null) {
                            read(uniqueId, requestingCallback);
                            requestingCallback = null;
                        }
                    }
                });
        return RESULT_STARTED;
    }

    @Override
    public void read(String uniqueId, RequestTracker callback) {
        boolean isSaving = isSaving(uniqueId);
        CheckoutLogger.log(TAG, "read isSaving=" + isSaving);
        // Only a read for the very id being saved is parked; its callback is answered later from
        // finish.
        if (isSaving) {
            requestingCallback = callback;
        } else {
            CacheEntry validEntry = getValidEntry(uniqueId);
            CheckoutLogger.log(TAG, "read validEntry=" + validEntry);
            if (validEntry != null) {
                // The entry is dropped before the callback runs, so each saved response then
                // serves a single read.
                if (config.builder.removeWhenRead) {
                    clearSingle(uniqueId);
                }
                callback.onData(validEntry.data);
            } else {
                callback.onException(
                        CheckoutException2.buildCheckoutException(
                                "smart_cache_no_data", "smart_cache_no_data"));
            }
        }
    }

    @Override
    public boolean contains(String uniqueId) {
        // Also true while the id is in flight, since a read made then is parked and answered when
        // the request ends.
        return getValidEntry(uniqueId) != null || isSaving(uniqueId);
    }

    @Override
    public boolean isSaving(String uniqueId) {
        return !TextUtils.isEmpty(uniqueId) && TextUtils.equals(uniqueId, requestingUniqueId);
    }

    @Override
    public void clearGroup(String groupId) {
        CheckoutLogger.log(TAG, "clearGroup groupId=" + groupId);
        if (groupId != null && groupIndex.containsKey(groupId)) {
            Set<String> group = groupIndex.remove(groupId);
            if (group != null) {
                for (String uniqueId : group) {
                    if (uniqueId != null) {
                        entries.remove(uniqueId);
                    }
                }
            }
        }
    }

    @Override
    public void clearAll() {
        CheckoutLogger.log(TAG, "clearAll");
        entries.clear();
        groupIndex.clear();
    }

    public void clearSingle(String uniqueId) {
        CheckoutLogger.log(TAG, "clearSingle uniqueId=" + uniqueId);
        if (uniqueId != null && entries.containsKey(uniqueId)) {
            CacheEntry remove = entries.remove(uniqueId);
            if (remove != null && remove.groupId != null && groupIndex.containsKey(remove.groupId)) {
                Set<String> group = groupIndex.get(remove.groupId);
                if (group != null) {
                    group.remove(uniqueId);
                }
            }
        }
    }

    public CacheEntry getValidEntry(String uniqueId) {
        CacheEntry entry = null;
        // With availableTimeMillis 5000 and a timestamp of 1000, the entry is still valid at 6000,
        // because an age of 5000 is not greater than the limit, and is removed at 6001.
        if (uniqueId != null && entries.containsKey(uniqueId)) {
            entry = entries.get(uniqueId);
            if (entry != null
                    && System.currentTimeMillis() - entry.timestamp
                            > config.builder.availableTimeMillis) {
                entries.remove(uniqueId);
                entry = null;
            }
        }
        return entry;
    }
}
