/*
 * Runs the "33" role connection, gated by the remote switch in isOpenDoubleChannel. The target
 * account id is fetched lazily by QueryTargetAccountRequest and cached in mShopId. getImUserId,
 * checkLoginIM and disConnect all derive the IM id from that cached value. connectShop logs in
 * through LoginIMMtop. On success it confirms login, which adds listeners and schedules an
 * ELEME_SHOP unread refresh, and then posts a sticky event. disConnect clears mShopId, so the next
 * connect queries the account again.
 */
package me.ele.im.core.engine;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.taobao.orange.OrangeConfig;

import me.ele.base.EventBusWrapper;
import me.ele.base.utils.AppUtils2;
import me.ele.im.base.EIMClient;
import me.ele.im.base.EIMRequestCallback;
import me.ele.im.base.EIMRoleModel;
import me.ele.im.base.utils.LimooLogUtil;
import me.ele.im.core.IMEngine;
import me.ele.im.core.setting.charbuy.QueryTargetAccountRequest;
import me.ele.im.core.setting.charbuy.ResultCallback;
import me.ele.im.event.IMRefreshCountEvent;
import me.ele.im.event.IMRoleLoginEvent;
import me.ele.im.event.IMUnReadManager;
import me.ele.im.ImLog;
import me.ele.im.util.ImUtils;

/**
 * IM连接管理类,用于区分不同身份的IM连接
 */
@Keep
public class IMRoleEngine33 extends BaseIMRoleEngine {

    /**
     * Null until the account query returns valid data; reset to null in disConnect.
     */
    private String mShopId;

    public IMRoleEngine33(IMEngine engine, EIMRoleModel.EIMRoleType role) {
        super(engine, role);
    }

    @Override
    public String getImUserId() {
        return EIMClient.getEIMUserIdFromSuffixId(mShopId);
    }

    @Override
    public IMEngine getImEngine() {
        return imEngine;
    }

    @Override
    public boolean isLogin(String shopId) {
        return EIMClient.isLogin("33" + shopId);
    }

    @Override
    public boolean checkLoginIM(String userId) {
        // The argument is only checked for emptiness; the id actually checked comes from mShopId.
        if (TextUtils.isEmpty(userId)) {
            return false;
        }
        String shopId = EIMClient.getEIMUserIdFromSuffixId(mShopId);
        if (TextUtils.isEmpty(shopId)) {
            return false;
        }
        // The prefix is stripped here because isLogin and addListener add "33" again.
        return checkShopLoginIM(ImUtils.stripRolePrefix(shopId));
    }

    private boolean checkShopLoginIM(String shopId) {
        boolean ret = isLogin(shopId);

        if (ret) {
            addListener("33" + shopId);
            IMUnReadManager.sendRefreshEventDelay(IMRefreshCountEvent.ELEME_SHOP);
        }
        return ret;
    }

    @Override
    public void disConnect() {
        // With no resolved id nothing was connected, so the listeners and cached id are left
        // alone.
        String shopId = EIMClient.getEIMUserIdFromSuffixId(mShopId);
        if (TextUtils.isEmpty(shopId)) {
            return;
        }
        LimooDisconnect();
        removeListener();
        // Cleared so the next connect fetches the target account again.
        mShopId = null;
    }

    @Override
    public void connect(String orderId) {
        // Does nothing when the remote switch is off; orderId is never used.
        if (!isOpenDoubleChannel()) {
            return;
        }
        // With no cached id the account query runs first and connects once it succeeds; otherwise
        // it reconnects directly, forcing a token fetch.
        if (TextUtils.isEmpty(mShopId)) {
            queryTargetAccountRequest();
        } else {
            connectShop(mShopId, null, true);
        }
    }

    //远程配置未关闭双通道时为true
    public static boolean isOpenDoubleChannel() {
        // The default "0" keeps the channel open when the key is absent; any other value, such as
        // "1", turns it off.
        return "0".equals(OrangeConfig.getInstance().getConfig("eleme_msgcenter_config_android", "message_double_channel_close", "0"));
    }

    /**
     * Overload that always forces a token fetch.
     */
    public void connectShop(final String userId, final EIMRequestCallback<Integer> requestCallback) {
        connectShop(userId, requestCallback, true);
    }

    public void connectShop(
        final String userId,
        final EIMRequestCallback<Integer> requestCallback,
        boolean forceFetchToken
    ) {
        ImLog.logFormatted("IMSDK", "PRO_IM_SDK_MANAGER", "connectShop-start");

        EIMRequestCallback callback = new EIMRequestCallback() {
            @Override
            public void onSuccess(Object data) {
                handleConnectSuccess((String) data);
            }

            public void handleConnectSuccess(String data) {
                LimooLogUtil.LogE("connect_Shop.onSuccess:" + data);
                ImLog.logFormatted("IMSDK", "PRO_IM_SDK_MANAGER", "connectShop.onSuccess:" + data);
                ImLog.logMessage("IMLogin", "PRO_IM_LOGIN2");

                // Unlike role 10, the login check and listener setup run before the caller's
                // callback.
                checkShopLoginIM(ImUtils.stripRolePrefix(data));

                UTExproLogin();
                if (null != requestCallback) {
                    requestCallback.onSuccess(1);
                }
                EventBusWrapper.getDefault()
                    .postSticky(new IMRoleLoginEvent("33", 1, ""));
            }

            @Override
            public void onFailed(String errorCode, final String errorMessage) {
                LimooLogUtil.LogE("connectShop.error:" + errorMessage);
                ImLog.logFormatted("IMSDK", "PRO_IM_SDK_MANAGER",
                        "connectShop.onFailed:" + errorCode + ":" + errorMessage);
                ImLog.logWithError("IMLogin", "PRO_IM_LOGIN2", errorCode, errorMessage, null);
                ImLog.logWithError("IMSDK", "PRO_IM_SDK_LOGIN", null, errorMessage, null);

                if (null != requestCallback) {
                    requestCallback.onFailed(errorCode, errorMessage);
                }
                // The failure event carries status 0 and "errorCode:errorMessage".
                EventBusWrapper.getDefault().postSticky(new IMRoleLoginEvent("33", 0, errorCode + ":" + errorMessage));
            }
        };

        LoginIMMtop(appContext, userId, String.valueOf(this.mRoleType.type), callback, forceFetchToken);
        ImLog.logFormatted("IMSDK", "PRO_IM_SDK_MANAGER", "connectShop-end");
    }

    private void queryTargetAccountRequest() {
        QueryTargetAccountRequest request = new QueryTargetAccountRequest();
        request.loadQueryTargetAccount(AppUtils2.getApplication(), new ResultCallback<QueryTargetAccountRequest.TargetAccountData>() {
            @Override
            public void onSuccess(QueryTargetAccountRequest.TargetAccountData targetAccountData) {
                // An invalid result or a failed query leaves mShopId null, so a later connect
                // tries the query again.
                if (QueryTargetAccountRequest.TargetAccountData.isValid(targetAccountData)) {
                    // Cached before connecting, so getImUserId and disConnect see the id during
                    // and after login.
                    mShopId = targetAccountData.userId;
                    connectShop(mShopId, null);
                }
            }

            @Override
            public void onFailure(int code, String msg) {

            }

        });
    }

    public String getShopId() {
        return this.mShopId;
    }

}
