/*
 * Base class for metric event producers that hold listeners per event type and fan events out to
 * them. Adding and removing listeners, and async dispatch, are posted to the one handler passed
 * in, so the listener map is changed on that thread. Subclasses call dispatchEvent, which drops
 * types outside targetTypes. start and stop guard onStart and onStop so that each runs once per
 * transition.
 */
package com.taobao.metrickit.event;

import android.os.Handler;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

import com.taobao.metrickit.context.MetricContext;
import com.taobao.metrickit.utils.CollectionUtils;
import com.taobao.tao.log.TLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 事件源（事件生产者）
 * <p>
 * Tips：监听器的添加、移除以及异步分发均在同一个{@link EventSource#handler}上执行
 */
public abstract class EventSource {
    private static final String TAG = "MetricKit.EventSource";
    /**
     * Guards start and stop, so a second start before a stop does not call onStart again.
     */
    private boolean started;//标识当前事件源是否以及开始
    /**
     * 是否使用异步分发机制
     */
    private boolean async = true;
    private final Handler handler;
    /**
     * 此事件源的目标类型
     */
    private final @NonNull
    int[] targetTypes;
    private volatile boolean logEvent = true;

    public EventSource(@NonNull Handler innerHandler) {
        this.handler = innerHandler;
        // This calls the subclass's dispatchTypes before the subclass constructor body runs, so
        // the override must not depend on fields set in that body.
        this.targetTypes = dispatchTypes();
    }

    public EventSource(@NonNull int[] targetTypes, @NonNull Handler innerHandler) {
        this.targetTypes = targetTypes;
        this.handler = innerHandler;
    }

    public void closeAsyncDispatch() {
        async = false;
    }

    public void closeLogEvent() {
        logEvent = false;
    }

    /**
     * 注意：同一个eventType绑定同一个listener，重复调用此方法，仅第一次将生效
     *
     * @param eventType 事件类型
     * @param listener  监听器
     */
    public void addListener(int eventType, @NonNull IEventListener listener) {
        // The check runs on the caller's thread and ignores a type outside targetTypes; for
        // example, with targetTypes {3, 5}, adding a listener for type 4 posts nothing.
        if (!CollectionUtils.contains(targetTypes, eventType)) return;
        // The add is posted to the handler, so isAddedListener may still report false until the
        // handler has run it.
        handler.post(() -> {
            List<IEventListener> listeners = listenerMap.get(eventType);
            if (listeners == null) {
                listeners = new ArrayList<>();
                listenerMap.put(eventType, listeners);
            }
            if (!listeners.contains(listener)) {//避免重复添加同一个listener
                listeners.add(listener);
            }
        });
    }


    /**
     * 移除监听器，在handler上执行
     *
     * @param eventType 要移除监听器的EventType
     * @param listener  要移除的监听器
     */
    public void removeListener(int eventType, @NonNull IEventListener listener) {
        handler.post(() -> {
            List<IEventListener> listeners = listenerMap.get(eventType);
            if (listeners != null) {
                listeners.remove(listener);
            }
        });
    }

    /**
     * 分发一个事件
     *
     * @param eventType 事件类型
     * @param data      事件数据
     */
    protected void dispatchEvent(int eventType, @NonNull Map<String, ?> data) {
        if (!CollectionUtils.contains(targetTypes, eventType)) return;

        if (async) {
            // Listeners run later on the handler thread; after closeAsyncDispatch they run at once
            // on the caller's thread instead.
            handler.post(() -> doDispatch(eventType, unmodifiableMap(data)));
        } else {
            doDispatch(eventType, unmodifiableMap(data));
        }
    }

    private Map<String, ?> unmodifiableMap(@NonNull Map<String, ?> map) {
        // Any empty map is passed through as is; other maps are wrapped so that listeners cannot
        // modify them.
        return Collections.emptyMap().equals(map) ? map : Collections.unmodifiableMap(map);
    }

    private void doDispatch(int eventType, @NonNull Map<String, ?> data) {
        List<IEventListener> listeners = listenerMap.get(eventType);
        // With no listeners nothing is logged either, so the JSON is only built when someone
        // receives the event.
        if (listeners == null || listeners.size() == 0) {
            return;
        }

        if (logEvent) {
            TLog.loge(TAG, "Event: " + EventCenter.event2Str(eventType) + " Data: " + new JSONObject(data));
        }

        // Listeners are called in the order they were added, and each one gets the same map.
        for (IEventListener listener : listeners) {
            listener.onEvent(eventType, data);
        }
    }

    protected Handler defaultInnerHandler() {
        return handler;
    }


    protected void start(MetricContext metricContext) {
        if (!started) {
            onStart(metricContext);
            started = true;
        }
    }

    protected void stop() {
        if (started) {
            onStop();
            started = false;
        }
    }

    /**
     * 子类可感知此事件，以便在开始时执行相应逻辑
     */
    protected abstract void onStart(MetricContext metricContext);

    /**
     * 子类可感知此事件，以便在停止时执行相应逻辑
     */
    protected abstract void onStop();


    /**
     * 子类返回监听的事件类型，以便接收不一样的事件
     *
     * @return 监听的事件类型数组
     */
    @NonNull
    protected abstract int[] dispatchTypes();


    @VisibleForTesting
    public boolean isAddedListener(int eventType, @NonNull IEventListener listener) {
        List<IEventListener> listeners = listenerMap.get(eventType);
        return listeners != null && listeners.contains(listener);
    }

    /**
     * 此总线的事件监听器队列
     */
    private final Map<Integer, List<IEventListener>> listenerMap = new HashMap<>();


}
