/*
 * Opens the payment screen on a fixed fragment for a logged-in user, passing the user id, a fixed
 * merchant id and a fixed title as intent extras.
 */
package me.ele.booking.route;

import android.content.Intent;

import me.ele.Route;
import me.ele.RouteHandler;
import me.ele.UrlRouter;
import me.ele.UserService;
import me.ele.base.ServiceLocator;
import me.ele.pay.ui.PayActivity;

@Route(value = "eleme://pay_without_pwd")
public class PayWithoutPwdRoute implements RouteHandler {
    @Override
    public void handle(UrlRouter urlRouter) throws Exception {
        final UserService userService = ServiceLocator.getInstance(UserService.class);
        // A logged-out user gets no screen and no feedback; the route simply returns.
        if (!userService.isLoggedOut()) {
            String userId = userService.getUserId();
            final Intent intent = new Intent(urlRouter.getContext(), PayActivity.class);
            intent.putExtra("userId", userId);
            intent.putExtra("merchantId", String.valueOf(5));
            intent.putExtra("fragment", "signAlipayNopass");
            intent.putExtra("title", "账户与安全");
            urlRouter.getContext().startActivity(intent);
        }
    }
}
