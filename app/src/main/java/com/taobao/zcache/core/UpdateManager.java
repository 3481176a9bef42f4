/*
 * Keeps two static listener registries and notifies them when update events arrive: per-pack
 * callbacks held in arrays keyed by pack name, and cache-wide callbacks held in a concurrent map
 * with a boolean per callback. Every method first asks AndroidInstantRuntime whether the static
 * IpChange handler supports its key and, if so, passes its arguments to that handler and skips its
 * own body. The package-private onPackUpdated and onZCacheUpdated fire callbacks, while the public
 * register and unregister methods edit the registries; clearUpdateListeners empties only the
 * per-pack map. Pack arrays are replaced, never changed in place, so a notifier can read one under
 * the lock and call it after releasing it.
 */
package com.taobao.zcache.core;

import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.zcache.PackUpdateFinishedCallback;
import com.taobao.zcache.ZCacheUpdateFinishedCallback;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

@RestrictTo({RestrictTo.Scope.LIBRARY})
public class UpdateManager {
    private static transient IpChange $ipChange;
    // Guarded by synchronizing on this map itself; each value array is treated as immutable once
    // stored.
    private static final HashMap<String, PackUpdateFinishedCallback[]> packUpdateListeners = new HashMap();
    // The Boolean is the ignoreFirst flag given at registration; true marks a callback to drop
    // after it is notified once.
    private static final ConcurrentHashMap<ZCacheUpdateFinishedCallback, Boolean> zcacheUpdateListeners = new ConcurrentHashMap();
    // Becomes true at the first onZCacheUpdated call and is never reset here.
    private static final AtomicBoolean isFirstUpdateFinished = new AtomicBoolean(false);

    public UpdateManager() {
    }

    static void onPackUpdated(@NonNull String pack) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "89798")) {
            change.ipc$dispatch("89798", new Object[]{pack});
        } else {
            PackUpdateFinishedCallback[] callbacks;
            // Only the lookup is locked; callbacks run outside the lock, so a callback may
            // register or unregister without deadlocking, and the snapshot array stays stable
            // because writers store new arrays.
            synchronized(packUpdateListeners) {
                callbacks = packUpdateListeners.get(pack);
            }

            if (callbacks != null) {
                int length = callbacks.length;

                for(int i = 0; i < length; ++i) {
                    PackUpdateFinishedCallback c = callbacks[i];
                    // The second argument is always passed as null here.
                    c.finish(pack, null);
                }
            }

        }
    }

    public static void registerUpdateListener(@NonNull String pack, @NonNull PackUpdateFinishedCallback callback) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "89828")) {
            change.ipc$dispatch("89828", new Object[]{pack, callback});
        } else {
            synchronized(packUpdateListeners) {
                PackUpdateFinishedCallback[] callbacks = packUpdateListeners.get(pack);
                if (callbacks == null) {
                    packUpdateListeners.put(pack, new PackUpdateFinishedCallback[]{callback});
                } else {
                    List<PackUpdateFinishedCallback> cl = Arrays.asList(callbacks);
                    // Duplicates are detected with equals and silently ignored. Otherwise a new
                    // array is built, e.g. two stored callbacks give a copy of length 3 with the
                    // new one at index 2.
                    if (!cl.contains(callback)) {
                        PackUpdateFinishedCallback[] grown = Arrays.copyOf(callbacks, callbacks.length + 1);
                        grown[callbacks.length] = callback;
                        packUpdateListeners.put(pack, grown);
                    }
                }

            }
        }
    }

    public static void unregisterUpdateListener(@NonNull String pack, @NonNull PackUpdateFinishedCallback callback) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "89868")) {
            change.ipc$dispatch("89868", new Object[]{pack, callback});
        } else {
            synchronized(packUpdateListeners) {
                PackUpdateFinishedCallback[] callbacks = packUpdateListeners.get(pack);
                if (callbacks != null) {
                    // copy into a resizable list; the fixed-size view cannot remove elements
                    List<PackUpdateFinishedCallback> cl = new ArrayList<>(Arrays.asList(callbacks));
                    cl.remove(callback);
                    // Removing the last callback stores an empty array rather than removing the
                    // key, so later notifications loop zero times.
                    packUpdateListeners.put(pack, cl.toArray(new PackUpdateFinishedCallback[0]));
                }

            }
        }
    }

    static void clearUpdateListeners() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "89788")) {
            change.ipc$dispatch("89788", new Object[0]);
        } else {
            synchronized(packUpdateListeners) {
                packUpdateListeners.clear();
            }
        }
    }

    static void onZCacheUpdated(int status) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "89814")) {
            change.ipc$dispatch("89814", new Object[]{status});
        } else {
            isFirstUpdateFinished.set(true);

            // ConcurrentHashMap iterators tolerate removal during iteration, so entries can be
            // dropped inside this loop.
            for(Map.Entry<ZCacheUpdateFinishedCallback, Boolean> entry : zcacheUpdateListeners.entrySet()) {
                entry.getKey().updateFinished(status);
                // one-shot listeners are dropped after their first notification
                if (entry.getValue()) {
                    zcacheUpdateListeners.remove(entry.getKey());
                }
            }

        }
    }

    public static void registerUpdateListener(ZCacheUpdateFinishedCallback callback, boolean ignoreFirst) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "89853")) {
            change.ipc$dispatch("89853", new Object[]{callback, ignoreFirst});
        } else {
            // A callback asking to ignore the first update is stored only while that update has
            // not yet happened; once it has, the call does nothing. Re-registering the same
            // callback overwrites its flag.
            if (!ignoreFirst || !isFirstUpdateFinished.get()) {
                zcacheUpdateListeners.put(callback, ignoreFirst);
            }

        }
    }

    public static void unregisterUpdateListener(ZCacheUpdateFinishedCallback callback) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "89881")) {
            change.ipc$dispatch("89881", new Object[]{callback});
        } else {
            // Removing a callback that is not registered does nothing.
            zcacheUpdateListeners.remove(callback);
        }
    }
}
