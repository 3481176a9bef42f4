/*
 * Declares the shop-related network calls the app uses: paged favorite lists, favoring and
 * unfavoring a restaurant, menu-click recording, reward receipt, and lego and splash content. The
 * callback methods report through BizCallback. The two lego methods return an Observable, and
 * nothing is sent until it is subscribed.
 */
package me.ele.shopping.biz;

import java.util.List;

import me.ele.android.network.gateway.BizCallback;
import me.ele.o.registry.TypeMarker;
import me.ele.shopping.biz.legomodel.LegoResponse;
import me.ele.shopping.biz.model.CouponInfo;
import me.ele.shopping.biz.model.Shop2;

import rx.Observable;

@TypeMarker
public interface ShopBizService {

    void getFavoriteRestaurantsInside(int limit, int offset, BizCallback<List<Shop2>> callback);


    void getFavoriteRestaurantsOutside(int limit, int offset, BizCallback<List<Shop2>> callback);

    /**
     * Has no callback, so the caller never learns whether the click was sent or accepted.
     */
    void recordMenuClick(String shopId, String geoHash, String activityId, String shardKey);

    Observable<LegoResponse> getSplashScreen(double latitude, double longitude);

    Observable<LegoResponse> getLegoGroups(List<String> codes, double latitude, double longitude);

    void receiveActivityReward(String restaurant, String targetActivityId, CouponInfo.ExchangeType targetType, int targetLow, BizCallback<Void> callback);

    void unfavorRestaurant(String userId, String restaurantId, BizCallback<Boolean> callback);

    void favorRestaurant(String userId, String restaurantId, BizCallback<Boolean> callback);
}
