package me.ele.application.route;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import me.ele.application.ui.Launcher.LauncherActivity;
import me.ele.router.Routable;
import me.ele.router.RouteHandler;
import me.ele.router.RouteKeys;
import me.ele.router.RouterAlias;
import me.ele.router.UriRequest;

@Routable
@RouterAlias("eleme://home")
@RouteKeys(names = {":B{to_top}", ":i{tab_index}"})
public class HomeSchemeHandler implements RouteHandler {
    public static final String TO_TOP_KEY = "to_top";
    public static final String FROM_SCHEME_KEY = "from_scheme";

    @Override
    public void execute(UriRequest uriRequest) throws Exception {
        Context ctx = uriRequest.getContext();

        // Returning here keeps an activity started with this extra from launching the launcher
        // again through this route.
        if (ctx instanceof Activity && ((Activity) ctx).getIntent().getBooleanExtra("external_link_home", false)) {
            return;
        }

        Intent intent = new Intent(ctx, LauncherActivity.class);
        intent.putExtra(TO_TOP_KEY, uriRequest.getBoolean(TO_TOP_KEY, false));
        intent.putExtra(FROM_SCHEME_KEY, true);
        // True only when the query parameter is exactly "true"; for example, a value of "1" or a
        // missing parameter gives false.
        intent.putExtra("external_link_ship_launch_logo", "true".equals(uriRequest.getUri().getQueryParameter
                ("external_link_ship_launch_logo")));
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        ctx.startActivity(intent);
    }
}
