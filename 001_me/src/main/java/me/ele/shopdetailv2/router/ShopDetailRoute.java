/*
 * Routes requests for the shop detail page to ShopDetailV2Activity and starts some side work each
 * time one arrives. Each call to execute bumps a visit counter, picks one of three ways to open
 * the page, refreshes the dynamic module, and warms up config and preloaders. The progressive path
 * builds a task pipeline from the request's intent. The preload factory path falls back to plain
 * navigation when the factory declines. Static fields carry the visit count and a fetched-once
 * flag across all requests in the process.
 */
package me.ele.shopdetailv2.router;

import android.content.Intent;
import android.util.Log;

import com.taobao.orange.OrangeConfig;

import me.ele.android.wm_framework.utils.WMPreLoader;
import me.ele.base.BaseApplication;
import me.ele.base.utils.ExperimentHelper;
import me.ele.component.magex.preload.PreloadManager;
import me.ele.progressive.Pipeline2;
import me.ele.router.RouteException;
import me.ele.router.RouteHandler;
import me.ele.router.RouteKeys;
import me.ele.router.RouterAlias;
import me.ele.router.Routable;
import me.ele.router.UriRequest;
import me.ele.shopdetailv2.ShopDetailV2Activity;
import me.ele.shopdetailv2.intent.IntentDataTask;
import me.ele.shopdetailv2.preload.request.PreloadType;
import me.ele.shopdetailv2.utils.AbtestUtils;
import me.ele.wm.page.ArrangeIntents;
import me.ele.wm.page.WmPages;
import me.ele.wm.utils.MonitorLogger;
import me.ele.wmdynamic.data.CepManager;
import me.ele.wm.page.TimingCache;

@Routable
@RouteKeys(names = {
        ":S{restaurant_id}+",

        ":S{cartTransmit}",
        ":S{storeTransmit}",
        ":S{shareTransmit}",
        ":S{shopping_come_from}",

        ":S{target_food_id}",
        ":S{target_sku_id}",
        ":S{category_id}",

        ":S{icon_url}",

        ":i{focusMustBuy}",
        ":B{from_app_outside}",
        ":i{auto_expand_cart_view}",
        ":i{auto_expand_spec_panel}",
        ":cartData{cart_operations}",
        ":S{bizTransmit}",
        ":S{rank_id}",
        ":i{from_business_type}",
        ":i{scheme_request_code}",
        ":i{supervip_popup}",
        ":i{supervip_activity_popup}",
        ":S{menu_extra_info}",
        ":S{o2i_code}",
        ":S{o2i_snid}",
        ":S{fastmode}",
        ":i{pop_alsc_coupon}",
        ":S{source}",
        ":i{pdUserTag}",
        ":S{owner}",
        ":S{cart_id}",
        ":S{alsc_store_id}",
        ":S{target_coupon_id}",
        ":S{sig}"
})
@RouterAlias("eleme://catering")
public class ShopDetailRoute implements RouteHandler {
    public static final String initPageType = "Init";
    // Static so the Orange namespace is requested at most once per process, no matter how many
    // shop pages are opened.
    private static boolean grootConfigured;

    // Never reset in the shown code, so it counts every routed visit since the process started.
    public static long enterShopCount = 0L;

    @Override
    public void execute(UriRequest request) throws Exception {
        // Incremented before it is recorded, so the first visit stores 1.
        enterShopCount += 1;
        TimingCache.putDuration("ENTER_SHOP_COUNT", enterShopCount);
        // Navigation is started first, so the refresh and preload work below runs after the page
        // launch has been requested.
        dispatchToShopDetail(request);

        refreshDynamicModule();

        preloadOrangeConfig();
        WMPreLoader.preLoader("shopDetail");
    }

    private void dispatchToShopDetail(UriRequest request) {
        // Preload the page only when the optimization switch is on or verbose logging is enabled for it
        final String className = ShopDetailV2Activity.class.getName();
        if ("1".equals(ExperimentHelper.getExperimentValue("android_ele_wm_config", "wm_spd_opt", "0")) || Log.isLoggable("wm_spd_opt", Log.VERBOSE)) {
            PreloadManager.getInstance().addPage(className);
            PreloadManager.getInstance().preloadPage(className);
        } else {
            PreloadManager.getInstance().removePage(className);
        }

        if (AbtestUtils.isProgressiveEnabled()) {
            try {
                Intent intent = request.toIntent(this);
                if (intent == null) {
                    // This return only leaves dispatchToShopDetail, so execute still refreshes the
                    // module and runs the preloads.
                    return;
                }

                // Tasks are added in order: page init under the "Init" type, then two
                // IntentDataTask steps on the same intent, told apart by the true/false flag.
                ArrangeIntents
                        .startWithArrange(request, this, ShopDetailV2Activity.class,
                                Pipeline2.create("WMShopDetail")
                                        .addTask(WmPages.create(initPageType))
                                        .addTask(new IntentDataTask(intent, true))
                                        .addTask(new IntentDataTask(intent, false))
                        );

            } catch (RouteException e) {
                e.printStackTrace();
                // The route error is logged and swallowed, so execute carries on with its
                // remaining steps.
                MonitorLogger.logLogicError("dispatchScheme", e);
            }
        } else if (!PreloadType.getPreloadFactory().dispatch(request, this, ShopDetailV2Activity.class)) {
            RouteHandler.NavigationHelper.dispatchTo(request, this, ShopDetailV2Activity.class);
        }
    }

    private void refreshDynamicModule() {
        // Checked on every route, so turning the switch off frees the module on the next visit.
        if (CepManager.getInstance().isCepEnabled()) {
            CepManager.getInstance().init(BaseApplication.get());
        } else {
            CepManager.getInstance().release();
        }
    }

    private void preloadOrangeConfig() {
        if (grootConfigured) {
            return;
        }
        // The returned configs are discarded; the call is made only to fetch the namespace ahead
        // of use.
        OrangeConfig.getInstance().getConfigs("wm_spd_groot");
        grootConfigured = true;
    }
}
