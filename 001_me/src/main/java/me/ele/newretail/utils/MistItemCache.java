/*
 * Keeps MistItem objects keyed by list position in an LRU cache of at most 60 entries, with one
 * cache per caller key, and decides when those items can be released. The caller reports the
 * visible position through onPositionChanged and the loaded data range through the setters. Items
 * dropped from the LRU that are still within 20 positions of that position are parked in
 * PendingEntries instead of being cleared, and each later addition there sweeps out parked items
 * that have drifted away. onPositionChanged also asks the listener to refresh when the position
 * comes within 10 of either loaded end.
 */
package me.ele.newretail.utils;

import android.util.LruCache;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorrezo.android.mist.flex.MistItem;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.Collection;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import me.ele.newretail.gate.ui.ShopFeedbackSection;

public class MistItemCache {
    /**
     * These values match the literals 10 and 20 used in onPositionChanged, isNearPosition,
     * getUpperBound and getLowerBound.
     */
    private static final int TRIGGER_DISTANCE = 10;
    private static final int WINDOW_SIZE = 20;
    /**
     * Holds one cache per key; getInstance fills it lazily and clear() takes the instance out
     * again, so a later call with the same key gets a fresh cache.
     */
    private static Map<Object, MistItemCache> INSTANCES = new ConcurrentHashMap();
    private static transient IpChange $ipChange;
    /**
     * Maximum entry count of the LRU, where each entry counts as one; the constructor reads it
     * once after this initializer has run, so changing it later does not resize the cache.
     */
    private int cacheSize = 60;
    private LruCache<Integer, CacheEntry> cache;
    /**
     * Last position passed to onPositionChanged; isNearPosition and both bounds measure from it,
     * and it stays 0 until the first call.
     */
    private int currentPosition;
    private ExecutorService executor;
    private ShopFeedbackSection listener;
    /**
     * loadedStart, loadedEnd and totalCount are set by the caller; onPositionChanged compares the
     * current position against them.
     */
    private int loadedEnd = 0;
    private int loadedStart = 0;
    private PendingEntries pendingEntries = new PendingEntries(this);
    /**
     * Queue of the single worker thread, kept as a field so onPositionChanged can check whether
     * work is still waiting.
     */
    private LinkedBlockingQueue<Runnable> taskQueue;
    private int totalCount = 0;

    static {
        ReportUtil.addClassCallTime(221123808);
    }

    /**
     * Holds entries removed from the LRU whose item may still be needed, until a sweep in addEntry
     * or clearEntries releases them.
     */
    public static class PendingEntries {
        private static transient IpChange $ipChange;
        private List<IndexedEntry> entries = new LinkedList();
        private MistItemCache owner;

        static {
            ReportUtil.addClassCallTime(-824032988);
        }

        /**
         * Pairs a parked entry with its cache key, which addEntry checks against the cache.
         */
        public static class IndexedEntry {
            public CacheEntry entry;
            public Integer index;

            static {
                ReportUtil.addClassCallTime(-1002674990);
            }

            public IndexedEntry(Integer index, CacheEntry entry) {
                this.index = index;
                this.entry = entry;
            }
        }

        public PendingEntries(MistItemCache owner) {
            this.owner = owner;
        }

        /**
         * Before appending, walks the list once. An entry at least 20 from the current position
         * whose key has no cache entry gets its item cleared, and an entry whose item reports
         * itself invalid is dropped from the list. For example, with current position 50, a parked
         * entry at position 25 with no cache entry is cleared. The new entry is appended without
         * being checked.
         */
        public void addEntry(IndexedEntry entry) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "17214")) {
                change.ipc$dispatch("17214", new Object[]{this, entry});
            } else if (this.entries.size() > 0) {
                int i = 0;
                while (i < this.entries.size()) {
                    IndexedEntry indexedEntry = this.entries.get(i);
                    // Release items that are far from the current position and no longer cached
                    if (!(this.owner.isNearPosition(indexedEntry.entry.position) || this.owner.containsItem(indexedEntry.index.intValue()))) {
                        indexedEntry.entry.item.clear();
                    }
                    if (!indexedEntry.entry.item.getIsValid()) {
                        this.entries.remove(indexedEntry);
                    }
                    i++;
                }
                this.entries.add(entry);
            } else {
                this.entries.add(entry);
            }
        }

        public void clearEntries() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "17198")) {
                change.ipc$dispatch("17198", new Object[]{this});
                return;
            }
            // Removes and clears every parked item, leaving the list empty.
            while (!this.entries.isEmpty()) {
                IndexedEntry indexedEntry = this.entries.remove(0);
                indexedEntry.entry.item.clear();
            }
        }
    }

    /**
     * Pairs an item with its stored position. putItem stores -1, which counts as near at current
     * position 10 (distance 11) but not at 19 (distance 20).
     */
    static class CacheEntry {
        private MistItem item;
        private int position;

        static {
            ReportUtil.addClassCallTime(69828542);
        }

        public CacheEntry(int position, MistItem item) {
            this.position = position;
            this.item = item;
        }
    }

    /**
     * Double-checked creation: the unlocked read serves the common case, and the second read under
     * the lock keeps two racing threads from each building a cache for the same key.
     */
    public static MistItemCache getInstance(Object key) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "17050")) {
            return (MistItemCache) change.ipc$dispatch("17050", new Object[]{key});
        }
        MistItemCache instance = (MistItemCache) INSTANCES.get(key);
        if (instance != null) {
            return instance;
        }
        synchronized (INSTANCES) {
            instance = (MistItemCache) INSTANCES.get(key);
            if (instance == null) {
                instance = new MistItemCache();
                INSTANCES.put(key, instance);
            }
        }
        return instance;
    }

    public MistItemCache() {
        this.taskQueue = new LinkedBlockingQueue();
        // A single worker thread with an unbounded queue, so submitted tasks run one at a time in
        // submission order.
        this.executor = new ThreadPoolExecutor(1, 1, 0, TimeUnit.MILLISECONDS, this.taskQueue);
        this.cache = new LruCache(this.cacheSize) {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(2046583149);
            }

            // Entries still near the current position are kept pending instead of being released
            protected void onEntryEvicted(boolean evicted, Integer key, CacheEntry oldValue, CacheEntry newValue) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "16977")) {
                    change.ipc$dispatch("16977", new Object[]{this, evicted, key, oldValue, newValue});
                } else if (!evicted || MistItemCache.this.isNearPosition(oldValue.position)) {
                    MistItemCache.this.pendingEntries.addEntry(new PendingEntries.IndexedEntry(key, oldValue));
                } else {
                    oldValue.item.clear();
                }
            }

            @Override
            protected void entryRemoved(boolean evicted, Object key, Object oldValue, Object newValue) {
                onEntryEvicted(evicted, (Integer) key, (CacheEntry) oldValue, (CacheEntry) newValue);
            }
        };
    }

    public int getLoadedStart() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "17101")) {
            return ((Integer) change.ipc$dispatch("17101", new Object[]{this})).intValue();
        }
        return this.loadedStart;
    }

    public void setLoadedStart(int loadedStart) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "17156")) {
            change.ipc$dispatch("17156", new Object[]{this, loadedStart});
        } else {
            this.loadedStart = loadedStart;
        }
    }

    public int getLoadedEnd() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "17044")) {
            return ((Integer) change.ipc$dispatch("17044", new Object[]{this})).intValue();
        }
        return this.loadedEnd;
    }

    public void setLoadedEnd(int loadedEnd) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "17135")) {
            change.ipc$dispatch("17135", new Object[]{this, loadedEnd});
        } else {
            this.loadedEnd = loadedEnd;
        }
    }

    public void setTotalCount(int totalCount) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "17169")) {
            change.ipc$dispatch("17169", new Object[]{this, totalCount});
        } else {
            this.totalCount = totalCount;
        }
    }

    public ExecutorService getExecutor() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "17059")) {
            return (ExecutorService) change.ipc$dispatch("17059", new Object[]{this});
        }
        return this.executor;
    }

    public synchronized void putItem(int position, MistItem item) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "16996")) {
            change.ipc$dispatch("16996", new Object[]{this, position, item});
        } else {
            // The entry's stored position is -1. A later put on the same key sends the old entry
            // to PendingEntries.
            this.cache.put(Integer.valueOf(position), new CacheEntry(-1, item));
        }
    }

    /**
     * Like putItem, but records pos as the entry's position, which the near-position checks use,
     * while position stays the lookup key.
     */
    public synchronized void putItemAt(int position, int pos, MistItem item) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "17009")) {
            change.ipc$dispatch("17009", new Object[]{this, position, pos, item});
        } else {
            this.cache.put(Integer.valueOf(position), new CacheEntry(pos, item));
        }
    }

    public synchronized void clear() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "17022")) {
            change.ipc$dispatch("17022", new Object[]{this});
        } else {
            // evictAll routes each entry through the removal hook, which may park some of them.
            // Clearing the pending list afterwards releases those too, so this order is required.
            this.cache.evictAll();
            this.pendingEntries.clearEntries();
            Collection<MistItemCache> values = INSTANCES.values();
            // Collection.remove drops one mapping per call, so the loop removes every key that
            // points at this instance.
            while (values.contains(this)) {
                values.remove(this);
            }
        }
    }

    public synchronized void onPositionChanged(int position) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "17115")) {
            change.ipc$dispatch("17115", new Object[]{this, position});
        } else {
            this.currentPosition = position;
            ShopFeedbackSection shopFeedbackSection = this.listener;
            // Near either end of the loaded range and no task queued: ask the listener to load more
            if (((position - this.loadedStart < 10 && this.loadedStart > 0) || (this.loadedEnd - position < 10 && this.loadedEnd < this.totalCount - 1)) && shopFeedbackSection != null && this.taskQueue.size() <= 0) {
                shopFeedbackSection.refresh();
            }
        }
    }

    public void setListener(ShopFeedbackSection listener) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "17153")) {
            change.ipc$dispatch("17153", new Object[]{this, listener});
        } else {
            this.listener = listener;
        }
    }

    public synchronized boolean containsItem(int position) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "17032")) {
            return ((Boolean) change.ipc$dispatch("17032", new Object[]{this, position})).booleanValue();
        }
        // LruCache.get also marks the entry as recently used, so a presence check changes the
        // eviction order.
        return this.cache.get(Integer.valueOf(position)) != null;
    }

    public synchronized MistItem getItem(int position) {
        MistItem mistItem = null;
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "17089")) {
            mistItem = (MistItem) change.ipc$dispatch("17089", new Object[]{this, position});
        } else {
            // Leaves the result null when there is no entry for position.
            CacheEntry cacheEntry = (CacheEntry) this.cache.get(Integer.valueOf(position));
            if (cacheEntry != null) {
                mistItem = cacheEntry.item;
            }
        }
        return mistItem;
    }

    public boolean isNearPosition(int position) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "17106")) {
            return ((Boolean) change.ipc$dispatch("17106", new Object[]{this, position})).booleanValue();
        }
        // The distance must be strictly under 20: with current position 30, positions 11 to 49 are
        // near, and 10 and 50 are not.
        return Math.abs(this.currentPosition - position) < 20;
    }

    public int getUpperBound() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "17072")) {
            return ((Integer) change.ipc$dispatch("17072", new Object[]{this})).intValue();
        }
        // The window ends at current + 20 here and at current - 20 in getLowerBound, which can be
        // negative; isNearPosition rejects both ends.
        return this.currentPosition + 20;
    }

    public int getLowerBound() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "17083")) {
            return ((Integer) change.ipc$dispatch("17083", new Object[]{this})).intValue();
        }
        return this.currentPosition - 20;
    }
}
