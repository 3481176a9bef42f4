/*
 * Routes the fruits alias either to a Weex page or to the internal emagex page, chosen by
 * isWeexChannel for WeexChannelFresh, and reports the chosen renderer through trackChannelOrange.
 * On the emagex path it initialises EMagex, prefetches ELEME_RETAIL_FRUITS_WHOLE with a useCache
 * flag from RetailConfig, and then dispatches to the URL rewritten by getPageTag.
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
import me.ele.router.Request2;
import me.ele.router.Route;
import me.ele.router.RouteAlias;

@Route
@RouteAlias("eleme://retail_fruits")
public class FreshChannelTask extends WeexChannelRouter {

    private String url;

    @Override
    public void execute(Request2 request) throws Exception {
        url = request.toString();
        if (TextUtils.isEmpty(url)) {
            return;
        }

        if (isWeexChannel("WeexChannelFresh")) {
            // No extra page data is passed on the Weex path.
            openWeexPage(request, "WeexChannelFresh", null);

            EshopChannelUtils.trackChannelOrange("WeexChannelFresh", "weex");
        } else {
            // EMagex is initialised only on this path, ahead of the prefetch and the dispatch.
            EMagexBootstrap.initEleme(BaseApplication.get());
            Map<String, Object> params = buildParams(request);
            params.put("useCache", RetailConfig.isFruitPageCacheEnabled());
            PageRequest pageRequest = new PageRequest("ELEME_RETAIL_FRUITS_WHOLE", params);
            RealTimeDataRepository.getInstance().prefetch(pageRequest);
            SchemeDispatcher.dispatch(request.getContext(), getPageTag());

            EshopChannelUtils.trackChannelOrange("WeexChannelFresh", "emagex");
        }
    }

    @Override
    public String getPageTag() {
        return url.replace("eleme://retail_fruits", "eleme://retail_fruits_internal_emagex");
    }

    @Override
    public String getChannel() {
        return "fresh";
    }
}
