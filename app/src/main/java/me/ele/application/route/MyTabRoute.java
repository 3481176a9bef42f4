package me.ele.application.route;

import android.content.Context;
import android.content.Intent;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.application.ui.Launcher.LauncherActivity;
import me.ele.router.Executor2;
import me.ele.router.Route;
import me.ele.router.RouteRequest;
import me.ele.router.RouterAlias;

@Route
@RouterAlias("eleme://my_tab")
public class MyTabRoute implements Executor2 {

    private static transient IpChange $ipChange;

    /**
     * Final, unlike the cart and message tab keys, so this extra name cannot change at runtime.
     */
    public static final String EXTRA_IS_MY_TAB = "is_my_tab";


    @Override
    public void execute(RouteRequest routeRequest) throws Exception {

        if (AndroidInstantRuntime.support($ipChange, "37433")) {
            $ipChange.ipc$dispatch("37433", new Object[]{this, routeRequest});
            return;
        }
        Context context = routeRequest.getContext();
        Intent intent = new Intent(context, LauncherActivity.class);
        intent.addFlags(603979776);
        intent.putExtra(EXTRA_IS_MY_TAB, true);
        context.startActivity(intent);
    }
}
