/*
 * Routes the buy link to a checkout page. It parses extraInfo for the encrypted shop id, the
 * strategy unique id and the quick-buy float flag, then an A/B switch picks a path. One path
 * starts the lmagex checkout page with extras that include an exParams JSON. The other sets the
 * SmartCache2 mode, may launch a preload build request, and starts WMCheckoutActivity. Both paths
 * register a one-shot clickToPay receiver. doPrefetch builds the same lmagex parameters ahead of
 * time, and initCacheData keeps the shop-keyed cache in LMagexController.GLOBAL_DATA that
 * buildExParams later reads.
 */
package me.ele.booking.ui.checkout.dynamic.entertao;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.tao.remotebusiness.MtopBusiness;

import java.util.HashMap;
import java.util.Map;

import me.ele.android.lmagex.LMagexController;
import me.ele.android.lmagex.LMagexInitializer;
import me.ele.android.lmagex.adapter.cache.DataSource;
import me.ele.android.lmagex.model.CacheOptions;
import me.ele.android.lmagex.model.PageRequest;
import me.ele.android.emagex.EMagexBootstrap;
import me.ele.base.ServiceLocator;
import me.ele.base.log.LogUtil2;
import me.ele.base.utils.AbTestHelper;
import me.ele.base.utils.StringUtils2;
import me.ele.booking.ui.checkout.dynamic.OrderCacheManager;
import me.ele.echeckout.placeorder.api.PlaceOrderLauncher;
import me.ele.echeckout.ultronage.biz.notification.GeneralMistNotificationManager;
import me.ele.epay.impl.feature.impl.balance.AlipayPayment;
import me.ele.epay.utils.CashierUtils;
import me.ele.newbooking.checkout.bean.ExtraInfo;
import me.ele.newbooking.checkout.biz.WMCheckoutPresenter;
import me.ele.newbooking.checkout.entrypoint.WMCheckoutActivity;
import me.ele.pay.api2.SdkVersion;
import me.ele.router.Executor2;
import me.ele.router.Params;
import me.ele.router.Route;
import me.ele.router.RouteRequest;
import me.ele.router.RouterAlias;
import me.ele.router.scheme.ActivitySchemeRequest;
import me.ele.router.scheme.SchemeRequest;
import me.ele.service.address.AddressService;
import me.ele.wm.utils.SlsUtils;
import me.ele.wm.utils.WmLogger;

/**
 * 确认订单
 */
@Route
@Params(
        value = {":S{extraInfo}", ":S{buyParam}", ":S{cartTransmit}", ":S{supportPreRequest}", ":S{themeColor}", ":S{routerFrom}", ":B{quickBuyFloatFlag}"}
)
@RouterAlias("eleme://buy")
public class CheckoutRouter implements Executor2 {

    private String TAG = "CheckoutRouter";

    /**
     * 根据开关进入新容器或 UnionContainer 确认页，并注册 clickToPay 广播
     */
    @Override
    public void execute(RouteRequest request) {
        WmLogger.log(TAG, "execute begin");
        SlsUtils.trace("router", "enterRouter");
        // Each route starts with the shared static cleared.
        mMtopBusiness = null;
        String extraInfo = request.getString("extraInfo");
        String buyParam = request.getString("buyParam");
        String themeColor = request.getString("themeColor");
        // These defaults stay in effect when extraInfo is empty or cannot be parsed.
        String finalShopId = "";
        String uniqueId = "";
        boolean quickBuyFloatFlag = false;
        if (StringUtils2.isNotEmpty(extraInfo)) {
            try {
                ExtraInfo extraInfoObject = JSON.parseObject(extraInfo, ExtraInfo.class);
                finalShopId = extraInfoObject.getEncryptedShopId();
                uniqueId = extraInfoObject.getStrategyUniqueId();
                quickBuyFloatFlag = extraInfoObject.isQuickBuyFloatFlag();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (isLMagexMode()) {

            // Must run before buildExParams below, because addCacheData reads the
            // checkoutRestaurantCache entry that this sets.
            initCacheData(finalShopId);

            final boolean isStreamFlow = AbTestHelper.isTargetValueNew("wmCheckoutSupportStream", "enable", "1", "1");

            // skeletonThemeColor falls back to the three-part default when themeColor is empty,
            // and routerTimeStamp records the moment of routing as epoch milliseconds.
            SchemeRequest.SchemeRequestBuilder builder = ActivitySchemeRequest
                    .createFromString(request.getContext(), "eleme://lmagex")
                    .putExtra("scene_name", "wm_lmagex_checkout")
                    .putExtra("page_name", "Page_Check")
                    .putExtra("spm_b", "11834809")
                    .putExtra("is_mist_page", "1")
                    .putExtra("buyParam", buyParam)
                    .putExtra("float_checkout", quickBuyFloatFlag)
                    .putExtra("exParams", buildExParams(extraInfo))
                    .putExtra("shopId", finalShopId)
                    .putExtra("uniqueId", uniqueId)
                    .putExtra("x-eshadow-prefetch", "0")
                    .putExtra("autoZoomInForElder","1")
                    .putExtra("supportStream",isStreamFlow)
                    .putExtra("mtopApi",isStreamFlow?"mtop.alsc.stream.bpgw.trade.order.build":"mtop.alsc.bpgw.trade.order.build")
                    .putExtra("skeletonThemeColor", StringUtils2.isNotEmpty(themeColor) ? themeColor : "#F5F5F5_#F5F5F5_#F5F5F5")
                    .putExtra("routerTimeStamp",String.valueOf(System.currentTimeMillis()));

            // For a quick-buy float the page receives {"contentBackgroundColor": "00FFFFFF",
            // "loadingType": "progressHud", "popup": {"disableAutoClose":true}}, that is, a
            // progress HUD and a popup that does not close by itself.
            if (quickBuyFloatFlag) {
                builder.putExtra("lmagex", "{"
                        + "\"contentBackgroundColor\"" + ": " + "\"" + "00FFFFFF" + "\""
                        + ", " + "\"loadingType\"" + ": " + "\"progressHud\"" + ", "
                        + "\"popup\"" + ": " + "{\"disableAutoClose\":true}" + "}");
            }

            builder.start();

            GeneralMistNotificationManager.getInstance().init();
        } else {
            WmLogger.log(TAG, "into UnionContainer");
            OrderCacheManager.getInstance().initCache(finalShopId);

            String smartLoadIds = request.getString("supportPreRequest");

            // Mode 0 is only a starting value here: it becomes 2 when the smart-load id is already
            // cached or still being requested, and otherwise 1 at the branch below.
            SmartCache2.setModeType(0);

            if (SmartCache2.isEnable()
                    && SmartCache2.isFromNormalShop(smartLoadIds, extraInfo)) {
                String smartUniqueId = SmartCache2.getIdFromExtraInfo(extraInfo);

                WmLogger.log(TAG, "smartLoad=enable uniqueId=" + smartUniqueId);

                // Example: smart load is enabled and the id from extraInfo is already cached, so
                // the mode is 2 and no preload is launched; with an uncached id the mode becomes 1
                // and a preload build request is launched.
                if (SmartCache2.hasUniqueId(smartUniqueId) || SmartCache2.uniqueIsRequesting(smartUniqueId)) {
                    SmartCache2.setModeType(2);

                    SlsUtils.trace("smartLoad", "routerFindSmartId");
                }

                // An empty id is only traced; the mode stays 0 and later turns into 1.
                if (TextUtils.isEmpty(smartUniqueId)) {
                    SlsUtils.trace("smartLoad", "buildUniqueIdEmpty");
                }
            }

            if (SmartCache2.getModeType() == 2) {
                mMtopBusiness = null;
            } else {
                SmartCache2.setModeType(1);

                PlaceOrderLauncher.launch(WMCheckoutActivity.class, WMCheckoutPresenter.createBuildRequest(buyParam, extraInfo, "preload"));
            }

            // The activity is started with a fresh request on the same URI that carries the parsed
            // quickBuyFloatFlag as a typed parameter.
            RouteRequest routeRequest = RouteRequest.newBuilder(request.getContext(), request.getUri())
                    .putParam("quickBuyFloatFlag", quickBuyFloatFlag)
                    .build();
            WmLogger.log(TAG, "launchType=" + SmartCache2.getModeName());
            Navigator.startWithExecutor(routeRequest, this, WMCheckoutActivity.class);
        }

        // 监听 clickToPay 广播
        IntentFilter intentFilter = new IntentFilter();
        // This is registered on every route in either branch. The receiver removes itself at the
        // first clickToPay, so each registration registers Alipay only once.
        intentFilter.addAction("clickToPay");
        LocalBroadcastManager.getInstance(request.getContext()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                LocalBroadcastManager.getInstance(context).unregisterReceiver(this);
                AlipayPayment.registerAlipay(context);
            }
        }, intentFilter);


    }

    // Static, so shared across all routes; execute sets it to null but nothing here assigns a
    // request to it.
    protected static MtopBusiness mMtopBusiness;

    // Example: the cache holds shop "A". A route for "A" changes nothing and keeps checkoutCache.
    // A route for "B" removes checkoutCache and replaces the restaurant cache with
    // {encryptedShopId: "B"}. With no entry, one is created for the given id.
    private static void initCacheData(String finalShopId) {
        if (LMagexController.GLOBAL_DATA.containsKey("checkoutRestaurantCache")) {
            // The stored value must be a HashMap of strings, or the cast fails.
            HashMap<String, String> stringStringHashMap = (HashMap<String, String>) LMagexController.GLOBAL_DATA.get("checkoutRestaurantCache");
            String id = stringStringHashMap.get("encryptedShopId");
            if (!finalShopId.equals(id)) {
                LMagexController.GLOBAL_DATA.remove("checkoutCache");
                LMagexController.GLOBAL_DATA.put("checkoutRestaurantCache", new HashMap<String, String>() {
                    {
                        put("encryptedShopId", finalShopId);
                    }
                });
            }
        } else {
            LMagexController.GLOBAL_DATA.put("checkoutRestaurantCache", new HashMap<String, String>() {
                {
                    put("encryptedShopId", finalShopId);
                }
            });
        }


        // The app cache is created empty once and never replaced by this method.
        if (!LMagexController.GLOBAL_DATA.containsKey("checkoutAppCache")) {
            LMagexController.GLOBAL_DATA.put("checkoutAppCache", new HashMap<String, String>());
        }

    }

    // Preload needs both the new-page switch and its own preload switch.
    public static boolean isLMagexPreloadMode() {
        return isLMagexMode() && AbTestHelper.isTargetValueNew("Ultron2VisionAndroidV2Preload", "enable", "1", "1");
    }

    /**
     * 是否使用新确认页
     */
    public static boolean isLMagexMode() {
        return AbTestHelper.isTargetValueNew("Ultron2VisionAndroidV2", "enable", "1", "1");
    }

    // Returns null without touching the cache when extraInfo yields no strategy unique id.
    // Otherwise it renders the same lmagex scene with x-eshadow-prefetch "1" instead of the "0"
    // used by execute.
    public static PageRequest doPrefetch(final String buyParam, final String extraInfo, boolean isExposure) {
        String finalShopId = "";
        String uniqueId = "";
        if (StringUtils2.isNotEmpty(extraInfo)) {
            try {
                ExtraInfo extraInfoObject = JSON.parseObject(extraInfo, ExtraInfo.class);
                finalShopId = extraInfoObject.getEncryptedShopId();
                uniqueId = extraInfoObject.getStrategyUniqueId();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (TextUtils.isEmpty(uniqueId)) {
            return null;
        }

        initCacheData(finalShopId);

        boolean isStreamFlow = AbTestHelper.isTargetValueNew("wmCheckoutSupportStream", "enable", "0", "1");

        Map<String, Object> params = new HashMap<String, Object>();
        params.put("scene_name", "wm_lmagex_checkout");
        params.put("is_mist_page", "1");
        params.put("page_name", "Page_Check");
        params.put("spm_b", "11834809");
        params.put("buyParam", buyParam);
        params.put("exParams", buildExParams(extraInfo));
        params.put("shopId", finalShopId);
        params.put("uniqueId", uniqueId);
        params.put("x-eshadow-prefetch", "1");
        // When isExposure is true, the normal build API is used, streamed or not as the switch
        // says; when it is false, the prebuild API is used instead.
        params.put("mtopApi", isExposure ? (isStreamFlow?"mtop.alsc.stream.bpgw.trade.order.build":"mtop.alsc.bpgw.trade.order.build") : "mtop.trade.bpgw.elemeorder.prebuild");
        params.put("supportStream",isStreamFlow);

        return EMagexBootstrap.renderPage("wm_lmagex_checkout", params, true);
    }

    // Puts the raw extraInfo string next to fixed client fields, address data and the merged
    // bizInfo, and returns it all as one JSON string.
    private static String buildExParams(String extraInfo) {
        JSONObject params = new JSONObject();

        params.put("extraInfo", extraInfo);
        addFixParams(params);
        addAddressInfo(params);
        addCacheData(params);

        return params.toJSONString();
    }

    private static void addFixParams(JSONObject params) {
        params.put("payment_sdk_version", SdkVersion.getVersion());
        params.put("countryCode", "CN");
        params.put("come_from", "android");
        params.put("unionContainer", true);

        AddressService commonService = ServiceLocator.getCommonService();
        final double[] latLngLegacy = commonService.getLatLngLegacy();

        // 经纬度 城市
        params.put("geohash", commonService.getCityId());
        // Index 0 of the legacy pair goes out as latitude and index 1 as longitude.
        params.put("gps_latitude", latLngLegacy[0]);
        params.put("gps_longitude", latLngLegacy[1]);
    }

    // Track params are merged flat into checkoutAddressInfo, while extras are nested under
    // locationBizInfo. Null sources are skipped, so an empty object is still sent.
    private static void addAddressInfo(JSONObject params) {
        AddressService commonService = ServiceLocator.getCommonService();

        JSONObject checkoutAddressInfo = new JSONObject();
        if (commonService.getTrackParams() != null) {
            checkoutAddressInfo.putAll(commonService.getTrackParams());
        }
        if (commonService.getExtras() != null) {
            checkoutAddressInfo.put("locationBizInfo", commonService.getExtras());
        }

        params.put("checkoutAddressInfo", checkoutAddressInfo);
        params.put("useNewAddress", true);
    }

    // The merge order is terminalParams, restaurant cache, app cache, then disk cache. Each putAll
    // overwrites equal keys, so if the disk cache also holds encryptedShopId, its value wins.
    private static void addCacheData(JSONObject params) {
        JSONObject bizInfo = new JSONObject();
        bizInfo.put("terminalParams", CashierUtils.getPayTerminalParams());

        // 餐厅信息
        HashMap<String, String> checkoutRestaurantCache = (HashMap<String, String>) LMagexController.GLOBAL_DATA.get("checkoutRestaurantCache");
        LogUtil2.error("me.ele.hd", "--checkoutRestaurantCache-->" + checkoutRestaurantCache);
        if (checkoutRestaurantCache != null) {
            bizInfo.putAll(checkoutRestaurantCache);
        }

        // app cache
        HashMap<String, String> checkoutAppCache = (HashMap<String, String>) LMagexController.GLOBAL_DATA.get("checkoutAppCache");
        LogUtil2.error("me.ele.hd", "--checkoutAppCache-->" + checkoutAppCache);
        if (checkoutAppCache != null) {
            bizInfo.putAll(checkoutAppCache);
        }

        // 磁盘缓存
        try {
            // A load failure, or a cached value that is not a Map, is caught and printed, and
            // bizInfo is then sent without disk data.
            Object checkoutDiskCache = LMagexInitializer.getService(DataSource.class).load("checkoutDiskCache",
                    "checkoutDiskCache", new CacheOptions.CacheStrategy().setUser(true));
            if (checkoutDiskCache != null) {
                bizInfo.putAll((Map) checkoutDiskCache);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        params.put("bizInfo", bizInfo);
    }
}
