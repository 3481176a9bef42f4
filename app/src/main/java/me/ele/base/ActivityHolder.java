package me.ele.base;

/** The activity on top under the name the walle and home code use; see {@link ActivityStack}. */
public class ActivityHolder extends ActivityStack {

    private static final ActivityHolder INSTANCE = new ActivityHolder();

    public static ActivityHolder get() {
        return INSTANCE;
    }
}
