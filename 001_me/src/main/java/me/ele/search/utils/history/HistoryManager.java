/*
 * Keeps a search-history keyword list for each result page. The live copy is an in-memory list in
 * a concurrent map keyed by HistoryUtil.getStorageKey, and each change is mirrored to Hawk
 * storage. init fills the cache once per key, either by migrating SearchHistoryStore's legacy
 * strings or by reloading the saved Hawk list. addKeyword, removeHistory, clearHistory and
 * updateSource then edit that cached list in place and write it back. getHistory creates an empty
 * cached list on first access, so init must run before any other call for a page; otherwise
 * hasHistory sees that list and loading is skipped.
 */
package me.ele.search.utils.history;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.orhanobut.hawk.Hawk;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import me.ele.base.utils.CollectionUtils2;
import me.ele.base.utils.DebugLog;
import me.ele.base.utils.StringUtils2;
import me.ele.search.biz.model.HistoryItem;
import me.ele.search.biz.request.SearchParams;
import me.ele.search.page.config.AbTestManager;
import me.ele.search.page.flag.PageCacheSwitch;
import me.ele.search.utils.ReferUtils;
import me.ele.search.utils.SearchHistoryStore;

public class HistoryManager {
    /**
     * When the runtime reports support for a method's id, each method passes its arguments to this
     * hook and returns its result instead of running the body below.
     */
    private static transient IpChange $ipChange;
    private static final int MAX_SIZE = 10;
    /**
     * Holds one mutable list per storage key; getHistory returns that same list object, so every
     * caller reads and changes shared state.
     */
    private static final Map<String, List<HistoryItem>> CACHE = new ConcurrentHashMap();
    private static final String TAG = "HistoryManager";

    public static synchronized void init(@NonNull Context context) {
        if (AndroidInstantRuntime.support($ipChange, "7283")) {
            $ipChange.ipc$dispatch("7283", new Object[]{context});
            return;
        }
        // Loading happens only once per key: legacy migration wins, and the stored Hawk list is
        // read only when there was nothing to migrate.
        if (!hasHistory(context)) {
            long start = System.currentTimeMillis();
            if (!upgradeLegacyHistory(context)) {
                restoreFromStorage(context);
            }
            DebugLog.logDebug(TAG, "init consume: " + (System.currentTimeMillis() - start));
        }
    }

    private static boolean hasHistory(Context context) {
        if (AndroidInstantRuntime.support($ipChange, "7277")) {
            return ((Boolean) $ipChange.ipc$dispatch("7277", new Object[]{context})).booleanValue();
        }
        // True as soon as any list exists for the key, including an empty one created by
        // getHistory or left behind by clearHistory.
        return CACHE.get(HistoryUtil.getStorageKey(context)) != null;
    }

    /**
     * Returns false on an empty legacy store so init falls back to Hawk; otherwise returns true
     * after the legacy store has been cleared, so the migration never repeats.
     */
    private static boolean upgradeLegacyHistory(Context context) {
        if (AndroidInstantRuntime.support($ipChange, "7305")) {
            return ((Boolean) $ipChange.ipc$dispatch("7305", new Object[]{context})).booleanValue();
        }
        List<String> menuSearch = SearchHistoryStore.getSearchHistory(context);
        if (!CollectionUtils2.isCollectionNotEmpty(menuSearch)) {
            return false;
        }
        DebugLog.logDebug(TAG, "upgrade count: " + menuSearch.size());
        for (String kws : menuSearch) {
            // Upgrade mode appends in legacy order, with no duplicate check, source or time stamp,
            // so the entrance value is never read here.
            addKeyword(context, kws, 100, true, null);
        }
        // Folds are computed once for the whole migrated list and only then is the list saved,
        // rather than once per keyword.
        HistoryUtil.markFolds(getHistory(context), context);
        Hawk.put(HistoryUtil.getStorageKey(context), getHistory(context));
        SearchHistoryStore.clearSearchHistory(context);
        return true;
    }

    @NonNull
    public static List<HistoryItem> getHistory(Context context) {
        if (AndroidInstantRuntime.support($ipChange, "7245")) {
            return (List) $ipChange.ipc$dispatch("7245", new Object[]{context});
        }
        String key = HistoryUtil.getStorageKey(context);
        List<HistoryItem> result = CACHE.get(key);
        if (result == null) {
            // The new empty list is stored in the map so later edits through this reference are
            // the cached state.
            result = new ArrayList<>();
            CACHE.put(key, result);
        }
        return result;
    }

    public static JSONArray getHistoryJson(Context context) {
        if (AndroidInstantRuntime.support($ipChange, "7259")) {
            return (JSONArray) $ipChange.ipc$dispatch("7259", new Object[]{context});
        }
        JSONArray jsonArray = new JSONArray();
        for (HistoryItem item : getHistory(context)) {
            if (item != null) {
                JSONObject obj = new JSONObject();
                obj.put("keyword", (Object) item.kw);
                // isShow is 1 for an unfolded item (fold 0) and 0 for any folded one.
                obj.put("isShow", (Object) Integer.valueOf(item.fold == 0 ? 1 : 0));
                obj.put("timestamps", (Object) getTimesString(item));
                obj.put("sources", (Object) getSourcesString(item));
                jsonArray.add(obj);
            }
        }
        return jsonArray;
    }

    private static List<HistoryItem> restoreFromStorage(Context context) {
        if (AndroidInstantRuntime.support($ipChange, "7256")) {
            return (List) $ipChange.ipc$dispatch("7256", new Object[]{context});
        }
        // Yields the saved list, or null when nothing was stored under this page's key.
        List<HistoryItem> items = (List) Hawk.get(HistoryUtil.getStorageKey(context), null);
        List<HistoryItem> list = getHistory(context);
        // Clearing first makes the restore replace the cache rather than append to it; a missing
        // or empty stored list leaves it empty.
        list.clear();
        if (CollectionUtils2.isCollectionNotEmpty(items)) {
            list.addAll(items);
        }
        return list;
    }

    /**
     * Normal user-entered add: it de-duplicates, moves the entry to the front and records a source
     * and time.
     */
    public static void addKeyword(Context context, String kw, int entrance, @Nullable SearchParams params) {
        if (AndroidInstantRuntime.support($ipChange, "7230")) {
            $ipChange.ipc$dispatch("7230", new Object[]{context, kw, java.lang.Integer.valueOf(entrance), params});
            return;
        }
        addKeyword(context, kw, entrance, false, params);
    }

    public static void addKeyword(Context context, String kw, int entrance, boolean upgrade, @Nullable SearchParams params) {
        if (AndroidInstantRuntime.support($ipChange, "7236")) {
            $ipChange.ipc$dispatch("7236", new Object[]{context, kw, java.lang.Integer.valueOf(entrance), java.lang.Boolean.valueOf(upgrade), params});
        } else if (!TextUtils.isEmpty(kw)) {
            String kw2 = kw.trim();
            List<HistoryItem> items = getHistory(context);
            boolean isEnhanceLogic = AbTestManager.getInstance(context).getMidFlag(PageCacheSwitch.EnableHistoryUpgradeCache);
            // With the A/B flag on and params present, matching uses the resolved display form
            // (for example "#" plus the display keyword), so a tagged search and a plain search
            // with the same text count as different entries.
            String matchKey = isEnhanceLogic && params != null ? HistoryUtil.resolveKeyword(kw2, params) : kw2;
            int oldIn = -1;
            if (!upgrade) {
                oldIn = HistoryUtil.indexOfKeyword(matchKey, items, isEnhanceLogic);
            }
            HistoryItem old = null;
            if (oldIn >= 0) {
                // An existing match is taken out and reused, keeping its sources and times, and is
                // then reinserted at the front.
                old = items.remove(oldIn);
            }
            if (old == null) {
                old = new HistoryItem();
                old.kw = kw2;
            }
            // Display fields always reflect the latest search; without params they are reset to
            // empty. The factors value is kept only when a display keyword is present.
            if (params != null) {
                old.tdIc = params.tagIcon;
                old.dspKw = params.displayKeyword;
                old.lbl = params.label;
                old.fct = "";
                if (StringUtils2.isNotEmpty(old.dspKw)) {
                    old.fct = params.factors;
                }
            } else {
                old.tdIc = "";
                old.dspKw = "";
                old.lbl = "";
                old.fct = "";
            }
            // Caps the list at ten. With ten entries and a new keyword, the oldest (last) entry is
            // dropped before insertion; if a match was removed above, the list holds nine and
            // nothing is dropped.
            if (CollectionUtils2.collectionSize(items) >= 10) {
                items.remove(items.size() - 1);
            }
            // Migration appends and returns without stamping or saving; upgradeLegacyHistory saves
            // once at the end.
            if (upgrade) {
                items.add(old);
                return;
            }
            // Newest first: the entry goes to index 0, then its newest source and time are pushed,
            // folds are recomputed and the list is saved.
            items.add(0, old);
            appendSource(old, ReferUtils.fromEntrance(entrance));
            stampTime(old);
            HistoryUtil.markFolds(getHistory(context), context);
            Hawk.put(HistoryUtil.getStorageKey(context), items);
        }
    }

    public static void removeHistory(Context context, String kw, @Nullable HistoryItem item) {
        if (AndroidInstantRuntime.support($ipChange, "7288")) {
            $ipChange.ipc$dispatch("7288", new Object[]{context, kw, item});
        } else if (!TextUtils.isEmpty(kw)) {
            // The same flag and resolution as addKeyword are needed here, or an entry stored under
            // its resolved form would not be found.
            boolean isEnhanceLogic = AbTestManager.getInstance(context).getMidFlag(PageCacheSwitch.EnableHistoryUpgradeCache);
            String kw2 = kw.trim();
            if (isEnhanceLogic && item != null) {
                kw2 = HistoryUtil.resolveKeyword(kw2, item);
            }
            List<HistoryItem> items = getHistory(context);
            int oldIn = HistoryUtil.indexOfKeyword(kw2, items, isEnhanceLogic);
            if (oldIn >= 0) {
                items.remove(oldIn);
            }
            // The list is saved even when no entry matched.
            Hawk.put(HistoryUtil.getStorageKey(context), items);
        }
    }

    public static void clearHistory(Context context) {
        if (AndroidInstantRuntime.support($ipChange, "7243")) {
            $ipChange.ipc$dispatch("7243", new Object[]{context});
            return;
        }
        // The emptied list stays in the cache, so a later init does not reload from storage.
        getHistory(context).clear();
        Hawk.remove(HistoryUtil.getStorageKey(context));
    }

    /**
     * Only replaces the newest source of the first matching entry, and only when it differs and
     * the item already has sources; no entry is added. The keyword is matched trimmed but not
     * resolved.
     */
    public static void updateSource(Context context, String kw, String source, boolean isEnhance) {
        if (AndroidInstantRuntime.support($ipChange, "7301")) {
            $ipChange.ipc$dispatch("7301", new Object[]{context, kw, source, java.lang.Boolean.valueOf(isEnhance)});
        } else if (!TextUtils.isEmpty(kw) && !TextUtils.isEmpty(source)) {
            List<HistoryItem> historyData = getHistory(context);
            boolean isUpdate = false;
            int index = HistoryUtil.indexOfKeyword(kw.trim(), historyData, isEnhance);
            if (index >= 0) {
                HistoryItem item = getHistory(context).get(index);
                if (item != null && CollectionUtils2.isCollectionNotEmpty(item.sources) && StringUtils2.notEquals(item.sources.get(0), source)) {
                    item.sources.remove(0);
                    item.sources.add(0, StringUtils2.nullToEmpty(source));
                    DebugLog.logDebug(TAG, "updateRefer:" + source);
                    isUpdate = true;
                }
            }
            if (isUpdate) {
                // The save runs asynchronously, and only when a source actually changed.
                Hawk.putAsync(HistoryUtil.getStorageKey(context), getHistory(context));
            }
        }
    }

    public static String getKeywordsString(Context context) {
        if (AndroidInstantRuntime.support($ipChange, "7264")) {
            return (String) $ipChange.ipc$dispatch("7264", new Object[]{context});
        }
        // Produces the comma-separated keywords, newest first, skipping null entries.
        List<HistoryItem> the_history = getHistory(context);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < the_history.size(); i++) {
            if (the_history.get(i) != null) {
                sb.append(the_history.get(i).kw);
                if (i < the_history.size() - 1) {
                    sb.append(",");
                }
            }
        }
        return sb.toString();
    }

    public static String getSourcesString(HistoryItem item) {
        if (AndroidInstantRuntime.support($ipChange, "7269")) {
            return (String) $ipChange.ipc$dispatch("7269", new Object[]{item});
        }
        return HistoryUtil.join(item.sources);
    }

    public static String getTimesString(HistoryItem item) {
        if (AndroidInstantRuntime.support($ipChange, "7273")) {
            return (String) $ipChange.ipc$dispatch("7273", new Object[]{item});
        }
        return HistoryUtil.join(item.times);
    }

    private static void stampTime(@NonNull HistoryItem item) {
        if (AndroidInstantRuntime.support($ipChange, "7297")) {
            $ipChange.ipc$dispatch("7297", new Object[]{item});
            return;
        }
        // Times are stored in seconds, newest first, and at most five are kept through pushRecent.
        long time = System.currentTimeMillis() / 1000;
        item.times = HistoryUtil.pushRecent(item.times, Long.valueOf(time));
    }

    private static void appendSource(@NonNull HistoryItem item, String sourceStr) {
        if (AndroidInstantRuntime.support($ipChange, "7294")) {
            $ipChange.ipc$dispatch("7294", new Object[]{item, sourceStr});
            return;
        }
        // A null source is stored as an empty string; at most five sources are kept, newest first.
        item.sources = HistoryUtil.pushRecent(item.sources, StringUtils2.nullToEmpty(sourceStr));
    }
}
