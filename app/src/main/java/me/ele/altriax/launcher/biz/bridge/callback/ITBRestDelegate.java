/*
 * Declares request, success and failure hooks and two setup methods, none taking arguments.
 */
package me.ele.altriax.launcher.biz.bridge.callback;

public interface ITBRestDelegate {

    void onRequest();

    void onSuccess();

    void onFailure();

    void initRestReqSendListener();

    void initRestIdle();
}
