/*
 * Routes the fresh-fruit channel either to a Weex page or, when isWeexChannel("WeexChannelFresh")
 * is false, to the internal page. The internal path first initializes EMagex, then prefetches the
 * fruits page with a cache flag from RetailConfig and dispatches the rewritten URL. Both paths log
 * their choice.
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
import me.ele.router.RouteRequest;
import me.ele.router.RouterAlias;

@RouterAlias("eleme://retail_fruits")
@Route
public class FreshRouteHandler extends WeexChannelRouter {

    private String url;

    @Override
    public void execute(RouteRequest request) throws Exception {
        // The URL is saved for getChannelName; an empty URL ends routing early.
        url = request.toString();
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (isWeexChannel("WeexChannelFresh")) {
            // The Weex path passes no extra params.
            openWeexPage(request, "WeexChannelFresh", null);
            EShopUtils.logChannelOrange("WeexChannelFresh", "weex");
        } else {
            // EMagex initialization happens only on this path and precedes the prefetch and
            // dispatch.
            EMagexBootstrap.initEleme(BaseApplication.get());
            Map<String, Object> params = buildQueryParams(request);
            // useCache comes from RetailConfig.isFruitPageCacheEnabled().
            params.put("useCache", RetailConfig.isFruitPageCacheEnabled());
            PageRequest pageRequest = new PageRequest("ELEME_RETAIL_FRUITS_WHOLE", params);
            RealTimeRepository.getInstance().prefetch(pageRequest);
            SchemeDispatcher.dispatchUrl(request.getContext(), getChannelName());
            EShopUtils.logChannelOrange("WeexChannelFresh", "emagex");
        }
    }

    @Override
    public String getChannelName() {
        return url.replace("eleme://retail_fruits", "eleme://retail_fruits_internal_emagex");
    }

    @Override
    public String getChannelUrl() {
        return "fresh";
    }

}
