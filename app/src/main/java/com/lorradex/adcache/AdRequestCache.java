/*
 * Tracks ad requests by a String key in a shared insertion-ordered map, storing each request's
 * rit, timestamp and merge flag, and matches entries to calls whose request tag equals that key.
 * recordRequest adds entries and removeEntry drops them. countRit and containsRit copy the map
 * under the class lock, then walk the queued calls of the weakly held dispatcher. reportStats
 * copies the map only when active, the ad count exceeds minAdCount and the expiry interval has
 * passed, then tallies two call lists against that copy and hands the report to the callback.
 * Nothing is recorded or queried until configure sets active; turning it off clears the map,
 * lastRequestTime and the source.
 */
package com.lorradex.adcache;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.annotation.VersionInfo;
import com.lorradex.http8.Call2;
import com.lorradex.http8.Dispatcher2;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 广告请求关联缓存，按 rit 统计调度器中的广告请求。
 */
@VersionInfo(
    value = {0, 1, 1180, 39}
)
public final class AdRequestCache {
   // Each outer-class method first passes this field and a string id to
   // AndroidInstantRuntime.support; when that returns true, the arguments go to ipc$dispatch and
   // its result is cast and returned instead of running the local body.
   private static transient IpChange $ipChange;

   // Immutable per-request record; its static getters take the entry as an argument rather than
   // reading from an instance.
   @VersionInfo(
      value = {0, 1, 1180, 953}
   )
   private static final class RequestEntry {
      // Never null when built by putEntry, because readRit falls back to "unknown" for a missing,
      // empty or non-String rit.
      public final String rit;
      // Comes from get_ads_request_ts or the caller's default; computeStats leaves zero or
      // negative values out of the min and max.
      public final long timestamp;
      // True only when can_merge_same_rit_request is a Boolean true; hasMatchingEntry ignores
      // entries where this is set.
      public final boolean canMerge;

      public static boolean getCanMerge(RequestEntry requestEntry) {
         return requestEntry.canMerge;
      }

      public static long getTimestamp(RequestEntry requestEntry) {
         return requestEntry.timestamp;
      }

      public static String getRit(RequestEntry requestEntry) {
         return requestEntry.rit;
      }

      private RequestEntry(String rit0, long timestamp0, boolean canMerge0) {
         this.rit = rit0;
         this.timestamp = timestamp0;
         this.canMerge = canMerge0;
      }
   }

   // Pairs a HashMap copy of the entries, taken under the class lock, with the ad count that
   // passed the gate in snapshot.
   @VersionInfo(
      value = {0, 1, 1180, 1081}
   )
   private static final class CacheSnapshot {
      public final Map<String, AdRequestCache.RequestEntry> entries;
      // The adCount given to snapshot; buildReport passes it on as totalCount.
      public final int count;

      public static int getCount(CacheSnapshot cacheSnapshot) {
         return cacheSnapshot.count;
      }

      public static Map getEntries(CacheSnapshot cacheSnapshot) {
         return cacheSnapshot.entries;
      }

      private CacheSnapshot(Map<String, AdRequestCache.RequestEntry> entries0, int count0) {
         this.entries = entries0;
         this.count = count0;
      }
   }

   // Called at most once per reportStats call, on the calling thread; any exception it throws is
   // caught and dropped by reportStats.
   public interface ReportCallback {
      void onReport(AdRequestCache.CacheReport report);
   }

   // totalCount is the ad count that passed the gate, and matchCount is the number of calls in the
   // first list that have an entry. The timestamps are the min and max positive entry timestamps
   // among those calls, or 0 when none exist. The other fields hold the same count and rit tally
   // for the second list, without timestamps.
   @VersionInfo(
      value = {0, 1, 1180, 241}
   )
   public static final class CacheReport {
      public final int totalCount;
      public final int matchCount;
      public final long minTimestamp;
      public final long maxTimestamp;
      public final Map<String, Integer> ritCounts;
      public final int otherCount;
      public final Map<String, Integer> otherRitCounts;

      private CacheReport(
              int totalCount0,
              int matchCount0,
              long minTimestamp0,
              long maxTimestamp0,
              Map<String, Integer> ritCounts0,
              int otherCount0,
              Map<String, Integer> otherRitCounts0
      ) {
         this.totalCount = totalCount0;
         this.matchCount = matchCount0;
         this.minTimestamp = minTimestamp0;
         this.maxTimestamp = maxTimestamp0;
         // The wrapped LinkedHashMaps are created fresh by computeStats for each report, so their
         // order is the order in which each rit first appears in the call list.
         this.ritCounts = Collections.unmodifiableMap(ritCounts0);
         this.otherCount = otherCount0;
         this.otherRitCounts = Collections.unmodifiableMap(otherRitCounts0);
      }
   }

   // Per-list tally built by computeStats and unpacked into CacheReport by buildReport.
   @VersionInfo(
      value = {0, 1, 1180, 33}
   )
   private static final class RequestStats {
      public final int count;
      public final Map<String, Integer> ritCounts;
      public final long minTimestamp;
      public final long maxTimestamp;

      public static Map getRitCounts(RequestStats requestStats) {
         return requestStats.ritCounts;
      }

      public static long getMinTimestamp(RequestStats requestStats) {
         return requestStats.minTimestamp;
      }

      public static long getMaxTimestamp(RequestStats requestStats) {
         return requestStats.maxTimestamp;
      }

      public static int getCount(RequestStats requestStats) {
         return requestStats.count;
      }

      private RequestStats(int count0, Map<String, Integer> ritCounts0, long minTimestamp0, long maxTimestamp0) {
         this.count = count0;
         this.ritCounts = ritCounts0;
         this.minTimestamp = minTimestamp0;
         this.maxTimestamp = maxTimestamp0;
      }
   }

   // Every read and write in this class happens inside a static synchronized method, so other code
   // using it should hold the AdRequestCache.class lock. Putting an existing key replaces its
   // entry but keeps that key's original insertion position.
   public static final java.util.LinkedHashMap<String, AdRequestCache.RequestEntry> entries =
          new java.util.LinkedHashMap<>();
   // Only getRit reads this; recording, querying and reporting depend on active instead.
   public static volatile boolean enabled = false;
   // The ad count must be strictly greater: with 3 here, an adCount of 4 passes and 3 does not.
   public static volatile int minAdCount = 0;
   public static volatile boolean active = false;
   public static volatile long expireMillis = 60000L;
   // A value of 0 or less means no snapshot has been taken yet. Only snapshot sets a time here,
   // and configure resets it to 0 when deactivating.
   public static volatile long lastRequestTime = 0L;
   public static volatile AdRequestCache.ReportCallback callback;
   // Weakly held, so the dispatcher can be collected; after that, countRit and containsRit return
   // 0 and false.
   public static volatile WeakReference<Dispatcher2> sourceRef;

   public static void setCallback(AdRequestCache.ReportCallback reportCallback) {
      IpChange change = $ipChange;
      if (AndroidInstantRuntime.support(change, "229018")) {
         change.ipc$dispatch("229018", new Object[]{reportCallback});
      } else {
         callback = reportCallback;
      }
   }

   // A negative minCount becomes 0, and a non-positive expire becomes 60000, so configure(-2, 0,
   // true) gives minAdCount 0 and expireMillis 60000. Deactivating also drops all entries,
   // restarts the interval and forgets the source.
   public static void configure(int minCount, long expire, boolean isActive) {
      IpChange change = $ipChange;
      if (AndroidInstantRuntime.support(change, "229023")) {
         change.ipc$dispatch("229023", new Object[]{Integer.valueOf(minCount), expire, isActive});
      } else {
         active = isActive;
         minAdCount = Math.max(minCount, 0);
         expireMillis = expire > 0L ? expire : 60000L;
         if (!isActive) {
            clear();
            lastRequestTime = 0L;
            sourceRef = null;
         }
      }
   }

   public static void setEnabled(boolean isEnabled) {
      IpChange change = $ipChange;
      if (AndroidInstantRuntime.support(change, "229030")) {
         change.ipc$dispatch("229030", new Object[]{isEnabled});
      } else {
         enabled = isEnabled;
      }
   }

   public static boolean isEnabled() {
      IpChange change = $ipChange;
      return !AndroidInstantRuntime.support(change, "229034") ? enabled : (Boolean)change.ipc$dispatch("229034", new Object[0]);
   }

   // Requires active, not enabled, and an is_get_ads value that is a Boolean true.
   public static boolean isCacheable(Map<String, Object> params) {
      IpChange change = $ipChange;
      return !AndroidInstantRuntime.support(change, "229036") ? active && params != null && isGetAds(params) : (Boolean)change.ipc$dispatch("229036", new Object[]{params});
   }

   // Gated by enabled rather than active. Returns null for a missing, empty or non-String rit,
   // where readRit would give "unknown".
   public static String getRit(Map<String, Object> params) {
      IpChange change = $ipChange;
      if (AndroidInstantRuntime.support(change, "228954")) {
         return (String)change.ipc$dispatch("228954", new Object[]{params});
      } else if (enabled && params != null && isGetAds(params)) {
         Object value = params.get("get_ads_rit");
         if (value instanceof String) {
            String rit = (String)value;
            if (!TextUtils.isEmpty(rit)) {
               return rit;
            }
         }

         return null;
      } else {
         return null;
      }
   }

   // An entry is stored only when the key is a String. It is matched later only by a call whose
   // request tag equals that key. Any exception while reading params is swallowed.
   public static void recordRequest(Map<String, Object> params, Object key, long defaultTimestamp) {
      IpChange change = $ipChange;
      if (AndroidInstantRuntime.support(change, "229039")) {
         change.ipc$dispatch("229039", new Object[]{params, key, defaultTimestamp});
      } else if (isCacheable(params)) {
         try {
            putEntry(params, key, defaultTimestamp);
         } catch (Exception e) {
         }
      }
   }

   // Runs the same test as the gate in snapshot but changes nothing. With lastRequestTime 1000 and
   // expireMillis 60000, now 60999 gives false and 61000 gives true. A true result does not ensure
   // the next snapshot passes, since another reportStats may update lastRequestTime in between.
   public static boolean canRequest(int adCount, long now) {
      IpChange change = $ipChange;
      return !AndroidInstantRuntime.support(change, "229043")
              ? active
              && adCount > minAdCount
              && (lastRequestTime <= 0L || now - lastRequestTime >= expireMillis)
              : (Boolean)change.ipc$dispatch("229043", new Object[]{adCount, now});
   }

   // The interval restarts as soon as snapshot passes, even when no callback is set. The callback
   // is read into a local once, so a concurrent setCallback(null) cannot slip between the null
   // check and the call.
   public static void reportStats(int adCount, List<Call2> calls, List<Call2> otherCalls, long now) {
      IpChange change = $ipChange;
      if (AndroidInstantRuntime.support(change, "229047")) {
         change.ipc$dispatch("229047", new Object[]{adCount, calls, otherCalls, now});
      } else {
         try {
            AdRequestCache.CacheSnapshot cacheSnapshot = snapshot(adCount, now);
            AdRequestCache.CacheReport report = buildReport(cacheSnapshot, calls, otherCalls);
            AdRequestCache.ReportCallback reportCallback = callback;
            if (report != null && reportCallback != null) {
               reportCallback.onReport(report);
            }
         } catch (Exception e) {
         }
      }
   }

   // Keys that are not Strings are ignored, matching putEntry, which never stores them.
   public static void removeEntry(Object key) {
      IpChange change = $ipChange;
      if (AndroidInstantRuntime.support(change, "229051")) {
         change.ipc$dispatch("229051", new Object[]{key});
      } else if (key instanceof String) {
         try {
            remove((String)key);
         } catch (Exception e) {
         }
      }
   }

   // Ignored while inactive, and passing null keeps the current reference instead of clearing it.
   public static void setSource(Dispatcher2 source) {
      IpChange change = $ipChange;
      if (AndroidInstantRuntime.support(change, "229053")) {
         change.ipc$dispatch("229053", new Object[]{source});
      } else {
         if (active && source != null) {
            sourceRef = new WeakReference<>(source);
         }
      }
   }

   // Counts matching queued calls whatever their merge flag. The queued calls are fetched first,
   // then the entries are copied under the lock, and the scan runs on the copy without holding it.
   // Any exception yields 0.
   public static int countRit(String rit) {
      IpChange change = $ipChange;
      if (AndroidInstantRuntime.support(change, "229055")) {
         return (Integer)change.ipc$dispatch("229055", new Object[]{rit});
      } else {
         WeakReference<Dispatcher2> ref = sourceRef;
         Dispatcher2 source = ref == null ? null : ref.get();
         if (active && source != null && !TextUtils.isEmpty(rit)) {
            try {
               return countMatching(source.getQueuedCalls(), copyEntries(), rit);
            } catch (Exception e) {
               return 0;
            }
         } else {
            return 0;
         }
      }
   }

   // Uses the same copy-then-scan steps as countRit, returning false on any exception or when
   // inactive, sourceless or given an empty rit.
   public static boolean containsRit(String rit) {
      IpChange change = $ipChange;
      if (AndroidInstantRuntime.support(change, "228958")) {
         return (Boolean)change.ipc$dispatch("228958", new Object[]{rit});
      } else {
         WeakReference<Dispatcher2> ref = sourceRef;
         Dispatcher2 source = ref == null ? null : ref.get();
         if (active && source != null && !TextUtils.isEmpty(rit)) {
            try {
               return hasMatchingEntry(source.getQueuedCalls(), copyEntries(), rit);
            } catch (Exception e) {
               return false;
            }
         } else {
            return false;
         }
      }
   }

   // params is non-null here because recordRequest only calls this after isCacheable passes. A
   // timestamp given as Integer 5 is stored as 5L, and a String value falls back to
   // defaultTimestamp.
   private static synchronized void putEntry(Map<String, Object> params, Object key, long defaultTimestamp) {
      IpChange change = $ipChange;
      if (AndroidInstantRuntime.support(change, "228963")) {
         change.ipc$dispatch("228963", new Object[]{params, key, defaultTimestamp});
      } else if (key instanceof String) {
         long timestamp = toTimestamp(params.get("get_ads_request_ts"), defaultTimestamp);
         String rit = readRit(params);
         boolean canMerge = toBoolean(params.get("can_merge_same_rit_request"));
         entries.put((String)key, new AdRequestCache.RequestEntry(rit, timestamp, canMerge));
      }
   }

   private static synchronized void remove(String key) {
      IpChange change = $ipChange;
      if (AndroidInstantRuntime.support(change, "228997")) {
         change.ipc$dispatch("228997", new Object[]{key});
      } else {
         entries.remove(key);
      }
   }

   // The gate check and the lastRequestTime update share one lock. Two concurrent calls with the
   // same now cannot both pass, as long as expireMillis is positive, which configure ensures.
   private static synchronized AdRequestCache.CacheSnapshot snapshot(int adCount, long now) {
      IpChange change = $ipChange;
      if (AndroidInstantRuntime.support(change, "228970")) {
         return (AdRequestCache.CacheSnapshot)change.ipc$dispatch("228970", new Object[]{adCount, now});
      } else if (active && adCount > minAdCount && isIntervalElapsed(now)) {
         AdRequestCache.CacheSnapshot cacheSnapshot = new AdRequestCache.CacheSnapshot(new HashMap<>(entries), adCount);
         lastRequestTime = now;
         return cacheSnapshot;
      } else {
         return null;
      }
   }

   private static synchronized void clear() {
      IpChange change = $ipChange;
      if (AndroidInstantRuntime.support(change, "228978")) {
         change.ipc$dispatch("228978", new Object[0]);
      } else {
         entries.clear();
      }
   }

   // A shallow copy is enough, since RequestEntry objects are immutable and can be shared.
   private static synchronized Map<String, AdRequestCache.RequestEntry> copyEntries() {
      IpChange change = $ipChange;
      return !AndroidInstantRuntime.support(change, "229004")
              ? new HashMap<>(entries)
              : (Map)change.ipc$dispatch("229004", new Object[0]);
   }

   // A null snapshot means the gate failed, and the null result makes reportStats skip the
   // callback. Both lists are matched against the same copy, but timestamps are taken only from
   // the first.
   private static AdRequestCache.CacheReport buildReport(AdRequestCache.CacheSnapshot cacheSnapshot, List<Call2> calls, List<Call2> otherCalls) {
      IpChange change = $ipChange;
      if (AndroidInstantRuntime.support(change, "229059")) {
         return (AdRequestCache.CacheReport)change.ipc$dispatch("229059", new Object[]{cacheSnapshot, calls, otherCalls});
      } else if (cacheSnapshot == null) {
         return null;
      } else {
         AdRequestCache.RequestStats stats = computeStats(calls, AdRequestCache.CacheSnapshot.getEntries(cacheSnapshot));
         AdRequestCache.RequestStats otherStats = computeStats(otherCalls, AdRequestCache.CacheSnapshot.getEntries(cacheSnapshot));
         return new AdRequestCache.CacheReport(
                 AdRequestCache.CacheSnapshot.getCount(cacheSnapshot),
                 AdRequestCache.RequestStats.getCount(stats),
                 AdRequestCache.RequestStats.getMinTimestamp(stats),
                 AdRequestCache.RequestStats.getMaxTimestamp(stats),
                 AdRequestCache.RequestStats.getRitCounts(stats),
                 AdRequestCache.RequestStats.getCount(otherStats),
                 AdRequestCache.RequestStats.getRitCounts(otherStats));
      }
   }

   // Only a Boolean true counts; a String "true" or a missing key gives false.
   private static boolean isGetAds(Map<String, Object> params) {
      IpChange change = $ipChange;
      if (AndroidInstantRuntime.support(change, "229012")) {
         return (Boolean)change.ipc$dispatch("229012", new Object[]{params});
      } else {
         Object value = params.get("is_get_ads");
         return value instanceof Boolean && (Boolean)value;
      }
   }

   private static String readRit(Map<String, Object> params) {
      IpChange change = $ipChange;
      if (AndroidInstantRuntime.support(change, "228951")) {
         return (String)change.ipc$dispatch("228951", new Object[]{params});
      } else {
         Object value = params.get("get_ads_rit");
         if (value instanceof String) {
            String rit = (String)value;
            if (!TextUtils.isEmpty(rit)) {
               return rit;
            }
         }

         return "unknown";
      }
   }

   // Any Number is accepted through longValue, so a Double 12.9 becomes 12. A null or non-numeric
   // value returns the default unchanged.
   private static long toTimestamp(Object value, long defaultValue) {
      IpChange change = $ipChange;
      if (AndroidInstantRuntime.support(change, "229061")) {
         return (Long)change.ipc$dispatch("229061", new Object[]{value, defaultValue});
      } else {
         if (value instanceof Long) {
            defaultValue = (Long)value;
         } else if (value instanceof Number) {
            defaultValue = ((Number)value).longValue();
         }

         return defaultValue;
      }
   }

   private static boolean toBoolean(Object value) {
      IpChange change = $ipChange;
      if (AndroidInstantRuntime.support(change, "228982")) {
         return (Boolean)change.ipc$dispatch("228982", new Object[]{value});
      } else {
         return value instanceof Boolean && (Boolean)value;
      }
   }

   // True if a call with the given rit is queued whose request may not be merged.
   private static boolean hasMatchingEntry(List<Call2> calls, Map<String, AdRequestCache.RequestEntry> entryMap, String rit) {
      IpChange change = $ipChange;
      if (AndroidInstantRuntime.support(change, "229067")) {
         return (Boolean)change.ipc$dispatch("229067", new Object[]{calls, entryMap, rit});
      } else if (calls != null && entryMap != null) {
         Iterator iterator = calls.iterator();

         while (iterator.hasNext()) {
            Call2 call = (Call2)iterator.next();
            String key = keyOf(call);
            if (key != null) {
               AdRequestCache.RequestEntry entry = (AdRequestCache.RequestEntry)entryMap.get(key);
               if (entry != null
                       && rit.equals(AdRequestCache.RequestEntry.getRit(entry))
                       && !AdRequestCache.RequestEntry.getCanMerge(entry)) {
                  return true;
               }
            }
         }

         return false;
      } else {
         return false;
      }
   }

   // Calls without an entry are skipped by the inner do-while. For entry timestamps 0, 500 and
   // 200, count is 3, min is 200 and max is 500: the 0 is skipped, 500 sets both bounds, and 200
   // lowers min. A null list yields zero counts and an empty map.
   private static AdRequestCache.RequestStats computeStats(List<Call2> calls, Map<String, AdRequestCache.RequestEntry> entryMap) {
      IpChange change = $ipChange;
      if (AndroidInstantRuntime.support(change, "229072")) {
         return (AdRequestCache.RequestStats)change.ipc$dispatch("229072", new Object[]{calls, entryMap});
      } else {
         LinkedHashMap<String, Integer> ritCounts = new LinkedHashMap<>();
         if (calls == null) {
            return new AdRequestCache.RequestStats(0, ritCounts, 0L, 0L);
         } else {
            int count = 0;
            long minTimestamp = 0L;
            long maxTimestamp = 0L;
            Iterator iterator = calls.iterator();

            while (true) {
               AdRequestCache.RequestEntry entry;
               do {
                  if (!iterator.hasNext()) {
                     return new AdRequestCache.RequestStats(count, ritCounts, minTimestamp, maxTimestamp);
                  }

                  Call2 call = (Call2)iterator.next();
                  entry = findEntry(call, entryMap);
               } while (entry == null);

               ++count;
               increment(ritCounts, AdRequestCache.RequestEntry.getRit(entry));
               long timestamp = AdRequestCache.RequestEntry.getTimestamp(entry);
               if (timestamp > 0L) {
                  // minTimestamp starts at 0, so the first positive timestamp must replace it
                  // rather than be compared against it.
                  if (minTimestamp <= 0L || timestamp < minTimestamp) {
                     minTimestamp = timestamp;
                  }

                  if (timestamp > maxTimestamp) {
                     maxTimestamp = timestamp;
                  }
               }
            }
         }
      }
   }

   // A null entryMap is handled inside findEntry, which returns null for every call.
   private static int countMatching(List<Call2> calls, Map<String, AdRequestCache.RequestEntry> entryMap, String rit) {
      IpChange change = $ipChange;
      if (AndroidInstantRuntime.support(change, "228989")) {
         return (Integer)change.ipc$dispatch("228989", new Object[]{calls, entryMap, rit});
      } else if (calls == null) {
         return 0;
      } else {
         int count = 0;
         Iterator iterator = calls.iterator();

         while (iterator.hasNext()) {
            Call2 call = (Call2)iterator.next();
            AdRequestCache.RequestEntry entry = findEntry(call, entryMap);
            if (entry != null && rit.equals(AdRequestCache.RequestEntry.getRit(entry))) {
               ++count;
            }
         }

         return count;
      }
   }

   // The first occurrence inserts 1, which fixes that key's position in the LinkedHashMap.
   private static void increment(LinkedHashMap<String, Integer> counts, String key) {
      IpChange change = $ipChange;
      if (AndroidInstantRuntime.support(change, "229075")) {
         change.ipc$dispatch("229075", new Object[]{counts, key});
      } else {
         Integer current = (Integer)counts.get(key);
         if (current != null) {
            counts.put(key, current + 1);
         } else {
            counts.put(key, 1);
         }
      }
   }

   // keyOf may return null. putEntry never stores a null key, so the lookup then finds nothing,
   // and the catch covers maps that reject null keys.
   private static AdRequestCache.RequestEntry findEntry(Call2 call, Map<String, AdRequestCache.RequestEntry> entryMap) {
      IpChange change = $ipChange;
      if (AndroidInstantRuntime.support(change, "229079")) {
         return (AdRequestCache.RequestEntry)change.ipc$dispatch("229079", new Object[]{call, entryMap});
      } else if (entryMap == null) {
         return null;
      } else {
         try {
            return (AdRequestCache.RequestEntry)entryMap.get(keyOf(call));
         } catch (Exception e) {
            return null;
         }
      }
   }

   // The cache key is the request's tag when it is a String.
   private static String keyOf(Call2 call) {
      IpChange change = $ipChange;
      // A null call, a null request or a non-String tag all give null, which the callers treat as
      // having no entry.
      return !AndroidInstantRuntime.support(change, "229084")
              ? call != null && call.request() != null && call.request().tag() instanceof String
              ? (String)call.request().tag()
              : null
              : (String)change.ipc$dispatch("229084", new Object[]{call});
   }

   // If now is earlier than lastRequestTime, the difference is negative and this stays false until
   // now catches up.
   private static boolean isIntervalElapsed(long now) {
      IpChange change = $ipChange;
      return !AndroidInstantRuntime.support(change, "229087")
              ? lastRequestTime <= 0L || now - lastRequestTime >= expireMillis
              : (Boolean)change.ipc$dispatch("229087", new Object[]{now});
   }
}
