/*
 * Handles the often-buy favor route. It reads tabCode and uniqueId from the request, plus a map of
 * query parameters parsed from the request's string form. If the user is logged in it opens the
 * favor list screen; otherwise it routes to the login page. A missing account service counts as
 * logged out.
 */
package me.ele.account.route;

import android.content.Context;

import java.util.Map;

import me.ele.account.ui.info.OftenBuyFavorListActivity;
import me.ele.account.utils.OftenBuyUtils;
import me.ele.base.ActivityTracker;
import me.ele.base.BaseApplication;
import me.ele.router.Executor2;
import me.ele.router.Route;
import me.ele.router.RouteRequest;
import me.ele.router.RouterAlias;
import me.ele.service.account.AccountFacade;

/**
 * 常买收藏页路由 eleme://often_buy_favor，未登录时跳转登录页
 */
@RouterAlias("eleme://often_buy_favor")
@Route
public class OftenBuyFavorRoute implements Executor2 {

    @Override
    public void execute(RouteRequest request) throws Exception {
        Context context = request.getContext();
        String tabCode = request.getString("tabCode");
        String uniqueId = request.getString("uniqueId");
        Map<String, String> params = OftenBuyUtils.parseQueryParams(request.toString());
        AccountFacade accountService = BaseApplication.getInstance(AccountFacade.class);
        if (accountService != null && accountService.isLoggedIn()) {
            // When the request carries no context, the activity the tracker reports as current is
            // used instead.
            Context ctx = context != null ? context : ActivityTracker.getInstance().getCurrentActivity();
            OftenBuyFavorListActivity.start(ctx, tabCode, uniqueId, params);
        } else {
            RouteRequest.newBuilder(BaseApplication.get(), "eleme://login").start();
        }
    }

}
