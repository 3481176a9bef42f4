/*
 * Routes published events to listeners registered for each event type and delivers them on a
 * background task. Publishers add events to a static queue. Whoever first flips the static flag
 * starts one task, which drains the queue through notifyEvent and then clears the flag. Subscribe,
 * unsubscribe and notify all lock on the instance, so a listener set does not change while an
 * event is being delivered.
 */
package com.alibaba.ut.abtest.event;

import com.alibaba.ut.abtest.internal.util.LogUtils;
import com.alibaba.ut.abtest.internal.util.TaskExecutor;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 用户事件服务服务实现
 *
 */
public class EventServiceImpl implements EventService {

    private static final String TAG = "EventServiceImpl";

    // 事件队列
    private static ConcurrentLinkedQueue<Event> eventQueue = new ConcurrentLinkedQueue<Event>();
    // 用于标记是否已启动通知任务
    private static AtomicBoolean isNotifyEvent = new AtomicBoolean(false);
    // 用户事件监听
    private Map<EventType, Set<EventListener>> listeners = new HashMap<EventType, Set<EventListener>>();

    @Override
    public void subscribeEvent(EventType eventType, EventListener eventListener) {
        // A null type or listener is ignored without any error.
        if (eventType == null || eventListener == null) {
            return;
        }

        synchronized (this) {
            Set<EventListener> list = this.listeners.get(eventType);
            if (list == null) {
                list = new HashSet<EventListener>();
                this.listeners.put(eventType, list);
            }

            // Because the set is a HashSet, subscribing the same listener twice keeps one entry,
            // so it is called once per event.
            list.add(eventListener);
        }
    }

    @Override
    public void unSubscribeEvent(EventType eventType, EventListener eventListener) {
        if (eventType == null || eventListener == null) {
            return;
        }

        synchronized (this) {
            Set<EventListener> list = this.listeners.get(eventType);
            if (list != null) {
                for (Iterator<EventListener> iterator = list.iterator(); iterator.hasNext();) {
                    // Matches by reference rather than equals and stops at the first hit. A set
                    // left empty stays in the map.
                    if (iterator.next() == eventListener) {
                        iterator.remove();
                        break;
                    }
                }
            }
        }
    }

    @Override
    public void unSubscribeEvent(EventType eventType) {
        if (eventType == null) {
            return;
        }

        synchronized (this) {
            // Removes every listener of this type in one step.
            this.listeners.remove(eventType);
        }
    }

    @Override
    public void publishEvent(Event event) {
        if (event == null) {
            return;
        }

        eventQueue.offer(event);
        // Only the caller that switches the flag from false to true starts a drain task; later
        // publishers just enqueue and leave delivery to the running task.
        if (isNotifyEvent.compareAndSet(false, true)) {
            TaskExecutor.executeBackground(new Runnable() {
                @Override
                public void run() {
                    try {
                        // The loop runs until the queue is empty, so events added while the task
                        // runs are delivered by this same task in queue order.
                        while (!eventQueue.isEmpty()) {
                            Event event = eventQueue.poll();
                            if (event != null) {
                                notifyEvent(event);
                            }
                        }
                    } catch (Throwable throwable) {
                        LogUtils.logE(TAG, throwable.getMessage(), throwable);
                    }

                    // Reset after the loop ends, even if it ended by an exception, so a later
                    // publish can start a new task.
                    isNotifyEvent.set(false);
                }
            });
        }
    }

    /**
     * 通知事件
     */
    @SuppressWarnings("unchecked")
    private synchronized void notifyEvent(Event event) {
        // Listeners are called in HashSet iteration order, not subscription order.
        Set<EventListener> list = this.listeners.get(event.getEventType());
        if (list != null) {
            for (EventListener eventListener : list) {
                try {
                    // Each listener's exception is caught and logged here, so the remaining
                    // listeners still receive the event.
                    eventListener.onEvent(event);
                } catch (Throwable throwable) {
                    LogUtils.logE(TAG, throwable.getMessage(), throwable);
                }
            }
        }
    }

}
