/*
 * Keeps cached ad entries for one ad type behind a CacheStorage backend that is chosen once, at
 * construction, from the slot settings. Each AdCache builds an immutable CacheConfig from
 * AdSlotConfig for its type and passes that config to storage calls. Saving, loading, marking and
 * contains checks synchronize on an AtomicBoolean looked up by key in a static map, and refresh
 * also uses that object as a run-once flag. Most operations catch Throwable, so a failure shows up
 * as a no-op, null, false or a partial list rather than an exception.
 */
package com.lorradex.cache5;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.adsdk.AppContext2;
import com.lorradex.autotest.AdInfo;
import com.lorradex.autotest.AdSlotConfig;
import com.lorradex.bridge2.ConfigHub;
import com.lorradex.handler.AppLog;
import com.lorradex.meta.VersionInfo;
import com.lorradex.proxy.EncryptService;
import com.lorradex.report.AdReporter;
import com.lorradex.uri.AdMaterialParser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

@VersionInfo(value = {0, 1, 60, 218})
public class AdCache {
    // When AndroidInstantRuntime.support reports a handler for a method's id, that method forwards
    // its arguments to $ipChange.ipc$dispatch, returns its result and skips its own body; every
    // method below opens with the same guard.
    private static transient IpChange $ipChange;
    // The map is static, so all AdCache instances share it: one key used by two ad types maps to
    // one AtomicBoolean, and so to one monitor and one refresh flag. This class adds entries on
    // first use and never removes them.
    public static final Map<String, AtomicBoolean> keyLocks = new ConcurrentHashMap<>();
    // The config is not final because setType replaces it, but storage keeps the backend chosen
    // from the config that was present at construction.
    public CacheConfig config;
    public final CacheStorage storage;

    @VersionInfo(value = {0, 1, 60, 242})
    public static class CacheConfig {
        private static transient IpChange $ipChange;
        public final int count;
        public final boolean enabled;
        public final int delay;
        public final int level;
        public final String name;
        public final int mode;
        public final int typeId;

        @VersionInfo(value = {0, 1, 60, 168})
        public static class CacheConfigBuilder {
            private static transient IpChange $ipChange;
            public int count;
            public int typeId;
            public String name = "Default";
            public boolean enabled = true;
            public int level = 1;
            public int delay = 0;
            public int mode = 1;

            public CacheConfigBuilder setName(String name) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "198715")) {
                    return (CacheConfigBuilder) ipChange.ipc$dispatch("198715", new Object[]{this, name});
                }
                this.name = name;
                return this;
            }

            public CacheConfigBuilder setTypeId(int typeId) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "198716")) {
                    return (CacheConfigBuilder) ipChange.ipc$dispatch("198716", new Object[]{this, Integer.valueOf(typeId)});
                }
                this.typeId = typeId;
                return this;
            }

            public CacheConfigBuilder setEnabled(boolean enabled) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "198717")) {
                    return (CacheConfigBuilder) ipChange.ipc$dispatch("198717", new Object[]{this, Boolean.valueOf(enabled)});
                }
                this.enabled = enabled;
                return this;
            }

            public CacheConfigBuilder setDelay(int delay) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "198713")) {
                    return (CacheConfigBuilder) ipChange.ipc$dispatch("198713", new Object[]{this, Integer.valueOf(delay)});
                }
                this.delay = delay;
                return this;
            }

            // Writes its argument, named delay, into the mode field.
            public CacheConfigBuilder setMode(int delay) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "198714")) {
                    return (CacheConfigBuilder) ipChange.ipc$dispatch("198714", new Object[]{this, Integer.valueOf(delay)});
                }
                this.mode = delay;
                return this;
            }

            public CacheConfigBuilder setLevel(int level) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "198712")) {
                    return (CacheConfigBuilder) ipChange.ipc$dispatch("198712", new Object[]{this, Integer.valueOf(level)});
                }
                this.level = level;
                return this;
            }

            public CacheConfig build() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "198718")) {
                    return (CacheConfig) ipChange.ipc$dispatch("198718", new Object[]{this});
                }
                return new CacheConfig(this);
            }
        }

        private CacheConfig(CacheConfigBuilder builder) {
            this.name = builder.name;
            this.typeId = builder.typeId;
            this.count = builder.count;
            this.enabled = builder.enabled;
            this.delay = builder.delay;
            this.mode = builder.mode;
            this.level = builder.level;
        }

        public String getName() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "198834")) {
                return (String) ipChange.ipc$dispatch("198834", new Object[]{this});
            }
            return this.name;
        }

        public int getTypeId() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "198829")) {
                return ((Integer) ipChange.ipc$dispatch("198829", new Object[]{this})).intValue();
            }
            return this.typeId;
        }

        public boolean isEnabled() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "198833")) {
                return ((Boolean) ipChange.ipc$dispatch("198833", new Object[]{this})).booleanValue();
            }
            return this.enabled;
        }

        public int getLevel() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "198827")) {
                return ((Integer) ipChange.ipc$dispatch("198827", new Object[]{this})).intValue();
            }
            return this.level;
        }

        public int getMode() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "198831")) {
                return ((Integer) ipChange.ipc$dispatch("198831", new Object[]{this})).intValue();
            }
            return this.mode;
        }
    }

    @VersionInfo(value = {0, 1, 60, 1163})
    public static class CacheEntry {
        private static transient IpChange $ipChange;
        public long expireAt;
        public String key;
        public long savedAt;
        public String data;
        public int version;

        public CacheEntry(String data, long savedAt, long expireAt, String key) {
            this.savedAt = savedAt;
            this.expireAt = expireAt;
            this.data = data;
            // version is always set to this fixed value, since the constructor takes no version
            // argument.
            this.version = 7814;
            this.key = key;
        }

        public boolean isValid() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "198731")) {
                return ((Boolean) ipChange.ipc$dispatch("198731", new Object[]{this})).booleanValue();
            }
            // An entry counts as usable only when its data is non-empty and savedAt is non-zero.
            // expireAt is not consulted here.
            if (TextUtils.isEmpty(this.data)) {
                return false;
            }
            return this.savedAt != 0;
        }
    }

    // The config must be built first because the backend choice reads its delay. For example, a
    // type whose slot delay is 1 gets AlternateCacheStorage, while missing slot settings give
    // delay 0 and DefaultCacheStorage.
    public AdCache(int typeId) {
        this.config = createConfig(typeId);
        // A delay setting of 1 selects the alternate storage backend.
        if (this.config.delay != 1) {
            this.storage = new DefaultCacheStorage();
        } else {
            this.storage = new AlternateCacheStorage();
        }
    }

    public void save(String key, CacheEntry entry, boolean isSuper, long result, int expireTime) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "198791")) {
            ipChange.ipc$dispatch("198791", new Object[]{this, key, entry, Boolean.valueOf(isSuper), Long.valueOf(result), Integer.valueOf(expireTime)});
            return;
        }
        try {
            // Stays null unless save reporting is enabled, in which case storage receives a null
            // listener.
            RemovalListener reporter = null;
            if (AppContext2.getInstance().isSaveReportEnabled()) {
                reporter = new RemovalListener() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void onRemoved(CacheEntry data) {
                        IpChange ipChange2 = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange2, "198836")) {
                            ipChange2.ipc$dispatch("198836", new Object[]{this, data});
                            return;
                        }
                        // Whenever onRemoved is called with an entry, its payload is decrypted,
                        // parsed back into an AdInfo, tagged with remove reason 3 and reported as
                        // embeded_ad. A payload that fails to parse is dropped without a report.
                        String dataStr = ((EncryptService) ConfigHub.get("encrypt_service")).decrypt(data.data);
                        try {
                            AdInfo adInfo = AdMaterialParser.parse(new JSONObject(dataStr));
                            adInfo.getCacheState().setRemoveReason(3);
                            AdReporter.reportEvent(adInfo, "embeded_ad");
                        } catch (Exception e2) {
                        }
                    }
                };
            }
            // Uses the same per-key monitor as load, loadAll and contains, so these operations on
            // one key run one at a time across all AdCache instances.
            synchronized (lockFor(key)) {
                SaveOptions options = new SaveOptions();
                options.isSuper = isSuper;
                // The long bucket is cast to int. A value beyond the int range would keep only its
                // low 32 bits.
                options.timeBucket = (int) result;
                // The parameter named expireTime carries the entry limit here;
                // AdCacheRegistry.save passes adInfo.getCacheLimit().
                options.cacheLimit = expireTime;
                this.storage.save(key, entry, options, this.config, reporter);
            }
        } catch (Throwable e) {
        }
    }

    public CacheEntry load(String key, boolean deleteAfterRead, long expireTime) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "198795")) {
            return (CacheEntry) ipChange.ipc$dispatch("198795", new Object[]{this, key, Boolean.valueOf(deleteAfterRead), Long.valueOf(expireTime)});
        }
        try {
            synchronized (lockFor(key)) {
                // Passing null excludes nothing. A non-null entry that is invalid is still
                // returned to the caller; it is just not marked.
                CacheEntry entry = this.storage.find(key, this.config, expireTime, null);
                if (entry != null && entry.isValid() && deleteAfterRead) {
                    // Marks the entry by its own key with flag true while the lock is still held,
                    // so no other locked operation on this key runs between the find and the mark.
                    this.storage.markEntry(key, entry.key, true);
                }
                return entry;
            }
        } catch (Throwable e) {
            return null;
        }
    }

    public List<CacheEntry> loadAll(String key, boolean deleteAfterRead, long expireTime, int expireTool, double num) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "198798")) {
            return (List) ipChange.ipc$dispatch("198798", new Object[]{this, key, Boolean.valueOf(deleteAfterRead), Long.valueOf(expireTime), Integer.valueOf(expireTool), Double.valueOf(num)});
        }
        List<CacheEntry> result = new ArrayList<>();
        try {
            synchronized (lockFor(key)) {
                List<String> excluded = new ArrayList<>();
                // Each find receives the keys collected so far, so successive calls return
                // distinct entries, and the loop stops at the first null or invalid result. For
                // example, expireTool 3 with two stored entries collects two and breaks on the
                // third call.
                for (int i = 0; i < expireTool; i++) {
                    CacheEntry entry = this.storage.find(key, this.config, expireTime, excluded);
                    if (entry == null || !entry.isValid()) {
                        break;
                    }
                    excluded.add(entry.key);
                    result.add(entry);
                }
                // Too few entries for the requested fill ratio: hand out nothing.
                if (num > 0.0d && result.size() < ((int) Math.floor(expireTool * num))) {
                    // Example: expireTool 5 and num 0.6 give floor(3.0) = 3, so two collected
                    // entries return an empty list. A num of 0 or below skips the check. No entry
                    // is marked on this path.
                    return Collections.emptyList();
                }
                // Marking runs only after the threshold passes, so a rejected batch leaves every
                // collected entry unmarked.
                for (CacheEntry entry2 : result) {
                    if (deleteAfterRead) {
                        this.storage.markEntry(key, entry2.key, true);
                    }
                }
                return result;
            }
        } catch (Throwable e) {
            // An exception returns whatever was collected before it, which can be a non-empty
            // list.
            return result;
        }
    }

    public CacheEntry loadExcluding(String key, long expireTime, List<String> excluded) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "198801")) {
            return (CacheEntry) ipChange.ipc$dispatch("198801", new Object[]{this, key, Long.valueOf(expireTime), excluded});
        }
        try {
            synchronized (lockFor(key)) {
                System.currentTimeMillis();
                // Uses the caller's exclusion list as it is and never marks the found entry, so
                // nothing here stops a later call from returning the same entry again.
                CacheEntry entry = this.storage.find(key, this.config, expireTime, excluded);
                if (entry != null && entry.isValid()) {
                    System.currentTimeMillis();
                }
                return entry;
            }
        } catch (Throwable e) {
            return null;
        }
    }

    public void clearAll() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "198804")) {
            ipChange.ipc$dispatch("198804", new Object[]{this});
            return;
        }
        try {
            // Takes no key lock and hands the whole config to the backend.
            this.storage.clearAll(this.config);
        } catch (Throwable th) {
        }
    }

    public void remove(String key) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "198806")) {
            ipChange.ipc$dispatch("198806", new Object[]{this, key});
            return;
        }
        try {
            // Unlike purge, this passes no config and no listener, and takes no key lock.
            this.storage.clear(key);
        } catch (Throwable th) {
        }
    }

    public void purge(String key) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "198782")) {
            ipChange.ipc$dispatch("198782", new Object[]{this, key});
            return;
        }
        RemovalListener reporter = null;
        // The availability check runs before the try block. The listener decodes and reports in
        // the same way as the save listener, but tags the ad with remove reason 2.
        if (AppContext2.getInstance().isPurgeReportEnabled()) {
            reporter = new RemovalListener() {
                private static transient IpChange $ipChange;

                @Override
                public void onRemoved(CacheEntry data) {
                    IpChange ipChange2 = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange2, "198824")) {
                        ipChange2.ipc$dispatch("198824", new Object[]{this, data});
                        return;
                    }
                    String dataStr = ((EncryptService) ConfigHub.get("encrypt_service")).decrypt(data.data);
                    try {
                        AdInfo adInfo = AdMaterialParser.parse(new JSONObject(dataStr));
                        adInfo.getCacheState().setRemoveReason(2);
                        AdReporter.reportEvent(adInfo, "embeded_ad");
                    } catch (Exception e2) {
                    }
                }
            };
        }
        try {
            // Logs the ad type and key. This log call and storage.purge run outside the per-key
            // lock.
            AppLog.log("cache_tag", "广告类型 " + this.config.typeId + " ---缓存清理中--- rit: " + key);
            this.storage.purge(key, this.config, reporter);
        } catch (Throwable e) {
        }
    }

    public void refresh(String key) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "198789")) {
            ipChange.ipc$dispatch("198789", new Object[]{this, key});
            return;
        }
        try {
            // Runs only once per key.
            if (lockFor(key).compareAndSet(false, true)) {
                System.currentTimeMillis();
                // compareAndSet flips the shared flag from false to true, so only the first
                // refresh of a key calls prepare, across all AdCache instances. If prepare throws,
                // the flag stays true and prepare is never retried.
                this.storage.prepare(key);
                System.currentTimeMillis();
            }
        } catch (Throwable th) {
        }
    }

    public void putStringWithFlag(String key, String value, boolean flag) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "198808")) {
            ipChange.ipc$dispatch("198808", new Object[]{this, key, value, Boolean.valueOf(flag)});
            return;
        }
        try {
            synchronized (lockFor(key)) {
                // Forwards both strings and the flag to markEntry. load and loadAll call markEntry
                // in the same way, with flag true, after a read.
                this.storage.markEntry(key, value, flag);
            }
        } catch (Throwable th) {
        }
    }

    public void putString(String key, String value) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "198810")) {
            ipChange.ipc$dispatch("198810", new Object[]{this, key, value});
            return;
        }
        try {
            synchronized (lockFor(key)) {
                // Calls removeEntry to drop the entry keyed by value under key. AdCacheRegistry
                // uses this to discard entries that a forbid_read_cache rule rejects.
                this.storage.removeEntry(key, value);
            }
        } catch (Throwable th) {
        }
    }

    public boolean contains(String key) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "198778")) {
            return ((Boolean) ipChange.ipc$dispatch("198778", new Object[]{this, key})).booleanValue();
        }
        try {
            synchronized (lockFor(key)) {
                // A null key makes the ConcurrentHashMap lookup in lockFor throw, which lands in
                // the catch and returns false.
                return this.storage.contains(key, this.config);
            }
        } catch (Throwable e) {
            return false;
        }
    }

    private CacheConfig createConfig(int typeId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "198785")) {
            return (CacheConfig) ipChange.ipc$dispatch("198785", new Object[]{this, Integer.valueOf(typeId)});
        }
        // The settings may be null; that is checked only after the name has been chosen.
        AdSlotConfig.Settings cacheConfig = AdSlotConfig.forType(typeId);
        String typeName = "Default";
        // Types 3 and 4 both map to Splash. Type 0, type 2 and any other unlisted value keep
        // Default.
        switch (typeId) {
            case 1:
                typeName = "Banner";
                break;
            case 3:
                typeName = "Splash";
                break;
            case 4:
                typeName = "Splash";
                break;
            case 5:
                typeName = "Feed";
                break;
            case 6:
                typeName = "Stream";
                break;
            case 7:
                typeName = "Reward";
                break;
            case 8:
                typeName = "Full";
                break;
            case 9:
                typeName = "Draw";
                break;
        }
        if (cacheConfig == null) {
            // Without slot settings every field takes the builder default, including typeId 0, so
            // getTypeId no longer reports the requested type.
            return new CacheConfigBuilder().build();
        }
        // Only name, typeId, enabled, delay, mode and level are set here; count stays 0.
        return new CacheConfigBuilder().setName(typeName).setTypeId(typeId).setEnabled(cacheConfig.isCacheEnabled()).setDelay(cacheConfig.getDelay()).setMode(cacheConfig.getMode()).setLevel(cacheConfig.getLevel()).build();
    }

    private AtomicBoolean lockFor(String key) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "198787")) {
            return (AtomicBoolean) ipChange.ipc$dispatch("198787", new Object[]{this, key});
        }
        // containsKey skips the allocation once a key exists. When two threads race, putIfAbsent
        // keeps only the first AtomicBoolean and get returns that one to both, so all callers for
        // a key lock the same object.
        if (!keyLocks.containsKey(key)) {
            keyLocks.putIfAbsent(key, new AtomicBoolean(false));
        }
        return keyLocks.get(key);
    }

    public void setType(int typeId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "198812")) {
            ipChange.ipc$dispatch("198812", new Object[]{this, Integer.valueOf(typeId)});
        } else {
            // Only config is rebuilt. storage is final, so a changed delay does not switch the
            // backend, but later calls pass the new config to it.
            this.config = createConfig(typeId);
        }
    }
}
