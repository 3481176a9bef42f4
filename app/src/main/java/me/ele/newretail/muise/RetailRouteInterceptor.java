/*
 * A debug-only router interceptor that logs each route request as it starts and changes nothing
 * else: onStart returns false and intercept returns null.
 */
package me.ele.newretail.muise;

import android.content.Context;
import android.util.Log;

import me.ele.base.RouteUtils;
import me.ele.flags.BuildFlags;
import me.ele.log.LogUtil2;
import me.ele.router.Interceptor2;
import me.ele.router.RouteRequest;

public class RetailRouteInterceptor implements Interceptor2 {

    public static RetailRouteInterceptor INSTANCE = new RetailRouteInterceptor();

    @Override
    public boolean onStart(Context context, RouteRequest request) {

        LogUtil2.log("newretail", "INTER", Log.WARN, "onStart scheme: " + request.toString());

        return false;
    }

    @Override
    public RouteRequest intercept(RouteRequest request) {

        return null;
    }

    @Override
    public void onException(RouteRequest request, Throwable throwable) {

    }

    @Override
    public void onFinish(Context context) {

    }

    public static void register() {

        if (BuildFlags.isDebug()) {
            // The shared instance is removed before it is added, so calling register again does
            // not leave it added twice.
            RouteUtils.removeInterceptor(INSTANCE);
            RouteUtils.addInterceptor(INSTANCE);
        }
    }
}
