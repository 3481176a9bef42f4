/*
 * Handles order-detail deep links by starting a page-data prefetch and then navigating to a
 * rewritten scheme. execute stores the incoming URL in a field and turns its query into a
 * parameter map for a PageRequest. It hands that request to the real-time repository and then
 * dispatches to getPageTag's result. getPageTag reads that field, so it relies on execute having
 * stored the URL first.
 */
package me.ele.newretail.common;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import me.ele.android.emagex.EMagexBootstrap;
import me.ele.android.lmagex.model.PageRequest;
import me.ele.android.lmagex.repository.impl.RealTimeDataRepository;
import me.ele.base.BaseApplication;
import me.ele.base.utils.CollectionUtils2;
import me.ele.base.utils.SchemeDispatcher;
import me.ele.newretail.common.weex.WeexChannelRouter;
import me.ele.router.Params;
import me.ele.router.Request2;
import me.ele.router.Route;
import me.ele.router.RouteAlias;
import me.ele.service.address.AddressService;

/**
 * 零售订单详情路由: 预取页面数据后跳转到 emagex 订单详情页
 */
@Route
@Params(value = {":l{orderId}", ":S{jumpFrom}"})
@RouteAlias(value = "eleme://retail_order_detail")
public class RetailOrderDetailHandler extends WeexChannelRouter {

    protected AddressService orderNavigator;

    private String url;

    @Override
    public void execute(Request2 request) throws Exception {
        url = request.toString();
        // An empty request string stops here, before any bootstrap, prefetch or navigation.
        if (TextUtils.isEmpty(url)) {
            return;
        }

        EMagexBootstrap.initEleme(BaseApplication.get());
        Map<String, Object> params = buildParams(request);
        PageRequest pageRequest = new PageRequest("ELEME_NEWRETAIL_ORDER_DETAIL", params);
        // The prefetch is started before dispatching, so the data request is already under way
        // when the target page opens.
        RealTimeDataRepository.getInstance().prefetch(pageRequest);
        SchemeDispatcher.dispatch(request.getContext(), getPageTag());
    }

    @Override
    public String getPageTag() {
        return url.replace("eleme://retail_order_detail", "eleme://retail_emagex_order_detail");
    }

    @Override
    protected Map<String, Object> buildParams(Request2 req) {
        Map<String, Object> extras = new HashMap<>();
        // Each query name maps to getQueryParameter's value, the first one for a repeated name; a
        // URL with no query yields an empty map.
        Set<String> keys = req.getUri().getQueryParameterNames();
        if (!CollectionUtils2.isEmpty(keys)) {
            for (String key : keys) {
                extras.put(key, req.getUri().getQueryParameter(key));
            }
        }
        return extras;
    }


    @Override
    public String getChannel() {
        return null;
    }
}
