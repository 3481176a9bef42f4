/*
 * Static entry point that forwards every call to the IMState singleton. init must run first,
 * because the service getters and logout declare SDKNotInitException. logout ends a session by
 * disconnecting and then cleaning the state. The getters return the connect, message,
 * conversation, group and log services. enableDebug only switches the log utility and needs no
 * prior init.
 */
package me.ele.pim.android.client;

import android.content.Context;

import me.ele.pim.android.client.connect.IMConnectService;
import me.ele.pim.android.client.conversation.IMConversationService;
import me.ele.pim.android.client.exception.SDKNotInitException;
import me.ele.pim.android.client.group.IMGroupService;
import me.ele.pim.android.client.log.IMLogService;
import me.ele.pim.android.client.message.IMMsgService;
import me.ele.pim.android.client.utils.PIMLogUtil;

/**
 * IM客户端入口
 */
public class IMClient {

    /**
     * 注册IM SDK
     *
     * @param aContext         上下文
     * @param aOption          初始化参数
     */
    public static void init(Context aContext, IMOption aOption) {
        // Only the application context is handed to the long-lived singleton, not the possibly
        // short-lived context passed in; a null aContext throws here.
        IMState.getInstance().init(aContext.getApplicationContext(), aOption);
    }

    /**
     * IM SDK 登出
     */
    public static void logout() throws SDKNotInitException {
        // Disconnect happens before the state is cleaned. If getting the connect service throws,
        // clean is never reached and the state stays as it was.
        IMState.getInstance().getConnectService().disConnect();
        IMState.getInstance().clean();
    }

    public static IMConnectService getConnectService() throws SDKNotInitException {
        return IMState.getInstance().getConnectService();
    }

    /**
     * 获取消息服务对象
     *
     * @return 服务对象
     */
    public static IMMsgService getMessageService() throws SDKNotInitException {
        return IMState.getInstance().getMsgService();
    }

    /**
     * 获取会话服务对象
     *
     * @return 服务对象
     */
    public static IMConversationService getConversationService() throws SDKNotInitException {
        return IMState.getInstance().getConversationService();
    }

    /**
     * 获取群组服务对象
     *
     * @return 服务对象
     */
    public static IMGroupService getGroupService() throws SDKNotInitException {
        return IMState.getInstance().getGroupService();
    }

    /**
     * 获取日志服务对象
     *
     * @return 服务对象
     */
    public static IMLogService getLogService() throws SDKNotInitException {
        return IMState.getInstance().getLogService();
    }

    /**
     * 开启PIM SDK debug模式
     */
    public static void enableDebug() {
        PIMLogUtil.enableDebug();
    }
}
