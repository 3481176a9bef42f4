/*
 * Listens for connection changes of one role engine and reports that engine's IM user id. On
 * connect it posts an unread refresh event for the matching role. The consumer engine first
 * refreshes its conversation list for the prefixed user id. Connecting and disconnecting states
 * are ignored.
 */
package me.ele.im.core;

import me.ele.im.base.EIMConnectStatusListener;
import me.ele.im.base.utils.LimooLogUtil;
import me.ele.im.core.engine.IMRoleEngine;
import me.ele.im.core.engine.IMRoleEngine10;
import me.ele.im.core.engine.IMRoleEngine33;
import me.ele.im.event.IMRefreshCountEvent;
import me.ele.im.event.IMUnReadManager;

public class ConnectStatusListenerImpl implements EIMConnectStatusListener {

    private IMRoleEngine engine;

    public ConnectStatusListenerImpl(IMRoleEngine engine) {
        this.engine = engine;
    }

    @Override
    public String getUserId() {
        return engine.getImUserId();
    }

    @Override
    public void onConnected(String prefixedUserId) {
        LimooLogUtil.LogE("IMConnectListener.onConnected:" + prefixedUserId);
        // Engines of any other type only produce the log line, and no refresh event is sent for
        // them.
        if (engine instanceof IMRoleEngine10) {
            engine.getImEngine().refreshConversations(prefixedUserId);
            IMUnReadManager.sendRefreshEvent(IMRefreshCountEvent.ELEME_C);
        } else if (engine instanceof IMRoleEngine33) {
            IMUnReadManager.sendRefreshEvent(IMRefreshCountEvent.ELEME_SHOP);
        }
    }

    @Override
    public void onConnecting(String prefixedUserId) {
    }

    @Override
    public void onDisconnected(String prefixedUserId) {
    }
}
