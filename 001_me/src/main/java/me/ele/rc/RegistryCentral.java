/*
 * Keeps, for each named section, a table that pairs a key with the name of a class, so other code
 * can find which class serves a route string, a bridge name, a stored-data name or a given type.
 * The static map method hands out one Map<Object, Class> per section from classMapCache. On its
 * first call it runs initCache, which fills both valuesMap (raw string pairs per section) and
 * classMapCache (prebuilt ClassMap objects) from literals written in code. A section the cache
 * lacks is rebuilt from valuesMap, with keys turned into Class objects by Class.forName for
 * CLZ_MAP sections. The packaged JSON asset is parsed only while valuesMap is still null, and set
 * turns a section's name list into loaded classes.
 */
package me.ele.rc;

import android.content.Context;
import android.content.res.AssetManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import me.ele.account.biz.AccountBiz;
import me.ele.address.ui.AddressSelectPopup;
import me.ele.base.log.LogUtil2;
import me.ele.booking.biz.biz.AddressBiz;
import me.ele.booking.biz.biz.BookingBiz;
import me.ele.cart.v2.pindan.PindanApi;
import me.ele.cart.v2.pindan.PindanService;
import me.ele.component.web.AppWebView;
import me.ele.component.web.ShareMenuPresenter;
import me.ele.component.web.WebContainerImpl;
import me.ele.component.webcontainer.bridge.JsBridgePlugin;
import me.ele.component.webcontainer.embed.EmbedWebViewAdapter;
import me.ele.component.webcontainer.plugin.NVMAlipayAuth;
import me.ele.component.webcontainer.plugin.WVBindSNSAPI;
import me.ele.component.webcontainer.plugin.WVSNSAuthAPI;
import me.ele.component.webcontainer.view.AppUCWebView;
import me.ele.component.webcontainer.view2.AppUC2WebView;
import me.ele.marketing.route.ShareRouter;
import me.ele.marketing.share.AlipayShareManager;
import me.ele.marketing.share.QQApiCallbackActivity;
import me.ele.marketing.share.QqShare;
import me.ele.marketing.share.ShareServiceImpl;
import me.ele.marketing.share.WeiboShare;
import me.ele.marketing.share.WeixinShareApi;
import me.ele.marketing.ui.DiscoveryFragment;
import me.ele.o2oads.mist.LifecycleListener;
import me.ele.order.biz.OrderService;
import me.ele.message.mcenter.MCenterRemoteService;
import me.ele.newretail.common.biz.api.RetailDataApi;
import me.ele.newretail.common.biz.api.TransformerApi;
import me.ele.service.account.AccountActivityLauncher;
import me.ele.service.account.AccountComponent;
import me.ele.service.account.AccountFacade;
import me.ele.service.account.AccountStore;
import me.ele.service.account.AvatarProvider;
import me.ele.service.account.SnsLauncher;
import me.ele.service.account.SuperVipProvider;
import me.ele.service.account.ThirdPartyLoginHandler;
import me.ele.service.address.AddressService;
import me.ele.service.address.ConfigProvider2;
import me.ele.service.address.SettingsController;
import me.ele.service.bridge.DataBridge;
import me.ele.service.booking.BookingCallback;
import me.ele.service.booking.BookingIntentHandler;
import me.ele.service.booking.BookingSession;
import me.ele.service.cart.CartService;
import me.ele.service.cart.ComboCartService;
import me.ele.service.cart.control.CartController;
import me.ele.service.cart.control.HomeExperimentService;
import me.ele.service.cart.control.PageLoader;
import me.ele.service.echeckout.BatchOrderStore;
import me.ele.service.launch.link.ExternalLinkService;
import me.ele.service.feature.startup.StartupService;
import me.ele.service.intent.IntentHandler;
import me.ele.service.intent2.IntentChecker;
import me.ele.service.location.LocationService;
import me.ele.service.search.SearchManager;
import me.ele.service.share.ContentHolder;
import me.ele.service.share.NavigationHelper;
import me.ele.service.share.Refreshable;
import me.ele.service.share.ShareImageHandler;
import me.ele.service.shopping.CartActionHandler;
import me.ele.service.shopping.CartChecker;
import me.ele.service.shopping.FoodDataSource;
import me.ele.service.tabcontainer.TabActionCallback;
import me.ele.service.tabcontainer.TabStateFlags;
import me.ele.service.tabcontainer.TabTimestampProvider;
import me.ele.service.tracking.ContextListener;
import me.ele.service.tracking.Tracker;
import me.ele.havana.biz.HavanaUserApi;
import me.ele.shopping.SplashService;
import me.ele.shopping.biz.ShopBizService;
import me.ele.shopping.biz.impl.ShopBizImpl;
import me.ele.shopping.ui.shops.cate.CartFloatingController;
import me.ele.shopping.ui.shops.cate.CateWindowStyler;
import me.ele.shopping.ui.shops.cate.SearchMenuController;
import me.ele.shopping.widget.TransparentLoadingHelper;
import me.ele.warlock.cache.api.ComponentCacheApi;
import me.ele.warlock.cache.api.SingletonCacheApi;

/**
 * Holds only static state, so every caller in the process shares one pair of tables. The two
 * public lookup methods and initCache are synchronized on the class object, which also guards the
 * unsynchronized initValuesMap they call and keeps initCache from replacing the tables in the
 * middle of a lookup.
 */
public final class RegistryCentral {

    /**
     * The private constructor keeps the class from being instantiated; all access goes through its
     * static methods.
     */
    private RegistryCentral() {
    }

    /**
     * Section name to the Map<Object, Class> that map hands out. It starts empty. initCache swaps
     * in a new map holding ten prebuilt sections, and map adds any section it has to build itself,
     * so a section is built at most once for each table instance. Every caller asking for the same
     * section gets the same instance back.
     */
    private static Map<String, Map<Object, Class>> classMapCache = new HashMap<>();

    private static final String TAG = "RegistryCentral";

    /**
     * Section name to its raw Values record: a type tag plus string pairs (and, for sets, a list
     * of names). It is filled either by initCache from literals or by initValuesMap from the JSON
     * asset. Null means neither has filled it yet, and map and set then answer with empty
     * collections.
     */
    private static Map<String, Values> valuesMap;

    /**
     * Asset read by initValuesMap. It must hold one JSON object whose keys are section names and
     * whose values deserialize into Values records.
     */
    private static final String JSON_FILE_NAME = "registry_central.json";

    /**
     * Public switch read only by map. While it is true, map never calls initCache and relies on
     * initValuesMap, which reads the asset only if valuesMap is still null. Setting it after the
     * literal tables are in place changes nothing, because valuesMap is then non-null. If it is
     * cleared before init has been set, the next map call runs initCache and replaces whatever the
     * JSON supplied.
     */
    public static AtomicBoolean downgrade = new AtomicBoolean(false);
    /**
     * Records that map has already called initCache, so the literal tables are built only once.
     * Nothing in this class ever clears it.
     */
    private static AtomicBoolean init = new AtomicBoolean(false);

    /**
     * Returns the key-to-class table for one section. The first call, with downgrade off, fills
     * both tables through initCache. Every later call finds the section in classMapCache and
     * returns that same instance. Only a section absent from the cache is rebuilt from valuesMap
     * into a fresh ClassMap and then cached. Example: after initCache, map("home_tab") returns the
     * prebuilt ClassMap with keys "0", "1", "2" and "5" without reading valuesMap at all.
     */
    public static synchronized Map<Object, Class> map(String section) {
        // Both branches end with valuesMap loaded if it can be. Once init is set, initValuesMap
        // returns at once because initCache left valuesMap non-null. With downgrade on,
        // initValuesMap is the only loader and parses the asset, and classMapCache keeps whatever
        // it held before.
        if (downgrade.get() || init.get()) {
            initValuesMap();
        } else {
            LogUtil2.verbose(TAG, "init cache");
            // Runs before init is set. Because map holds the class lock, no other lookup can see
            // the tables while initCache replaces them.
            initCache();
            // This line runs only if initCache returned normally, including when it caught an
            // Exception partway. A partial fill is therefore kept and never retried. An Error
            // thrown out of initCache skips this line, so the next map call tries initCache again.
            init.set(true);
            if (valuesMap == null || valuesMap.size() == 0) {
                initValuesMap();
            }
        }

        // Reached when there was no context or the asset produced nothing. Collections.emptyMap
        // returns an immutable map, so callers cannot add entries to it.
        if (valuesMap == null) {
            return Collections.emptyMap();
        }

        // Fast path. After initCache all ten literal sections are here, so valuesMap is used only
        // for a section missing from the cache. That covers a section lost when initCache stopped
        // early, or every section when downgrade made the JSON the source.
        Map<Object, Class> classMap = classMapCache.get(section);
        if (classMap != null) {
            return classMap;
        }

        // The section must exist in valuesMap. get returns null for an unknown name, and the
        // getMap call on the next line then throws a NullPointerException. With the literal tables
        // the valid names are router, EleWebContainer_JsBridge, loader, route_model,
        // ok_component_builders, tab_container, ok_components, hawk, ok_implements and home_tab.
        Values values = valuesMap.get(section);
        Map<String, String> originMap = values.getMap();
        // A fresh ClassMap for each build. Only putClassName is used on it here, with a String key
        // or a Class key depending on the section's type.
        classMap = new ClassMap();

        // Walks the string pairs. Each value is a class name string passed on unchanged, so this
        // loop never calls Class.forName on a value.
        for (String key : originMap.keySet()) {
            String className = originMap.get(key);
            // STR_MAP sections keep the key as the literal string. For example, hawk's "User"
            // stays a String key, and a lookup must use an equal String; under the equals-based
            // Map contract an object of another type never matches it.
            if (values.type == Values.Type.STR_MAP) {
                ((ClassMap) classMap).putClassName(key, className);
            } else {
                // In CLZ_MAP sections the keys are fully qualified class names. Class.forName
                // loads each named class through this class's loader and runs its static
                // initializer, so building such a section can trigger initialization side effects.
                // It expects binary names, so a nested class must be written with '$', not '.'.
                try {
                    ((ClassMap) classMap).putClassName(Class.forName(key), className);
                } catch (ClassNotFoundException e) {
                    // A key class that cannot be found is printed and skipped, so the built
                    // section holds fewer pairs than valuesMap. The pair is not tried again later,
                    // because the section is cached just below.
                    e.printStackTrace();
                }
            }
        }
        // From now on this section comes from the cache. A pair dropped above stays missing until
        // initCache replaces classMapCache.
        classMapCache.put(section, classMap);
        return classMap;
    }

    /**
     * Returns the classes named by a section's name set. Unlike map, it neither runs initCache nor
     * caches anything: each call loads the names into a new HashSet, so the caller owns the
     * result. Names that fail to load are left out.
     */
    public static synchronized Set<Class> set(String section) {
        // Only the JSON path is available here. If set is called before the first map, valuesMap
        // is filled from the asset. The next map call then runs initCache and replaces it with the
        // literal tables, and set sees those from then on.
        initValuesMap();
        if (valuesMap == null) {
            return Collections.emptySet();
        }
        // initCache fills only each section's map field and never a set. A meaningful set
        // therefore has to come from the JSON asset when that asset is the source. An unknown
        // section name fails here on the null returned by get.
        Set<String> originSet = valuesMap.get(section).getSet();
        Set<Class> classSet = new HashSet<>();
        for (String clazzName : originSet) {
            try {
                // Each name is loaded and initialized by Class.forName. Class uses identity
                // equality and a loader returns one Class per name, so a name listed twice yields
                // a single element.
                classSet.add(Class.forName(clazzName));
            } catch (ClassNotFoundException e) {
                // A missing class is printed and left out, and the remaining names are still
                // loaded.
                e.printStackTrace();
            }
        }
        return classSet;
    }

    /**
     * Fills valuesMap from the packaged JSON asset, and only when it is still null. It is private
     * and unsynchronized. Both callers hold the class lock, which keeps two threads from parsing
     * the asset at the same time.
     */
    private static void initValuesMap() {
        // The null test makes this a one-time loader. After initCache or a successful parse it
        // does nothing.
        if (valuesMap == null) {
            LogUtil2.verbose(TAG, "init values map");
            // Application is not imported and is not a java.lang type, so it resolves to a class
            // in this same package. A null context means the asset cannot be opened yet.
            Context context = Application.getApplicationContext();
            // Returning without touching valuesMap keeps it null, so the next map or set call
            // tries again. Until then both return empty collections.
            if (context == null) {
                return;
            }
            // AssetManager reads files packaged in the application's assets directory, so the JSON
            // ships with the app and is not fetched at run time.
            AssetManager assets = context.getResources().getAssets();
            StringBuilder builder = new StringBuilder();
            try {
                // open throws an IOException, a FileNotFoundException when the asset is absent,
                // which lands in the catch below with an empty builder.
                InputStreamReader reader = new InputStreamReader(assets.open(JSON_FILE_NAME));
                BufferedReader bufferedReader = new BufferedReader(reader);
                String line;
                // readLine strips line terminators, and the pieces are joined with nothing between
                // them. Valid JSON never splits a token or a string across lines and always puts
                // punctuation between adjacent tokens, so the joined text parses the same as the
                // file.
                while ((line = bufferedReader.readLine()) != null) {
                    builder.append(line);
                }
            } catch (IOException e) {
                // The IOException can come from open or from a read partway through the file. In
                // either case it is only printed, and the method goes on.
                e.printStackTrace();
            }
            // Whatever was read before a failure is still parsed
            Gson gson = new Gson();
            // The anonymous TypeToken subclass records the full generic type Map<String, Values>,
            // so Gson builds a Values object for each section rather than generic maps. Malformed
            // JSON makes Gson throw JsonSyntaxException, a RuntimeException not caught here. It
            // escapes from map or set with valuesMap still null, so the next call reads the asset
            // again.
            valuesMap = gson.fromJson(builder.toString(), new TypeToken<Map<String, Values>>() {
            }.getType());
        }
    }


    /**
     * Replaces valuesMap and classMapCache with tables written out in code, ten sections in each.
     * Both tables use the same section names: map prefers the prebuilt ClassMaps, while valuesMap
     * still serves set and any section the cache lacks. Any call drops every section map had built
     * and cached before. A changed pair must be edited in both tables, or the result depends on
     * which one answers.
     */
    public static synchronized void initCache() {
        // The try spans the whole fill. An exception at any statement leaves every section stored
        // before it in place and every later one missing.
        try{

            // Ten is the number of sections stored below. HashMap rounds it to a 16-slot table
            // whose threshold at the default 0.75 load factor is 12, so no resize happens.
            valuesMap = new HashMap<>(10);
            // One Values record per section. type must be set, because map keeps keys as strings
            // for STR_MAP and resolves them as class names for CLZ_MAP.
            Values values = new Values();
            values.type = Values.Type.STR_MAP;
            // 246 matches the number of router pairs that follow. HashMap rounds it to 256 slots
            // with a threshold of 192 at the default load factor, so the table doubles once, to
            // 512, while these pairs go in. Lookups behave the same either way.
            values.map = new HashMap<>(246);
            // Router keys are whole URI strings, almost all a custom scheme followed by one
            // path-less name, each paired with the name of the class serving that route. A name
            // that begins another, such as wm_order_detail and wm_order_detail_cancel_popup, is a
            // separate entry here.
            values.map.put("eleme://wm_order_detail_cancel_popup", "me.ele.orderdetail.b.b");
            values.map.put("eleme://wm_order_detail_cancel_reason", "me.ele.orderdetail.b.c");
            values.map.put("eleme://wm_order_detail_confirmarravi_popup", "me.ele.orderdetail.b.d");
            values.map.put("eleme://wm_order_detail_confirm_pickup_popup", "me.ele.orderdetail.b.e");
            values.map.put("eleme://wm_order_detail_contact_phone", "me.ele.orderdetail.b.f");
            values.map.put("eleme://wm_order_detail_event", "me.ele.orderdetail.b.g");
            values.map.put("eleme://wm_order_detail_launcher", "me.ele.orderdetail.b.h");
            values.map.put("eleme://wm_order_detail_redirect_operation_scheme", "me.ele.orderdetail.b.i");
            values.map.put("eleme://wm_order_detail_remind_order", "me.ele.orderdetail.b.j");
            values.map.put("eleme://wm_order_detail", "me.ele.orderdetail.b.k");
            values.map.put("eleme://wm_order_detail_undorefund_popup", "me.ele.orderdetail.b.l");
            values.map.put("eleme://wm_order_detail_redirect_scheme", "me.ele.orderdetail.b.m");
            values.map.put("eleme://wm_emagex_order_detail", "me.ele.orderdetail.ui.lmagex.WMOrderDetailActivity");
            values.map.put("eleme://orderlist", "me.ele.orderlist.OrderListActivity");
            values.map.put("eleme://search", "me.ele.search.d");
            values.map.put("eleme://xsearchresult", "me.ele.search.XSearchActivity");
            values.map.put("eleme://muise_mini_product_page", "me.ele.newretail.common.f");
            values.map.put("eleme://retail_order_detail", "me.ele.newretail.common.m");
            values.map.put("eleme://retail_flower", "me.ele.newretail.common.e.b.a");
            values.map.put("eleme://retail_fruits", "me.ele.newretail.common.e.b.b");
            values.map.put("eleme://retail_goods_container", "me.ele.newretail.common.e.b.c");
            values.map.put("eleme://retail_supermarket_elder", "me.ele.newretail.common.e.b.d");
            values.map.put("eleme://retail_kingkong_pagin", "me.ele.newretail.common.e.b.e");
            values.map.put("eleme://retail_supermarket", "me.ele.newretail.common.e.b.f");
            values.map.put("eleme://retail_medicine", "me.ele.newretail.common.e.b.g");
            values.map.put("eleme://retail_vegetable_elder", "me.ele.newretail.common.e.b.h");
            values.map.put("eleme://retail_vegetable", "me.ele.newretail.common.e.b.i");
            values.map.put("eleme://retail_flower_internal_emagex", "me.ele.newretail.emagex.activity.EMagexFlowerActivity");
            values.map.put("eleme://retail_emagex_fragment_container", "me.ele.newretail.emagex.activity.EMagexFragmentActivity");
            values.map.put("eleme://retail_fruits_internal_emagex", "me.ele.newretail.emagex.activity.EMagexFruitsActivity");
            values.map.put("eleme://retail_goods_container_internal_emagex", "me.ele.newretail.emagex.activity.EMagexGoodsContainerActivity");
            values.map.put("eleme://retail_market_elder_internal_emagex", "me.ele.newretail.emagex.activity.EMagexMarketElderActivity");
            values.map.put("eleme://retail_kingkong_pagin_internal", "me.ele.newretail.emagex.activity.EMagexMarketKingKongDetailActivity");
            values.map.put("eleme://retail_medicine_internal_emagex", "me.ele.newretail.emagex.activity.EMagexMedicineActivity");
            values.map.put("eleme://retail_emagex_order_detail", "me.ele.newretail.emagex.activity.EMagexOrderDetailActivity");
            values.map.put("eleme://retail_vegetable_internal_emagex", "me.ele.newretail.emagex.activity.EMagexVegetableActivity");
            values.map.put("eleme://retail_vegetable_elder_internal_emagex", "me.ele.newretail.emagex.activity.EMagexVegetableElderActivity");
            values.map.put("eleme://retail_area", "me.ele.newretail.emagex.routes.RetailAreaRoute");
            values.map.put("eleme://retail_brand", "me.ele.newretail.emagex.routes.RetailBrandRoute");
            values.map.put("eleme://retail_welfare", "me.ele.newretail.emagex.routes.RetailWelfareRoute");
            values.map.put("eleme://muise_page_history", "me.ele.newretail.muise.MuiseActivity");
            values.map.put("eleme://muise_page_internal", "me.ele.newretail.muise.MuiseContainerActivity");
            values.map.put("eleme://retail_medicine_internal_muise", "me.ele.newretail.muise.MuiseMedicineActivity");
            values.map.put("eleme://retail_custom_page", "me.ele.newretail.muise.i");
            values.map.put("eleme://muise_eshop", "me.ele.newretail.muise.j");
            values.map.put("eleme://muise_page", "me.ele.newretail.muise.k");
            values.map.put("eleme://retail_weex_medical", "me.ele.newretail.muise.medical.a");
            values.map.put("eleme://retail_weex_medical_page", "me.ele.newretail.muise.medical.WeexMedicalActivity");
            values.map.put("eleme://weex_retail_shop", "me.ele.newretail.muise.f.a");
            values.map.put("eleme://retail_supermarket_internal_pack", "me.ele.newretail.pack.ui.activity.PackActivity");
            values.map.put("eleme://retail_shop_internal", "me.ele.newretail.shop.RetailShopDetailActivity");
            values.map.put("eleme://retail_shop_detail", "me.ele.newretail.shop.b.a");
            values.map.put("eleme://retail_order_invoices", "me.ele.newretail.submit.biz.f.b");
            values.map.put("eleme://retail_order_addNotes", "me.ele.newretail.submit.biz.note.b");
            values.map.put("eleme://retail_batch_order_checkout", "me.ele.newretail.submit.e.a");
            values.map.put("eleme://retail_order_checkout", "me.ele.newretail.submit.e.b");
            values.map.put("eleme://limoo_add_im_phrase", "me.ele.im.b");
            values.map.put("eleme://imcheckvipgroup", "me.ele.im.c");
            values.map.put("eleme://imjoinfansgroup", "me.ele.im.d");
            values.map.put("eleme://im_limoo_showprivacyalert", "me.ele.im.e");
            values.map.put("eleme://im_push", "me.ele.im.f");
            values.map.put("eleme://im", "me.ele.im.g");
            values.map.put("eleme://imjoinshareordergroup", "me.ele.im.h");
            values.map.put("eleme://imshowcoupon", "me.ele.im.i");
            values.map.put("eleme://im_limoo_sendmsg", "me.ele.im.j");
            values.map.put("eleme://buy_shoper", "me.ele.im.b.a");
            values.map.put("eleme://jumpToShop", "me.ele.shopdetail.a.a.a.b.a");
            // cateringV3 and catering, further down, are separate keys paired with different
            // classes. A caller picks one by the exact string it passes.
            values.map.put("eleme://cateringV3", "me.ele.shopdetailv2.ShopDetailV2Activity");
            values.map.put("eleme://new_food_evaluate", "me.ele.shopdetailv2.comment.b");
            values.map.put("eleme://wm_display_image", "me.ele.shopdetailv2.comment.ShopImagesDisplayActivity");
            values.map.put("eleme://wm_food_detail_complexLayer", "me.ele.shopdetailv2.food.FoodDetailComplexActivity");
            values.map.put("eleme://wm_shop_live", "me.ele.shopdetailv2.live.ShopLiveActivity");
            values.map.put("eleme://wm_spd_complexLayer", "me.ele.shopdetailv2.magex.CartComplexPageActivity");
            values.map.put("eleme://wm_shop_promotion_complexLayer", "me.ele.shopdetailv2.promotion.ShopPromotionFoodsComplexActivity");
            values.map.put("eleme://wm_restaurant_promotion", "me.ele.shopdetailv2.promotion.a");
            values.map.put("eleme://wm_food_detail", "me.ele.shopdetailv2.router.FoodItemDetailRoute");
            values.map.put("eleme://mealVoucher", "me.ele.shopdetailv2.router.a");
            values.map.put("eleme://shopDetailPreConfig", "me.ele.shopdetailv2.router.b");
            values.map.put("eleme://catering", "me.ele.shopdetailv2.router.c");
            values.map.put("eleme://wm_change_tab", "me.ele.shopdetailv2.router.d");
            values.map.put("eleme://wm_shop_search_complexLayer", "me.ele.shopdetailv2.search.ShopSearchComplexActivity");
            values.map.put("eleme://storeDetailSearch", "me.ele.shopdetailv2.search.a");
            values.map.put("eleme://catering_location", "me.ele.shopdetailv2.utils.g");
            values.map.put("eleme://wm_spd_mustBuyLayer", "me.ele.android.wmxcart.widget.MustBuyComplexPageActivity");
            values.map.put("eleme://carts", "me.ele.alsccarts.d");
            values.map.put("eleme://carts_footer_popup", "me.ele.alsccarts.v2.a");
            values.map.put("eleme://wm_sku_panel", "me.ele.cartv2.f.a");
            values.map.put("eleme://epaycode", "me.ele.epaycodelib.PayCodeActivity");
            values.map.put("eleme://coupon", "me.ele.coupon.a");
            values.map.put("eleme://flutter", "me.ele.flutter.d.a");
            values.map.put("eleme://groot", "me.ele.flutter.d.b");
            values.map.put("eleme://lmagex_flutter", "me.ele.flutter.d.c");
            values.map.put("eleme://restaurants", "me.ele.foodchannel.b.a");
            values.map.put("eleme://wm_channel", "me.ele.foodchannel.b.b");
            values.map.put("eleme://pay_without_pwd", "me.ele.booking.route.a");
            // The only router key with an http scheme. It is stored like the others, and the
            // scheme is part of the key string.
            values.map.put("http://pay_cancel", "me.ele.booking.route.b");
            values.map.put("eleme://order_pay_result", "me.ele.booking.route.c");
            values.map.put("eleme://web_pay_result", "me.ele.booking.route.d");
            values.map.put("eleme://buy", "me.ele.booking.ui.checkout.dynamic.entertao.CheckoutRouter");
            values.map.put("eleme://checkoutMap", "me.ele.booking.ui.checkout.dynamic.route.CheckoutMapRouter");
            values.map.put("eleme://checkoutInvoices", "me.ele.booking.ui.checkout.dynamic.route.InvoicesRouter");
            values.map.put("eleme://checkoutRemark", "me.ele.booking.ui.checkout.dynamic.route.NotesRouter2");
            values.map.put("eleme://invoice", "me.ele.booking.ui.checkout.invoice.InvoiceInformationActivity");
            values.map.put("eleme://pay", "me.ele.booking.ui.pay.a");
            values.map.put("eleme://wmRedpackageList", "me.ele.booking.ui.redpackage.WMRedpackageListActivity");
            values.map.put("eleme://wmCouponFavourList", "me.ele.booking.ui.redpackage.WMRedpackageRouter");
            values.map.put("eleme://wmCheckoutAddressList", "me.ele.newbooking.address.WMAddressListRouter");
            values.map.put("eleme://merge_pay_cashier", "me.ele.epay.api.CashierMergePayRoute");
            values.map.put("eleme://password_page_back", "me.ele.epay.api.CashierPasswordPageBackRoute");
            values.map.put("eleme://get_cashier_url", "me.ele.epay.api.CashierPostGetUrlRoute");
            values.map.put("eleme://cashier", "me.ele.epay.api.CashierPostRoute");
            values.map.put("eleme://cashier_standardpay", "me.ele.epay.api.StandardPayRoute");
            values.map.put("eleme://antom_pay_callback", "me.ele.epay.impl.feature.impl.b.a");
            values.map.put("eleme://dial", "me.ele.order.route.a");
            values.map.put("eleme://order_confirm", "me.ele.order.route.b");
            values.map.put("eleme://order", "me.ele.order.route.c");
            values.map.put("eleme://modify_rate", "me.ele.order.route.d");
            values.map.put("eleme://modify_order", "me.ele.order.route.e");
            values.map.put("eleme://rating_picture", "me.ele.order.route.f");
            values.map.put("eleme://order_rating", "me.ele.order.route.g");
            values.map.put("eleme://order_confirm_take_meal", "me.ele.order.route.h");
            values.map.put("eleme://order_pay_from_h5", "me.ele.order.route.i");
            values.map.put("eleme://order_pay", "me.ele.order.route.j");
            values.map.put("eleme://order_rebuy", "me.ele.order.route.k");
            values.map.put("eleme://third_party_maps", "me.ele.order.route.l");
            values.map.put("eleme://wm_home_redirect", "me.ele.android.wm_framework.a");
            values.map.put("eleme://waimai_popup_alert", "me.ele.android.wm_framework.dialog.b");
            values.map.put("eleme://complexLayer", "me.ele.component.complexpage.ComplexPageActivity");
            values.map.put("eleme://change_longitude_latitude", "me.ele.wm.utils.b");
            values.map.put("eleme://shoot_launcher", "me.ele.warlock.o2olifecircle.activity.ShootLauncher");
            values.map.put("eleme://cart_tab", "me.ele.application.route.a");
            values.map.put("eleme://copy", "me.ele.application.route.b");
            // discover and discovery_tab are distinct keys paired with distinct classes. discover
            // also appears with a position query in tab_container, but that is a separate section,
            // so the two keys never share a table.
            values.map.put("eleme://discover", "me.ele.application.route.c");
            values.map.put("eleme://discovery_tab", "me.ele.application.route.d");
            values.map.put("eleme://home", "me.ele.application.route.e");
            values.map.put("eleme://make_call", "me.ele.application.route.f");
            values.map.put("eleme://message_center_tab", "me.ele.application.route.g");
            values.map.put("eleme://my_tab", "me.ele.application.route.h");
            values.map.put("eleme://offline", "me.ele.application.route.i");
            values.map.put("eleme://open_app", "me.ele.application.route.j");
            values.map.put("eleme://order_tab", "me.ele.application.route.k");
            values.map.put("eleme://page_back", "me.ele.application.route.l");
            values.map.put("eleme://sitemap", "me.ele.application.route.m");
            values.map.put("eleme://take_food", "me.ele.application.route.n");
            values.map.put("eleme://taobaoLive", "me.ele.application.route.o");
            values.map.put("eleme://taobao_live", "me.ele.application.route.p");
            values.map.put("eleme://windvane", "me.ele.application.route.q");
            values.map.put("eleme://web", "me.ele.application.route.r");
            values.map.put("eleme://about", "me.ele.application.ui.AboutActivity");
            values.map.put("eleme://dnt", "me.ele.application.ui.DNTSettingsActivity");
            values.map.put("eleme://dnt_bogus", "me.ele.application.ui.DNTSettingsBogusActivity");
            values.map.put("eleme://general_settings", "me.ele.application.ui.GeneralSettingsActivity");
            values.map.put("eleme://network_settings", "me.ele.application.ui.NetworkSettingsActivity");
            values.map.put("eleme://loadso", "me.ele.application.ui.SoLoadActivity");
            values.map.put("eleme://app_zhaofu_mock_module_splash", "me.ele.application.ui.splash.util.b");
            values.map.put("eleme://splash_preview", "me.ele.application.ui.splash.util.j");
            values.map.put("eleme://message_center_msg_account", "me.ele.message.a");
            values.map.put("eleme://message_center_detail_v3", "me.ele.message.b");
            values.map.put("eleme://message_center_v3", "me.ele.message.c");
            values.map.put("eleme://message_center_v2", "me.ele.message.d");
            values.map.put("eleme://message_clear_action", "me.ele.message.e");
            // message_settings and message_settings_2, further down, name classes in different
            // packages. Keys that differ only by a suffix are unrelated entries.
            values.map.put("eleme://message_settings", "me.ele.message.f");
            values.map.put("eleme://message_surprise", "me.ele.message.g");
            values.map.put("eleme://push_GuideAlert", "me.ele.message.h");
            values.map.put("eleme://message_center_notification_list", "me.ele.message.i");
            values.map.put("eleme://message_center_v4", "me.ele.message.ui.MessageCenterNewActivity");
            values.map.put("eleme://epops", "me.ele.component.pops2.b");
            values.map.put("eleme://localpops", "me.ele.component.pops2.f.a");
            values.map.put("eleme://poprequest", "me.ele.component.pops2.f.b");
            values.map.put("eleme://ultronPage", "me.ele.echeckout.ultronage.subpage.alscsubpage.AlscSubpageActivity");
            values.map.put("eleme://promotion_dialog", "me.ele.marketing.route.b");
            values.map.put("eleme://sns_share", "me.ele.marketing.route.c");
            values.map.put("eleme://sns_share_v2", "me.ele.marketing.route.d");
            values.map.put("eleme://share", "me.ele.marketing.route.e");
            values.map.put("eleme://share_v2", "me.ele.marketing.route.k");
            values.map.put("eleme://invalid_password", "me.ele.marketing.ui.activity.NoEpwdActivity");
            values.map.put("eleme://homeSecondFloor", "me.ele.homepage.floor.e");
            values.map.put("eleme://oftenBuy", "me.ele.homepage.oftenbuy.d");
            values.map.put("eleme://scene", "me.ele.homepage.scene.a");
            values.map.put("eleme://supernatant", "me.ele.homepage.i.b");
            values.map.put("eleme://restaurant", "me.ele.shopping.route.a");
            values.map.put("eleme://often_buy_favor", "me.ele.account.route.a");
            values.map.put("eleme://settings", "me.ele.account.route.b");
            values.map.put("eleme://red_envelopes", "me.ele.account.route.c");
            values.map.put("eleme://account_security", "me.ele.account.ui.info.AccountSecurityActivity");
            values.map.put("eleme://checkBindIPhone", "me.ele.account.ui.info.BindVerificationActivity");
            values.map.put("eleme://message_settings_2", "me.ele.account.ui.info.MessageSettingActivity2");
            values.map.put("eleme://settings2", "me.ele.account.ui.info.SettingMoreActivity2");
            values.map.put("eleme://update_nick_name", "me.ele.account.ui.info.UpdateNicknameActivity");
            values.map.put("eleme://user_brief", "me.ele.account.ui.info.UpdateSignActivity");
            values.map.put("eleme://update_user_name", "me.ele.account.ui.info.UpdateUsernameActivity");
            values.map.put("eleme://user_info", "me.ele.account.ui.info.UserInfoActivity");
            values.map.put("eleme://user_info_v1", "me.ele.account.ui.info.a");
            values.map.put("eleme://alispeed", "com.taobao.android.alispeed.AliSpeedProxyActivity");
            values.map.put("eleme://aliweex", "me.ele.component.a.a");
            values.map.put("eleme://tfsmBottomSheet", "me.ele.component.halfscreen.c");
            values.map.put("eleme://show_map", "me.ele.component.map.MapViewActivity");
            values.map.put("eleme://miniapp", "me.ele.component.miniapp.d");
            values.map.put("eleme://muise_popup", "me.ele.muise.page.d");
            values.map.put("eleme://weex_page", "me.ele.muise.h.a");
            values.map.put("eleme://weex_popup", "me.ele.muise.h.b");
            values.map.put("eleme://tab_page", "me.ele.android.elmlegocontainer.a");
            values.map.put("eleme://lmagex", "me.ele.android.emagex.container.b");
            values.map.put("eleme://testing", "me.ele.android.emagex.container.c");
            values.map.put("eleme://lmagex_ext_link", "me.ele.android.emagex.container.ExtLinkActivity");
            values.map.put("eleme://lmagex_extLink", "me.ele.android.emagex.container.d");
            // windvane2 is its own key with its own class and does not fall back to windvane.
            values.map.put("eleme://windvane2", "me.ele.component.webcontainer.view2.h");
            values.map.put("eleme://login_havana_test_activity", "me.ele.havana.activity.HavanaTestActivity");
            values.map.put("eleme://ucc_sdk_test_activity", "me.ele.havana.activity.MainActivity");
            values.map.put("eleme://login_result_actvity", "me.ele.havana.activity.ResultActivity");
            values.map.put("eleme://bind_mobile", "me.ele.havana.router.a");
            values.map.put("eleme://change_mobile", "me.ele.havana.router.b");
            values.map.put("eleme://change_password", "me.ele.havana.router.c");
            values.map.put("eleme://close_account", "me.ele.havana.router.d");
            values.map.put("eleme://close_biometric", "me.ele.havana.router.e");
            values.map.put("eleme://login", "me.ele.havana.router.f");
            values.map.put("eleme://h5_mobile_verify", "me.ele.havana.router.g");
            values.map.put("eleme://no_login_cancel_account", "me.ele.havana.router.h");
            values.map.put("eleme://no_login_change_mobile", "me.ele.havana.router.i");
            values.map.put("eleme://no_login_forgot_password", "me.ele.havana.router.j");
            values.map.put("eleme://no_login_found_account", "me.ele.havana.router.k");
            values.map.put("eleme://open_biometric", "me.ele.havana.router.l");
            values.map.put("eleme://open_recommend_biometric", "me.ele.havana.router.m");
            values.map.put("eleme://select_countryCode", "me.ele.havana.router.n");
            values.map.put("eleme://set_login_password", "me.ele.havana.router.o");
            values.map.put("eleme://uccautologin", "me.ele.havana.router.p");
            values.map.put("eleme://unbind_mobile", "me.ele.havana.router.q");
            values.map.put("eleme://ltraffic", "com.ralrolia.android.ltracker.adapter.ltraffic.route.LTrafficRoute");
            // addresses and address, a few lines below, are separate keys paired with different
            // classes.
            values.map.put("eleme://addresses", "me.ele.address.router.a");
            values.map.put("eleme://confirm_address", "me.ele.application.ui.address.ConfirmAddressActivity");
            values.map.put("eleme://search_city", "me.ele.application.ui.address.SearchCityActivity");
            values.map.put("eleme://address", "me.ele.address.a");
            values.map.put("eleme://change_address", "me.ele.address.router.b");
            values.map.put("eleme://edit_address", "me.ele.address.app.DeliverAddressEditActivityV3");
            values.map.put("eleme://search_address", "me.ele.application.ui.address.SearchAddressActivity");
            values.map.put("eleme://widget_center", "me.ele.android.widget.d");
            values.map.put("eleme://home_widget_intro", "me.ele.android.widget.dialog.b");
            values.map.put("eleme://themis_page", "me.ele.android.themis_alsc.eleme.impl.a");
            values.map.put("eleme://code_scanner", "me.ele.scan.a.b");
            values.map.put("eleme://scanner", "me.ele.scan.a.c");
            values.map.put("eleme://poplayer", "me.ele.elepoplayer.e");
            values.map.put("eleme://lxaas", "me.ele.lxaas.b");
            values.map.put("eleme://wm_xaas", "me.ele.lxaas.d");
            values.map.put("eleme://extlink", "me.ele.warlock.extlink.c");
            values.map.put("eleme://updatePhaOrangeConfig", "me.ele.pha.shell.schema.a");
            values.map.put("eleme://toPha", "me.ele.pha.shell.schema.b");
            // The router section becomes visible under its name only here, after all 246 puts. The
            // local variable then points at a fresh record, so the stored one is not touched
            // again.
            valuesMap.put("router",values);
            values = new Values();
            values.type = Values.Type.STR_MAP;
            // Twelve bridge names used as plain-string keys (STR_MAP), each paired with a class
            // name. Twelve puts fit a 16-slot table exactly at its threshold of 12, so no resize
            // happens.
            values.map = new HashMap<>(12);
            values.map.put("CdpManager", "me.ele.component.pops2.CdpPlugin");
            values.map.put("WVPopLayer", "me.ele.component.pops2.plugin.WVPoplayerCompatPlugin");
            values.map.put("ElePopAPI", "me.ele.pops2.popcontrol.api.js.ElePopJSPlugin");
            values.map.put("ELMWVPizzaBridge", "me.ele.component.miniapp.service.WVPizzaAPI");
            values.map.put("NVMPushGuideHandler", "me.ele.component.push.subpush.PushGuideHandler");
            values.map.put("NVMSubscribePushHandler", "me.ele.component.push.subpush.SubscribePushManager");
            values.map.put("NVMCustomerServicePlugin", "me.ele.component.widget.floatwindow.NVMCustomerServicePlugin");
            values.map.put("WVPerformance", "me.ele.component.webcontainer.plugin.EleWVH5PPPerformance");
            values.map.put("ELMLoading", "me.ele.component.webcontainer.plugin.WVELMLoadingPlugin");
            values.map.put("ELEWVLoginCountryCodeJSBridge", "me.ele.havana.region.ELEWCountryCodeJSBridge");
            values.map.put("PrehotAPI", "me.ele.pha.shell.jsbridge.PhaPrehotJSBridge");
            values.map.put("PrefetchAPI", "me.ele.pha.shell.jsbridge.PrefetchAPIJSBridge");
            // Stored under the section name EleWebContainer_JsBridge. HashMap keys are
            // case-sensitive, so map callers must use exactly this spelling.
            valuesMap.put("EleWebContainer_JsBridge",values);
            values = new Values();
            values.type = Values.Type.STR_MAP;
            values.map = new HashMap<>(1);
            // The loader key is the String "9999", not a number. Because map keeps STR_MAP keys as
            // Strings, a lookup with the Integer 9999 finds nothing under the equals-based Map
            // contract.
            values.map.put("9999", "me.ele.homepage.load.e");
            valuesMap.put("loader",values);
            values = new Values();
            values.type = Values.Type.STR_MAP;
            // Thirteen model names. 13 rounds to 16 slots with a threshold of 12, so the
            // thirteenth put doubles the table to 32.
            values.map = new HashMap<>(13);
            values.map.put("SearchHint", "me.ele.search.biz.model.SearchHint");
            values.map.put("randomQuery", "me.ele.marketing.model.b");
            values.map.put("ShoppingSearchHint", "me.ele.shopping.biz.model.aq");
            values.map.put("shareChannel", "me.ele.component.share.d");
            values.map.put("share_action", "me.ele.component.web.at");
            // The same class name is stored again in hawk under deliver_address. The two sections
            // spell the key differently, so callers must use the spelling of the section they
            // query.
            values.map.put("deliverAddress", "me.ele.service.booking.model.DeliverAddress");
            values.map.put("userExtraInfo", "me.ele.service.account.model.k");
            values.map.put("userGrade", "me.ele.service.account.model.l");
            values.map.put("checkoutCombo", "me.ele.service.booking.model.d");
            values.map.put("checkoutFood", "me.ele.service.booking.model.e");
            values.map.put("OrderBrief", "me.ele.service.booking.model.n");
            values.map.put("cartData", "me.ele.service.shopping.a");
            values.map.put("shopFilter", "me.ele.service.shopping.model.j");
            valuesMap.put("route_model",values);
            values = new Values();
            // CLZ_MAP: the keys are class names written as strings, so this table needs no
            // compile-time reference to them. map resolves them only when it builds this section
            // itself, which after a full initCache it never does, since the prebuilt version is
            // cached.
            values.type = Values.Type.CLZ_MAP;
            // 25 rounds to 32 slots with a threshold of 24, so the twenty-fifth put doubles the
            // table to 64.
            values.map = new HashMap<>(25);
            values.map.put("me.ele.marketing.route.e", "me.ele.marketing.route.j");
            values.map.put("me.ele.marketing.share.a", "me.ele.marketing.share.f");
            // This key's class is also used as a Class literal key in the prebuilt
            // ok_component_builders map below, where it is paired with a different value name. map
            // returns the prebuilt map, so this string pair is used only if that section is
            // missing from the cache.
            values.map.put("me.ele.marketing.share.QQApiCallbackActivity", "me.ele.marketing.share.w");
            values.map.put("me.ele.marketing.share.o", "me.ele.marketing.share.ab");
            values.map.put("me.ele.marketing.share.ac", "me.ele.marketing.share.aj");
            values.map.put("me.ele.marketing.share.al", "me.ele.marketing.share.aq");
            values.map.put("me.ele.marketing.share.ar", "me.ele.marketing.share.aw");
            values.map.put("me.ele.marketing.ui.DiscoveryFragment", "me.ele.marketing.ui.g");
            values.map.put("me.ele.shopping.c", "me.ele.shopping.i");
            values.map.put("me.ele.shopping.biz.impl.b", "me.ele.shopping.biz.impl.i");
            values.map.put("me.ele.shopping.ui.shops.cate.a", "me.ele.shopping.ui.shops.cate.d");
            values.map.put("me.ele.shopping.ui.shops.cate.k", "me.ele.shopping.ui.shops.cate.q");
            values.map.put("me.ele.shopping.ui.shops.cate.s", "me.ele.shopping.ui.shops.cate.x");
            values.map.put("me.ele.shopping.widget.d", "me.ele.shopping.widget.i");
            values.map.put("me.ele.component.web.AppWebView", "me.ele.component.web.l");
            values.map.put("me.ele.component.web.x", "me.ele.component.web.af");
            values.map.put("me.ele.component.web.ah", "me.ele.component.web.ak");
            values.map.put("me.ele.component.webcontainer.a.e", "me.ele.component.webcontainer.a.j");
            values.map.put("me.ele.component.webcontainer.d.b", "me.ele.component.webcontainer.d.g");
            values.map.put("me.ele.component.webcontainer.plugin.NVMAlipayAuth", "me.ele.component.webcontainer.plugin.i");
            values.map.put("me.ele.component.webcontainer.plugin.WVBindSNSAPI", "me.ele.component.webcontainer.plugin.n");
            values.map.put("me.ele.component.webcontainer.plugin.WVSNSAuthAPI", "me.ele.component.webcontainer.plugin.t");
            values.map.put("me.ele.component.webcontainer.view.AppUCWebView", "me.ele.component.webcontainer.view.e");
            values.map.put("me.ele.component.webcontainer.view2.AppUC2WebView", "me.ele.component.webcontainer.view2.e");
            values.map.put("me.ele.address.ui.b", "me.ele.address.ui.i");
            // The section's key names resolve through Class.forName, so every named class must be
            // present at run time. Otherwise map drops the pair when it has to build this section.
            valuesMap.put("ok_component_builders",values);
            values = new Values();
            values.type = Values.Type.STR_MAP;
            values.map = new HashMap<>(5);
            // Tab keys carry a position query, and the whole string, query included, is the key.
            // The number matches home_tab for most classes: OrderListFragment is 2 in both and
            // DiscoveryFragment 1, and HomePageFragment is 0 in both. HomeTMSFragment is 0 here
            // but 5 in home_tab, and MuiseEShopFragment shares position 1 here but has no home_tab
            // entry.
            values.map.put("eleme://tab-container/order/mist3?position=2", "me.ele.orderlist.ui.OrderListFragment");
            values.map.put("eleme://muise_ehome?position=1", "me.ele.newretail.muise.MuiseEShopFragment");
            values.map.put("eleme://discover?position=1", "me.ele.marketing.ui.DiscoveryFragment");
            values.map.put("eleme://tab-container/home/mist?position=0", "me.ele.homepage.HomePageFragment");
            values.map.put("eleme://tab-container/home/weex?position=0", "me.ele.homepage.HomeTMSFragment");
            // tab_container is a plain-string section. The query part of each key is not parsed
            // here; it is just characters of the key.
            valuesMap.put("tab_container",values);
            values = new Values();
            values.type = Values.Type.CLZ_MAP;
            values.map = new HashMap<>(25);
            // ok_components lists the same 25 key class names as ok_component_builders, each with
            // a different value name. The two sections are parallel tables keyed by one set of
            // classes.
            values.map.put("me.ele.marketing.route.e", "me.ele.marketing.route.f");
            values.map.put("me.ele.marketing.share.a", "me.ele.marketing.share.b");
            values.map.put("me.ele.marketing.share.QQApiCallbackActivity", "me.ele.marketing.share.p");
            values.map.put("me.ele.marketing.share.o", "me.ele.marketing.share.x");
            values.map.put("me.ele.marketing.share.ac", "me.ele.marketing.share.ad");
            values.map.put("me.ele.marketing.share.al", "me.ele.marketing.share.am");
            values.map.put("me.ele.marketing.share.ar", "me.ele.marketing.share.as");
            values.map.put("me.ele.marketing.ui.DiscoveryFragment", "me.ele.marketing.ui.b");
            values.map.put("me.ele.shopping.c", "me.ele.shopping.d");
            values.map.put("me.ele.shopping.biz.impl.b", "me.ele.shopping.biz.impl.c");
            values.map.put("me.ele.shopping.ui.shops.cate.a", "me.ele.shopping.ui.shops.cate.b");
            values.map.put("me.ele.shopping.ui.shops.cate.k", "me.ele.shopping.ui.shops.cate.l");
            values.map.put("me.ele.shopping.ui.shops.cate.s", "me.ele.shopping.ui.shops.cate.t");
            values.map.put("me.ele.shopping.widget.d", "me.ele.shopping.widget.e");
            values.map.put("me.ele.component.web.AppWebView", "me.ele.component.web.h");
            values.map.put("me.ele.component.web.x", "me.ele.component.web.y");
            values.map.put("me.ele.component.web.ah", "me.ele.component.web.ai");
            values.map.put("me.ele.component.webcontainer.a.e", "me.ele.component.webcontainer.a.f");
            values.map.put("me.ele.component.webcontainer.d.b", "me.ele.component.webcontainer.d.c");
            values.map.put("me.ele.component.webcontainer.plugin.NVMAlipayAuth", "me.ele.component.webcontainer.plugin.e");
            values.map.put("me.ele.component.webcontainer.plugin.WVBindSNSAPI", "me.ele.component.webcontainer.plugin.j");
            values.map.put("me.ele.component.webcontainer.plugin.WVSNSAuthAPI", "me.ele.component.webcontainer.plugin.p");
            values.map.put("me.ele.component.webcontainer.view.AppUCWebView", "me.ele.component.webcontainer.view.a");
            values.map.put("me.ele.component.webcontainer.view2.AppUC2WebView", "me.ele.component.webcontainer.view2.a");
            values.map.put("me.ele.address.ui.b", "me.ele.address.ui.c");
            // Like ok_component_builders, this section is CLZ_MAP, so its string keys only matter
            // if map rebuilds it from here.
            valuesMap.put("ok_components",values);
            values = new Values();
            values.type = Values.Type.STR_MAP;
            // 21 names; 21 rounds to 32 slots with a threshold of 24, so no resize.
            values.map = new HashMap<>(21);
            values.map.put("HistoryItem", "me.ele.search.biz.model.HistoryItem");
            values.map.put("remark_store", "me.ele.booking.ui.checkout.dynamic.ui.RemarkStore");
            values.map.put("batch_order_remark_store", "me.ele.echeckout.placeorder.biz.subpage.remark.RemarkStore");
            // Values containing '$' are binary names of nested classes, the form Class.forName and
            // class loaders expect. Written with '.', such a name would not load.
            values.map.put("Setting", "me.ele.application.a$b");
            values.map.put("Version", "me.ele.application.b$a");
            values.map.put("config", "me.ele.application.biz.model.f$a");
            values.map.put("home_skin_config", "me.ele.application.biz.model.f");
            values.map.put("SplashLimitQueue", "me.ele.application.ui.splash.limit.b");
            values.map.put("BadgeStatus", "me.ele.base.m.a");
            values.map.put("AppChannel", "me.ele.base.a");
            values.map.put("poi", "me.ele.service.b.b.g");
            values.map.put("deliver_address", "me.ele.service.booking.model.DeliverAddress");
            values.map.put("PoiSearchResult", "me.ele.service.b.b.i");
            // The dot in SuperVip.Description is only part of the key string. The '$' in the value
            // is what marks the nested class.
            values.map.put("SuperVip.Description", "me.ele.service.account.model.h$a");
            values.map.put("SuperVip", "me.ele.service.account.model.h");
            values.map.put("User", "me.ele.service.account.model.i");
            values.map.put("UserCenterColumn", "me.ele.service.account.model.j$a");
            values.map.put("UserCenterConfig", "me.ele.service.account.model.j");
            values.map.put("LoginToken", "me.ele.service.account.model.UserLoginToken");
            values.map.put("discovery_newretail_content", "me.ele.service.i.b.b");
            values.map.put("gradient_background", "me.ele.service.i.b.d$a");
            // hawk is STR_MAP, so all 21 keys stay Strings.
            valuesMap.put("hawk",values);
            values = new Values();
            values.type = Values.Type.CLZ_MAP;
            // 55 pairs. HashMap rounds 55 to 64 slots with a threshold of 48, so the forty-ninth
            // put doubles the table to 128.
            values.map = new HashMap<>(55);
            // Each key is a class name and each value the class name paired with it. The prebuilt
            // ok_implements map below has more entries than these 55, and that cached map is the
            // one map returns.
            values.map.put("me.ele.service.n.g", "me.ele.search.b.a");
            values.map.put("me.ele.newretail.common.biz.a.d", "me.ele.newretail.common.biz.b.a");
            values.map.put("me.ele.newretail.common.biz.a.g", "me.ele.newretail.common.biz.b.b");
            values.map.put("me.ele.service.j.a", "me.ele.im.core.g");
            values.map.put("me.ele.service.g.a.a", "me.ele.alsccarts.quantity.c");
            values.map.put("me.ele.service.shopping.c", "me.ele.booking.ui.pindan.a");
            values.map.put("me.ele.service.cart.e", "me.ele.cart.d");
            values.map.put("me.ele.service.cart.g", "me.ele.cart.f");
            values.map.put("me.ele.cart.v2.pindan.b", "me.ele.cart.v2.pindan.c");
            values.map.put("me.ele.cart.v2.pindan.e", "me.ele.cart.v2.pindan.f");
            values.map.put("me.ele.service.i.f", "me.ele.pops2.a.a.a.c");
            values.map.put("me.ele.service.booking.b", "me.ele.booking.biz.OrderCache");
            values.map.put("me.ele.service.booking.c", "me.ele.booking.biz.b");
            values.map.put("me.ele.service.booking.a", "me.ele.booking.biz.api.f");
            // Both names are readable here, and the prebuilt map below pairs AddressBiz.class with
            // the same value, so the two tables agree for this type.
            values.map.put("me.ele.booking.biz.biz.AddressBiz", "me.ele.booking.biz.biz.AddressBizImpl");
            values.map.put("me.ele.booking.biz.biz.BookingBiz", "me.ele.booking.biz.biz.BookingBizImpl");
            values.map.put("me.ele.service.l.a", "me.ele.epay.impl.feature.impl.a.l");
            values.map.put("me.ele.order.biz.b", "me.ele.order.biz.d");
            values.map.put("me.ele.service.b.h", "me.ele.application.a");
            values.map.put("me.ele.message.a.a", "me.ele.message.a.b");
            values.map.put("me.ele.service.j.b", "me.ele.message.a.c");
            values.map.put("me.ele.service.i.e", "me.ele.marketing.biz.a");
            values.map.put("me.ele.service.i.c", "me.ele.marketing.share.m");
            // The values on this line and the next are class names that also appear as keys in
            // ok_component_builders. One class can be a value in this section and a key in
            // another.
            values.map.put("me.ele.service.i.i", "me.ele.marketing.share.ac");
            values.map.put("me.ele.service.i.d", "me.ele.marketing.share.ar");
            values.map.put("me.ele.service.i.b", "me.ele.marketing.ui.h");
            values.map.put("me.ele.service.g.a.b", "me.ele.homepage.f.a");
            values.map.put("me.ele.service.g.a.d", "me.ele.homepage.f.b");
            // The value "me.ele.shopping.c" is also a key in ok_component_builders, and
            // "me.ele.shopping.biz.impl.b", two lines down, is one too. These tables point at one
            // another through shared names.
            values.map.put("me.ele.service.shopping.b", "me.ele.shopping.c");
            values.map.put("me.ele.service.shopping.d", "me.ele.shopping.k");
            values.map.put("me.ele.shopping.biz.a", "me.ele.shopping.biz.impl.b");
            values.map.put("me.ele.account.biz.a", "me.ele.account.biz.b");
            values.map.put("me.ele.service.account.m", "me.ele.account.biz.c");
            values.map.put("me.ele.service.account.f", "me.ele.account.oauth.a");
            values.map.put("me.ele.service.account.o", "me.ele.account.thirdparty.c");
            values.map.put("me.ele.service.account.a", "me.ele.account.thirdparty.e");
            values.map.put("me.ele.service.account.h", "me.ele.account.utils.c");
            values.map.put("me.ele.service.tabcontainer.c", "me.ele.tabcontainer.a");
            values.map.put("me.ele.service.tabcontainer.d", "me.ele.tabcontainer.c");
            values.map.put("me.ele.service.tabcontainer.b", "me.ele.tabcontainer.e");
            values.map.put("me.ele.o2oads.mist.d", "me.ele.o2oads.mist.e");
            values.map.put("me.ele.service.p.b", "me.ele.component.webcontainer.util.p");
            values.map.put("me.ele.service.account.q", "me.ele.havana.f");
            values.map.put("me.ele.havana.biz.a", "me.ele.havana.biz.b");
            values.map.put("me.ele.service.account.d", "me.ele.havana.biz.c");
            values.map.put("me.ele.service.account.n", "me.ele.havana.ucc.a");
            values.map.put("me.ele.service.h.a", "me.ele.havana.wxapi.a");
            values.map.put("me.ele.service.b.g", "me.ele.application.m");
            values.map.put("me.ele.service.b.a", "me.ele.address.address.a");
            values.map.put("me.ele.service.a.a", "me.ele.address.location.c");
            // These two values reappear in the prebuilt map below, paired with
            // ExternalLinkService.class and StartupService.class.
            values.map.put("me.ele.service.g.b.a", "me.ele.k.a");
            values.map.put("me.ele.service.g.c.a", "me.ele.s.a");
            values.map.put("me.ele.warlock.cache.b.a", "me.ele.warlock.cache.b");
            values.map.put("me.ele.warlock.cache.b.c", "me.ele.warlock.cache.c");
            values.map.put("me.ele.service.echeckout.a", "me.ele.service.echeckout.BatchOrderCache");
            // ok_implements is stored last among the CLZ_MAP sections. Any key name here that
            // fails to load only matters if map has to rebuild this section.
            valuesMap.put("ok_implements",values);
            values = new Values();
            values.type = Values.Type.STR_MAP;
            // home_tab keys are the digit strings 0, 1, 2 and 5, with no 3 or 4. A capacity of 4
            // gives a 4-slot table with a threshold of 3, so the fourth put doubles it to 8.
            values.map = new HashMap<>(4);
            values.map.put("2", "me.ele.orderlist.ui.OrderListFragment");
            values.map.put("1", "me.ele.marketing.ui.DiscoveryFragment");
            values.map.put("0", "me.ele.homepage.HomePageFragment");
            values.map.put("5", "me.ele.homepage.HomeTMSFragment");
            // After this put valuesMap holds all ten sections. Everything below builds
            // classMapCache.
            valuesMap.put("home_tab",values);

            // A new map drops every section map had cached earlier, including any built from
            // valuesMap, so each is replaced by the literals that follow. Ten sections fit a
            // 16-slot table.
            classMapCache = new HashMap<>(10);

            // Prebuilt router table holding the same 246 string pairs as valuesMap's router
            // section. Because it is cached here, map returns it directly and never runs its
            // conversion loop for this section.
            ClassMap classMap = new ClassMap();
            // Keys stay Strings, matching the STR_MAP type of the router section, so lookups
            // behave the same whether map returns this instance or one rebuilt from valuesMap.
            classMap.putClassName("eleme://wm_order_detail_cancel_popup", "me.ele.orderdetail.b.b");
            classMap.putClassName("eleme://wm_order_detail_cancel_reason", "me.ele.orderdetail.b.c");
            classMap.putClassName("eleme://wm_order_detail_confirmarravi_popup", "me.ele.orderdetail.b.d");
            classMap.putClassName("eleme://wm_order_detail_confirm_pickup_popup", "me.ele.orderdetail.b.e");
            classMap.putClassName("eleme://wm_order_detail_contact_phone", "me.ele.orderdetail.b.f");
            classMap.putClassName("eleme://wm_order_detail_event", "me.ele.orderdetail.b.g");
            classMap.putClassName("eleme://wm_order_detail_launcher", "me.ele.orderdetail.b.h");
            classMap.putClassName("eleme://wm_order_detail_redirect_operation_scheme", "me.ele.orderdetail.b.i");
            classMap.putClassName("eleme://wm_order_detail_remind_order", "me.ele.orderdetail.b.j");
            classMap.putClassName("eleme://wm_order_detail", "me.ele.orderdetail.b.k");
            classMap.putClassName("eleme://wm_order_detail_undorefund_popup", "me.ele.orderdetail.b.l");
            classMap.putClassName("eleme://wm_order_detail_redirect_scheme", "me.ele.orderdetail.b.m");
            classMap.putClassName("eleme://wm_emagex_order_detail", "me.ele.orderdetail.ui.lmagex.WMOrderDetailActivity");
            classMap.putClassName("eleme://orderlist", "me.ele.orderlist.OrderListActivity");
            classMap.putClassName("eleme://search", "me.ele.search.d");
            classMap.putClassName("eleme://xsearchresult", "me.ele.search.XSearchActivity");
            classMap.putClassName("eleme://muise_mini_product_page", "me.ele.newretail.common.f");
            classMap.putClassName("eleme://retail_order_detail", "me.ele.newretail.common.m");
            classMap.putClassName("eleme://retail_flower", "me.ele.newretail.common.e.b.a");
            classMap.putClassName("eleme://retail_fruits", "me.ele.newretail.common.e.b.b");
            classMap.putClassName("eleme://retail_goods_container", "me.ele.newretail.common.e.b.c");
            classMap.putClassName("eleme://retail_supermarket_elder", "me.ele.newretail.common.e.b.d");
            classMap.putClassName("eleme://retail_kingkong_pagin", "me.ele.newretail.common.e.b.e");
            classMap.putClassName("eleme://retail_supermarket", "me.ele.newretail.common.e.b.f");
            classMap.putClassName("eleme://retail_medicine", "me.ele.newretail.common.e.b.g");
            classMap.putClassName("eleme://retail_vegetable_elder", "me.ele.newretail.common.e.b.h");
            classMap.putClassName("eleme://retail_vegetable", "me.ele.newretail.common.e.b.i");
            classMap.putClassName("eleme://retail_flower_internal_emagex", "me.ele.newretail.emagex.activity.EMagexFlowerActivity");
            classMap.putClassName("eleme://retail_emagex_fragment_container", "me.ele.newretail.emagex.activity.EMagexFragmentActivity");
            classMap.putClassName("eleme://retail_fruits_internal_emagex", "me.ele.newretail.emagex.activity.EMagexFruitsActivity");
            classMap.putClassName("eleme://retail_goods_container_internal_emagex", "me.ele.newretail.emagex.activity.EMagexGoodsContainerActivity");
            classMap.putClassName("eleme://retail_market_elder_internal_emagex", "me.ele.newretail.emagex.activity.EMagexMarketElderActivity");
            classMap.putClassName("eleme://retail_kingkong_pagin_internal", "me.ele.newretail.emagex.activity.EMagexMarketKingKongDetailActivity");
            classMap.putClassName("eleme://retail_medicine_internal_emagex", "me.ele.newretail.emagex.activity.EMagexMedicineActivity");
            classMap.putClassName("eleme://retail_emagex_order_detail", "me.ele.newretail.emagex.activity.EMagexOrderDetailActivity");
            classMap.putClassName("eleme://retail_vegetable_internal_emagex", "me.ele.newretail.emagex.activity.EMagexVegetableActivity");
            classMap.putClassName("eleme://retail_vegetable_elder_internal_emagex", "me.ele.newretail.emagex.activity.EMagexVegetableElderActivity");
            classMap.putClassName("eleme://retail_area", "me.ele.newretail.emagex.routes.RetailAreaRoute");
            classMap.putClassName("eleme://retail_brand", "me.ele.newretail.emagex.routes.RetailBrandRoute");
            classMap.putClassName("eleme://retail_welfare", "me.ele.newretail.emagex.routes.RetailWelfareRoute");
            classMap.putClassName("eleme://muise_page_history", "me.ele.newretail.muise.MuiseActivity");
            classMap.putClassName("eleme://muise_page_internal", "me.ele.newretail.muise.MuiseContainerActivity");
            classMap.putClassName("eleme://retail_medicine_internal_muise", "me.ele.newretail.muise.MuiseMedicineActivity");
            classMap.putClassName("eleme://retail_custom_page", "me.ele.newretail.muise.i");
            classMap.putClassName("eleme://muise_eshop", "me.ele.newretail.muise.j");
            classMap.putClassName("eleme://muise_page", "me.ele.newretail.muise.k");
            classMap.putClassName("eleme://retail_weex_medical", "me.ele.newretail.muise.medical.a");
            classMap.putClassName("eleme://retail_weex_medical_page", "me.ele.newretail.muise.medical.WeexMedicalActivity");
            classMap.putClassName("eleme://weex_retail_shop", "me.ele.newretail.muise.f.a");
            classMap.putClassName("eleme://retail_supermarket_internal_pack", "me.ele.newretail.pack.ui.activity.PackActivity");
            classMap.putClassName("eleme://retail_shop_internal", "me.ele.newretail.shop.RetailShopDetailActivity");
            classMap.putClassName("eleme://retail_shop_detail", "me.ele.newretail.shop.b.a");
            classMap.putClassName("eleme://retail_order_invoices", "me.ele.newretail.submit.biz.f.b");
            classMap.putClassName("eleme://retail_order_addNotes", "me.ele.newretail.submit.biz.note.b");
            classMap.putClassName("eleme://retail_batch_order_checkout", "me.ele.newretail.submit.e.a");
            classMap.putClassName("eleme://retail_order_checkout", "me.ele.newretail.submit.e.b");
            classMap.putClassName("eleme://limoo_add_im_phrase", "me.ele.im.b");
            classMap.putClassName("eleme://imcheckvipgroup", "me.ele.im.c");
            classMap.putClassName("eleme://imjoinfansgroup", "me.ele.im.d");
            classMap.putClassName("eleme://im_limoo_showprivacyalert", "me.ele.im.e");
            classMap.putClassName("eleme://im_push", "me.ele.im.f");
            classMap.putClassName("eleme://im", "me.ele.im.g");
            classMap.putClassName("eleme://imjoinshareordergroup", "me.ele.im.h");
            classMap.putClassName("eleme://imshowcoupon", "me.ele.im.i");
            classMap.putClassName("eleme://im_limoo_sendmsg", "me.ele.im.j");
            classMap.putClassName("eleme://buy_shoper", "me.ele.im.b.a");
            classMap.putClassName("eleme://jumpToShop", "me.ele.shopdetail.a.a.a.b.a");
            classMap.putClassName("eleme://cateringV3", "me.ele.shopdetailv2.ShopDetailV2Activity");
            classMap.putClassName("eleme://new_food_evaluate", "me.ele.shopdetailv2.comment.b");
            classMap.putClassName("eleme://wm_display_image", "me.ele.shopdetailv2.comment.ShopImagesDisplayActivity");
            classMap.putClassName("eleme://wm_food_detail_complexLayer", "me.ele.shopdetailv2.food.FoodDetailComplexActivity");
            classMap.putClassName("eleme://wm_shop_live", "me.ele.shopdetailv2.live.ShopLiveActivity");
            classMap.putClassName("eleme://wm_spd_complexLayer", "me.ele.shopdetailv2.magex.CartComplexPageActivity");
            classMap.putClassName("eleme://wm_shop_promotion_complexLayer", "me.ele.shopdetailv2.promotion.ShopPromotionFoodsComplexActivity");
            classMap.putClassName("eleme://wm_restaurant_promotion", "me.ele.shopdetailv2.promotion.a");
            classMap.putClassName("eleme://wm_food_detail", "me.ele.shopdetailv2.router.FoodItemDetailRoute");
            classMap.putClassName("eleme://mealVoucher", "me.ele.shopdetailv2.router.a");
            classMap.putClassName("eleme://shopDetailPreConfig", "me.ele.shopdetailv2.router.b");
            classMap.putClassName("eleme://catering", "me.ele.shopdetailv2.router.c");
            classMap.putClassName("eleme://wm_change_tab", "me.ele.shopdetailv2.router.d");
            classMap.putClassName("eleme://wm_shop_search_complexLayer", "me.ele.shopdetailv2.search.ShopSearchComplexActivity");
            classMap.putClassName("eleme://storeDetailSearch", "me.ele.shopdetailv2.search.a");
            classMap.putClassName("eleme://catering_location", "me.ele.shopdetailv2.utils.g");
            classMap.putClassName("eleme://wm_spd_mustBuyLayer", "me.ele.android.wmxcart.widget.MustBuyComplexPageActivity");
            classMap.putClassName("eleme://carts", "me.ele.alsccarts.d");
            classMap.putClassName("eleme://carts_footer_popup", "me.ele.alsccarts.v2.a");
            classMap.putClassName("eleme://wm_sku_panel", "me.ele.cartv2.f.a");
            classMap.putClassName("eleme://epaycode", "me.ele.epaycodelib.PayCodeActivity");
            classMap.putClassName("eleme://coupon", "me.ele.coupon.a");
            classMap.putClassName("eleme://flutter", "me.ele.flutter.d.a");
            classMap.putClassName("eleme://groot", "me.ele.flutter.d.b");
            classMap.putClassName("eleme://lmagex_flutter", "me.ele.flutter.d.c");
            classMap.putClassName("eleme://restaurants", "me.ele.foodchannel.b.a");
            classMap.putClassName("eleme://wm_channel", "me.ele.foodchannel.b.b");
            classMap.putClassName("eleme://pay_without_pwd", "me.ele.booking.route.a");
            // The http key is repeated here, so the route resolves whether the answer comes from
            // this map or from valuesMap.
            classMap.putClassName("http://pay_cancel", "me.ele.booking.route.b");
            classMap.putClassName("eleme://order_pay_result", "me.ele.booking.route.c");
            classMap.putClassName("eleme://web_pay_result", "me.ele.booking.route.d");
            classMap.putClassName("eleme://buy", "me.ele.booking.ui.checkout.dynamic.entertao.CheckoutRouter");
            classMap.putClassName("eleme://checkoutMap", "me.ele.booking.ui.checkout.dynamic.route.CheckoutMapRouter");
            classMap.putClassName("eleme://checkoutInvoices", "me.ele.booking.ui.checkout.dynamic.route.InvoicesRouter");
            classMap.putClassName("eleme://checkoutRemark", "me.ele.booking.ui.checkout.dynamic.route.NotesRouter2");
            classMap.putClassName("eleme://invoice", "me.ele.booking.ui.checkout.invoice.InvoiceInformationActivity");
            classMap.putClassName("eleme://pay", "me.ele.booking.ui.pay.a");
            classMap.putClassName("eleme://wmRedpackageList", "me.ele.booking.ui.redpackage.WMRedpackageListActivity");
            classMap.putClassName("eleme://wmCouponFavourList", "me.ele.booking.ui.redpackage.WMRedpackageRouter");
            classMap.putClassName("eleme://wmCheckoutAddressList", "me.ele.newbooking.address.WMAddressListRouter");
            classMap.putClassName("eleme://merge_pay_cashier", "me.ele.epay.api.CashierMergePayRoute");
            classMap.putClassName("eleme://password_page_back", "me.ele.epay.api.CashierPasswordPageBackRoute");
            classMap.putClassName("eleme://get_cashier_url", "me.ele.epay.api.CashierPostGetUrlRoute");
            classMap.putClassName("eleme://cashier", "me.ele.epay.api.CashierPostRoute");
            classMap.putClassName("eleme://cashier_standardpay", "me.ele.epay.api.StandardPayRoute");
            classMap.putClassName("eleme://antom_pay_callback", "me.ele.epay.impl.feature.impl.b.a");
            classMap.putClassName("eleme://dial", "me.ele.order.route.a");
            classMap.putClassName("eleme://order_confirm", "me.ele.order.route.b");
            classMap.putClassName("eleme://order", "me.ele.order.route.c");
            classMap.putClassName("eleme://modify_rate", "me.ele.order.route.d");
            classMap.putClassName("eleme://modify_order", "me.ele.order.route.e");
            classMap.putClassName("eleme://rating_picture", "me.ele.order.route.f");
            classMap.putClassName("eleme://order_rating", "me.ele.order.route.g");
            classMap.putClassName("eleme://order_confirm_take_meal", "me.ele.order.route.h");
            classMap.putClassName("eleme://order_pay_from_h5", "me.ele.order.route.i");
            classMap.putClassName("eleme://order_pay", "me.ele.order.route.j");
            classMap.putClassName("eleme://order_rebuy", "me.ele.order.route.k");
            classMap.putClassName("eleme://third_party_maps", "me.ele.order.route.l");
            classMap.putClassName("eleme://wm_home_redirect", "me.ele.android.wm_framework.a");
            classMap.putClassName("eleme://waimai_popup_alert", "me.ele.android.wm_framework.dialog.b");
            classMap.putClassName("eleme://complexLayer", "me.ele.component.complexpage.ComplexPageActivity");
            classMap.putClassName("eleme://change_longitude_latitude", "me.ele.wm.utils.b");
            classMap.putClassName("eleme://shoot_launcher", "me.ele.warlock.o2olifecircle.activity.ShootLauncher");
            classMap.putClassName("eleme://cart_tab", "me.ele.application.route.a");
            classMap.putClassName("eleme://copy", "me.ele.application.route.b");
            classMap.putClassName("eleme://discover", "me.ele.application.route.c");
            classMap.putClassName("eleme://discovery_tab", "me.ele.application.route.d");
            classMap.putClassName("eleme://home", "me.ele.application.route.e");
            classMap.putClassName("eleme://make_call", "me.ele.application.route.f");
            classMap.putClassName("eleme://message_center_tab", "me.ele.application.route.g");
            classMap.putClassName("eleme://my_tab", "me.ele.application.route.h");
            classMap.putClassName("eleme://offline", "me.ele.application.route.i");
            classMap.putClassName("eleme://open_app", "me.ele.application.route.j");
            classMap.putClassName("eleme://order_tab", "me.ele.application.route.k");
            classMap.putClassName("eleme://page_back", "me.ele.application.route.l");
            classMap.putClassName("eleme://sitemap", "me.ele.application.route.m");
            classMap.putClassName("eleme://take_food", "me.ele.application.route.n");
            classMap.putClassName("eleme://taobaoLive", "me.ele.application.route.o");
            classMap.putClassName("eleme://taobao_live", "me.ele.application.route.p");
            classMap.putClassName("eleme://windvane", "me.ele.application.route.q");
            classMap.putClassName("eleme://web", "me.ele.application.route.r");
            classMap.putClassName("eleme://about", "me.ele.application.ui.AboutActivity");
            classMap.putClassName("eleme://dnt", "me.ele.application.ui.DNTSettingsActivity");
            classMap.putClassName("eleme://dnt_bogus", "me.ele.application.ui.DNTSettingsBogusActivity");
            classMap.putClassName("eleme://general_settings", "me.ele.application.ui.GeneralSettingsActivity");
            classMap.putClassName("eleme://network_settings", "me.ele.application.ui.NetworkSettingsActivity");
            classMap.putClassName("eleme://loadso", "me.ele.application.ui.SoLoadActivity");
            classMap.putClassName("eleme://app_zhaofu_mock_module_splash", "me.ele.application.ui.splash.util.b");
            classMap.putClassName("eleme://splash_preview", "me.ele.application.ui.splash.util.j");
            classMap.putClassName("eleme://message_center_msg_account", "me.ele.message.a");
            classMap.putClassName("eleme://message_center_detail_v3", "me.ele.message.b");
            classMap.putClassName("eleme://message_center_v3", "me.ele.message.c");
            classMap.putClassName("eleme://message_center_v2", "me.ele.message.d");
            classMap.putClassName("eleme://message_clear_action", "me.ele.message.e");
            classMap.putClassName("eleme://message_settings", "me.ele.message.f");
            classMap.putClassName("eleme://message_surprise", "me.ele.message.g");
            classMap.putClassName("eleme://push_GuideAlert", "me.ele.message.h");
            classMap.putClassName("eleme://message_center_notification_list", "me.ele.message.i");
            classMap.putClassName("eleme://message_center_v4", "me.ele.message.ui.MessageCenterNewActivity");
            classMap.putClassName("eleme://epops", "me.ele.component.pops2.b");
            classMap.putClassName("eleme://localpops", "me.ele.component.pops2.f.a");
            classMap.putClassName("eleme://poprequest", "me.ele.component.pops2.f.b");
            classMap.putClassName("eleme://ultronPage", "me.ele.echeckout.ultronage.subpage.alscsubpage.AlscSubpageActivity");
            classMap.putClassName("eleme://promotion_dialog", "me.ele.marketing.route.b");
            classMap.putClassName("eleme://sns_share", "me.ele.marketing.route.c");
            classMap.putClassName("eleme://sns_share_v2", "me.ele.marketing.route.d");
            classMap.putClassName("eleme://share", "me.ele.marketing.route.e");
            classMap.putClassName("eleme://share_v2", "me.ele.marketing.route.k");
            classMap.putClassName("eleme://invalid_password", "me.ele.marketing.ui.activity.NoEpwdActivity");
            classMap.putClassName("eleme://homeSecondFloor", "me.ele.homepage.floor.e");
            classMap.putClassName("eleme://oftenBuy", "me.ele.homepage.oftenbuy.d");
            classMap.putClassName("eleme://scene", "me.ele.homepage.scene.a");
            classMap.putClassName("eleme://supernatant", "me.ele.homepage.i.b");
            classMap.putClassName("eleme://restaurant", "me.ele.shopping.route.a");
            classMap.putClassName("eleme://often_buy_favor", "me.ele.account.route.a");
            classMap.putClassName("eleme://settings", "me.ele.account.route.b");
            classMap.putClassName("eleme://red_envelopes", "me.ele.account.route.c");
            classMap.putClassName("eleme://account_security", "me.ele.account.ui.info.AccountSecurityActivity");
            classMap.putClassName("eleme://checkBindIPhone", "me.ele.account.ui.info.BindVerificationActivity");
            classMap.putClassName("eleme://message_settings_2", "me.ele.account.ui.info.MessageSettingActivity2");
            classMap.putClassName("eleme://settings2", "me.ele.account.ui.info.SettingMoreActivity2");
            classMap.putClassName("eleme://update_nick_name", "me.ele.account.ui.info.UpdateNicknameActivity");
            classMap.putClassName("eleme://user_brief", "me.ele.account.ui.info.UpdateSignActivity");
            classMap.putClassName("eleme://update_user_name", "me.ele.account.ui.info.UpdateUsernameActivity");
            classMap.putClassName("eleme://user_info", "me.ele.account.ui.info.UserInfoActivity");
            classMap.putClassName("eleme://user_info_v1", "me.ele.account.ui.info.a");
            classMap.putClassName("eleme://alispeed", "com.taobao.android.alispeed.AliSpeedProxyActivity");
            classMap.putClassName("eleme://aliweex", "me.ele.component.a.a");
            classMap.putClassName("eleme://tfsmBottomSheet", "me.ele.component.halfscreen.c");
            classMap.putClassName("eleme://show_map", "me.ele.component.map.MapViewActivity");
            classMap.putClassName("eleme://miniapp", "me.ele.component.miniapp.d");
            classMap.putClassName("eleme://muise_popup", "me.ele.muise.page.d");
            classMap.putClassName("eleme://weex_page", "me.ele.muise.h.a");
            classMap.putClassName("eleme://weex_popup", "me.ele.muise.h.b");
            classMap.putClassName("eleme://tab_page", "me.ele.android.elmlegocontainer.a");
            classMap.putClassName("eleme://lmagex", "me.ele.android.emagex.container.b");
            classMap.putClassName("eleme://testing", "me.ele.android.emagex.container.c");
            classMap.putClassName("eleme://lmagex_ext_link", "me.ele.android.emagex.container.ExtLinkActivity");
            classMap.putClassName("eleme://lmagex_extLink", "me.ele.android.emagex.container.d");
            classMap.putClassName("eleme://windvane2", "me.ele.component.webcontainer.view2.h");
            classMap.putClassName("eleme://login_havana_test_activity", "me.ele.havana.activity.HavanaTestActivity");
            classMap.putClassName("eleme://ucc_sdk_test_activity", "me.ele.havana.activity.MainActivity");
            classMap.putClassName("eleme://login_result_actvity", "me.ele.havana.activity.ResultActivity");
            classMap.putClassName("eleme://bind_mobile", "me.ele.havana.router.a");
            classMap.putClassName("eleme://change_mobile", "me.ele.havana.router.b");
            classMap.putClassName("eleme://change_password", "me.ele.havana.router.c");
            classMap.putClassName("eleme://close_account", "me.ele.havana.router.d");
            classMap.putClassName("eleme://close_biometric", "me.ele.havana.router.e");
            classMap.putClassName("eleme://login", "me.ele.havana.router.f");
            classMap.putClassName("eleme://h5_mobile_verify", "me.ele.havana.router.g");
            classMap.putClassName("eleme://no_login_cancel_account", "me.ele.havana.router.h");
            classMap.putClassName("eleme://no_login_change_mobile", "me.ele.havana.router.i");
            classMap.putClassName("eleme://no_login_forgot_password", "me.ele.havana.router.j");
            classMap.putClassName("eleme://no_login_found_account", "me.ele.havana.router.k");
            classMap.putClassName("eleme://open_biometric", "me.ele.havana.router.l");
            classMap.putClassName("eleme://open_recommend_biometric", "me.ele.havana.router.m");
            classMap.putClassName("eleme://select_countryCode", "me.ele.havana.router.n");
            classMap.putClassName("eleme://set_login_password", "me.ele.havana.router.o");
            classMap.putClassName("eleme://uccautologin", "me.ele.havana.router.p");
            classMap.putClassName("eleme://unbind_mobile", "me.ele.havana.router.q");
            classMap.putClassName("eleme://ltraffic", "com.ralrolia.android.ltracker.adapter.ltraffic.route.LTrafficRoute");
            classMap.putClassName("eleme://addresses", "me.ele.address.router.a");
            classMap.putClassName("eleme://confirm_address", "me.ele.application.ui.address.ConfirmAddressActivity");
            classMap.putClassName("eleme://search_city", "me.ele.application.ui.address.SearchCityActivity");
            classMap.putClassName("eleme://address", "me.ele.address.a");
            classMap.putClassName("eleme://change_address", "me.ele.address.router.b");
            classMap.putClassName("eleme://edit_address", "me.ele.address.app.DeliverAddressEditActivityV3");
            classMap.putClassName("eleme://search_address", "me.ele.application.ui.address.SearchAddressActivity");
            classMap.putClassName("eleme://widget_center", "me.ele.android.widget.d");
            classMap.putClassName("eleme://home_widget_intro", "me.ele.android.widget.dialog.b");
            classMap.putClassName("eleme://themis_page", "me.ele.android.themis_alsc.eleme.impl.a");
            classMap.putClassName("eleme://code_scanner", "me.ele.scan.a.b");
            classMap.putClassName("eleme://scanner", "me.ele.scan.a.c");
            classMap.putClassName("eleme://poplayer", "me.ele.elepoplayer.e");
            classMap.putClassName("eleme://lxaas", "me.ele.lxaas.b");
            classMap.putClassName("eleme://wm_xaas", "me.ele.lxaas.d");
            classMap.putClassName("eleme://extlink", "me.ele.warlock.extlink.c");
            classMap.putClassName("eleme://updatePhaOrangeConfig", "me.ele.pha.shell.schema.a");
            classMap.putClassName("eleme://toPha", "me.ele.pha.shell.schema.b");
            // Cached under router. From now on map("router") returns this instance.
            classMapCache.put("router",classMap);
            classMap = new ClassMap();
            // Same twelve bridge pairs as the string table, still as String keys.
            classMap.putClassName("CdpManager", "me.ele.component.pops2.CdpPlugin");
            classMap.putClassName("WVPopLayer", "me.ele.component.pops2.plugin.WVPoplayerCompatPlugin");
            classMap.putClassName("ElePopAPI", "me.ele.pops2.popcontrol.api.js.ElePopJSPlugin");
            classMap.putClassName("ELMWVPizzaBridge", "me.ele.component.miniapp.service.WVPizzaAPI");
            classMap.putClassName("NVMPushGuideHandler", "me.ele.component.push.subpush.PushGuideHandler");
            classMap.putClassName("NVMSubscribePushHandler", "me.ele.component.push.subpush.SubscribePushManager");
            classMap.putClassName("NVMCustomerServicePlugin", "me.ele.component.widget.floatwindow.NVMCustomerServicePlugin");
            classMap.putClassName("WVPerformance", "me.ele.component.webcontainer.plugin.EleWVH5PPPerformance");
            classMap.putClassName("ELMLoading", "me.ele.component.webcontainer.plugin.WVELMLoadingPlugin");
            classMap.putClassName("ELEWVLoginCountryCodeJSBridge", "me.ele.havana.region.ELEWCountryCodeJSBridge");
            classMap.putClassName("PrehotAPI", "me.ele.pha.shell.jsbridge.PhaPrehotJSBridge");
            classMap.putClassName("PrefetchAPI", "me.ele.pha.shell.jsbridge.PrefetchAPIJSBridge");
            classMapCache.put("EleWebContainer_JsBridge",classMap);
            classMap = new ClassMap();
            // Single-entry loader table. The key stays the String "9999".
            classMap.putClassName("9999", "me.ele.homepage.load.e");
            classMapCache.put("loader",classMap);
            classMap = new ClassMap();
            // Same thirteen route_model pairs, String keys, matching valuesMap.
            classMap.putClassName("SearchHint", "me.ele.search.biz.model.SearchHint");
            classMap.putClassName("randomQuery", "me.ele.marketing.model.b");
            classMap.putClassName("ShoppingSearchHint", "me.ele.shopping.biz.model.aq");
            classMap.putClassName("shareChannel", "me.ele.component.share.d");
            classMap.putClassName("share_action", "me.ele.component.web.at");
            classMap.putClassName("deliverAddress", "me.ele.service.booking.model.DeliverAddress");
            classMap.putClassName("userExtraInfo", "me.ele.service.account.model.k");
            classMap.putClassName("userGrade", "me.ele.service.account.model.l");
            classMap.putClassName("checkoutCombo", "me.ele.service.booking.model.d");
            classMap.putClassName("checkoutFood", "me.ele.service.booking.model.e");
            classMap.putClassName("OrderBrief", "me.ele.service.booking.model.n");
            classMap.putClassName("cartData", "me.ele.service.shopping.a");
            classMap.putClassName("shopFilter", "me.ele.service.shopping.model.j");
            classMapCache.put("route_model",classMap);
            classMap = new ClassMap();
            // Keys here are Class literals, not names. Each referenced type must be on the compile
            // classpath, and evaluating a literal loads the class without running its static
            // initializer, unlike the Class.forName call map would make. The value names differ
            // from valuesMap's pairs for this section, and map returns these.
            classMap.putClassName(ShareRouter.class, "me.ele.marketing.route.ComponentBuilderRegistryModule");
            classMap.putClassName(AlipayShareManager.class, "me.ele.marketing.share.ShareComponentBuilders");
            classMap.putClassName(QQApiCallbackActivity.class, "me.ele.marketing.share.ShareComponentBuilders2");
            classMap.putClassName(QqShare.class, "me.ele.marketing.share.ShareComponentBuilder");
            classMap.putClassName(ShareServiceImpl.class, "me.ele.marketing.share.ShareServiceComponentBuilder");
            classMap.putClassName(WeiboShare.class, "me.ele.marketing.share.WeiboShareComponentBuilder");
            classMap.putClassName(WeixinShareApi.class, "me.ele.marketing.share.WeixinShareComponentBuilder");
            classMap.putClassName(DiscoveryFragment.class, "me.ele.marketing.ui.DiscoveryComponentBuilder");
            classMap.putClassName(SplashService.class, "me.ele.shopping.ShoppingComponentBuilderProvider");
            classMap.putClassName(ShopBizImpl.class, "me.ele.shopping.biz.impl.ComponentBuilderFactory");
            classMap.putClassName(CartFloatingController.class, "me.ele.shopping.ui.shops.cate.ActivityComponentBuilder");
            classMap.putClassName(SearchMenuController.class, "me.ele.shopping.ui.shops.cate.SearchMenuComponentBuilder");
            classMap.putClassName(CateWindowStyler.class, "me.ele.shopping.ui.shops.cate.CateComponentBuilder");
            classMap.putClassName(TransparentLoadingHelper.class, "me.ele.shopping.widget.LoadingComponentBuilder");
            classMap.putClassName(AppWebView.class, "me.ele.component.web.AppWebViewBuilderModule");
            classMap.putClassName(WebContainerImpl.class, "me.ele.component.web.WebComponentBuilderModule");
            classMap.putClassName(ShareMenuPresenter.class, "me.ele.component.web.ShareMenuComponentBuilderModule");
            classMap.putClassName(JsBridgePlugin.class, "me.ele.component.webcontainer.bridge.JsBridgeRegistryModule");
            classMap.putClassName(EmbedWebViewAdapter.class, "me.ele.component.webcontainer.embed.EmbedWebViewBuilder");
            classMap.putClassName(NVMAlipayAuth.class, "me.ele.component.webcontainer.plugin.NVMAlipayAuthComponentBuilder");
            classMap.putClassName(WVBindSNSAPI.class, "me.ele.component.webcontainer.plugin.WVBindSNSAPIComponentBuilder");
            classMap.putClassName(WVSNSAuthAPI.class, "me.ele.component.webcontainer.plugin.WVSNSAuthAPIComponentBuilder");
            classMap.putClassName(AppUCWebView.class, "me.ele.component.webcontainer.view.AppUCWebViewComponentBuilder");
            classMap.putClassName(AppUC2WebView.class, "me.ele.component.webcontainer.view2.AppUC2WebViewComponentFactory");
            classMap.putClassName(AddressSelectPopup.class, "me.ele.address.ui.OkComponentBuilderModule");
            // map("ok_component_builders") now returns this instance, keyed by Class objects
            // rather than strings.
            classMapCache.put("ok_component_builders",classMap);
            classMap = new ClassMap();
            // Same five tab pairs as valuesMap, query strings included in the keys.
            classMap.putClassName("eleme://tab-container/order/mist3?position=2", "me.ele.orderlist.ui.OrderListFragment");
            classMap.putClassName("eleme://muise_ehome?position=1", "me.ele.newretail.muise.MuiseEShopFragment");
            classMap.putClassName("eleme://discover?position=1", "me.ele.marketing.ui.DiscoveryFragment");
            classMap.putClassName("eleme://tab-container/home/mist?position=0", "me.ele.homepage.HomePageFragment");
            classMap.putClassName("eleme://tab-container/home/weex?position=0", "me.ele.homepage.HomeTMSFragment");
            classMapCache.put("tab_container",classMap);
            classMap = new ClassMap();
            // Same 25 Class keys as ok_component_builders, now paired with the ok_components value
            // names. A class literal yields the one Class object for its loader, so both sections
            // use identical key objects.
            classMap.putClassName(ShareRouter.class, "me.ele.marketing.route.ShareRouterComponent");
            classMap.putClassName(AlipayShareManager.class, "me.ele.marketing.share.ShareLauncherComponent");
            classMap.putClassName(QQApiCallbackActivity.class, "me.ele.marketing.share.ShareComponent");
            classMap.putClassName(QqShare.class, "me.ele.marketing.share.ShareComponent2");
            classMap.putClassName(ShareServiceImpl.class, "me.ele.marketing.share.ShareInjector");
            classMap.putClassName(WeiboShare.class, "me.ele.marketing.share.WeiboShareInjector");
            classMap.putClassName(WeixinShareApi.class, "me.ele.marketing.share.WeixinShareInjector");
            classMap.putClassName(DiscoveryFragment.class, "me.ele.marketing.ui.DiscoveryFragmentComponent");
            classMap.putClassName(SplashService.class, "me.ele.shopping.ShoppingComponent");
            classMap.putClassName(ShopBizImpl.class, "me.ele.shopping.biz.impl.ShopBizComponent");
            classMap.putClassName(CartFloatingController.class, "me.ele.shopping.ui.shops.cate.CartFloatingComponent");
            classMap.putClassName(SearchMenuController.class, "me.ele.shopping.ui.shops.cate.SearchMenuComponent");
            classMap.putClassName(CateWindowStyler.class, "me.ele.shopping.ui.shops.cate.CateComponent");
            classMap.putClassName(TransparentLoadingHelper.class, "me.ele.shopping.widget.WidgetComponent");
            classMap.putClassName(AppWebView.class, "me.ele.component.web.AppWebViewComponent");
            classMap.putClassName(WebContainerImpl.class, "me.ele.component.web.WebComponent");
            classMap.putClassName(ShareMenuPresenter.class, "me.ele.component.web.ShareMenuComponent");
            classMap.putClassName(JsBridgePlugin.class, "me.ele.component.webcontainer.bridge.JsBridgeComponent");
            classMap.putClassName(EmbedWebViewAdapter.class, "me.ele.component.webcontainer.embed.EmbedWebViewComponent");
            classMap.putClassName(NVMAlipayAuth.class, "me.ele.component.webcontainer.plugin.NVMAlipayAuthComponent");
            classMap.putClassName(WVBindSNSAPI.class, "me.ele.component.webcontainer.plugin.WVBindSNSAPIComponent");
            classMap.putClassName(WVSNSAuthAPI.class, "me.ele.component.webcontainer.plugin.WVSNSAuthAPIComponent");
            classMap.putClassName(AppUCWebView.class, "me.ele.component.webcontainer.view.UCWebViewComponent");
            classMap.putClassName(AppUC2WebView.class, "me.ele.component.webcontainer.view2.AppUC2WebViewComponent");
            classMap.putClassName(AddressSelectPopup.class, "me.ele.address.ui.AddressDialogComponent");
            // Cached under ok_components, with Class keys like the previous section.
            classMapCache.put("ok_components",classMap);
            classMap = new ClassMap();
            // Same 21 hawk pairs as the string table, nested-class names still written with '$'.
            classMap.putClassName("HistoryItem", "me.ele.search.biz.model.HistoryItem");
            classMap.putClassName("remark_store", "me.ele.booking.ui.checkout.dynamic.ui.RemarkStore");
            classMap.putClassName("batch_order_remark_store", "me.ele.echeckout.placeorder.biz.subpage.remark.RemarkStore");
            classMap.putClassName("Setting", "me.ele.application.a$b");
            classMap.putClassName("Version", "me.ele.application.b$a");
            classMap.putClassName("config", "me.ele.application.biz.model.f$a");
            classMap.putClassName("home_skin_config", "me.ele.application.biz.model.f");
            classMap.putClassName("SplashLimitQueue", "me.ele.application.ui.splash.limit.b");
            classMap.putClassName("BadgeStatus", "me.ele.base.m.a");
            classMap.putClassName("AppChannel", "me.ele.base.a");
            classMap.putClassName("poi", "me.ele.service.b.b.g");
            classMap.putClassName("deliver_address", "me.ele.service.booking.model.DeliverAddress");
            classMap.putClassName("PoiSearchResult", "me.ele.service.b.b.i");
            classMap.putClassName("SuperVip.Description", "me.ele.service.account.model.h$a");
            classMap.putClassName("SuperVip", "me.ele.service.account.model.h");
            classMap.putClassName("User", "me.ele.service.account.model.i");
            classMap.putClassName("UserCenterColumn", "me.ele.service.account.model.j$a");
            classMap.putClassName("UserCenterConfig", "me.ele.service.account.model.j");
            classMap.putClassName("LoginToken", "me.ele.service.account.model.UserLoginToken");
            classMap.putClassName("discovery_newretail_content", "me.ele.service.i.b.b");
            classMap.putClassName("gradient_background", "me.ele.service.i.b.d$a");
            classMapCache.put("hawk",classMap);
            classMap = new ClassMap();
            // Prebuilt ok_implements: each Class key is paired with a class name. This map ends up
            // with more entries than the 55 string pairs stored under the same section name, and
            // because map checks the cache first, callers of map("ok_implements") see this map.
            classMap.putClassName(SearchManager.class, "me.ele.search.dispatch.TransitionDispatcher");
            classMap.putClassName(RetailDataApi.class, "me.ele.newretail.common.biz.impl.PizzaDataImpl");
            classMap.putClassName(TransformerApi.class, "me.ele.newretail.common.biz.impl.TransformerDataImpl");
            classMap.putClassName(Tracker.class, "me.ele.im.core.g");
            classMap.putClassName(CartController.class, "me.ele.alsccarts.quantity.CartQuantityServiceImpl");
            classMap.putClassName(CartChecker.class, "me.ele.booking.ui.pindan.PindanShoppingService");
            classMap.putClassName(CartService.class, "me.ele.cart.LocalCartServiceImpl");
            classMap.putClassName(ComboCartService.class, "me.ele.cart.ServerCartManager");
            classMap.putClassName(PindanApi.class, "me.ele.cart.v2.pindan.PindanApiImpl");
            classMap.putClassName(PindanService.class, "me.ele.cart.v2.pindan.PindanManager");
            classMap.putClassName(NavigationHelper.class, "me.ele.pops2.home.PopupManager");
            classMap.putClassName(BookingSession.class, "me.ele.booking.biz.OrderCache");
            classMap.putClassName(BookingCallback.class, "me.ele.booking.biz.PayServiceImpl");
            classMap.putClassName(BookingIntentHandler.class, "me.ele.booking.biz.api.WechatPayManager");
            classMap.putClassName(AddressBiz.class, "me.ele.booking.biz.biz.AddressBizImpl");
            classMap.putClassName(BookingBiz.class, "me.ele.booking.biz.biz.BookingBizImpl");
            // This IntentChecker is the imported one. Another type with the same simple name from
            // a different package is added a few lines down, fully qualified, and the two are
            // separate keys.
            classMap.putClassName(IntentChecker.class, "me.ele.epay.impl.feature.impl.balance.WxMiniPayIntentHandler");
            classMap.putClassName(OrderService.class, "me.ele.order.biz.OrderApiImpl");
            classMap.putClassName(SettingsController.class, "me.ele.application.AppSettingManager");
            classMap.putClassName(MCenterRemoteService.class, "me.ele.message.mcenter.MCenterRemoteServiceImpl");
            classMap.putClassName(ContextListener.class, "me.ele.message.mcenter.PushGuideManager");
            classMap.putClassName(Refreshable.class, "me.ele.marketing.biz.a");
            // Written fully qualified because the simple name IntentChecker already refers to the
            // imported type. The two Class objects are different keys.
            classMap.putClassName(me.ele.service.share.IntentChecker.class, "me.ele.marketing.share.DingTalkShareHelper");
            classMap.putClassName(ShareImageHandler.class, "me.ele.marketing.share.ShareServiceImpl");
            // Also qualified, because the simple name ShareRouter is taken by the imported type
            // used as a key in the component sections above.
            classMap.putClassName(me.ele.service.share.ShareRouter.class, "me.ele.marketing.share.WeixinShareApi");
            classMap.putClassName(ContentHolder.class, "me.ele.marketing.ui.NewRetailServiceImpl");
            classMap.putClassName(HomeExperimentService.class, "me.ele.homepage.launcher.HomeBootstrapper");
            classMap.putClassName(PageLoader.class, "me.ele.homepage.launcher.LauncherHomeManager");
            classMap.putClassName(FoodDataSource.class, "me.ele.shopping.SplashService");
            classMap.putClassName(CartActionHandler.class, "me.ele.shopping.ShoppingServiceImpl");
            classMap.putClassName(ShopBizService.class, "me.ele.shopping.biz.impl.ShopBizImpl");
            classMap.putClassName(AccountBiz.class, "me.ele.account.biz.AccountBizImpl");
            classMap.putClassName(SuperVipProvider.class, "me.ele.account.biz.AccountServiceAdapter");
            classMap.putClassName(AccountStore.class, "me.ele.account.oauth.OauthUrlProvider");
            classMap.putClassName(SnsLauncher.class, "me.ele.account.thirdparty.ThirdPartyBindManager");
            classMap.putClassName(ThirdPartyLoginHandler.class, "me.ele.account.thirdparty.e");
            classMap.putClassName(AvatarProvider.class, "me.ele.account.utils.AccountServiceImpl");
            classMap.putClassName(TabTimestampProvider.class, "me.ele.tabcontainer.TabHeightProvider");
            classMap.putClassName(TabStateFlags.class, "me.ele.tabcontainer.TabContainerDowngrade");
            classMap.putClassName(TabActionCallback.class, "me.ele.tabcontainer.TabContainerRedPointManager");
            classMap.putClassName(LifecycleListener.class, "me.ele.o2oads.mist.HomeAdLifecycle");
            classMap.putClassName(DataBridge.class, "me.ele.component.webcontainer.util.WebViewMediaPlayerHub");
            classMap.putClassName(AccountFacade.class, "me.ele.havana.AccountServiceProxy");
            classMap.putClassName(HavanaUserApi.class, "me.ele.havana.biz.HavanaBizImpl");
            classMap.putClassName(AccountComponent.class, "me.ele.havana.biz.HavanaUserManager");
            classMap.putClassName(AccountActivityLauncher.class, "me.ele.havana.ucc.TaobaoAccountApi");
            // Another IntentHandler from a different package is added later, qualified, and the
            // two stay separate keys.
            classMap.putClassName(IntentHandler.class, "me.ele.havana.wxapi.WxEntryIntentHandler");
            classMap.putClassName(ConfigProvider2.class, "me.ele.application.OrangeConfigService");
            classMap.putClassName(AddressService.class, "me.ele.address.address.HomeAddressServiceImpl");
            classMap.putClassName(LocationService.class, "me.ele.address.location.AddressLocator");
            classMap.putClassName(ExternalLinkService.class, "me.ele.k.a");
            classMap.putClassName(StartupService.class, "me.ele.s.a");
            classMap.putClassName(SingletonCacheApi.class, "me.ele.warlock.cache.MemoryCacheImpl");
            classMap.putClassName(ComponentCacheApi.class, "me.ele.warlock.cache.DiskCacheImpl");
            classMap.putClassName(BatchOrderStore.class, "me.ele.service.echeckout.BatchOrderCache");
            // Implementations that carry an ok_implements registration annotation in the sources.
            classMap.putClassName(me.ele.application.AppComponent.class, "me.ele.shopping.loader.internal.OfflineStrategy");
            // From here on each key is spelled with its full package, since none of these types is
            // imported. Several share a simple name with an imported key, such as CartService,
            // Refreshable and IntentHandler, and each is still a separate entry.
            classMap.putClassName(me.ele.message.mcenter.MessageRemoteApi.class, "me.ele.message.mcenter.MessageRemoteApiImpl");
            classMap.putClassName(me.ele.message.notify.MCenterRemoteApi.class, "me.ele.message.notify.MCenterRemoteApiImpl");
            classMap.putClassName(me.ele.newretail.pack.tabcontainer.TabDataRequester.class, "me.ele.newretail.pack.tabcontainer.TabDataRequesterImpl");
            classMap.putClassName(me.ele.orderdetail.a.OrderApi.class, "me.ele.orderdetail.a.OrderApiImpl");
            classMap.putClassName(me.ele.service.account.AccountInfoProvider.class, "me.ele.account.oauth.AccountUrlProvider");
            classMap.putClassName(me.ele.service.account.AccountProxy.class, "me.ele.havana.biz.LoginAccountManager");
            classMap.putClassName(me.ele.service.account.IntentMatcher.class, "me.ele.account.thirdparty.WeChatLogin");
            classMap.putClassName(me.ele.service.account.LoginNavigator.class, "me.ele.account.thirdparty.LoginEntry");
            classMap.putClassName(me.ele.service.account.SuperVipApi.class, "me.ele.account.biz.AccountServiceImpl");
            classMap.putClassName(me.ele.service.account.ThirdPartyLoginApi.class, "me.ele.account.thirdparty.ThirdPartyLoginService");
            classMap.putClassName(me.ele.service.address.AddressFlags.class, "me.ele.application.SettingManager");
            classMap.putClassName(me.ele.service.address.AddressStatus.class, "me.ele.application.SettingsManager");
            classMap.putClassName(me.ele.service.address.ConfigStore.class, "me.ele.application.OrangeConfigManager");
            classMap.putClassName(me.ele.service.booking.BookingIntentChecker.class, "me.ele.booking.biz.api.WeChatPay");
            classMap.putClassName(me.ele.service.booking.IntentChecker.class, "me.ele.booking.biz.api.WeixinPayManager");
            classMap.putClassName(me.ele.service.cart.controller.PageController.class, "me.ele.homepage.preload.LauncherHomeManager");
            // cart2.CartService, and page.CartService two lines down, are two more types sharing
            // the imported CartService's simple name, and each is its own key.
            classMap.putClassName(me.ele.service.cart2.CartService.class, "me.ele.order.utils.OrderSessionManager");
            classMap.putClassName(me.ele.service.deeplink.IntentHandler.class, "me.ele.havana.wxapi.WXEntryIntentInterceptor");
            classMap.putClassName(me.ele.service.page.CartService.class, "me.ele.alsccarts.quantity.QuantityServiceImpl");
            classMap.putClassName(me.ele.service.page.Refreshable.class, "me.ele.homepage.idle.IdleHomeService");
            classMap.putClassName(me.ele.service.share.Dismissible.class, "me.ele.marketing.biz.MarketingServiceImpl");
            classMap.putClassName(me.ele.service.share.PopupManager.class, "me.ele.marketing.ui.HawkMarketingService");
            classMap.putClassName(me.ele.service.share.ShareLauncher.class, "me.ele.pops2.home.HomePopupManager");
            classMap.putClassName(me.ele.service.share.ShareService.class, "me.ele.marketing.share.ServiceImpl2");
            classMap.putClassName(me.ele.service.shopping.CartActivityHandler.class, "me.ele.shopping.ShoppingRouterImpl");
            classMap.putClassName(me.ele.service.shopping.CartPromptHandler.class, "me.ele.shopping.ShoppingDeliveryServiceImpl");
            classMap.putClassName(me.ele.service.shopping.CartValidator.class, "me.ele.booking.ui.pindan.PindanShoppingServiceImpl");
            classMap.putClassName(me.ele.service.shopping.ShoppingApi.class, "me.ele.shopping.ShoppingSplashRepository");
            classMap.putClassName(me.ele.service.tab.TabFactory.class, "me.ele.homepage.view.component.floating.floatlogistics.FloatLogisticsWindowFactory");
            classMap.putClassName(me.ele.service.tabcontainer.PageListener.class, "me.ele.tabcontainer.TabRedPointManager");
            classMap.putClassName(me.ele.service.tabcontainer.TimestampProvider.class, "me.ele.tabcontainer.TabContainerHeightImpl");
            classMap.putClassName(me.ele.service.text.TextRegistry.class, "me.ele.component.webcontainer.util.WebViewMediaPlayerBridge");
            classMap.putClassName(me.ele.service.tracking.ContextLifecycleHandler.class, "me.ele.message.notify.PushGuideManager");
            classMap.putClassName(me.ele.service.tracking.LifecycleHook.class, "me.ele.message.mcenter.PushNoticeManager");
            classMap.putClassName(me.ele.service.ui.ShareCallback.class, "me.ele.marketing.biz.MarketingServiceProvider");
            classMap.putClassName(me.ele.warlock.cache.api.PrimaryCacheService.class, "me.ele.warlock.cache.SyncCacheImpl");
            classMap.putClassName(me.ele.warlock.cache.api.SecondaryCacheService.class, "me.ele.warlock.cache.AsyncCacheImpl");
            // Stored with 55 pairs from the first block and 38 from the qualified block, 93 in
            // all.
            classMapCache.put("ok_implements",classMap);
            classMap = new ClassMap();
            // Same four home_tab pairs, digit-string keys.
            classMap.putClassName("2", "me.ele.orderlist.ui.OrderListFragment");
            classMap.putClassName("1", "me.ele.marketing.ui.DiscoveryFragment");
            classMap.putClassName("0", "me.ele.homepage.HomePageFragment");
            classMap.putClassName("5", "me.ele.homepage.HomeTMSFragment");
            // Last section. classMapCache now holds the same ten section names as valuesMap.
            classMapCache.put("home_tab",classMap);

        } catch (Exception e) {
            // The exception is printed, not rethrown, so map goes on to set init and answers from
            // the partial tables.
            e.printStackTrace();
        }
    }

}
