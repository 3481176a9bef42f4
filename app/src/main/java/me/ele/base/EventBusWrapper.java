/*
 * Wraps a greenrobot EventBus, either the library's shared default bus or a private one, and
 * forwards registration, posting and sticky-event calls to it. Each register variant first asks
 * the bus whether the subscriber is already registered and skips it if so. A static initializer
 * runs once when the class loads, before any wrapper exists, and uses reflection to make
 * subscriber exceptions propagate from the library's default builder and its default bus.
 */
package me.ele.base;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.EventBusBuilder;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

import p.r.o.x.y.PrivacyApi;

public class EventBusWrapper {
    private EventBus bus;

    public EventBusWrapper() {
        this(false);
    }

    /**
     * With true, every such wrapper shares EventBus.getDefault(). With false the bus is separate,
     * so events posted here reach only subscribers registered through this same wrapper.
     */
    protected EventBusWrapper(boolean isGlobal) {
        if (isGlobal) {
            bus = EventBus.getDefault();
        } else {
            bus = new EventBus();
        }
    }

    /**
     * Each call returns a new wrapper object, but all of them drive the one global bus and see its
     * subscribers and sticky events.
     */
    public static EventBusWrapper getDefault() {
        return new EventBusWrapper(true);
    }

    public void register(Object subscriber) {
        // A subscriber already on the bus is left alone, so a second register call does nothing.
        if (!isRegistered(subscriber)) {
            bus.register(subscriber);
        }
    }

    public void registerWithPriority(Object subscriber, int priority) {
        if (!isRegistered(subscriber)) {
            bus.register(subscriber, priority);
        }
    }

    public void registerSticky(Object subscriber) {
        if (!isRegistered(subscriber)) {
            bus.registerSticky(subscriber);
        }
    }

    public void registerStickyWithPriority(Object subscriber, int priority) {
        if (!isRegistered(subscriber)) {
            bus.registerSticky(subscriber, priority);
        }
    }

    public synchronized boolean isRegistered(Object subscriber) {
        return bus.isRegistered(subscriber);
    }

    public void post(Object event) {
        bus.post(event);
    }

    public void cancelEventDelivery(Object event) {
        bus.cancelEventDelivery(event);
    }

    public void postSticky(Object event) {
        bus.postSticky(event);
    }

    public <T> T getStickyEvent(Class<T> type) {
        return bus.getStickyEvent(type);
    }

    public <T> T removeStickyEvent(Class<T> eventType) {
        return bus.removeStickyEvent(eventType);
    }

    public boolean removeSticky(Object event) {
        return bus.removeStickyEvent(event);
    }

    public void removeAllStickyEvents() {
        bus.removeAllStickyEvents();
    }

    public boolean hasSubscriber(Class<?> eventClass) {
        return bus.hasSubscriberForEvent(eventClass);
    }

    public void unregister(Object subscriber) {
        bus.unregister(subscriber);
    }

    // make subscriber exceptions be thrown, both for the default builder and the default bus
    static {
        try {
            // Sets the flag on the library's private static default builder, which the no-argument
            // EventBus constructor reads, including the one called in this class's constructor.
            Field f = EventBus.class.getDeclaredField("DEFAULT_BUILDER");
            f.setAccessible(true);
            Object defaultBuilder = f.get(null);
            Method m = EventBusBuilder.class.getDeclaredMethod("throwSubscriberException", boolean.class);
            PrivacyApi.invoke(m,defaultBuilder,true);

            // The default bus may already exist with its own final copy of the flag, so that field
            // is rewritten on the instance. Clearing FINAL in the accessFlags field of Android's
            // Field lets set() write it.
            Field f1 = EventBus.class.getDeclaredField("throwSubscriberException");
            f1.setAccessible(true);
            Field modifiersField1 = Field.class.getDeclaredField("accessFlags");
            modifiersField1.setAccessible(true);
            modifiersField1.setInt(f1, f1.getModifiers() & ~Modifier.FINAL);
            f1.set(EventBus.getDefault(), true);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
    }
}
