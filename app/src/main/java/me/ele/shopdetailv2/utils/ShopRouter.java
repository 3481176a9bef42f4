/*
 * Builds and opens in-app scheme URLs for pages reached from the shop detail screen. The catering
 * methods start activities directly through ActivitySchemeRequest with extras. The build...Url
 * methods only assemble a RouteRequest string, with fastjson JSON params, for callers to dispatch.
 * showMustBuy and openMustBuyUrl pass the must-buy string to SchemeDispatcher. Each call builds a
 * fresh request, and no state is kept between calls.
 */
package me.ele.shopdetailv2.utils;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.base.utils.ScreenUtil2;
import me.ele.base.utils.SchemeDispatcher;
import me.ele.router.RouteRequest;
import me.ele.router.scheme.ActivitySchemeRequest;

public class ShopRouter {
    private static transient IpChange $ipChange;
    /**
     * Scheme used by both openCateringPage overloads. openCateringWithFocus targets a different
     * catering scheme written inline.
     */
    private static final String CATERING_URL = "eleme://cateringV3";

    public static void openCateringPage(Context context, String restaurantId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "25730")) {
            ipChange.ipc$dispatch("25730", new Object[]{context, restaurantId});
        } else {
            // The two-argument form always passes notRefresh as true.
            openCateringPage(context, restaurantId, true);
        }
    }

    public static void openCateringPage(Context context, String restaurantId, boolean notRefresh) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "25740")) {
            ipChange.ipc$dispatch("25740", new Object[]{context, restaurantId, new Boolean(notRefresh)});
            return;
        }
        // The flag value is passed through as given, and restaurant_id and notRefresh are the only
        // extras.
        ActivitySchemeRequest.create(context, CATERING_URL).addFlags(603979776).putExtra("restaurant_id", restaurantId).putExtra("notRefresh", Boolean.valueOf(notRefresh)).start();
    }

    public static void openCateringWithFocus(Context context, String restaurantId, String focusMsg, String menuExtraInfo) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "25750")) {
            ipChange.ipc$dispatch("25750", new Object[]{context, restaurantId, focusMsg, menuExtraInfo});
            return;
        }
        // A null or empty focusMsg or menuExtraInfo becomes an empty string, so both extras are
        // always present. focusMustBuy is always 1.
        ActivitySchemeRequest.create(context, "eleme://catering").putExtra("restaurant_id", restaurantId).putExtra("focusMustBuy", 1).putExtra("focusMsg", TextUtils.isEmpty(focusMsg) ? "" : focusMsg).putExtra("menu_extra_info", TextUtils.isEmpty(menuExtraInfo) ? "" : menuExtraInfo).start();
    }

    /**
     * Returns the URL string for the OrderHelp complex layer. shopId appears twice: as shopId in
     * requestParams and as restaurant_id in the tracking params. selectedTab is fixed at 0.
     */
    public static String buildOrderHelpUrl(String shopId, Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "25669")) {
            return (String) ipChange.ipc$dispatch("25669", new Object[]{shopId, context});
        }
        JSONObject requestParams = new JSONObject();
        requestParams.put("shopId", (Object) shopId);
        JSONObject utParams = new JSONObject();
        utParams.put("restaurant_id", (Object) shopId);
        return RouteRequest.newBuilder(context, "eleme://complexLayer").param("selectedTab", 0).param("utParams", (Object) utParams).param("pageId", "OrderHelp").param("requestParams", (Object) requestParams).build().toString();
    }

    public static String buildCouponStoreUrl(String shopId, Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "25683")) {
            return (String) ipChange.ipc$dispatch("25683", new Object[]{shopId, context});
        }
        JSONObject requestParams = new JSONObject();
        requestParams.put("storeId", (Object) shopId);
        requestParams.put("storeIdType", (Object) "ele_origin");
        // Paging fields start at 0 with a page size of 20, and the store id is sent with a fixed
        // storeIdType and sourceScene.
        requestParams.put("start", (Object) 0);
        requestParams.put("pageSize", (Object) 20);
        requestParams.put("sourceScene", (Object) "wm_coupon_bzy");
        JSONObject utParams = new JSONObject();
        utParams.put("pageName", (Object) "Page_alsclayer");
        utParams.put("spmB", (Object) "14085606");
        JSONObject args = new JSONObject();
        args.put("restaurant_id", (Object) shopId);
        utParams.put("args", (Object) args);
        // The sheet height is two thirds of the screen, dividing before multiplying, then
        // converted to dp. A 2340 px screen gives 2340 / 3 * 2 = 1560 px. Integer division drops
        // any remainder, so 2341 px gives 780 * 2 = 1560 too.
        int pxToDp = ScreenUtil2.pxToDp((ScreenUtil2.getScreenHeight() / 3) * 2);
        return RouteRequest.newBuilder(context, "eleme://tfsmBottomSheet").param("api", (Object) "/activity/benefit/et_coupon_store_ultron").param("height", Integer.valueOf(pxToDp)).param("utParams", (Object) utParams).param("heightType", 1).param("useCityId", 1).param("requestParams", (Object) requestParams).build().toString();
    }

    public static String buildMustBuyUrl(String shopId, Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "25722")) {
            return (String) ipChange.ipc$dispatch("25722", new Object[]{shopId, context});
        }
        // Latitude, longitude and bizExt are sent as the literal string "*". Only eleStoreId
        // carries the shop id.
        JSONObject requestParams = new JSONObject();
        requestParams.put("latitude", (Object) "*");
        requestParams.put("longitude", (Object) "*");
        requestParams.put("eleStoreId", (Object) shopId);
        requestParams.put("bizExt", (Object) "*");
        // showMustBuyOnCurrent is fixed at -1, and restaurant_id is repeated as a top-level route
        // param alongside requestParams.
        return RouteRequest.newBuilder(context, "eleme://wm_spd_complexLayer").param("restaurant_id", shopId).param("pageId", "MustBuy").param("showMustBuyOnCurrent", -1).param("requestParams", (Object) requestParams).build().toString();
    }

    /**
     * Only delegates to openMustBuyUrl, which builds the URL with buildMustBuyUrl and dispatches
     * it through SchemeDispatcher.
     */
    public static void showMustBuy(String shopId, Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "25778")) {
            ipChange.ipc$dispatch("25778", new Object[]{shopId, context});
        } else {
            openMustBuyUrl(shopId, context);
        }
    }

    public static void openMustBuyUrl(String shopId, Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "25767")) {
            ipChange.ipc$dispatch("25767", new Object[]{shopId, context});
        } else {
            SchemeDispatcher.dispatchUrl(context, buildMustBuyUrl(shopId, context));
        }
    }

    /**
     * Dispatches the cart must-buy scheme with the shop id wrapped as restaurant_id inside a
     * params JSON object.
     */
    private static void openCartMustBuy(String shopId, Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "25786")) {
            ipChange.ipc$dispatch("25786", new Object[]{shopId, context});
            return;
        }
        JSONObject params = new JSONObject();
        params.put("restaurant_id", (Object) shopId);
        SchemeDispatcher.dispatchUrl(context, RouteRequest.newBuilder(context, "eleme://wm_xaas/cart/mustbuy").param("params", (Object) params).build().toString());
    }
}
