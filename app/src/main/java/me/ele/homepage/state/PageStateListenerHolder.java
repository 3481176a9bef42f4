package me.ele.homepage.state;

/**
 * Holds the home page state that the toolbar reads: whether its content is always shown.
 */
public class PageStateListenerHolder {

    private static final PageStateListenerHolder INSTANCE = new PageStateListenerHolder();

    private volatile boolean alwaysShow;

    public static PageStateListenerHolder getInstance() {
        return INSTANCE;
    }

    public boolean isAlwaysShow() {
        return alwaysShow;
    }
}
