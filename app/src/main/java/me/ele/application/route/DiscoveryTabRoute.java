package me.ele.application.route;

import android.content.Context;
import android.content.Intent;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.application.ui.Launcher.LauncherActivity;
import me.ele.base.ActivityTracker;
import me.ele.log.LogUtil2;
import me.ele.router.Executor2;
import me.ele.router.Route;
import me.ele.router.RouteRequest;
import me.ele.router.RouterAlias;

@Route
@RouterAlias("eleme://discovery_tab")
public class DiscoveryTabRoute implements Executor2 {

    private static transient IpChange $ipChange;

    /**
     * Static, so it is shared by every instance and by the DiscoveryRoute alias; null until the
     * first route runs.
     */
    private static String lastScheme;
    public static final String EXTRA_IS_DISCOVERY_TAB = "is_discovery_tab";

    private final String source = "application";
    /**
     * Compared with the tracker's names, so a match needs the tracker to report the canonical
     * class name.
     */
    private final String activityName = LauncherActivity.class.getCanonicalName();


    @Override
    public void execute(RouteRequest routeRequest) throws Exception {

        if (AndroidInstantRuntime.support($ipChange, "37434")) {
            $ipChange.ipc$dispatch("37434", new Object[]{this, routeRequest});
            return;
        }
        Context context = routeRequest.getContext();
        Intent intent = new Intent(context, LauncherActivity.class);
        boolean isLauncherInStack = isLauncherInStack();
        // An existing launcher gets the discovery-tab extra and flag value 603979776; a fresh
        // start carries the URI and flag value 268468224 instead.
        if (isLauncherInStack) {
            intent.addFlags(603979776);
            intent.putExtra(EXTRA_IS_DISCOVERY_TAB, true);
        } else {
            if (routeRequest != null) {
                intent.setData(routeRequest.getUri());
            }
            intent.addFlags(268468224);
        }
        context.startActivity(intent);
        // Overwrites any earlier value that was not consumed.
        lastScheme = routeRequest.toString();
        StringBuilder builder = new StringBuilder();
        builder.append("scheme:");
        builder.append(routeRequest);
        builder.append(", LauncherActivity in stack:");
        builder.append(isLauncherInStack);
        LogUtil2.logContent("application", "DiscoveryTab", 3, builder.toString());
    }

    private boolean isLauncherInStack() {
        if (AndroidInstantRuntime.support($ipChange, "37448")) {
            return ((Boolean) $ipChange.ipc$dispatch("37448", new Object[]{this})).booleanValue();
        }
        for (String name : ActivityTracker.getInstance2().getActivityNames()) {
            if (this.activityName.equals(name)) {
                return true;
            }
        }
        return false;
    }

    public static String consumeLastScheme() {
        if (AndroidInstantRuntime.support($ipChange, "37445")) {
            return (String) $ipChange.ipc$dispatch("37445", new Object[0]);
        }
        String str = lastScheme;
        // Resetting to an empty string means a second consume returns empty until another route
        // runs.
        lastScheme = "";
        return str;
    }

    public static String getLastScheme() {
        if (AndroidInstantRuntime.support($ipChange, "37442")) {
            return (String) $ipChange.ipc$dispatch("37442", new Object[0]);
        }
        return lastScheme;
    }
}
