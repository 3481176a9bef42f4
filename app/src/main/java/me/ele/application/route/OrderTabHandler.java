package me.ele.application.route;

import android.content.Context;
import android.content.Intent;

import me.ele.application.ui.Launcher.LauncherActivity;
import me.ele.router.Routable;
import me.ele.router.RouteHandler;
import me.ele.router.RouterAlias;
import me.ele.router.UriRequest;

@Routable
@RouterAlias("eleme://order_tab")
public class OrderTabHandler implements RouteHandler {
    public static final String IS_ORDER_TAB_KEY = "is_order_tab";

    @Override
    public void execute(UriRequest uriRequest) throws Exception {
        // 返回首页
        Context ctx = uriRequest.getContext();
        Intent intent = new Intent(ctx, LauncherActivity.class);
        // Reuses the launcher and clears the activities above it. The extra asks it to show the
        // order tab.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra(IS_ORDER_TAB_KEY, true);
        ctx.startActivity(intent);
    }
}
