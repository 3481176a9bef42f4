package me.ele.homepage.event;

import de.greenrobot.event.EventBus;

/**
 * Hands home page events to their subscribers through the default EventBus.
 */
public class HomeEventDispatcher {

    private static final HomeEventDispatcher INSTANCE = new HomeEventDispatcher();

    public static HomeEventDispatcher getInstance() {
        return INSTANCE;
    }

    public void dispatch(Object event) {
        if (event != null) {
            EventBus.getDefault().post(event);
        }
    }
}
