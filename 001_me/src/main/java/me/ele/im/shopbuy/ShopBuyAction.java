/*
 * Handles the buy-from-shop route by resolving a target account id, making sure IM is logged in
 * for it under the CHAT_BUY_C role, and then opening the shop web home through ShopWebLauncher.
 * The id comes from IManager.getShopId() when that is non-empty; otherwise it comes from an
 * asynchronous QueryTargetAccountRequest, and an invalid result or a load error opens the guide
 * page instead. When the account is not yet logged in, enterShop calls IManager.connectShop with a
 * remote-config flag. If that connect fails, it logs a count error and shows a toast posted to the
 * main handler.
 */
package me.ele.im.shopbuy;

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
import me.ele.im.core.setting.charbuy.ChatBuyCallback;
import me.ele.im.core.setting.charbuy.QueryTargetAccountRequest;
import me.ele.naivetoast.NaiveToast;
import me.ele.router.Action3;
import me.ele.router.Request2;
import me.ele.router.Route;
import me.ele.router.RouteAlias;

@Route
@RouteAlias(value = "eleme://buy_shoper")
public class ShopBuyAction implements Action3 {
    /**
     * Hook field checked first in execute, logLoginError, isIntoShopCheckEnabled and enterShop; a
     * registered replacement takes the call instead of the body.
     */
    private static transient IpChange $ipChange;

    @Override
    public void execute(final Request2 request2) throws Exception {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "54741")) {
            change.ipc$dispatch("54741", new Object[]{this, request2});
            return;
        }
        // A non-empty stored shop id skips the network lookup entirely and goes straight to
        // enterShop.
        String shopId = IManager.getShopId();
        if (TextUtils.isEmpty(shopId)) {
            // The callbacks capture request2 and read its context only when they fire, which can
            // be after execute has returned.
            new QueryTargetAccountRequest().loadQueryTargetAccount(request2.getContext(), new ChatBuyCallback<QueryTargetAccountRequest.TargetAccountData>() {
                private static transient IpChange $ipChange;

                @Override
                public void onAccountLoaded(QueryTargetAccountRequest.TargetAccountData targetAccountData) {
                    IpChange change1 = $ipChange;
                    if (AndroidInstantRuntime.support(change1, "54779")) {
                        change1.ipc$dispatch("54779", new Object[]{this, targetAccountData});
                    } else if (QueryTargetAccountRequest.TargetAccountData.isValid(targetAccountData)) {
                        ShopBuyAction.this.enterShop(request2.getContext(), targetAccountData.userId);
                    } else {
                        ShopWebLauncher.openGuidePage(request2.getContext());
                    }
                }

                @Override
                public void onAccountError(int i, String str) {
                    IpChange change1 = $ipChange;
                    if (AndroidInstantRuntime.support(change1, "54770")) {
                        change1.ipc$dispatch("54770", new Object[]{this, Integer.valueOf(i), str});
                    } else {
                        // The error code and message are not used here; any load failure just
                        // shows the guide page.
                        ShopWebLauncher.openGuidePage(request2.getContext());
                    }
                }
            });
        } else {
            enterShop(request2.getContext(), shopId);
        }
    }

    /**
     * Reports a limoo_login count error tagged shopBuy=intoShop with the failing code and message;
     * any Throwable is caught and printed, so logging cannot interrupt the failure path that calls
     * it.
     */
    private void logLoginError(final String str, final String str2) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "54759")) {
            change.ipc$dispatch("54759", new Object[]{this, str, str2});
            return;
        }
        try {
            // The map is an anonymous HashMap subclass filled in an instance initializer that
            // captures str and str2, which is why both parameters are final.
            Apf2Utils.logCountError("limoo_login", null, new HashMap<String, Object>() {
                {
                    put("shopBuy", "intoShop");
                    put("errorCode", str);
                    put("error", str2);
                }
            });
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }

    /**
     * Only the exact string "1" turns the switch on, and the default "0" applies when the key is
     * absent, so the flag stays off unless it is configured.
     */
    private static boolean isIntoShopCheckEnabled() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "54754")) {
            return ((Boolean) change.ipc$dispatch("54754", new Object[0])).booleanValue();
        }
        return "1".equals(OrangeConfig.getInstance().getConfig("android_ele_im_config", "im_into_shop_check_process", "0"));
    }

    /**
     * str is the target account id; the login check comes first so that connectShop runs only when
     * the account is not already logged in under CHAT_BUY_C.
     */
    private void enterShop(final Context context, String str) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "54749")) {
            change.ipc$dispatch("54749", new Object[]{this, context, str});
        } else if (IManager.isIMLogin(str, EIMRoleModel.EIMRoleType.CHAT_BUY_C)) {
            ShopWebLauncher.openShopWebHome(context);
        } else {
            // The last argument to connectShop is the remote switch from isIntoShopCheckEnabled,
            // which is read afresh on every call.
            IManager.connectShop(str, new EIMRequestCallback() {
                private static transient IpChange $ipChange;

                @Override
                public void onSuccess(Object obj) {
                    // The success value is cast to Integer and passed on, although handleConnected
                    // ignores it and only opens the shop home.
                    handleConnected((Integer) obj);
                }

                public void handleConnected(Integer num) {
                    IpChange change1 = $ipChange;
                    if (AndroidInstantRuntime.support(change1, "54825")) {
                        change1.ipc$dispatch("54825", new Object[]{this, num});
                    } else {
                        ShopWebLauncher.openShopWebHome(context);
                    }
                }

                @Override
                public void onFailed(String str, String str2) {
                    IpChange change1 = $ipChange;
                    if (AndroidInstantRuntime.support(change1, "54816")) {
                        change1.ipc$dispatch("54816", new Object[]{this, str, str2});
                        return;
                    }
                    // The error is logged before the toast is scheduled, so it is reported
                    // whatever the UI does.
                    ShopBuyAction.this.logLoginError(str, str2);
                    // The toast is posted through MainHandler2 rather than shown directly, so it
                    // runs on that handler whatever thread onFailed arrives on.
                    MainHandler2.MainHandler2.post(new Runnable() {
                        private static transient IpChange $ipChange;

                        @Override
                        public void run() {
                            IpChange change2 = $ipChange;
                            if (AndroidInstantRuntime.support(change2, "54795")) {
                                change2.ipc$dispatch("54795", new Object[]{this});
                            } else {
                                // Shows a login-failed, try-again-later message with a duration
                                // argument of 1500.
                                NaiveToast.makeText(context, "登录失败,稍后重试", 1500).show();
                            }
                        }
                    });
                }
            }, isIntoShopCheckEnabled());
        }
    }
}
