/*
 * Wraps a greenrobot EventBus, either the process-wide default or a private one, and forwards
 * registration, posting, sticky-event and cancellation calls to it. Every public method first
 * checks the static patch hook: when it reports support for that method's key, the arguments go to
 * the hook and the wrapped bus is skipped. The static initializer runs once at class load, before
 * any instance exists, and switches on exception rethrowing in EventBus by reflection.
 */
package me.ele.base;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.EventBusBuilder;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

import p.r.o.x.y.PrivacyApi;

public class StickyBus {
    /**
     * Patch hook shared by all instances, copied into a local at the start of each method before
     * it is tested.
     */
    private static transient IpChange $ipChange;

    /**
     * Bus that every call is forwarded to; it is set once in the constructor and never replaced.
     */
    private EventBus bus;

    /**
     * Creates its own EventBus, so its subscribers and sticky events are not shared with callers
     * of getDefault.
     */
    public StickyBus() {
        this(false);
    }

    private StickyBus(boolean useDefault) {
        if (useDefault) {
            bus = EventBus.getDefault();
        } else {
            bus = new EventBus();
        }
    }

    /**
     * Returns a fresh wrapper on each call, but every one wraps the same EventBus.getDefault(), so
     * registrations and sticky events are shared between them.
     */
    public static StickyBus getDefault() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "112408")) {
            return (StickyBus) change.ipc$dispatch("112408", new Object[0]);
        }
        return new StickyBus(true);
    }

    public void register(Object subscriber) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "112455")) {
            change.ipc$dispatch("112455", new Object[]{this, subscriber});
            return;
        }
        // Skips the call when the subscriber is already on the bus, so registering the same object
        // twice leaves a single registration.
        if (!isRegistered(subscriber)) {
            bus.register(subscriber);
        }
    }

    public void register(Object subscriber, int priority) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "112462")) {
            change.ipc$dispatch("112462", new Object[]{this, subscriber, priority});
            return;
        }
        if (!isRegistered(subscriber)) {
            bus.register(subscriber, priority);
        }
    }

    public void registerSticky(Object subscriber) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "112468")) {
            change.ipc$dispatch("112468", new Object[]{this, subscriber});
            return;
        }
        // Sticky registration also hands the newest stored sticky events to the new subscriber; an
        // already registered subscriber gets neither the registration nor that delivery.
        if (!isRegistered(subscriber)) {
            bus.registerSticky(subscriber);
        }
    }

    public void registerSticky(Object subscriber, int priority) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "112475")) {
            change.ipc$dispatch("112475", new Object[]{this, subscriber, priority});
            return;
        }
        if (!isRegistered(subscriber)) {
            bus.registerSticky(subscriber, priority);
        }
    }

    public void unregister(Object subscriber) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "112510")) {
            change.ipc$dispatch("112510", new Object[]{this, subscriber});
            return;
        }
        bus.unregister(subscriber);
    }

    /**
     * Locks only this wrapper, so two wrappers returned by getDefault hold different locks over
     * the same bus.
     */
    public synchronized boolean isRegistered(Object subscriber) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "112435")) {
            return (Boolean) change.ipc$dispatch("112435", new Object[]{this, subscriber});
        }
        return bus.isRegistered(subscriber);
    }

    public void post(Object event) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "112442")) {
            change.ipc$dispatch("112442", new Object[]{this, event});
            return;
        }
        bus.post(event);
    }

    public void cancelEventDelivery(Object event) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "112399")) {
            change.ipc$dispatch("112399", new Object[]{this, event});
            return;
        }
        bus.cancelEventDelivery(event);
    }

    public void postSticky(Object event) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "112449")) {
            change.ipc$dispatch("112449", new Object[]{this, event});
            return;
        }
        bus.postSticky(event);
    }

    public <T> T getStickyEvent(Class<T> eventType) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "112416")) {
            return (T) change.ipc$dispatch("112416", new Object[]{this, eventType});
        }
        return bus.getStickyEvent(eventType);
    }

    public <T> T removeStickyEvent(Class<T> eventType) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "112492")) {
            return (T) change.ipc$dispatch("112492", new Object[]{this, eventType});
        }
        return bus.removeStickyEvent(eventType);
    }

    /**
     * Returns true only when a matching sticky event was stored and has been removed.
     */
    public boolean removeStickyEvent(Object event) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "112502")) {
            return (Boolean) change.ipc$dispatch("112502", new Object[]{this, event});
        }
        return bus.removeStickyEvent(event);
    }

    public void removeAllStickyEvents() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "112483")) {
            change.ipc$dispatch("112483", new Object[]{this});
            return;
        }
        bus.removeAllStickyEvents();
    }

    public boolean hasSubscriberForEvent(Class<?> eventClass) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "112423")) {
            return (Boolean) change.ipc$dispatch("112423", new Object[]{this, eventClass});
        }
        return bus.hasSubscriberForEvent(eventClass);
    }

    static {
        try {
            //设置事件发送异常时由外部处理
            Field field = EventBus.class.getDeclaredField("DEFAULT_BUILDER");
            field.setAccessible(true);
            Object o = field.get(null);
            Method method = EventBusBuilder.class.getDeclaredMethod("throwSubscriberException", boolean.class);

            PrivacyApi.invoke(method, o, true);


            // The default EventBus may already exist or is created below, so its own final
            // throwSubscriberException field is changed as well.
            Field field2 = EventBus.class.getDeclaredField("throwSubscriberException");
            field2.setAccessible(true);

            // Clears FINAL through the accessFlags field of the runtime's Field class, so the set
            // call below can write the final field.
            Field modifiers = field2.getClass().getDeclaredField("accessFlags");
            modifiers.setAccessible(true);
            modifiers.setInt(field2, field2.getModifiers() & ~Modifier.FINAL);

            // Calling getDefault here creates the default bus if none exists yet, and the field is
            // then set on that instance.
            field2.set(EventBus.getDefault(), true);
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
