/*
 * Generic receiver that is handed one message of type T per call.
 */
package me.ele.warlock.o2olifecircle.o2ocommon.msg;

public interface IRouteCallback<T> {

    void onRouteMessage(T message);

}
