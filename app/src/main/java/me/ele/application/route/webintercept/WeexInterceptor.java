package me.ele.application.route.webintercept;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.URLUtil;

import com.alibaba.fastjson.JSONArray;
import com.taobao.orange.OrangeConfig;

import me.ele.log.LogUtil2;
import me.ele.router.Router;
import me.ele.router.RouteRequest;

import rx.functions.Func1;

public class WeexInterceptor implements Func1<RouteRequest, Boolean> {

    /**
     * Set to "true" on every route this class builds.
     */
    public static final String PASSED_BY_WEB_ROUTE_KEY = "_passed_by_web_route_";

    @Override
    public Boolean call(RouteRequest routeRequest) {
        return handle(routeRequest);
    }

    public Boolean handle(RouteRequest request) {
        try {
            // A null route means the URL is not handled here, so the request goes on to other
            // handlers.
            RouteRequest routeRequest = buildWeexRoute(request);
            if (routeRequest != null) {
                Router.open(routeRequest);
                return true;
            }
        } catch (Throwable t) {
            LogUtil2.logError2("WindVane", TAG, "call occur error", t);
        }
        return false;
    }

    private static final String TAG = "ToWeex";

    private RouteRequest buildWeexRoute(RouteRequest routeRequest) {

        // A true "wx_downgrade" extra disables every redirect here, the tab-bar one included.
        if (routeRequest != null && !routeRequest.getBoolean("wx_downgrade", false)) {
            Context ctx = routeRequest.getContext();
            String url = routeRequest.getString("url");
            if (!TextUtils.isEmpty(url) && URLUtil.isNetworkUrl(url) && ctx != null) {
                // Checked first, so a URL with both flags opens the tab page even if it is on the
                // block list.
                if (url.contains("use_tabbar=true")) {
                    RouteRequest.Builder builder = RouteRequest.newBuilder(ctx, "eleme://tab_page");
                    builder.appendParam("url", url);
                    builder.appendParam(PASSED_BY_WEB_ROUTE_KEY, "true");
                    RouteRequest routeRequest1 = RouteBuildHelper.build(builder, routeRequest);
                    return routeRequest1;
                }
                if (url.contains("wh_weex=true") && !isWeexHttpBlocked(url)) {
                    // The whole URL, query included, becomes "weex_tpl"; "wx_ui_mode=popup"
                    // anywhere in it selects the popup route.
                    RouteRequest.Builder builder = RouteRequest.newBuilder(ctx, url.contains("wx_ui_mode=popup") ? "eleme://weex_popup" : "eleme://weex_page");
                    builder.appendParam("weex_tpl", url);
                    builder.appendParam(PASSED_BY_WEB_ROUTE_KEY, "true");
                    RouteRequest routeRequest2 = RouteBuildHelper.build(builder, routeRequest);
                    return routeRequest2;
                }
            }
        }

        return null;
    }

    /**
     * Reads a JSON array of URL prefixes: a missing or empty value blocks nothing, an "all" entry
     * blocks every URL, and a parse error blocks nothing. With one prefix P, a URL starting with P
     * is blocked, while one only containing P is not.
     */
    private static boolean isWeexHttpBlocked(String url) {
        String httpBlockUrlsConfig = OrangeConfig.getInstance().getConfig("weexv2_option_abconfig", "http_block_urls", null);
        if (TextUtils.isEmpty(httpBlockUrlsConfig)) {
            return false;
        } else {
            try {
                JSONArray httpBlockUrls = JSONArray.parseArray(httpBlockUrlsConfig);
                if (httpBlockUrls.isEmpty()) {
                    return false;
                } else if (httpBlockUrls.contains("all")) {
                    return true;
                } else {
                    int size = httpBlockUrls.size();

                    for (int i = 0; i < size; ++i) {
                        String weexBlockUrl = httpBlockUrls.getString(i);
                        if (!TextUtils.isEmpty(weexBlockUrl) && url.startsWith(weexBlockUrl)) {
                            return true;
                        }
                    }

                    return false;
                }
            } catch (Throwable t) {
                LogUtil2.logError2("RouteUtils", TAG, "isWeexHttpBlockUrl error:", t);
                return false;
            }
        }
    }

    /**
     * Unlike buildWeexRoute, this reads "wx_downgrade" from the outer URL's query and ignores
     * tab-bar URLs. It is true only for a nested network URL with "wh_weex=true" that is not
     * blocked.
     */
    public static boolean isWeexScheme(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        } else {
            try {
                Uri uri = Uri.parse(url);
                if ("true".equalsIgnoreCase(uri.getQueryParameter("wx_downgrade"))) {
                    return false;
                } else {
                    String httpUrl = uri.getQueryParameter("url");
                    if (!TextUtils.isEmpty(httpUrl) && URLUtil.isNetworkUrl(httpUrl)) {
                        if (httpUrl.contains("wh_weex=true") && !isWeexHttpBlocked(httpUrl)) {
                            return true;
                        } else {
                            return false;
                        }
                    } else {
                        return false;
                    }
                }
            } catch (Throwable t) {
                LogUtil2.logError2("RouteUtils", TAG, "isWeexScheme error:", t);
                return false;
            }
        }
    }
}
