/*
 * Routes wm_restaurant_promotion to the promotion complex layer page by building and dispatching a
 * new request. Into that request it puts a fixed pageId of promotionFoods, showMustBuyOnCurrent
 * (default 0), restaurant_id, title, backgroundColor and two JSON strings. requestParams carries
 * store, banner, coupon, data type and venue values plus literal "*" entries, and the user id only
 * when an account service exists and reports a login. utParams carries pageName and spmB, taken
 * from the incoming pageId and spmb, or fixed fallbacks when those are empty.
 */
package me.ele.shopdetailv2.promotion;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.HashMap;

import me.ele.base.ServiceLocator;
import me.ele.router.Executor2;
import me.ele.router.Params;
import me.ele.router.Route;
import me.ele.router.RouteRequest;
import me.ele.router.RouterAlias;
import me.ele.service.account.AccountFacade;

@Route
@RouterAlias("eleme://wm_restaurant_promotion")
@Params({":S{restaurant_id}+", ":S{banner_id}", ":S{banner_index}", ":S{title}", ":S{content}", ":S{sequence}", ":i{showMustBuyOnCurrent}", ":S{spmb}", ":S{pageId}", ":S{itemCouponId}", ":S{venueId}", ":S{dataType}", ":S{backgroundColor}"})
public class ShopPromotionRoute implements Executor2 {
    private static transient IpChange $ipChange;
    public static final String ROUTE_NAME = "ShopPromotionFoodsRoute";

    @Override
    public void execute(RouteRequest routeRequest) throws Exception {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24694")) {
            ipChange.ipc$dispatch("24694", new Object[]{this, routeRequest});
            return;
        }
        RouteRequest.Builder newBuilder = RouteRequest.newBuilder(routeRequest.getContext(), "eleme://wm_shop_promotion_complexLayer");
        newBuilder.appendParam("pageId", "promotionFoods");
        newBuilder.putParam("showMustBuyOnCurrent", Integer.valueOf(routeRequest.getInt("showMustBuyOnCurrent", 0)));
        HashMap hashMap = new HashMap();
        hashMap.put("latitude", "*");
        hashMap.put("longitude", "*");
        // Values from getString are put as they come, and fastjson's toJSONString leaves out null
        // map values by default, so absent parameters do not appear in requestParams.
        hashMap.put("eleStoreId", routeRequest.getString("restaurant_id"));
        hashMap.put("bannerId", routeRequest.getString("banner_id"));
        hashMap.put("bannerIndex", routeRequest.getString("banner_index"));
        hashMap.put("resourceId", routeRequest.getString("resourceId"));
        hashMap.put("itemCouponId", routeRequest.getString("itemCouponId"));
        hashMap.put("dataType", routeRequest.getString("dataType"));
        hashMap.put("venueId", routeRequest.getString("venueId"));
        hashMap.put("bizExt", "*");
        AccountFacade accountService = ServiceLocator.getAccountService();
        if (accountService != null && accountService.isLoggedIn()) {
            hashMap.put("clientEleUserId", accountService.getUserId());
        }
        HashMap hashMap2 = new HashMap();
        // The incoming pageId only feeds utParams; the forwarded pageId stays promotionFoods.
        // Example: a missing or empty pageId gives pageName Page_ShopDetailPoster, while an spmb
        // of "abc" passes through as spmB.
        String string = routeRequest.getString("pageId");
        String string2 = routeRequest.getString("spmb");
        hashMap2.put("pageName", TextUtils.isEmpty(string) ? "Page_ShopDetailPoster" : string);
        hashMap2.put("spmB", TextUtils.isEmpty(string2) ? "15004698" : string2);
        newBuilder.appendParam("restaurant_id", routeRequest.getString("restaurant_id"));
        newBuilder.appendParam("requestParams", JSON.toJSONString(hashMap));
        newBuilder.appendParam("utParams", JSON.toJSONString(hashMap2));
        newBuilder.appendParam("title", routeRequest.getString("title"));
        newBuilder.appendParam("backgroundColor", routeRequest.getString("backgroundColor"));
        newBuilder.dispatch();
    }
}
