package me.ele.base;

/** The program's global event bus under the name some callers use; see {@link EventBus2}. */
public class EventBusHolder extends EventBus2 {

    private static final EventBusHolder INSTANCE = new EventBusHolder();

    protected EventBusHolder() {
    }

    public static EventBusHolder getInstance() {
        return INSTANCE;
    }

    public static EventBusHolder getDefault() {
        return INSTANCE;
    }
}
