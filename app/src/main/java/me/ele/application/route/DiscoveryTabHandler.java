package me.ele.application.route;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.util.List;

import me.ele.application.ui.Launcher.LauncherActivity;
import me.ele.base.ActivityTracker;
import me.ele.log.LogFacade;
import me.ele.router.Routable;
import me.ele.router.RouteHandler;
import me.ele.router.RouterAlias;
import me.ele.router.UriRequest;

@Routable
@RouterAlias("eleme://discovery_tab")
public class DiscoveryTabHandler implements RouteHandler {

    /**
     * The name of the extra telling the launcher to show the discovery tab.
     */
    public static final String DISCOVERY_TAB_EXTRA = "is_discovery_tab";

    private final String module = "application";
    /**
     * Compared with the activity names reported by ActivityTracker to find out whether the
     * launcher is running.
     */
    private final String launcherClassName;

    public DiscoveryTabHandler() {
        launcherClassName = LauncherActivity.class.getCanonicalName();
    }

    @Override
    public void execute(UriRequest uriRequest) throws Exception {
        Context context = uriRequest.getContext();

        Intent intent = new Intent(context, LauncherActivity.class);
        boolean inStack = isDiscoveryTabInStack();
        if (inStack) {
            // CLEAR_TOP with SINGLE_TOP finishes the activities above the existing launcher and
            // delivers this intent to it rather than creating another.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.putExtra(DISCOVERY_TAB_EXTRA, true);
        } else {
            if (uriRequest != null) {
                intent.setData(uriRequest.getUri());
            }
            // NEW_TASK with CLEAR_TASK drops the current task and starts the launcher as its root,
            // passing the URI instead of the tab extra.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }

        context.startActivity(intent);
        lastScheme = uriRequest.toString();
        LogFacade.logText(module, "DiscoveryTab", Log.DEBUG, "scheme:" + uriRequest + ", LauncherActivity in stack:" +
                inStack);
    }

    private static String lastScheme;

    private boolean isDiscoveryTabInStack() {
        List<String> list = ActivityTracker.getInstance2().getActivityNames();
        for (String cls : list) {
            if (launcherClassName.equals(cls)) {
                return true;
            }
        }
        return false;
    }

    public static String takeLastScheme() {
        String scheme = lastScheme;
        // Resetting makes a second take return an empty string rather than the same scheme; before
        // any execute the field is null.
        lastScheme = "";
        return scheme;
    }

    public static String getLastScheme() {
        return lastScheme;
    }
}
