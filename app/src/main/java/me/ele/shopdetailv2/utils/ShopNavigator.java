/*
 * Opens shop-detail screens and builds routing URLs for the shop's layers. The open methods start
 * a route right away, either through SchemeRouteBuilder or by handing a built URL string to
 * SchemeDispatcher. The build methods only return a URL from Request2.builder, so the caller
 * decides when to dispatch it. Structured parameters are passed as fastjson JSONObjects.
 * showMustBuy goes through openMustBuyLayer, which dispatches the URL from buildMustBuyLayerUrl,
 * so a change to that URL affects both.
 */
package me.ele.shopdetailv2.utils;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.base.utils.ScreenUtil2;
import me.ele.base.utils.SchemeDispatcher;
import me.ele.router.Request2;
import me.ele.router2.SchemeRouteBuilder;

public class ShopNavigator {
    private static transient IpChange $ipChange;
    /**
     * Scheme used by openShopPage; the other routes in this class spell their schemes inline.
     */
    private static final String CATERING_URL = "eleme://cateringV3";

    public static void openShop(Context context, String shopId) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "2315")) {
            change.ipc$dispatch("2315", new Object[]{context, shopId});
        } else {
            // openShop always asks for notRefresh true, so callers that need a refresh must call
            // openShopPage directly with false.
            openShopPage(context, shopId, true);
        }
    }

    public static void openShopPage(Context context, String shopId, boolean notRefresh) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "2321")) {
            change.ipc$dispatch("2321", new Object[]{context, shopId, new Boolean(notRefresh)});
            return;
        }
        // notRefresh is passed as a boxed Boolean parameter next to the restaurant id, and the
        // route starts immediately.
        SchemeRouteBuilder.of(context, CATERING_URL).setComponentFlags(603979776).param("restaurant_id", shopId).param("notRefresh", Boolean.valueOf(notRefresh)).start();
    }

    public static void openShopFocusMustBuy(Context context, String shopId, String focusMsg, String menuExtraInfo) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "2334")) {
            change.ipc$dispatch("2334", new Object[]{context, shopId, focusMsg, menuExtraInfo});
            return;
        }
        // focusMustBuy is fixed at 1, and a null or empty focusMsg or menuExtraInfo is sent as an
        // empty string, so both keys are always present.
        SchemeRouteBuilder.of(context, "eleme://catering").param("restaurant_id", shopId).param("focusMustBuy", 1).param("focusMsg", TextUtils.isEmpty(focusMsg) ? "" : focusMsg).param("menu_extra_info", TextUtils.isEmpty(menuExtraInfo) ? "" : menuExtraInfo).start();
    }

    public static String buildOrderHelpUrl(String shopId, Context context) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "2264")) {
            return (String) change.ipc$dispatch("2264", new Object[]{shopId, context});
        }
        JSONObject requestParams = new JSONObject();
        requestParams.put("shopId", shopId);
        JSONObject utParams = new JSONObject();
        utParams.put("restaurant_id", shopId);
        // The shop id appears twice: as shopId inside requestParams for the layer's request, and
        // as restaurant_id inside utParams; selectedTab is fixed at 0.
        return Request2.builder(context, "eleme://complexLayer").param("selectedTab", 0).param("utParams", utParams).param("pageId", "OrderHelp").param("requestParams", requestParams).build().toString();
    }

    public static String buildCouponSheetUrl(String shopId, Context context) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "2274")) {
            return (String) change.ipc$dispatch("2274", new Object[]{shopId, context});
        }
        // Asks for the first page of coupons, offset 0 with 20 per page, for the shop id marked as
        // type ele_origin.
        JSONObject requestParams = new JSONObject();
        requestParams.put("storeId", shopId);
        requestParams.put("storeIdType", "ele_origin");
        requestParams.put("start", 0);
        requestParams.put("pageSize", 20);
        requestParams.put("sourceScene", "wm_coupon_bzy");
        JSONObject utParams = new JSONObject();
        utParams.put("pageName", "Page_alsclayer");
        utParams.put("spmB", "14085606");
        // utParams nests a further args object, so restaurant_id sits one level deeper here than
        // in buildOrderHelpUrl.
        JSONObject args = new JSONObject();
        args.put("restaurant_id", shopId);
        utParams.put("args", args);
        // Sheet height is two thirds of the screen height, with integer division first: 2400 gives
        // 800, then 1600, before ScreenUtil2.pxToDp; 2401 also gives 1600.
        return Request2.builder(context, "eleme://tfsmBottomSheet").param("api", "/activity/benefit/et_coupon_store_ultron").param("height", Integer.valueOf(ScreenUtil2.pxToDp((ScreenUtil2.getScreenHeight() / 3) * 2))).param("utParams", utParams).param("heightType", 1).param("useCityId", 1).param("requestParams", requestParams).build().toString();
    }

    public static String buildMustBuyLayerUrl(String shopId, Context context) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "2303")) {
            return (String) change.ipc$dispatch("2303", new Object[]{shopId, context});
        }
        JSONObject requestParams = new JSONObject();
        // Latitude, longitude and bizExt are sent as the literal string "*" rather than as values
        // read here; showMustBuyOnCurrent is fixed at -1.
        requestParams.put("latitude", "*");
        requestParams.put("longitude", "*");
        requestParams.put("eleStoreId", shopId);
        requestParams.put("bizExt", "*");
        return Request2.builder(context, "eleme://wm_spd_complexLayer").param("restaurant_id", shopId).param("pageId", "MustBuy").param("showMustBuyOnCurrent", -1).param("requestParams", requestParams).build().toString();
    }

    private static void openMustBuyCart(String shopId, Context context) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "2362")) {
            change.ipc$dispatch("2362", new Object[]{shopId, context});
            return;
        }
        JSONObject params = new JSONObject();
        params.put("restaurant_id", shopId);
        SchemeDispatcher.dispatch(context, Request2.builder(context, "eleme://wm_xaas/cart/mustbuy").param("params", params).build().toString());
    }

    public static void showMustBuy(String shopId, Context context) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "2356")) {
            change.ipc$dispatch("2356", new Object[]{shopId, context});
        } else {
            openMustBuyLayer(shopId, context);
        }
    }

    public static void openMustBuyLayer(String shopId, Context context) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "2346")) {
            change.ipc$dispatch("2346", new Object[]{shopId, context});
        } else {
            // The URL is built fresh on each call, so the context given here is used both to build
            // and to dispatch it.
            SchemeDispatcher.dispatch(context, buildMustBuyLayerUrl(shopId, context));
        }
    }
}
