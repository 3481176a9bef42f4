package me.ele.application.route;

import android.content.ComponentName;
import android.content.Intent;
import android.os.SystemClock;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.base.prefetch.PrefetchScheduler;
import me.ele.component.webcontainer.view.AppUCWebActivity;
import me.ele.router.Executor2;
import me.ele.router.Params;
import me.ele.router.Route;
import me.ele.router.RouteRequest;
import me.ele.router.RouterAlias;

@Route
@Params({
        ":S{url}+",
        ":S{title}",
        ":i{navType}",
        ":S{navColor}",
        ":B{fromWeex}",
        ":S{paramContains}",
        ":S{wvBgColor}"
})
@RouterAlias("eleme://windvane")
public class WindvaneHandler implements Executor2 {
    private static transient IpChange $ipChange;

    @Override
    public void execute(RouteRequest request) throws Exception {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "37422")) {
            change.ipc$dispatch("37422", new Object[]{this, request});
            return;
        }
        // A failure in the prefetch trigger or the launch is only printed, so a broken route ends
        // with no page shown and no exception reaching the router.
        try {
            PrefetchScheduler.getInstance().triggerBefore(request.getUri());
            // SystemClock.uptimeMillis is monotonic and is taken after the prefetch trigger, so
            // the opened page can compare it with its own uptime reading to time the navigation.
            long l = SystemClock.uptimeMillis();
            Intent intent = request.createIntent(getClass());
            // Sets the target explicitly, so AppUCWebActivity is opened regardless of the class
            // passed to createIntent.
            intent.setComponent(new ComponentName(request.getContext(), AppUCWebActivity.class));
            intent.setData(request.getUri());
            intent.putExtra("nav_clock_uptime", l);
            Executor2.Navigator.startActivity(request, intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
