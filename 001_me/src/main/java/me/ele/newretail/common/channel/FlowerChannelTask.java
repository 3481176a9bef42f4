/*
 * Routes the flower channel alias either to a Weex page or to the internal emagex page, chosen by
 * isWeexChannel for the WeexChannelFlower key, and records which path was taken through
 * trackChannelOrange. The Weex path passes cached booking times from CacheManager as page data.
 * The other path prefetches ELEME_RETAIL_FLOWER_WHOLE with blank booking fields and a cache flag,
 * then dispatches to the URL rewritten by getPageTag.
 */
package me.ele.newretail.common.channel;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;

import me.ele.android.lmagex.model.PageRequest;
import me.ele.android.lmagex.repository.impl.RealTimeDataRepository;
import me.ele.base.utils.SchemeDispatcher;
import me.ele.newretail.common.weex.WeexChannelRouter;
import me.ele.newretail.muise.utils.EshopChannelUtils;
import me.ele.newretail.submit.cache.CacheManager;
import me.ele.newretail.utils.RetailConfig;
import me.ele.router.Request2;
import me.ele.router.Route;
import me.ele.router.RouteAlias;

@Route
@RouteAlias("eleme://retail_flower")
public class FlowerChannelTask extends WeexChannelRouter {

    /**
     * Set by execute and read by getPageTag, so it is null until execute has run.
     */
    private String url;

    @Override
    public void execute(Request2 request) throws Exception {
        url = request.toString();
        if (TextUtils.isEmpty(url)) {
            return;
        }

        if (isWeexChannel("WeexChannelFlower")) {

            // A null or empty cache value is sent as an empty string, so all three keys are
            // present in the page data.
            String startBookTimeMills = CacheManager.getInstance().getBookingBeginTime();
            String endBookTimeMills = CacheManager.getInstance().getBookingEndTime();
            String bookTime = CacheManager.getInstance().getBrowsingBookingTime();
            JSONObject dataMap = new JSONObject();
            dataMap.put("endBookTimeMills", TextUtils.isEmpty(endBookTimeMills) ? "" : endBookTimeMills);
            dataMap.put("startBookTimeMills", TextUtils.isEmpty(startBookTimeMills) ? "" : startBookTimeMills);
            dataMap.put("bookTime", TextUtils.isEmpty(bookTime) ? "" : bookTime);
            openWeexPage(request, "WeexChannelFlower", dataMap);

            EshopChannelUtils.trackChannelOrange("WeexChannelFlower", "weex");
        } else {
            Map<String, Object> params = buildParams(request);
            // On this path the booking fields go out blank rather than being read from
            // CacheManager, and useCache follows RetailConfig.
            params.put("endBookTimeMills", "");
            params.put("startBookTimeMills", "");
            params.put("bookTime", "");
            params.put("bookTimeTab", "");
            params.put("useCache", RetailConfig.isFlowerPageCacheEnabled());
            PageRequest pageRequest = new PageRequest("ELEME_RETAIL_FLOWER_WHOLE", params);
            // The prefetch starts before dispatch, so the data request is already under way when
            // the internal page opens.
            RealTimeDataRepository.getInstance().prefetch(pageRequest);
            SchemeDispatcher.dispatch(request.getContext(), getPageTag());

            EshopChannelUtils.trackChannelOrange("WeexChannelFlower", "emagex");
        }
    }

    @Override
    public String getPageTag() {
        return url.replace("eleme://retail_flower", "eleme://retail_flower_internal_emagex");
    }

    @Override
    public String getChannel() {
        return "flower";
    }
}
