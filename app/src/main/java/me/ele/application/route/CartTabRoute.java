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
@RouterAlias("eleme://cart_tab")
public class CartTabRoute implements Executor2 {

    private static transient IpChange $ipChange;

    /**
     * Public and not final, so reassigning it changes the extra key this route writes for every
     * later request.
     */
    public static String EXTRA_IS_CARTS_TAB = "is_carts_tab";

    @Override
    public void execute(RouteRequest routeRequest) throws Exception {
        if (!AndroidInstantRuntime.support($ipChange, "37440")) {
            Context context = routeRequest.getContext();
            Intent intent = new Intent(context, LauncherActivity.class);
            intent.addFlags(603979776);
            intent.putExtra(EXTRA_IS_CARTS_TAB, true);
            context.startActivity(intent);
            return;
        }
        $ipChange.ipc$dispatch("37440", new Object[]{this, routeRequest});
    }
}
