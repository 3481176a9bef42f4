/*
 * Holds one listener per config key and delivers values to it on the main thread. IndexConfig
 * registers listeners and calls postUIThreadnotifyObserver from its download callback. Called off
 * the main thread, that method posts to a main-looper Handler. notifyObserver then finds the key's
 * listener, restarts its repeat timer if it extends the abstract ObserverListener, and calls it.
 */
package me.ele.config.freya;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 1. update data 2. onDestroy 完成注册反注册的管理. unRegister 放在onDestroy 不好, 回调在另外一个线程.
 * 有可能onDestroy已经执行完了, 导致空指针.
 */

public class IndexObserver {

    private static IndexObserver instance;

    /**
     * Concurrent map, because listeners are added from app threads while notifyObserver iterates
     * on the main thread.
     */
    private Map<String, ObserverListener> observerMap = new ConcurrentHashMap<>();

    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Records the last runnable posted for each key.
     */
    private HashMap<String, Runnable> mapRunnable = new HashMap<>();

    public static IndexObserver getInstance() {
        if (instance == null) {
            synchronized (IndexObserver.class) {
                if (instance == null) {
                    instance = new IndexObserver();
                }
            }
        }
        return instance;
    }

    //    2. 接口
    @Deprecated
    public interface ObserverListener {
        void observerUpData(String key, Object content);
    }

    public Map<String, ObserverListener> getObserverMap() {
        return observerMap;
    }

    //    3. 添加观察者, 同一个key会覆盖
    public void addObserver(String key, ObserverListener observerListener) {
        if (!TextUtils.isEmpty(key)) {
            // A null listener is rejected by ConcurrentHashMap with a NullPointerException.
            observerMap.put(key, observerListener);
        }
    }

    //4. 通知各种主线程(接口允许各种线程调用)
    public void postUIThreadnotifyObserver(String msgKey, Object conetent) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            if (mapRunnable.containsKey(msgKey)) {
                mapRunnable.remove(mapRunnable.get(msgKey));
            }

            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    notifyObserver(msgKey, conetent);
                }
            };
            // notifyObserver runs later on the main thread and looks the listener up then, so a
            // listener removed in between is not called.
            handler.post(runnable);
            mapRunnable.put(msgKey, runnable);

        } else {
            notifyObserver(msgKey, conetent);
        }
    }

    //    5. 观察者被观察者通信通知观察者
    public void notifyObserver(String msgKey, Object conetent) {
        for (Map.Entry<String, ObserverListener> entry : observerMap.entrySet()) {
            if (entry.getKey().equals(msgKey)) {
                // Timer-capable listeners first store the value and restart their repeat schedule;
                // every matching listener then gets the immediate call below.
                if (entry.getValue() instanceof me.ele.config.freya.ObserverListener) {
                    ((me.ele.config.freya.ObserverListener) (entry.getValue())).CheckStartTimer(msgKey, conetent);
                }
                entry.getValue().observerUpData(msgKey, conetent);

            }
        }
    }

    //6. 释放activity 需要
    public void remove(String key) {
        if (observerMap.containsKey(key)) {

            observerMap.remove(key);
        }
    }

    public void clearObserver() {
        if (observerMap == null || observerMap.size() == 0) {
            return;
        }

        observerMap.clear();
    }


}
