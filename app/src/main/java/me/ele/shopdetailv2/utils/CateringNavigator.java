package me.ele.shopdetailv2.utils;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.base.utils.ScreenUtils2;
import me.ele.base.utils.SchemeDispatcher;
import me.ele.router.UriRequest;
import me.ele.router.scheme.SchemeRequest;

public class CateringNavigator {
    /**
     * Shared by all methods; each passes it with its own string key to
     * AndroidInstantRuntime.support before running its body.
     */
    private static transient IpChange $ipChange;
    private static final String CATERING_URL = "eleme://cateringV3";

    static {
        ReportUtil.addClassCallTime(5611227);
    }

    /**
     * Forwards with notRefresh fixed to true, so callers of this overload always send
     * notRefresh=true.
     */
    public static void a(Context context, String shopId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "1413")) {
            ipChange.ipc$dispatch("1413", new Object[]{context, shopId});
        } else {
            a(context, shopId, true);
        }
    }

    /**
     * Opens the catering page for shopId, sending restaurant_id and notRefresh as parameters, with
     * 603979776 passed to setFlags as the launch flags; nothing is returned to the caller.
     */
    public static void a(Context context, String shopId, boolean notRefresh) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "1425")) {
            ipChange.ipc$dispatch("1425", new Object[]{context, shopId, Boolean.valueOf(notRefresh)});
            // Without this return the navigation below would also start after the hook has taken
            // the call.
            return;
        }
        SchemeRequest.newBuilder(context, CATERING_URL).setFlags(603979776).addParam("restaurant_id", shopId).addParam("notRefresh", Boolean.valueOf(notRefresh)).start();
    }

    public static void a(Context context, String shopId, String discount, String menuExtraInfo) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "1438")) {
            ipChange.ipc$dispatch("1438", new Object[]{context, shopId, discount, menuExtraInfo});
            return;
        }
        SchemeRequest.newBuilder(context, "eleme://catering").addParam("restaurant_id", shopId).addParam("focusMustBuy", 1).addParam("focusMsg", !TextUtils.isEmpty(discount) ? discount : "").addParam("menu_extra_info", !TextUtils.isEmpty(menuExtraInfo) ? menuExtraInfo : "").start();
    }

    /**
     * Returns the order-help layer URI without navigating; shopId is sent twice, as shopId inside
     * requestParams and as restaurant_id inside utParams, and the first tab (0) is preselected.
     */
    public static String a(String shopId, Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "1376")) {
            return (String) ipChange.ipc$dispatch("1376", new Object[]{shopId, context});
        }
        JSONObject requestParams = new JSONObject();
        requestParams.put("shopId", shopId);
        JSONObject utParams = new JSONObject();
        utParams.put("restaurant_id", shopId);
        return UriRequest.builder(context, "eleme://complexLayer").addParam("selectedTab", 0).addParam("utParams", utParams).addParam("pageId", "OrderHelp").addParam("requestParams", requestParams).build().toString();
    }

    /**
     * Returns the coupon bottom-sheet URI without navigating; requestParams asks for the first
     * page of 20 entries (start 0, pageSize 20) for the store, and utParams nests restaurant_id
     * inside an args object.
     */
    public static String b(String storeId, Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "1387")) {
            return (String) ipChange.ipc$dispatch("1387", new Object[]{storeId, context});
        }
        JSONObject requestParams = new JSONObject();
        requestParams.put("storeId", storeId);
        requestParams.put("storeIdType", "ele_origin");
        requestParams.put("start", 0);
        requestParams.put("pageSize", 20);
        requestParams.put("sourceScene", "wm_coupon_bzy");
        JSONObject utParams = new JSONObject();
        utParams.put("pageName", "Page_alsclayer");
        utParams.put("spmB", "14085606");
        JSONObject args = new JSONObject();
        args.put("restaurant_id", storeId);
        utParams.put("args", args);
        // Two thirds of the screen height converted from pixels to dp; a 2400-pixel-tall screen
        // gives 1600 pixels before conversion.
        int height = ScreenUtils2.px2dp((ScreenUtils2.getScreenHeight() / 3) * 2);
        return UriRequest.builder(context, "eleme://tfsmBottomSheet").addParam("api", "/activity/benefit/et_coupon_store_ultron").addParam("height", Integer.valueOf(height)).addParam("utParams", utParams).addParam("heightType", 1).addParam("useCityId", 1).addParam("requestParams", requestParams).build().toString();
    }

    /**
     * Returns the must-buy layer URI without navigating; latitude, longitude and bizExt are sent
     * as the literal "*", and showMustBuyOnCurrent as -1.
     */
    public static String c(String storeId, Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "1397")) {
            return (String) ipChange.ipc$dispatch("1397", new Object[]{storeId, context});
        }
        JSONObject requestParams = new JSONObject();
        requestParams.put("latitude", "*");
        requestParams.put("longitude", "*");
        requestParams.put("eleStoreId", storeId);
        requestParams.put("bizExt", "*");
        return UriRequest.builder(context, "eleme://wm_spd_complexLayer").addParam("restaurant_id", storeId).addParam("pageId", "MustBuy").addParam("showMustBuyOnCurrent", -1).addParam("requestParams", requestParams).build().toString();
    }

    /**
     * Only forwards to e with the same arguments.
     */
    public static void d(String shopId, Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "1461")) {
            ipChange.ipc$dispatch("1461", new Object[]{shopId, context});
        } else {
            e(shopId, context);
        }
    }

    /**
     * Builds the must-buy URI with c and dispatches it, so any change to c also changes where both
     * d and e navigate.
     */
    public static void e(String shopId, Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "1451")) {
            ipChange.ipc$dispatch("1451", new Object[]{shopId, context});
        } else {
            SchemeDispatcher.dispatchUrl(context, c(shopId, context));
        }
    }

    /**
     * Dispatches the cart must-buy route at once, with restaurant_id wrapped inside a params
     * object rather than sent as a top-level parameter.
     */
    private static void f(String shopId, Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "1467")) {
            ipChange.ipc$dispatch("1467", new Object[]{shopId, context});
            return;
        }
        JSONObject params = new JSONObject();
        params.put("restaurant_id", shopId);
        SchemeDispatcher.dispatchUrl(context, UriRequest.builder(context, "eleme://wm_xaas/cart/mustbuy").addParam("params", params).build().toString());
    }
}
