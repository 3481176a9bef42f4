/*
 * Fans app foreground and background changes out to listeners held only through weak references,
 * keyed by each listener's hashCode. The hub is itself a ForegroundListener, so a lifecycle source
 * can call it directly, or withCallback can hand it out as a two-phase function whose phases run
 * onBackground and onForeground. Each dispatch walks the map and prunes entries whose listener has
 * been collected.
 */
package com.listeners;

import android.util.SparseArray;

import com.bridge.annotation.ClassTag;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.function.Function;

/**
 * app前后台生命周期监听
 *
 */
@ClassTag(value = {0, 1, 1275, 72})
public class ListenerHub implements ActivityLifecycleManager.ForegroundListener {

    // Keyed by hashCode, so a second listener with an equal hash replaces the first. Values are
    // weak, so registering does not keep a listener alive.
    public final Map<Integer, WeakReference<ActivityLifecycleManager.ForegroundListener>> listeners = new HashMap<>();

    public ListenerHub() {
    }

    public void withCallback(Function<SparseArray<Object>, Object> callback) {
        if (callback == null) {
            return;
        }
        // Phase 0 maps to background and phase 1 to foreground, so whoever receives the event
        // drives this hub by invoking action 0 or 1.
        TwoPhaseCallback function = new TwoPhaseCallback() {
            @Override
            public void runPrimary() {
                onBackground();
            }

            @Override
            public void runSecondary() {
                onForeground();
            }
        };
        // The function sits at key 0 of the event, and the value returned by apply is discarded.
        SparseArray<Object> event = com.bridge.events.EventBuilder.create().setCode(9).setType(Boolean.class).put(0, function).build();
        callback.apply(event);
    }

    public void addListener(ActivityLifecycleManager.ForegroundListener listener) {
        if (listener == null) {
            return;
        }
        // Re-adding the same object only swaps in a fresh weak reference for the same key.
        listeners.put(listener.hashCode(), new WeakReference<>(listener));
    }

    public void removeListener(ActivityLifecycleManager.ForegroundListener listener) {
        if (listener == null) {
            return;
        }
        // Any object with the same hash removes the entry, not only the one that was added.
        listeners.remove(listener.hashCode());
    }

    @Override
    public void onBackground() {
        // Cleared or null references are removed through the iterator rather than the map, which
        // keeps the walk from failing with ConcurrentModificationException. Callback order follows
        // HashMap iteration, which is unspecified.
        Iterator<Map.Entry<Integer, WeakReference<ActivityLifecycleManager.ForegroundListener>>> iterator = listeners.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<Integer, WeakReference<ActivityLifecycleManager.ForegroundListener>> entry = iterator.next();
            WeakReference<ActivityLifecycleManager.ForegroundListener> reference = entry.getValue();
            if (reference != null) {
                ActivityLifecycleManager.ForegroundListener listener = reference.get();
                if (listener != null) {
                    listener.onBackground();
                } else {
                    iterator.remove();
                }
            } else {
                iterator.remove();
            }
        }
    }

    @Override
    public void onForeground() {
        // This is the same walk and pruning as onBackground, but it calls onForeground.
        Iterator<Map.Entry<Integer, WeakReference<ActivityLifecycleManager.ForegroundListener>>> iterator = listeners.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<Integer, WeakReference<ActivityLifecycleManager.ForegroundListener>> entry = iterator.next();
            WeakReference<ActivityLifecycleManager.ForegroundListener> reference = entry.getValue();
            if (reference != null) {
                ActivityLifecycleManager.ForegroundListener listener = reference.get();
                if (listener != null) {
                    listener.onForeground();
                } else {
                    iterator.remove();
                }
            } else {
                iterator.remove();
            }
        }
    }

    @Override
    public void onHidden() {

    }

    @Override
    public void onVisible() {

    }
}
