/*
 * Counts how often each show id is seen per load component id, keeping today's counts and earlier
 * days' counts in two concurrent maps and persisting them to a key-value store. recordShow rolls
 * the day if needed, bumps today's bucket, and posts a task that writes the new total through
 * ShowHistoryStore and records the day in hasDays. When the local day number changes,
 * rollDayIfNeeded sums today's counts into the history map and empties today's map.
 * ensureHistoryLoaded refills history from ShowHistoryStore at most once per day, guarded by the
 * historyLoading and historyFailed flags. buildShowListSnapshotForRequest merges history, or the
 * persisted show_list snapshot when history is empty, with today's counts and serializes them with
 * ratios and a state code. Each list is guarded by synchronizing on the list itself; day changes
 * and history replacement synchronize on the class.
 */
package com.lorradex.exposure2;

import android.text.TextUtils;

import com.lorradex.annotation.VersionInfo;
import com.lorradex.init2.AppConfig2;
import com.lorradex.prefs2.StorageFactory;
import com.lorradex.storage.KeyValueStore2;
import com.lorradex.thread.ThreadUtils2;
import com.lorradex.thread3.NamedRunnable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 展示（show）维度统计。
 * <p>
 * 维护"当天桶（currentBuckets）"和"历史桶（historyBuckets）"两张内存桶，跨天时把当天桶合并进历史桶并清空。
 * 构造请求快照时合并两者；历史桶缺失时回退到 sp 中持久化的快照。
 * </p>
 */
@VersionInfo(value = {0, 1, 315, 233})
public final class ShowTracker {

    /**
     * 单条展示聚合计数。
     */
    @VersionInfo(value = {0, 1, 315, 710})
    public static final class ShowBucket {
        public final String loadComponentId;
        public final String showId;
        public final String pageName;
        public final String tabName;
        // Buckets whose count is zero or below are skipped by every merge, copy and serialize
        // path; recordShow only ever creates buckets with a count of 1 or more.
        public final int count;

        // Buckets are immutable, so each count change builds a new ShowBucket and sets it at the
        // same list index; copied lists can share bucket objects without risk.
        public ShowBucket(String loadComponentId, String showId, String pageName, String tabName, int count) {
            this.loadComponentId = loadComponentId;
            this.showId = showId;
            this.pageName = pageName;
            this.tabName = tabName;
            this.count = count;
        }
    }

    /**
     * 请求用的展示快照：序列化后的展示串与状态码。
     */
    @VersionInfo(value = {0, 1, 315, 1659})
    public static final class RequestSnapshot {
        // Empty when nothing is serialized; the state is one of the codes from
        // computeRequestState.
        public final String showFeatLt;
        public final int state;

        // Only buildShowListSnapshotForRequest creates these.
        private RequestSnapshot(String showFeatLt, int state) {
            this.showFeatLt = showFeatLt;
            this.state = state;
        }
    }

    /**
     * 当天展示桶：按 loadComponentId -> 展示桶列表聚合。
     */
    public static final Map<String, ArrayList<ShowBucket>> currentBuckets =
            new ConcurrentHashMap<String, ArrayList<ShowBucket>>();
    /**
     * 历史展示桶：当前日期之前、db 中仍保留的天 show 桶。
     */
    public static final Map<String, ArrayList<ShowBucket>> historyBuckets =
            new ConcurrentHashMap<String, ArrayList<ShowBucket>>();

    // Set by compareAndSet in ensureHistoryLoaded so that only one load runs at a time; it is
    // cleared in the loader's finally block, or directly if posting the task fails.
    public static final AtomicBoolean historyLoading = new AtomicBoolean(false);
    /**
     * 置位后当天不再触发历史加载；加载完成或加载失败时置位，跨天时复位。
     */
    public static final AtomicBoolean historyFailed = new AtomicBoolean(false);

    // Created during class initialization, so AppConfig2 must already have a context when the
    // class is first touched; it holds the show_list and has_days keys.
    public static final KeyValueStore2 sp = StorageFactory.getPreferences(
            AppConfig2.getInstance().getContext(), "stage_f_show");

    private static final String SP_SHOW_LIST = "show_list";
    private static final String SP_HAS_DAYS = "has_days";

    // Null until the show_list key is parsed or writeSnapshot runs; it is used as the fallback
    // source when the history map has nothing for a load component id.
    public static volatile Map<String, ArrayList<ShowBucket>> showListSnapshot;
    // Local-time day number, not a timestamp; it is read without a lock by recordShow and
    // ensureHistoryLoaded and changed only inside rollDayIfNeeded.
    public static volatile long currentDay = currentDayNumber(System.currentTimeMillis());

    /** 有数据的天集合，值为按本地时区计算的天序号。 */
    public static volatile HashSet<Long> hasDays;

    private ShowTracker() {
    }

    /**
     * 跨天切换：把 currentBuckets 合并进 historyBuckets，然后清空 currentBuckets，
     * 复位加载标记、裁剪 db 历史并异步保存快照。
     */
    private static void rollDayIfNeeded() {
        // Cheap unlocked check on the volatile field; most calls return here.
        if (currentDayNumber(System.currentTimeMillis()) == currentDay) {
            return;
        }
        synchronized (ShowTracker.class) {
            // Rechecked under the class lock because another thread may already have rolled the
            // day while this one waited.
            long now = currentDayNumber(System.currentTimeMillis());
            if (now == currentDay) {
                return;
            }
            // The copy lets the merge read stable lists; counts are summed, so history a:2 plus
            // today a:3 gives a:5.
            mergeBucketsInto(historyBuckets, copyBucketMap(currentBuckets));
            // Cleared only after the merge, so today's counts are never absent from both maps
            // while the lock is held.
            currentBuckets.clear();
            currentDay = now;
            // 新一天：允许下次加载 DB
            historyFailed.set(false);
            cleanOldDays(ExposureConfig.windowDays());
            // Persists the history map, which now includes yesterday, so the show_list fallback
            // stays current.
            scheduleSpSave();
        }
    }

    /**
     * 异步裁剪 db 历史。
     *
     * @param keepDays 保留的天数
     */
    private static void cleanOldDays(final int keepDays) {
        // Failures while posting the task and inside the trim are both swallowed, so a failed trim
        // leaves the stored history untouched and reports nothing.
        try {
            ThreadUtils2.runOnMainThread(new NamedRunnable("hty_clean") {
                @Override
                public void run() {
                    try {
                        ShowHistoryStore.trimHistory(keepDays);
                    } catch (Throwable e) {
                    }
                }
            });
        } catch (Throwable e) {

        }
    }

    /**
     * 记录一次展示事件。
     */
    public static void recordShow(String loadComponentId, String showId, String showPageName, String showTabName) {
        // Traced before validation, so ignored calls also appear in the trace.
        TraceLog.endSection("step1/3 recordShow,"
                + "loadCompId=" + loadComponentId + ","
                + "showId=" + showId + ","
                + "showPageName=" + showPageName + ","
                + "showTabName=" + showTabName);
        // Without both ids there is no bucket key, so the event is dropped.
        if (TextUtils.isEmpty(loadComponentId) || TextUtils.isEmpty(showId)) {
            return;
        }
        try {
            // Rolling first makes sure the increment lands in the map for the current day.
            rollDayIfNeeded();
            // Captured before posting, so the store write uses the day the show was counted on
            // even if the day changes before the task runs.
            final long day = currentDay;
            ArrayList<ShowBucket> buckets = getOrCreateBucketList(currentBuckets, loadComponentId);
            // Blank page or tab names are stored as a single space; appendOrNull later prints
            // those as "null".
            final String pn = orBlank(showPageName);
            final String tn = orBlank(showTabName);
            final ShowBucket bucket;
            // The same list lock is taken by copyBucketList, copyBucketMap and the merge helpers,
            // so readers never see a half-updated list.
            synchronized (buckets) {
                int idx = indexOfShow(buckets, showId);
                // For a repeat show the count goes up by one (4 becomes 5), and the page and tab
                // are replaced by the latest values.
                if (idx >= 0) {
                    ShowBucket old = buckets.get(idx);
                    bucket = new ShowBucket(loadComponentId, showId,
                            pn, tn,
                            old.count + 1);
                    buckets.set(idx, bucket);
                } else {
                    bucket = new ShowBucket(loadComponentId, showId,
                            pn, tn, 1);
                    buckets.add(bucket);
                }
            }
            // 异步写库
            ThreadUtils2.runOnMainThread(new NamedRunnable("hty_show") {
                @Override
                public void run() {
                    try {
                        ShowHistoryStore.saveShow(day, bucket, bucket.count);
                        TraceLog.endSection("step2/3 recordShow,saveDayCount->hty_show="
                                + "(" + day + ","
                                + bucket.loadComponentId + ","
                                + bucket.pageName + "," + bucket.tabName
                                + "," + bucket.showId
                                + "," + bucket.count + ")");
                        // Adds the day to hasDays and trims the set to the window; the store is
                        // written only when the day is new.
                        recordDay(day, ExposureConfig.windowDays());
                    } catch (Throwable e) {
                    }
                }
            });
        } catch (Throwable e) {
        }
    }

    /**
     * 异步从 db 加载历史天与当天的 show 数据并合并进内存桶；同一时间只有一次加载在进行。
     */
    public static void ensureHistoryLoaded() {
        // Once set, no further load is attempted until rollDayIfNeeded clears the flag on the next
        // day.
        if (historyFailed.get()) {
            return;
        }
        // Only the caller that flips false to true posts a load; concurrent callers return right
        // away.
        if (!historyLoading.compareAndSet(false, true)) {
            return;
        }
        final long day = currentDay;
        // Earlier days to load, excluding today; a window of 7 gives 6, and a window of 0 or 1
        // gives 0.
        final int limit = Math.max(ExposureConfig.windowDays() - 1, 0);
        try {
            ThreadUtils2.runOnMainThread(new NamedRunnable("hty_show_load") {
                @Override
                public void run() {
                    try {
                        TraceLog.beginSection("ensureHistoryLoaded,start,"
                                + "winDays=" + ExposureConfig.windowDays() + ","
                                + "loadDay=" + day + ","
                                + "historyDaysLimit=" + limit);
                        ShowHistoryStore.ShowHistoryResult result = ShowHistoryStore.loadShowHistory(limit, day);
                        Map<String, ArrayList<ShowBucket>> history = result.earlierShows;
                        Map<String, ArrayList<ShowBucket>> current = result.todayShows;
                        TraceLog.beginSection("ensureHistoryLoaded,queryRecentDaysSplit,"
                                + "history=" + TraceLog.describeMap(history) + ","
                                + "currentDay=" + TraceLog.describeMap(current));
                        synchronized (ShowTracker.class) {
                            // rollDayIfNeeded holds the same class lock, so the day cannot change
                            // between this check and applying the results.
                            if (day == getCurrentDay()) {
                                // 加载期间未跨天：历史桶以 db 结果为准，当天 db 数据并入当天桶
                                getHistoryBuckets().clear();
                                replaceBuckets(getHistoryBuckets(), history);
                                // Today's stored rows go through the max merge, since memory and
                                // store count the same events and summing would double them.
                                mergeCurrentBuckets(current);
                                getHistoryFailed().set(true);
                            } else {
                                // 加载期间已跨天：db 结果全部并入历史桶，下次请求重新加载
                                mergeBuckets(getHistoryBuckets(), history);
                                mergeBuckets(getHistoryBuckets(), current);
                                getHistoryFailed().set(false);
                            }
                        }
                        // Runs outside the class lock; it copies history and writes show_list.
                        flushSnapshot();
                    } catch (Throwable e) {
                        // A failed load blocks retries for the rest of the day.
                        getHistoryFailed().set(true);
                    } finally {
                        // Always released, so a later day can start a new load.
                        getHistoryLoading().set(false);
                    }
                }
            });
        } catch (Throwable e) {
            // Posting failed: release the guard and block retries for today, matching the in-task
            // failure path.
            historyLoading.set(false);
            historyFailed.set(true);
        }
    }

    // Accessors and thin wrappers through which the loader task reaches the maps, flags and merge
    // helpers.
    public static Map<String, ArrayList<ShowBucket>> getHistoryBuckets() {
        return historyBuckets;
    }

    public static AtomicBoolean getHistoryLoading() {
        return historyLoading;
    }

    public static AtomicBoolean getHistoryFailed() {
        return historyFailed;
    }

    public static long getCurrentDay() {
        return currentDay;
    }

    public static void saveSnapshot() {
        flushSnapshot();
    }

    // Sums counts per show id into target; see mergeBucketsInto.
    public static void mergeBuckets(
            Map<String, ArrayList<ShowBucket>> target,
            Map<String, ArrayList<ShowBucket>> source) {
        mergeBucketsInto(target, source);
    }

    // Merges into today's map keeping the larger count per show id; see mergeIntoCurrentBuckets.
    public static void mergeCurrentBuckets(Map<String, ArrayList<ShowBucket>> source) {
        mergeIntoCurrentBuckets(source);
    }

    // Puts a copy of each non-empty source list into target; keys not in source are kept, which is
    // why the loader clears target first.
    public static void replaceBuckets(
            Map<String, ArrayList<ShowBucket>> target,
            Map<String, ArrayList<ShowBucket>> source) {
        copyBuckets(target, source);
    }

    // Serializes only the history map, never today's, as a JSON array of {load_component_id,
    // buckets:[{show_id, s_page_name, s_t_name, cnt}]}. The same filtered lists become
    // showListSnapshot, so the in-memory fallback matches exactly what was stored.
    private static void writeSnapshot() throws JSONException {
        // The copy is taken under each list's lock, so JSON building happens without holding any
        // list lock.
        Map<String, ArrayList<ShowBucket>> copy = copyBucketMap(historyBuckets);
        Map<String, ArrayList<ShowBucket>> snapshot = new HashMap<String, ArrayList<ShowBucket>>();
        JSONArray showList = new JSONArray();
        for (Map.Entry<String, ArrayList<ShowBucket>> entry : copy.entrySet()) {
            String loadComponentId = entry.getKey();
            ArrayList<ShowBucket> buckets = entry.getValue();
            if (TextUtils.isEmpty(loadComponentId) || buckets == null || buckets.isEmpty()) {
                continue;
            }
            JSONArray array = new JSONArray();
            ArrayList<ShowBucket> cached = new ArrayList<ShowBucket>(buckets.size());
            for (ShowBucket bucket : buckets) {
                if (bucket == null || TextUtils.isEmpty(bucket.showId) || bucket.count <= 0) {
                    continue;
                }
                JSONObject item = new JSONObject();
                item.put("show_id", bucket.showId);
                item.put("s_page_name", bucket.pageName);
                item.put("s_t_name", bucket.tabName);
                item.put("cnt", bucket.count);
                array.put(item);
                cached.add(bucket);
            }
            // Component ids whose buckets were all filtered out are left out of both the JSON and
            // the cache.
            if (array.length() <= 0) {
                continue;
            }
            JSONObject root = new JSONObject();
            root.put("load_component_id", loadComponentId);
            root.put("buckets", array);
            showList.put(root);
            snapshot.put(loadComponentId, cached);
        }
        TraceLog.logEvent("step3/3 saveSpSnapshot,show_list=" + showList);
        sp.putString(SP_SHOW_LIST, showList.toString());
        // Reached only after the store write, so a failure earlier leaves the previous cache in
        // place.
        showListSnapshot = snapshot;
    }

    private static void scheduleSpSave() {
        ThreadUtils2.runOnMainThread(new NamedRunnable("hty_sp_save") {
            @Override
            public void run() {
                flushSnapshot();
            }
        });
    }

    // Swallows every failure, including JSONException, so callers never see a serialization error.
    private static void flushSnapshot() {
        try {
            writeSnapshot();
        } catch (Throwable e) {

        }
    }

    /**
     * 记录"某天有数据"：更新内存 hasDays，有变化时按窗口裁剪并写入 sp。
     */
    public static void recordDay(long day, int windowDays) {
        // A window of zero or less disables day tracking entirely.
        if (windowDays <= 0) {
            return;
        }
        try {
            HashSet<Long> days = getHasDays();
            // The set itself is the lock, shared with getHasDaysArray and replaceHasDays.
            synchronized (days) {
                // A day already present changes nothing, so the store is written only when a new
                // day appears.
                if (!days.add(day)) {
                    return;
                }
                trimDays(days, windowDays);
                sp.putString(SP_HAS_DAYS, serializeDays(days));
            }
        } catch (Throwable e) {

        }
    }

    // Double-checked lazy load on the volatile field; each caller gets the same set instance
    // afterwards.
    private static HashSet<Long> getHasDays() {
        HashSet<Long> cached = hasDays;
        if (cached != null) {
            return cached;
        }
        synchronized (ShowTracker.class) {
            cached = hasDays;
            if (cached != null) {
                return cached;
            }
            cached = loadHasDays();
            hasDays = cached;
            return cached;
        }
    }

    private static HashSet<Long> loadHasDays() {
        HashSet<Long> out = new HashSet<Long>();
        try {
            // A missing key parses as an empty array; a parse failure keeps whatever was added
            // before it, and entries that are not numbers become 0.
            String raw = sp.getString(SP_HAS_DAYS, "[]");
            JSONArray array = new JSONArray(raw);
            for (int i = 0; i < array.length(); i++) {
                out.add(array.optLong(i, 0L));
            }
        } catch (Throwable e) {
        }
        return out;
    }

    // Repeatedly removes the smallest day number until the size fits; for {10,11,12,13} with keep
    // 3, 10 is removed.
    private static void trimDays(HashSet<Long> days, int keep) {
        while (days.size() > keep) {
            long oldest = Long.MAX_VALUE;
            for (Long day : days) {
                if (day != null && day < oldest) {
                    oldest = day;
                }
            }
            days.remove(oldest);
        }
    }

    // Writes a JSON number array in HashSet iteration order, so {3,5} may come out as [3,5] or
    // [5,3]; null entries are skipped.
    private static String serializeDays(HashSet<Long> days) {
        StringBuilder sb = new StringBuilder(days.size() * 8 + 2);
        sb.append('[');
        boolean first = true;
        for (Long day : days) {
            if (day == null) {
                continue;
            }
            if (!first) {
                sb.append(',');
            }
            sb.append(day.longValue());
            first = false;
        }
        sb.append(']');
        return sb.toString();
    }

    // Copied under the set's lock; the array is shortened if null entries were skipped.
    public static long[] getHasDaysArray() {
        HashSet<Long> days = getHasDays();
        synchronized (days) {
            long[] out = new long[days.size()];
            int i = 0;
            for (Long day : days) {
                if (day != null) {
                    out[i++] = day;
                }
            }
            if (i == out.length) {
                return out;
            }
            long[] trimmed = new long[i];
            System.arraycopy(out, 0, trimmed, 0, i);
            return trimmed;
        }
    }

    /**
     * 用给定的天集合重建 hasDays，按窗口裁剪后写入 sp。
     */
    public static void replaceHasDays(Collection<Long> days, int windowDays) {
        // A null collection or a non-positive window leaves the existing set and the store
        // untouched.
        if (windowDays <= 0 || days == null) {
            return;
        }
        try {
            HashSet<Long> current = getHasDays();
            synchronized (current) {
                // Refilled in place rather than replaced, so code already holding the set sees the
                // new contents.
                current.clear();
                for (Long day : days) {
                    if (day != null) {
                        current.add(day);
                    }
                }
                trimDays(current, windowDays);
                sp.putString(SP_HAS_DAYS, serializeDays(current));
            }
        } catch (Throwable e) {
        }
    }

    /**
     * 读取 sp 中持久化的展示快照，结果缓存到 showListSnapshot。
     */
    private static Map<String, ArrayList<ShowBucket>> getShowListSnapshot() {
        // Parsed once; after that, writeSnapshot keeps the cache current directly.
        Map<String, ArrayList<ShowBucket>> cached = showListSnapshot;
        if (cached != null) {
            return cached;
        }
        Map<String, ArrayList<ShowBucket>> out = new HashMap<String, ArrayList<ShowBucket>>();
        try {
            JSONArray showList = new JSONArray(sp.getString(SP_SHOW_LIST, "[]"));
            for (int i = 0; i < showList.length(); i++) {
                JSONObject root = showList.optJSONObject(i);
                if (root == null) {
                    continue;
                }
                String loadComponentId = root.optString("load_component_id", "");
                if (TextUtils.isEmpty(loadComponentId)) {
                    continue;
                }
                JSONArray array = root.optJSONArray("buckets");
                if (array == null || array.length() <= 0) {
                    continue;
                }
                ArrayList<ShowBucket> buckets = new ArrayList<ShowBucket>(array.length());
                for (int j = 0; j < array.length(); j++) {
                    JSONObject item = array.optJSONObject(j);
                    if (item == null) {
                        continue;
                    }
                    String showId = item.optString("show_id", "");
                    int count = item.optInt("cnt", 0);
                    if (TextUtils.isEmpty(showId) || count <= 0) {
                        continue;
                    }
                    // Missing names default to a single space, the same placeholder orBlank uses,
                    // so both serialize as "null".
                    buckets.add(new ShowBucket(loadComponentId, showId,
                            item.optString("s_page_name", " "),
                            item.optString("s_t_name", " "), count));
                }
                if (!buckets.isEmpty()) {
                    out.put(loadComponentId, buckets);
                }
            }
        } catch (Throwable e) {
        }
        // Even an empty result is cached, so the stored string is not parsed again on each
        // request.
        showListSnapshot = out;
        return out;
    }

    /**
     * 构造请求用的展示快照：合并历史桶（缺失时回退到 sp 快照）与当天桶，
     * 序列化为逗号分隔的 <code>show_id_s_page_name_s_t_name_占比_cnt</code> 串，并附带状态码。
     */
    public static RequestSnapshot buildShowListSnapshotForRequest(String loadComponentId) {
        TraceLog.log("step2/5 buildShowListSnapshotForRequest,loadCompId=" + loadComponentId);
        // Rolling first makes sure yesterday's counts are read from history, not from today's map.
        rollDayIfNeeded();
        // Read before ensureHistoryLoaded, which can change historyFailed.
        boolean historyReady = !historyFailed.get();
        ensureHistoryLoaded();
        if (TextUtils.isEmpty(loadComponentId)) {
            // No id means nothing to serialize; only the empty-result state is computed.
            return new RequestSnapshot("", (historyReady || historyLoading.get()) ? 1 : 0);
        }
        // Both copies are taken under the list locks and are empty lists when the key is absent.
        ArrayList<ShowBucket> currentCopy = copyBucketList(currentBuckets, loadComponentId);
        ArrayList<ShowBucket> othersCopy = copyBucketList(historyBuckets, loadComponentId);
        boolean current = !currentCopy.isEmpty();
        boolean others = !othersCopy.isEmpty();
        TraceLog.log("step2/5 buildShowListSnapshotForRequest,bucketCheck,"
                + "loadCompId=" + loadComponentId + ","
                + "currentBuckets=" + currentCopy.size() + ","
                + "otherBuckets=" + othersCopy.size() + ","
                + "currentDayKeys=" + currentBuckets.keySet() + ","
                + "otherDayKeys=" + historyBuckets.keySet());
        boolean fallback = false;
        // The stored snapshot is used only when the history map has nothing for this id, and
        // fallback is set only if the snapshot has data.
        if (!others) {
            Map<String, ArrayList<ShowBucket>> restored = getShowListSnapshot();
            ArrayList<ShowBucket> right = restored.get(loadComponentId);
            if (right != null && !right.isEmpty()) {
                othersCopy = new ArrayList<ShowBucket>(right);
                fallback = true;
            }
        }
        ArrayList<ShowBucket> merged = new ArrayList<ShowBucket>();
        // History goes first and today second, so matching show ids are summed and take today's
        // page and tab; history x:3 plus today x:2 and y:1 gives x:5, y:1, in that order.
        mergeBucketLists(merged, othersCopy);
        mergeBucketLists(merged, currentCopy);
        String statelt = serializeBuckets(merged);
        TraceLog.log("step3/5 buildShowListSnapshotForRequest,showFeatLt=" + statelt);
        // The state reflects which sources fed the string, using the flags captured above.
        int state = computeRequestState(statelt.isEmpty(), current, others, fallback, historyReady);
        return new RequestSnapshot(statelt, state);
    }

    /**
     * 根据快照是否为空以及当天桶、历史桶、sp 快照的命中情况计算状态码。
     */
    private static int computeRequestState(
            boolean featLtEmpty, boolean current, boolean history, boolean fallback, boolean historyReady) {
        if (featLtEmpty) {
            return (historyReady || historyLoading.get()) ? 1 : 0;
        }
        if (current && history && !fallback) {
            return 3;
        }
        if (current && fallback) {
            return 6;
        }
        if (current) {
            return 2;
        }
        if (history && !fallback) {
            return 4;
        }
        if (fallback) {
            return 5;
        }
        return 0;
    }

    /**
     * 把 db 加载的当天结果并入 currentBuckets，同一 show 取较大的计数。
     */
    private static void mergeIntoCurrentBuckets(Map<String, ArrayList<ShowBucket>> source) {
        // Used only for today's rows loaded from the store.
        if (source == null || source.isEmpty()) {
            return;
        }
        for (Map.Entry<String, ArrayList<ShowBucket>> entry : source.entrySet()) {
            String key = entry.getKey();
            ArrayList<ShowBucket> vals = entry.getValue();
            if (TextUtils.isEmpty(key) || vals == null || vals.isEmpty()) {
                continue;
            }
            ArrayList<ShowBucket> dst = getOrCreateBucketList(currentBuckets, key);
            synchronized (dst) {
                for (ShowBucket bucket : vals) {
                    if (bucket == null || TextUtils.isEmpty(bucket.showId) || bucket.count <= 0) {
                        continue;
                    }
                    int idx = indexOfShow(dst, bucket.showId);
                    if (idx < 0) {
                        dst.add(bucket);
                    } else {
                        // Takes the larger count, not the sum (memory 4 and store 3 give 4), and
                        // takes page and tab from the loaded bucket.
                        int count = Math.max(dst.get(idx).count, bucket.count);
                        ShowBucket merged = new ShowBucket(
                                key, bucket.showId, bucket.pageName, bucket.tabName, count);
                        dst.set(idx, merged);
                    }
                }
            }
        }
    }

    // Each bucket becomes showId_page_tab_ratio_count, where ratio is the bucket's share of the
    // summed positive counts; counts 3 and 1 give total 4 and "a_p_t_0.75_3,b_p_t_0.25_1".
    private static String serializeBuckets(ArrayList<ShowBucket> buckets) {
        if (buckets == null || buckets.isEmpty()) {
            return "";
        }
        int total = 0;
        for (ShowBucket bucket : buckets) {
            total += (bucket == null || bucket.count <= 0) ? 0 : bucket.count;
        }
        if (total <= 0) {
            return "";
        }
        double inv = 1d / total;
        StringBuilder sb = new StringBuilder(buckets.size() * 32);
        boolean first = true;
        for (ShowBucket bucket : buckets) {
            if (bucket == null || bucket.count <= 0) {
                continue;
            }
            if (!first) {
                sb.append(',');
            }
            appendOrNull(sb, bucket.showId).append('_');
            appendOrNull(sb, bucket.pageName).append('_');
            appendOrNull(sb, bucket.tabName).append('_');
            appendRatio(sb, bucket.count * inv).append('_');
            sb.append(bucket.count);
            first = false;
        }
        return sb.toString();
    }

    /** 占比格式化为 2 位小数。 */
    private static StringBuilder appendRatio(StringBuilder sb, double value) {
        // Rounds half up to hundredths, so 0.333 gives 33 and "0.33", 0.05 gives "0.05", 0.004
        // gives "0.00", and 0.996 rounds to 100, giving "1.00".
        int hundredths = (int) (value * 100d + 0.5d);
        if (hundredths >= 100) {
            return sb.append("1.00");
        }
        sb.append("0.");
        if (hundredths < 10) {
            sb.append('0');
        }
        return sb.append(hundredths);
    }

    // Sums source counts into target, creating a target list for a new key, under that list's
    // lock.
    private static void mergeBucketsInto(
            Map<String, ArrayList<ShowBucket>> target,
            Map<String, ArrayList<ShowBucket>> source) {
        if (target == null || source == null || source.isEmpty()) {
            return;
        }
        for (Map.Entry<String, ArrayList<ShowBucket>> entry : source.entrySet()) {
            String key = entry.getKey();
            ArrayList<ShowBucket> vals = entry.getValue();
            if (TextUtils.isEmpty(key) || vals == null || vals.isEmpty()) {
                continue;
            }
            ArrayList<ShowBucket> dst = target.get(key);
            if (dst == null) {
                dst = new ArrayList<ShowBucket>(vals.size());
                target.put(key, dst);
            }
            synchronized (dst) {
                mergeBucketLists(dst, vals);
            }
        }
    }

    // Linear search per source bucket; on a match the count is summed, the id comes from dst, and
    // page and tab come from src.
    private static void mergeBucketLists(ArrayList<ShowBucket> dst, ArrayList<ShowBucket> src) {
        if (dst == null || src == null || src.isEmpty()) {
            return;
        }
        for (ShowBucket bucket : src) {
            if (bucket == null || TextUtils.isEmpty(bucket.showId) || bucket.count <= 0) {
                continue;
            }
            int idx = indexOfShow(dst, bucket.showId);
            if (idx < 0) {
                dst.add(bucket);
                continue;
            }
            ShowBucket old = dst.get(idx);
            dst.set(idx, new ShowBucket(
                    old.loadComponentId,
                    old.showId,
                    bucket.pageName,
                    bucket.tabName,
                    old.count + bucket.count));
        }
    }

    private static ArrayList<ShowBucket> getOrCreateBucketList(Map<String, ArrayList<ShowBucket>> map, String key) {
        ArrayList<ShowBucket> vals = map.get(key);
        if (vals != null) {
            return vals;
        }
        ArrayList<ShowBucket> next = new ArrayList<ShowBucket>();
        // putIfAbsent is atomic on the ConcurrentHashMap fields, so racing threads end up with the
        // same list.
        ArrayList<ShowBucket> exist = map.putIfAbsent(key, next);
        return exist != null ? exist : next;
    }

    private static ArrayList<ShowBucket> copyBucketList(Map<String, ArrayList<ShowBucket>> map, String key) {
        ArrayList<ShowBucket> vals = map.get(key);
        if (vals == null || vals.isEmpty()) {
            return new ArrayList<ShowBucket>();
        }
        synchronized (vals) {
            return new ArrayList<ShowBucket>(vals);
        }
    }

    // Returns a plain HashMap of list copies, leaving out empty keys and empty lists.
    private static Map<String, ArrayList<ShowBucket>> copyBucketMap(Map<String, ArrayList<ShowBucket>> source) {
        Map<String, ArrayList<ShowBucket>> out = new HashMap<String, ArrayList<ShowBucket>>();
        for (Map.Entry<String, ArrayList<ShowBucket>> entry : source.entrySet()) {
            String key = entry.getKey();
            ArrayList<ShowBucket> vals = entry.getValue();
            if (TextUtils.isEmpty(key) || vals == null || vals.isEmpty()) {
                continue;
            }
            synchronized (vals) {
                out.put(key, new ArrayList<ShowBucket>(vals));
            }
        }
        return out;
    }

    private static void copyBuckets(
            Map<String, ArrayList<ShowBucket>> target,
            Map<String, ArrayList<ShowBucket>> source) {
        if (target == null || source == null) {
            return;
        }
        for (Map.Entry<String, ArrayList<ShowBucket>> entry : source.entrySet()) {
            String key = entry.getKey();
            ArrayList<ShowBucket> vals = entry.getValue();
            if (TextUtils.isEmpty(key) || vals == null || vals.isEmpty()) {
                continue;
            }
            target.put(key, new ArrayList<ShowBucket>(vals));
        }
    }

    // Returns the first match by equals, or -1 for a null list or an empty id.
    private static int indexOfShow(ArrayList<ShowBucket> buckets, String showId) {
        if (buckets == null || TextUtils.isEmpty(showId)) {
            return -1;
        }
        int size = buckets.size();
        for (int i = 0; i < size; i++) {
            ShowBucket bucket = buckets.get(i);
            if (bucket != null && showId.equals(bucket.showId)) {
                return i;
            }
        }
        return -1;
    }

    private static String orBlank(String value) {
        return TextUtils.isEmpty(value) ? " " : value;
    }

    // Adds the default zone's offset at that instant, daylight saving included, before dividing by
    // the milliseconds in a day; with an offset of +8h, 23:00 UTC falls on the next local day.
    private static long currentDayNumber(long timestampMs) {
        int offset = TimeZone.getDefault().getOffset(timestampMs);
        return (timestampMs + offset) / 86400000L;
    }

    // Null, empty and a single-space placeholder all print as "null", so blank names look the same
    // in the request string.
    public static StringBuilder appendOrNull(StringBuilder sb, String value) {
        if (value == null) {
            sb.append("null");
            return sb;
        }
        int len = value.length();
        if (len == 0) {
            sb.append("null");
            return sb;
        }
        if (len == 1 && value.charAt(0) == ' ') {
            sb.append("null");
            return sb;
        }
        sb.append(value);
        return sb;
    }
}
