package com.alipay.mobile.rapidsurvey.behavior;

/**
 * A task that the behavior engine hands the user events that pass its filter.
 */
public interface BehaviorTask {
    EventFilter getEventFilter();

    boolean onEvent(BehaviorEvent event);
}
