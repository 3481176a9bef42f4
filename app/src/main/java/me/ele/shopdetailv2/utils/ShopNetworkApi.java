/*
 * Thin wrappers that start asynchronous requests for the shop page and hand results to the
 * caller's callback. Share info and favourite add/remove go through NetService as gateway
 * requests, with responses read as String or Boolean. The bonus query's response is read as a
 * plain Object. fetchPunishUrl instead builds an MtopRequest whose JSON data includes the current
 * latitude and longitude, and sends it through MtopManager. Each method returns void, so results
 * reach the caller only through the callback.
 */
package me.ele.shopdetailv2.utils;

import com.alibaba.fastjson.JSON;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.tao.remotebusiness.MtopBusiness;

import java.util.HashMap;

import me.ele.android.network.gateway.GatewayRequest;
import me.ele.android.network.http.HttpMethod2;
import me.ele.base.BaseApplication;
import me.ele.base.http.ShardHeader;
import me.ele.base.http.mtop.MtopManager;
import me.ele.base.network.EmptyCallback;
import me.ele.base.network.NetService;
import me.ele.component.util.GuideRequests;
import me.ele.service.address.AddressService;
import me.ele.shopdetailv2.header.widget.navigator.ShopFavorHelper;
import me.ele.wm.utils.AddressInfoManager;

import mtopsdk.mtop.domain.JsonTypeEnum;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopRequest;

public class ShopNetworkApi {
    private static transient IpChange $ipChange;

    public static void fetchShareInfo(String shopId, EmptyCallback<String> callback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "25732")) {
            ipChange.ipc$dispatch("25732", new Object[]{shopId, callback});
            return;
        }
        // The shop id travels as a request header, not as a path or query value, on a GET to the
        // share endpoint.
        NetService.getInstance().requestAsyncByClass(new GatewayRequest.GatewayRequestBuilder("/giraffe/v2/restaurant/share").addHeader("shopId", shopId).setMethod2(HttpMethod2.GET).build(), String.class, callback);
    }

    public static void fetchShareInfoBySku(String shopId, String skuId, EmptyCallback<String> callback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "25710")) {
            ipChange.ipc$dispatch("25710", new Object[]{shopId, skuId, callback});
            return;
        }
        // Same endpoint and method as fetchShareInfo, differing only by the extra skuId header.
        NetService.getInstance().requestAsyncByClass(new GatewayRequest.GatewayRequestBuilder("/giraffe/v2/restaurant/share").addHeader("shopId", shopId).addHeader("skuId", skuId).setMethod2(HttpMethod2.GET).build(), String.class, callback);
    }

    public static void addFavorRestaurant(String userId, String restaurantId, EmptyCallback<Boolean> callback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "25693")) {
            ipChange.ipc$dispatch("25693", new Object[]{userId, restaurantId, callback});
            return;
        }
        // userId is added with addQuery2 under the same name as the {user_id} placeholder in the
        // path, while the restaurant id is sent as a header. The response is read as a Boolean.
        GatewayRequest request = new GatewayRequest.GatewayRequestBuilder("/ugc/v1/user/{user_id}/favor/restaurant/addition").addQuery2("user_id", userId).addHeader("restaurant_id", restaurantId).setMethod2(HttpMethod2.POST).build();
        // X-Shard is added to the already built request and carries the restaurant id as the
        // shard's shop id.
        request.addHeader("X-Shard", ShardHeader.newBuilder().setShopId(restaurantId).build());
        NetService.getInstance().requestAsyncByClass(request, Boolean.class, callback);
    }

    public static void removeFavorRestaurant(String userId, String restaurantId, EmptyCallback<Boolean> callback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "25744")) {
            ipChange.ipc$dispatch("25744", new Object[]{userId, restaurantId, callback});
            return;
        }
        // Mirrors addFavorRestaurant except for the deletion path. Both are POSTs with the same
        // query, headers and X-Shard.
        GatewayRequest request = new GatewayRequest.GatewayRequestBuilder("/ugc/v1/user/{user_id}/favor/restaurant/deletion").addQuery2("user_id", userId).addHeader("restaurant_id", restaurantId).setMethod2(HttpMethod2.POST).build();
        request.addHeader("X-Shard", ShardHeader.newBuilder().setShopId(restaurantId).build());
        NetService.getInstance().requestAsyncByClass(request, Boolean.class, callback);
    }

    public static void queryExchangeBonus(String shardKey, EmptyCallback<Object> callback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "25684")) {
            ipChange.ipc$dispatch("25684", new Object[]{shardKey, callback});
            return;
        }
        // No query or header values are added by the builder here, so shardKey reaches the request
        // only inside X-Shard.
        GatewayRequest request = new GatewayRequest.GatewayRequestBuilder("/svip_biz/v1/users/supervip/exchange_all_bonus_query").setMethod2(HttpMethod2.POST).build();
        request.addHeader("X-Shard", ShardHeader.newBuilder().setShopId(shardKey).build());
        // The response is requested as Object.class rather than a model class.
        NetService.getInstance().requestAsyncByClass(request, Object.class, callback);
    }

    public static void fetchPunishUrl(String storeId, MtopManager.MtopCallback2 callback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "25706")) {
            ipChange.ipc$dispatch("25706", new Object[]{storeId, callback});
            return;
        }
        MtopRequest mtopRequest = new MtopRequest();
        mtopRequest.setApiName("mtop.alsc.wamai.store.detail.punish.url");
        HashMap params = new HashMap();
        params.put("eleStoreId", storeId);
        // The returned array is read as [0] latitude and [1] longitude. Both are converted to
        // strings before being put into the data map.
        double[] location = AddressInfoManager.getLocationFrom(BaseApplication.getInstance(AddressService.class));
        params.put("latitude", String.valueOf(location[0]));
        params.put("longitude", String.valueOf(location[1]));
        // params is serialised to a JSON string with fastjson and set as the request's data.
        mtopRequest.setData(JSON.toJSONString(params));
        mtopRequest.setVersion("1.0");
        // Both the ecode and session flags are turned off for this API.
        mtopRequest.setNeedEcode(false);
        mtopRequest.setNeedSession(false);
        MtopBusiness business = GuideRequests.createBusiness(mtopRequest);
        // ORIGINALJSON and POST are set on the business created by GuideRequests before
        // MtopManager sends it and maps the response to the given class.
        business.setJsonType(JsonTypeEnum.ORIGINALJSON);
        business.reqMethod(MethodEnum.POST);
        MtopManager.asyncRequest(business, ShopFavorHelper.FavorDO.class, callback);
    }
}
