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
@RouterAlias("eleme://message_center_tab")
public class MessageTabRoute implements Executor2 {

    private static transient IpChange $ipChange;

    /**
     * Public and not final, so reassigning it changes the extra key this route writes for all
     * later requests.
     */
    public static String EXTRA_IS_MESSAGE_TAB = "is_message_tab";


    @Override
    public void execute(RouteRequest routeRequest) throws Exception {

        if (AndroidInstantRuntime.support($ipChange, "37425")) {
            $ipChange.ipc$dispatch("37425", new Object[]{this, routeRequest});
            return;
        }
        Context context = routeRequest.getContext();
        Intent intent = new Intent(context, LauncherActivity.class);
        intent.addFlags(603979776);
        intent.putExtra(EXTRA_IS_MESSAGE_TAB, true);
        context.startActivity(intent);
    }
}
