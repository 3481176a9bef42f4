package me.ele.component.webcontainer.view2;

import android.content.ComponentName;
import android.content.Intent;
import android.os.SystemClock;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.component.webcontainer.monitor.WebErrorReporter;
import me.ele.log.LogFacade;
import me.ele.router.Routable;
import me.ele.router.RouteHandler;
import me.ele.router.RouteKeys;
import me.ele.router.RouterAlias;
import me.ele.router.UriRequest;

@Routable
@RouterAlias("eleme://windvane2")
@RouteKeys(names = {":S{url}+", ":S{title}", ":i{navType}", ":S{navColor}", ":B{fromWeex}", ":S{paramContains}", ":S{wvBgColor}"})
public class WindVaneWebRoute implements RouteHandler {
    private static transient IpChange $ipChange;

    private static final String LOG_TAG = "TS.WVWebRoute2";

    static {
        ReportUtil.addClassCallTime(-1418258092);
        ReportUtil.addClassCallTime(96549022);
    }

    @Override
    public void execute(UriRequest request) throws Exception {
        IpChange change = $ipChange;
        // When a patch is registered for "53845", the patched code runs in place of this method
        // and returns early.
        if (AndroidInstantRuntime.support(change, "53845")) {
            change.ipc$dispatch("53845", new Object[]{this, request});
            return;
        }
        try {
            LogFacade.logLong("TSchedule", LOG_TAG, 4, "WVWebRoute2: " + request.toString() + ", AppUCWeb2Activity nav start time:" + SystemClock.uptimeMillis());
            Intent intent = request.toIntent(getClass());
            // setComponent replaces whatever target toIntent produced, so the intent always opens
            // AppUCWeb2Activity.
            intent.setComponent(new ComponentName(request.getContext(), AppUCWeb2Activity.class));
            intent.setData(request.getUri());
            RouteHandler.NavigationHelper.startIntent(request, intent);
        } catch (Exception exception) {
            exception.printStackTrace();
            // A null request already fails at the log call and lands here, so the reported URI
            // falls back to the literal text "null".
            WebErrorReporter
                    .reportErrorWithDetails(null, request != null ? String.valueOf(request.getUri()) : "null",
                            "EWV_ERROR_start2", LogFacade.formatStackTrace(exception), null, null);
        }
    }
}
