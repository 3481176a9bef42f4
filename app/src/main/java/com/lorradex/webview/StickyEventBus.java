/*
 * Routes named events among listeners grouped by a subscription key, and can keep recent events so
 * later subscribers get them replayed. A listener is first bound to one key with bindListener, and
 * subscribe then records event names under that key. dispatchToListeners and publishSticky collect
 * matching listeners under the shared LOCK and call onEvent only after releasing it. In sticky
 * mode each dispatched or published event is appended to its key's bucket, which is capped at 64
 * entries and emptied by tasks posted to a main-thread Handler after five minutes; when a key
 * loses its last listener, its stored events are dropped and their tasks cancelled.
 */
package com.lorradex.webview;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * 按订阅键分组的事件分发，可选缓存粘性事件（最多 64 条，5 分钟后过期）。
 */
public final class StickyEventBus {

    /**
     * listenerRef holds the sender weakly, so stored events do not keep it alive, and is null for
     * events published without a sender; timestamp is uptimeMillis; expiryTask is the posted
     * removal Runnable, kept so cancelExpiry can remove it.
     */
    public static final class StickyEntry {
        public final String bucketKey;
        public final WeakReference<BridgeHost> listenerRef;
        public final String sourceKey;
        public final String eventName;
        public final Object payload;
        public final long timestamp;
        public Runnable expiryTask;

        public StickyEntry(String bucketKey, BridgeHost listener, String sourceKey, String eventName, Object payload, long timestamp) {
            this.bucketKey = bucketKey;
            this.listenerRef = (listener == null) ? null : new WeakReference<>(listener);
            this.sourceKey = sourceKey;
            this.eventName = eventName;
            this.payload = payload;
            this.timestamp = timestamp;
        }

        /**
         * Returns null both when no sender was recorded and when the sender has been collected, so
         * such entries count as sent by nobody when subscribe filters out a listener's own events.
         */
        public BridgeHost getListener() {
            if (listenerRef == null) {
                return null;
            }
            return listenerRef.get();
        }
    }

    /**
     * Single monitor guarding all three maps and every sticky list; the expiry Runnable takes it
     * too when it runs on the main thread.
     */
    public static final Object LOCK = new Object();

    // 监听者 -> 订阅键
    public static final Map<BridgeHost, String> keysByListener = new WeakHashMap<>();
    // 订阅键 -> 监听者 -> 事件集合
    public static final Map<String, Map<BridgeHost, Set<String>>> subscriptions = new HashMap<>();

    // 粘性事件
    public static final Map<String, LinkedList<StickyEntry>> stickyEvents = new HashMap<>();

    /**
     * Off by default; while off nothing is stored or replayed, and publishSticky returns without
     * delivering anything.
     */
    public static volatile boolean stickyEnabled = false;

    public static volatile Handler mainHandler;

    private StickyEventBus() {
    }

    public static void setStickyEnabled(boolean enabled) {
        stickyEnabled = enabled;
    }

    /**
     * A listener belongs to at most one key. Rebinding to a different key removes it from the old
     * key's map, dropping its event names there, so subscribe must be called again; rebinding to
     * the same key keeps them.
     */
    public static void bindListener(String subscriptionKey, BridgeHost listener) {
        if (TextUtils.isEmpty(subscriptionKey) || listener == null) return;
        synchronized (LOCK) {
            String oldKey = keysByListener.get(listener);
            if (!TextUtils.isEmpty(oldKey) && !TextUtils.equals(oldKey, subscriptionKey)) {
                removeListener(oldKey, listener);
            }
            keysByListener.put(listener, subscriptionKey);
            getOrCreateSubscriptions(subscriptionKey);
        }
    }

    /**
     * Does nothing for a listener not yet bound. In sticky mode it replays stored entries of this
     * key with the same name, oldest first, skipping entries this listener sent and those older
     * than 300000 ms. Example: entries at uptime 1000 and 302000, subscribe at 305000; the first
     * is 304000 ms old and skipped, the second is 3000 ms old and replayed.
     */
    public static void subscribe(BridgeHost listener, String eventName) {
        if (listener == null || TextUtils.isEmpty(eventName)) {
            return;
        }
        final List<StickyEntry> pendingMatches;
        final String pendingBucketKey;
        synchronized (LOCK) {
            String key = keysByListener.get(listener);
            if (TextUtils.isEmpty(key)) return;
            Map<BridgeHost, Set<String>> map = getOrCreateSubscriptions(key);
            Set<String> events = map.get(listener);
            if (events == null) {
                events = new HashSet<>();
                map.put(listener, events);
            }
            events.add(eventName);
            if (!stickyEnabled) {
                return;
            }
            LinkedList<StickyEntry> stickyEvents = StickyEventBus.stickyEvents.get(key);
            if (stickyEvents == null || stickyEvents.isEmpty()) {
                return;
            }
            final long now = SystemClock.uptimeMillis();
            pendingMatches = new ArrayList<>();
            for (StickyEntry entry : stickyEvents) {
                if (entry == null) {
                    continue;
                }
                // Age is checked here as well, because an entry stays in the list until its
                // removal task actually runs, and it has no task at all when no main Handler
                // exists.
                if (now - entry.timestamp > 300000L) {
                    continue;
                }
                if (TextUtils.equals(entry.eventName, eventName) && entry.getListener() != listener) {
                    pendingMatches.add(entry);
                }
            }
            if (pendingMatches.isEmpty()) {
                return;
            }
            // 来源键为空时使用第一条匹配的来源键
            pendingBucketKey = pendingMatches.get(0).sourceKey;
            // pending matches 已记录，后续在锁外派发
        }
        // Replay happens outside LOCK so listener code never runs while the bus is locked.
        for (StickyEntry entry : pendingMatches) {
            listener.onEvent(entry.sourceKey != null ? entry.sourceKey : pendingBucketKey, entry.eventName, entry.payload);
        }
    }

    /**
     * An empty eventName removes all of the listener's names but keeps its key binding; if the
     * key's map then empties, cleanupIfEmpty also drops that key's stored events.
     */
    public static void unsubscribe(BridgeHost listener, String eventName) {
        if (listener == null) return;
        synchronized (LOCK) {
            String key = keysByListener.get(listener);
            if (TextUtils.isEmpty(key)) return;
            Map<BridgeHost, Set<String>> map = subscriptions.get(key);
            if (map == null) return;
            if (TextUtils.isEmpty(eventName)) {
                // 没有事件名时，移除该监听者的全部订阅。
                map.remove(listener);
                cleanupIfEmpty(key, map);
                return;
            }
            Set<String> events = map.get(listener);
            if (events == null) return;
            events.remove(eventName);
            if (events.isEmpty()) {
                map.remove(listener);
            }
            cleanupIfEmpty(key, map);
        }
    }

    /**
     * Delivers to every listener of the key subscribed to eventName, with no sender excluded, and
     * stores an entry with no sender so it is replayed to any later subscriber. The key's map is
     * created if absent, so publishing to an unused key leaves an empty map behind.
     */
    public static void publishSticky(String subscriptionKey, String sourceKey, String eventName, Object payload) {
        if (TextUtils.isEmpty(subscriptionKey) || TextUtils.isEmpty(eventName)) {
            return;
        }
        if (!stickyEnabled) {
            return;
        }
        List<BridgeHost> targets = new ArrayList<>();
        synchronized (LOCK) {
            getOrCreateSubscriptions(subscriptionKey);
            Map<BridgeHost, Set<String>> map = subscriptions.get(subscriptionKey);
            if (map != null && !map.isEmpty()) {
                List<Map.Entry<BridgeHost, Set<String>>> snapshot = new ArrayList<>(map.entrySet());
                for (Map.Entry<BridgeHost, Set<String>> it : snapshot) {
                    BridgeHost listener = it.getKey();
                    if (listener == null) {
                        continue;
                    }
                    Set<String> events = it.getValue();
                    if (events == null || !events.contains(eventName)) {
                        continue;
                    }
                    targets.add(listener);
                }
            }
            StickyEntry entry = addStickyEntry(subscriptionKey, null, sourceKey, eventName, payload);
            scheduleExpiry(subscriptionKey, entry);
            // 先解锁，再分发
        }
        for (BridgeHost listener : targets) {
            listener.onEvent(sourceKey, eventName, payload);
        }
    }

    /**
     * Lookup and storage use the sender's bound key; subscriptionKey is only passed to onEvent and
     * stored as the entry's sourceKey. The sender is skipped, and an unbound sender causes
     * nothing. Unlike publishSticky, live delivery still happens with sticky mode off.
     */
    public static void dispatchToListeners(BridgeHost source, String subscriptionKey, String eventName, Object payload) {
        if (source == null || TextUtils.isEmpty(eventName)) {
            return;
        }
        List<BridgeHost> targets = new ArrayList<>();
        synchronized (LOCK) {
            String key = keysByListener.get(source);
            if (TextUtils.isEmpty(key)) return;
            Map<BridgeHost, Set<String>> map = subscriptions.get(key);
            if (map != null && !map.isEmpty()) {
                List<Map.Entry<BridgeHost, Set<String>>> snapshot = new ArrayList<>(map.entrySet());
                for (Map.Entry<BridgeHost, Set<String>> it : snapshot) {
                    BridgeHost listener = it.getKey();
                    if (listener == null || listener == source) {
                        continue;
                    }
                    Set<String> events = it.getValue();
                    if (events == null || !events.contains(eventName)) {
                        continue;
                    }
                    targets.add(listener);
                }
            }
            if (stickyEnabled) {
                StickyEntry entry = addStickyEntry(key, source, subscriptionKey, eventName, payload);
                scheduleExpiry(key, entry);
            }
            // 先解锁，再分发
        }

        for (BridgeHost listener : targets) {
            listener.onEvent(subscriptionKey, eventName, payload);
        }
    }

    /**
     * The binding is removed first; if the key's map then empties, its stored events are discarded
     * too.
     */
    public static void unregister(BridgeHost listener) {
        if (listener == null) {
            return;
        }
        synchronized (LOCK) {
            String key = keysByListener.remove(listener);
            if (TextUtils.isEmpty(key)) {
                return;
            }
            removeListener(key, listener);
        }
    }

    /**
     * Every listener of this key is unbound and must call bindListener again before subscribing;
     * stored events go with their removal tasks cancelled.
     */
    public static void removeKey(String subscriptionKey) {
        if (TextUtils.isEmpty(subscriptionKey)) return;
        synchronized (LOCK) {
            // 移除包含监听
            Map<BridgeHost, Set<String>> map = subscriptions.remove(subscriptionKey);
            if (map != null && !map.isEmpty()) {
                List<BridgeHost> audiences = new ArrayList<>(map.keySet());
                for (BridgeHost listener : audiences) {
                    keysByListener.remove(listener);
                }
            }
            // 保存的粘性事件移除
            LinkedList<StickyEntry> entries = stickyEvents.remove(subscriptionKey);
            if (entries != null) {
                for (StickyEntry entry : entries) {
                    cancelExpiry(entry);
                }
            }
        }
    }

    /**
     * The inner map is a WeakHashMap, so a listener that is never unregistered still leaves once
     * it is collected.
     */
    private static Map<BridgeHost, Set<String>> getOrCreateSubscriptions(String key) {
        Map<BridgeHost, Set<String>> map = subscriptions.get(key);
        if (map == null) {
            map = new WeakHashMap<>();
            subscriptions.put(key, map);
        }
        return map;
    }

    private static void removeListener(String key, BridgeHost listener) {
        Map<BridgeHost, Set<String>> map = subscriptions.get(key);
        if (map == null) {
            return;
        }
        map.remove(listener);
        cleanupIfEmpty(key, map);
    }

    private static void cleanupIfEmpty(String key, Map<BridgeHost, Set<String>> map) {
        if (map == null || !map.isEmpty()) return;
        subscriptions.remove(key);
        LinkedList<StickyEntry> entries = stickyEvents.remove(key);
        if (entries != null) {
            for (StickyEntry entry : entries) {
                cancelExpiry(entry);
            }
        }
    }

    /**
     * Evicts from the front until fewer than 64 remain, then appends, keeping arrival order.
     * Example: with 64 stored, the oldest is removed and its task cancelled, leaving 63, and the
     * new entry makes 64 again.
     */
    private static StickyEntry addStickyEntry(String bucket, BridgeHost source, String sourceKey, String eventName, Object payload) {
        LinkedList<StickyEntry> stickyEvents = StickyEventBus.stickyEvents.get(bucket);
        if (stickyEvents == null) {
            stickyEvents = new LinkedList<>();
            StickyEventBus.stickyEvents.put(bucket, stickyEvents);
        }
        // 老的移除
        while (stickyEvents.size() >= 64) {
            StickyEntry removed = stickyEvents.pollFirst();
            cancelExpiry(removed);
        }
        StickyEntry entry = new StickyEntry(bucket, source, sourceKey, eventName, payload, SystemClock.uptimeMillis());
        stickyEvents.addLast(entry);
        return entry;
    }

    /**
     * Without a main Handler no removal is posted; the entry then leaves only by eviction, cleanup
     * or removeKey.
     */
    private static void scheduleExpiry(final String bucket, final StickyEntry entry) {
        if (entry == null || TextUtils.isEmpty(bucket)) {
            return;
        }
        Handler handler = getMainHandler();
        if (handler == null) {
            return;
        }

        entry.expiryTask = new Runnable() {
            @Override
            public void run() {
                // If the bucket is already gone this does nothing; an emptied list is removed so
                // stickyEvents holds no empty buckets.
                synchronized (LOCK) {
                    LinkedList<StickyEntry> events = stickyEvents.get(bucket);
                    if (events == null) return;
                    events.remove(entry);
                    if (events.isEmpty()) {
                        stickyEvents.remove(bucket);
                    }
                }
            }
        };

        handler.postDelayed(entry.expiryTask, 300000L);
    }

    /**
     * Clearing expiryTask makes a second call for the same entry do nothing.
     */
    private static void cancelExpiry(StickyEntry entry) {
        if (entry == null || entry.expiryTask == null) {
            return;
        }
        Handler handler = getMainHandler();
        if (handler != null) {
            handler.removeCallbacks(entry.expiryTask);
        }
        entry.expiryTask = null;
    }

    /**
     * Creates the Handler on the main Looper once, with double-checked locking on the volatile
     * field; returns null when there is no main Looper.
     */
    private static Handler getMainHandler() {
        if (mainHandler == null) {
            synchronized (StickyEventBus.class) {
                if (mainHandler == null) {
                    Looper looper = Looper.getMainLooper();
                    if (looper == null) return null;
                    mainHandler = new Handler(looper);
                }
            }
        }
        return mainHandler;
    }
}
