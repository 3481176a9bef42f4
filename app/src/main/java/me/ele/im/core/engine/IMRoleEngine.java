/*
 * Contract for one role's IM connection: login checks, connect and disconnect, the IM user id and
 * the engine.
 */
package me.ele.im.core.engine;

import androidx.annotation.Keep;

import me.ele.im.core.IMEngine;

@Keep
public interface IMRoleEngine {

    boolean isLogin(String shopId);

    boolean checkLoginIM(String shopId);

    void disConnect();

    void connect(String shopId);

    String getImUserId();

    IMEngine getImEngine();

}
