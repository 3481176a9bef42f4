/*
 * Contract for receiving location start and end events, with a variant that also carries the
 * location, plus free-text messages.
 */
package me.ele.location;

/**
 * <p>接收当前定位的对外事件，事件分为开始与结束两类。</p>
 */
public interface LocationEventListener {
    void onLocationEvent(EventType event, boolean forced, String mode, String trigger);

    void onLocationEventDetailed(EventType event, boolean forced, String mode, String trigger, ELMLocation location);

    void onMessage(String message);

    enum EventType {
        LOCATION_START, LOCATION_END;
    }
}
