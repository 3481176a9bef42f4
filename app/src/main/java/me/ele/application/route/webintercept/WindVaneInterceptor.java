/*
 * Decides whether a web route opens in the UC web activity. It does so when the request's "url"
 * matches a remote-config host whitelist (the main list or the progressive list), when the request
 * has an integer focuswv of 1, or when the url's own query has focuswv=1. Whitelist entries are
 * separated by semicolons. Each entry is a host, matched without regard to case and including
 * subdomains, and may carry an optional path prefix. Returning true means the request was
 * dispatched and consumed; false passes it on.
 */
package me.ele.application.route.webintercept;

import android.net.Uri;
import android.util.Log;

import com.taobao.orange.OrangeConfig;

import java.util.Locale;

import me.ele.base.AppState;
import me.ele.base.utils.StringUtils2;
import me.ele.component.webcontainer.WebContainerMonitor;
import me.ele.component.webcontainer.view.AppUCWebActivity;
import me.ele.log.LogFacade;
import me.ele.router.RouteHandler;
import me.ele.router.UriRequest;

import rx.functions.Func1;

/**
 * <p>拦截WindVane路由的拦截器</p>
 *
 */
@Deprecated
public class WindVaneInterceptor implements Func1<UriRequest, Boolean> {

    private RouteHandler router;

    public WindVaneInterceptor(RouteHandler router) {
        this.router = router;
    }

    @Override
    public Boolean call(UriRequest uriRequest) {
        String url = uriRequest.getString("url");
        boolean forceWindVane = uriRequest.getInt("focuswv", 0) == 1;

        // The whitelist check runs first, so both config lists are read even when a focuswv flag
        // would already be enough.
        if (isWindVaneUrl(url) || forceWindVane || hasFocusWv(url)) {
            // Dispatch happens before reporting and logging, so a request that is sent on is
            // recorded only after it has been handed off.
            RouteHandler.NavigationHelper.dispatchTo(uriRequest, router, AppUCWebActivity.class);
            // 直接走windvane了
            WebContainerMonitor.getInstance().reportAppWeb("Scheme_eleme_web_ToWindVane", url);
            LogFacade.logLong("appweb_Scheme_eleme_web", "ToWindVane", 6, "url:" + url);
            return true;
        } else {
            // windvane不处理该路由
            return false;
        }
    }

    /**
     * Reads focuswv from the url's own query string and trims whitespace around it, so " 1 "
     * counts as set and a missing parameter means false.
     */
    private static boolean hasFocusWv(String url) {
        if (url == null) {
            return false;
        }
        Uri uri = Uri.parse(url);
        String focuswv = uri.getQueryParameter("focuswv");
        if (focuswv != null && focuswv.trim().equals("1")) {
            return true;
        }
        return false;
    }

    public static final String WINDVANE_WHITELIST_KEY = "android_ele_config_windvane_whitelist";

    public static final String WHITELIST_KEY = "windvane_whitelist";

    public static final String PROGRESSIVE_GROUP = "android_windvane_progressive";

    /**
     * Used only when the config key is absent. Each entry is a host, optionally followed by a path
     * prefix, as in "host/riderinfo".
     */
    public static final String DEFAULT_WHITELIST = "air.market.food-app.example;lemon.food-app.example;market.food-app.example;lpdv5.faas.food-app.example/riderinfo;chosen.food-app.example;h5.food-app.example;cobrand-card.faas.food-app.example;pasword.faas.food-app.example;payment-setting.faas.food-app.example;loan-supermarket.faas.food-app.example;wallet.faas.food-app.example;minimart.faas.food-app.example;h5.m.market-app.example;help.food-app.example;market-app.example;pt.food-app.example;food.partner-site.example";

    private static boolean isWindVaneUrl(String url) {
        String whitelistOnOrange = OrangeConfig.getInstance().getConfig("WindVane", WINDVANE_WHITELIST_KEY, DEFAULT_WHITELIST);
        String std = whitelistOnOrange;
        // The progressive list defaults to empty, which matches nothing.
        final String progressiveUrlsString = OrangeConfig.getInstance().getConfig(PROGRESSIVE_GROUP, WHITELIST_KEY, "");
        if (AppState.isDebugMode) {
            LogFacade.logLong("ToWindVane", "ToWindVane", Log.DEBUG, "isWindVaneUrl" + " testOrange " + WHITELIST_KEY + ":" + std + ",progressiveUrlsString=" + progressiveUrlsString);
        }
        return matchesWhitelist(url, std) || matchesWhitelist(url, progressiveUrlsString);
    }

    private static boolean matchesWhitelist(String url, String list) {
        // A null or empty list returns false before the url is parsed.
        String[] whitelist = StringUtils2.isNotEmpty(list) ? list.split(";") : null;

        if (whitelist == null) {
            return false;
        }

        Uri uri = Uri.parse(url);

        for (String item : whitelist) {
            if (matchesHost(uri, item)) {
                return true;
            }
        }

        return false;
    }

    private static boolean matchesHost(Uri uri, String pattern) {
        if (uri == null || StringUtils2.isEmpty(pattern)) {
            return false;
        }

        String host = uri.getHost();
        // 没有host的url不匹配
        if (host == null) {
            return false;
        }
        // Locale.ROOT keeps lowercasing the same on every device locale.
        host = host.toLowerCase(Locale.ROOT);
        String trimmedPattern = pattern.trim().toLowerCase(Locale.ROOT);
        // The pattern is split at its first slash: "lpdv5.faas.food-app.example/riderinfo" gives
        // host "lpdv5.faas.food-app.example" and path "/riderinfo".
        int slash = trimmedPattern.indexOf('/');
        final String patternHost = slash >= 0 ? trimmedPattern.substring(0, slash) : trimmedPattern;
        final String patternPath = slash >= 0 ? trimmedPattern.substring(slash) : "";
        // A pattern that starts with a slash has an empty host and is rejected.
        if (patternHost.isEmpty()) {
            return false;
        }

        // 既匹配子域名，也匹配带路径的域名
        boolean hostMatches = host.equals(patternHost) || host.endsWith("." + patternHost);
        if (!hostMatches) {
            return false;
        }
        if (patternPath.isEmpty()) {
            return true;
        }
        String path = uri.getPath();
        // This is a plain prefix test, so "/riderinfo" also matches "/riderinfo2"; a url with no
        // path never matches a path pattern.
        return path != null && path.toLowerCase(Locale.ROOT).startsWith(patternPath);
    }
}
