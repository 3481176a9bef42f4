package me.ele.booking.route;

import android.content.Intent;

import me.ele.base.BaseApplication;
import me.ele.router.RouteHandler;
import me.ele.router.RouterAlias;
import me.ele.router.UriRequest;
import me.ele.pay.ui.PayActivity;
import me.ele.service.account.AccountFacade;

@RouterAlias("eleme://pay_without_pwd")
public class PayWithoutPwdRoute implements RouteHandler {
    @Override
    public void execute(UriRequest uriRequest) throws Exception {

        AccountFacade accountFacade = BaseApplication.getInstance(AccountFacade.class);
        // Nothing to open without a logged-in user
        if (accountFacade.isLogout()) {
            return;
        }
        String userId = accountFacade.getUserId();
        // The intent is built from the request's own context, and that same context starts the
        // activity below.
        Intent intent = new Intent(uriRequest.getContext(), PayActivity.class);
        intent.putExtra("userId", userId);
        // The merchant id is sent as the string "5", not as an int extra.
        intent.putExtra("merchantId", String.valueOf(5));
        intent.putExtra("fragment", "signAlipayNopass");
        intent.putExtra("title", "账户与安全");
        uriRequest.getContext().startActivity(intent);
    }
}
