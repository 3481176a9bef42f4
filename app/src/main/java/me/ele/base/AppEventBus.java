package me.ele.base;

/** The program's global event bus under the name some callers use; see {@link EventBus2}. */
public class AppEventBus extends EventBus2 {

    private static final AppEventBus INSTANCE = new AppEventBus();

    protected AppEventBus() {
    }

    public static AppEventBus getInstance() {
        return INSTANCE;
    }

    public static AppEventBus getDefault() {
        return INSTANCE;
    }
}
