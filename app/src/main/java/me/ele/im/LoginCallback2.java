/*
 * PushRouteHandler.LoginWaiter registers this through ChatManager.addListener.
 */
package me.ele.im;

import me.ele.im.core.ImListener;

/**
 * 登录成功后的回调
 *
 */
public interface LoginCallback2 extends ImListener {

    void onLoggedIn();
}
