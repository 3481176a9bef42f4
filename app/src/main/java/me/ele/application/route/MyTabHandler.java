package me.ele.application.route;

import android.content.Context;
import android.content.Intent;

import me.ele.application.ui.Launcher.LauncherActivity;
import me.ele.router.Routable;
import me.ele.router.RouteHandler;
import me.ele.router.RouterAlias;
import me.ele.router.UriRequest;

@Routable
@RouterAlias("eleme://my_tab")
public class MyTabHandler implements RouteHandler {
    public static final String IS_MY_TAB_KEY = "is_my_tab";

    @Override
    public void execute(UriRequest uriRequest) throws Exception {
        Context ctx = uriRequest.getContext();
        Intent intent = new Intent(ctx, LauncherActivity.class);
        // Brings the existing launcher to the top, closing what is above it. The extra tells it to
        // select the my tab.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra(IS_MY_TAB_KEY, true);
        ctx.startActivity(intent);
    }
}
