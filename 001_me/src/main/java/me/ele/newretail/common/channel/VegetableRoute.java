/*
 * Routes the vegetable channel alias either to a Weex page or to the emagex page, depending on the
 * WeexChannelKitchen switch, and records which path was taken under that same key. The emagex path
 * initialises the runtime, queues a real-time prefetch with the cache setting, and dispatches the
 * rewritten internal scheme. The Weex path hands the request to the inherited loadPage. An empty
 * request string does nothing.
 */
package me.ele.newretail.common.channel;

import android.text.TextUtils;

import java.util.Map;

import me.ele.android.emagex.EMagexBootstrap;
import me.ele.android.lmagex.model.PageRequest;
import me.ele.android.lmagex.repository.impl.RealTimeDataRepository;
import me.ele.base.BaseApplication;
import me.ele.base.utils.SchemeDispatcher;
import me.ele.newretail.common.weex.WeexChannelRouter;
import me.ele.newretail.muise.utils.EshopChannelUtils;
import me.ele.newretail.utils.RetailConfig;
import me.ele.router.Request;
import me.ele.router.Route;
import me.ele.router.RouteAlias;

@Route
@RouteAlias("eleme://retail_vegetable")
public class VegetableRoute extends WeexChannelRouter {
    private String url;

    @Override
    public void execute(Request request) throws Exception {
        url = request.toString();
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (isWeexChannel("WeexChannelKitchen")) {
            // This branch never calls getPageTag, so here url serves only the empty check.
            loadPage(request, "WeexChannelKitchen", null);
            EshopChannelUtils.trackChannelOrange("WeexChannelKitchen", "weex");
        } else {
            EMagexBootstrap.initEleme(BaseApplication.get());
            Map<String, Object> params = buildParams(request);
            // useCache comes from local retail config, not from the request.
            params.put("useCache", RetailConfig.isVegetablePageCacheEnabled());
            PageRequest pageRequest = new PageRequest("ELEME_RETAIL_VEGETABLE_WHOLE", params);
            RealTimeDataRepository.getInstance().prefetch(pageRequest);
            SchemeDispatcher.dispatch(request.getContext(), this.getPageTag());
            EshopChannelUtils.trackChannelOrange("WeexChannelKitchen", "emagex");
        }
    }

    @Override
    public String getPageTag() {
        return url.replace("eleme://retail_vegetable", "eleme://retail_vegetable_internal_emagex");
    }

    @Override
    public String getChannel() {
        return "kitchen";
    }
}
