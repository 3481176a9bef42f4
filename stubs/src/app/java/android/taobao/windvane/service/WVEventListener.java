// Stand-in for the web container's event service (android.taobao.windvane.service): the container SDK is not had here.
package android.taobao.windvane.service;

/** Hears the container's events by id. */
public interface WVEventListener {
    WVEventResult onEvent(int id, WVEventContext context, Object... params);
}
