package me.ele.base;

/** The program's global event bus under the name some callers use; see {@link EventBus2}. */
public class EventCenter extends EventBus2 {

    private static final EventCenter INSTANCE = new EventCenter();

    protected EventCenter() {
    }

    public static EventCenter getInstance() {
        return INSTANCE;
    }

    public static EventCenter getDefault() {
        return INSTANCE;
    }
}
