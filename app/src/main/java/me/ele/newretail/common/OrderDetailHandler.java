/*
 * Routes the retail order-detail scheme to the EMagex order-detail page. execute copies the URI
 * query into a map, starts a prefetch under a fixed page name, then dispatches the rewritten
 * scheme. The url field links execute to getChannelName, so execute must set it first.
 */
package me.ele.newretail.common;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import me.ele.android.emagex.EMagexBootstrap;
import me.ele.android.lmagex.model.PageRequest;
import me.ele.android.lmagex.repository.impl.RealTimeRepository;
import me.ele.base.BaseApplication;
import me.ele.base.utils.CollectionUtils2;
import me.ele.base.utils.SchemeDispatcher;
import me.ele.newretail.common.channel.WeexChannelRouter;
import me.ele.router.Params;
import me.ele.router.Route;
import me.ele.router.RouteRequest;
import me.ele.router.RouterAlias;
import me.ele.service.address.AddressService;

@Route
@Params(
        value = {":l{orderId}", ":S{jumpFrom}"}
)
@RouterAlias(value = "eleme://retail_order_detail")
public class OrderDetailHandler extends WeexChannelRouter {
    protected AddressService mService;

    private String url;

    @Override
    public void execute(RouteRequest request) throws Exception {
        // The full request string is kept for getChannelName to rewrite; an empty string ends
        // routing with no prefetch or dispatch.
        url = request.toString();
        if (TextUtils.isEmpty(url)) {
            return;
        }
        EMagexBootstrap.initEleme(BaseApplication.get());
        Map<String, Object> params = buildQueryParams(request);
        PageRequest pageRequest  = new PageRequest("ELEME_NEWRETAIL_ORDER_DETAIL", params);
        RealTimeRepository.getInstance().prefetch(pageRequest);
        SchemeDispatcher.dispatchUrl(request.getContext(), getChannelName());
    }

    @Override
    public String getChannelName() {
        return url.replace("eleme://retail_order_detail", "eleme://retail_emagex_order_detail");
    }

    @Override
    protected Map<String, Object> buildQueryParams(RouteRequest request) {
        Map<String, Object> queryParams = new HashMap<>();
        Set<String> paramNames = request.getUri().getQueryParameterNames();
        if (!CollectionUtils2.isCollectionEmpty(paramNames)) {
            for (String paramName : paramNames) {
                // Values stay strings, and for a repeated name Uri returns only the first value; a
                // URI with no query yields an empty map.
                queryParams.put(paramName, request.getUri().getQueryParameter(paramName));
            }
        }
        return queryParams;
    }

    @Override
    public String getChannelUrl() {
        return null;
    }
}
