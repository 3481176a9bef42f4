/*
 * Decides, as an Rx Func1 step in routing, whether a route request should open in
 * AppUCWebActivity. A request is taken when its int extra "focuswv" is 1, when its url carries the
 * query parameter focuswv=1, or when the url's host and path match an entry of either of two
 * semicolon-separated pattern lists read from OrangeConfig. The whitelist falls back to a built-in
 * default, and the progressive list falls back to empty. When taken, the request is started
 * through the stored Executor2, the jump is reported and logged, and true is returned; otherwise
 * it returns false with no side effects.
 */
package me.ele.application.route.webintercept;

import android.net.Uri;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.orange.OrangeConfig;

import me.ele.base.DebugConfig;
import me.ele.base.utils.StringUtils2;
import me.ele.component.webcontainer.WebContainerMonitor;
import me.ele.component.webcontainer.view.AppUCWebActivity;
import me.ele.log.LogUtil2;
import me.ele.router.Executor2;
import me.ele.router.RouteRequest;

import java.util.Locale;

import rx.functions.Func1;

@Deprecated
public class WindVaneUrlInterceptor implements Func1 {
    /**
     * When AndroidInstantRuntime.support accepts this handler for a method's id, that method hands
     * its arguments to the handler and returns the handler's result instead of running its own
     * body.
     */
    private static transient IpChange $ipChange;
    public static final String WINDVANE_WHITELIST_CONFIG_KEY = "android_ele_config_windvane_whitelist";
    /**
     * Entries are separated by ';', and each is a host, optionally followed by a path prefix that
     * starts at its first '/'. It is used when the "WindVane" namespace has no value for the
     * whitelist key.
     */
    public static final String DEFAULT_WINDVANE_WHITELIST = "air.shop.delivery.example;lemon.delivery.example;shop.delivery.example;lpdv5.faas.delivery.example/riderinfo;chosen.delivery.example;h5.delivery.example;cobrand-card.faas.delivery.example;pasword.faas.delivery.example;payment-setting.faas.delivery.example;loan-supermarket.faas.delivery.example;wallet.faas.delivery.example;minimart.faas.delivery.example;h5.m.market.example;help.delivery.example;market.example;pt.delivery.example;games.partner.example";
    public static final String PROGRESSIVE_CONFIG_KEY = "android_windvane_progressive";
    public static final String WINDVANE_WHITELIST_KEY = "windvane_whitelist";
    /**
     * Set once in the constructor and handed to Navigator each time a request is taken.
     */
    private Executor2 router;

    @Override
    public Object call(Object routeRequest) {
        // The argument must be a RouteRequest, or the cast throws ClassCastException; the value
        // returned is the Boolean from intercept.
        return intercept((RouteRequest) routeRequest);
    }

    public WindVaneUrlInterceptor(Executor2 router) {
        this.router = router;
    }

    public Boolean intercept(RouteRequest routeRequest) {
        Boolean forceWindVane;
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "37396")) {
            return (Boolean) ipChange.ipc$dispatch("37396", new Object[]{this, routeRequest});
        }
        String routeUrl = routeRequest.getString("url");
        if (routeRequest.getInt("focuswv", 0) == 1) {
            forceWindVane = true;
        } else {
            forceWindVane = false;
        }
        // isWindVaneUrl comes first in the short-circuit, so both OrangeConfig lists are read on
        // every call, even when focuswv already forces the jump.
        if (!(isWindVaneUrl(routeUrl) || forceWindVane.booleanValue() || hasFocusWvParam(routeUrl))) {
            return false;
        }
        // The activity is started before the report and the log; both record the raw url, which
        // may be null when only the extra forced the jump.
        me.ele.router.Executor2.Navigator.startWithExecutor(routeRequest, this.router, AppUCWebActivity.class);
        WebContainerMonitor.getInstance().reportAppWeb("Scheme_eleme_web_ToWindVane", routeUrl);
        LogUtil2.log("appweb_Scheme_eleme_web", "ToWindVane", 6, "url:" + routeUrl);
        return true;
    }

    private static boolean hasFocusWvParam(String url) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "37404")) {
            return ((Boolean) ipChange.ipc$dispatch("37404", new Object[]{url})).booleanValue();
        } else if (url == null) {
            return false;
        } else {
            // The value is trimmed before the comparison, so a query such as "focuswv= 1" also
            // counts, while "focuswv=true" does not.
            String windvaneParam = Uri.parse(url).getQueryParameter("focuswv");
            if (windvaneParam != null && windvaneParam.trim().equals("1")) {
                return true;
            }
            return false;
        }
    }

    private static boolean isWindVaneUrl(String url) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "37408")) {
            return ((Boolean) ipChange.ipc$dispatch("37408", new Object[]{url})).booleanValue();
        }
        String urlsStringI = OrangeConfig.getInstance().getConfig("WindVane", WINDVANE_WHITELIST_CONFIG_KEY, DEFAULT_WINDVANE_WHITELIST);
        // With the empty default, matchesUrlList returns false for this list, leaving only the
        // whitelist in effect.
        String progressiveUrlsString = OrangeConfig.getInstance().getConfig(PROGRESSIVE_CONFIG_KEY, WINDVANE_WHITELIST_KEY, "");
        if (DebugConfig.DEBUG) {
            LogUtil2.log("ToWindVane", "ToWindVane", 3, "isWindVaneUrl testOrange windvane_whitelist:" + urlsStringI + ",progressiveUrlsString=" + progressiveUrlsString);
        }
        if (matchesUrlList(url, urlsStringI) || matchesUrlList(url, progressiveUrlsString)) {
            return true;
        }
        return false;
    }

    private static boolean matchesUrlList(String url, String urlsString) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "37413")) {
            return ((Boolean) ipChange.ipc$dispatch("37413", new Object[]{url, urlsString})).booleanValue();
        }
        String[] urls = null;
        if (StringUtils2.isNotEmpty(urlsString)) {
            // split drops trailing empty entries; empty entries left by ";;" are rejected later by
            // matchesUrlPattern.
            urls = urlsString.split(";");
        }
        if (urls == null) {
            return false;
        }
        // The url is parsed once, outside the loop, and the first matching entry ends the search.
        Uri uri = Uri.parse(url);
        for (String localUrl : urls) {
            if (matchesUrlPattern(uri, localUrl)) {
                return true;
            }
        }
        return false;
    }

    // A pattern matches when its host part is the host or a parent domain of it,
    // and, if it carries a path part, the path starts with that part.
    private static boolean matchesUrlPattern(Uri uri, String urlPattern) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "37419")) {
            return ((Boolean) ipChange.ipc$dispatch("37419", new Object[]{uri, urlPattern})).booleanValue();
        }
        if (uri == null || StringUtils2.isEmpty(urlPattern)) {
            return false;
        }
        String host = uri.getHost();
        if (host == null) {
            return false;
        }
        // Both the host and the pattern host are lowercased with Locale.ROOT, so matching ignores
        // case no matter the device locale.
        host = host.toLowerCase(Locale.ROOT);
        int slash = urlPattern.indexOf('/');
        String patternHost = (slash >= 0 ? urlPattern.substring(0, slash) : urlPattern).toLowerCase(Locale.ROOT);
        // The leading dot limits suffix matches to whole labels: "m.shop.example" matches the
        // pattern "shop.example", but "myshop.example" does not. A pattern that starts with '/'
        // has an empty host and never matches.
        if (patternHost.isEmpty() || !(host.equals(patternHost) || host.endsWith("." + patternHost))) {
            return false;
        }
        if (slash < 0) {
            return true;
        }
        String path = uri.getPath();
        // The prefix keeps its slash: the pattern "a.example/riderinfo" tests
        // startsWith("/riderinfo"), which "/riderinfo/x" passes and "/other" fails.
        return path != null && path.startsWith(urlPattern.substring(slash));
    }
}
