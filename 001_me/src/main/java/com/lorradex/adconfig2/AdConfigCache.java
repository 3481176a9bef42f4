/*
 * Keeps integer ad switches from a config JSON in a process-wide map that is backed by the
 * "sp_meta_common_config" preference store, so reads after the first are served from memory.
 * applyConfig writes every key of the config and resets each known switch key the config lacks to
 * -1. saveValue skips any write whose value equals the cached one. getValue falls back from the
 * map to the store and then to the caller's default, and caches whatever it found. isEnabled maps
 * an ad type number to a switch key and reads that value's lowest bit.
 */
package com.lorradex.adconfig2;

import android.text.TextUtils;

import com.lorradex.autotest.AdInfo;
import com.lorradex.config5.SpNameConfig;
import com.lorradex.prefs2.StorageFactory;
import com.lorradex.init2.AppConfig2;
import com.lorradex.kvstore.KeyValueStore2;
import com.lorradex.annotation.VersionInfo;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

@VersionInfo(value = {0, 1, 514, 23})
public class AdConfigCache {
    // These are the switch keys that applyConfig resets to -1 whenever the config leaves them out.
    public static final String[] switchKeys = new String[]{"reward_c_s", "full_c_s", "feed_c_s", "splash_c_s", "draw_c_s", "banner_c_s"};
    // The map holds values loaded from the store and also defaults returned for keys the store
    // lacks, so either kind is served from memory on later reads.
    public final Map<String, Integer> cache = new ConcurrentHashMap();

    @VersionInfo(value = {0, 1, 514, 126})
    private static class SingletonHolder {
        // Class initialization of the holder runs once, so every caller of getInstance gets this
        // same object.
        public static final AdConfigCache INSTANCE = new AdConfigCache();

        public static AdConfigCache getInstance() {
            return INSTANCE;
        }
    }

    private AdConfigCache() {
    }

    public static AdConfigCache getInstance() {
        return SingletonHolder.getInstance();
    }

    private KeyValueStore2 getPrefs() {
        return StorageFactory.getPreferencesWithMode(AppConfig2.getInstance().getContext(), "sp_meta_common_config", 1, SpNameConfig.keepOriginalSpName());
    }

    public void applyConfig(AdInfo adInfo) {
        if (adInfo == null) {
            return;
        }
        JSONObject conf = adInfo.getConfigJson();
        try {
            if (conf != null) {
                Iterator<String> iterator = conf.keys();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    if (!TextUtils.isEmpty(key)) {
                        // optInt stores any value it cannot read as a number as -1, which is the
                        // same marker used for an unset switch.
                        this.saveValue(key, conf.optInt(key, -1));
                    }
                }
            }

            // Switches missing from the config are reset to "unset"
            String[] keys = AdConfigCache.switchKeys;
            int length = keys.length;
            for (int i = 0; i < length; i++) {
                String k = keys[i];
                // A null config resets all six switches, because conf == null writes -1 for each
                // entry of switchKeys.
                if (conf == null || !conf.has(k)) {
                    this.saveValue(k, -1);
                }
            }
        } catch (Throwable ignored) {
        }
    }

    private void saveValue(String k, int v) {
        Integer old = this.cache.get(k);
        // The comparison is on the unboxed value, so an equal value skips both the map update and
        // the preference write.
        if (old != null && old == v) {
            return;
        }
        this.cache.put(k, v);
        try {
            // A failed store write is swallowed after the map already holds the new value.
            this.getPrefs().putInt(k, v);
        } catch (Throwable ignored) {
        }
    }

    public int getValue(String k, int def) {
        if (TextUtils.isEmpty(k)) {
            return def;
        } else {
            Integer cached = this.cache.get(k);
            if (cached != null) {
                return cached;
            } else {
                int value;
                try {
                    value = this.getPrefs().getInt(k, def);
                } catch (Throwable ignored) {
                    value = def;
                }

                // The default is cached as well, so later calls reuse it: with "x" absent from the
                // store, getValue("x", 5) followed by getValue("x", 7) returns 5 both times.
                this.cache.put(k, value);
                return value;
            }
        }
    }

    private int resolveConfigKey(int type) {
        int result;
        // Types 2, 6 and any unlisted number have no switch and report -1. Types 3 and 4 both read
        // "splash_c_s".
        switch (type) {
            case 1:
                result = this.getValue("banner_c_s", -1);
                break;
            case 2:
            case 6:
            default:
                result = -1;
                break;
            case 3:
            case 4:
                result = this.getValue("splash_c_s", -1);
                break;
            case 5:
                result = this.getValue("feed_c_s", -1);
                break;
            case 7:
                result = this.getValue("reward_c_s", -1);
                break;
            case 8:
                result = this.getValue("full_c_s", -1);
                break;
            case 9:
                result = this.getValue("draw_c_s", -1);
        }
        return result;
    }

    // An unset switch (-1) counts as enabled; otherwise the lowest bit decides
    public boolean isEnabled(int type) {
        // A stored 2 gives 2 & 1 = 0, so the type is disabled. A stored 3 gives 1, so it is
        // enabled.
        return this.resolveConfigKey(type) == -1 ? true : (this.resolveConfigKey(type) & 1) == 1;
    }
}
