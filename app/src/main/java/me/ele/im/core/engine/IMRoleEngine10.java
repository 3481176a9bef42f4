/*
 * Runs the "10" role connection, whose IM user id is "10" followed by the Eleme account id.
 * connectEleme logs in through LoginIMMtop. On success it confirms login with checkLoginIM, which
 * adds listeners, notifies observers and schedules an unread refresh. It then loads emoji, posts
 * sticky login events and notifies the SDK of entering the foreground. On failure it posts a
 * failure event and still tries the throttled emoji load. disConnect clears the observers,
 * disconnects, then removes listeners.
 */
package me.ele.im.core.engine;

import androidx.annotation.Keep;

import me.ele.base.EventBusWrapper;
import me.ele.base.utils.AppUtils2;
import me.ele.im.base.EIMClient;
import me.ele.im.base.EIMRequestCallback;
import me.ele.im.base.EIMRoleModel;
import me.ele.im.base.utils.LimooLogUtil;
import me.ele.im.core.IMEngine;
import me.ele.im.core.ImCoreHelper;
import me.ele.im.core.ImListenerRegistry;
import me.ele.im.event.IMRefreshCountEvent;
import me.ele.im.event.IMRoleLoginEvent;
import me.ele.im.event.IMUnReadManager;
import me.ele.im.ImLog;
import me.ele.im.RouterCache;
import me.ele.im.util.ImUtils;

/**
 * IM连接管理类
 *
 */
@Keep
public class IMRoleEngine10 extends BaseIMRoleEngine {

    /**
     * Observers told by notifyRefresh each time checkLoginIM finds the role logged in; cleared in
     * disConnect.
     */
    public ImListenerRegistry observable = new ImListenerRegistry();

    public IMRoleEngine10(IMEngine engine, EIMRoleModel.EIMRoleType role) {
        super(engine, role);
    }

    @Override
    public IMEngine getImEngine() {
        return imEngine;
    }

    @Override
    public String getImUserId() {
        // For example, account "123" gives "10123". With no account this is just "10".
        return "10" + getElemeUserId();
    }

    @Override
    public boolean isLogin(String shopId) {
        return EIMClient.isLogin("10" + shopId);
    }

    @Override
    public boolean checkLoginIM(String shopId) {
        // Listeners, observer refresh and the ELEME_C unread refresh happen only when the SDK
        // reports the prefixed id as logged in.
        boolean ret = isLogin(shopId);
        if (ret) {
            addListener("10" + shopId);
            observable.notifyRefresh();
            IMUnReadManager.sendRefreshEventDelay(IMRefreshCountEvent.ELEME_C);
        }
        return ret;
    }

    @Override
    public void disConnect() {
        observable.clear();
        LimooDisconnect();
        removeListener();
    }

    @Override
    public void connect(String orderId) {
        // Always forces a token fetch and passes no caller callback; the argument becomes the
        // login id.
        connectEleme(orderId, null, true);
    }

    public void connectEleme(
        final String userId,
        final EIMRequestCallback<Integer> requestCallback,
        boolean forceFetchToken
    ) {
        ImLog.logFormatted("IMSDK", "PRO_IM_SDK_MANAGER", "connectIM10-start");

        EIMRequestCallback callback = new EIMRequestCallback() {
            @Override
            public void onSuccess(Object data) {
                // The success payload is cast to String and, after its role prefix is stripped,
                // used as the id checked for login.
                handleConnectSuccess((String) data);
            }

            public void handleConnectSuccess(String data) {
                LimooLogUtil.LogE("connect_C.onSuccess:" + data);
                ImLog.logFormatted("IMSDK", "PRO_IM_SDK_MANAGER", "connectIM10.onSuccess:" + data);

                if (null != requestCallback) {
                    // The caller is told of success with 1 before the login check and listener
                    // setup run.
                    requestCallback.onSuccess(1);
                }

                ImLog.logMessage("IMLogin", "PRO_IM_LOGIN2");

                checkLoginIM(ImUtils.stripRolePrefix(data));

                loadEmoji();

                UTExproLogin();

                // Sticky posts stay available to subscribers that register later. The login event
                // carries role "10", status 1 and an empty message.
                EventBusWrapper.getDefault().postSticky(new ImCoreHelper());
                EventBusWrapper.getDefault()
                    .postSticky(new IMRoleLoginEvent("10", 1, ""));

                RouterCache.getInstance().useCache(AppUtils2.getApplication().getApplicationContext());

                // Signals the SDK that the app has entered the foreground once connected.
                EIMClient.onStartedEnterForeground();
            }

            @Override
            public void onFailed(String errorCode, final String errorMessage) {
                LimooLogUtil.LogE("connect_C.error:" + errorMessage);
                ImLog.logFormatted("IMSDK", "PRO_IM_SDK_MANAGER",
                        "connectIM10.onFailed:" + errorCode + ":" + errorMessage);
                if (null != requestCallback) {
                    requestCallback.onFailed(errorCode, errorMessage);
                }
                // The failure event uses status 0 and the message "errorCode:errorMessage".
                EventBusWrapper.getDefault().postSticky(new IMRoleLoginEvent("10", 0, errorCode + ":" + errorMessage));
                ImLog.logWithError("IMLogin", "PRO_IM_LOGIN2", errorCode, errorMessage, null);
                ImLog.logWithError("IMSDK", "PRO_IM_SDK_LOGIN", null, errorMessage, null);
                // Emoji loading is tried on failure too, still limited by the 24-hour check.
                loadEmoji();
            }
        };

        // The login type is the role's numeric type as a string, for example 10 becomes "10".
        LoginIMMtop(appContext, userId, String.valueOf(mRoleType.type), callback, forceFetchToken);

        ImLog.logFormatted("IMSDK", "PRO_IM_SDK_MANAGER", "connectIM10-end");
    }

}
