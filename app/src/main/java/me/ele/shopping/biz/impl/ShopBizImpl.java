/*
 * Implements ShopBizService by building GatewayRequests and sending them through the NetService
 * singleton. Callback methods send asynchronously and pass results to the caller's BizCallback.
 * The lego and splash methods wrap a synchronous request in an Observable subscribed on the io
 * scheduler. The user id and current coordinates come from the injected AccountFacade and
 * AddressService, so ShopBizComponent.inject must run before any method that reads them. Requests
 * about a particular shop add an X-Shard header built from a shop id argument.
 */
package me.ele.shopping.biz.impl;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

import javax.inject.Inject;

import me.ele.android.network.gateway.BizCallback;
import me.ele.android.network.gateway.GatewayRequest;
import me.ele.android.network.http.HttpMethod2;
import me.ele.base.http.ShardHeader;
import me.ele.base.network.EmptyCallback;
import me.ele.base.network.NetService;
import me.ele.base.utils.LocationUtils2;
import me.ele.base.utils.StringUtils2;
import me.ele.o.registry.ModuleRegistration;
import me.ele.o2oads.O2OAdsUtils;
import me.ele.service.account.AccountFacade;
import me.ele.service.address.AddressService;
import me.ele.service.address.ConfigKeys;
import me.ele.service.address.ConfigProvider2;
import me.ele.shopping.biz.ShopBizService;
import me.ele.shopping.biz.legomodel.LegoResponse;
import me.ele.shopping.biz.model.CouponInfo;
import me.ele.shopping.biz.model.Shop2;

import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;

@ModuleRegistration(type = ShopBizService.class)
public class ShopBizImpl implements ShopBizService {
    private static final String TAG = "ShopBizImpl";
    private static final String LATITUDE_KEY = "latitude";
    private static final String LONGITUDE_KEY = "longitude";
    private static final String CITY_ID_KEY = "city_id";
    private static final String IS_PREMIUM_KEY = "is_premium";

    /**
     * Set by ShopBizImpl_MembersInjector and null before injection, so any method calling
     * getUserId or getLatLng throws a NullPointerException until then.
     */
    @Inject
    protected AccountFacade accountService;
    @Inject
    protected AddressService locationService;
    @Inject
    protected ConfigProvider2 configService;

    /**
     * userId is passed under the same key as the path's {user_id} placeholder, and the restaurant
     * id goes through addHeader. X-Shard is added after build4 and uses the same restaurant id.
     * The response is parsed as a Boolean.
     */
    @Override
    public void unfavorRestaurant(String userId, String restaurantId, BizCallback<Boolean> callback) {
        final GatewayRequest request = new GatewayRequest.GatewayRequestBuilder("/ugc/v1/user/{user_id}/favor/restaurant/deletion")
                .addQuery2("user_id", userId)
                .addHeader("restaurant_id", restaurantId)
                .setMethod2(HttpMethod2.POST).build4();
        request.addHeader("X-Shard", ShardHeader.newBuilder().setShopId(restaurantId).build());
        NetService.getInstance().requestAsyncByClass(request, Boolean.class, callback);
    }

    @Override
    public void favorRestaurant(String userId, String restaurantId, BizCallback<Boolean> callback) {
        // Same as unfavorRestaurant, on the addition path.
        final GatewayRequest request = new GatewayRequest.GatewayRequestBuilder("/ugc/v1/user/{user_id}/favor/restaurant/addition")
                .addQuery2("user_id", userId)
                .addHeader("restaurant_id", restaurantId)
                .setMethod2(HttpMethod2.POST).build4();
        request.addHeader("X-Shard", ShardHeader.newBuilder().setShopId(restaurantId).build());
        NetService.getInstance().requestAsyncByClass(request, Boolean.class, callback);
    }


    /**
     * getLatLng is read as latitude at index 0 and longitude at index 1, so the array needs at
     * least two entries. limit and offset are forwarded unchanged.
     */
    @Override
    public void getFavoriteRestaurantsInside(int limit, int offset, BizCallback<List<Shop2>> callback) {
        double[] latlng = locationService.getLatLng();
        final GatewayRequest request = new GatewayRequest.GatewayRequestBuilder("/ugc/v3/user/{user_id}/restaurants/favor/inside")
                .addQuery2("user_id", accountService.getUserId())
                .addHeaderValue("latitude", latlng[0])
                .addHeaderValue("longitude", latlng[1])
                .addHeaderValue("limit", limit)
                .addHeaderValue("offset", offset)
                .setMethod2(HttpMethod2.GET).build4();

        // The anonymous TypeToken subclass keeps the generic List<Shop2> type at runtime, which a
        // class literal cannot carry; requestAsyncByType needs it to parse the list.
        Type type = new TypeToken<List<Shop2>>() {
        }.getType();
        NetService.getInstance().requestAsyncByType(request, type, callback);
    }

    /**
     * Matches getFavoriteRestaurantsInside except for the outside path.
     */
    @Override
    public void getFavoriteRestaurantsOutside(int limit, int offset, BizCallback<List<Shop2>> callback) {
        double[] latlng = locationService.getLatLng();
        final GatewayRequest request = new GatewayRequest.GatewayRequestBuilder("/ugc/v3/user/{user_id}/restaurants/favor/outside")
                .addQuery2("user_id", accountService.getUserId())
                .addHeaderValue("latitude", latlng[0])
                .addHeaderValue("longitude", latlng[1])
                .addHeaderValue("limit", limit)
                .addHeaderValue("offset", offset)
                .setMethod2(HttpMethod2.GET).build4();

        Type type = new TypeToken<List<Shop2>>() {
        }.getType();
        NetService.getInstance().requestAsyncByType(request, type, callback);
    }

    @Override
    public void recordMenuClick(String shopId, String geoHash, String activityId, String shardKey) {
        // The geohash is decoded before the activityId check, and its result is read as latitude
        // at 0 and longitude at 1.
        double[] latlng = LocationUtils2.decodeGeoHash(geoHash);
        // If isNotEmpty rejects activityId, the method returns without sending any request.
        if (StringUtils2.isNotEmpty(activityId)) {
            final GatewayRequest request = new GatewayRequest.GatewayRequestBuilder("/shopping/restaurant/{restaurant_id}/menu/click")
                    .addQuery2("restaurant_id", shopId)
                    .addHeader("user_id", accountService.getUserId())
                    .addHeaderValue("latitude", latlng[0])
                    .addHeaderValue("longitude", latlng[1])
                    .addHeader("bidding", O2OAdsUtils.injectAliabFlag(activityId))
                    .setMethod2(HttpMethod2.POST).build4();
            // Unlike the favor calls, the shard comes from the separate shardKey argument rather
            // than shopId.
            request.addHeader("X-Shard", ShardHeader.newBuilder().setShopId(shardKey).build());
            // The response is discarded through a new EmptyCallback, so the caller of this void
            // method gets no result or error.
            NetService.getInstance().requestAsyncByClass(request, Void.class, new EmptyCallback<>());
        }
    }

    /**
     * Each code becomes its own codes[] entry, in list order; for example ["a","b"] adds two
     * codes[] values. An empty list adds none, and a null list throws at size() before any
     * Observable exists.
     */
    @Override
    public Observable<LegoResponse> getLegoGroups(List<String> codes, double latitude, double longitude) {
        GatewayRequest.GatewayRequestBuilder builder = new GatewayRequest.GatewayRequestBuilder("/lego/v1/groups")
                .addHeaderValue("latitude", latitude)
                .addHeaderValue("longitude", longitude)
                .setMethod2(HttpMethod2.GET);

        for (int i = 0; i < codes.size(); i++) {
            builder.addHeader("codes[]", codes.get(i));
        }

        final GatewayRequest request = builder.build4();

        // The request is built at call time but sent only on subscription, on an io thread,
        // because requestSync returns the response directly instead of by callback.
        return Observable.create((Observable.OnSubscribe<LegoResponse>) subscriber -> requestLegoGroups(request, subscriber))
                .subscribeOn(Schedulers.io());
    }

    /**
     * On success it emits one onNext and then onCompleted. Any exception thrown in the try,
     * including one from onNext, is printed and passed to onError.
     */
    private static void requestLegoGroups(GatewayRequest request, Subscriber<? super LegoResponse> subscriber) {
        try {
            LegoResponse response = NetService.getInstance().requestSync(request, LegoResponse.class);
            subscriber.onNext(response);
            subscriber.onCompleted();
        } catch (Exception e) {
            e.printStackTrace();
            subscriber.onError(e);
        }
    }

    /**
     * Uses the same deferred pattern as getLegoGroups, with a fixed path and only the coordinates.
     */
    @Override
    public Observable<LegoResponse> getSplashScreen(double latitude, double longitude) {
        final GatewayRequest request = new GatewayRequest.GatewayRequestBuilder("/lego/new_splash_screen_v2")
                .addHeaderValue("latitude", latitude)
                .addHeaderValue("longitude", longitude)
                .setMethod2(HttpMethod2.GET).build4();

        return Observable.create((Observable.OnSubscribe<LegoResponse>) subscriber -> requestSplashScreen(request, subscriber))
                .subscribeOn(Schedulers.io());
    }

    /**
     * Parameter names differ from the interface, but the order matches: targetLow arrives as
     * upgradeRule. user_id and activity_id are each sent twice, once by addQuery2 and once by
     * addHeader. exchangeType is passed to addHeaderValue as the enum value.
     */
    @Override
    public void receiveActivityReward(String restaurant, String activityId, CouponInfo.ExchangeType exchangeType,
                                      int upgradeRule, BizCallback<Void> callback) {
        final GatewayRequest request = new GatewayRequest.GatewayRequestBuilder("/promotion/v2/users/{user_id}/activities/{activity_id}/receipt")
                .addQuery2("user_id", accountService.getUserId())
                .addQuery2("activity_id", activityId)
                .addHeader("user_id", accountService.getUserId())
                .addHeader("activity_id", activityId)
                .addHeader("restaurant_id", restaurant)
                .addHeaderValue("exchange_type", exchangeType)
                .addHeaderValue("upgrade_rule", upgradeRule)
                .setMethod2(HttpMethod2.POST).build4();
        request.addHeader("X-Shard", ShardHeader.newBuilder().setShopId(restaurant).toString());
        NetService.getInstance().requestAsyncByClass(request, Void.class, callback);
    }

    /**
     * Follows the same emission rules as requestLegoGroups.
     */
    private static void requestSplashScreen(GatewayRequest request, Subscriber<? super LegoResponse> subscriber) {
        try {
            LegoResponse response = NetService.getInstance().requestSync(request, LegoResponse.class);
            subscriber.onNext(response);
            subscriber.onCompleted();
        } catch (Exception e) {
            e.printStackTrace();
            subscriber.onError(e);
        }
    }

    /**
     * Reads new_net under ZHISUO_KEY. An empty value falls back to "1", so the flag is on unless
     * the config holds some other non-empty value.
     */
    private boolean isNewNetEnabled() {
        return "1".equals(StringUtils2.defaultIfEmpty(configService.getConfig(ConfigKeys.ZHISUO_KEY, "new_net"), "1"));
    }
}
