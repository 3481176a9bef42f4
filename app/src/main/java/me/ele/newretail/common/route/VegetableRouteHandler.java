/*
 * Routes the vegetable alias either to a Weex page or to the internal EMagex page. The choice
 * comes from the inherited isWeexChannel check on a channel key, and the path taken is logged
 * under that same key. The EMagex path initializes the bootstrap, prefetches whole-page data with
 * a config-driven cache flag, then dispatches to the rewritten internal URL. Only that path uses
 * getChannelName and the stored url.
 */
package me.ele.newretail.common.route;

import android.text.TextUtils;

import java.util.Map;

import me.ele.android.emagex.EMagexBootstrap;
import me.ele.android.lmagex.model.PageRequest;
import me.ele.android.lmagex.repository.impl.RealTimeRepository;
import me.ele.base.BaseApplication;
import me.ele.base.utils.SchemeDispatcher;
import me.ele.newretail.common.channel.WeexChannelRouter;
import me.ele.newretail.muise.utils.EShopUtils;
import me.ele.newretail.utils.RetailConfig;
import me.ele.router.Route;
import me.ele.router.RouterAlias;
import me.ele.router.RouteRequest;

@Route
@RouterAlias(value = "eleme://retail_vegetable")
public class VegetableRouteHandler extends WeexChannelRouter {

    private String url;

    @Override
    public void execute(RouteRequest request) throws Exception {
        this.url = request.toString();

        // 校验数据，预请求
        if (TextUtils.isEmpty(url)) {
            // An empty request string ends routing with no page opened and nothing logged.
            return;
        }

        if (isWeexChannel("WeexChannelKitchen")) {
            // The null third argument is handled by the inherited openWeexPage.
            openWeexPage(request, "WeexChannelKitchen", null);
            EShopUtils.logChannelOrange("WeexChannelKitchen", "weex");
        } else {
            // The bootstrap is initialized only on this path, before the prefetch that depends on
            // it.
            EMagexBootstrap.initEleme(BaseApplication.get());
            final Map<String, Object> params = buildQueryParams(request);
            params.put("useCache", RetailConfig.isVegetablePageCacheEnabled());
            PageRequest prefetchRequest = new PageRequest("ELEME_RETAIL_VEGETABLE_WHOLE", params);
            RealTimeRepository.getInstance().prefetch(prefetchRequest);

            //跳转目标页面
            SchemeDispatcher.dispatchUrl(request.getContext(), getChannelName());
            // Logged after dispatch, so the log records the path actually taken for this key.
            EShopUtils.logChannelOrange("WeexChannelKitchen", "emagex");
        }
    }

    @Override
    public String getChannelName() {
        return url.replace("eleme://retail_vegetable", "eleme://retail_vegetable_internal_emagex");
    }

    @Override
    public String getChannelUrl() {
        return "kitchen";
    }
}
