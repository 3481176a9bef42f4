package me.ele.application.route;

import android.content.Context;
import android.content.Intent;

import me.ele.AutoRegister;
import me.ele.RouteHandler;
import me.ele.RoutePath;
import me.ele.UrlRouter;
import me.ele.application.ui.home.HomeActivity;

@AutoRegister
@RoutePath("eleme://order_tab")
public class OrderTabRoute implements RouteHandler {
    /**
     * This extra key is only ever set to true by this handler.
     */
    public static final String IS_ORDER_TAB_KEY = "is_order_tab";

    public void handle(UrlRouter urlRouter) throws Exception {
        Context context = urlRouter.getContext();
        Intent intent = new Intent(context, HomeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra(IS_ORDER_TAB_KEY, true);
        context.startActivity(intent);
    }
}
