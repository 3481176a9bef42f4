package me.ele.application.route;

import android.content.Context;
import android.content.Intent;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.application.ui.Launcher.LauncherActivity;
import me.ele.base.BaseApplication;
import me.ele.router.Executor2;
import me.ele.router.Route;
import me.ele.router.RouteRequest;
import me.ele.router.RouterAlias;
import me.ele.service.address.SettingsController;

@Route
@RouterAlias("eleme://order_tab")
public class OrderTabRoute implements Executor2 {

    private static transient IpChange $ipChange;

    public static final String EXTRA_IS_ORDER_TAB = "is_order_tab";


    /**
     * False when no SettingsController is registered with BaseApplication as well as when the user
     * is logged out.
     */
    private boolean isLoggedIn() {
        if (AndroidInstantRuntime.support($ipChange, "37450")) {
            return ((Boolean) $ipChange.ipc$dispatch("37450", new Object[]{this})).booleanValue();
        }
        SettingsController settingsController = BaseApplication.getInstance(SettingsController.class);
        return settingsController != null && settingsController.isLoggedIn();
    }

    @Override
    public void execute(RouteRequest routeRequest) throws Exception {

        if (AndroidInstantRuntime.support($ipChange, "37441")) {
            $ipChange.ipc$dispatch("37441", new Object[]{this, routeRequest});
            return;
        }
        if (isLoggedIn()) {
            Context context = routeRequest.getContext();
            Intent intent = new Intent(context, LauncherActivity.class);
            // CLEAR_TOP plus SINGLE_TOP reuse a running LauncherActivity; the is_order_tab extra
            // marks the request.
            intent.addFlags(603979776);
            intent.putExtra(EXTRA_IS_ORDER_TAB, true);
            context.startActivity(intent);
            // Returns so the logged-out path below is not also run.
            return;
        }
        int i = routeRequest.getInt("tabIndex", 0);
        boolean z = routeRequest.getBoolean("needGoback", false);
        RouteRequest.newBuilder(routeRequest.getContext(),
                String.format("eleme://orderlist?tabIndex=%s&needGoback=%s", Integer.valueOf(i), Boolean.valueOf(z))).open();
    }
}
