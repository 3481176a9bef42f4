/*
 * Handles the catering shop route: it reads the request, starts display tracing, and opens the
 * shop detail activity. First it resets the preload setting from newPrefetchMode, because every
 * later isUsingPreload check depends on it. When only a brand id is given, it asks the server for
 * the store id before routing. routeByTaskMode then either opens the shop directly or goes to home
 * first and reopens the shop. The static fields enterShopCount and orangeConfigLoaded hold state
 * shared by all instances for the life of the process.
 */
package me.ele.shopdetailv2.router;

import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.orange.OrangeConfig;

import me.ele.TraceRecorder;
import me.ele.android.wm_framework.utils.WMPreLoader;
import me.ele.android.wmskeleton.SkeletonLoader;
import me.ele.base.BaseApplication;
import me.ele.base.log.Logger2;
import me.ele.base.task.TaskExecutor2;
import me.ele.base.utils.ScreenUtil2;
import me.ele.component.magex.preload.PreloadManager;
import me.ele.cartv2.mist.DynamicCartFoodBar;
import me.ele.progressive.WorkerStream;
import me.ele.router.Action3;
import me.ele.router.Params;
import me.ele.router.Request2;
import me.ele.router.Route;
import me.ele.router.RouteAlias;
import me.ele.router.RouteException;
import me.ele.router2.ActivityRouteBuilder;
import me.ele.shopdetailv2.ShopDetailV2Activity;
import me.ele.shopdetailv2.request2.ShopDetailRequests;
import me.ele.shopdetailv2.j.HeadCacheWorker;
import me.ele.shopdetailv2.j.RequestWorker;
import me.ele.shopdetailv2.unfeeling.UnfeelingConfig;
import me.ele.shopdetailv2.unfeeling.UnfeelingShopRequestWorker;
import me.ele.shopdetailv2.utils.FeatureToggles;
import me.ele.shopdetailv2.workers.InitFlag;
import me.ele.shopdetailv2.workers.PreloadTracker;
import me.ele.shopdetailv2.workers.WMPreloadManager;
import me.ele.shopdetailv2.workers.WorkerRouter;
import me.ele.wm.net.MtopPO;
import me.ele.wm.net.ShopMtopCallback;
import me.ele.wm.progressive.ArrangeIntents;
import me.ele.wm.progressive.CacheTask2;
import me.ele.wm.progressive.WmTaskFactory;
import me.ele.wm.utils.ApiMonitorLogger;
import me.ele.wmdynamic.WMDynamicManager;
import me.ele.wmdynamic.engine.WmcepEngine;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

/**
 * The parameter list includes the keys read below, such as restaurant_id, brandId, clearTask and
 * taskMode. newPrefetchMode is read by execute but is not in the list.
 */
@Route
@RouteAlias("eleme://catering")
@Params(value = {":S{restaurant_id}", ":S{brandId}", ":S{fillStoreId}", ":S{cartTransmit}", ":S{storeTransmit}", ":S{shareTransmit}", ":S{shopping_come_from}", ":S{target_food_id}", ":S{target_sku_id}", ":S{category_id}", ":S{icon_url}", ":i{focusMustBuy}", ":B{from_app_outside}", ":B{isBrandStore}", ":i{auto_expand_cart_view}", ":i{auto_expand_spec_panel}", ":cartData{cart_operations}", ":S{bizTransmit}", ":S{rank_id}", ":i{from_business_type}", ":i{scheme_request_code}", ":i{supervip_popup}", ":i{supervip_activity_popup}", ":S{menu_extra_info}", ":S{o2i_code}", ":S{o2i_snid}", ":S{fastmode}", ":i{pop_alsc_coupon}", ":S{source}", ":i{pdUserTag}", ":S{owner}", ":S{cart_id}", ":S{alsc_store_id}", ":S{target_coupon_id}", ":i{clearTask}", ":S{taskMode}", ":S{sig}", ":S{o2o_extra_param}", ":S{task_extra_param}"})
public class CateringRoute implements Action3 {
    // Holds the same text as the "Init" literal passed to WmTaskFactory.createTask in
    // openShopPage.
    public static final String INIT_FLAG = "Init";
    // Holds the same text as the "normal" literal compared in routeByTaskMode and set by
    // reopenShopInNormalMode.
    public static final String NORMAL_MODE = "normal";
    // Counts shop entries for the whole process. It goes up just before each routeByTaskMode call,
    // from execute or from the brand lookup callback, and is then stored through CacheTask2 under
    // ENTER_SHOP_COUNT. A failed brand lookup does not count.
    public static long enterShopCount = 0;
    // Every method reads this first to decide whether to hand the call to ipc$dispatch.
    private static transient IpChange $ipChange = null;
    // Set by the first initOrangeConfigOnce call; initShopPreload neither reads nor sets it.
    private static boolean orangeConfigLoaded = false;

    @Override
    public void execute(Request2 request2) throws Exception {
        IpChange ipChange = $ipChange;
        // When AndroidInstantRuntime reports support for this id, the arguments go to ipc$dispatch
        // and the body below is skipped; every method here opens with the same check.
        if (AndroidInstantRuntime.support(ipChange, "2399")) {
            ipChange.ipc$dispatch("2399", new Object[]{this, request2});
            return;
        }
        // If newPrefetchMode is present at all, tracing is enabled and initialization is marked.
        // Only the value "1" turns preload on. For example, "0" enables tracing but leaves preload
        // off, and a missing key simply turns preload off.
        String string = request2.getString("newPrefetchMode");
        if (string != null) {
            TraceRecorder.setEnabled(true);
            InitFlag.markInitialized();
            WMPreloadManager.resetPreloadConfig(TextUtils.equals("1", string));
        } else {
            WMPreloadManager.resetPreloadConfig(false);
        }
        // The display trace is reset before the sections open, so events from an earlier shop
        // entry do not mix into this one.
        TraceRecorder.reset("display");
        TraceRecorder.beginSection("MSO#HEAD");
        TraceRecorder.beginSection("MSO#BODY");
        TraceRecorder.recordEvent("display", "router");
        if (WMPreloadManager.isUsingPreload()) {
            String string2 = request2.getString("brandId");
            String string3 = request2.getString("restaurant_id");
            // Routes directly unless brandId is non-empty and restaurant_id is empty. For example,
            // brandId "b" with restaurant_id "r" routes directly, while brandId "b" with no
            // restaurant_id goes to the brand lookup.
            if (TextUtils.isEmpty(string2) || !TextUtils.isEmpty(string3)) {
                enterShopCount++;
                CacheTask2.putTimestamp("ENTER_SHOP_COUNT", enterShopCount);
                TraceRecorder.recordEvent("display", "toShop");
                routeByTaskMode(request2);
                return;
            }
            openBrandShop(request2, string2);
        } else {
            // Only the non-preload path loads the cart bar resources; after that it follows the
            // same routing rule as the preload path.
            DynamicCartFoodBar.loadResources();
            String string4 = request2.getString("brandId");
            String string5 = request2.getString("restaurant_id");
            if (TextUtils.isEmpty(string4) || !TextUtils.isEmpty(string5)) {
                enterShopCount++;
                CacheTask2.putTimestamp("ENTER_SHOP_COUNT", enterShopCount);
                TraceRecorder.recordEvent("display", "toShop");
                routeByTaskMode(request2);
                return;
            }
            openBrandShop(request2, string4);
        }
    }

    // Returns at once. Routing continues only inside the callback, after the server maps the brand
    // to a store.
    private void openBrandShop(final Request2 request2, final String str) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "2433")) {
            ipChange.ipc$dispatch("2433", new Object[]{this, request2, str});
            return;
        }
        TraceRecorder.recordEvent("display", "toBrandShop");
        ShopDetailRequests.queryBrandIds(str, new ShopMtopCallback() {
            private static transient IpChange $ipChange;

            @Override
            public void onRequestSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo) {
                onStoreResolved(i, mtopResponse, (MtopPO) baseOutDo);
            }

            public void onStoreResolved(int i, MtopResponse mtopResponse, MtopPO mtopPO) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "2483")) {
                    ipChange.ipc$dispatch("2483", new Object[]{this, Integer.valueOf(i), mtopResponse, mtopPO});
                    return;
                }
                // A missing or empty eleStoreId is treated like a request error and opens the
                // brand selection error page instead of the shop.
                String string = mtopPO.getData().getString("eleStoreId");
                if (TextUtils.isEmpty(string)) {
                    showBrandSelectError();
                    return;
                }
                CateringRoute.enterShopCount++;
                CacheTask2.putTimestamp("ENTER_SHOP_COUNT", CateringRoute.enterShopCount);
                // Rebuilds the request from the original URI, with both fillStoreId and
                // restaurant_id set to the resolved store. This lets openShopPage read
                // restaurant_id as on a direct entry.
                Request2 build = ActivityRouteBuilder.of(request2.getContext(), request2.getUri()).param("fillStoreId", string).param("restaurant_id", string).build();
                TraceRecorder.recordEvent("display", "toShop");
                CateringRoute.this.routeByTaskMode(build);
            }

            @Override
            public void onRequestError(int i, MtopResponse mtopResponse) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "2472")) {
                    ipChange.ipc$dispatch("2472", new Object[]{this, Integer.valueOf(i), mtopResponse});
                    return;
                }
                // The parent callback handles the error first, then the user is sent to the error
                // page.
                super.onRequestError(i, mtopResponse);
                showBrandSelectError();
            }

            private void showBrandSelectError() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "2514")) {
                    ipChange.ipc$dispatch("2514", new Object[]{this});
                    return;
                }
                // The brand id is wrapped in a one-element JSON array. The original request text
                // goes along as srcScheme.
                JSONArray jSONArray = new JSONArray();
                jSONArray.add(str);
                ActivityRouteBuilder.of(request2.getContext(), "eleme://lmagex?scene_name=wm_shop_select&is_mist_page=1").param("srcScheme", request2.toString()).param("brandIds", jSONArray.toJSONString()).param("pageType", "error").dispatch();
            }
        });
    }

    private void routeByTaskMode(Request2 request2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "2443")) {
            ipChange.ipc$dispatch("2443", new Object[]{this, request2});
            return;
        }
        // clearTask defaults to 0, and only the value 1 sends the user home first, and only when
        // taskMode is not "normal". For example, taskMode "normal" with clearTask 1 still opens
        // the shop directly.
        int i = request2.getInt("clearTask", 0);
        String string = request2.getString("taskMode");
        // Without preload, each direct open also initializes the dynamic engine and the Orange
        // config and calls WMPreLoader. With preload, WMPreLoader is not called and initialization
        // waits when isDelayCepInit is true.
        if (!WMPreloadManager.isUsingPreload()) {
            if ("normal".equals(string)) {
                openShopPage(request2);
                initDynamicAndUnfeeling();
                initOrangeConfigOnce();
                WMPreLoader.preLoader("shop");
            } else if (i == 1) {
                // The home-first path skips all initialization here; it runs when the shop is
                // reopened in normal mode.
                openHomeThenShop(request2);
            } else {
                openShopPage(request2);
                initDynamicAndUnfeeling();
                initOrangeConfigOnce();
                WMPreLoader.preLoader("shop");
            }
        } else if ("normal".equals(string)) {
            openShopPage(request2);
            // initDynamicAndUnfeeling runs after openShopPage. So the UnfeelingConfig.isEnabled
            // check in openShopPage sees whatever state existed before this call.
            if (!WMPreloadManager.isDelayCepInit()) {
                initDynamicAndUnfeeling();
                initOrangeConfigOnce();
            }
        } else if (i == 1) {
            openHomeThenShop(request2);
        } else {
            openShopPage(request2);
            if (!WMPreloadManager.isDelayCepInit()) {
                initDynamicAndUnfeeling();
                initOrangeConfigOnce();
            }
        }
    }

    private void openShopPage(Request2 request2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "2361")) {
            ipChange.ipc$dispatch("2361", new Object[]{this, request2});
        } else if (WMPreloadManager.isUsingPreload()) {
            try {
                TraceRecorder.recordEvent("display", "preload2_s");
                // In preload mode, WorkerRouter starts the activity. Any exception is printed and
                // swallowed, so execute does not throw from here.
                PreloadTracker.startTrace(request2.getString("restaurant_id"));
                WorkerRouter.startComponent(request2, this, ShopDetailV2Activity.class);
                TraceRecorder.recordEvent("display", "preload2_e");
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Logger2.trace("MSO#Preload");
            String name = ShopDetailV2Activity.class.getName();
            // The activity must be registered with PreloadManager before its preload is scheduled.
            PreloadManager.getInstance().registerActivity(name);
            PreloadManager.getInstance().schedulePreload(name);
            TraceRecorder.recordEvent("display", "magexPre");
            try {
                JSONObject jSONObject = new JSONObject();
                String string = request2.getString("restaurant_id");
                jSONObject.put("storeId", (Object) string);
                // Height includes the status bar. For example, a 2340 px screen plus an 80 px
                // status bar gives 2420 px, which is then converted to dp.
                jSONObject.put("__parentHeight", (Object) Integer.valueOf(ScreenUtil2.pxToDp(ScreenUtil2.screenHeight() + ScreenUtil2.statusBarHeight())));
                jSONObject.put("__parentWidth", (Object) Integer.valueOf(ScreenUtil2.pxToDp(ScreenUtil2.screenWidth())));
                // Shop and cart skeletons are shown, both keyed by storeId, before the activity's
                // intent is even built.
                SkeletonLoader.showWithConfig(request2.getContext(), "wm_skeleton", "wm_shop_skeleton", jSONObject);
                JSONObject jSONObject2 = new JSONObject();
                jSONObject2.put("storeId", (Object) string);
                SkeletonLoader.showWithConfig(request2.getContext(), "wm_cart_skeleton", "wm_shop_cart_skeleton", jSONObject2);
                // toIntent can throw RouteException; the catch below prints it and reports it
                // along with the request text. A null intent launches nothing.
                final Intent intent = request2.toIntent(this);
                if (intent != null) {
                    // The enter-shop broadcast runs on TaskExecutor2, so it does not hold up the
                    // launch.
                    TaskExecutor2.execute(() -> notifyWMShopEntered(request2));
                    Logger2.reset();
                    TraceRecorder.recordEvent("display", "sk_end");
                    if (UnfeelingConfig.isEnabled()) {
                        TraceRecorder.recordEvent("display", "unfeel_s");
                        // Head (true) and body (false) get separate keys, each derived from the
                        // full request text.
                        String validUrlKey = UnfeelingConfig.getValidUrlKey(request2.toString(), true);
                        String validUrlKey2 = UnfeelingConfig.getValidUrlKey(request2.toString(), false);
                        UnfeelingShopRequestWorker unfeelingShopRequestWorker = new UnfeelingShopRequestWorker(intent, true, "unfeeling_Head");
                        unfeelingShopRequestWorker.setKey(validUrlKey);
                        UnfeelingShopRequestWorker unfeelingShopRequestWorker2 = new UnfeelingShopRequestWorker(intent, false, "unfeeling_Body");
                        unfeelingShopRequestWorker2.setKey(validUrlKey2);
                        // Both branches build the same order: the Init task, then the head worker,
                        // then the body worker. When the toggle is on, HeadCacheWorker is inserted
                        // between Init and the head worker.
                        WorkerStream addWorker = WorkerStream.create("WMShopDetail").addWorker(WmTaskFactory.createTask("Init"));
                        if (FeatureToggles.isPerformanceOptimizationEnabled()) {
                            addWorker.addWorker(new HeadCacheWorker(intent));
                        }
                        addWorker.addWorker(unfeelingShopRequestWorker).addWorker(unfeelingShopRequestWorker2);
                        TraceRecorder.recordEvent("display", "unfeel_e");
                        // ArrangeIntents starts ShopDetailV2Activity with the worker stream just
                        // built.
                        ArrangeIntents.startWithArrange(request2, this, ShopDetailV2Activity.class, addWorker);
                    } else {
                        TraceRecorder.recordEvent("display", "preload_s");
                        WorkerStream addWorker3 = WorkerStream.create("WMShopDetail").addWorker(WmTaskFactory.createTask("Init"));
                        WorkerStream addWorker4 = addWorker3.addWorker(new RequestWorker(intent, true));
                        WorkerStream addWorker5 = addWorker4.addWorker(new RequestWorker(intent, false));
                        TraceRecorder.recordEvent("display", "preload_e");
                        ArrangeIntents.startWithArrange(request2, this, ShopDetailV2Activity.class, addWorker5);
                    }
                }
            } catch (RouteException e2) {
                e2.printStackTrace();
                ApiMonitorLogger.reportLogicError("dispatchScheme:" + request2, e2);
            }
        }
    }

    // Static so the background lambda in openShopPage can call it without the route instance; the
    // receivers get the request's scheme text.
    private static void notifyWMShopEntered(Request2 request2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "2425")) {
            ipChange.ipc$dispatch("2425", new Object[]{request2});
            return;
        }
        JSONObject jSONObject = new JSONObject();
        jSONObject.put("scheme", (Object) request2.toString());
        WMDynamicManager.postBroadcastMessage("onEnterWMShop", jSONObject);
    }

    // Goes back to home with CLEAR_TOP | SINGLE_TOP (603979776), then reopens the shop once that route is done.
    private void openHomeThenShop(Request2 request2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "2350")) {
            ipChange.ipc$dispatch("2350", new Object[]{this, request2});
            return;
        }
        Request2.builder(request2.getContext(), "eleme://home").param("scheme_component_flags", 603979776).setCallback(() -> reopenShopInNormalMode(request2)).dispatch();
    }

    private static void reopenShopInNormalMode(Request2 request2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "2414")) {
            ipChange.ipc$dispatch("2414", new Object[]{request2});
            return;
        }
        // Dispatches the same URI again with taskMode forced to "normal" and the same component
        // flags as the home route. On the next pass, routeByTaskMode takes the normal branch, so
        // clearTask cannot send the user home again.
        ActivityRouteBuilder.of(request2.getContext(), request2.getUri()).param("taskMode", "normal").componentFlags(603979776).dispatch();
    }

    // Public entry that initializes the engine and unfeeling config and fetches the wm_spd_groot
    // config every time it is called, without the once-only flag.
    public static void initShopPreload() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "2359")) {
            ipChange.ipc$dispatch("2359", new Object[0]);
            return;
        }
        initDynamicAndUnfeeling();
        OrangeConfig.getInstance().getConfigs("wm_spd_groot");
    }

    private static void initDynamicAndUnfeeling() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "2410")) {
            ipChange.ipc$dispatch("2410", new Object[0]);
            return;
        }
        // An enabled engine is initialized with the application; otherwise it is destroyed.
        // UnfeelingConfig.init runs in both cases.
        if (WmcepEngine.getInstance().isEnabled()) {
            WmcepEngine.getInstance().init(BaseApplication.get());
        } else {
            WmcepEngine.getInstance().destroy();
        }
        UnfeelingConfig.init();
    }

    private void initOrangeConfigOnce() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "2404")) {
            ipChange.ipc$dispatch("2404", new Object[]{this});
        } else if (!orangeConfigLoaded) {
            OrangeConfig.getInstance().getConfigs("wm_spd_groot");
            orangeConfigLoaded = true;
        }
    }
}
