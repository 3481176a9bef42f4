/*
 * Handles the elder supermarket route by starting a prefetch of the elder supermarket page, then
 * dispatching the same URL with its scheme prefix rewritten to the internal page.
 */
package me.ele.newretail.common.route;

import android.text.TextUtils;

import me.ele.android.lmagex.model.PageRequest;
import me.ele.android.lmagex.repository.impl.RealTimeRepository;
import me.ele.base.utils.SchemeDispatcher;
import me.ele.newretail.common.channel.WeexChannelRouter;
import me.ele.router.Route;
import me.ele.router.RouteRequest;
import me.ele.router.RouterAlias;

@RouterAlias("eleme://retail_supermarket_elder")
@Route
public class ElderSupermarketRouteHandler extends WeexChannelRouter {

    private String url;
    private boolean enabled;

    @Override
    public void execute(RouteRequest request) throws Exception {
        // The request URL is kept in a field because getChannelName reads it; an empty URL ends
        // the route before any prefetch.
        url = request.toString();
        if (TextUtils.isEmpty(url)) {
            return;
        }
        PageRequest pageRequest = new PageRequest("ELEME_RETAIL_SUPERMARKET_ELDER", buildQueryParams(request));
        RealTimeRepository.getInstance().prefetch(pageRequest);
        SchemeDispatcher.dispatchUrl(request.getContext(), getChannelName());
    }

    @Override
    public String getChannelName() {
        return url.replace("eleme://retail_supermarket_elder", "eleme://retail_market_elder_internal_emagex");
    }

    @Override
    public String getChannelUrl() {
        return "elder_supermarket";
    }

}
