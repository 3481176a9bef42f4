package me.ele.base;

/** The program's global event bus under the name some callers use; see {@link EventBus2}. */
public class EventBus extends EventBus2 {

    private static final EventBus INSTANCE = new EventBus();

    protected EventBus() {
    }

    public static EventBus getInstance() {
        return INSTANCE;
    }

    public static EventBus getDefault() {
        return INSTANCE;
    }
}
