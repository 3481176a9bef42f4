package me.ele.component.magex.event.listener;

/**
 * Receives the named events that pass through the EventHub, each with its data.
 */
public interface EventListener2 {

    void onEvent(String name, Object data);

    void onAction(String name, Object data);

    void onCallback(String name, Object data);

    void onMessage(String name, Object data);

    void onNotify(String name, Object data);
}
