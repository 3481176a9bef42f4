package com.lorradex.webview;

/**
 * A page that receives the events StickyEventBus dispatches: the key of the source, the event
 * name and its payload.
 */
public interface BridgeHost {
    void onEvent(String sourceKey, String eventName, Object payload);
}
