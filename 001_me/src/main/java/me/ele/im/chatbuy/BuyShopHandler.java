/*
 * Route handler that enters the chat-shopping shop page when the app opens its buy_shoper alias.
 * It takes the shop id from IManager; when that is empty it first asks QueryTargetAccountRequest
 * for an account and falls back to the guide page if the answer is invalid or the query fails.
 * enterShop then opens the home page at once if IM is already logged in for that id as CHAT_BUY_C,
 * otherwise it connects the shop first and opens the home page on success. Connection failures are
 * counted through Apf2Utils and followed by a call posted to MainHandler2's handler.
 */
package me.ele.im.chatbuy;

import android.content.Context;
import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.orange.OrangeConfig;

import java.util.HashMap;

import me.ele.base.utils.MainHandler2;
import me.ele.im.IManager;
import me.ele.im.base.EIMRequestCallback;
import me.ele.im.base.EIMRoleModel;
import me.ele.im.base.utils.Apf2Utils;
import me.ele.im.core.setting.charbuy.QueryTargetAccountRequest;
import me.ele.im.core.setting.charbuy.ResultCallback;
import me.ele.naivetoast.NaiveToast;
import me.ele.router.Executor2;
import me.ele.router.Route;
import me.ele.router.RouteRequest;
import me.ele.router.RouterAlias;

/**
 * The two annotations register this class with the router as the executor for its alias.
 */
@Route
@RouterAlias(
        value = "eleme://buy_shoper"
)
public class BuyShopHandler implements Executor2 {
    private static transient IpChange $ipChange;

    @Override
    public void execute(RouteRequest request) throws Exception {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "15384")) {
            ipChange.ipc$dispatch("15384", new Object[]{this, request});
            return;
        }
        // A non-empty id from IManager skips the account query entirely.
        String shopId = IManager.getShopId();
        if (TextUtils.isEmpty(shopId)) {
            new QueryTargetAccountRequest().loadQueryTargetAccount(request.getContext(),
                    new ResultCallback<QueryTargetAccountRequest.TargetAccountData>() {
                        private static transient IpChange $ipChange;

                        @Override
                        public void onSuccess(QueryTargetAccountRequest.TargetAccountData data) {
                            IpChange ipChange = $ipChange;
                            if (AndroidInstantRuntime.support(ipChange, "15331")) {
                                ipChange.ipc$dispatch("15331", new Object[]{this, data});
                            } else if (QueryTargetAccountRequest.TargetAccountData.isValid(data)) {
                                // login
                                String userId = data.userId;
                                // The account's userId is passed on as the shop id for the login
                                // check and connect.
                                enterShop(request.getContext(), userId);
                            } else {
                                // goto guide view
                                ShopWebLauncher.openRmGuide(request.getContext());
                            }
                        }

                        // Any failure, whatever code and msg say, opens the guide page just as
                        // invalid account data does.
                        @Override
                        public void onFailure(int code, String msg) {
                            IpChange ipChange = $ipChange;
                            if (AndroidInstantRuntime.support(ipChange, "15324")) {
                                ipChange.ipc$dispatch("15324", new Object[]{this, Integer.valueOf(code), msg});
                            } else {
                                // goto guide view
                                ShopWebLauncher.openRmGuide(request.getContext());
                            }
                        }
                    });
        } else {
            enterShop(request.getContext(), shopId);
        }
    }

    /**
     * Counts a login failure under "limoo_login" with the error code and text; any Throwable from
     * logging is caught and printed, so the failure path still goes on to its main-handler post.
     */
    private void logLoginError(final String errorCode, final String error) {
        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "15412")) {
            ipChange.ipc$dispatch("15412", new Object[]{this, errorCode, error});
            return;
        }
        try {
            // The anonymous HashMap subclass fills its entries in an instance initializer, reading
            // the final parameters.
            Apf2Utils.logCountError("limoo_login", null, new HashMap<String, Object>() {
                {
                    put("shopBuy", "intoShop");
                    put("errorCode", errorCode);
                    put("error", error);
                }
            });
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private static boolean isCheckProcessEnabled() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "15406")) {
            return ((Boolean) ipChange.ipc$dispatch("15406", new Object[0])).booleanValue();
        }
        // Default "0": the check stays off unless the config returns exactly "1"; the result is
        // passed as the last argument of connectShop.
        String configResult = OrangeConfig.getInstance().getConfig("android_ele_im_config", "im_into_shop_check_process", "0");
        return "1".equals(configResult);
    }

    /**
     * An existing login for this id in the CHAT_BUY_C role skips the connect and opens the home
     * page directly.
     */
    private void enterShop(final Context context, final String shopId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "15396")) {
            ipChange.ipc$dispatch("15396", new Object[]{this, context, shopId});
        } else if (IManager.isIMLogin(shopId, EIMRoleModel.EIMRoleType.CHAT_BUY_C)) {
            ShopWebLauncher.openRmHome(context);
        } else {
            IManager.connectShop(shopId, new EIMRequestCallback() {
                private static transient IpChange $ipChange;

                @Override
                public void onSuccess(Object o) {
                    // The result object is cast to Integer; handleConnected opens the home page
                    // whatever the code value is.
                    handleConnected((Integer) o);
                }

                public void handleConnected(Integer code) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "15353")) {
                        ipChange.ipc$dispatch("15353", new Object[]{this, code});
                    } else {
                        ShopWebLauncher.openRmHome(context);
                    }
                }

                @Override
                public void onFailed(final String errorCode, final String error) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "15345")) {
                        ipChange.ipc$dispatch("15345", new Object[]{this, errorCode, error});
                        return;
                    }
                    // The error is recorded first, on the callback's own thread, before anything
                    // is posted.
                    logLoginError(errorCode, error);
                    // The toast call is handed to MainHandler2's handler instead of running on the
                    // callback's thread.
                    MainHandler2.handler.post(new Runnable() {
                        private static transient IpChange $ipChange;

                        @Override
                        public void run() {
                            IpChange ipChange = $ipChange;
                            if (AndroidInstantRuntime.support(ipChange, "15316")) {
                                ipChange.ipc$dispatch("15316", new Object[]{this});
                                return;
                            }
                            NaiveToast.makeText(context, "登录失败,稍后重试", 1500).cancel();
                        }
                    });
                }
            }, isCheckProcessEnabled());
        }
    }
}
