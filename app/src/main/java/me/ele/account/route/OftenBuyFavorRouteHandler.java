/*
 * Opens the often-buy/favorites list for this route alias once login is confirmed: tabCode and
 * uniqueId are read from the request and passed on, and a logged-out user is sent to the login
 * route instead.
 */
package me.ele.account.route;

import android.content.Context;

import me.ele.account.ui.info.OftenBuyFavorListActivity;
import me.ele.base.ActivityTracker;
import me.ele.base.BaseApplication;
import me.ele.router.Action3;
import me.ele.router.Request2;
import me.ele.router.Route;
import me.ele.router.RouteAlias;
import me.ele.service.account.AccountBridge;

@Route
@RouteAlias("eleme://often_buy_favor" /* path */)
public class OftenBuyFavorRouteHandler implements Action3 {
    @Override
    public void execute(Request2 request) throws Exception {
        Context context = request.getContext();
        String tabCode = request.getString("tabCode");
        String uniqueId = request.getString("uniqueId");
        AccountBridge accountService = BaseApplication.getInstance(AccountBridge.class);
        // A missing account service counts as logged out, and the tab and id parameters are not
        // passed to the login route.
        if (accountService == null || !accountService.isLogin()) {
            Request2.builder(BaseApplication.get(),"eleme://login").dispatch();
            return;
        }
        if (context != null) {
            OftenBuyFavorListActivity.start(context, tabCode, uniqueId, null);
        } else {
            // With no request context, the activity tracker's current activity is used.
            OftenBuyFavorListActivity.start(ActivityTracker.getInstance().getCurrentActivity(),
                    tabCode, uniqueId, null);
        }
    }
}
