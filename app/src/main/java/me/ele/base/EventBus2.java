package me.ele.base;

/** The program's global event bus under the name most callers use; see {@link EventBusWrapper}. */
public class EventBus2 extends EventBusWrapper {

    private static final EventBus2 INSTANCE = new EventBus2();

    protected EventBus2() {
        super(true);
    }

    public static EventBus2 getInstance() {
        return INSTANCE;
    }

    public static EventBus2 getDefault() {
        return INSTANCE;
    }

    public static EventBus2 a() {
        return INSTANCE;
    }
}
