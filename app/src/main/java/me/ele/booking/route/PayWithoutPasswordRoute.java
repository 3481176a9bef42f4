/*
 * Opens the payment screen on the fragment named signAlipayNopass for the logged-in user, passing
 * the user id, merchant id and title as extras. A logged-out user gets no screen. The request's
 * context is used both to build the intent and to start it.
 */
package me.ele.booking.route;

import android.content.Intent;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.base.BaseApplication;
import me.ele.pay.ui.PayActivity;
import me.ele.router.Executor2;
import me.ele.router.RouterAlias;
import me.ele.router.RouteRequest;
import me.ele.service.account.AccountFacade;
import me.ele.wm.utils.WmLogger;

@RouterAlias("eleme://pay_without_pwd")
public class PayWithoutPasswordRoute implements Executor2 {

    private static transient IpChange $ipChange;

    private String logTag = "AliCreditPaySettingRoute";

    @Override
    public void execute(RouteRequest request) throws Exception {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "31260")) {
            change.ipc$dispatch("31260", new Object[]{this, request});
            return;
        }
        WmLogger.log(logTag, "execute");
        AccountFacade accountService = BaseApplication.getInstance(AccountFacade.class);
        // The check comes before the user id is read, so no intent is built for a logged-out
        // account and the route returns silently.
        if (accountService.isLogout())
            return;
        String userId = accountService.getUserId();
        Intent intent = new Intent(request.getContext(), PayActivity.class);
        intent.putExtra("userId", userId);
        // The merchant id is sent as a string extra built from the int constant.
        intent.putExtra("merchantId", String.valueOf(5));
        intent.putExtra("fragment", "signAlipayNopass");
        intent.putExtra("title", "账户与安全");
        request.getContext().startActivity(intent);
    }
}
