/*
 * Routes data to web-side callbacks by key through a lazily created, process-wide instance.
 * Subscribers are also grouped by their Activity, so all of an Activity's keys can be dropped
 * together. register writes to both maps, dispatch looks up the key and delivers the data, and
 * unregister removes the Activity's group and each of its keys. All three of these methods and
 * getInstance are synchronized.
 */
package me.ele.component.web.api.internal;

import android.app.Activity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.jsbridge.ResultCallback;

public final class WebEventCenter {

    /**
     * Holds one subscriber per key, so registering an existing key replaces the earlier entry here
     * while that entry stays in its Activity's list.
     */
    private final Map<String, EventSubscriber<Object>> subscribersByKey = new HashMap<>();
    private final Map<Activity, List<EventSubscriber<Object>>> subscribersByActivity = new HashMap<>();

    private static WebEventCenter instance;

    public static synchronized WebEventCenter getInstance() {
        if (instance == null) {
            instance = new WebEventCenter();
        }
        return instance;
    }

    private WebEventCenter() {
    }

    public static class EventSubscriber<T> {

        public final String key;
        public final Activity activity;
        public final ResultCallback<T> callback;

        public EventSubscriber(String key, Activity activity, ResultCallback<T> callback) {
            this.key = key;
            this.activity = activity;
            this.callback = callback;
        }

        public void deliver(T data) {
            // Delivery is skipped silently while the Activity is finishing, and the subscriber
            // stays registered until unregister.
            if (activity.isFinishing()) {
                return;
            }
            callback.onResult(data);
        }
    }

    /**
     * 注册web侧事件
     */
    public synchronized void register(EventSubscriber<Object> subscriber) {
        subscribersByKey.put(subscriber.key, subscriber);

        List<EventSubscriber<Object>> subscribers = subscribersByActivity.get(subscriber.activity);
        if (subscribers == null) {
            subscribers = new ArrayList<>();
        }
        subscribers.add(subscriber);
        // The put is needed to store a list that was just created; for an existing list it only
        // stores the same list again.
        subscribersByActivity.put(subscriber.activity, subscribers);
    }

    /**
     * 分发事件
     */
    public synchronized void dispatch(String key, Object data) {
        EventSubscriber<Object> subscriber = subscribersByKey.get(key);
        if (subscriber == null) {
            // A key with no subscriber is ignored.
            return;
        }

        subscriber.deliver(data);
    }

    /**
     * 注销web侧事件
     */
    public synchronized void unregister(Activity activity) {
        // Removing the group returns it, so each of its keys can then be cleared from the key map.
        List<EventSubscriber<Object>> subscribers = subscribersByActivity.remove(activity);
        if (subscribers == null) {
            return;
        }
        for (EventSubscriber<Object> subscriber : subscribers) {
            subscribersByKey.remove(subscriber.key);
        }
    }

}
