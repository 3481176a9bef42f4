/*
 * Persists per-day show counts in the hty_show table, keyed by day, load component id, page name
 * and tab name, and reads them back split into today and earlier days. saveShow writes one row per
 * key. loadShowHistory picks up to N earlier days, first from ShowTracker's in-memory day list and
 * otherwise from a grouped SQL query, then sums counts per component and show id. trimHistory
 * deletes every day but the N most recent. Each public method runs ensureTable before it touches
 * the table.
 */
package com.lorradex.exposure2;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.lorradex.adsdk.AppContext2;
import com.lorradex.os.DbHelper;
import com.lorradex.zs.VersionInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

@VersionInfo(value = {0, 1, 315, 82})
public final class ShowHistoryStore {

    public static void saveShow(long d, ShowTracker.ShowBucket bucket, int c) {
        // A row needs a non-empty component id, a non-empty show id and a positive count; anything
        // else is dropped without a write.
        if (bucket == null || c <= 0 || TextUtils.isEmpty(bucket.loadComponentId) || TextUtils.isEmpty(bucket.showId)) {
            return;
        }
        ensureTable();
        // Null page or tab names are stored as empty strings so the update's WHERE clause can
        // match the row again, since a NULL column never matches with =.
        String page = bucket.pageName != null ? bucket.pageName : "";
        String tab = bucket.tabName != null ? bucket.tabName : "";
        ContentValues cv = new ContentValues();
        cv.put("day", Long.valueOf(d));
        cv.put("load_component_id", bucket.loadComponentId);
        cv.put("s_page_name", page);
        cv.put("s_t_name", tab);
        cv.put("show_id", bucket.showId);
        cv.put("show_count", Integer.valueOf(c));
        cv.put("update_time", Long.valueOf(System.currentTimeMillis()));
        // The key excludes show_id, so an existing row gets its show_id and show_count replaced,
        // not added to; the insert runs only when no row matched.
        int rows = DbHelper.update(AppContext2.getContext(), "hty_show", cv, "day=? AND load_component_id=? AND s_page_name=? AND s_t_name=?", new String[]{String.valueOf(d), bucket.loadComponentId, page, tab});
        if (rows <= 0) {
            DbHelper.insert(AppContext2.getContext(), "hty_show", cv);
        }
    }

    // Picks the largest days before today, at most "days" of them.
    private static long[] selectRecentDays(long[] hasDays, int days, long today) {
        if (hasDays == null || hasDays.length == 0 || days <= 0) {
            return new long[0];
        }
        // Keeps a buffer of min(length, days) slots with minIdx on its smallest value; once full,
        // a larger day replaces that minimum and the buffer is rescanned. For {5,9,3,8}, days 2
        // and today 10, the buffer fills with 5 and 9, skips 3, then 8 replaces 5, giving {8,9},
        // unsorted.
        long[] top = new long[Math.min(hasDays.length, days)];
        int topSize = 0;
        int minIdx = 0;
        for (long d : hasDays) {
            if (d < today) {
                if (topSize < top.length) {
                    top[topSize] = d;
                    if (top[topSize] < top[minIdx]) {
                        minIdx = topSize;
                    }
                    topSize++;
                } else if (d > top[minIdx]) {
                    top[minIdx] = d;
                    minIdx = 0;
                    for (int i = 1; i < top.length; i++) {
                        if (top[i] < top[minIdx]) {
                            minIdx = i;
                        }
                    }
                }
            }
        }
        // Fewer qualifying days than slots, for example only one day before today, returns a
        // trimmed copy.
        if (topSize == top.length) {
            return top;
        }
        long[] out = new long[topSize];
        System.arraycopy(top, 0, out, 0, topSize);
        return out;
    }

    public static ShowHistoryResult loadShowHistory(int days, long today) {
        ensureTable();
        long[] recentDays;
        if (days <= 0) {
            recentDays = new long[0];
        } else {
            long[] hasDays = ShowTracker.getHasDaysArray();
            recentDays = selectRecentDays(hasDays, days, today);
            // The SQL lookup runs only when the in-memory list has no day before today; its days,
            // newest first, are handed back to ShowTracker.
            if (recentDays.length == 0) {
                long[] sqlDays = queryRecentDays(days, today);
                if (sqlDays != null && sqlDays.length > 0) {
                    recentDays = sqlDays;
                    ArrayList<Long> list = new ArrayList<>(sqlDays.length);
                    for (long j : sqlDays) {
                        list.add(Long.valueOf(j));
                    }
                    ShowTracker.replaceHasDays(list, days);
                }
            }
        }
        // Today always goes first, so the IN list is never empty; days 2 gives at most three
        // values, such as today, d1 and d2.
        long[] all = new long[recentDays.length + 1];
        all[0] = today;
        System.arraycopy(recentDays, 0, all, 1, recentDays.length);
        return queryShows(dayInClause(all), toStringArray(all), today);
    }

    private static ShowHistoryResult queryShows(String dayClause, String[] dayArgs, long todayDay) {
        Map<String, Map<String, ShowTracker.ShowBucket>> todayMap = new HashMap<>();
        Map<String, Map<String, ShowTracker.ShowBucket>> histMap = new HashMap<>();
        Cursor c = null;
        try {
            c = DbHelper.query(AppContext2.getContext(), "hty_show", null, dayClause, dayArgs, null, null, null);
            if (c != null) {
                // Columns are looked up by name; a missing one gives -1 and the row uses the
                // defaults below.
                int idxDay_ = c.getColumnIndex("day");
                int idxPid_ = c.getColumnIndex("load_component_id");
                int idxPname_ = c.getColumnIndex("s_page_name");
                int idxTname_ = c.getColumnIndex("s_t_name");
                int idxId_ = c.getColumnIndex("show_id");
                int idxCount_ = c.getColumnIndex("show_count");
                while (c.moveToNext()) {
                    long day_ = idxDay_ >= 0 ? c.getLong(idxDay_) : -1L;
                    String pid = idxPid_ >= 0 ? c.getString(idxPid_) : null;
                    String pname_ = idxPname_ >= 0 ? c.getString(idxPname_) : "";
                    String tname_ = idxTname_ >= 0 ? c.getString(idxTname_) : "";
                    String id_ = idxId_ >= 0 ? c.getString(idxId_) : null;
                    int count_ = idxCount_ >= 0 ? c.getInt(idxCount_) : 0;
                    TraceLog.beginSection("queryByWhereSplit,row=(" + day_ + "," + pid + "," + pname_ + "," + tname_ + "," + id_ + "," + count_ + ")");
                    if (!TextUtils.isEmpty(pid) && !TextUtils.isEmpty(id_) && count_ > 0) {
                        // Rows are split by exact equality with todayDay; every other day lands in
                        // one shared historical map.
                        Map<String, Map<String, ShowTracker.ShowBucket>> target = day_ == todayDay ? todayMap : histMap;
                        Map<String, ShowTracker.ShowBucket> byId = target.get(pid);
                        if (byId == null) {
                            byId = new HashMap<>();
                            target.put(pid, byId);
                        }
                        ShowTracker.ShowBucket prev = byId.get(id_);
                        // Counts for the same component and show id are summed, for example rows
                        // of 2 and 3 under different page names give one bucket of 5, carrying the
                        // page and tab of the last row read.
                        int finalCount = prev == null ? count_ : prev.count + count_;
                        byId.put(id_, new ShowTracker.ShowBucket(pid, id_, pname_, tname_, finalCount));
                    }
                }
                c.close();
                return new ShowHistoryResult(toListMap(todayMap), toListMap(histMap));
            }
            // A null cursor becomes an exception; the catch closes any open cursor and rethrows,
            // so failures reach the caller.
            throw new IllegalStateException("history_show query failed");
        } catch (Throwable th) {
            if (c != null) {
                c.close();
            }
            throw th;
        }
    }

    // List order within each component comes from HashMap iteration and is unspecified.
    private static Map<String, ArrayList<ShowTracker.ShowBucket>> toListMap(Map<String, Map<String, ShowTracker.ShowBucket>> grouped) {
        Map<String, ArrayList<ShowTracker.ShowBucket>> out = new HashMap<>();
        for (Map.Entry<String, Map<String, ShowTracker.ShowBucket>> e : grouped.entrySet()) {
            out.put(e.getKey(), new ArrayList<>(e.getValue().values()));
        }
        return out;
    }

    public static void trimHistory(int days) {
        ensureTable();
        // Zero or negative days clears the whole table.
        if (days <= 0) {
            DbHelper.delete(AppContext2.getContext(), "hty_show", null, null);
            return;
        }
        // Long.MAX_VALUE makes every stored day, today included, a candidate, so with days 7 the
        // seven newest distinct days survive and all others are deleted.
        long[] keep = queryRecentDays(days, Long.MAX_VALUE);
        // An empty table or a failed query deletes nothing.
        if (keep == null || keep.length == 0) {
            return;
        }
        String clause = "day NOT IN " + placeholders(keep.length);
        DbHelper.delete(AppContext2.getContext(), "hty_show", clause, toStringArray(keep));
    }

    private static long[] queryRecentDays(int limit, long uptoDayExclusive) {
        Cursor c = null;
        try {
            // Grouping by day with descending order gives one row per distinct day, newest first,
            // and the LinkedHashSet keeps that order.
            c = DbHelper.query(AppContext2.getContext(), "hty_show", new String[]{"day"}, "day<?", new String[]{String.valueOf(uptoDayExclusive)}, "day", null, "day DESC");
            // Callers treat null as having no days.
            if (c == null) {
                return null;
            }
            Set<Long> set = new LinkedHashSet<>(Math.max(limit * 2, 8));
            // Stops once "limit" distinct days have been collected.
            while (c.moveToNext()) {
                if (set.add(c.getLong(0)) && set.size() >= limit) {
                    break;
                }
            }
            long[] out = new long[set.size()];
            int i = 0;
            for (Long day : set) {
                out[i] = day.longValue();
                i++;
            }
            return out;
        } finally {
            if (c != null) {
                c.close();
            }
        }
    }

    private static String dayInClause(long[] days) {
        return "day IN " + placeholders(days.length);
    }

    private static String placeholders(int count) {
        // For 3 this builds "(?,?,?)"; both callers pass at least 1.
        StringBuilder sb = new StringBuilder(2 + count * 2);
        sb.append('(');
        int i = 0;
        while (i < count) {
            if (i > 0) {
                sb.append(',');
            }
            sb.append('?');
            i++;
        }
        sb.append(')');
        return sb.toString();
    }

    private static String[] toStringArray(long[] values) {
        String[] out = new String[values.length];
        for (int i = 0; i < values.length; i++) {
            out[i] = String.valueOf(values[i]);
        }
        return out;
    }

    private static void ensureTable() {
        DbHelper.createTableIfNeeded(AppContext2.getContext(), "CREATE TABLE IF NOT EXISTS hty_show (day INTEGER,load_component_id TEXT,s_page_name TEXT,s_t_name TEXT,show_id TEXT,show_count INTEGER,update_time INTEGER,PRIMARY KEY(day,load_component_id,s_page_name,s_t_name))", "hty_show");
        Cursor c = null;
        try {
            // The always-false 1=0 filter matches no rows, so this only opens and closes a cursor
            // on hty_show.
            c = DbHelper.query(AppContext2.getContext(), "hty_show", new String[]{"day"}, "1=0", null, null, null, null);
        } finally {
            if (c != null) {
                c.close();
            }
        }
    }

    @VersionInfo(value = {0, 1, 315, 791})
    public static final class ShowHistoryResult {
        public final Map<String, ArrayList<ShowTracker.ShowBucket>> earlierShows;
        public final Map<String, ArrayList<ShowTracker.ShowBucket>> todayShows;

        public ShowHistoryResult(Map<String, ArrayList<ShowTracker.ShowBucket>> today, Map<String, ArrayList<ShowTracker.ShowBucket>> earlier) {
            this.todayShows = today;
            this.earlierShows = earlier;
        }
    }
}
