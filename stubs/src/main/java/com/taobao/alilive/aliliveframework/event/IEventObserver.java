// Stand-in for the live-room framework's event center (com.taobao.alilive.aliliveframework.event): that part of the framework is not had here.
package com.taobao.alilive.aliliveframework.event;

/** Hears the named events it lists. */
public interface IEventObserver {
    String[] observeEvents();

    void onEvent(String event, Object data);
}
