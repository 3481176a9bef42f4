/*
 * Routes the supermarket channel alias down one of two paths, chosen by a remote Weex switch. With
 * Weex off, it queues a real-time prefetch of the whole page and passes the local cache setting.
 * With Weex on, it reads a preload mode from remote config, may prefetch Weex data and resolve an
 * engine mode, and adds both results to the request as extras. Either way it then dispatches the
 * internal scheme built from url, which is kept in step with the latest request.
 */
package me.ele.newretail.common.channel;

import android.text.TextUtils;

import java.util.Map;

import me.ele.android.emagex.EMagexBootstrap;
import me.ele.android.lmagex.model.PageRequest;
import me.ele.android.lmagex.repository.impl.RealTimeDataRepository;
import me.ele.base.BaseApplication;
import me.ele.base.utils.SchemeDispatcher;
import me.ele.base.utils.StringUtils2;
import me.ele.muise.engine.WeexEngine;
import me.ele.muise.prefetch.DataPrefetcher;
import me.ele.newretail.common.RemoteConfig;
import me.ele.newretail.common.weex.WeexChannelRouter;
import me.ele.newretail.muise.utils.EshopChannelUtils;
import me.ele.newretail.utils.RetailConfig;
import me.ele.router.Request;
import me.ele.router.Route;
import me.ele.router.RouteAlias;

@RouteAlias("eleme://retail_supermarket")
@Route
public class SupermarketRoute extends WeexChannelRouter {
    /**
     * Holds the latest request string; getPageTag rewrites it, so it is refreshed each time the
     * request is rebuilt.
     */
    private String url;

    @Override
    public void execute(Request request) throws Exception {
        this.url = request.toString();

        EMagexBootstrap.initEleme(BaseApplication.get());
        if (!EshopChannelUtils.isWeexEnabled("WeexChannelSupermarket")) {
            Map<String, Object> params = buildParams(request);
            params.put("useCache", RetailConfig.isMarketPageCacheEnabled());
            PageRequest pageRequest = new PageRequest("ELEME_RETAIL_SUPERMARKET_WHOLE", params);
            RealTimeDataRepository.getInstance().prefetch(pageRequest);
        } else {
            // The default "0" skips both preload steps below. A non-numeric value throws in
            // parseInt and the catch swallows it, so the request is dispatched unchanged.
            String usePreMode = RemoteConfig.getInstance().getConfigOrDefault("RetailWeexConfig", "usePreMode", "0");
            if (!TextUtils.isEmpty(usePreMode)) {
                try {
                    int preloadMode = Integer.parseInt(usePreMode);
                    // This local url shadows the field. It is the Weex form of the page tag plus a
                    // from parameter, used only for prefetch and engine lookup; a missing from
                    // becomes kingkong, giving ...&from=kingkong.
                    String url = EshopChannelUtils.toWeexUrl(this.getPageTag());
                    String from = request.getQueryParameter("from");
                    if (StringUtils2.isEmpty(from)) {
                        from = "kingkong";
                    }
                    url = url.concat("&from=").concat(from);
                    // modes 1 and 2 prefetch the page data; mode 2 also resolves the engine mode
                    if (preloadMode > 0 && preloadMode <= 2) {
                        String id = DataPrefetcher.prefetch(Request.builder(request.getContext(), url).build());
                        // The prefetch id goes in as an extra, and mode 2 then builds on this
                        // updated request.
                        request = request.toBuilder().putExtra("PKG_SDK_DATA_PREFETCH_ID", id).build();
                        this.url = request.toString();
                    }

                    if (preloadMode == 2) {
                        String engineMode = WeexEngine.openWeexPage(Request.builder(request.getContext(), url).build());
                        if (!TextUtils.isEmpty(engineMode)) {
                            request = request.toBuilder().putExtra("engine_mode", engineMode).build();
                            this.url = request.toString();
                        }
                    }
                } catch (Exception ex) {

                }
            }
        }

        SchemeDispatcher.dispatch(request.getContext(), this.getPageTag());
    }

    @Override
    public String getPageTag() {
        return url.replace("eleme://retail_supermarket", "eleme://retail_supermarket_internal_pack");
    }

    @Override
    public String getChannel() {
        return "supermarket";
    }
}
