/*
 * Sends asynchronous gateway calls for shop sharing data, for adding or removing a restaurant in a
 * user's favourites, and for a super-VIP bonus exchange query. Each method builds a GatewayRequest
 * from a path, parameters and HTTP method, then hands it to the NetworkManager singleton with the
 * caller's CallbackAdapter, so results reach the caller only through that callback and nothing is
 * returned. The favourite and bonus requests also carry an X-Shard header built from an id. Every
 * method first offers the call to the static $ipChange hook and skips its own body when the hook
 * takes it.
 */
package me.ele.shopdetailv2.utils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.android.network.gateway.GatewayRequest;
import me.ele.android.network.http.HttpMethod2;
import me.ele.base.http.ShardHeaders;
import me.ele.base.network.CallbackAdapter;
import me.ele.base.network.NetworkManager;

public class ShopRequests {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-1924849296);
    }

    /**
     * GET of share data for the whole shop; the response is delivered to the callback parsed as a
     * String.
     */
    public static void a(String shopId, final CallbackAdapter<String> callback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "1488")) {
            ipChange.ipc$dispatch("1488", new Object[]{shopId, callback});
            return;
        }
        GatewayRequest request = new GatewayRequest.Builder("/giraffe/v2/restaurant/share").addQueryParam("shopId", shopId).setMethod(HttpMethod2.GET).build();
        NetworkManager.getInstance().requestAsyncByClass(request, String.class, callback);
    }

    /**
     * Same endpoint as the one-id overload, with skuId added as a second query parameter so one
     * item of the shop is shared.
     */
    public static void a(String shopId, String skuId, final CallbackAdapter<String> callback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "1477")) {
            ipChange.ipc$dispatch("1477", new Object[]{shopId, skuId, callback});
            return;
        }
        GatewayRequest request = new GatewayRequest.Builder("/giraffe/v2/restaurant/share").addQueryParam("shopId", shopId).addQueryParam("skuId", skuId).setMethod(HttpMethod2.GET).build();
        NetworkManager.getInstance().requestAsyncByClass(request, String.class, callback);
    }

    /**
     * Adds the restaurant to the user's favourites: userId fills the {user_id} path placeholder
     * and restaurantId goes into both the query and the shard header; the callback receives a
     * Boolean.
     */
    public static void b(String userId, String restaurantId, final CallbackAdapter<Boolean> callback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "1470")) {
            ipChange.ipc$dispatch("1470", new Object[]{userId, restaurantId, callback});
            return;
        }
        GatewayRequest request = new GatewayRequest.Builder("/ugc/v1/user/{user_id}/favor/restaurant/addition").addPathParam("user_id", userId).addQueryParam("restaurant_id", restaurantId).setMethod(HttpMethod2.POST).build();
        // The header is added to the built request before it is passed to NetworkManager, so it
        // travels with this call.
        request.addHeader("X-Shard", ShardHeaders.builder().setShopId(restaurantId).build());
        NetworkManager.getInstance().requestAsyncByClass(request, Boolean.class, callback);
    }

    /**
     * Same shape as the addition call in b, but posts to the deletion path, removing the
     * restaurant from the user's favourites.
     */
    public static void c(String userId, String restaurantId, final CallbackAdapter<Boolean> callback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "1495")) {
            ipChange.ipc$dispatch("1495", new Object[]{userId, restaurantId, callback});
            return;
        }
        GatewayRequest request = new GatewayRequest.Builder("/ugc/v1/user/{user_id}/favor/restaurant/deletion").addPathParam("user_id", userId).addQueryParam("restaurant_id", restaurantId).setMethod(HttpMethod2.POST).build();
        request.addHeader("X-Shard", ShardHeaders.builder().setShopId(restaurantId).build());
        NetworkManager.getInstance().requestAsyncByClass(request, Boolean.class, callback);
    }

    /**
     * The body sends no parameters; userId is used only in the X-Shard header, where it is passed
     * to setShopId, and the response reaches the callback as an untyped Object.
     */
    public static void b(String userId, final CallbackAdapter<Object> callback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "1459")) {
            ipChange.ipc$dispatch("1459", new Object[]{userId, callback});
            return;
        }
        GatewayRequest request = new GatewayRequest.Builder("/svip_biz/v1/users/supervip/exchange_all_bonus_query").setMethod(HttpMethod2.POST).build();
        request.addHeader("X-Shard", ShardHeaders.builder().setShopId(userId).build());
        NetworkManager.getInstance().requestAsyncByClass(request, Object.class, callback);
    }
}
