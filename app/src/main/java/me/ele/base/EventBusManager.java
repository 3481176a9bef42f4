/*
 * Wraps a greenrobot EventBus and forwards registration, posting and sticky-event calls to it. The
 * bus is either the library's shared default bus or a private one per wrapper. The register
 * variants first ask isRegistered and skip subscribers the bus already knows, so registering one
 * subscriber again is ignored.
 */
package me.ele.base;

import de.greenrobot.event.EventBus;

/**
 * EventBus的易用类。<br> 可以让静态变量持有的EventBusManager的单例 也可以让生命周期为实例生命周期的EventBusManager
 *
 */
public class EventBusManager {

    /**
     * Chosen once in the constructor and never replaced; every method delegates to it.
     */
    private EventBus eventBus;

    /**
     * 默认不使用EventBus默认的实例
     */
    public EventBusManager() {
        // Each wrapper built this way gets its own bus, so its subscribers never see events posted
        // through other managers.
        this(false);
    }

    private EventBusManager(boolean isDefault) {
        if (isDefault) {
            eventBus = EventBus.getDefault();
        } else {
            eventBus = new EventBus();
        }
    }

    /**
     * Returns a fresh wrapper on each call, but all of them share EventBus.getDefault(), so
     * registrations and posts through one are visible to the others.
     */
    public static EventBusManager getDefault() {
        return new EventBusManager(true);
    }

    public void register(Object subscriber) {
        if (!isRegistered(subscriber)) {
            eventBus.register(subscriber);
        }
    }

    public void registerWithPriority(Object subscriber, int priority) {
        if (!isRegistered(subscriber)) {
            eventBus.register(subscriber, priority);
        }
    }


    /**
     * Sticky registration also hands the subscriber the latest sticky events already posted on
     * this bus.
     */
    public void registerSticky(Object subscriber) {
        if (!isRegistered(subscriber)) {
            eventBus.registerSticky(subscriber);
        }
    }

    public void registerStickyWithPriority(Object subscriber, int priority) {
        if (!isRegistered(subscriber)) {
            eventBus.registerSticky(subscriber, priority);
        }
    }

    public void unregister(Object subscriber) {
        eventBus.unregister(subscriber);
    }

    /**
     * Synchronized on this wrapper, not on the bus.
     */
    public synchronized boolean isRegistered(Object subscriber) {
        return eventBus.isRegistered(subscriber);
    }

    public void post(Object event) {
        eventBus.post(event);
    }

    public void cancelEventDelivery(Object eventDelivery) {
        eventBus.cancelEventDelivery(eventDelivery);
    }

    public void postSticky(Object event) {
        eventBus.postSticky(event);
    }

    public <T> T getStickyEvent(Class<T> eventType) {
        return eventBus.getStickyEvent(eventType);
    }

    public <T> T removeStickyEventOfType(Class<T> eventType) {
        return eventBus.removeStickyEvent(eventType);
    }

    public boolean removeStickyEvent(Object event) {
        return eventBus.removeStickyEvent(event);
    }

    public void removeAllStickyEvents() {
        eventBus.removeAllStickyEvents();
    }

    public boolean hasSubscriberForEvent(Class<?> eventClass) {
        return eventBus.hasSubscriberForEvent(eventClass);
    }
}
