/*
 * Registered through EIMConnectService.addConnectStatusListener; each callback names the user
 * whose connection changed.
 */
package me.ele.im.base;

/**
 * 长连接状态的监听；getUserId 为空时收到所有用户的事件，否则只收到该用户的事件。
 */
public interface EIMConnectStatusListener {

    String getUserId();

    void onConnecting(String userId);

    void onConnected(String userId);

    void onDisconnected(String userId);
}
