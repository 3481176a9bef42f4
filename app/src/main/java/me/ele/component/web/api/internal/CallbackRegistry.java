/*
 * Process-wide registry of response callbacks, indexed by a string key for dispatch and by the
 * owning activity for cleanup. Callers register a Subscriber, dispatch values to it by key, and
 * call unregister with the activity when it goes away, which drops all of that activity's keys at
 * once. Every access goes through synchronized methods on the single instance.
 */
package me.ele.component.web.api.internal;

import android.app.Activity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.jsbridge.ResponseCallback;

public final class CallbackRegistry {

    /**
     * Created lazily inside the synchronized getInstance, so concurrent first calls share one
     * instance.
     */
    private static CallbackRegistry instance;

    public static synchronized CallbackRegistry getInstance() {
        if (instance == null) {
            instance = new CallbackRegistry();
        }
        return instance;
    }

    /**
     * Holds one subscriber per key: registering a duplicate key replaces the earlier one here,
     * while both stay in their activity lists.
     */
    private final Map<String, Subscriber<Object>> callbacksByKey = new HashMap<>();
    /**
     * Activities are held strongly as keys until unregister is called for them.
     */
    private final Map<Activity, List<Subscriber<Object>>> callbacksByActivity = new HashMap<>();

    private CallbackRegistry() {
    }

    public synchronized void register(Subscriber<Object> subscriber) {
        callbacksByKey.put(subscriber.key, subscriber);
        List<Subscriber<Object>> subscribers = callbacksByActivity.get(subscriber.activity);
        if (subscribers == null) {
            subscribers = new ArrayList<>();
        }
        subscribers.add(subscriber);
        callbacksByActivity.put(subscriber.activity, subscribers);
    }

    /**
     * Subscribers are not removed after delivery, so dispatching the same key again calls the
     * callback again; an unknown key is ignored.
     */
    public synchronized void dispatch(String key, Object value) {
        Subscriber<Object> subscriber = callbacksByKey.get(key);
        if (subscriber == null) {
            return;
        }
        subscriber.deliver(value);
    }

    public synchronized void unregister(Activity activity) {
        List<Subscriber<Object>> subscribers = callbacksByActivity.remove(activity);
        if (subscribers == null) {
            return;
        }
        for (Subscriber<Object> subscriber : subscribers) {
            callbacksByKey.remove(subscriber.key);
        }
    }

    public static class Subscriber<T> {

        public final String key;
        public final Activity activity;
        public final ResponseCallback<T> callback;

        public Subscriber(String key, Activity activity, ResponseCallback<T> callback) {
            this.key = key;
            this.activity = activity;
            this.callback = callback;
        }

        public void deliver(T value) {
            // Values sent to a subscriber whose activity is null or finishing are dropped without
            // notice.
            if (activity != null && !activity.isFinishing()) {
                callback.onResult(value);
            }
        }
    }
}
