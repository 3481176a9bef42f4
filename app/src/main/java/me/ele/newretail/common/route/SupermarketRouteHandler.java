/*
 * Routes the supermarket alias to its internal page and warms data first. After initializing the
 * EMagex bootstrap, it picks a path by a Weex switch. The non-Weex path prefetches whole-page data
 * through RealTimeRepository. The Weex path reads a usePreMode config and may attach a prefetch id
 * and an engine mode to the request. On every path, the stored url, possibly rewritten by those
 * steps, feeds getChannelName for the final dispatch.
 */
package me.ele.newretail.common.route;

import android.text.TextUtils;

import java.util.Map;

import me.ele.android.emagex.EMagexBootstrap;
import me.ele.android.lmagex.model.PageRequest;
import me.ele.android.lmagex.repository.impl.RealTimeRepository;
import me.ele.base.BaseApplication;
import me.ele.base.utils.SchemeDispatcher;
import me.ele.base.utils.StringUtils2;
import me.ele.muise.engine.WeexEngine;
import me.ele.muise.h.WeexPageHandler;
import me.ele.newretail.common.OrangeConfigCache;
import me.ele.newretail.common.channel.WeexChannelRouter;
import me.ele.newretail.muise.utils.EShopUtils;
import me.ele.newretail.utils.RetailConfig;
import me.ele.router.Route;
import me.ele.router.RouterAlias;
import me.ele.router.RouteRequest;

@Route
@RouterAlias(value = "eleme://retail_supermarket")
public class SupermarketRouteHandler extends WeexChannelRouter {

    private String url;

    @Override
    public void execute(RouteRequest request) throws Exception {
        // Stored before any branch so getChannelName can already build the Weex URL inside the try
        // block below.
        this.url = request.toString();

        EMagexBootstrap.initEleme(BaseApplication.get());
        // 超市 Weex
        if (!EShopUtils.isWeexTypeOrDefault("WeexChannelSupermarket")) {
            final Map<String, Object> params = buildQueryParams(request);
            // Whether the prefetch may use cached data follows a config flag that is read on every
            // route.
            params.put("useCache", RetailConfig.isMarketPageCacheEnabled());

            PageRequest prefetchRequest = new PageRequest("ELEME_RETAIL_SUPERMARKET_WHOLE", params);
            RealTimeRepository.getInstance().prefetch(prefetchRequest);
        } else {
            // When the config is absent the value is "0". Zero, and any number outside 1 to 2,
            // skips both pre-steps below.
            String usePreModeStr = OrangeConfigCache.getInstance().getConfigWithFallback(
                    "RetailWeexConfig", "usePreMode", "0");
            if (!TextUtils.isEmpty(usePreModeStr)) {
                try {
                    // A non-numeric value throws here and is swallowed by the catch, so the
                    // request is dispatched without the extra parameters.
                    int usePreMode = Integer.parseInt(usePreModeStr);
                    String weexUrl = EShopUtils.buildWeexUrl(getChannelName());
                    String from = request.getString("from");
                    if (StringUtils2.isEmpty(from)) {
                        from = "kingkong";
                    }
                    weexUrl.concat("&from=").concat(from);
                    // Modes 1 and 2 both obtain a prefetch id for the Weex URL and append it. The
                    // rebuilt request is re-stored in url so the dispatched channel name carries
                    // the parameter.
                    if (usePreMode > 0 && usePreMode <= 2) {
                        String prefetchId = WeexPageHandler.getPrefetchId(RouteRequest.newBuilder(
                                request.getContext(), weexUrl).build());
                        request = request.toBuilder().appendParam("PKG_SDK_DATA_PREFETCH_ID", prefetchId).build();
                        url = request.toString();
                    }
                    // Mode 2 also pre-renders the page. An empty engine mode leaves the request as
                    // it was, keeping only the prefetch id.
                    if (usePreMode == 2) {
                        String engineMode = WeexEngine.renderPage(RouteRequest.newBuilder(request.getContext(),
                                weexUrl).build());
                        if (!TextUtils.isEmpty(engineMode)) {
                            request = request.toBuilder().appendParam("engine_mode", engineMode).build();
                            url = request.toString();
                        }
                    }
                } catch (Exception ignored) {}
            }
        }
        // Reached on both paths, including after a swallowed parse or render failure, so
        // navigation happens even when warming fails.
        SchemeDispatcher.dispatchUrl(request.getContext(), getChannelName());
    }

    @Override
    public String getChannelName() {
        return url.replace("eleme://retail_supermarket", "eleme://retail_supermarket_internal_pack");
    }

    @Override
    public String getChannelUrl() {
        return "supermarket";
    }
}
