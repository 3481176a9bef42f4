package me.ele.shopdetailv2.router;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorrezo.android.mist.api.MistCore;
import com.taobao.orange.OrangeConfig;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import me.ele.Tracer2;
import me.ele.android.emagex.EMagexBootstrap;
import me.ele.android.lmagex.LMagexInitializer;
import me.ele.android.lmagex.utils.MagexLogger;
import me.ele.android.wm_framework.utils.WMPreLoader;
import me.ele.android.wmskeleton.MistLauncher;
import me.ele.base.ActivityTracker;
import me.ele.base.BaseApplication;
import me.ele.base.ServiceLocator;
import me.ele.base.log.LogUtil2;
import me.ele.base.task.TaskCoordinator;
import me.ele.base.utils.AbTestHelper;
import me.ele.base.utils.AccessibilityUtils2;
import me.ele.base.utils.CollectionUtils2;
import me.ele.base.utils.ScreenUtil2;
import me.ele.cart.CartServiceLocator;
import me.ele.cart.ServerCartClient;
import me.ele.cart.v2.model.CartMtopDTO;
import me.ele.cartv2.cart.view.CartExtras;
import me.ele.cartv2.cart.view.LocalCartView;
import me.ele.cartv2.mist.DynamicCartManager;
import me.ele.component.magex.preload.PreloadManager;
import me.ele.log.LogHelper;
import me.ele.progressive.WorkerChain;
import me.ele.router.Executor2;
import me.ele.router.Params;
import me.ele.router.Route;
import me.ele.router.RouteException;
import me.ele.router.RouteRequest;
import me.ele.router.RouterAlias;
import me.ele.router.scheme.ActivitySchemeRequest;
import me.ele.service.address.AddressService;
import me.ele.service.address.SettingsController;
import me.ele.service.shopping.CartData;
import me.ele.shopdetailv2.ShopDetailV2Activity;
import me.ele.shopdetailv2.api.ShopDetailApi;
import me.ele.shopdetailv2.progressive.ShopDetailAddon;
import me.ele.shopdetailv2.progressive.ShopDetailProgressive;
import me.ele.shopdetailv2.lmagex.ShopDetailV3Activity;
import me.ele.shopdetailv2.unfeeling.UnfeelingHelper;
import me.ele.shopdetailv2.unfeeling.UnfeelingShopRequestWorker;
import me.ele.shopdetailv2.utils.FeatureToggles;
import me.ele.shopdetailv2.workers.PreloadTracker;
import me.ele.shopdetailv2.workers.WMCacheWorkerManager;
import me.ele.shopdetailv2.workers.WMPreloadManager;
import me.ele.wm.net.MtopPO;
import me.ele.wm.net.SafeMtopCallback;
import me.ele.wm.pipeline.ArrangeIntentHelper;
import me.ele.wm.pipeline.CacheRequest2;
import me.ele.wm.pipeline.WorkerFactory;
import me.ele.wm.utils.AddressInfoManager;
import me.ele.wm.utils.ExtraParser;
import me.ele.wm.utils.WmMonitorUtils;
import me.ele.wmdynamic.WMDynamicManager;
import me.ele.wmdynamic.engine.CepEngine;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

/**
 * Lists the query parameters the router reads for this route, each written with the prefix the
 * router uses for it; a key missing from this list is not declared to the router for this route.
 */
@Params(value = {":S{restaurant_id}", ":S{brandId}", ":S{fillStoreId}", ":S{cartTransmit}", ":S{storeTransmit}", ":S{shareTransmit}", ":S{shopping_come_from}", ":S{target_food_id}", ":S{target_sku_id}", ":S{category_id}", ":S{icon_url}", ":i{focusMustBuy}", ":B{from_app_outside}", ":B{isBrandStore}", ":i{auto_expand_cart_view}", ":i{auto_expand_spec_panel}", ":cartData{cart_operations}", ":S{bizTransmit}", ":S{rank_id}", ":i{from_business_type}", ":i{scheme_request_code}", ":i{supervip_popup}", ":i{supervip_activity_popup}", ":S{menu_extra_info}", ":S{o2i_code}", ":S{o2i_snid}", ":S{fastmode}", ":i{pop_alsc_coupon}", ":S{source}", ":i{pdUserTag}", ":S{owner}", ":S{cart_id}", ":S{alsc_store_id}", ":S{target_coupon_id}", ":i{clearTask}", ":S{taskMode}", ":S{sig}", ":S{o2o_extra_param}", ":S{task_extra_param}"})
@RouterAlias("eleme://catering")
@Route
public class CepInitializer implements Executor2 {
    // Counts shop entries in this process and is mirrored into CacheRequest2 under
    // ENTER_SHOP_COUNT after each increment; being static it starts from zero again whenever the
    // process restarts.
    public static long enterShopCount;
    public static final String INIT_WORKER_NAME = "Init";
    public static final String NORMAL_TASK_MODE = "normal";
    // Set by loadOrangeConfigOnce after its first fetch; preloadConfigs fetches the same namespace
    // without touching it.
    private static boolean orangeConfigLoaded = false;

    // When AndroidInstantRuntime reports a replacement registered for a method's key, each method
    // below forwards its arguments to it and skips its own body.
    private static transient IpChange $ipChange;

    @Override
    public void execute(RouteRequest request) throws Exception {
        if (AndroidInstantRuntime.support($ipChange, "23815")) {
            $ipChange.ipc$dispatch("23815", new Object[]{this, request});
            return;
        }
        // A/B value 1 redirects only a logged-out user without accessibility services on, 2
        // redirects any logged-out user, 3 always redirects, and anything else keeps the native
        // page.
        boolean shouldRedirectToWeex = false;
        try {
            boolean isLogin = ServiceLocator.getAccountService().isLogin();
            boolean isAccessibility = AccessibilityUtils2.checkAccessibilityEnabled(BaseApplication.get());
            if (AbTestHelper.isTargetValueNew("android_shop_redirect_weex", "value", "0", "1")) {
                shouldRedirectToWeex = !isLogin && !isAccessibility;
            } else if (AbTestHelper.isTargetValueNew("android_shop_redirect_weex", "value", "0", "2")) {
                // 2当前未登录，使用有效
                shouldRedirectToWeex = !isLogin;
            } else if (AbTestHelper.isTargetValueNew("android_shop_redirect_weex", "value", "0", "3")) {
                // 3当前登录或未登录，使用有效
                shouldRedirectToWeex = true;
            } else {
                // 0环境，不使用
                shouldRedirectToWeex = false;
            }
        } catch (Exception e) {
            // A failure reading login, accessibility or the experiment aborts the whole route
            // instead of falling back to the native page.
            throw new RuntimeException(e);
        }
        if (shouldRedirectToWeex) {
            try {
                // The camelCase key is tried first and the snake_case key only when it is empty;
                // with neither present the redirect is skipped and the native flow below runs.
                String restaurantId = request.getString("restaurantId");
                if (TextUtils.isEmpty(restaurantId)) {
                    restaurantId = request.getString("restaurant_id");
                }
                if (!TextUtils.isEmpty(restaurantId)) {
                    String storeTransmit = request.getString("storeTransmit");
                    String brandId = request.getString("brandId");

                    StringBuilder weexStroeUrlBuilder = new StringBuilder();
                    // Fixed flags are appended first, then the encoded ids; for restaurantId 123
                    // and no storeTransmit or brandId the URL ends with shopId=123 followed by
                    // redirectNext=true.
                    weexStroeUrlBuilder.append("https://store.example/app/takeout/store/home?")
                            .append("tms_force=true")
                            .append("&weex_force_tms=true")
                            .append("&weex_mode=dom")
                            .append("&wh_weex=true")
                            .append("&wx_use_layoutng=true")
                            .append("&_wx_statusbar_hidden=true")
                            .append("&status_bar_transparent=true")
                            .append("&wx_navbar_transparent=true")
                            .append("&channelInfo=%7B%22subSubChannel%22%3A%22android.default.default%22%7D")
                            .append("&from=miniapp.taobao")
                            .append("&shopId=").append(Uri.encode(restaurantId));
                    if (!TextUtils.isEmpty(storeTransmit)) {
                        weexStroeUrlBuilder.append("&storeTransmit=").append(Uri.encode(storeTransmit));
                    }
                    if (!TextUtils.isEmpty(brandId)) {
                        weexStroeUrlBuilder.append("&brandId=").append(Uri.encode(brandId));
                    }
                    weexStroeUrlBuilder.append("&redirectNext=true");

                    // Returning right after dispatch keeps the native shop page from opening as
                    // well.
                    ActivitySchemeRequest.createFromString(request.getContext(), weexStroeUrlBuilder.toString()).dispatch();
                    return;
                }
            } catch (Exception e) {
                // Any error while building or dispatching the redirect is only reported, so
                // control continues into the native routing below.
                WmMonitorUtils.reportLogicError("Spd2ShopDetailRouter redirect error", e);
            }

        }
        // Preload state is reset on every entry before the feature checks below read it; the
        // preload config is reset only when shop 3 is off.
        WMPreloadManager.resetBinary();
        WMPreloadManager.resetShop3();
        if (!WMPreloadManager.isEnableShop3()) {
            // 重置预加载配置
            WMPreloadManager.resetPreloadConfig(false);
        }
        // Starts a fresh display trace for this entry, so the marks below (router, toShop,
        // preload, skeleton) time only this navigation.
        Tracer2.reset("display");
        Tracer2.beginSection("MSO#HEAD");
        Tracer2.beginSection("MSO#BODY");
        Tracer2.mark("display", "router");
        if (WMPreloadManager.isUsingPreload() || WMPreloadManager.isEnableShop3()) {
            String brandId = request.getString("brandId");
            String restaurant_id = request.getString("restaurant_id");
            // A link with a brandId but no restaurant_id must first be resolved to a store through
            // the network; any link with a restaurant_id goes straight to task-mode routing.
            if (!TextUtils.isEmpty(brandId) && TextUtils.isEmpty(restaurant_id)) {
                routeToBrandShop(request, brandId);
            } else {
                // The counter is bumped only when a store id is known; brand links bump it later
                // inside the lookup callback.
                enterShopCount++;
                CacheRequest2.setCacheTime("ENTER_SHOP_COUNT", enterShopCount);
                Tracer2.mark("display", "toShop");
                routeByTaskMode(request);
            }
        } else {
            // 加载cart资源
            DynamicCartManager.loadResources();
            String brandId = request.getString("brandId");
            String restaurant_id = request.getString("restaurant_id");
            if (!TextUtils.isEmpty(brandId) && TextUtils.isEmpty(restaurant_id)) {
                routeToBrandShop(request, brandId);
            } else {
                enterShopCount++;
                CacheRequest2.setCacheTime("ENTER_SHOP_COUNT", enterShopCount);
                Tracer2.mark("display", "toShop");
                routeByTaskMode(request);
            }
        }
    }

    // Resolves the brand to a store asynchronously; on success the rebuilt request skips execute
    // and goes directly to routeByTaskMode, so the Weex check and preload resets are not repeated
    // for it.
    private void routeToBrandShop(final RouteRequest request, final String brandId) {
        if (AndroidInstantRuntime.support($ipChange, "23914")) {
            $ipChange.ipc$dispatch("23914", new Object[]{this, request, brandId});
            return;
        }
        Tracer2.mark("display", "toBrandShop");
        ShopDetailApi.queryBrandId(brandId, new SafeMtopCallback() {
            private static transient IpChange $ipChange;

            @Override
            public void onRequestSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo) {
                onBrandShopLoaded(i, mtopResponse, (MtopPO) baseOutDo);
            }

            // Called only from onRequestSuccess; an empty eleStoreId is handled the same way as a
            // network error.
            public void onBrandShopLoaded(int i, MtopResponse mtopResponse, MtopPO mtopPO) {

                if (AndroidInstantRuntime.support($ipChange, "23608")) {
                    $ipChange.ipc$dispatch("23608", new Object[]{this, i, mtopResponse, mtopPO});
                    return;
                }
                String eleStoreId = mtopPO.getData().getString("eleStoreId");
                if (TextUtils.isEmpty(eleStoreId)) {
                    showBrandSelectError();
                    return;
                }

                enterShopCount++;
                CacheRequest2.setCacheTime("ENTER_SHOP_COUNT", enterShopCount);
                // The original URI is reused and both fillStoreId and restaurant_id are set to the
                // resolved id, so the shop page and the business ext info (fillStoreId) see the
                // same store.
                RouteRequest dispatchRequest = ActivitySchemeRequest.createFromUri(request.getContext(), request.getUri())
                        .withParam("fillStoreId", eleStoreId)
                        .withParam("restaurant_id", eleStoreId)
                        .build();
                Tracer2.mark("display", "toShop");
                routeByTaskMode(dispatchRequest);
            }

            @Override
            public void onRequestError(int errCode, MtopResponse mtopResponse) {
                if (AndroidInstantRuntime.support($ipChange, "23603")) {
                    $ipChange.ipc$dispatch("23603", new Object[]{this, errCode, mtopResponse});
                    return;
                }
                super.onRequestError(errCode, mtopResponse);
                showBrandSelectError();
            }

            // Opens the store-select scene in error mode, passing the original scheme and a
            // one-element JSON array holding the brand id.
            private void showBrandSelectError() {
                if (AndroidInstantRuntime.support($ipChange, "23616")) {
                    $ipChange.ipc$dispatch("23616", new Object[]{this});
                    return;
                }
                JSONArray brandIds = new JSONArray();
                brandIds.add(brandId);
                ActivitySchemeRequest.createFromString(request.getContext(), "eleme://lmagex?scene_name=wm_shop_select&is_mist_page=1")
                        .withParam("srcScheme", request.toString())
                        .withParam("brandIds", brandIds.toJSONString())
                        .withParam("pageType", "error")
                        .dispatch();
            }
        });
    }

    // Chooses the launch path from the feature flags; a clearTask of 1 sends the user home first
    // unless taskMode is already normal.
    private void routeByTaskMode(RouteRequest request) {
        if (AndroidInstantRuntime.support($ipChange, "23917")) {
            $ipChange.ipc$dispatch("23917", new Object[]{this, request});
            return;
        }
        // clearTask defaults to 0, so a link without it never goes through the home page.
        int clearTask = request.getInt("clearTask", 0);
        String taskMode = request.getString("taskMode");
        // shop 3
        if (WMPreloadManager.isEnableShop3()) {
            // Ignoring clearTask when taskMode is normal is what lets the request re-dispatched by
            // routeToNormalTask, whose URI still carries clearTask=1, reach the shop instead of
            // going home again.
            if (NORMAL_TASK_MODE.equals(taskMode)) {
                dispatchShopDetail(request);
            } else {
                if (clearTask == 1) {
                    // The shop opens later, from the home route's result callback, not here.
                    routeToHome(request);
                } else {
                    dispatchShopDetail(request);
                }
            }
            return;
        }
        // 预加载
        if (WMPreloadManager.isUsingPreload()) {
            if (NORMAL_TASK_MODE.equals(taskMode)) {
                // 启动正常页面
                dispatchShopDetail(request);
                // When CEP start is set to be delayed, neither CEP nor the Orange fetch runs on
                // this path.
                if (!WMPreloadManager.isDelayCepInit()) {
                    // 初始化cep
                    initWmDynamic();
                    loadOrangeConfigOnce();
                }
            } else {
                if (clearTask == 1) {
                    routeToHome(request);
                } else {
                    dispatchShopDetail(request);
                    if (!WMPreloadManager.isDelayCepInit()) {
                        // 初始化cep
                        initWmDynamic();
                        loadOrangeConfigOnce();
                    }
                }
            }
            return;
        }
        // 无预加载
        if (NORMAL_TASK_MODE.equals(taskMode)) {
            // 启动正常页面
            dispatchShopDetail(request);
            // 初始化cep
            initWmDynamic();
            loadOrangeConfigOnce();
            WMPreLoader.preLoader("shop");
        } else {
            if (clearTask == 1) {
                // No CEP or preload work is done here; it happens when the re-dispatched
                // normal-task request comes back through execute.
                routeToHome(request);
            } else {
                dispatchShopDetail(request);
                // 初始化cep
                initWmDynamic();
                loadOrangeConfigOnce();
                WMPreLoader.preLoader("shop");
            }
        }
    }

    // Builds and starts one of three shop launches: the LMagex scene when shop 3 is on, a worker
    // prefetch when preload is on, or the legacy activity with skeletons and a worker chain.
    private void dispatchShopDetail(RouteRequest request) {
        if (AndroidInstantRuntime.support($ipChange, "23640")) {
            $ipChange.ipc$dispatch("23640", new Object[]{this, request});
            return;
        }
        if (WMPreloadManager.isEnableShop3()) {
            String scheme = request.toString();
            String lscheme = scheme.replace("eleme://catering?", "eleme://lmagex?");
            String restaurantId = request.getString("restaurant_id");
            // restaurant_id is copied under both restaurantId and eleStoreId, and the untouched
            // original link is kept under scheme.
            RouteRequest.Builder builder = ActivitySchemeRequest.createFromString(request.getContext(), lscheme)
                    .withParam("useNestVersionThree", "1")
                    .withParam("restaurantId", restaurantId)
                    .withParam("eleStoreId", restaurantId)
                    .withParam("scheme", request.toString())
                    .withParam("scene_name", "wm_shop")
                    .withParam("is_mist_page", "1")
                    .withParam("page_name", "Page_NewShopDetail")
                    .withParam("spm_b", "b68407963")
                    .withParam("routerTimeStamp", String.valueOf(System.currentTimeMillis()));
            try {
                JSONArray operatingEntities = request.getObject("operatingEntities", JSONArray.class);
                JSONObject bizMap = new JSONObject();
                bizMap.put("restaurant_id", restaurantId);
                bizMap.put("is_spv", "1");
                bizMap.put("timeStamp", System.currentTimeMillis());
                // isAdd becomes true only when the request carries a non-empty operatingEntities
                // array.
                bizMap.put("isAdd", !CollectionUtils2.isCollectionEmpty(operatingEntities));
                bizMap.put("shop_version", "3.0");
                try {
                    String cartTransmit = request.getString("cartTransmit");
                    // Both channel keys default to empty strings and are overwritten only by
                    // non-null values from the cartTransmit JSON; a cartTransmit that fails to
                    // parse or is not a JSON object leaves the defaults, and spm_params is still
                    // written.
                    bizMap.put("subchannel", "");
                    bizMap.put("subsubchannel", "");
                    if (cartTransmit != null) {
                        JSONObject obj = (JSONObject) JSON.parse(cartTransmit);
                        String subchannelId = obj.getString("subchannel");
                        if (subchannelId != null) {
                            bizMap.put("subchannel", subchannelId);
                        }
                        String subsubchannelId = obj.getString("subsubchannel");
                        if (subsubchannelId != null) {
                            bizMap.put("subsubchannel", subsubchannelId);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                String spmParams = bizMap.toJSONString();
                if (!TextUtils.isEmpty(spmParams)) {
                    builder = builder.putParam("spm_params", spmParams);
                }
            } catch (Exception e) {
                // A failure here drops only spm_params; the launch continues with the other
                // parameters.
                e.printStackTrace();
            }

            // The stream flag and the body API name are always set together, so the page never
            // gets a stream flag with the non-stream API.
            if (WMPreloadManager.isEnableShop3UseStreamApi()) {
                builder = builder.putParam("bodyStreamModel", "true")
                        .putParam("bodyApi", "mtop.alsc.waimai.store.detail.body.query.stream");
            } else {
                builder = builder.putParam("bodyStreamModel", "false")
                        .putParam("bodyApi", "mtop.alsc.waimai.store.detail.body.query");
            }

            // buildCartDto also stores the pindan session as a side effect; cart parameters are
            // added only when it returns a DTO.
            CartMtopDTO cartDTO = buildCartDto(request);
            if (cartDTO != null) {
                builder = builder.putParam("cartExtInfo", cartDTO.toJSONString())
                        .putParam("bizExt", JSON.toJSONString(cartDTO.bizExt));
            }
            String extras = buildTransmitJson(request);
            if (!TextUtils.isEmpty(extras)) {
                builder = builder.putParam("extraInfo", extras);
            }
            String extInfo = buildBusinessExtInfo(request);
            if (!TextUtils.isEmpty(extInfo)) {
                builder = builder.putParam("extInfo", extInfo);
            }
            // A source of pindan marks the visit as a co-order, adding scene=pindan and
            // isCoOrder=true; any other source sends isCoOrder=false.
            boolean iscoorder = TextUtils.equals(request.getString("source"), "pindan");
            if (iscoorder) {
                builder = builder.putParam("scene", "pindan");
            }

            builder = builder.putParam("isCoOrder", iscoorder)
                    .putParam("callbackInMainThread", false);

            AddressService addressService = BaseApplication.getInstance(AddressService.class);
            if (addressService != null) {
                // Location is added only when at least two values come back, index 0 as latitude
                // and index 1 as longitude, with the area name sent as cityId.
                double[] locations = AddressInfoManager.getLocationWithFallback(addressService);
                if (locations != null && locations.length >= 2) {
                    builder = builder.putParam("latitude", String.valueOf(locations[0]))
                            .putParam("longitude", String.valueOf(locations[1]))
                            .putParam("cityId", addressService.getAreaName());
                }
            }

            RouteRequest dispatchRequest = builder.build();
            routeToShopV3Activity(dispatchRequest);
            return;
        }
        // With preload on, the prefetch manager starts the page; any exception is printed and
        // nothing else is launched.
        if (WMPreloadManager.isUsingPreload()) {
            try {
                Tracer2.mark("display", "preload2_s");
                PreloadTracker.startTrace(request.getString("restaurant_id"));
                WMCacheWorkerManager.prefetchWorkers(request, this, ShopDetailV2Activity.class);
                Tracer2.mark("display", "preload2_e");
            } catch (Exception e) {
                e.printStackTrace();
            }
            return;
        }
        LogUtil2.setTag("MSO#Preload");
        // The legacy activity's class name is the key under which the page is registered and
        // preloaded.
        String pageName = ShopDetailV2Activity.class.getName();
        PreloadManager.getInstance().registerPage(pageName);
        PreloadManager.getInstance().schedulePreload(pageName);
        Tracer2.mark("display", "magexPre");
        try {
            JSONObject extData = new JSONObject();
            String restaurantId = request.getString("restaurant_id");
            extData.put("storeId", restaurantId);
            // Skeleton size is passed in dp; the height adds the status bar to the screen height
            // so the skeleton covers the full window.
            extData.put("__parentHeight", ScreenUtil2.pxToDp(ScreenUtil2.getScreenHeight() + ScreenUtil2.getStatusBarHeight()));
            extData.put("__parentWidth", ScreenUtil2.pxToDp(ScreenUtil2.getScreenWidth()));
            MistLauncher.showAsync(
                    request.getContext(),
                    "wm_skeleton",
                    "wm_shop_skeleton",
                    extData);

            JSONObject cartExtData = new JSONObject();
            cartExtData.put("storeId", restaurantId);
            MistLauncher.showAsync(
                    request.getContext(),
                    "wm_cart_skeleton",
                    "wm_shop_cart_skeleton",
                    cartExtData);

            // If no intent can be built the method returns with the skeletons already shown and no
            // worker chain started.
            Intent intent = request.createIntent(this);

            if (intent == null) {
                return;
            }
            // The enter-shop event is posted off the routing call through TaskCoordinator.
            TaskCoordinator.execute(() -> notifyEnterWMShop(request));
            LogUtil2.init();
            Tracer2.mark("display", "sk_end");
            if (UnfeelingHelper.isEnabled()) {
                Tracer2.mark("display", "unfeel_s");
                // Head and body data each get their own cache key derived from the full request
                // string, so different links do not share cached responses.
                String headCacheKey = UnfeelingHelper.getCacheKey(request.toString(), true);
                String bodyCacheKey = UnfeelingHelper.getCacheKey(request.toString(), false);
                UnfeelingShopRequestWorker headRequestWorker = new UnfeelingShopRequestWorker(intent, true, "unfeeling_Head");
                headRequestWorker.setUnfeelingKey(headCacheKey);
                UnfeelingShopRequestWorker bodyRequestWorker = new UnfeelingShopRequestWorker(intent, false, "unfeeling_Body");
                bodyRequestWorker.setUnfeelingKey(bodyCacheKey);

                // Workers are added in order Init, the optional ShopDetailAddon when the
                // performance toggle is on, then the head and body request workers.
                WorkerChain chain = WorkerChain.create("WMShopDetail")
                        .addWorker(WorkerFactory.createWorker(INIT_WORKER_NAME));
                if (FeatureToggles.isPerformanceOptimizationEnabled()) {
                    chain.addWorker(new ShopDetailAddon(intent));
                }
                chain.addWorker(headRequestWorker)
                        .addWorker(bodyRequestWorker);
                Tracer2.mark("display", "unfeel_e");
                ArrangeIntentHelper.startComponentWithArrange(request, this, ShopDetailV2Activity.class, chain);

            } else {
                Tracer2.mark("display", "preload_s");
                // The progressive workers run after Init, one for the head (true) and one for the
                // body (false).
                WorkerChain chain = WorkerChain.create("WMShopDetail")
                        .addWorker(WorkerFactory.createWorker(INIT_WORKER_NAME))
                        .addWorker(new ShopDetailProgressive(intent, true))
                        .addWorker(new ShopDetailProgressive(intent, false));
                Tracer2.mark("display", "preload_e");
                ArrangeIntentHelper.startComponentWithArrange(request, this, ShopDetailV2Activity.class, chain);
            }
        } catch (RouteException e) {
            e.printStackTrace();
            WmMonitorUtils.reportLogicError("dispatchScheme:" + request, e);
        }
    }


    // Tells the Mist channel that a shop is being entered, passing the full scheme string.
    private static void notifyEnterWMShop(RouteRequest request) {
        if (AndroidInstantRuntime.support($ipChange, "23904")) {
            $ipChange.ipc$dispatch("23904", new Object[]{request});
            return;
        }
        JSONObject param = new JSONObject();
        param.put("scheme", request.toString());
        WMDynamicManager.postToMistChannel("onEnterWMShop", param);
    }

    private void routeToHome(RouteRequest request) {
        if (AndroidInstantRuntime.support($ipChange, "23630")) {
            $ipChange.ipc$dispatch("23630", new Object[]{this, request});
            return;
        }
        // Home is opened with clear-top and single-top flags, and its result callback
        // re-dispatches the original link as a normal task.
        RouteRequest.newBuilder(request.getContext(), "eleme://home")
                .putParam("scheme_component_flags", Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP)
                .setResultCallback((resultCode, data) -> routeToNormalTask(request))
                .dispatch();
    }

    private static void routeToNormalTask(RouteRequest request) {
        if (AndroidInstantRuntime.support($ipChange, "23899")) {
            $ipChange.ipc$dispatch("23899", new Object[]{request});
            return;
        }
        // The same URI is dispatched again with taskMode normal and the same flags, so
        // routeByTaskMode then opens the shop.
        ActivitySchemeRequest.createFromUri(request.getContext(), request.getUri())
                .putExtra("taskMode", NORMAL_TASK_MODE)
                .setComponentFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP)
                .dispatch();
    }

    // Starts from the entries parsed out of menu_extra_info, then always sets storeTransmit and
    // shareTransmit, using an empty string for a missing value; with both missing they serialize
    // as empty strings alongside the parsed entries.
    private String buildTransmitJson(RouteRequest request) {
        if (AndroidInstantRuntime.support($ipChange, "23864")) {
            return (String) $ipChange.ipc$dispatch("23864", new Object[]{this, request});
        }
        String transmit = request.getString("storeTransmit");
        String shareTransmit = request.getString("shareTransmit");
        String menuExtraInfo = request.getString("menu_extra_info");
        Map<String, String> extras = ExtraParser.parse(menuExtraInfo);
        extras.put("storeTransmit", transmit == null ? "" : transmit);
        extras.put("shareTransmit", shareTransmit == null ? "" : shareTransmit);
        String struct = JSONObject.toJSONString(extras);
        return struct;
    }

    private String buildBusinessExtInfo(RouteRequest request) {
        if (AndroidInstantRuntime.support($ipChange, "23858")) {
            return (String) $ipChange.ipc$dispatch("23858", new Object[]{this, request});
        }
        // Optional keys are written only when present: empty ids and a pdUserTag of 0 are left
        // out, while businessType is always written (0 by default); target_food_id f1 alone gives
        // targetFoodId f1 and businessType 0.
        int businessType = request.getInt("from_business_type", 0);
        String targetFoodId = request.getString("target_food_id");
        String targetSkuId = request.getString("target_sku_id");
        String fillStoreId = request.getString("fillStoreId");
        int pdUserTag = request.getInt("pdUserTag", 0);

        JSONObject bizMap = new JSONObject();
        if (!TextUtils.isEmpty(targetFoodId)) {
            bizMap.put("targetFoodId", targetFoodId);
        }
        if (!TextUtils.isEmpty(targetSkuId)) {
            bizMap.put("targetSkuId", targetSkuId);
        }

        if (pdUserTag != 0) {
            bizMap.put("pdUserTag", pdUserTag);
        }
        if (!TextUtils.isEmpty(fillStoreId)) {
            bizMap.put("fillStoreId", fillStoreId);
        }
        bizMap.put("businessType", businessType);
        String bizExt = JSONObject.toJSONString(bizMap);

        return bizExt;
    }

    // Builds the cart request sent with the LMagex shop page from the URL's cart operations and
    // pindan parameters.
    private CartMtopDTO buildCartDto(RouteRequest request) {
        if (AndroidInstantRuntime.support($ipChange, "23849")) {
            return (CartMtopDTO) $ipChange.ipc$dispatch("23849", new Object[]{this, request});
        }
        CartData folderData = null;
        try {
            String cart_operations = request.getString("cart_operations");
            if (!TextUtils.isEmpty(cart_operations)) {
                // Unparseable cart_operations is only logged and replaced by an empty CartData, so
                // the cart request is still built.
                folderData = JSON.parseObject(cart_operations, CartData.class);
            }
        } catch (Throwable e) {
            LogHelper.logError2("shopdetailv2", "", "cartOperationData serializable error", e);
        }
        if (folderData == null) {
            folderData = new CartData();
        }
        int intent_from_business_type = request.getInt("from_business_type", 0);
        String intentRestaurantId = request.getString("restaurant_id");
        String intentAlscStoreId = request.getString("alsc_store_id");
        String cartId = request.getString("cart_id");
        String sig = request.getString("sig");
        String owner = request.getString("owner");
        String source = request.getString("source");
        boolean isCoOrder = TextUtils.equals(source, "pindan");

        // The business type from the link overrides any value parsed from cart_operations.
        folderData.setBusinessType(intent_from_business_type);
        CartExtras folderExtras = new CartExtras.Builder()
                .shopId(intentRestaurantId)
                .setClearCartAfterPindan(true)
                .cartOperationData(folderData)
                .setAlscStoreId(intentAlscStoreId)
                .build();


        // The pindan cart info is saved for this store and user on every call, with isCoOrder
        // telling whether the visit is a co-order.
        CartServiceLocator.getPindanCartManager().savePindan(intentRestaurantId,
                ServiceLocator.getAccountService().getUserId(),
                cartId, sig, owner, isCoOrder);

        // Food entities and the initial clear-cart state are derived from the extras built above;
        // the other optional arguments are passed as null or false.
        CartMtopDTO cartDTO = ServerCartClient.getInstance().getCartMtopDTO(intentRestaurantId,
                intentAlscStoreId,
                intent_from_business_type, isCoOrder,
                folderExtras.getCartTag(),
                null,
                LocalCartView.getFoodEntities(folderExtras),
                null,
                null,
                null,
                false,
                LocalCartView.getInitCartClearState(folderExtras)
        );

        return cartDTO;
    }

    // Starts CEP and fetches the wm_spd_groot Orange namespace without setting orangeConfigLoaded,
    // so a later loadOrangeConfigOnce still fetches once.
    public static void preloadConfigs() {
        if (AndroidInstantRuntime.support($ipChange, "23636")) {
            $ipChange.ipc$dispatch("23636", new Object[0]);
            return;
        }
        initWmDynamic();
        OrangeConfig.getInstance().getConfigs("wm_spd_groot");
    }


    private static void initWmDynamic() {
        if (AndroidInstantRuntime.support($ipChange, "23879")) {
            $ipChange.ipc$dispatch("23879", new Object[0]);
            return;
        }

        // The engine's own enabled flag decides whether it is initialised or stopped;
        // UnfeelingHelper is initialised in both cases, on every call.
        if (CepEngine.getInstance().isEnabled()) {
            CepEngine.getInstance().init(BaseApplication.get());
        } else {
            CepEngine.getInstance().stop();
        }
        UnfeelingHelper.init();
    }

    private void loadOrangeConfigOnce() {
        if (AndroidInstantRuntime.support($ipChange, "23832")) {
            $ipChange.ipc$dispatch("23832", new Object[]{this});
            return;
        }
        // The flag is set only after the fetch call returns, so a fetch that throws is tried again
        // on the next entry.
        if (orangeConfigLoaded) {
            return;
        }
        OrangeConfig.getInstance().getConfigs("wm_spd_groot");
        orangeConfigLoaded = true;
    }

    private void routeToShopV3Activity(RouteRequest request) {
        if (AndroidInstantRuntime.support($ipChange, "23881")) {
            $ipChange.ipc$dispatch("23881", new Object[]{this, request});
            return;
        }
        try {
            // Both node names map to the same stub class and are registered before the page
            // renders.
            MistCore.registerAddonNodeStub("foodBarAddView", "me.ele.cartv2.mist.FoodBarAddonNodeStub");
            MistCore.registerAddonNodeStub("foodOperationView", "me.ele.cartv2.mist.FoodBarAddonNodeStub");
            final Activity activity = resolveActivity(request);

            Intent intent = new Intent();
            Uri uri = request.getUri();
            Set<String> names = uri.getQueryParameterNames();
            Map<String, Object> params = new HashMap<>();
            // Each URI query parameter is copied as a string into both the render params and the
            // intent, except the lmagex key; auto_expand_cart_view is also copied under the name
            // the page reads, automaticallyExpandCartViewWhenShow.
            for (String key : names) {
                String value = request.getString(key);
                if (TextUtils.equals(key, "lmagex")) {
                    continue;
                }
                params.put(key, value);
                intent.putExtra(key, value);
                if (key.equals("auto_expand_cart_view")) {
                    params.put("automaticallyExpandCartViewWhenShow", value);
                    intent.putExtra("automaticallyExpandCartViewWhenShow", value);
                }
            }

            LMagexInitializer.setDebugEnabled(true);
            // Rendering of the wm_shop page starts here with the copied params, before the
            // activity is launched.
            EMagexBootstrap.renderPage("wm_shop", params);

            // A missing Activity means starting from a non-activity context, which needs a new
            // task.
            if (activity == null) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }

            // The intent's data is the original URI with lmagexSceneName=wm_shop appended.
            intent.setData(uri.buildUpon().appendQueryParameter("lmagexSceneName", "wm_shop").build());

            applyIntentFlags(request, intent);

            intent.putExtra("autoZoomInForElder", true);

            intent.putExtra("ltracker_original_scheme", request.toString());
            intent.setClass(activity, ShopDetailV3Activity.class);
            intent.putExtra("opConcurrencyCreateMist", true);
            activity.startActivity(intent);
        } catch (Exception e) {
            // The error is logged and then rethrown to the caller.
            MagexLogger.logDebugThrowable("ShopRouter", "route error", e);
            throw e;
        }
    }

    // Adds a new-task flag when the request context is not an Activity, then ORs in every flag
    // listed under scheme_component_flags.
    private static void applyIntentFlags(RouteRequest request, Intent intent) {
        if (AndroidInstantRuntime.support($ipChange, "23873")) {
            $ipChange.ipc$dispatch("23873", new Object[]{request, intent});
            return;
        }
        if (!(request.getContext() instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        List<Integer> flags = request.getIntList("scheme_component_flags");
        if (flags != null && !flags.isEmpty()) {
            for (int flag : flags) {
                intent.addFlags(flag);
            }
        }
    }

    // Unwraps only one ContextWrapper level; a wrapper around another wrapper, or any non-activity
    // context, falls back to the tracked current activity, which may also be null.
    static Activity resolveActivity(RouteRequest request) {
        if (AndroidInstantRuntime.support($ipChange, "23839")) {
            return (Activity) $ipChange.ipc$dispatch("23839", new Object[]{request});
        }
        final Activity activity;
        Context context = request.getContext();

        if (context instanceof Activity) {
            activity = (Activity) context;
        } else if (context instanceof ContextWrapper) {
            Context c = ((ContextWrapper) context).getBaseContext();
            activity = (c instanceof Activity) ? (Activity) c : null;
        } else {
            activity = null;
        }

        return activity == null ? ActivityTracker.getInstance2().getCurrentActivity() : activity;
    }
}
