/*
 * Maps each ad type to one shared AdCache and converts between AdInfo objects and the encrypted
 * JSON strings that AdCache stores. Saving filters ads by slot rule and save_type, serializes the
 * raw JSON, encrypts it with the encrypt_service from ConfigHub, then derives a time bucket, limit
 * and expiry before calling AdCache.save. Loading runs the other way: entries are decrypted,
 * checked against the forbid_read_cache rule, removed if rejected, and otherwise parsed into
 * AdInfo objects flagged as cached. The remaining instance methods pass keys through to the
 * AdCache, some after an emptiness check.
 */
package com.lorradex.cache5;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.autotest.AdInfo;
import com.lorradex.autotest.AdSlotConfig;
import com.lorradex.bridge2.ConfigHub;
import com.lorradex.cache5.AdCache.CacheEntry;
import com.lorradex.meta.VersionInfo;
import com.lorradex.proxy.EncryptService;
import com.lorradex.request.AdRequest;
import com.lorradex.uri.AdMaterialParser;
import com.lorradex.uri.AdUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.ConcurrentModificationException;
import java.util.List;

import org.json.JSONObject;

@VersionInfo(value = {0, 1, 60, 21})
public class AdCacheRegistry {
    // Works as in AdCache: when a handler is registered for a method's id, it receives the call
    // instead of the method body.
    private static transient IpChange $ipChange;
    // Each instance is built during class initialization and owns one AdCache for its type. No
    // instance is created for type 4.
    public static final AdCacheRegistry banner = new AdCacheRegistry(1);
    public static final AdCacheRegistry defaultCache = new AdCacheRegistry(0);
    public static final AdCacheRegistry draw = new AdCacheRegistry(9);
    public static final AdCacheRegistry feed = new AdCacheRegistry(5);
    public static final AdCacheRegistry full = new AdCacheRegistry(8);
    public static final AdCacheRegistry reward = new AdCacheRegistry(7);
    public static final AdCacheRegistry splash = new AdCacheRegistry(3);
    public static final AdCacheRegistry stream = new AdCacheRegistry(6);
    public final AdCache cache;

    private AdCacheRegistry(int adType) {
        this.cache = new AdCache(adType);
    }

    // Any type without a case, including 0, 2 and 4, falls through to defaultCache, whose AdCache
    // was built for type 0. For example, forType(4) returns defaultCache even though AdCache names
    // type 4 Splash.
    public static AdCacheRegistry forType(int adType) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "198771")) {
            return (AdCacheRegistry) ipChange.ipc$dispatch("198771", new Object[]{Integer.valueOf(adType)});
        }
        if (adType == 1) {
            return banner;
        }
        if (adType == 3) {
            return splash;
        }
        if (adType == 5) {
            return feed;
        }
        if (adType == 6) {
            return stream;
        }
        if (adType == 7) {
            return reward;
        }
        if (adType == 8) {
            return full;
        }
        if (adType == 9) {
            return draw;
        }
        return defaultCache;
    }

    public void save(AdRequest request, AdInfo adInfo, boolean isSuper) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "198773")) {
            ipChange.ipc$dispatch("198773", new Object[]{this, request, adInfo, Boolean.valueOf(isSuper)});
            return;
        }
        if (request == null) {
            return;
        }
        if (adInfo == null) {
            return;
        }
        request.getRit();
        AdSlotConfig.RuleContext cacheData = new AdSlotConfig.RuleContext.Builder().setRequest(request).setAdInfo(adInfo).build();
        // The rule check uses the slot settings for the ad's own type, which can differ from this
        // registry's type.
        if (AdSlotConfig.forType(AdUtils.getAdType(adInfo)).isRuleHit("forbid_save_cache", cacheData)) {
            return;
        }
        // A save_type of 1 opts the ad out of caching, and a missing cache extra counts as 0.
        // isSaveAllowed applies the same test.
        int saveType = adInfo.getCacheExtra() != null ? adInfo.getCacheExtra().optInt("save_type") : 0;
        if (saveType == 1) {
            return;
        }
        String rit = request.getRit();
        // A null raw JSON, or a serialization that keeps failing, ends the save here.
        String localContent = jsonToString(adInfo.getRawJson());
        if (localContent == null) {
            return;
        }
        String content = ((EncryptService) ConfigHub.get("encrypt_service")).encrypt(localContent);
        // Three-hour time bucket, shifted by the ad's own offset.
        long result = System.currentTimeMillis() / 1000 / 60 / 60 / 3 + AdUtils.getCacheBucketOffset(adInfo);
        long cacheDuration = adInfo.getCacheDuration();
        int expireTool = adInfo.getCacheLimit();
        // A max duration of 0 or less means no cap. For example, duration 3600 with max 1800 gives
        // 1800, which becomes 1,800,000 after the multiply by 1000 below.
        if (adInfo.getMaxCacheDuration() > 0) {
            cacheDuration = Math.min(cacheDuration, adInfo.getMaxCacheDuration());
        }
        long expireTime = cacheDuration * 1000;
        // expireAt receives this millisecond duration, and savedAt receives the ad's own timestamp
        // rather than the current time.
        CacheEntry entry = new CacheEntry(content, adInfo.getTimestamp(), expireTime, adInfo.getCacheKey());
        // Bucket example: at 10,800,000 ms after the epoch, dividing gives 10,800 s, then 180 min,
        // then 3 h, then bucket 1, to which the ad's offset is added. AdCache stores the sum as an
        // int timeBucket.
        this.cache.save(rit, entry, isSuper, result, expireTool);
    }

    public AdInfo load(String rit, boolean deleteAfterRead, long expireTime) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "198775")) {
            return (AdInfo) ipChange.ipc$dispatch("198775", new Object[]{this, rit, Boolean.valueOf(deleteAfterRead), Long.valueOf(expireTime)});
        }
        // When deleteAfterRead is true, the entry comes back already marked, before the rule check
        // below runs.
        CacheEntry entry = this.cache.load(rit, deleteAfterRead, expireTime);
        if (entry == null) {
            return null;
        }
        String dataStr = ((EncryptService) ConfigHub.get("encrypt_service")).decrypt(entry.data);
        try {
            JSONObject checkJson = new JSONObject(dataStr);
            AdSlotConfig.RuleContext cacheData = new AdSlotConfig.RuleContext.Builder().setJson(checkJson).build();
            // On a rule hit the entry is removed by its key through putString and the caller gets
            // null.
            if (AdSlotConfig.forType(this.cache.config.getTypeId()).isRuleHit("forbid_read_cache", cacheData)) {
                this.cache.putString(rit, entry.key);
                return null;
            }
            AdInfo adInfo = AdMaterialParser.parse(checkJson);
            adInfo.setFromCache(true);
            adInfo.setCacheTimestamp(entry.savedAt);
            adInfo.setCacheKey(entry.key);
            // loadAll sets the same four cache fields: fromCache, savedAt as the cache timestamp,
            // the entry key, and source 2.
            adInfo.getCacheState().setSource(2);
            return adInfo;
        } catch (Exception e) {
            // Malformed JSON or a failed parse returns null, and the entry is not removed here.
            return null;
        }
    }

    public List<AdInfo> loadAll(String rit, boolean deleteAfterRead, long expireTime, int expireTool, double num) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "198777")) {
            return (List) ipChange.ipc$dispatch("198777", new Object[]{this, rit, Boolean.valueOf(deleteAfterRead), Long.valueOf(expireTime), Integer.valueOf(expireTool), Double.valueOf(num)});
        }
        System.currentTimeMillis();
        // AdCache applies the fill-ratio threshold before any decoding, so entries rejected or
        // skipped below can leave fewer results than floor(expireTool * num).
        List<CacheEntry> entries = this.cache.loadAll(rit, deleteAfterRead, expireTime, expireTool, num);
        if (entries != null && !entries.isEmpty()) {
            System.currentTimeMillis();
            List<AdInfo> result = new ArrayList<>();
            for (CacheEntry next : entries) {
                String str = next.data;
                String dataStr = ((EncryptService) ConfigHub.get("encrypt_service")).decrypt(str);
                try {
                    JSONObject checkJson = new JSONObject(dataStr);
                    AdSlotConfig.RuleContext cacheData = new AdSlotConfig.RuleContext.Builder().setJson(checkJson).build();
                    if (AdSlotConfig.forType(this.cache.config.getTypeId()).isRuleHit("forbid_read_cache", cacheData)) {
                        // Each rejected entry is removed and skipped, while the rest of the batch
                        // is still decoded. Entries that fail to parse are dropped silently by the
                        // catch.
                        this.cache.putString(rit, next.key);
                    } else {
                        AdInfo adInfo = AdMaterialParser.parse(checkJson);
                        adInfo.setFromCache(true);
                        adInfo.setCacheTimestamp(next.savedAt);
                        adInfo.setCacheKey(next.key);
                        adInfo.getCacheState().setSource(2);
                        result.add(adInfo);
                    }
                } catch (Exception e) {
                }
            }
            return result;
        }
        return Collections.emptyList();
    }

    public void remove(String rit) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "198784")) {
            ipChange.ipc$dispatch("198784", new Object[]{this, rit});
        } else {
            this.cache.remove(rit);
        }
    }

    public void purge(String rit) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "198764")) {
            ipChange.ipc$dispatch("198764", new Object[]{this, rit});
        } else {
            this.cache.purge(rit);
        }
    }

    public void refresh(String rit) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "198769")) {
            ipChange.ipc$dispatch("198769", new Object[]{this, rit});
        } else {
            this.cache.refresh(rit);
        }
    }

    public void putString(String rit, String putString) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "198786")) {
            ipChange.ipc$dispatch("198786", new Object[]{this, rit, putString});
        } else if (TextUtils.isEmpty(rit) || TextUtils.isEmpty(putString)) {
        } else {
            // Null or empty strings never reach AdCache, where this call removes the entry keyed
            // by putString.
            this.cache.putString(rit, putString);
        }
    }

    public boolean contains(String rit) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "198761")) {
            return ((Boolean) ipChange.ipc$dispatch("198761", new Object[]{this, rit})).booleanValue();
        }
        return this.cache.contains(rit);
    }

    public long remainingSeconds(String rit) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "198767")) {
            return ((Long) ipChange.ipc$dispatch("198767", new Object[]{this, rit})).longValue();
        }
        // Reads without consuming the entry, passing deleteAfterRead false and an expiry argument
        // of 0.
        CacheEntry entry = this.cache.load(rit, false, 0L);
        if (entry == null || !entry.isValid()) {
            return 0L;
        }
        // expireAt minus now, floored to whole seconds. For example, 2,500 ms left gives 2, and
        // any value at or below 0 gives 0.
        long remain = entry.expireAt - System.currentTimeMillis();
        if (remain <= 0) {
            return 0L;
        }
        return remain / 1000;
    }

    public void putStringWithFlag(String rit, String putString, boolean flag) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "198788")) {
            ipChange.ipc$dispatch("198788", new Object[]{this, rit, putString, Boolean.valueOf(flag)});
        } else if (TextUtils.isEmpty(rit) || TextUtils.isEmpty(putString)) {
        } else {
            this.cache.putStringWithFlag(rit, putString, flag);
        }
    }

    public void clearAll() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "198790")) {
            ipChange.ipc$dispatch("198790", new Object[]{this});
        } else {
            this.cache.clearAll();
        }
    }

    public static boolean isSaveAllowed(AdInfo adInfo) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "198792")) {
            return ((Boolean) ipChange.ipc$dispatch("198792", new Object[]{adInfo})).booleanValue();
        }
        if (adInfo == null) {
            return false;
        }
        // A null ad is never allowed. Otherwise this applies the same save_type test as save.
        return (adInfo.getCacheExtra() != null ? adInfo.getCacheExtra().optInt("save_type") : 0) != 1;
    }

    public static void clearType(int adType) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "198765")) {
            ipChange.ipc$dispatch("198765", new Object[]{Integer.valueOf(adType)});
        } else {
            // Rebuilds the config of the registry that forType picks from the current slot
            // settings; no entries are cleared. For a type without its own instance, such as 4,
            // this retypes defaultCache's config to that type.
            forType(adType).cache.setType(adType);
        }
    }

    private static String jsonToString(JSONObject localContent) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "198793")) {
            return (String) ipChange.ipc$dispatch("198793", new Object[]{localContent});
        }
        if (localContent == null) {
            return null;
        }
        // Retry a few times in case the object is modified while being serialized.
        for (int i = 0; i < 3; i++) {
            try {
                return localContent.toString();
            } catch (ConcurrentModificationException e) {
            } catch (Throwable th) {
                // Only a ConcurrentModificationException is retried; any other failure gives up at
                // once.
                return null;
            }
        }
        // Reached only after three ConcurrentModificationExceptions in a row.
        return null;
    }
}
