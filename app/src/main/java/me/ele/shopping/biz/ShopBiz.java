/*
 * Declares the shop operations that callers depend on. These cover paged favorite-restaurant
 * lists, favoring and unfavoring a restaurant for a user, recording a menu click, claiming an
 * activity reward, and fetching Lego groups or the splash screen for a coordinate pair. Most
 * results come back through a BizCallback, while the two Lego-typed lookups return an rx
 * Observable instead.
 */
package me.ele.shopping.biz;

import java.util.List;

import me.ele.android.network.gateway.BizCallback;
import me.ele.m.module.RegistryMarker;
import me.ele.shopping.biz.legomodel.LegoResponse;
import me.ele.shopping.biz.model.CouponInfo;
import me.ele.shopping.biz.model.Shop;

import rx.Observable;

@RegistryMarker
public interface ShopBiz {

    void getFavoriteRestaurantsInside(int limit, int offset, BizCallback<List<Shop>> callback);

    /**
     * Takes no callback, so the caller learns nothing about the outcome.
     */
    void recordMenuClick(String restaurantId, String geohash, String bidding, String customColumn);

    void favorRestaurant(String userId, String restaurantId, BizCallback<Boolean> callback);

    void unfavorRestaurant(String userId, String restaurantId, BizCallback<Boolean> callback);

    /**
     * The callback is typed Void, so it can report only success or failure and carries no payload.
     */
    void receiveActivityReward(String restaurantId, String activityId, CouponInfo.ExchangeType exchangeType, int upgradeRule, BizCallback<Void> bizCallback);

    Observable<LegoResponse> getLegoGroups(List<String> codes, double latitude, double longitude);

    void getFavoriteRestaurantsOutside(int limit, int offset, BizCallback<List<Shop>> callback);

    Observable<LegoResponse> getSplashScreen(double latitude, double longitude);

}
