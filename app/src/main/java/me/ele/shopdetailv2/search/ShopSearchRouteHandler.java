package me.ele.shopdetailv2.search;

import com.alibaba.fastjson.JSON;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.HashMap;
import java.util.Map;

import me.ele.base.AppServices;
import me.ele.router.Executor2;
import me.ele.router.Params;
import me.ele.router.RouteRequest;
import me.ele.router.RouterAlias;
import me.ele.UserService;

@Params({":S{restaurant_id}", ":i{showMustBuyOnCurrent}", ":b{new}"})
@RouterAlias("eleme://storeDetailSearch")
public class ShopSearchRouteHandler implements Executor2 {
    private static transient IpChange $ipChange;

    @Override
    public void execute(RouteRequest routeRequest) throws Exception {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "22720")) {
            ipChange.ipc$dispatch("22720", new Object[]{this, routeRequest});
            return;
        }
        RouteRequest.Builder newBuilder = RouteRequest.newBuilder(routeRequest.getContext(), "eleme://wm_shop_search_complexLayer");
        newBuilder.appendParam("pageId", "SearchLanding");
        // A missing showMustBuyOnCurrent becomes 0 and is passed on as an Integer.
        newBuilder.putParam("showMustBuyOnCurrent", Integer.valueOf(routeRequest.getInt("showMustBuyOnCurrent", 0)));
        Map hashMap = new HashMap();
        // "*" values mark fields filled in later. ShopSearchComplexActivity.addLocationParams
        // handles keyword and offset, while limit is a fixed "20".
        hashMap.put("latitude", "*");
        hashMap.put("longitude", "*");
        hashMap.put("eleStoreId", routeRequest.getString("restaurant_id"));
        hashMap.put("keyword", "*");
        hashMap.put("offset", "*");
        hashMap.put("limit", "20");
        hashMap.put("bizExt", "*");
        UserService userService = AppServices.getUserService();
        // The user id is added only for a logged-in user. Otherwise the key is absent from the
        // map.
        if (userService != null && userService.isLogin()) {
            hashMap.put("elemeUserId", userService.getUserId());
        }
        Map hashMap2 = new HashMap();
        hashMap2.put("pageName", "Page_ShopSearch");
        hashMap2.put("spmB", "13088415");
        newBuilder.appendParam("restaurant_id", routeRequest.getString("restaurant_id"));
        // Both maps travel as JSON strings in the requestParams and utParams route params that the
        // target screen declares.
        newBuilder.appendParam("requestParams", JSON.toJSONString(hashMap));
        newBuilder.appendParam("utParams", JSON.toJSONString(hashMap2));
        newBuilder.dispatch();
    }
}
