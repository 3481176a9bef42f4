/*
 * Maps registry section names to lookup tables of implementation class names, and to sets of
 * classes, for code elsewhere to resolve at runtime. initCache writes ten built-in sections twice:
 * as string tables in valuesMap and as ready ClassMap copies in classMapCache. map runs initCache
 * on its first call unless downgrade is set, then returns a section from classMapCache, or builds,
 * caches and returns one from valuesMap. initValuesMap parses the registry_central.json asset into
 * valuesMap while no table exists yet, and set resolves a section's listed names to classes on
 * each call.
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
 * Holds no per-instance state: both lookup tables are static fields, read and replaced inside the
 * class's synchronized static methods, so every caller in the process shares one registry and one
 * lock.
 */
public final class RegistryCentral {

    /**
     * Private so the class can't be instantiated; every member is static and reached through the
     * class name.
     */
    private RegistryCentral() {
    }

    /**
     * Per-section results of map, keyed by section name. It starts as an empty map, so a
     * downgraded run that never calls initCache builds each section lazily from the JSON data.
     * initCache swaps in a new map holding prebuilt ClassMap copies for its ten sections. Once a
     * section is here, map hands back that same object on later calls instead of a fresh one.
     */
    private static Map<String, Map<Object, Class>> classMapCache = new HashMap<>();

    /**
     * Log tag passed to LogUtil2.verbose for the two set-up messages written by map and
     * initValuesMap.
     */
    private static final String TAG = "RegistryCentral";

    /**
     * Raw section data: each Values carries a type flag (STR_MAP or CLZ_MAP) and a map from key to
     * class name, and set also reads a set from it. It is null until initCache creates it or
     * initValuesMap parses the asset; map and set return an empty result while it is null.
     * initValuesMap only loads while it is still null, whereas initCache overwrites it
     * unconditionally.
     */
    private static Map<String, Values> valuesMap;

    /**
     * Asset path opened through AssetManager.open, relative to the app's assets directory; the
     * file must hold a JSON object whose keys are section names and whose values deserialize into
     * Values.
     */
    private static final String JSON_FILE_NAME = "registry_central.json";

    /**
     * Public switch read by map. When it is true before map's first call, initCache is skipped and
     * sections come from the JSON asset instead. Setting it after map has run changes nothing for
     * sections already in classMapCache, because map returns cached entries before it looks at
     * valuesMap.
     */
    public static AtomicBoolean downgrade = new AtomicBoolean(false);
    /**
     * Set to true once map's first call has run initCache, so later calls skip it. Only map reads
     * or writes it; set and a direct call to initCache leave it false, so map's first call still
     * runs initCache again after either of them.
     */
    private static AtomicBoolean init = new AtomicBoolean(false);

    /**
     * Returns the key-to-class table for one section. Example: the first call map("router") with
     * downgrade false runs initCache, sets init, sees a non-empty valuesMap, then finds the
     * prebuilt router ClassMap in classMapCache and returns it with its 246 URI keys, skipping the
     * loop below. A section with no prebuilt copy is built once from valuesMap, cached, and
     * returned as the same object on later calls.
     */
    public static synchronized Map<Object, Class> map(String section) {
        // Either the one-time set-up is done or downgrade forces the JSON path; both call
        // initValuesMap, which does nothing once valuesMap is set, so after the first call this
        // branch costs only a null check.
        if (downgrade.get() || init.get()) {
            initValuesMap();
        } else {
            // First call without downgrade: fill both tables from the built-in data before
            // anything is looked up.
            LogUtil2.verbose(TAG, "init cache");
            initCache();
            // Marked done even if initCache failed partway, since initCache catches its own
            // exceptions and returns normally; a partial table is not retried by later calls.
            init.set(true);
            // The asset is read only when initCache left no section at all, which happens when it
            // failed before its first section was stored. If it failed later, the sections stored
            // so far stay and the JSON file is not consulted.
            if (valuesMap == null || valuesMap.size() == 0) {
                initValuesMap();
            }
        }

        // Reached when no application context was available or parsing produced nothing; callers
        // get the immutable empty map from Collections.emptyMap rather than null, and
        // classMapCache is not consulted.
        if (valuesMap == null) {
            return Collections.emptyMap();
        }

        // Prebuilt copies from initCache, and sections built by earlier calls, are returned as
        // they are. valuesMap is not read for them, so editing only the valuesMap table of such a
        // section changes nothing that map returns.
        Map<Object, Class> classMap = classMapCache.get(section);
        if (classMap != null) {
            return classMap;
        }

        // From here the section must be a key of valuesMap, because values and its map are
        // dereferenced without a check; on the JSON path the asset has to list every section that
        // callers ask for.
        Values values = valuesMap.get(section);
        Map<String, String> originMap = values.getMap();
        // One ClassMap type serves both section kinds; only the key passed to putClassName
        // differs, a String for STR_MAP and a Class for CLZ_MAP.
        classMap = new ClassMap();

        for (String key : originMap.keySet()) {
            // Values are handed over as class-name strings; only keys are resolved in this loop,
            // so a misspelt value name is not detected here.
            String className = originMap.get(key);
            // STR_MAP keys such as route URIs or bridge names stay strings. CLZ_MAP keys name
            // interfaces or classes and become Class objects, so callers can look up by class
            // literal; a key such as me.ele.shopping.SplashService is stored as
            // SplashService.class with its builder name as the value.
            if (values.type == Values.Type.STR_MAP) {
                ((ClassMap) classMap).putClassName(key, className);
            } else {
                // Class.forName with one argument uses this class's defining loader and
                // initializes the key class, so any static initializer of that class runs here,
                // under this class's lock.
                try {
                    ((ClassMap) classMap).putClassName(Class.forName(key), className);
                } catch (ClassNotFoundException e) {
                    // A key whose class can't be found is dropped after its stack trace is
                    // printed, so the built table can hold fewer entries than the section lists,
                    // and the caller gets no other sign of the loss.
                    e.printStackTrace();
                }
            }
        }
        // Cached under the section name so the loop and class loading run once per section for the
        // life of the process, unless a later initCache call replaces classMapCache.
        classMapCache.put(section, classMap);
        return classMap;
    }

    /**
     * Resolves a section's list of class names to Class objects. Unlike map it never runs
     * initCache and keeps no cache, so each call loads the classes again into a new HashSet. If
     * set runs before map, valuesMap comes from the JSON asset; map's first call still runs
     * initCache afterwards and replaces valuesMap with the built-in tables.
     */
    public static synchronized Set<Class> set(String section) {
        // Loads the JSON asset only while valuesMap is still null, that is when neither map nor
        // initCache has filled it yet.
        initValuesMap();
        if (valuesMap == null) {
            // Same empty result as map when no data could be loaded; Collections.emptySet is
            // immutable, so callers must not add to it.
            return Collections.emptySet();
        }
        // The section must exist in valuesMap, and getSet is read whatever the section's type flag
        // says.
        Set<String> originSet = valuesMap.get(section).getSet();
        Set<Class> classSet = new HashSet<>();
        // Each name goes through Class.forName, which also initializes the class; duplicate names
        // collapse into one Class in the HashSet.
        for (String clazzName : originSet) {
            try {
                classSet.add(Class.forName(clazzName));
            } catch (ClassNotFoundException e) {
                // Names that fail to load are skipped after printing their stack trace, so the
                // returned set may be smaller than the list.
                e.printStackTrace();
            }
        }
        // A new set on every call, so changes a caller makes to it do not reach later calls or
        // other callers.
        return classSet;
    }

    /**
     * Private and not synchronized itself; it is only called from the synchronized map and set,
     * which keeps the null check and the assignment below from racing. It does nothing once
     * valuesMap holds any map, including the built-in one from initCache.
     */
    private static void initValuesMap() {
        if (valuesMap == null) {
            LogUtil2.verbose(TAG, "init values map");
            // Application has no import, so it resolves to a class in this package; a null context
            // leaves valuesMap null, and the next map or set call tries the load again.
            Context context = Application.getApplicationContext();
            if (context == null) {
                return;
            }
            // Assets come through the application context's resources, so the JSON file has to be
            // packaged as an asset of the app itself.
            AssetManager assets = context.getResources().getAssets();
            StringBuilder builder = new StringBuilder();
            try {
                // AssetManager.open throws IOException when the asset is missing; that lands in
                // the catch below with an empty builder.
                InputStreamReader reader = new InputStreamReader(assets.open(JSON_FILE_NAME));
                BufferedReader bufferedReader = new BufferedReader(reader);
                String line;
                // Line breaks are dropped as lines are appended; JSON treats them as whitespace,
                // so joining the lines does not change the parsed result.
                while ((line = bufferedReader.readLine()) != null) {
                    builder.append(line);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Whatever was read before a failure is still parsed
            Gson gson = new Gson();
            // The anonymous TypeToken subclass captures the full generic type Map<String, Values>,
            // so Gson builds a Values object per section instead of plain maps. Malformed text
            // makes Gson throw JsonSyntaxException, which is not caught here and reaches the
            // caller of map or set with valuesMap still null.
            valuesMap = gson.fromJson(builder.toString(), new TypeToken<Map<String, Values>>() {
            }.getType());
        }
    }


    /**
     * Fills valuesMap with ten built-in sections, then replaces classMapCache with a prebuilt
     * ClassMap for each of the same ten section names, so map can return them without resolving
     * anything. It is public and overwrites both tables wholesale, dropping any sections map built
     * lazily earlier and any data loaded from the JSON asset.
     */
    public static synchronized void initCache() {
        // Everything below sits in one try: an Exception at any step stops the rest, leaving the
        // tables filled up to that point. Errors such as NoClassDefFoundError from a class literal
        // below are not Exceptions and are not caught here.
        try{

            // Ten sections are stored below; a capacity of 10 gives a 16-slot table whose resize
            // threshold at the default 0.75 load factor is 12, so no resize happens.
            valuesMap = new HashMap<>(10);
            // The local values is reassigned to a fresh Values after each section is stored, so no
            // two sections share a Values or its map.
            Values values = new Values();
            values.type = Values.Type.STR_MAP;
            // The argument is an initial capacity, not a limit: HashMap rounds 246 up to a
            // 256-slot table with a resize threshold of 192, so these 246 puts resize it once, to
            // 512 slots.
            values.map = new HashMap<>(246);
            // Route table: each key is a complete URI string matched with String.equals, case
            // included, and each value is the fully qualified name of the class bound to that
            // route.
            values.map.put("eleme://wm_order_detail_cancel_popup", "me.ele.orderdetail.action.CancelRetainRouteHandler");
            values.map.put("eleme://wm_order_detail_cancel_reason", "me.ele.orderdetail.action.CancelReasonRouteHandler");
            values.map.put("eleme://wm_order_detail_confirmarravi_popup", "me.ele.orderdetail.action.ConfirmDeliveryHandler");
            values.map.put("eleme://wm_order_detail_confirm_pickup_popup", "me.ele.orderdetail.action.PickupConfirmHandler");
            values.map.put("eleme://wm_order_detail_contact_phone", "me.ele.orderdetail.action.ContactPhoneHandler");
            values.map.put("eleme://wm_order_detail_event", "me.ele.orderdetail.action.OrderEventHandler");
            values.map.put("eleme://wm_order_detail_launcher", "me.ele.orderdetail.action.OrderDetailLauncher");
            values.map.put("eleme://wm_order_detail_redirect_operation_scheme", "me.ele.orderdetail.action.RedirectOperationHandler");
            values.map.put("eleme://wm_order_detail_remind_order", "me.ele.orderdetail.action.RemindOrderHandler");
            values.map.put("eleme://wm_order_detail", "me.ele.orderdetail.action.WMOrderDetailHandler");
            values.map.put("eleme://wm_order_detail_undorefund_popup", "me.ele.orderdetail.action.UndoRefundAction");
            values.map.put("eleme://wm_order_detail_redirect_scheme", "me.ele.orderdetail.action.RedirectAction");
            values.map.put("eleme://wm_emagex_order_detail", "me.ele.orderdetail.ui.lmagex.WMOrderDetailActivity");
            values.map.put("eleme://orderlist", "me.ele.orderlist.OrderListActivity");
            values.map.put("eleme://search", "me.ele.search.SearchSchemeHandler");
            values.map.put("eleme://xsearchresult", "me.ele.search.XSearchActivity");
            values.map.put("eleme://muise_mini_product_page", "me.ele.newretail.common.MuiseMiniProductRoute");
            values.map.put("eleme://retail_order_detail", "me.ele.newretail.common.OrderDetailHandler");
            values.map.put("eleme://retail_flower", "me.ele.newretail.common.route.FlowerRouteHandler");
            values.map.put("eleme://retail_fruits", "me.ele.newretail.common.route.FreshRouteHandler");
            values.map.put("eleme://retail_goods_container", "me.ele.newretail.common.route.GoodsContainerRouteHandler");
            values.map.put("eleme://retail_supermarket_elder", "me.ele.newretail.common.route.ElderSupermarketRouteHandler");
            values.map.put("eleme://retail_kingkong_pagin", "me.ele.newretail.common.route.KingkongPaginRouteHandler");
            values.map.put("eleme://retail_supermarket", "me.ele.newretail.common.route.SupermarketRouteHandler");
            values.map.put("eleme://retail_medicine", "me.ele.newretail.common.route.MedicineRouteHandler");
            values.map.put("eleme://retail_vegetable_elder", "me.ele.newretail.common.route.VegetableElderRouteHandler");
            values.map.put("eleme://retail_vegetable", "me.ele.newretail.common.route.VegetableRouteHandler");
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
            values.map.put("eleme://retail_custom_page", "me.ele.newretail.muise.RetailCustomPageRouteHandler");
            values.map.put("eleme://muise_eshop", "me.ele.newretail.muise.MuseEShopRouteHandler");
            values.map.put("eleme://muise_page", "me.ele.newretail.muise.MusePageRouteHandler");
            values.map.put("eleme://retail_weex_medical", "me.ele.newretail.muise.medical.MedicalSchemeHandler");
            values.map.put("eleme://retail_weex_medical_page", "me.ele.newretail.muise.medical.WeexMedicalActivity");
            values.map.put("eleme://weex_retail_shop", "me.ele.newretail.muise.brand.BrandShopRouter");
            values.map.put("eleme://retail_supermarket_internal_pack", "me.ele.newretail.pack.ui.activity.PackActivity");
            values.map.put("eleme://retail_shop_internal", "me.ele.newretail.shop.NRShopDetailActivity");
            values.map.put("eleme://retail_shop_detail", "me.ele.newretail.shop.route.ShopDetailRouter");
            values.map.put("eleme://retail_order_invoices", "me.ele.newretail.submit.biz.invoice.InvoiceSchemeRoute");
            values.map.put("eleme://retail_order_addNotes", "me.ele.newretail.submit.biz.note.AddNotesRouteHandler");
            values.map.put("eleme://retail_batch_order_checkout", "me.ele.newretail.submit.route.BatchCheckoutRouteHandler");
            values.map.put("eleme://retail_order_checkout", "me.ele.newretail.submit.route.CheckoutRouteHandler");
            values.map.put("eleme://limoo_add_im_phrase", "me.ele.im.AddImPhraseHandler");
            values.map.put("eleme://imcheckvipgroup", "me.ele.im.CheckVipGroupHandler");
            values.map.put("eleme://imjoinfansgroup", "me.ele.im.JoinFansGroupHandler");
            values.map.put("eleme://im_limoo_showprivacyalert", "me.ele.im.PrivacyAlertHandler");
            values.map.put("eleme://im_push", "me.ele.im.PushRoute");
            values.map.put("eleme://im", "me.ele.im.ImRoute");
            values.map.put("eleme://imjoinshareordergroup", "me.ele.im.JoinShareOrderGroupScheme");
            values.map.put("eleme://imshowcoupon", "me.ele.im.ShowCouponScheme");
            values.map.put("eleme://im_limoo_sendmsg", "me.ele.im.SendMessageScheme");
            values.map.put("eleme://buy_shoper", "me.ele.im.chatbuy.BuyShopHandler");
            values.map.put("eleme://jumpToShop", "me.ele.shopdetail.router.JumpToShopRouter");
            values.map.put("eleme://cateringV3", "me.ele.shopdetailv2.ShopDetailV2Activity");
            values.map.put("eleme://new_food_evaluate", "me.ele.shopdetailv2.comment.FoodCommentRouteHandler");
            values.map.put("eleme://wm_display_image", "me.ele.shopdetailv2.comment.ShopImagesDisplayActivity");
            values.map.put("eleme://wm_food_detail_complexLayer", "me.ele.shopdetailv2.food.FoodDetailComplexActivity");
            values.map.put("eleme://wm_shop_live", "me.ele.shopdetailv2.live.ShopLiveActivity");
            values.map.put("eleme://wm_spd_complexLayer", "me.ele.shopdetailv2.magex.CartComplexPageActivity");
            values.map.put("eleme://wm_shop_promotion_complexLayer", "me.ele.shopdetailv2.promotion.ShopPromotionFoodsComplexActivity");
            values.map.put("eleme://wm_restaurant_promotion", "me.ele.shopdetailv2.promotion.ShopPromotionRoute");
            values.map.put("eleme://wm_food_detail", "me.ele.shopdetailv2.router.FoodItemDetailRoute");
            values.map.put("eleme://mealVoucher", "me.ele.shopdetailv2.router.MealVoucherRoute");
            values.map.put("eleme://shopDetailPreConfig", "me.ele.shopdetailv2.router.ShopDetailPreConfigRoute");
            values.map.put("eleme://catering", "me.ele.shopdetailv2.router.CepInitializer");
            values.map.put("eleme://wm_change_tab", "me.ele.shopdetailv2.router.ChangeTabRoute");
            values.map.put("eleme://wm_shop_search_complexLayer", "me.ele.shopdetailv2.search.ShopSearchComplexActivity");
            values.map.put("eleme://storeDetailSearch", "me.ele.shopdetailv2.search.ShopSearchRouteHandler");
            values.map.put("eleme://catering_location", "me.ele.shopdetailv2.utils.CateringLocationRouteHandler");
            values.map.put("eleme://wm_spd_mustBuyLayer", "me.ele.android.wmxcart.widget.MustBuyComplexPageActivity");
            values.map.put("eleme://carts", "me.ele.alsccarts.CartRouteHandler");
            values.map.put("eleme://carts_footer_popup", "me.ele.alsccarts.v2.CartsFooterPopupRoute");
            values.map.put("eleme://wm_sku_panel", "me.ele.cartv2.route.SkuPanelHandler");
            values.map.put("eleme://epaycode", "me.ele.epaycodelib.PayCodeActivity");
            values.map.put("eleme://coupon", "me.ele.coupon.CouponUriHandler");
            values.map.put("eleme://flutter", "me.ele.flutter.route.FlutterRouteHandler");
            values.map.put("eleme://groot", "me.ele.flutter.route.GrootRouteHandler");
            values.map.put("eleme://lmagex_flutter", "me.ele.flutter.route.LMagexFlutterRouteHandler");
            values.map.put("eleme://restaurants", "me.ele.foodchannel.route.RestaurantsRouteHandler");
            values.map.put("eleme://wm_channel", "me.ele.foodchannel.route.WmChannelRouteHandler");
            values.map.put("eleme://pay_without_pwd", "me.ele.booking.route.PayWithoutPasswordRoute");
            // The one route key with an http scheme instead of eleme; a lookup has to use this
            // exact string, scheme included.
            values.map.put("http://pay_cancel", "me.ele.booking.route.PayCancelRoute");
            values.map.put("eleme://order_pay_result", "me.ele.booking.route.OrderPayResultRoute");
            values.map.put("eleme://web_pay_result", "me.ele.booking.route.WebPayResultRoute");
            values.map.put("eleme://buy", "me.ele.booking.ui.checkout.dynamic.entertao.CheckoutRouter");
            values.map.put("eleme://checkoutMap", "me.ele.booking.ui.checkout.dynamic.route.CheckoutMapRouter");
            values.map.put("eleme://checkoutInvoices", "me.ele.booking.ui.checkout.dynamic.route.InvoicesRouter");
            values.map.put("eleme://checkoutRemark", "me.ele.booking.ui.checkout.dynamic.route.NotesRouter2");
            values.map.put("eleme://invoice", "me.ele.booking.ui.checkout.invoice.InvoiceInformationActivity");
            values.map.put("eleme://pay", "me.ele.booking.ui.pay.PayRoute");
            values.map.put("eleme://wmRedpackageList", "me.ele.booking.ui.redpackage.WMRedpackageListActivity");
            values.map.put("eleme://wmCouponFavourList", "me.ele.booking.ui.redpackage.WMRedpackageRouter");
            values.map.put("eleme://wmCheckoutAddressList", "me.ele.newbooking.address.WMAddressListRouter");
            values.map.put("eleme://merge_pay_cashier", "me.ele.epay.api.CashierMergePayRoute");
            values.map.put("eleme://password_page_back", "me.ele.epay.api.CashierPasswordPageBackRoute");
            values.map.put("eleme://get_cashier_url", "me.ele.epay.api.CashierPostGetUrlRoute");
            values.map.put("eleme://cashier", "me.ele.epay.api.CashierPostRoute");
            values.map.put("eleme://cashier_standardpay", "me.ele.epay.api.StandardPayRoute");
            values.map.put("eleme://antom_pay_callback", "me.ele.epay.impl.feature.impl.base.AntomPayCallbackHandler");
            values.map.put("eleme://dial", "me.ele.order.route.OrderDialRoute");
            values.map.put("eleme://order_confirm", "me.ele.order.route.ConfirmDeliveryRoute");
            values.map.put("eleme://order", "me.ele.order.route.OrderDetailRoute");
            values.map.put("eleme://modify_rate", "me.ele.order.route.ModifyRateRoute");
            values.map.put("eleme://modify_order", "me.ele.order.route.ModifyOrderRoute");
            values.map.put("eleme://rating_picture", "me.ele.order.route.RatingPictureRoute");
            values.map.put("eleme://order_rating", "me.ele.order.route.OrderRatingRoute");
            values.map.put("eleme://order_confirm_take_meal", "me.ele.order.route.TakeMealConfirmRoute");
            values.map.put("eleme://order_pay_from_h5", "me.ele.order.route.PayFromH5Route");
            values.map.put("eleme://order_pay", "me.ele.order.route.OrderPayRoute");
            values.map.put("eleme://order_rebuy", "me.ele.order.route.RebuyRoute");
            values.map.put("eleme://third_party_maps", "me.ele.order.route.ThirdPartyMapsRoute");
            values.map.put("eleme://wm_home_redirect", "me.ele.android.wm_framework.WmHomeRedirectHandler");
            values.map.put("eleme://waimai_popup_alert", "me.ele.android.wm_framework.dialog.PopupAlertAction");
            values.map.put("eleme://complexLayer", "me.ele.component.complexpage.ComplexPageActivity");
            values.map.put("eleme://change_longitude_latitude", "me.ele.wm.utils.AddressChangeHandler");
            values.map.put("eleme://shoot_launcher", "me.ele.warlock.o2olifecircle.activity.ShootLauncher");
            values.map.put("eleme://cart_tab", "me.ele.application.route.CartTabRoute");
            values.map.put("eleme://copy", "me.ele.application.route.CopyTextRoute");
            values.map.put("eleme://discover", "me.ele.application.route.DiscoveryRoute");
            values.map.put("eleme://discovery_tab", "me.ele.application.route.DiscoveryTabRoute");
            values.map.put("eleme://home", "me.ele.application.route.HomeRoute");
            values.map.put("eleme://make_call", "me.ele.application.route.CallRoute");
            values.map.put("eleme://message_center_tab", "me.ele.application.route.MessageTabRoute");
            values.map.put("eleme://my_tab", "me.ele.application.route.MyTabRoute");
            values.map.put("eleme://offline", "me.ele.application.route.OfflineRoute");
            values.map.put("eleme://open_app", "me.ele.application.route.OpenAppRoute");
            values.map.put("eleme://order_tab", "me.ele.application.route.OrderTabRoute");
            values.map.put("eleme://page_back", "me.ele.application.route.PageBackRoute");
            values.map.put("eleme://sitemap", "me.ele.application.route.SitemapHandler");
            values.map.put("eleme://take_food", "me.ele.application.route.TakeFoodHandler");
            values.map.put("eleme://taobaoLive", "me.ele.application.route.TaobaoLiveHandler");
            values.map.put("eleme://taobao_live", "me.ele.application.route.TaoLiveHandler");
            values.map.put("eleme://windvane", "me.ele.application.route.WindvaneHandler");
            values.map.put("eleme://web", "me.ele.application.route.WebHandler");
            values.map.put("eleme://about", "me.ele.application.ui.AboutActivity");
            values.map.put("eleme://dnt", "me.ele.application.ui.DNTSettingsActivity");
            values.map.put("eleme://dnt_bogus", "me.ele.application.ui.DNTSettingsBogusActivity");
            values.map.put("eleme://general_settings", "me.ele.application.ui.GeneralSettingsActivity");
            values.map.put("eleme://network_settings", "me.ele.application.ui.NetworkSettingsActivity");
            values.map.put("eleme://loadso", "me.ele.application.ui.SoLoadActivity");
            values.map.put("eleme://app_zhaofu_mock_module_splash", "me.ele.application.ui.splash.util.ScanCodeTask");
            values.map.put("eleme://splash_preview", "me.ele.application.ui.splash.util.SplashPreviewAction");
            values.map.put("eleme://message_center_msg_account", "me.ele.message.MessageAccountRouter");
            values.map.put("eleme://message_center_detail_v3", "me.ele.message.MessageCenterDetailV3Router");
            values.map.put("eleme://message_center_v3", "me.ele.message.MessageCenterV3Router");
            values.map.put("eleme://message_center_v2", "me.ele.message.MessageCenterV2Router");
            values.map.put("eleme://message_clear_action", "me.ele.message.MessageClearActionRouter");
            values.map.put("eleme://message_settings", "me.ele.message.MessageSettingsRouter");
            values.map.put("eleme://message_surprise", "me.ele.message.SurpriseRouter");
            values.map.put("eleme://push_GuideAlert", "me.ele.message.PushGuideRouter");
            values.map.put("eleme://message_center_notification_list", "me.ele.message.NotificationListRouter");
            values.map.put("eleme://message_center_v4", "me.ele.message.ui.MessageCenterNewActivity");
            values.map.put("eleme://epops", "me.ele.component.pops2.Pops2Manager");
            values.map.put("eleme://localpops", "me.ele.component.pops2.request2.LocalPopRoute");
            values.map.put("eleme://poprequest", "me.ele.component.pops2.route.PopRequestRoute");
            values.map.put("eleme://ultronPage", "me.ele.echeckout.ultronage.subpage.alscsubpage.AlscSubpageActivity");
            values.map.put("eleme://promotion_dialog", "me.ele.marketing.route.HongbaoDialogRoute");
            values.map.put("eleme://sns_share", "me.ele.marketing.route.SharePanelRoute");
            values.map.put("eleme://sns_share_v2", "me.ele.marketing.route.SharePanelRouter");
            values.map.put("eleme://share", "me.ele.marketing.route.ShareRouter");
            values.map.put("eleme://share_v2", "me.ele.marketing.route.ShareRouter2");
            values.map.put("eleme://invalid_password", "me.ele.marketing.ui.activity.NoEpwdActivity");
            values.map.put("eleme://homeSecondFloor", "me.ele.homepage.floor.FloorRouter");
            values.map.put("eleme://oftenBuy", "me.ele.homepage.oftenbuy.OftenBuyRouter");
            values.map.put("eleme://scene", "me.ele.homepage.scene.SceneSchemeHandler");
            values.map.put("eleme://supernatant", "me.ele.homepage.supernatant.SupernatantPageRouter");
            values.map.put("eleme://restaurant", "me.ele.shopping.route.RestaurantRouteHandler");
            values.map.put("eleme://often_buy_favor", "me.ele.account.route.OftenBuyFavorRoute");
            values.map.put("eleme://settings", "me.ele.account.route.SettingsRoute");
            values.map.put("eleme://red_envelopes", "me.ele.account.route.RedEnvelopesRoute");
            values.map.put("eleme://account_security", "me.ele.account.ui.info.AccountSecurityActivity");
            values.map.put("eleme://checkBindIPhone", "me.ele.account.ui.info.BindVerificationActivity");
            values.map.put("eleme://message_settings_2", "me.ele.account.ui.info.MessageSettingActivity2");
            values.map.put("eleme://settings2", "me.ele.account.ui.info.SettingMoreActivity2");
            values.map.put("eleme://update_nick_name", "me.ele.account.ui.info.UpdateNicknameActivity");
            values.map.put("eleme://user_brief", "me.ele.account.ui.info.UpdateSignActivity");
            values.map.put("eleme://update_user_name", "me.ele.account.ui.info.UpdateUsernameActivity");
            values.map.put("eleme://user_info", "me.ele.account.ui.info.UserInfoActivity");
            values.map.put("eleme://user_info_v1", "me.ele.account.ui.info.UserInfoRouteHandler");
            // In this table the value is only a string, so a class outside the me.ele packages
            // needs nothing at compile time; whether the name resolves depends on the code that
            // reads it.
            values.map.put("eleme://alispeed", "com.taobao.android.alispeed.AliSpeedProxyActivity");
            values.map.put("eleme://aliweex", "me.ele.component.webroute.WebViewRouteAction");
            values.map.put("eleme://tfsmBottomSheet", "me.ele.component.halfscreen.HalfScreenSchemeHandler");
            values.map.put("eleme://show_map", "me.ele.component.map.MapViewActivity");
            values.map.put("eleme://miniapp", "me.ele.component.miniapp.MiniappRouteHandler");
            values.map.put("eleme://muise_popup", "me.ele.muise.page.PopupRouteHandler");
            values.map.put("eleme://weex_page", "me.ele.muise.h.WeexPageHandler");
            values.map.put("eleme://weex_popup", "me.ele.muise.h.WeexPopupHandler");
            values.map.put("eleme://tab_page", "me.ele.android.elmlegocontainer.TabPageRouter");
            values.map.put("eleme://lmagex", "me.ele.android.emagex.container.EMagexRouteHandler");
            values.map.put("eleme://testing", "me.ele.android.emagex.container.EMagexTestRouteHandler");
            values.map.put("eleme://lmagex_ext_link", "me.ele.android.emagex.container.ExtLinkActivity");
            values.map.put("eleme://lmagex_extLink", "me.ele.android.emagex.container.ExtLinkHandler");
            values.map.put("eleme://windvane2", "me.ele.component.webcontainer.view2.WindVaneWebRoute2");
            values.map.put("eleme://login_havana_test_activity", "me.ele.havana.activity.HavanaTestActivity");
            values.map.put("eleme://ucc_sdk_test_activity", "me.ele.havana.activity.MainActivity");
            values.map.put("eleme://login_result_actvity", "me.ele.havana.activity.ResultActivity");
            values.map.put("eleme://bind_mobile", "me.ele.havana.router.BindMobileRoute");
            values.map.put("eleme://change_mobile", "me.ele.havana.router.ChangeMobileRoute");
            values.map.put("eleme://change_password", "me.ele.havana.router.ChangePasswordRoute");
            values.map.put("eleme://close_account", "me.ele.havana.router.CloseAccountRoute");
            values.map.put("eleme://close_biometric", "me.ele.havana.router.CloseBiometricRoute");
            values.map.put("eleme://login", "me.ele.havana.router.LoginRoute");
            values.map.put("eleme://h5_mobile_verify", "me.ele.havana.router.H5MobileVerifyRoute");
            values.map.put("eleme://no_login_cancel_account", "me.ele.havana.router.NoLoginCancelAccountRoute");
            values.map.put("eleme://no_login_change_mobile", "me.ele.havana.router.NoLoginChangeMobileRoute");
            values.map.put("eleme://no_login_forgot_password", "me.ele.havana.router.NoLoginForgotPasswordRoute");
            values.map.put("eleme://no_login_found_account", "me.ele.havana.router.FoundAccountRoute");
            values.map.put("eleme://open_biometric", "me.ele.havana.router.OpenBiometricRoute");
            values.map.put("eleme://open_recommend_biometric", "me.ele.havana.router.OpenRecommendBiometricRoute");
            values.map.put("eleme://select_countryCode", "me.ele.havana.router.SelectCountryCodeRoute");
            values.map.put("eleme://set_login_password", "me.ele.havana.router.SetLoginPasswordRoute");
            values.map.put("eleme://uccautologin", "me.ele.havana.router.AutoLoginRoute");
            values.map.put("eleme://unbind_mobile", "me.ele.havana.router.UnbindMobileRoute");
            values.map.put("eleme://ltraffic", "com.ralrolia.android.ltracker.adapter.ltraffic.route.LTrafficRoute");
            values.map.put("eleme://addresses", "me.ele.address.router.AddressListRouter");
            values.map.put("eleme://confirm_address", "me.ele.application.ui.address.ConfirmAddressActivity");
            values.map.put("eleme://search_city", "me.ele.application.ui.address.SearchCityActivity");
            values.map.put("eleme://address", "me.ele.address.AddressRouter");
            values.map.put("eleme://change_address", "me.ele.address.router.ChangeAddressRouter");
            values.map.put("eleme://edit_address", "me.ele.address.app.DeliverAddressEditActivityV3");
            values.map.put("eleme://search_address", "me.ele.application.ui.address.SearchAddressActivity");
            values.map.put("eleme://widget_center", "me.ele.android.widget.WidgetCenterRoute");
            values.map.put("eleme://home_widget_intro", "me.ele.android.widget.dialog.HomeWidgetIntroRoute");
            values.map.put("eleme://themis_page", "me.ele.android.themis_alsc.eleme.impl.a");
            values.map.put("eleme://code_scanner", "me.ele.scan.scheme.CodeScanScheme");
            values.map.put("eleme://scanner", "me.ele.scan.scheme.ScannerScheme");
            values.map.put("eleme://poplayer", "me.ele.elepoplayer.PopLayerRouteHandler");
            values.map.put("eleme://lxaas", "me.ele.lxaas.XaasRouteHandler");
            values.map.put("eleme://wm_xaas", "me.ele.lxaas.WmXaasRouteHandler");
            values.map.put("eleme://extlink", "me.ele.warlock.extlink.ExtlinkRouter");
            values.map.put("eleme://updatePhaOrangeConfig", "me.ele.pha.shell.schema.PrehotSchemaHandler");
            // Last router entry. A route added here also has to be added to the router ClassMap
            // built later in this method, since map returns that copy and does not read this table
            // while it is cached.
            values.map.put("eleme://toPha", "me.ele.pha.shell.schema.ToPhaSchemaHandler");
            // The key is the section name callers pass to map and set; the prebuilt ClassMap later
            // in this method is stored under the same string.
            valuesMap.put("router",values);
            values = new Values();
            values.type = Values.Type.STR_MAP;
            // Capacity 12 rounds to a 16-slot table with threshold 12, enough for the twelve
            // bridge names that follow without a resize.
            values.map = new HashMap<>(12);
            // Keys here are bridge names rather than URIs; each maps to the class registered under
            // that name.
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
            valuesMap.put("EleWebContainer_JsBridge",values);
            values = new Values();
            values.type = Values.Type.STR_MAP;
            values.map = new HashMap<>(1);
            // The only loader entry; the key is the string 9999, not a number, so lookups must
            // pass that exact string.
            values.map.put("9999", "me.ele.homepage.load.HomePageLoader");
            valuesMap.put("loader",values);
            values = new Values();
            values.type = Values.Type.STR_MAP;
            // Capacity 13 rounds to 16 slots with threshold 12, so the thirteenth put triggers one
            // resize to 32 slots.
            values.map = new HashMap<>(13);
            values.map.put("SearchHint", "me.ele.search.biz.model.SearchHint");
            values.map.put("randomQuery", "me.ele.marketing.model.RandomQueryRequest2");
            values.map.put("ShoppingSearchHint", "me.ele.shopping.biz.model.SearchHint2");
            values.map.put("shareChannel", "me.ele.component.share.ShareChannel");
            values.map.put("share_action", "me.ele.component.web.TrackedShareItem");
            // deliverAddress here and deliver_address in the hawk section point at the same
            // DeliverAddress class under two spellings; each section is looked up on its own.
            values.map.put("deliverAddress", "me.ele.service.booking.model.DeliverAddress");
            values.map.put("userExtraInfo", "me.ele.service.account.model.UserExtraInfo");
            values.map.put("userGrade", "me.ele.service.account.model.UserGrade");
            values.map.put("checkoutCombo", "me.ele.service.booking.model.CheckoutCombo");
            values.map.put("checkoutFood", "me.ele.service.booking.model.CheckoutFood");
            values.map.put("OrderBrief", "me.ele.service.booking.model.OrderBrief");
            values.map.put("cartData", "me.ele.service.shopping.CartData");
            values.map.put("shopFilter", "me.ele.service.shopping.model.ShopFilter");
            valuesMap.put("route_model",values);
            values = new Values();
            // CLZ_MAP: keys are class names that map turns into Class objects when it builds a
            // section from a table like this; the prebuilt copy later in this method uses class
            // literals instead.
            values.type = Values.Type.CLZ_MAP;
            // Capacity 25 gives a 32-slot table with threshold 24, so the 25th put causes one
            // resize to 64 slots.
            values.map = new HashMap<>(25);
            // Each listed class is paired with a builder class name; the same 25 keys appear again
            // in ok_components with different values.
            values.map.put("me.ele.marketing.route.ShareRouter", "me.ele.marketing.route.ComponentBuilderRegistryModule");
            values.map.put("me.ele.marketing.share.AlipayShareManager", "me.ele.marketing.share.ShareComponentBuilders");
            values.map.put("me.ele.marketing.share.QQApiCallbackActivity", "me.ele.marketing.share.ShareComponentBuilders2");
            values.map.put("me.ele.marketing.share.QqShare", "me.ele.marketing.share.ShareComponentBuilder");
            values.map.put("me.ele.marketing.share.ShareServiceImpl", "me.ele.marketing.share.ShareServiceComponentBuilder");
            values.map.put("me.ele.marketing.share.WeiboShare", "me.ele.marketing.share.WeiboShareComponentBuilder");
            values.map.put("me.ele.marketing.share.WeixinShareApi", "me.ele.marketing.share.WeixinShareComponentBuilder");
            values.map.put("me.ele.marketing.ui.DiscoveryFragment", "me.ele.marketing.ui.DiscoveryComponentBuilder");
            values.map.put("me.ele.shopping.SplashService", "me.ele.shopping.ShoppingComponentBuilderProvider");
            values.map.put("me.ele.shopping.biz.impl.ShopBizImpl", "me.ele.shopping.biz.impl.ComponentBuilderFactory");
            values.map.put("me.ele.shopping.ui.shops.cate.CartFloatingController", "me.ele.shopping.ui.shops.cate.ActivityComponentBuilder");
            values.map.put("me.ele.shopping.ui.shops.cate.SearchMenuController", "me.ele.shopping.ui.shops.cate.SearchMenuComponentBuilder");
            values.map.put("me.ele.shopping.ui.shops.cate.CateWindowStyler", "me.ele.shopping.ui.shops.cate.CateComponentBuilder");
            values.map.put("me.ele.shopping.widget.TransparentLoadingHelper", "me.ele.shopping.widget.LoadingComponentBuilder");
            values.map.put("me.ele.component.web.AppWebView", "me.ele.component.web.AppWebViewBuilderModule");
            values.map.put("me.ele.component.web.WebContainerImpl", "me.ele.component.web.WebComponentBuilderModule");
            values.map.put("me.ele.component.web.ShareMenuPresenter", "me.ele.component.web.ShareMenuComponentBuilderModule");
            values.map.put("me.ele.component.webcontainer.bridge.JsBridgePlugin", "me.ele.component.webcontainer.bridge.JsBridgeRegistryModule");
            values.map.put("me.ele.component.webcontainer.embed.EmbedWebViewAdapter", "me.ele.component.webcontainer.embed.EmbedWebViewBuilder");
            values.map.put("me.ele.component.webcontainer.plugin.NVMAlipayAuth", "me.ele.component.webcontainer.plugin.NVMAlipayAuthComponentBuilder");
            values.map.put("me.ele.component.webcontainer.plugin.WVBindSNSAPI", "me.ele.component.webcontainer.plugin.WVBindSNSAPIComponentBuilder");
            values.map.put("me.ele.component.webcontainer.plugin.WVSNSAuthAPI", "me.ele.component.webcontainer.plugin.WVSNSAuthAPIComponentBuilder");
            values.map.put("me.ele.component.webcontainer.view.AppUCWebView", "me.ele.component.webcontainer.view.AppUCWebViewComponentBuilder");
            values.map.put("me.ele.component.webcontainer.view2.AppUC2WebView", "me.ele.component.webcontainer.view2.AppUC2WebViewComponentFactory");
            values.map.put("me.ele.address.ui.AddressSelectPopup", "me.ele.address.ui.OkComponentBuilderModule");
            valuesMap.put("ok_component_builders",values);
            values = new Values();
            values.type = Values.Type.STR_MAP;
            // Capacity 5 rounds to 8 slots with threshold 6, so the five tab entries fit without a
            // resize.
            values.map = new HashMap<>(5);
            values.map.put("eleme://tab-container/order/mist3?position=2", "me.ele.orderlist.ui.OrderListFragment");
            values.map.put("eleme://muise_ehome?position=1", "me.ele.newretail.muise.MuiseEShopFragment");
            values.map.put("eleme://discover?position=1", "me.ele.marketing.ui.DiscoveryFragment");
            // Two keys carry position=0; they differ only in path, mist versus weex, and each
            // names its own fragment.
            values.map.put("eleme://tab-container/home/mist?position=0", "me.ele.homepage.HomePageFragment");
            values.map.put("eleme://tab-container/home/weex?position=0", "me.ele.homepage.HomeTMSFragment");
            valuesMap.put("tab_container",values);
            values = new Values();
            values.type = Values.Type.CLZ_MAP;
            values.map = new HashMap<>(25);
            // Same 25 keys as the builder section, now paired with component class names; the two
            // sections are stored and looked up separately.
            values.map.put("me.ele.marketing.route.ShareRouter", "me.ele.marketing.route.ShareRouterComponent");
            values.map.put("me.ele.marketing.share.AlipayShareManager", "me.ele.marketing.share.ShareLauncherComponent");
            values.map.put("me.ele.marketing.share.QQApiCallbackActivity", "me.ele.marketing.share.ShareComponent");
            values.map.put("me.ele.marketing.share.QqShare", "me.ele.marketing.share.ShareComponent2");
            values.map.put("me.ele.marketing.share.ShareServiceImpl", "me.ele.marketing.share.ShareInjector");
            values.map.put("me.ele.marketing.share.WeiboShare", "me.ele.marketing.share.WeiboShareInjector");
            values.map.put("me.ele.marketing.share.WeixinShareApi", "me.ele.marketing.share.WeixinShareInjector");
            values.map.put("me.ele.marketing.ui.DiscoveryFragment", "me.ele.marketing.ui.DiscoveryFragmentComponent");
            values.map.put("me.ele.shopping.SplashService", "me.ele.shopping.ShoppingComponent");
            values.map.put("me.ele.shopping.biz.impl.ShopBizImpl", "me.ele.shopping.biz.impl.ShopBizComponent");
            values.map.put("me.ele.shopping.ui.shops.cate.CartFloatingController", "me.ele.shopping.ui.shops.cate.CartFloatingComponent");
            values.map.put("me.ele.shopping.ui.shops.cate.SearchMenuController", "me.ele.shopping.ui.shops.cate.SearchMenuComponent");
            values.map.put("me.ele.shopping.ui.shops.cate.CateWindowStyler", "me.ele.shopping.ui.shops.cate.CateComponent");
            values.map.put("me.ele.shopping.widget.TransparentLoadingHelper", "me.ele.shopping.widget.WidgetComponent");
            values.map.put("me.ele.component.web.AppWebView", "me.ele.component.web.AppWebViewComponent");
            values.map.put("me.ele.component.web.WebContainerImpl", "me.ele.component.web.WebComponent");
            values.map.put("me.ele.component.web.ShareMenuPresenter", "me.ele.component.web.ShareMenuComponent");
            values.map.put("me.ele.component.webcontainer.bridge.JsBridgePlugin", "me.ele.component.webcontainer.bridge.JsBridgeComponent");
            values.map.put("me.ele.component.webcontainer.embed.EmbedWebViewAdapter", "me.ele.component.webcontainer.embed.EmbedWebViewComponent");
            values.map.put("me.ele.component.webcontainer.plugin.NVMAlipayAuth", "me.ele.component.webcontainer.plugin.NVMAlipayAuthComponent");
            values.map.put("me.ele.component.webcontainer.plugin.WVBindSNSAPI", "me.ele.component.webcontainer.plugin.WVBindSNSAPIComponent");
            values.map.put("me.ele.component.webcontainer.plugin.WVSNSAuthAPI", "me.ele.component.webcontainer.plugin.WVSNSAuthAPIComponent");
            values.map.put("me.ele.component.webcontainer.view.AppUCWebView", "me.ele.component.webcontainer.view.UCWebViewComponent");
            values.map.put("me.ele.component.webcontainer.view2.AppUC2WebView", "me.ele.component.webcontainer.view2.AppUC2WebViewComponent");
            values.map.put("me.ele.address.ui.AddressSelectPopup", "me.ele.address.ui.AddressDialogComponent");
            valuesMap.put("ok_components",values);
            values = new Values();
            values.type = Values.Type.STR_MAP;
            // Capacity 21 rounds to 32 slots with threshold 24, so all 21 entries fit without a
            // resize.
            values.map = new HashMap<>(21);
            values.map.put("HistoryItem", "me.ele.search.biz.model.HistoryItem");
            values.map.put("remark_store", "me.ele.booking.ui.checkout.dynamic.ui.RemarkStore");
            values.map.put("batch_order_remark_store", "me.ele.echeckout.placeorder.biz.subpage.remark.RemarkStore");
            // Nested classes are written in binary form with a dollar sign, as in
            // AppSettingManager$AppSettings, which is the form Class.forName expects.
            values.map.put("Setting", "me.ele.application.AppSettingManager$AppSettings");
            values.map.put("Version", "me.ele.application.VersionManager$VersionInfo");
            values.map.put("config", "me.ele.application.biz.model.SkinConfig$SkinItem");
            values.map.put("home_skin_config", "me.ele.application.biz.model.SkinConfig");
            values.map.put("SplashLimitQueue", "me.ele.application.ui.splash.limit.LimitedQueue2");
            values.map.put("BadgeStatus", "me.ele.base.badge.BadgeStatus");
            values.map.put("AppChannel", "me.ele.base.AppChannel");
            values.map.put("poi", "me.ele.service.address2.Poi2");
            values.map.put("deliver_address", "me.ele.service.booking.model.DeliverAddress");
            values.map.put("PoiSearchResult", "me.ele.service.address2.PoiSearchResult");
            // The dotted key SuperVip.Description is only a lookup string; the value still uses
            // the binary nested-class name with a dollar sign.
            values.map.put("SuperVip.Description", "me.ele.service.account.model.SuperVip$SuperVipDescription");
            values.map.put("SuperVip", "me.ele.service.account.model.SuperVip");
            values.map.put("User", "me.ele.service.account.model.User");
            values.map.put("UserCenterColumn", "me.ele.service.account.model.UserCenterConfig$UserCenterColumn");
            values.map.put("UserCenterConfig", "me.ele.service.account.model.UserCenterConfig");
            values.map.put("LoginToken", "me.ele.service.account.model.UserLoginToken");
            values.map.put("discovery_newretail_content", "me.ele.service.share2.DiscoveryConfig");
            values.map.put("gradient_background", "me.ele.service.share2.AdInfo$GradientBackground");
            valuesMap.put("hawk",values);
            values = new Values();
            values.type = Values.Type.CLZ_MAP;
            // This section holds 56 entries, one for each implementation binding. The
            // class-literal copy under classMapCache must list the same keys.
            values.map = new HashMap<>(56);
            // Interface names map to implementation names, both as plain strings; map reads this
            // table only when classMapCache has no ok_implements copy.
            values.map.put("me.ele.service.search.SearchManager", "me.ele.search.dispatch.TransitionDispatcher");
            values.map.put("me.ele.newretail.common.biz.api.RetailDataApi", "me.ele.newretail.common.biz.impl.PizzaResourceApi");
            values.map.put("me.ele.newretail.common.biz.api.TransformerApi", "me.ele.newretail.common.biz.impl.TransformerPageApi");
            values.map.put("me.ele.service.tracking.Tracker", "me.ele.im.core.g");
            values.map.put("me.ele.service.cart.control.CartController", "me.ele.alsccarts.quantity.CartQuantityServiceImpl");
            values.map.put("me.ele.service.shopping.CartChecker", "me.ele.booking.ui.pindan.PindanShoppingService");
            values.map.put("me.ele.service.cart.CartService", "me.ele.cart.LocalCartServiceImpl");
            values.map.put("me.ele.service.cart.ComboCartService", "me.ele.cart.ServerCartManager");
            values.map.put("me.ele.cart.v2.pindan.PindanApi", "me.ele.cart.v2.pindan.PindanApiImpl");
            values.map.put("me.ele.cart.v2.pindan.PindanService", "me.ele.cart.v2.pindan.PindanManager");
            values.map.put("me.ele.service.share.NavigationHelper", "me.ele.pops2.home.PopupManager");
            values.map.put("me.ele.service.booking.BookingSession", "me.ele.booking.biz.OrderCache");
            values.map.put("me.ele.service.booking.BookingCallback", "me.ele.booking.biz.PayServiceImpl");
            values.map.put("me.ele.service.booking.BookingIntentHandler", "me.ele.booking.biz.api.WechatPayManager");
            values.map.put("me.ele.booking.biz.biz.AddressBiz", "me.ele.booking.biz.biz.AddressBizImpl");
            values.map.put("me.ele.booking.biz.biz.BookingBiz", "me.ele.booking.biz.biz.BookingBizImpl");
            // me.ele.service.intent2.IntentChecker here and me.ele.service.share.IntentChecker
            // further down share a simple name but are separate keys, since keys are fully
            // qualified.
            values.map.put("me.ele.service.intent2.IntentChecker", "me.ele.epay.impl.feature.impl.balance.WxMiniPayIntentHandler");
            values.map.put("me.ele.order.biz.OrderService", "me.ele.order.biz.OrderApiImpl");
            values.map.put("me.ele.service.address.SettingsController", "me.ele.application.AppSettingManager");
            values.map.put("me.ele.message.mcenter.MCenterRemoteService", "me.ele.message.mcenter.MCenterRemoteServiceImpl");
            values.map.put("me.ele.service.tracking.ContextListener", "me.ele.message.mcenter.PushGuideManager");
            values.map.put("me.ele.service.share.Refreshable", "me.ele.marketing.biz.a");
            values.map.put("me.ele.service.share.IntentChecker", "me.ele.marketing.share.DingTalkShareHelper");
            values.map.put("me.ele.service.share.ShareImageHandler", "me.ele.marketing.share.ShareServiceImpl");
            // me.ele.service.share.ShareRouter is a different key from
            // me.ele.marketing.route.ShareRouter, which is used as a key in the builder and
            // component sections.
            values.map.put("me.ele.service.share.ShareRouter", "me.ele.marketing.share.WeixinShareApi");
            values.map.put("me.ele.service.share.ContentHolder", "me.ele.marketing.ui.NewRetailServiceImpl");
            values.map.put("me.ele.service.cart.control.HomeExperimentService", "me.ele.homepage.launcher.HomeBootstrapper");
            values.map.put("me.ele.service.cart.control.PageLoader", "me.ele.homepage.launcher.LauncherHomeManager");
            // A class can be a value here and a key elsewhere: me.ele.shopping.SplashService is
            // the name bound to FoodDataSource here and a key in the builder and component
            // sections.
            values.map.put("me.ele.service.shopping.FoodDataSource", "me.ele.shopping.SplashService");
            values.map.put("me.ele.service.shopping.CartActionHandler", "me.ele.shopping.ShoppingServiceImpl");
            values.map.put("me.ele.shopping.biz.ShopBizService", "me.ele.shopping.biz.impl.ShopBizImpl");
            values.map.put("me.ele.account.biz.AccountBiz", "me.ele.account.biz.AccountBizImpl");
            values.map.put("me.ele.service.account.SuperVipProvider", "me.ele.account.biz.AccountServiceAdapter");
            values.map.put("me.ele.service.account.AccountStore", "me.ele.account.oauth.OauthUrlProvider");
            values.map.put("me.ele.service.account.SnsLauncher", "me.ele.account.thirdparty.ThirdPartyBindManager");
            values.map.put("me.ele.service.account.ThirdPartyLoginHandler", "me.ele.account.thirdparty.e");
            values.map.put("me.ele.service.account.AvatarProvider", "me.ele.account.utils.AccountServiceImpl");
            values.map.put("me.ele.service.tabcontainer.TabTimestampProvider", "me.ele.tabcontainer.TabHeightProvider");
            values.map.put("me.ele.service.tabcontainer.TabStateFlags", "me.ele.tabcontainer.TabContainerDowngrade");
            values.map.put("me.ele.service.tabcontainer.TabActionCallback", "me.ele.tabcontainer.TabContainerRedPointManager");
            values.map.put("me.ele.tabcontainer.EdgeListener", "me.ele.tabcontainer.TabContainerEdgeListener");
            values.map.put("me.ele.o2oads.mist.LifecycleListener", "me.ele.o2oads.mist.HomeAdLifecycle");
            values.map.put("me.ele.service.bridge.DataBridge", "me.ele.component.webcontainer.util.WebViewMediaPlayerHub");
            values.map.put("me.ele.service.account.AccountFacade", "me.ele.havana.AccountServiceProxy");
            values.map.put("me.ele.havana.biz.HavanaUserApi", "me.ele.havana.biz.HavanaBizImpl");
            values.map.put("me.ele.service.account.AccountComponent", "me.ele.havana.biz.HavanaUserManager");
            values.map.put("me.ele.service.account.AccountActivityLauncher", "me.ele.havana.ucc.TaobaoAccountApi");
            values.map.put("me.ele.service.intent.IntentHandler", "me.ele.havana.wxapi.WxEntryIntentHandler");
            values.map.put("me.ele.service.address.ConfigProvider2", "me.ele.application.OrangeConfigService");
            values.map.put("me.ele.service.address.AddressService", "me.ele.address.address.HomeAddressServiceImpl");
            values.map.put("me.ele.service.location.LocationService", "me.ele.address.location.AddressLocator");
            values.map.put("me.ele.service.launch.link.ExternalLinkService", "me.ele.externallink.ExternalLinkServiceImpl");
            values.map.put("me.ele.service.feature.startup.StartupService", "me.ele.s.a");
            values.map.put("me.ele.warlock.cache.api.SingletonCacheApi", "me.ele.warlock.cache.MemoryCacheImpl");
            values.map.put("me.ele.warlock.cache.api.ComponentCacheApi", "me.ele.warlock.cache.DiskCacheImpl");
            values.map.put("me.ele.service.echeckout.BatchOrderStore", "me.ele.service.echeckout.BatchOrderCache");
            valuesMap.put("ok_implements",values);
            values = new Values();
            values.type = Values.Type.STR_MAP;
            // Capacity 4 gives a 4-slot table with threshold 3, so the fourth put resizes it to 8
            // slots.
            values.map = new HashMap<>(4);
            // Keys are position strings; 5 maps to HomeTMSFragment, the same fragment
            // tab_container lists under a position=0 URI.
            values.map.put("2", "me.ele.orderlist.ui.OrderListFragment");
            values.map.put("1", "me.ele.marketing.ui.DiscoveryFragment");
            values.map.put("0", "me.ele.homepage.HomePageFragment");
            values.map.put("5", "me.ele.homepage.HomeTMSFragment");
            valuesMap.put("home_tab",values);

            // The old classMapCache is replaced only here, after all ten valuesMap sections are
            // stored, so a failure in the part above leaves the previous cache in place. Capacity
            // 10 again gives 16 slots with threshold 12.
            classMapCache = new HashMap<>(10);

            // Router copy built with the String overload of putClassName; map returns this object
            // for router, so these are the entries route lookups see.
            ClassMap classMap = new ClassMap();
            classMap.putClassName("eleme://wm_order_detail_cancel_popup", "me.ele.orderdetail.action.CancelRetainRouteHandler");
            classMap.putClassName("eleme://wm_order_detail_cancel_reason", "me.ele.orderdetail.action.CancelReasonRouteHandler");
            classMap.putClassName("eleme://wm_order_detail_confirmarravi_popup", "me.ele.orderdetail.action.ConfirmDeliveryHandler");
            classMap.putClassName("eleme://wm_order_detail_confirm_pickup_popup", "me.ele.orderdetail.action.PickupConfirmHandler");
            classMap.putClassName("eleme://wm_order_detail_contact_phone", "me.ele.orderdetail.action.ContactPhoneHandler");
            classMap.putClassName("eleme://wm_order_detail_event", "me.ele.orderdetail.action.OrderEventHandler");
            classMap.putClassName("eleme://wm_order_detail_launcher", "me.ele.orderdetail.action.OrderDetailLauncher");
            classMap.putClassName("eleme://wm_order_detail_redirect_operation_scheme", "me.ele.orderdetail.action.RedirectOperationHandler");
            classMap.putClassName("eleme://wm_order_detail_remind_order", "me.ele.orderdetail.action.RemindOrderHandler");
            classMap.putClassName("eleme://wm_order_detail", "me.ele.orderdetail.action.WMOrderDetailHandler");
            classMap.putClassName("eleme://wm_order_detail_undorefund_popup", "me.ele.orderdetail.action.UndoRefundAction");
            classMap.putClassName("eleme://wm_order_detail_redirect_scheme", "me.ele.orderdetail.action.RedirectAction");
            classMap.putClassName("eleme://wm_emagex_order_detail", "me.ele.orderdetail.ui.lmagex.WMOrderDetailActivity");
            classMap.putClassName("eleme://orderlist", "me.ele.orderlist.OrderListActivity");
            classMap.putClassName("eleme://search", "me.ele.search.SearchSchemeHandler");
            classMap.putClassName("eleme://xsearchresult", "me.ele.search.XSearchActivity");
            classMap.putClassName("eleme://muise_mini_product_page", "me.ele.newretail.common.MuiseMiniProductRoute");
            classMap.putClassName("eleme://retail_order_detail", "me.ele.newretail.common.OrderDetailHandler");
            classMap.putClassName("eleme://retail_flower", "me.ele.newretail.common.route.FlowerRouteHandler");
            classMap.putClassName("eleme://retail_fruits", "me.ele.newretail.common.route.FreshRouteHandler");
            classMap.putClassName("eleme://retail_goods_container", "me.ele.newretail.common.route.GoodsContainerRouteHandler");
            classMap.putClassName("eleme://retail_supermarket_elder", "me.ele.newretail.common.route.ElderSupermarketRouteHandler");
            classMap.putClassName("eleme://retail_kingkong_pagin", "me.ele.newretail.common.route.KingkongPaginRouteHandler");
            classMap.putClassName("eleme://retail_supermarket", "me.ele.newretail.common.route.SupermarketRouteHandler");
            classMap.putClassName("eleme://retail_medicine", "me.ele.newretail.common.route.MedicineRouteHandler");
            classMap.putClassName("eleme://retail_vegetable_elder", "me.ele.newretail.common.route.VegetableElderRouteHandler");
            classMap.putClassName("eleme://retail_vegetable", "me.ele.newretail.common.route.VegetableRouteHandler");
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
            classMap.putClassName("eleme://retail_custom_page", "me.ele.newretail.muise.RetailCustomPageRouteHandler");
            classMap.putClassName("eleme://muise_eshop", "me.ele.newretail.muise.MuseEShopRouteHandler");
            classMap.putClassName("eleme://muise_page", "me.ele.newretail.muise.MusePageRouteHandler");
            classMap.putClassName("eleme://retail_weex_medical", "me.ele.newretail.muise.medical.MedicalSchemeHandler");
            classMap.putClassName("eleme://retail_weex_medical_page", "me.ele.newretail.muise.medical.WeexMedicalActivity");
            classMap.putClassName("eleme://weex_retail_shop", "me.ele.newretail.muise.brand.BrandShopRouter");
            classMap.putClassName("eleme://retail_supermarket_internal_pack", "me.ele.newretail.pack.ui.activity.PackActivity");
            classMap.putClassName("eleme://retail_shop_internal", "me.ele.newretail.shop.NRShopDetailActivity");
            classMap.putClassName("eleme://retail_shop_detail", "me.ele.newretail.shop.route.ShopDetailRouter");
            classMap.putClassName("eleme://retail_order_invoices", "me.ele.newretail.submit.biz.invoice.InvoiceSchemeRoute");
            classMap.putClassName("eleme://retail_order_addNotes", "me.ele.newretail.submit.biz.note.AddNotesRouteHandler");
            classMap.putClassName("eleme://retail_batch_order_checkout", "me.ele.newretail.submit.route.BatchCheckoutRouteHandler");
            classMap.putClassName("eleme://retail_order_checkout", "me.ele.newretail.submit.route.CheckoutRouteHandler");
            classMap.putClassName("eleme://limoo_add_im_phrase", "me.ele.im.AddImPhraseHandler");
            classMap.putClassName("eleme://imcheckvipgroup", "me.ele.im.CheckVipGroupHandler");
            classMap.putClassName("eleme://imjoinfansgroup", "me.ele.im.JoinFansGroupHandler");
            classMap.putClassName("eleme://im_limoo_showprivacyalert", "me.ele.im.PrivacyAlertHandler");
            classMap.putClassName("eleme://im_push", "me.ele.im.PushRoute");
            classMap.putClassName("eleme://im", "me.ele.im.ImRoute");
            classMap.putClassName("eleme://imjoinshareordergroup", "me.ele.im.JoinShareOrderGroupScheme");
            classMap.putClassName("eleme://imshowcoupon", "me.ele.im.ShowCouponScheme");
            classMap.putClassName("eleme://im_limoo_sendmsg", "me.ele.im.SendMessageScheme");
            classMap.putClassName("eleme://buy_shoper", "me.ele.im.chatbuy.BuyShopHandler");
            classMap.putClassName("eleme://jumpToShop", "me.ele.shopdetail.router.JumpToShopRouter");
            classMap.putClassName("eleme://cateringV3", "me.ele.shopdetailv2.ShopDetailV2Activity");
            classMap.putClassName("eleme://new_food_evaluate", "me.ele.shopdetailv2.comment.FoodCommentRouteHandler");
            classMap.putClassName("eleme://wm_display_image", "me.ele.shopdetailv2.comment.ShopImagesDisplayActivity");
            classMap.putClassName("eleme://wm_food_detail_complexLayer", "me.ele.shopdetailv2.food.FoodDetailComplexActivity");
            classMap.putClassName("eleme://wm_shop_live", "me.ele.shopdetailv2.live.ShopLiveActivity");
            classMap.putClassName("eleme://wm_spd_complexLayer", "me.ele.shopdetailv2.magex.CartComplexPageActivity");
            classMap.putClassName("eleme://wm_shop_promotion_complexLayer", "me.ele.shopdetailv2.promotion.ShopPromotionFoodsComplexActivity");
            classMap.putClassName("eleme://wm_restaurant_promotion", "me.ele.shopdetailv2.promotion.ShopPromotionRoute");
            classMap.putClassName("eleme://wm_food_detail", "me.ele.shopdetailv2.router.FoodItemDetailRoute");
            classMap.putClassName("eleme://mealVoucher", "me.ele.shopdetailv2.router.MealVoucherRoute");
            classMap.putClassName("eleme://shopDetailPreConfig", "me.ele.shopdetailv2.router.ShopDetailPreConfigRoute");
            classMap.putClassName("eleme://catering", "me.ele.shopdetailv2.router.CepInitializer");
            classMap.putClassName("eleme://wm_change_tab", "me.ele.shopdetailv2.router.ChangeTabRoute");
            classMap.putClassName("eleme://wm_shop_search_complexLayer", "me.ele.shopdetailv2.search.ShopSearchComplexActivity");
            classMap.putClassName("eleme://storeDetailSearch", "me.ele.shopdetailv2.search.ShopSearchRouteHandler");
            classMap.putClassName("eleme://catering_location", "me.ele.shopdetailv2.utils.CateringLocationRouteHandler");
            classMap.putClassName("eleme://wm_spd_mustBuyLayer", "me.ele.android.wmxcart.widget.MustBuyComplexPageActivity");
            classMap.putClassName("eleme://carts", "me.ele.alsccarts.CartRouteHandler");
            classMap.putClassName("eleme://carts_footer_popup", "me.ele.alsccarts.v2.CartsFooterPopupRoute");
            classMap.putClassName("eleme://wm_sku_panel", "me.ele.cartv2.route.SkuPanelHandler");
            classMap.putClassName("eleme://epaycode", "me.ele.epaycodelib.PayCodeActivity");
            classMap.putClassName("eleme://coupon", "me.ele.coupon.CouponUriHandler");
            classMap.putClassName("eleme://flutter", "me.ele.flutter.route.FlutterRouteHandler");
            classMap.putClassName("eleme://groot", "me.ele.flutter.route.GrootRouteHandler");
            classMap.putClassName("eleme://lmagex_flutter", "me.ele.flutter.route.LMagexFlutterRouteHandler");
            classMap.putClassName("eleme://restaurants", "me.ele.foodchannel.route.RestaurantsRouteHandler");
            classMap.putClassName("eleme://wm_channel", "me.ele.foodchannel.route.WmChannelRouteHandler");
            classMap.putClassName("eleme://pay_without_pwd", "me.ele.booking.route.PayWithoutPasswordRoute");
            classMap.putClassName("http://pay_cancel", "me.ele.booking.route.PayCancelRoute");
            classMap.putClassName("eleme://order_pay_result", "me.ele.booking.route.OrderPayResultRoute");
            classMap.putClassName("eleme://web_pay_result", "me.ele.booking.route.WebPayResultRoute");
            classMap.putClassName("eleme://buy", "me.ele.booking.ui.checkout.dynamic.entertao.CheckoutRouter");
            classMap.putClassName("eleme://checkoutMap", "me.ele.booking.ui.checkout.dynamic.route.CheckoutMapRouter");
            classMap.putClassName("eleme://checkoutInvoices", "me.ele.booking.ui.checkout.dynamic.route.InvoicesRouter");
            classMap.putClassName("eleme://checkoutRemark", "me.ele.booking.ui.checkout.dynamic.route.NotesRouter2");
            classMap.putClassName("eleme://invoice", "me.ele.booking.ui.checkout.invoice.InvoiceInformationActivity");
            classMap.putClassName("eleme://pay", "me.ele.booking.ui.pay.PayRoute");
            classMap.putClassName("eleme://wmRedpackageList", "me.ele.booking.ui.redpackage.WMRedpackageListActivity");
            classMap.putClassName("eleme://wmCouponFavourList", "me.ele.booking.ui.redpackage.WMRedpackageRouter");
            classMap.putClassName("eleme://wmCheckoutAddressList", "me.ele.newbooking.address.WMAddressListRouter");
            classMap.putClassName("eleme://merge_pay_cashier", "me.ele.epay.api.CashierMergePayRoute");
            classMap.putClassName("eleme://password_page_back", "me.ele.epay.api.CashierPasswordPageBackRoute");
            classMap.putClassName("eleme://get_cashier_url", "me.ele.epay.api.CashierPostGetUrlRoute");
            classMap.putClassName("eleme://cashier", "me.ele.epay.api.CashierPostRoute");
            classMap.putClassName("eleme://cashier_standardpay", "me.ele.epay.api.StandardPayRoute");
            classMap.putClassName("eleme://antom_pay_callback", "me.ele.epay.impl.feature.impl.base.AntomPayCallbackHandler");
            classMap.putClassName("eleme://dial", "me.ele.order.route.OrderDialRoute");
            classMap.putClassName("eleme://order_confirm", "me.ele.order.route.ConfirmDeliveryRoute");
            classMap.putClassName("eleme://order", "me.ele.order.route.OrderDetailRoute");
            classMap.putClassName("eleme://modify_rate", "me.ele.order.route.ModifyRateRoute");
            classMap.putClassName("eleme://modify_order", "me.ele.order.route.ModifyOrderRoute");
            classMap.putClassName("eleme://rating_picture", "me.ele.order.route.RatingPictureRoute");
            classMap.putClassName("eleme://order_rating", "me.ele.order.route.OrderRatingRoute");
            classMap.putClassName("eleme://order_confirm_take_meal", "me.ele.order.route.TakeMealConfirmRoute");
            classMap.putClassName("eleme://order_pay_from_h5", "me.ele.order.route.PayFromH5Route");
            classMap.putClassName("eleme://order_pay", "me.ele.order.route.OrderPayRoute");
            classMap.putClassName("eleme://order_rebuy", "me.ele.order.route.RebuyRoute");
            classMap.putClassName("eleme://third_party_maps", "me.ele.order.route.ThirdPartyMapsRoute");
            classMap.putClassName("eleme://wm_home_redirect", "me.ele.android.wm_framework.WmHomeRedirectHandler");
            classMap.putClassName("eleme://waimai_popup_alert", "me.ele.android.wm_framework.dialog.PopupAlertAction");
            classMap.putClassName("eleme://complexLayer", "me.ele.component.complexpage.ComplexPageActivity");
            classMap.putClassName("eleme://change_longitude_latitude", "me.ele.wm.utils.AddressChangeHandler");
            classMap.putClassName("eleme://shoot_launcher", "me.ele.warlock.o2olifecircle.activity.ShootLauncher");
            classMap.putClassName("eleme://cart_tab", "me.ele.application.route.CartTabRoute");
            classMap.putClassName("eleme://copy", "me.ele.application.route.CopyTextRoute");
            classMap.putClassName("eleme://discover", "me.ele.application.route.DiscoveryRoute");
            classMap.putClassName("eleme://discovery_tab", "me.ele.application.route.DiscoveryTabRoute");
            classMap.putClassName("eleme://home", "me.ele.application.route.HomeRoute");
            classMap.putClassName("eleme://make_call", "me.ele.application.route.CallRoute");
            classMap.putClassName("eleme://message_center_tab", "me.ele.application.route.MessageTabRoute");
            classMap.putClassName("eleme://my_tab", "me.ele.application.route.MyTabRoute");
            classMap.putClassName("eleme://offline", "me.ele.application.route.OfflineRoute");
            classMap.putClassName("eleme://open_app", "me.ele.application.route.OpenAppRoute");
            classMap.putClassName("eleme://order_tab", "me.ele.application.route.OrderTabRoute");
            classMap.putClassName("eleme://page_back", "me.ele.application.route.PageBackRoute");
            classMap.putClassName("eleme://sitemap", "me.ele.application.route.SitemapHandler");
            classMap.putClassName("eleme://take_food", "me.ele.application.route.TakeFoodHandler");
            classMap.putClassName("eleme://taobaoLive", "me.ele.application.route.TaobaoLiveHandler");
            classMap.putClassName("eleme://taobao_live", "me.ele.application.route.TaoLiveHandler");
            classMap.putClassName("eleme://windvane", "me.ele.application.route.WindvaneHandler");
            classMap.putClassName("eleme://web", "me.ele.application.route.WebHandler");
            classMap.putClassName("eleme://about", "me.ele.application.ui.AboutActivity");
            classMap.putClassName("eleme://dnt", "me.ele.application.ui.DNTSettingsActivity");
            classMap.putClassName("eleme://dnt_bogus", "me.ele.application.ui.DNTSettingsBogusActivity");
            classMap.putClassName("eleme://general_settings", "me.ele.application.ui.GeneralSettingsActivity");
            classMap.putClassName("eleme://network_settings", "me.ele.application.ui.NetworkSettingsActivity");
            classMap.putClassName("eleme://loadso", "me.ele.application.ui.SoLoadActivity");
            classMap.putClassName("eleme://app_zhaofu_mock_module_splash", "me.ele.application.ui.splash.util.ScanCodeTask");
            classMap.putClassName("eleme://splash_preview", "me.ele.application.ui.splash.util.SplashPreviewAction");
            classMap.putClassName("eleme://message_center_msg_account", "me.ele.message.MessageAccountRouter");
            classMap.putClassName("eleme://message_center_detail_v3", "me.ele.message.MessageCenterDetailV3Router");
            classMap.putClassName("eleme://message_center_v3", "me.ele.message.MessageCenterV3Router");
            classMap.putClassName("eleme://message_center_v2", "me.ele.message.MessageCenterV2Router");
            classMap.putClassName("eleme://message_clear_action", "me.ele.message.MessageClearActionRouter");
            classMap.putClassName("eleme://message_settings", "me.ele.message.MessageSettingsRouter");
            classMap.putClassName("eleme://message_surprise", "me.ele.message.SurpriseRouter");
            classMap.putClassName("eleme://push_GuideAlert", "me.ele.message.PushGuideRouter");
            classMap.putClassName("eleme://message_center_notification_list", "me.ele.message.NotificationListRouter");
            classMap.putClassName("eleme://message_center_v4", "me.ele.message.ui.MessageCenterNewActivity");
            classMap.putClassName("eleme://epops", "me.ele.component.pops2.Pops2Manager");
            classMap.putClassName("eleme://localpops", "me.ele.component.pops2.request2.LocalPopRoute");
            classMap.putClassName("eleme://poprequest", "me.ele.component.pops2.route.PopRequestRoute");
            classMap.putClassName("eleme://ultronPage", "me.ele.echeckout.ultronage.subpage.alscsubpage.AlscSubpageActivity");
            classMap.putClassName("eleme://promotion_dialog", "me.ele.marketing.route.HongbaoDialogRoute");
            classMap.putClassName("eleme://sns_share", "me.ele.marketing.route.SharePanelRoute");
            classMap.putClassName("eleme://sns_share_v2", "me.ele.marketing.route.SharePanelRouter");
            classMap.putClassName("eleme://share", "me.ele.marketing.route.ShareRouter");
            classMap.putClassName("eleme://share_v2", "me.ele.marketing.route.ShareRouter2");
            classMap.putClassName("eleme://invalid_password", "me.ele.marketing.ui.activity.NoEpwdActivity");
            classMap.putClassName("eleme://homeSecondFloor", "me.ele.homepage.floor.FloorRouter");
            classMap.putClassName("eleme://oftenBuy", "me.ele.homepage.oftenbuy.OftenBuyRouter");
            classMap.putClassName("eleme://scene", "me.ele.homepage.scene.SceneSchemeHandler");
            classMap.putClassName("eleme://supernatant", "me.ele.homepage.supernatant.SupernatantPageRouter");
            classMap.putClassName("eleme://restaurant", "me.ele.shopping.route.RestaurantRouteHandler");
            classMap.putClassName("eleme://often_buy_favor", "me.ele.account.route.OftenBuyFavorRoute");
            classMap.putClassName("eleme://settings", "me.ele.account.route.SettingsRoute");
            classMap.putClassName("eleme://red_envelopes", "me.ele.account.route.RedEnvelopesRoute");
            classMap.putClassName("eleme://account_security", "me.ele.account.ui.info.AccountSecurityActivity");
            classMap.putClassName("eleme://checkBindIPhone", "me.ele.account.ui.info.BindVerificationActivity");
            classMap.putClassName("eleme://message_settings_2", "me.ele.account.ui.info.MessageSettingActivity2");
            classMap.putClassName("eleme://settings2", "me.ele.account.ui.info.SettingMoreActivity2");
            classMap.putClassName("eleme://update_nick_name", "me.ele.account.ui.info.UpdateNicknameActivity");
            classMap.putClassName("eleme://user_brief", "me.ele.account.ui.info.UpdateSignActivity");
            classMap.putClassName("eleme://update_user_name", "me.ele.account.ui.info.UpdateUsernameActivity");
            classMap.putClassName("eleme://user_info", "me.ele.account.ui.info.UserInfoActivity");
            classMap.putClassName("eleme://user_info_v1", "me.ele.account.ui.info.UserInfoRouteHandler");
            classMap.putClassName("eleme://alispeed", "com.taobao.android.alispeed.AliSpeedProxyActivity");
            classMap.putClassName("eleme://aliweex", "me.ele.component.webroute.WebViewRouteAction");
            classMap.putClassName("eleme://tfsmBottomSheet", "me.ele.component.halfscreen.HalfScreenSchemeHandler");
            classMap.putClassName("eleme://show_map", "me.ele.component.map.MapViewActivity");
            classMap.putClassName("eleme://miniapp", "me.ele.component.miniapp.MiniappRouteHandler");
            classMap.putClassName("eleme://muise_popup", "me.ele.muise.page.PopupRouteHandler");
            classMap.putClassName("eleme://weex_page", "me.ele.muise.h.WeexPageHandler");
            classMap.putClassName("eleme://weex_popup", "me.ele.muise.h.WeexPopupHandler");
            classMap.putClassName("eleme://tab_page", "me.ele.android.elmlegocontainer.TabPageRouter");
            classMap.putClassName("eleme://lmagex", "me.ele.android.emagex.container.EMagexRouteHandler");
            classMap.putClassName("eleme://testing", "me.ele.android.emagex.container.EMagexTestRouteHandler");
            classMap.putClassName("eleme://lmagex_ext_link", "me.ele.android.emagex.container.ExtLinkActivity");
            classMap.putClassName("eleme://lmagex_extLink", "me.ele.android.emagex.container.ExtLinkHandler");
            classMap.putClassName("eleme://windvane2", "me.ele.component.webcontainer.view2.WindVaneWebRoute2");
            classMap.putClassName("eleme://login_havana_test_activity", "me.ele.havana.activity.HavanaTestActivity");
            classMap.putClassName("eleme://ucc_sdk_test_activity", "me.ele.havana.activity.MainActivity");
            classMap.putClassName("eleme://login_result_actvity", "me.ele.havana.activity.ResultActivity");
            classMap.putClassName("eleme://bind_mobile", "me.ele.havana.router.BindMobileRoute");
            classMap.putClassName("eleme://change_mobile", "me.ele.havana.router.ChangeMobileRoute");
            classMap.putClassName("eleme://change_password", "me.ele.havana.router.ChangePasswordRoute");
            classMap.putClassName("eleme://close_account", "me.ele.havana.router.CloseAccountRoute");
            classMap.putClassName("eleme://close_biometric", "me.ele.havana.router.CloseBiometricRoute");
            classMap.putClassName("eleme://login", "me.ele.havana.router.LoginRoute");
            classMap.putClassName("eleme://h5_mobile_verify", "me.ele.havana.router.H5MobileVerifyRoute");
            classMap.putClassName("eleme://no_login_cancel_account", "me.ele.havana.router.NoLoginCancelAccountRoute");
            classMap.putClassName("eleme://no_login_change_mobile", "me.ele.havana.router.NoLoginChangeMobileRoute");
            classMap.putClassName("eleme://no_login_forgot_password", "me.ele.havana.router.NoLoginForgotPasswordRoute");
            classMap.putClassName("eleme://no_login_found_account", "me.ele.havana.router.FoundAccountRoute");
            classMap.putClassName("eleme://open_biometric", "me.ele.havana.router.OpenBiometricRoute");
            classMap.putClassName("eleme://open_recommend_biometric", "me.ele.havana.router.OpenRecommendBiometricRoute");
            classMap.putClassName("eleme://select_countryCode", "me.ele.havana.router.SelectCountryCodeRoute");
            classMap.putClassName("eleme://set_login_password", "me.ele.havana.router.SetLoginPasswordRoute");
            classMap.putClassName("eleme://uccautologin", "me.ele.havana.router.AutoLoginRoute");
            classMap.putClassName("eleme://unbind_mobile", "me.ele.havana.router.UnbindMobileRoute");
            classMap.putClassName("eleme://ltraffic", "com.ralrolia.android.ltracker.adapter.ltraffic.route.LTrafficRoute");
            classMap.putClassName("eleme://addresses", "me.ele.address.router.AddressListRouter");
            classMap.putClassName("eleme://confirm_address", "me.ele.application.ui.address.ConfirmAddressActivity");
            classMap.putClassName("eleme://search_city", "me.ele.application.ui.address.SearchCityActivity");
            classMap.putClassName("eleme://address", "me.ele.address.AddressRouter");
            classMap.putClassName("eleme://change_address", "me.ele.address.router.ChangeAddressRouter");
            classMap.putClassName("eleme://edit_address", "me.ele.address.app.DeliverAddressEditActivityV3");
            classMap.putClassName("eleme://search_address", "me.ele.application.ui.address.SearchAddressActivity");
            classMap.putClassName("eleme://widget_center", "me.ele.android.widget.WidgetCenterRoute");
            classMap.putClassName("eleme://home_widget_intro", "me.ele.android.widget.dialog.HomeWidgetIntroRoute");
            classMap.putClassName("eleme://themis_page", "me.ele.android.themis_alsc.eleme.impl.a");
            classMap.putClassName("eleme://code_scanner", "me.ele.scan.scheme.CodeScanScheme");
            classMap.putClassName("eleme://scanner", "me.ele.scan.scheme.ScannerScheme");
            classMap.putClassName("eleme://poplayer", "me.ele.elepoplayer.PopLayerRouteHandler");
            classMap.putClassName("eleme://lxaas", "me.ele.lxaas.XaasRouteHandler");
            classMap.putClassName("eleme://wm_xaas", "me.ele.lxaas.WmXaasRouteHandler");
            classMap.putClassName("eleme://extlink", "me.ele.warlock.extlink.ExtlinkRouter");
            classMap.putClassName("eleme://updatePhaOrangeConfig", "me.ele.pha.shell.schema.PrehotSchemaHandler");
            classMap.putClassName("eleme://toPha", "me.ele.pha.shell.schema.ToPhaSchemaHandler");
            // Stored under the same section name as the valuesMap table, which is what lets map
            // find it before building anything.
            classMapCache.put("router",classMap);
            classMap = new ClassMap();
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
            // Bridge-name copy; its twelve keys and names match the valuesMap table of the same
            // section.
            classMapCache.put("EleWebContainer_JsBridge",classMap);
            classMap = new ClassMap();
            classMap.putClassName("9999", "me.ele.homepage.load.HomePageLoader");
            // Loader copy with the single string key 9999.
            classMapCache.put("loader",classMap);
            classMap = new ClassMap();
            classMap.putClassName("SearchHint", "me.ele.search.biz.model.SearchHint");
            classMap.putClassName("randomQuery", "me.ele.marketing.model.RandomQueryRequest2");
            classMap.putClassName("ShoppingSearchHint", "me.ele.shopping.biz.model.SearchHint2");
            classMap.putClassName("shareChannel", "me.ele.component.share.ShareChannel");
            classMap.putClassName("share_action", "me.ele.component.web.TrackedShareItem");
            classMap.putClassName("deliverAddress", "me.ele.service.booking.model.DeliverAddress");
            classMap.putClassName("userExtraInfo", "me.ele.service.account.model.UserExtraInfo");
            classMap.putClassName("userGrade", "me.ele.service.account.model.UserGrade");
            classMap.putClassName("checkoutCombo", "me.ele.service.booking.model.CheckoutCombo");
            classMap.putClassName("checkoutFood", "me.ele.service.booking.model.CheckoutFood");
            classMap.putClassName("OrderBrief", "me.ele.service.booking.model.OrderBrief");
            classMap.putClassName("cartData", "me.ele.service.shopping.CartData");
            classMap.putClassName("shopFilter", "me.ele.service.shopping.model.ShopFilter");
            // Route-model copy; keys stay strings, matching the STR_MAP table of the same section.
            classMapCache.put("route_model",classMap);
            classMap = new ClassMap();
            // Class-literal keys: the classes must be on the compile classpath, and nothing is
            // parsed or loaded by name at runtime. ShareRouter here is the imported
            // me.ele.marketing.route.ShareRouter.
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
            // Builder copy keyed by class literals; map returns it, so the string keys of the
            // matching valuesMap table are not resolved with Class.forName.
            classMapCache.put("ok_component_builders",classMap);
            classMap = new ClassMap();
            classMap.putClassName("eleme://tab-container/order/mist3?position=2", "me.ele.orderlist.ui.OrderListFragment");
            classMap.putClassName("eleme://muise_ehome?position=1", "me.ele.newretail.muise.MuiseEShopFragment");
            classMap.putClassName("eleme://discover?position=1", "me.ele.marketing.ui.DiscoveryFragment");
            classMap.putClassName("eleme://tab-container/home/mist?position=0", "me.ele.homepage.HomePageFragment");
            classMap.putClassName("eleme://tab-container/home/weex?position=0", "me.ele.homepage.HomeTMSFragment");
            // Tab copy with the same five URI keys, position queries included.
            classMapCache.put("tab_container",classMap);
            classMap = new ClassMap();
            // Component copy; same 25 class-literal keys as the builder copy, each paired with its
            // component class name.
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
            classMapCache.put("ok_components",classMap);
            classMap = new ClassMap();
            // Copy of the hawk table; the binary nested-class names with a dollar sign are carried
            // over unchanged as value strings.
            classMap.putClassName("HistoryItem", "me.ele.search.biz.model.HistoryItem");
            classMap.putClassName("remark_store", "me.ele.booking.ui.checkout.dynamic.ui.RemarkStore");
            classMap.putClassName("batch_order_remark_store", "me.ele.echeckout.placeorder.biz.subpage.remark.RemarkStore");
            classMap.putClassName("Setting", "me.ele.application.AppSettingManager$AppSettings");
            classMap.putClassName("Version", "me.ele.application.VersionManager$VersionInfo");
            classMap.putClassName("config", "me.ele.application.biz.model.SkinConfig$SkinItem");
            classMap.putClassName("home_skin_config", "me.ele.application.biz.model.SkinConfig");
            classMap.putClassName("SplashLimitQueue", "me.ele.application.ui.splash.limit.LimitedQueue2");
            classMap.putClassName("BadgeStatus", "me.ele.base.badge.BadgeStatus");
            classMap.putClassName("AppChannel", "me.ele.base.AppChannel");
            classMap.putClassName("poi", "me.ele.service.address2.Poi2");
            classMap.putClassName("deliver_address", "me.ele.service.booking.model.DeliverAddress");
            classMap.putClassName("PoiSearchResult", "me.ele.service.address2.PoiSearchResult");
            classMap.putClassName("SuperVip.Description", "me.ele.service.account.model.SuperVip$SuperVipDescription");
            classMap.putClassName("SuperVip", "me.ele.service.account.model.SuperVip");
            classMap.putClassName("User", "me.ele.service.account.model.User");
            classMap.putClassName("UserCenterColumn", "me.ele.service.account.model.UserCenterConfig$UserCenterColumn");
            classMap.putClassName("UserCenterConfig", "me.ele.service.account.model.UserCenterConfig");
            classMap.putClassName("LoginToken", "me.ele.service.account.model.UserLoginToken");
            classMap.putClassName("discovery_newretail_content", "me.ele.service.share2.DiscoveryConfig");
            classMap.putClassName("gradient_background", "me.ele.service.share2.AdInfo$GradientBackground");
            classMapCache.put("hawk",classMap);
            classMap = new ClassMap();
            // Keys are the imported interface types; where a simple name is already taken by an
            // import, the key is written fully qualified.
            classMap.putClassName(SearchManager.class, "me.ele.search.dispatch.TransitionDispatcher");
            classMap.putClassName(RetailDataApi.class, "me.ele.newretail.common.biz.impl.PizzaResourceApi");
            classMap.putClassName(TransformerApi.class, "me.ele.newretail.common.biz.impl.TransformerPageApi");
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
            classMap.putClassName(IntentChecker.class, "me.ele.epay.impl.feature.impl.balance.WxMiniPayIntentHandler");
            classMap.putClassName(OrderService.class, "me.ele.order.biz.OrderApiImpl");
            classMap.putClassName(SettingsController.class, "me.ele.application.AppSettingManager");
            classMap.putClassName(MCenterRemoteService.class, "me.ele.message.mcenter.MCenterRemoteServiceImpl");
            classMap.putClassName(ContextListener.class, "me.ele.message.mcenter.PushGuideManager");
            classMap.putClassName(Refreshable.class, "me.ele.marketing.biz.a");
            // Written fully qualified because the simple name IntentChecker is already imported
            // from me.ele.service.intent2 and bound above to a different implementation.
            classMap.putClassName(me.ele.service.share.IntentChecker.class, "me.ele.marketing.share.DingTalkShareHelper");
            classMap.putClassName(ShareImageHandler.class, "me.ele.marketing.share.ShareServiceImpl");
            // ShareRouter is imported from me.ele.marketing.route, so the share-service type of
            // the same simple name needs its full name here.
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
            // EdgeListener has no import in this file, so its key is written with the full package
            // name.
            classMap.putClassName(me.ele.tabcontainer.EdgeListener.class, "me.ele.tabcontainer.TabContainerEdgeListener");
            classMap.putClassName(LifecycleListener.class, "me.ele.o2oads.mist.HomeAdLifecycle");
            classMap.putClassName(DataBridge.class, "me.ele.component.webcontainer.util.WebViewMediaPlayerHub");
            classMap.putClassName(AccountFacade.class, "me.ele.havana.AccountServiceProxy");
            classMap.putClassName(HavanaUserApi.class, "me.ele.havana.biz.HavanaBizImpl");
            classMap.putClassName(AccountComponent.class, "me.ele.havana.biz.HavanaUserManager");
            classMap.putClassName(AccountActivityLauncher.class, "me.ele.havana.ucc.TaobaoAccountApi");
            classMap.putClassName(IntentHandler.class, "me.ele.havana.wxapi.WxEntryIntentHandler");
            classMap.putClassName(ConfigProvider2.class, "me.ele.application.OrangeConfigService");
            classMap.putClassName(AddressService.class, "me.ele.address.address.HomeAddressServiceImpl");
            classMap.putClassName(LocationService.class, "me.ele.address.location.AddressLocator");
            classMap.putClassName(ExternalLinkService.class, "me.ele.externallink.ExternalLinkServiceImpl");
            classMap.putClassName(StartupService.class, "me.ele.s.a");
            classMap.putClassName(SingletonCacheApi.class, "me.ele.warlock.cache.MemoryCacheImpl");
            classMap.putClassName(ComponentCacheApi.class, "me.ele.warlock.cache.DiskCacheImpl");
            classMap.putClassName(BatchOrderStore.class, "me.ele.service.echeckout.BatchOrderCache");
            // Implementations that carry an ok_implements registration annotation in the sources.
            classMap.putClassName(me.ele.application.AppComponent.class, "me.ele.shopping.loader.internal.OfflineStrategy");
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
            // me.ele.service.cart2.CartService and me.ele.service.page.CartService share a simple
            // name with the imported me.ele.service.cart.CartService, so all three are separate
            // keys.
            classMap.putClassName(me.ele.service.cart2.CartService.class, "me.ele.order.utils.OrderSessionManager");
            classMap.putClassName(me.ele.service.deeplink.IntentHandler.class, "me.ele.havana.wxapi.WXEntryIntentInterceptor");
            classMap.putClassName(me.ele.service.page.CartService.class, "me.ele.alsccarts.quantity.QuantityServiceImpl");
            // me.ele.service.page.Refreshable is a different key from the imported
            // me.ele.service.share.Refreshable bound above.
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
            // UserManager names its service type with @BindsTo(UserService.class).
            classMap.putClassName(me.ele.UserService.class, "me.ele.login.biz.UserManager");
            // Stores the larger copy: the 56 bindings mirrored from valuesMap plus 39 more, 95
            // puts in all, fewer entries only if a class key repeats.
            classMapCache.put("ok_implements",classMap);
            classMap = new ClassMap();
            // Home-tab copy keyed by the same position strings as the valuesMap table.
            classMap.putClassName("2", "me.ele.orderlist.ui.OrderListFragment");
            classMap.putClassName("1", "me.ele.marketing.ui.DiscoveryFragment");
            classMap.putClassName("0", "me.ele.homepage.HomePageFragment");
            classMap.putClassName("5", "me.ele.homepage.HomeTMSFragment");
            // Last of the ten sections; a section added to valuesMap above without a copy here is
            // built lazily by map from its string table on first use.
            classMapCache.put("home_tab",classMap);

        } catch (Exception e) {
            // Exceptions are only printed: the caller sees a normal return, map still marks set-up
            // as done, and whatever was stored before the failure is what lookups use.
            e.printStackTrace();
        }
    }

}
