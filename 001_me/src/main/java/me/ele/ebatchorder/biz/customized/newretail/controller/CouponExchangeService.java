/*
 * Sends a coupon exchange request to the gateway for the current user. exchange copies fields from
 * a CouponExchangeParams into a JSON body. It adds the user id from the lazily fetched
 * UserService, along with fixed page source, platform and user-agent values. It then posts the
 * body to the exchange path under a host that getBaseUrl picks from the current app environment.
 * The response is converted by fastjson into a JSONObject and handed to the caller's callback
 * through the shared NetworkClient.
 */
package me.ele.ebatchorder.biz.customized.newretail.controller;

import com.alibaba.fastjson.JSONObject;

import me.ele.android.network.gateway.GatewayCallback;
import me.ele.android.network.gateway.GatewayRequest;
import me.ele.android.network.http.HttpMethod2;
import me.ele.android.network.http.RequestBodyFactory;
import me.ele.android.network.plugin.converter.fastjson.FastJsonConverter;
import me.ele.android.network.url.UrlParser;
import me.ele.base.AppEnv;
import me.ele.base.network.NetworkClient;
import me.ele.base.network.UserAgentHelper;
import me.ele.base.utils.StringUtils;
import me.ele.ebatchorder.bean.CouponExchangeParams;
import me.ele.UserService;
import me.ele.service.env.model.EnvType;

public class CouponExchangeService {
    private static final int PAGE_SOURCE = 6;
    private static final int PLATFORM = 1;
    /**
     * Filled lazily by getAccountService and null until that method's first call, so read it only
     * through that method.
     */
    UserService accountService;

    UserService getAccountService() {
        if (accountService == null) {
            accountService = (UserService) me.ele.base.BaseApplication.getInstance(UserService.class);
        }
        return accountService;
    }


    /**
     * Builds and sends the request without waiting, and results arrive only through callback. The
     * user id is read at call time, so a change of user between calls changes the userId sent.
     */
    public void exchange(CouponExchangeParams params, GatewayCallback<JSONObject> callback) {
        JSONObject reqParams = new JSONObject();
        reqParams.put("userId", getAccountService().getUserId());
        reqParams.put("restaurantId", params.getShopId());
        reqParams.put("activityId", params.getId());
        reqParams.put("exchangeType", params.getExchangeType());
        reqParams.put("grade", params.getGrade());
        reqParams.put("latitude", params.getLatitude());
        reqParams.put("longitude", params.getLongitude());
        reqParams.put("pageSource", PAGE_SOURCE);
        reqParams.put("platform", PLATFORM);
        reqParams.put("ua", UserAgentHelper.getUserAgent());

        // The same path serves as the tag, the api name and the URL suffix, so keep all three in
        // step when changing it.
        GatewayRequest request = new GatewayRequest.Builder("/biz.svip_coupon/v2/coupon/exchange")
                .api("/biz.svip_coupon/v2/coupon/exchange")
                .url(UrlParser.parse(getBaseUrl() + "/biz.svip_coupon/v2/coupon/exchange"))
                .body(RequestBodyFactory.create(reqParams.toString()))
                .method(HttpMethod2.POST)
                .converter(new FastJsonConverter(JSONObject.class))
                .build();

        NetworkClient.getInstance().send(request, JSONObject.class, callback);
    }

    /**
     * PPE and production map to their hosts. Any other environment leaves the prefix empty, so the
     * request URL becomes the bare path.
     */
    private static String getBaseUrl() {
        String baseUrl = "";
        if (StringUtils.isEqual(AppEnv.currentEnv, EnvType.PPE.name)) {
            baseUrl = "https://ppe-api.example";
        } else if (StringUtils.isEqual(AppEnv.currentEnv, EnvType.PRODUCTION.name)) {
            baseUrl = "https://api.example";
        }
        return baseUrl;
    }
}
