/*
 * Redirects newretail web routes to native retail pages. onStart rebuilds routeOverrides from two
 * preference flags. intercept then encodes the route's first '?' and '=', tries the override
 * patterns, and on a match rewrites and decodes the route into a new request. onException counts
 * failed routes by type.
 */
package me.ele.newretail.common;

import android.content.Context;
import android.text.TextUtils;
import android.util.Patterns;

import com.taobao.android.tschedule.utils.URLEncodeUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import me.ele.base.RouteUtils;
import me.ele.base.utils.SharedPreferencesUtils2;
import me.ele.flags.BuildFlags;
import me.ele.newretail.common.log2.NrLog;
import me.ele.newretail.common.track.answer.Tracking;
import me.ele.router.Interceptor2;
import me.ele.router.RouteRequest;

/**
 * Rewrites matching newretail web schemes to native routes; registered in debug builds only.
 *
 */
public class RetailRouteInterceptor implements Interceptor2 {
    public static RetailRouteInterceptor instance = new RetailRouteInterceptor();

    /**
     * Maps a regex over the encoded route string to its replacement. Only onStart writes it, and
     * intercept reads it.
     */
    private final Map<String, String> routeOverrides = new HashMap<>();

    private static final boolean enabled = false;

    @Override
    public boolean onStart(Context context, RouteRequest routeRequest) {
        // Each flag adds or removes its own entry, so a flag switched off is dropped on the next
        // onStart.
        if (SharedPreferencesUtils2.getBoolean("ForceNaCheckout", context)) {
            routeOverrides.put("web%3Furl%3D.*newretail%2Ftr%2Fcheckout%2F", "retail_order_checkout");
        } else {
            routeOverrides.remove("web%3Furl%3D.*newretail%2Ftr%2Fcheckout%2F");
        }
        if (SharedPreferencesUtils2.getBoolean("ForceNaOrderDetail", context)) {
            routeOverrides.put("web%3Furl%3D.*newretail%2Ftr%2Forder-detail%2F", "retail_order_detail");
        } else {
            routeOverrides.remove("web%3Furl%3D.*newretail%2Ftr%2Forder-detail%2F");
        }
        return false;
    }

    @Override
    public void onException(RouteRequest routeRequest, Throwable e) {
        String schemeUrl  = routeRequest.toString();

        HashMap<String, String> info = new HashMap<>();
        info.put("url", schemeUrl);
        // A route that matches the web URL pattern counts as a scheme error. Anything else,
        // including an empty string, counts as a params error.
        info.put("type", !TextUtils.isEmpty(schemeUrl) && Patterns.WEB_URL.matcher(schemeUrl).matches()
                ? "scheme_error"
                : "params_error"
        );
        Tracking.newCountEvent("router_monitor")
                .putStringParams(info).commit();
    }


    @Override
    public RouteRequest intercept(RouteRequest routeRequest) {
        try {
            NrLog.remoteInfo("route_interceptor", "scheme: %s,", routeRequest);

            String delimiter = "%3F";
            String splitStr = routeRequest.toString();
            // encode the first '?' and '=' so the override patterns can match across them
            String tmp = splitStr.replaceFirst("\\?", delimiter);
            tmp=tmp.replaceFirst("=", "%3D");
            splitStr=tmp;
            if (splitStr.contains("newretail%2Ftr%2F")) {
                String newPath = null;
                // Only the first pattern that finds a match is applied. HashMap order decides
                // which one wins if several could match.
                for (String regex : routeOverrides.keySet()) {
                    Matcher m = Pattern.compile(regex).matcher(splitStr);
                    if (m.find()) {
                        newPath = m.replaceAll(routeOverrides.get(regex));
                        break;
                    }
                }
                String endStr = URLEncodeUtils.decodeURIComponent(newPath);
                NrLog.remoteInfo("route_interceptor", "final scheme: %s,", endStr);
                // With no match, newPath stays null, and only a non-null decoded string replaces
                // the request.
                if (endStr != null) {
                    return RouteRequest.newBuilder(routeRequest.getContext(), endStr).build();
                }
                return routeRequest;
            }

        } catch (Exception e) {
            // On any exception, the original request is returned unchanged.
            e.printStackTrace();
        }
        return routeRequest;
    }

    public static void registerLifecycle() {
        if (BuildFlags.isDebug()) {
            // remove first so it is never registered twice
            RouteUtils.removeInterceptor(RetailRouteInterceptor.instance);
            RouteUtils.addInterceptor(RetailRouteInterceptor.instance);
        }
    }

    @Override
    public void onFinish(Context context) {

    }
}
