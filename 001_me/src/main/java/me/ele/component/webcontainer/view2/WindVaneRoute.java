package me.ele.component.webcontainer.view2;

import android.content.ComponentName;
import android.content.Intent;
import android.os.SystemClock;
import android.util.Log;

import me.ele.base.BaseApplication;
import me.ele.base.prefetch.PrefetchScheduler;
import me.ele.base.prefetch.TSchedulePrefetch;
import me.ele.component.webcontainer.log.EWebReporter;
import me.ele.log.LogFacade;
import me.ele.router.Action3;
import me.ele.router.Params;
import me.ele.router.Request2;
import me.ele.router.Route;
import me.ele.router.RouteAlias;

@Route
@Params(value = {":S{url}+", ":S{title}", ":i{navType}", ":S{navColor}", ":B{fromWeex}", ":S{paramContains}", ":S{wvBgColor}"})
@RouteAlias(value = "eleme://windvane2")
public class WindVaneRoute implements Action3 {
    private static final String TAG = "TS.WVWebRoute2";

    @Override
    public void execute(Request2 request) throws Exception {
        try {
            // Prefetch support is initialised with the application before the scheduler is
            // triggered for this URI.
            TSchedulePrefetch.init(BaseApplication.get());
            PrefetchScheduler.getInstance().triggerBefore(request.getUri());
            LogFacade.logMessage("TSchedule", TAG, Log.INFO, "WVWebRoute2: " + request.toString() + ", AppUCWeb2Activity nav start time:" + SystemClock.uptimeMillis());
            // The timestamp uses the uptime clock, so the receiving activity must compare it
            // against SystemClock.uptimeMillis as well.
            long navStartTime = SystemClock.uptimeMillis();
            Intent intent = request.toIntent(this.getClass());
            // The explicit component makes the intent open AppUCWeb2Activity whatever class
            // toIntent targeted.
            intent.setComponent(new ComponentName(request.getContext(), AppUCWeb2Activity.class));
            intent.setData(request.getUri());
            intent.putExtra("nav_clock_uptime", navStartTime);
            Action3.Navigator.startIntent(request, intent);
        } catch (Exception e) {
            // Failures are reported with the URI, or the text "null" when there is no request, and
            // navigation is not retried.
            e.printStackTrace();
            EWebReporter.reportWithExtras(null, request == null ? "null" : String.valueOf(request.getUri()), "EWV_ERROR_start2",
                    LogFacade.stackTraceOf(e), null, null);
        }
    }
}
