/*
 * Routes the flower channel in one of two ways chosen by isWeexChannel("WeexChannelFlower"). The
 * Weex path opens a Weex page with the cached booking begin, end and browsing times, using empty
 * strings when a time is missing. The other path builds query params with all booking fields blank
 * and a cache flag from RetailConfig. It prefetches the flower page and dispatches the rewritten
 * internal URL. Each path logs which rendering it took.
 */
package me.ele.newretail.common.route;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;

import me.ele.android.lmagex.model.PageRequest;
import me.ele.android.lmagex.repository.impl.RealTimeRepository;
import me.ele.base.utils.SchemeDispatcher;
import me.ele.newretail.common.channel.WeexChannelRouter;
import me.ele.newretail.muise.utils.EShopUtils;
import me.ele.newretail.submit.cache.CacheManager;
import me.ele.newretail.utils.RetailConfig;
import me.ele.router.Route;
import me.ele.router.RouteRequest;
import me.ele.router.RouterAlias;

@RouterAlias("eleme://retail_flower")
@Route
public class FlowerRouteHandler extends WeexChannelRouter {

    private String url;

    @Override
    public void execute(RouteRequest request) throws Exception {
        // The URL is stored for getChannelName; an empty one aborts routing.
        url = request.toString();
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (isWeexChannel("WeexChannelFlower")) {
            String startBookTimeMills = CacheManager.getInstance().getBookingBeginTime();
            String endBookTimeMills = CacheManager.getInstance().getBookingEndTime();
            String bookTime = CacheManager.getInstance().getBrowsingBookingTime();
            JSONObject param = new JSONObject();
            // Null or empty cached times are sent as "", so each booking key is always present.
            param.put("endBookTimeMills", TextUtils.isEmpty(endBookTimeMills) ? "" : endBookTimeMills);
            param.put("startBookTimeMills", TextUtils.isEmpty(startBookTimeMills) ? "" : startBookTimeMills);
            param.put("bookTime", TextUtils.isEmpty(bookTime) ? "" : bookTime);
            openWeexPage(request, "WeexChannelFlower", param);
            EShopUtils.logChannelOrange("WeexChannelFlower", "weex");
        } else {
            Map<String, Object> params = buildQueryParams(request);
            // The prefetch path always sends blank booking fields, including bookTimeTab,
            // regardless of the cached times.
            params.put("endBookTimeMills", "");
            params.put("startBookTimeMills", "");
            params.put("bookTime", "");
            params.put("bookTimeTab", "");
            // useCache follows RetailConfig.isFlowerPageCacheEnabled() for this prefetch.
            params.put("useCache", RetailConfig.isFlowerPageCacheEnabled());
            PageRequest pageRequest = new PageRequest("ELEME_RETAIL_FLOWER_WHOLE", params);
            RealTimeRepository.getInstance().prefetch(pageRequest);
            // Dispatch happens after the prefetch has been started.
            SchemeDispatcher.dispatchUrl(request.getContext(), getChannelName());
            EShopUtils.logChannelOrange("WeexChannelFlower", "emagex");
        }
    }

    @Override
    public String getChannelName() {
        return url.replace("eleme://retail_flower", "eleme://retail_flower_internal_emagex");
    }

    @Override
    public String getChannelUrl() {
        return "flower";
    }

}
