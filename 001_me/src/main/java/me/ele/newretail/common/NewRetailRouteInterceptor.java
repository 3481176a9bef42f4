/*
 * Rewrites routed schemes that open certain newretail web pages so they go to native page routes
 * instead, and reports route failures as a tracking event. registerInterceptor adds the single
 * INSTANCE to the router only in debug builds. onStart turns two shared-preference flags into
 * regex rules in redirectRules. intercept applies the first matching rule and builds a new request
 * from the decoded result.
 */
package me.ele.newretail.common;

import android.content.Context;
import android.text.TextUtils;
import android.util.Patterns;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.tschedule.utils.URLEncodeUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import me.ele.base.RouteUtils;
import me.ele.base.utils.SharedPrefsUtil;
import me.ele.device.BuildFlags;
import me.ele.newretail.common.log.Logger2;
import me.ele.newretail.common.track.Track;
import me.ele.router.Interceptor2;
import me.ele.router.Request2;

public class NewRetailRouteInterceptor implements Interceptor2 {
    private static transient IpChange $ipChange;
    private static final boolean DEBUG = false;
    public static NewRetailRouteInterceptor INSTANCE = new NewRetailRouteInterceptor();
    /**
     * Maps a regex over the partly encoded scheme to its replacement text. It holds at most the
     * checkout and order-detail rules and is updated on every onStart.
     */
    private final Map<String, String> redirectRules = new HashMap<>();

    @Override
    public void onFinish(Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "4565")) {
            ipChange.ipc$dispatch("4565", new Object[]{this, context});
        }
    }

    @Override
    public boolean onStart(Context context, Request2 request2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "4567")) {
            return (Boolean) ipChange.ipc$dispatch("4567", new Object[]{this, context, request2});
        }
        // Each flag adds its rule when true and removes it when false, so the map mirrors the
        // preferences as last read.
        if (SharedPrefsUtil.getBoolean("ForceNaCheckout", context)) {
            this.redirectRules.put("web%3Furl%3D.*newretail%2Ftr%2Fcheckout%2F", "retail_order_checkout");
        } else {
            this.redirectRules.remove("web%3Furl%3D.*newretail%2Ftr%2Fcheckout%2F");
        }
        if (SharedPrefsUtil.getBoolean("ForceNaOrderDetail", context)) {
            this.redirectRules.put("web%3Furl%3D.*newretail%2Ftr%2Forder-detail%2F", "retail_order_detail");
        } else {
            this.redirectRules.remove("web%3Furl%3D.*newretail%2Ftr%2Forder-detail%2F");
        }
        return false;
    }

    @Override
    public Request2 intercept(Request2 request2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "4540")) {
            return (Request2) ipChange.ipc$dispatch("4540", new Object[]{this, request2});
        }
        try {
            Logger2.infoAlt("route_interceptor", "scheme: %s,", request2);
            // Encode the first '?' and '=' so the rules match the url-encoded web scheme
            String replaceFirst = request2.toString().replaceFirst("\\?", "%3F").replaceFirst("=", "%3D");
            // Only schemes whose encoded form contains newretail%2Ftr%2F are rewritten; all others
            // return the original request unchanged.
            if (replaceFirst.contains("newretail%2Ftr%2F")) {
                String str = null;
                // HashMap iteration order is unspecified, so if both rules could match, which one
                // applies is not fixed. Only the first match is used.
                for (String str2 : this.redirectRules.keySet()) {
                    Matcher matcher = Pattern.compile(str2).matcher(replaceFirst);
                    if (matcher.find()) {
                        str = matcher.replaceAll(this.redirectRules.get(str2));
                        break;
                    }
                }
                // When no rule matched, str is still null here. A non-null decoded scheme replaces
                // the request, and anything else keeps the original.
                String decodeURIComponent = URLEncodeUtils.decodeURIComponent(str);
                Logger2.infoAlt("route_interceptor", "final scheme: %s,", decodeURIComponent);
                if (decodeURIComponent != null) {
                    return Request2.builder(request2.getContext(), decodeURIComponent).build();
                }
                return request2;
            }
        } catch (Exception e) {
            // Any exception during the rewrite is printed and the original request is returned.
            e.printStackTrace();
        }
        return request2;
    }

    @Override
    public void onException(Request2 request2, Throwable th) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "4554")) {
            ipChange.ipc$dispatch("4554", new Object[]{this, request2, th});
            return;
        }
        String request22 = request2.toString();
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("url", request22);
        // An empty string, or one that Patterns.WEB_URL does not match, is reported as
        // params_error. A well-formed URL that still failed is reported as scheme_error.
        hashMap.put("type", (TextUtils.isEmpty(request22) || !Patterns.WEB_URL.matcher(request22).matches()) ? "params_error" : "scheme_error");
        Track.event("router_monitor").params(hashMap).commit();
    }

    public static void registerInterceptor() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "4576")) {
            ipChange.ipc$dispatch("4576", new Object[0]);
        } else if (!BuildFlags.isDebug()) {
        } else {
            // Removal comes first so that a repeated call re-adds the same INSTANCE rather than
            // placing it beside an earlier registration.
            RouteUtils.removeInterceptor(INSTANCE);
            RouteUtils.addInterceptor(INSTANCE);
        }
    }
}
