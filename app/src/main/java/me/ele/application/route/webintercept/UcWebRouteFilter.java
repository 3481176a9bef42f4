package me.ele.application.route.webintercept;

import android.content.ComponentName;
import android.content.Intent;
import android.os.SystemClock;
import android.text.TextUtils;
import android.webkit.URLUtil;

import me.ele.application.OrangeConfigService;
import me.ele.base.prefetch.PrefetchScheduler;
import me.ele.base.utils.StringUtils2;
import me.ele.component.webcontainer.util.WebViewConfig;
import me.ele.component.webcontainer.view.AppUCWebActivity;
import me.ele.log.LogUtil2;
import me.ele.router.Executor2;
import me.ele.router.RouteException;
import me.ele.router.Router;
import me.ele.router.RouteRequest;
import me.ele.service.address.ConfigKeys;

import rx.functions.Func1;

public class UcWebRouteFilter implements Func1<RouteRequest, Boolean> {

    private Executor2 router;

    public UcWebRouteFilter(Executor2 router) {
        this.router = router;
    }

    @Override
    public Boolean call(RouteRequest routeRequest) {
        return handle(routeRequest);
    }

    public Boolean handle(RouteRequest request) {
        if (isUcWebEnabled()) {
            // Runs for every request once the container is enabled, even ones later rejected for a
            // non-network URL.
            PrefetchScheduler.getInstance().triggerBefore(request.getUri());
            try {
                String url = request.getString("url");
                if (!TextUtils.isEmpty(url) && URLUtil.isNetworkUrl(url) && request.getContext() != null) {
                    if (url.contains("use_tabbar=true")) {
                        RouteRequest.Builder builder = RouteRequest.newBuilder(request.getContext(), "eleme://tab_page");
                        builder.appendParam("url", url);
                        RouteRequest routeRequest = RouteBuildHelper.build(builder, request);
                        // A null tab route falls through to the plain web activity below.
                        if (routeRequest != null) {
                            Router.open(routeRequest);
                            return true;
                        }
                    }
                    // Uptime is monotonic, so the stamp is unaffected by wall-clock changes.
                    long start = SystemClock.uptimeMillis();
                    // 收时间的点
                    Intent intent = request.createIntent(router);
                    // The explicit component overrides whatever target the router would choose,
                    // while the intent keeps what createIntent put in it.
                    intent.setComponent(new ComponentName(request.getContext(), AppUCWebActivity.class));
                    intent.setData(request.getUri());
                    intent.putExtra("nav_clock_uptime", start);
                    Executor2.Navigator.startActivity(request, intent);
                    return true;
                }
                // Null, not false, is returned when the URL is empty or not a network URL, or the
                // context is null.
                return null;
            } catch (RouteException e) {
                e.printStackTrace();
            }
            return true;
        }
        return false;
    }

    /**
     * True when "windvane_force" is exactly "1" or the web container flag is on; a null config is
     * treated as empty.
     */
    private boolean isUcWebEnabled() {
        String config = OrangeConfigService.getInstance().getConfig(ConfigKeys.ZHISUO_KEY, "windvane_force");
        boolean forceWindVane = "1".equals(StringUtils2.nullToEmpty(config));
        boolean webEnable = WebViewConfig.isWebContainerEnabled();
        if (!forceWindVane && webEnable) {
            LogUtil2.log("Scheme_eleme_web_ForceWindVane", "ForceWindVane", 5, "AppWeb\u5bb9\u5668\u5df2\u4e0b\u7ebf,\u5f3a\u5236\u8d70windvane\u5bb9\u5668");
        }
        if (forceWindVane || webEnable) {
            return true;
        }
        return false;
    }
}
