/*
 * Router interceptor for new retail schemes that logs each scheme when routing starts. register
 * installs the single shared INSTANCE, and only in debug builds. Without a $ipChange handler,
 * onStart always returns false, intercept returns null, and onFinish and onException do nothing.
 */
package me.ele.newretail.muise;

import android.content.Context;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.base.RouteUtils;
import me.ele.device.BuildFlags;
import me.ele.log.LogFacade;
import me.ele.router.Interceptor2;
import me.ele.router.Request2;

public class NewRetailSchemeInterceptor implements Interceptor2 {

    public static NewRetailSchemeInterceptor INSTANCE = new NewRetailSchemeInterceptor();
    private static transient IpChange $ipChange;

    @Override
    public boolean onStart(Context context, Request2 request) {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "6762")) {
            return ((Boolean) $ipChange.ipc$dispatch("6762", new Object[]{this, context, request})).booleanValue();
        }
        // Logged at level 5 with the full request string, query parameters included.
        LogFacade.logMessage("newretail", "INTER", 5, "onStart scheme: " + request.toString());
        return false;
    }

    @Override
    public void onFinish(Context context) {
        if ($ipChange == null || !AndroidInstantRuntime.support($ipChange, "6752")) {
            return;
        }
        $ipChange.ipc$dispatch("6752", new Object[]{this, context});
    }

    @Override
    public void onException(Request2 request, Throwable throwable) {
        if ($ipChange == null || !AndroidInstantRuntime.support($ipChange, "6743")) {
            return;
        }
        $ipChange.ipc$dispatch("6743", new Object[]{this, request, throwable});
    }

    public static void register() {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "6768")) {
            $ipChange.ipc$dispatch("6768", new Object[0]);
        } else if (BuildFlags.isDebug()) {
            // Removing before adding keeps a single copy in the interceptor list when register is
            // called more than once.
            RouteUtils.removeInterceptor(INSTANCE);
            RouteUtils.addInterceptor(INSTANCE);
        }
    }

    @Override
    public Request2 intercept(Request2 request) {
        return ($ipChange == null || !AndroidInstantRuntime.support($ipChange, "6734")) ? null : (Request2) $ipChange.ipc$dispatch("6734", new Object[]{this, request});
    }
}
