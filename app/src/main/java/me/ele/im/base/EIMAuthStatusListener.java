/*
 * Registered through EIMConnectService.addAuthStatusListener; each callback names the user it
 * concerns.
 */
package me.ele.im.base;

/**
 * 登录状态的监听；getUserId 为空时收到所有用户的事件，否则只收到该用户的事件。
 */
public interface EIMAuthStatusListener {

    String getUserId();

    void onLogin(String userId);

    void onLogout(String userId);

    /**
     * 账号在别处登录而被踢下线。
     */
    void onKickOut(String userId);
}
