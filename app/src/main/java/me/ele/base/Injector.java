package me.ele.base;

/**
 * Binds views and injects members ({@link ViewBinder}) under the name the channel, retail and
 * popup views use; {@link #register} also subscribes the target to the default event bus ({@link EventRegistry#subscribe}).
 */
public class Injector extends ViewBinder {

    protected Injector() {
    }

    public static void register(Object subscriber) {
        EventRegistry.subscribe(subscriber);
    }
}
