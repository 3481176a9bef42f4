/*
 * Static helpers that send shop-detail network calls and pass results to caller-supplied callbacks
 * without waiting. Five methods build a NetworkRequest2 with a path, parameters and an HTTP
 * method, then hand it to the shared NetService instance along with the response class the
 * callback expects. The favor and bonus calls also add an X-Shard header built from the shop id.
 * requestPunishUrl instead builds an MTOP request whose JSON body carries the store id and the
 * checked location, and sends it through MtopManager.
 */
package me.ele.shopdetailv2.utils;

import com.alibaba.fastjson.JSON;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.tao.remotebusiness.MtopBusiness;

import java.util.HashMap;

import me.ele.android.network.gateway.NetworkRequest2;
import me.ele.android.network.http.HttpMethod2;
import me.ele.base.BaseApplication;
import me.ele.base.http.ShardHeaders;
import me.ele.base.http.mtop.MtopManager;
import me.ele.base.network.NetService;
import me.ele.base.network.SilentCallback;
import me.ele.component.util.GuideApi;
import me.ele.service.address.AddressService;
import me.ele.shopdetailv2.header.widget.navigator.ShopFavorHelper;
import me.ele.wm.utils.AddressInfo;

import mtopsdk.mtop.domain.JsonTypeEnum;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopRequest;

public class ShopApiClient {
    /**
     * Every method reads this first: when AndroidInstantRuntime.support reports the method's key
     * for it, the arguments are boxed into an Object array and passed to ipc$dispatch, and the
     * local body does not run.
     */
    private static transient IpChange $ipChange;

    public static void requestShopShare(String shopId, SilentCallback<String> silentCallback) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "2289")) {
            change.ipc$dispatch("2289", new Object[]{shopId, silentCallback});
            return;
        }
        // Returns the share payload as a raw String; requestSkuShare hits the same path and
        // differs only by the added skuId parameter.
        NetworkRequest2 request = new NetworkRequest2.Builder("/giraffe/v2/restaurant/share").addParam("shopId", shopId).method(HttpMethod2.GET).build();
        NetService.getInstance().requestAsyncByClass(request, String.class, silentCallback);
    }

    public static void requestSkuShare(String shopId, String skuId, SilentCallback<String> silentCallback) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "2271")) {
            change.ipc$dispatch("2271", new Object[]{shopId, skuId, silentCallback});
            return;
        }
        NetworkRequest2 request = new NetworkRequest2.Builder("/giraffe/v2/restaurant/share").addParam("shopId", shopId).addParam("skuId", skuId).method(HttpMethod2.GET).build();
        NetService.getInstance().requestAsyncByClass(request, String.class, silentCallback);
    }

    public static void addFavor(String userId, String restaurantId, SilentCallback<Boolean> silentCallback) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "2251")) {
            change.ipc$dispatch("2251", new Object[]{userId, restaurantId, silentCallback});
            return;
        }
        // The user id fills the {user_id} placeholder in the path, while the restaurant id goes as
        // a regular parameter of the POST.
        NetworkRequest2 request = new NetworkRequest2.Builder("/ugc/v1/user/{user_id}/favor/restaurant/addition").addPathParam("user_id", userId).addParam("restaurant_id", restaurantId).method(HttpMethod2.POST).build();
        // The X-Shard header is keyed by the restaurant id; removeFavor and queryExchangeAllBonus
        // set it the same way.
        request.addHeader("X-Shard", ShardHeaders.builder().setShopId(restaurantId).build());
        NetService.getInstance().requestAsyncByClass(request, Boolean.class, silentCallback);
    }

    public static void removeFavor(String userId, String restaurantId, SilentCallback<Boolean> silentCallback) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "2291")) {
            change.ipc$dispatch("2291", new Object[]{userId, restaurantId, silentCallback});
            return;
        }
        NetworkRequest2 request = new NetworkRequest2.Builder("/ugc/v1/user/{user_id}/favor/restaurant/deletion").addPathParam("user_id", userId).addParam("restaurant_id", restaurantId).method(HttpMethod2.POST).build();
        request.addHeader("X-Shard", ShardHeaders.builder().setShopId(restaurantId).build());
        NetService.getInstance().requestAsyncByClass(request, Boolean.class, silentCallback);
    }

    public static void queryExchangeAllBonus(String restaurantId, SilentCallback<Object> silentCallback) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "2239")) {
            change.ipc$dispatch("2239", new Object[]{restaurantId, silentCallback});
            return;
        }
        // No parameters are sent, so restaurantId is used only for the X-Shard header, and the
        // response is left untyped as Object.
        NetworkRequest2 request = new NetworkRequest2.Builder("/svip_biz/v1/users/supervip/exchange_all_bonus_query").method(HttpMethod2.POST).build();
        request.addHeader("X-Shard", ShardHeaders.builder().setShopId(restaurantId).build());
        NetService.getInstance().requestAsyncByClass(request, Object.class, silentCallback);
    }

    public static void requestPunishUrl(String storeId, MtopManager.MtopRequestListener mtopRequestListener) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "2265")) {
            change.ipc$dispatch("2265", new Object[]{storeId, mtopRequestListener});
            return;
        }
        MtopRequest mtopRequest = new MtopRequest();
        mtopRequest.setApiName("mtop.alsc.wamai.store.detail.punish.url");
        HashMap hashMap = new HashMap();
        hashMap.put("eleStoreId", storeId);
        // Expects an array of at least two entries, with latitude at index 0 and longitude at
        // index 1; both are sent as decimal strings.
        double[] checkedLocation = AddressInfo.getCheckedLocation(BaseApplication.getInstance(AddressService.class));
        hashMap.put("latitude", String.valueOf(checkedLocation[0]));
        hashMap.put("longitude", String.valueOf(checkedLocation[1]));
        mtopRequest.setData(JSON.toJSONString(hashMap));
        mtopRequest.setVersion("1.0");
        mtopRequest.setNeedEcode(false);
        mtopRequest.setNeedSession(false);
        // GuideApi.buildBusiness wraps the request, and original JSON and POST are set on the
        // returned object before MtopManager sends it and decodes the reply into
        // ShopFavorHelper.FavorDO for the listener.
        MtopBusiness buildBusiness = GuideApi.buildBusiness(mtopRequest);
        buildBusiness.setJsonType(JsonTypeEnum.ORIGINALJSON);
        buildBusiness.reqMethod(MethodEnum.POST);
        MtopManager.asyncRequest(buildBusiness, ShopFavorHelper.FavorDO.class, mtopRequestListener);
    }
}
