package me.ele.application.route;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.application.ui.Launcher.LauncherActivity;
import me.ele.router.Executor2;
import me.ele.router.Params;
import me.ele.router.Route;
import me.ele.router.RouteRequest;
import me.ele.router.RouterAlias;

@Route
@Params({":B{to_top}", ":i{tab_index}"})
@RouterAlias("eleme://home")
public class HomeRoute implements Executor2 {

    private static transient IpChange $ipChange;

    public static final String EXTRA_FROM_SCHEME = "from_scheme";
    public static final String EXTRA_TO_TOP = "to_top";


    @Override
    public void execute(RouteRequest routeRequest) throws Exception {


        if (AndroidInstantRuntime.support($ipChange, "37437")) {
            $ipChange.ipc$dispatch("37437", new Object[]{this, routeRequest});
            return;
        }
        Context context = routeRequest.getContext();
        // Does nothing when the calling Activity was itself started with external_link_home set; a
        // context that is not an Activity always passes this check.
        if ((context instanceof Activity) && ((Activity) context).getIntent().getBooleanExtra("external_link_home", false)) {
            return;
        }
        Intent intent = new Intent(context, LauncherActivity.class);
        // to_top defaults to false when the route omits it.
        intent.putExtra(EXTRA_TO_TOP, routeRequest.getBoolean(EXTRA_TO_TOP, false));
        intent.putExtra(EXTRA_FROM_SCHEME, true);
        // True only when the query parameter is exactly the string true; a missing value or any
        // other text gives false.
        intent.putExtra("external_link_ship_launch_logo", "true".equals(routeRequest.getUri().getQueryParameter("external_link_ship_launch_logo")));
        intent.addFlags(603979776);
        context.startActivity(intent);
    }
}
