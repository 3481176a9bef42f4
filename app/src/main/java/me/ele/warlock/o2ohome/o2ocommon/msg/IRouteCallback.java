/*
 * Receiver that a Route calls with each non-null delivered message.
 */
package me.ele.warlock.o2ohome.o2ocommon.msg;

public interface IRouteCallback<T> {
    public void onRouteMessage(T message);
}
