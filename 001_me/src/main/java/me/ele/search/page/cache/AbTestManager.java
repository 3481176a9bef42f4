/*
 * Holds two A/B-test caches, "srp" and "mid", and answers boolean feature-switch queries from
 * them. A search page gets its own manager from the activity; every other context shares one
 * lazily created instance. `init` must run before anything is saved: it creates both caches, and
 * the srp cache forces the new-filter-style switch off while the session is filtered. Reads fall
 * back to false when a cache is missing or a value is absent.
 */
package me.ele.search.page.cache;

import android.content.Context;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;

import me.ele.base.utils.StringUtils2;
import me.ele.search.XSearchActivity;
import me.ele.search.page.config.keys.CacheFeatureSwitch;
import me.ele.search.page.config.keys.PageFeatureSwitch;
import me.ele.search.xsearch.session.SearchSession;

public class AbTestManager {

    private static AbTestManager instance;

    private AbTestCache searchCache;
    private AbTestCache midCache;

    private Context context;

    private AbTestManager() {

    }

    public static AbTestManager newInstance() {
        return new AbTestManager();
    }

    /**
     * An `XSearchActivity` returns its own `pageManager`, so per-page state never mixes with the
     * shared instance; other contexts use double-checked lazy creation.
     */
    public static AbTestManager getInstance(Context context) {
        if (context instanceof XSearchActivity) {
            return ((XSearchActivity) context).pageManager;
        }
        if (instance == null) {
            synchronized (AbTestManager.class) {
                if (instance == null) instance = newInstance();
            }
        }
        return instance;
    }

    /**
     * Creating each cache reads its stored values right away, so the values from the last saved
     * run are available as soon as `init` returns.
     */
    public void init(Context context) {
        this.context = context;
        searchCache = new AbTestCache("srp", context) {
            @Override
            void prepare(Context context, Map<String, Object> newData) {
                if (newData == null) {
                    return;
                }
                // Only a key already present is overridden; data without `EnableNewFilterStyle` is
                // left untouched even when filtered.
                if (newData.containsKey(PageFeatureSwitch.EnableNewFilterStyle.key) && SearchSession.getInstance(context).isFiltered()) {
                    newData.put(PageFeatureSwitch.EnableNewFilterStyle.key, false);
                }
            }
        };
        midCache = new AbTestCache("mid", context) {
            @Override
            void prepare(Context context, Map<String, Object> newData) {
            }
        };
    }

    /**
     * Requires `init` to have run: unlike the `is*Option` readers, the save methods do not check
     * for a null cache.
     */
    public void saveSearch(JSONObject data) {
        searchCache.saveValues(context, data);
    }

    public void saveMidCache(Map<String, Object> data) {
        midCache.saveValues(context, data);
    }

    public boolean isSearchOption(@NonNull PageFeatureSwitch feature) {
        if (searchCache == null) return false;
        // The feature's `canUpdate` selects between the latest received values and the startup
        // snapshot, with false as the default.
        return toBoolean((searchCache.getValue(feature.key, false, feature.canUpdate)));
    }

    public boolean isMidOption(@NonNull CacheFeatureSwitch feature) {
        if (midCache == null) return false;
        return toBoolean(midCache.getValue(feature.key, false, feature.canUpdate));
    }

    /**
     * Examples: `Boolean.TRUE` gives true; the string "true" gives true and any other string
     * false; `2` gives true; `0.5` truncates to 0 and gives false; `-1` gives false; any other
     * type gives false.
     */
    public static boolean toBoolean(Object object) {
        if (object == null) {
            return false;
        }
        try {
            if (object instanceof Boolean) {
                return (boolean) object;
            }
            if (object instanceof String) {
                return StringUtils2.equalsNullSafe("true", (String) object);
            }
            if (object instanceof Number) {
                int num = ((Number) object).intValue();
                return num > 0;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
