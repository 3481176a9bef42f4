/*
 * Exposes native app features to web pages through a JS bridge: one class implements many API
 * interfaces and forwards nearly every call to a delegate for that area. release() must run before
 * any forwarding call. It moves the injected activity into a weak reference and builds every
 * delegate, handing some of them that reference, the shared HTTP client or the injected services.
 * setActivityRef later re-points the activity-dependent delegates, and setJsBridge stores the
 * bridge that the onEvent handlers use to push events into the page. A few calls, such as
 * red-packet and coupon selection, openPackage, getUserID and updatePageProperties, are handled
 * here directly rather than by a delegate.
 */
package me.ele.component.web;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.internal.LinkedTreeMap;
import com.taobao.orange.OrangeConfig;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import me.ele.base.BaseApplication;
import me.ele.base.StickyBus;
import me.ele.base.http.HttpClients;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.component.web.api.AccountApi;
import me.ele.component.web.api.AuthApi;
import me.ele.component.web.api.CartApi;
import me.ele.component.web.api.DeviceApi;
import me.ele.component.web.api.HavanaApi;
import me.ele.component.web.api.LocationApi;
import me.ele.component.web.api.NativeWebApi;
import me.ele.component.web.api.NetworkApi;
import me.ele.component.web.api.PageApi;
import me.ele.component.web.api.PhotoApi;
import me.ele.component.web.api.SignApi;
import me.ele.component.web.api.SnsApi;
import me.ele.component.web.api.UiApi;
import me.ele.component.web.api.impl.AccountApiImpl;
import me.ele.component.web.api.impl.AuthBridge;
import me.ele.component.web.api.impl.CartBridge;
import me.ele.component.web.api.impl.DeviceInfoImpl;
import me.ele.component.web.api.impl.HavanaInfoImpl;
import me.ele.component.web.api.impl.LocationApiImpl;
import me.ele.component.web.api.impl.NativeWebApiImpl;
import me.ele.component.web.api.impl.NetworkApiImpl;
import me.ele.component.web.api.impl.PageApiImpl;
import me.ele.component.web.api.impl.PhotoApiImpl;
import me.ele.component.web.api.impl.SignApiImpl;
import me.ele.component.web.api.impl.SnsBridge;
import me.ele.component.web.api.impl.UiApiImpl;
import me.ele.component.web.api.internal.JsBridgeHost;
import me.ele.component.web.api.model.ApiResponse;
import me.ele.component.web.api.model.ApiResult;
import me.ele.component.web.api.model.DeviceInfo2;
import me.ele.component.web.api.model.JsObject;
import me.ele.component.web.api.model.LocationInfo2;
import me.ele.component.web.api.model.WebRequest;
import me.ele.jsbridge.JsBridgeMethod;
import me.ele.jsbridge.ResponseCallback;
import me.ele.log.LogFacade;
import me.ele.component2.Releasable2;
import me.ele.m.scope.PerModuleScope;
import me.ele.service.account.AccountBridge;
import me.ele.service.account.SnsLauncher;
import me.ele.service.address.AddressService;
import me.ele.service.address.model.ParamsEntry;
import me.ele.service.booking.event.ActivityIdHolder;
import me.ele.service.booking.event.ItemListHolder;
import me.ele.service.booking.event.ValidatedActivityHolder;
import me.ele.service.booking.model.SerialItem;
import me.ele.service.cart.CartRequestService;
import me.ele.service.cart.CartService;
import me.ele.service.cart.model.CartItem;
import me.ele.service.cart.model.ShopCart;
import me.ele.service.ui.model.SharePlatform;
import me.ele.service.ui.model.ShareText;

import mtopsdk.mtop.domain.MtopResponse;

import okhttp3.OkHttpClient;

/**
 * Exposed to JavaScript mainly through methods marked JsBridgeMethod. Each interface method either
 * delegates to the matching field built in release() or is answered here from injected services,
 * the sticky bus or the bridge.
 */
@PerModuleScope
public class JsApi implements JsApiContract, AuthApi, SnsApi, CartApi,
        DeviceApi, LocationApi, HavanaApi, NetworkApi, PageApi, PhotoApi,
        SignApi, UiApi, AccountApi, NativeWebApi, Releasable2 {

    public static final String TAG = "WebContainer";

    /**
     * Used as the log tag for the cart-config line written in release().
     */
    public static final String JS_IMPL_TAG = "JsImpl";

    /**
     * Injected as a strong reference. release() copies it into activityRef and then sets this
     * field to null, so it is only non-null before release() runs.
     */
    @Inject
    protected Activity activity;

    @Inject
    protected AddressService locationService;

    @Inject
    protected AccountBridge userService;

    @Inject
    protected SnsLauncher accountManager;

    /**
     * Set only through setJsBridge and null until then. The onEvent handlers and requestFocus
     * check it for null before use.
     */
    private JsBridgeHost bridge;

    /**
     * This and the other delegate fields stay null until release() builds them. The forwarding
     * methods dereference them with no null check, so any bridge call made before release()
     * throws.
     */
    private DeviceApi deviceDelegate;

    private LocationApi locationDelegate;

    private NetworkApi networkDelegate;

    private PhotoApi mediaDelegate;

    private UiApi uiDelegate;

    private PageApi navigationDelegate;

    /**
     * A CartBridge whose cart services may be null, depending on the remote config read in
     * release().
     */
    private CartApi cartDelegate;

    private NativeWebApi pushDelegate;

    private AccountApi userDelegate;

    private SignApi signDelegate;

    private SnsApi snsDelegate;

    private HavanaApi havanaDelegate;

    private AuthApi authDelegate;

    /**
     * Starts as a reference to null rather than a null field, so delegates built before any
     * activity is known can safely call get() and receive null.
     */
    protected WeakReference<Activity> activityRef = new WeakReference<>(null);

    @Override
    public void release() {

        // One shared client is handed to both the location and network delegates, so they reuse
        // its connection pool instead of each building their own.
        OkHttpClient httpClient = HttpClients.getSharedClient();

        // 转换为弱引用
        if (activity != null) {
            // The activity is held weakly from here on, so the bridge object does not keep the
            // page alive. If no activity was injected, activityRef keeps its previous value.
            activityRef = new WeakReference<>(activity);
            activity = null;
        }

        // Each call builds a fresh set of delegates and drops the old ones. A new PageApiImpl does
        // not receive the bridge, so setJsBridge has to be called again afterwards if the page
        // delegate needs it.
        deviceDelegate = new DeviceInfoImpl();
        locationDelegate = new LocationApiImpl(activityRef, locationService, httpClient);
        networkDelegate = new NetworkApiImpl(activityRef, httpClient);
        mediaDelegate = new PhotoApiImpl(activityRef);
        userDelegate = new AccountApiImpl(userService);
        uiDelegate = new UiApiImpl(activityRef);
        navigationDelegate = new PageApiImpl(activityRef);

        // A missing config value defaults to "true", and only the exact string "true" counts. For
        // example, "false" or "TRUE" both give false, which enables the hybrid cart.
        boolean disableHybridCart = TextUtils.equals("true", OrangeConfig.getInstance().getConfig("WindVane", "disable_hybrid_cart", "true"));
        LogFacade.log("WindVane", JS_IMPL_TAG, 4, "onPostInjection disableHybridCart=" + disableHybridCart);
        // When the hybrid cart is disabled, CartBridge gets null for both services; otherwise both
        // are looked up from the application.
        cartDelegate = new CartBridge(disableHybridCart ? null : BaseApplication.getInstance(CartService.class), disableHybridCart ? null : BaseApplication.getInstance(CartRequestService.class));

        pushDelegate = new NativeWebApiImpl(activityRef);
        signDelegate = new SignApiImpl(activityRef);
        snsDelegate = new SnsBridge(activityRef, accountManager);
        havanaDelegate = new HavanaInfoImpl(userService);
        authDelegate = new AuthBridge(activityRef, accountManager);
    }

    @Override
    public void setJsBridge(JsBridgeHost bridge) {
        // The bridge is stored for this class's own event handlers and also pushed into the page
        // delegate.
        this.bridge = bridge;
        // The null check lets this run before release(). In that case only the field is set, and
        // the page delegate built later never sees this bridge.
        if (navigationDelegate != null) {
            navigationDelegate.setJsBridge(bridge);
        }
    }

    @Override
    public void setActivityRef(WeakReference<Activity> activityRef) {
        // Requires release() to have run, since every delegate is dereferenced. Only the nine
        // delegates that take an activity are updated; the device, account, cart and Havana
        // delegates are built without one.
        this.activityRef = activityRef;
        locationDelegate.setActivityRef(activityRef);
        networkDelegate.setActivityRef(activityRef);
        mediaDelegate.setActivityRef(activityRef);
        uiDelegate.setActivityRef(activityRef);
        navigationDelegate.setActivityRef(activityRef);
        pushDelegate.setActivityRef(activityRef);
        signDelegate.setActivityRef(activityRef);
        snsDelegate.setActivityRef(activityRef);
        authDelegate.setActivityRef(activityRef);
    }

    /**
     * Convenience wrapper that wraps the activity weakly and goes through the same forwarding
     * path.
     */
    public void setActivity(final Activity activity) {
        setActivityRef(new WeakReference<>(activity));
    }

    /**
     * 退出登录
     */
    @JsBridgeMethod
    @Override
    public void logout() {
        // Account queries and logout all go through the AccountApiImpl built from the injected
        // userService.
        userDelegate.logout();
    }

    /**
     * 获取饿了么用户信息
     */
    @JsBridgeMethod
    @Override
    public Map<String, String> getElemeUserInfo() {
        return userDelegate.getElemeUserInfo();
    }

    /**
     * 是否已登录,
     */
    @Override
    public boolean isLoggedIn() {
        return userDelegate.isLoggedIn();
    }

    @Override
    public boolean isUserValid() {
        return userDelegate.isUserValid();
    }

    /**
     * 用户名,
     */
    @Override
    public String getUserNick() {
        return userDelegate.getUserNick();
    }

    /**
     * 用户头像
     */
    @Override
    public String getUserAvatar() {
        return userDelegate.getUserAvatar();
    }

    /**
     * @return 用户手机号
     */
    @Override
    public String getUserPhone() {
        return userDelegate.getUserPhone();
    }

    @Override
    public boolean isVerified() {
        return userDelegate.isVerified();
    }

    @Override
    public boolean isNewUser() {
        return userDelegate.isNewUser();
    }

    @Override
    public boolean hasPassword() {
        return userDelegate.hasPassword();
    }

    /**
     * @param id 红包id
     */
    @JsBridgeMethod
    @Override
    public void selectHongbao(String id) {
        // Hands the red-packet id and the activity field to whichever subscriber handles
        // ValidatedActivityHolder, rather than replying to the page directly.
        StickyBus.getDefault().post(new ValidatedActivityHolder(id, activity));
    }

    /**
     * @param list 红包列表
     */
    @JsBridgeMethod
    @Override
    public void selectHongbaoList(List<SerialItem> list) {
        // Same pattern as selectHongbao, but carrying a whole list in an ItemListHolder.
        StickyBus.getDefault().post(new ItemListHolder(list, activity));
    }

    /**
     * @param id 优惠券id
     */
    @JsBridgeMethod
    @Override
    public void selectCoupon(String id) {
        // Posts an ActivityIdHolder, so a coupon choice goes to a different subscriber than a
        // red-packet choice.
        StickyBus.getDefault().post(new ActivityIdHolder(id, activity));
    }

    /**
     * @param packageName 包名
     */
    @JsBridgeMethod
    @Override
    public void openPackage(String packageName) {
        // Looks up the launcher entry of another installed app and starts it.
        PackageManager packageManager = activity.getPackageManager();
        Intent intent;
        try {
            intent = packageManager.getLaunchIntentForPackage(packageName);
            // getLaunchIntentForPackage returns null when the package is absent or has no launcher
            // activity; in that case nothing happens and the page gets no signal.
            if (intent != null) {
                // NEW_TASK starts the other app in its own task instead of stacking it onto this
                // page's task.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(intent);
            }
        } catch (Exception e) {
            // Any failure, for example a launch that is refused, is only printed to the stack
            // trace and never reported back to the page.
            e.printStackTrace();
        }
    }

    /**
     * Event handler: asks the page to run its clearCart function. Events that arrive before a
     * bridge is set are dropped.
     */
    public void onEvent(ClearCartEvent event) {
        if (bridge != null) {
            bridge.callJsFunction("clearCart");
        }
    }

    public void onEvent(ParamsEntry entry) {
        if (bridge != null) {
            // Relays a named event and its parameters unchanged to the page through the bridge.
            bridge.sendEvent(entry.getName(), entry.getParams());
        }
    }

    public void onEvent(SharePlatform platform) {
        Map<String, Object> info = new HashMap<>();
        info.put("channel", platform.getName());
        // Maps the platform's enabled flag to the strings the page expects. For example, an
        // enabled platform gives status "succeed", otherwise "failed".
        info.put("status", platform.isEnabled() ? "succeed" : "failed");
        // The map is built even when no bridge is set; it is only sent if one exists.
        if (bridge != null) {
            bridge.sendEvent("elemeShareCallback", info);
        }

    }

    public void onEvent(ShareText text) {
        Map<String, Object> info = new HashMap<>();
        // The share text is reported to the page under the key "channel".
        info.put("channel", text.getText());
        if (bridge != null) {
            bridge.sendEvent("elemeShareChannelClickedCallback", info);
        }
    }

    @JsBridgeMethod
    @Override
    public String getUserID() {
        // Queries userService directly instead of going through userDelegate. Returns an empty
        // string, never null, when nobody is logged in.
        if (userService.isLoggedIn()) {
            return userService.getUserId();
        } else {
            return "";
        }
    }

    @JsBridgeMethod
    @Override
    public DeviceInfo2 getDevice() {
        // Device answers come from a DeviceInfoImpl that holds no activity and is unaffected by
        // setActivityRef.
        return deviceDelegate.getDevice();
    }

    @JsBridgeMethod
    @Override
    public String getCuid() {
        return deviceDelegate.getCuid();
    }

    @JsBridgeMethod
    @Override
    public String getAppVersion() {
        return deviceDelegate.getAppVersion();
    }

    @JsBridgeMethod
    @Override
    public String getChannel() {
        return deviceDelegate.getChannel();
    }

    @JsBridgeMethod
    @Override
    public int getScreenWidth() {
        return deviceDelegate.getScreenWidth();
    }

    @JsBridgeMethod
    @Override
    public int getScreenHeight() {
        return deviceDelegate.getScreenHeight();
    }

    @JsBridgeMethod
    @Override
    public String getFrom() {
        return deviceDelegate.getFrom();
    }

    @JsBridgeMethod
    @Override
    public String getOsVersion() {
        return deviceDelegate.getOsVersion();
    }

    @JsBridgeMethod
    @Override
    public String getModel() {
        return deviceDelegate.getModel();
    }

    @JsBridgeMethod
    @Override
    public String getPerformanceInfo() {
        return deviceDelegate.getPerformanceInfo();
    }

    @JsBridgeMethod
    @Override
    public LocationInfo2 getSyncLocation() {
        // Location answers come from LocationApiImpl, built with the activity reference, the
        // address service and the shared HTTP client.
        return locationDelegate.getSyncLocation();
    }

    /**
     * 地址
     */
    @JsBridgeMethod
    @Override
    public String getAddress() {
        return locationDelegate.getAddress();
    }

    /**
     * 城市id
     */
    @JsBridgeMethod
    @Override
    public String getCityId() {
        return locationDelegate.getCityId();
    }

    @JsBridgeMethod
    @Override
    public String getLocLng() {
        return locationDelegate.getLocLng();
    }

    @JsBridgeMethod
    @Override
    public String getLocLat() {
        return locationDelegate.getLocLat();
    }

    @JsBridgeMethod
    @Override
    public String getLng() {
        return locationDelegate.getLng();
    }

    @JsBridgeMethod
    @Override
    public String getLat() {
        return locationDelegate.getLat();
    }

    @JsBridgeMethod
    @Override
    public void getLocMapImage(JsObject jsObject, ResponseCallback<String> responseCallback) {
        // Asynchronous: the result reaches the page through responseCallback, not through a return
        // value.
        locationDelegate.getLocMapImage(jsObject, responseCallback);
    }

    /**
     * 用户的经纬度
     */
    @JsBridgeMethod
    @Override
    public Map<String, Double> getUserLocation() {
        return locationDelegate.getUserLocation();
    }

    @JsBridgeMethod
    @Override
    public String getGlobalGeohash() {
        return locationDelegate.getGlobalGeohash();
    }

    @JsBridgeMethod
    @Override
    public int getLocateStatus() {
        return locationDelegate.getLocateStatus();
    }

    /**
     * 网络状态
     */
    @JsBridgeMethod
    @Override
    public ApiResult<?> getNetwork() {
        // Network calls go to NetworkApiImpl, which uses the shared HTTP client from release().
        return networkDelegate.getNetwork();
    }

    @JsBridgeMethod
    @Override
    public void fetch(WebRequest webRequest, ResponseCallback<ApiResponse> responseCallback) {
        // Asynchronous: the response is delivered through responseCallback.
        networkDelegate.fetch(webRequest, responseCallback);
    }

    @JsBridgeMethod
    @Override
    public String networkType() {
        return networkDelegate.networkType();
    }

    @JsBridgeMethod
    @Override
    public void takePhoto(JsObject jsObject, ResponseCallback<String> callback) {
        // Photo, scan, save and camera-permission calls are all asynchronous and report back
        // through the callback.
        mediaDelegate.takePhoto(jsObject, callback);
    }

    @JsBridgeMethod
    @Override
    public void scanCode(JsObject jsObject, ResponseCallback<String> callback) {
        mediaDelegate.scanCode(jsObject, callback);
    }

    @JsBridgeMethod
    @Override
    public void saveImage(JsObject jsObject, ResponseCallback<String> callback) {
        mediaDelegate.saveImage(jsObject, callback);
    }

    @JsBridgeMethod
    @Override
    public void grantCameraPermission(ResponseCallback<String> callback) {
        mediaDelegate.grantCameraPermission(callback);
    }

    @JsBridgeMethod
    @Override
    public void checkCameraPermission(ResponseCallback<String> callback) {
        mediaDelegate.checkCameraPermission(callback);
    }

    @JsBridgeMethod
    @Override
    public void toast(JsObject jsObject) {
        // UI feedback such as toast, dialog and loading is forwarded to UiApiImpl, which needs the
        // activity reference to show anything.
        uiDelegate.toast(jsObject);
    }

    @JsBridgeMethod
    @Override
    public void dialog(JsObject jsObject, final ResponseCallback<ApiResult<Void>> jsCallback) {
        uiDelegate.dialog(jsObject, jsCallback);
    }

    @JsBridgeMethod
    @Override
    public void loading(JsObject message) {
        uiDelegate.loading(message);
    }

    @JsBridgeMethod
    public String requestFocus() {
        // Returns null while no bridge is set; otherwise the focus result is computed from the
        // bridge by UiApiImpl.
        return bridge == null ? null : UiApiImpl.getFocusResult(bridge);
    }

    @JsBridgeMethod
    @Override
    public void notifyPageObserver(JsObject jsObject) {
        // Page, navigation-bar and back-button calls from here to hideCloseButtonForWebOverly all
        // forward to PageApiImpl, the only delegate that also receives the bridge.
        navigationDelegate.notifyPageObserver(jsObject);
    }

    @JsBridgeMethod
    @Override
    public void addPageObserver(JsObject jsObject, ResponseCallback<Object> responseCallback) {
        navigationDelegate.addPageObserver(jsObject, responseCallback);
    }

    @JsBridgeMethod
    @Override
    public void changePageForResult(JsObject jsObject, ResponseCallback<ApiResult<?>> responseCallback) {
        navigationDelegate.changePageForResult(jsObject, responseCallback);
    }

    @JsBridgeMethod
    @Override
    public void setPageForResult(JsObject jsObject) {
        navigationDelegate.setPageForResult(jsObject);
    }

    @JsBridgeMethod
    @Override
    public void closePage() {
        navigationDelegate.closePage();
    }

    @JsBridgeMethod
    @Override
    public void openPageRefresh() {
        navigationDelegate.openPageRefresh();
    }

    @JsBridgeMethod
    @Override
    public void closePageRefresh() {
        navigationDelegate.closePageRefresh();
    }

    @JsBridgeMethod
    @Override
    public void hidePageRefresh() {
        navigationDelegate.hidePageRefresh();
    }

    @JsBridgeMethod
    @Override
    public void setPageAction(String action, ResponseCallback<Void> responseCallback) {
        navigationDelegate.setPageAction(action, responseCallback);
    }

    @JsBridgeMethod
    @Override
    public Map<String, Object> getPageData() {
        return navigationDelegate.getPageData();
    }

    @JsBridgeMethod
    @Override
    public void setTitle(String title) {
        navigationDelegate.setTitle(title);
    }

    @JsBridgeMethod
    @Override
    public void setNaviBarHidden(boolean animated) {
        navigationDelegate.setNaviBarHidden(animated);
    }

    @JsBridgeMethod
    @Override
    public boolean isImmersiveMode() {
        return navigationDelegate.isImmersiveMode();
    }

    @JsBridgeMethod
    @Override
    public void setNavType(int navType) {
        navigationDelegate.setNavType(navType);
    }

    @JsBridgeMethod
    @Override
    public void setScrollType(int scrollType) {
        navigationDelegate.setScrollType(scrollType);
    }

    @JsBridgeMethod
    @Override
    public void setNavStyle(Map<String, Object> format) {
        navigationDelegate.setNavStyle(format);
    }

    @JsBridgeMethod
    @Override
    public Map<String, Object> getNavStyle() {
        return navigationDelegate.getNavStyle();
    }

    @JsBridgeMethod
    @Override
    public void setImmersiveMode(boolean enabled) {
        navigationDelegate.setImmersiveMode(enabled);
    }

    @JsBridgeMethod
    @Override
    public void setLightStatusBar(Map<String, Object> enabled) {
        navigationDelegate.setLightStatusBar(enabled);
    }

    @JsBridgeMethod
    @Override
    public void setNavBgColor(Map<String, Object> color) {
        navigationDelegate.setNavBgColor(color);
    }

    @JsBridgeMethod
    @Override
    public void setNavTextColor(Map<String, Object> color) {
        navigationDelegate.setNavTextColor(color);
    }

    @JsBridgeMethod
    @Override
    public void setTriggerHeight(double height) {
        navigationDelegate.setTriggerHeight(height);
    }

    @JsBridgeMethod
    @Override
    public void showRightBarItems(List<LinkedTreeMap> items) {
        navigationDelegate.showRightBarItems(items);
    }

    @JsBridgeMethod
    @Override
    public void removeRightBarItems() {
        navigationDelegate.removeRightBarItems();
    }

    @JsBridgeMethod
    @Override
    public void exitConfirm(WebExitDialogInfo info) {
        navigationDelegate.exitConfirm(info);
    }

    @JsBridgeMethod
    @Override
    public void hookGoback(String jsCallback) {
        // Hands the page's callback name to the page delegate, which controls back-navigation
        // handling.
        navigationDelegate.hookGoback(jsCallback);
    }

    @JsBridgeMethod
    @Override
    public void gobackForceCloseVC(String jsCallback) {
        navigationDelegate.gobackForceCloseVC(jsCallback);
    }

    @JsBridgeMethod
    @Override
    public Map<String, Double> defaultHeightOfTopBar() {
        return navigationDelegate.defaultHeightOfTopBar();
    }

    @JsBridgeMethod
    @Override
    public void hideCloseButtonForWebOverly() {
        navigationDelegate.hideCloseButtonForWebOverly();
    }

    /**
     * 获取所有的购物车信息
     */
    @JsBridgeMethod
    @Override
    public List<ShopCart> getSimpleCarts() {
        // Cart queries and edits forward to CartBridge. Whether its cart services exist depends on
        // the config read in release().
        return cartDelegate.getSimpleCarts();
    }

    @JsBridgeMethod
    @Override
    public void getAllCarts(ResponseCallback<List<ShopCart>> jsCallback) {
        // Asynchronous cart operations return their results to the page through jsCallback.
        cartDelegate.getAllCarts(jsCallback);
    }

    @JsBridgeMethod
    @Override
    public void getCartItems(String shopID, ResponseCallback<List<CartItem>> jsCallback) {
        cartDelegate.getCartItems(shopID, jsCallback);
    }

    @JsBridgeMethod
    @Override
    public void addCartItem(java.util.Map<String, Object> cartItem, ResponseCallback<List<CartItem>> jsCallback) {
        cartDelegate.addCartItem(cartItem, jsCallback);
    }

    @JsBridgeMethod
    @Override
    public void reduceCartItem(Map<String, Object> cartItem, ResponseCallback<List<CartItem>> jsCallback) {
        cartDelegate.reduceCartItem(cartItem, jsCallback);
    }

    @JsBridgeMethod
    @Override
    public void removeCartItem(Map<String, Object> cartItem, ResponseCallback<List<CartItem>> jsCallback) {
        cartDelegate.removeCartItem(cartItem, jsCallback);
    }

    @JsBridgeMethod
    @Override
    public void clearCart(String shopID, ResponseCallback<ApiResponse> jsCallback) {
        cartDelegate.clearCart(shopID, jsCallback);
    }

    @JsBridgeMethod
    @Override
    public boolean localPush(JsObject message) {
        // Local push and UBT reporting go to NativeWebApiImpl.
        return pushDelegate.localPush(message);
    }

    @JsBridgeMethod
    @Override
    public void sendUBT(Map data) {
        pushDelegate.sendUBT(data);
    }

    @JsBridgeMethod
    @Override
    public Map<String, String> signUrl(JsObject jsObject) {
        // Returns the map produced by SignApiImpl for the given request object.
        return signDelegate.signUrl(jsObject);
    }

    @JsBridgeMethod
    @Override
    public void bindSNS(JsObject jsObject, ResponseCallback<JsObject> responseCallback) {
        // SNS binding and auth go to SnsBridge, built with the injected SnsLauncher. Their results
        // come back through the launcher, which needs onActivityResult.
        snsDelegate.bindSNS(jsObject, responseCallback);
    }

    @JsBridgeMethod
    @Override
    public void authBySNS(JsObject jsObject, ResponseCallback<JsObject> responseCallback) {
        snsDelegate.authBySNS(jsObject, responseCallback);
    }

    @JsBridgeMethod
    @Override
    public void sendMtop(JSONObject request, ResponseCallback<MtopResponse> responseCallback) {
        // Mtop requests share NetworkApiImpl with fetch, and the response returns through the
        // callback.
        networkDelegate.sendMtop(request, responseCallback);
    }

    /**
     * Static, so it needs no delegate or activity and works even before release().
     */
    @JsBridgeMethod
    public static void updatePageProperties(JSONObject object) {
        Map<String, String> properties = new HashMap<>();
        // Every value is converted to a string with getString; an empty object leads to an empty
        // map being passed on.
        for (String key : object.keySet()) {
            properties.put(key, object.getString(key));
        }
        UTTrackerUtil.updatePageProperties(properties);
    }

    @JsBridgeMethod
    @Override
    public Map<String, Object> getHavanaInfo() {
        // Havana data comes from HavanaInfoImpl, built from the injected userService.
        return havanaDelegate.getHavanaInfo();
    }

    /**
     * The host must forward activity results here so flows started by the SnsLauncher, used by the
     * SNS and auth delegates, receive their results.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        accountManager.onActivityResult(requestCode, resultCode, intent);
    }

    /**
     * Unlike most methods here, this one carries no JsBridgeMethod annotation; it forwards to
     * AuthBridge.
     */
    @Override
    public void authenticate(String landingUrl, String faceHash, final ResponseCallback<JsObject> jsCallback) {
        authDelegate.authenticate(landingUrl, faceHash, jsCallback);
    }

    @JsBridgeMethod
    public void setBounces(boolean enabled) {

    }

    /**
     * Returns true for every call, whatever the user or configuration.
     */
    @JsBridgeMethod
    @Override
    public boolean shouldShowNewRetailRedBadge() {
        return true;
    }
}
