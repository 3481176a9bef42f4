/*
 * Keeps per-key caches of MistItem objects indexed by list position so that off-screen items
 * survive scrolling. Each cache is an LRU of 60 entries. When an entry leaves it, the item is
 * cleared at once if it was evicted and sits 20 or more positions from the current scroll
 * position. Otherwise it is parked in an EvictionQueue, which clears or drops it on later
 * additions. onScroll records the position these window checks measure from, and near the edges of
 * the loaded range it notifies the prefetch listener, so callers must keep minIndex, maxIndex and
 * totalCount current.
 */
package me.ele.homepage.cache;

import android.util.LruCache;

import com.lorrezo.android.mist.flex.MistItem;

import io.reactivex.internal.schedulers.RxThreadFactory;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;

import me.ele.android.agent.core.agent.BaseAgent;
import me.ele.android.agent.core.cell.Section;
import me.ele.shopping.agent.ShopSection;

/**
 * MistItem的离屏缓存，每个key对应一个实例
 */
public class MistItemCache {


    private int currentPosition;

    //预载入
    private ShopSection prefetchListener;

    /**
     * Anonymous BaseAgent used only as the registry key behind getDefault, so the default cache
     * lives in the same map as the per-agent caches.
     */
    private static BaseAgent DEFAULT_KEY = new BaseAgent() {

        @Override
        public ArrayList<Section> buildCells() {
            return null;
        }
    };

    private int prefetchCount = 4;
    private int minIndex = 0, maxIndex = 0;
    private int totalCount = 0;//item的总数

    private EvictionQueue evictionQueue = new EvictionQueue(this);
    private LinkedBlockingQueue<Runnable> taskQueue = new LinkedBlockingQueue<Runnable>();
    /**
     * Single worker thread; getExecutor exposes it to callers, and onScroll checks its
     * pending-task queue before notifying the listener.
     */
    private final ThreadPoolExecutor executor = (ThreadPoolExecutor) Executors.newFixedThreadPool(1, new RxThreadFactory("MistItemCache"));

    /**
     * One cache per key; lookups are lock-free, while creation and clearAll lock on this map.
     */
    private static Map<BaseAgent, MistItemCache> INSTANCES = new ConcurrentHashMap<BaseAgent, MistItemCache>();

    private int cacheCapacity = 60;

    /**
     * windows size
     */
    private static final int WINDOW_SIZE = 20;
    private static final int SCROLL_THRESHOLD = 10;

    /**
     * Window checks use the stored position, which can differ from the LRU key; putItem stores -1
     * here.
     */
    static class CachedItem {
        public CachedItem(int position, MistItem item) {
            this.position = position;
            this.item = item;
        }

        private int position;
        private MistItem item;
    }

    /**
     * Hash池处理
     * 逻辑：
     * 被淘汰且不在窗口内的元素直接回收，其余放入EvictionQueue
     * 队尾插入，插入时检查队中元素：（1）不在窗口内且不在缓存中则回收 （2）isValid为false则移出队列
     */
    private LruCache<Integer, CachedItem> itemCache = new LruCache<Integer, CachedItem>(cacheCapacity) {

        // Runs for LRU overflow and for evictAll, both with evicted true, and for replacements or
        // removals, with evicted false. Example with currentPosition 50: an overflowed entry at
        // position 25 is 25 away, outside the window, and is cleared; one at position 40 is queued
        // instead.
        @Override
        protected void entryRemoved(boolean evicted, Integer key, CachedItem oldItem, CachedItem newItem) {
            if (evicted && !isInWindow(oldItem.position)) {

                oldItem.item.clear();
            } else {
                evictionQueue.add(new EvictionQueue.PendingEntry(key, oldItem));
            }
        }
    };


    public static MistItemCache getDefault() {
        return MistItemCache.getInstance(DEFAULT_KEY);
    }

    /**
     * Double-checked lookup: the fast path reads the concurrent map, and the second read under the
     * lock keeps two threads from creating separate caches for one key.
     */
    public static MistItemCache getInstance(BaseAgent key) {
        MistItemCache instance = INSTANCES.get(key);
        if (instance != null) {
            return instance;
        }
        synchronized (INSTANCES) {
            instance = INSTANCES.get(key);
            if (instance == null) {
                instance = new MistItemCache();
                INSTANCES.put(key, instance);
            }


            return instance;
        }
    }

    public int getMinIndex() {
        return minIndex;
    }

    public void setMinIndex(int index) {
        minIndex = index;
    }

    public int getMaxIndex() {
        return maxIndex;
    }

    public void setMaxIndex(int index) {
        maxIndex = index;
    }

    public void setTotalCount(int count) {
        this.totalCount = count;
    }

    public ExecutorService getExecutor() {
        return executor;
    }

    /**
     * Keys the entry by position but records position -1, so window checks measure from -1; with
     * currentPosition 30 that is 31 away and counts as outside.
     */
    public synchronized void putItem(int position, MistItem item) {
        itemCache.put(position, new CachedItem(-1, item));
    }

    /**
     * The entry is keyed by index, while window checks use position.
     */
    public synchronized void putItemAt(int index, int position, MistItem item) {
        itemCache.put(index, new CachedItem(position, item));
    }

    /**
     * Acts on the cache registered for key, which need not be this one. evictAll runs first so
     * that the in-window items it queues are then cleared by evictionQueue.clear.
     */
    public synchronized void releaseInstance(BaseAgent key) {
        MistItemCache instance = INSTANCES.get(key);
        if (instance != null){
            instance.itemCache.evictAll();
            instance.evictionQueue.clear();
            INSTANCES.remove(key);
        }
    }

    public synchronized void onScroll(int first) {
        currentPosition = first;
        ShopSection shopSection = prefetchListener;
        // True near the top when fewer than 10 rows separate first from minIndex and indices below
        // minIndex exist, or near the bottom when fewer than 10 separate it from maxIndex and rows
        // remain past maxIndex. Example: minIndex 5, maxIndex 40, totalCount 100 and first 32 give
        // 40 - 32 = 8 and 40 < 99, so the branch runs.
        if (((first - minIndex < SCROLL_THRESHOLD) && minIndex > 0)
                || (maxIndex - first < SCROLL_THRESHOLD && maxIndex < totalCount - 1)) {

            if (shopSection != null) {
                BlockingQueue<Runnable> queue = executor.getQueue();
                // The listener is notified only when the executor has no pending tasks.
                if (queue == null || queue.isEmpty()) {
                    shopSection.onPause();
                }
            }
        }
    }

    public void setPrefetchListener(ShopSection shopSection) {
        prefetchListener = shopSection;
    }

    public synchronized boolean containsItem(int index) {
        // LruCache.get also marks the entry as most recently used, so this check refreshes its
        // place in the eviction order.
        return (itemCache.get(index) == null) ? false : true;
    }

    public synchronized MistItem getItem(int index) {
        CachedItem cachedItem = itemCache.get(index);
        return (cachedItem != null) ? cachedItem.item : null;
    }


    /**
     * 清除所有缓存
     */
    public static void clearAll() {
        // Does the same emptying as releaseInstance for every cache and also detaches the prefetch
        // listener; later getInstance calls build fresh caches.
        synchronized (INSTANCES) {
            Iterator<MistItemCache> iterator = INSTANCES.values().iterator();
            while (iterator.hasNext()) {
                MistItemCache instance = iterator.next();
                instance.itemCache.evictAll();
                instance.evictionQueue.clear();
                instance.prefetchListener = null;

            }

            INSTANCES.clear();
        }
    }

    /**
     * 判断position是否在当前位置的窗口内
     */
    public boolean isInWindow(int position) {
        // Covers 19 positions on each side: with currentPosition 30, positions 11 through 49 are
        // inside and 10 or 50 are not.
        return Math.abs(currentPosition - position) < WINDOW_SIZE;
    }

    /**
     * Each bound lies 20 from currentPosition, one past the farthest position isInWindow accepts
     * on that side.
     */
    public int getUpperBound() {
        return currentPosition + WINDOW_SIZE;
    }

    public int getLowerBound() {
        return currentPosition - WINDOW_SIZE;
    }


    public static class EvictionQueue {

        private List<PendingEntry> entries = new LinkedList<PendingEntry>();
        private MistItemCache cache;

        public EvictionQueue(MistItemCache cache) {
            this.cache = cache;
        }

        /**
         * Before appending, each queued entry is rechecked against the current window and the LRU,
         * so parked items get cleared as scrolling moves away from them.
         */
        public void add(PendingEntry entry) {
            if (entries.size() > 0) {
                for (int i = 0; i < entries.size(); i++) {
                    PendingEntry pendingEntry = entries.get(i);
                    // An item is cleared only once it is outside the window and its key holds no
                    // LRU entry; if the key was put again, the item is left alone.
                    if (!cache.isInWindow(pendingEntry.item.position) && !cache.containsItem(pendingEntry.key)) {
                        pendingEntry.item.item.clear();
                    }
                    // Entries whose item reports getIsValid false are dropped from the queue.
                    if (!pendingEntry.item.item.getIsValid()) {
                        entries.remove(pendingEntry);
                    }
                }
            }
            entries.add(entry);
        }

        /**
         * Removes each entry and then clears its item; an exception is printed and ends the pass.
         */
        public void clear() {
            try {
                Iterator<PendingEntry> iterator = entries.iterator();
                while (iterator.hasNext()) {
                    PendingEntry pendingEntry = iterator.next();
                    iterator.remove();
                    pendingEntry.item.item.clear();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        public static class PendingEntry {
            public Integer key;
            public CachedItem item;

            public PendingEntry(Integer key, CachedItem item) {
                this.key = key;
                this.item = item;
            }
        }
    }
}
