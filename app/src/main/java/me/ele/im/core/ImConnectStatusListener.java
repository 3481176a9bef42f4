/*
 * Receives the IM SDK's connection-state changes for one role engine and, once connected, asks the
 * app to refresh unread counts for that role. onConnected is the only callback with work beyond
 * the dispatch check; the connecting and disconnecting callbacks do nothing else.
 */
package me.ele.im.core;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.im.base.EIMConnectStatusListener;
import me.ele.im.base.utils.LimooLogUtil;
import me.ele.im.core.engine.IMRoleEngine;
import me.ele.im.core.engine.IMRoleEngine10;
import me.ele.im.core.engine.IMRoleEngine33;
import me.ele.im.event.IMRefreshCountEvent;
import me.ele.im.event.IMUnReadManager;

public class ImConnectStatusListener implements EIMConnectStatusListener {
    private static transient IpChange $ipChange;

    /**
     * Set at construction; its concrete type decides which refresh runs when the connection is
     * made.
     */
    private IMRoleEngine roleEngine;

    public ImConnectStatusListener(IMRoleEngine roleEngine) {
        this.roleEngine = roleEngine;
    }

    @Override
    public String getUserId() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "54374")) {
            return (String) ipChange.ipc$dispatch("54374", new Object[]{this});
        }
        return roleEngine.getImUserId();
    }

    @Override
    public void onConnected(String userId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "54381")) {
            ipChange.ipc$dispatch("54381", new Object[]{this, userId});
            return;
        }
        // Every connection is logged at error level before the engine type is checked.
        LimooLogUtil.LogE("IMConnectListener.onConnected:" + userId);
        // For an IMRoleEngine10, the conversation list of the connected user is refreshed before
        // the ELEME_C unread refresh is sent. An IMRoleEngine33 only sends ELEME_SHOP, and any
        // other engine type gets only the log line.
        if (roleEngine instanceof IMRoleEngine10) {
            roleEngine.getImEngine().refreshConversations(userId);
            IMUnReadManager.sendRefreshEvent(IMRefreshCountEvent.ELEME_C);
        } else if (roleEngine instanceof IMRoleEngine33) {
            IMUnReadManager.sendRefreshEvent(IMRefreshCountEvent.ELEME_SHOP);
        }
    }

    @Override
    public void onConnecting(String userId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "54388")) {
            ipChange.ipc$dispatch("54388", new Object[]{this, userId});
        }
    }

    @Override
    public void onDisconnected(String userId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "54391")) {
            ipChange.ipc$dispatch("54391", new Object[]{this, userId});
        }
    }
}
