package me.ele.application.route;

import android.content.Context;
import android.content.Intent;

import me.ele.AutoRegister;
import me.ele.RouteHandler;
import me.ele.RouteParams;
import me.ele.RoutePath;
import me.ele.UrlRouter;
import me.ele.application.ui.home.HomeActivity;

@AutoRegister
@RoutePath("eleme://home")
@RouteParams({
        ":B{" + HomeRoute.FIRST_INSTALL_KEY + "}",
        ":B{" + HomeRoute.TO_TOP_KEY + "}",
        ":i{tab_index}"
})
public class HomeRoute implements RouteHandler {
    public static final String FIRST_INSTALL_KEY = "app_first_install";
    public static final String TO_TOP_KEY = "to_top";

    @Override
    public void handle(UrlRouter urlRouter) throws Exception {
        Context context = urlRouter.getContext();
        Intent intent = new Intent(context, HomeActivity.class);
        // Both flags default to false when the route URL omits them, so HomeActivity always
        // receives an explicit boolean for each key.
        intent.putExtra(FIRST_INSTALL_KEY, urlRouter.getBoolean(FIRST_INSTALL_KEY, false));
        intent.putExtra(TO_TOP_KEY, urlRouter.getBoolean(TO_TOP_KEY, false));
        // CLEAR_TOP together with SINGLE_TOP reuses an existing HomeActivity in the task and
        // finishes the activities above it, instead of stacking a second instance.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }
}
