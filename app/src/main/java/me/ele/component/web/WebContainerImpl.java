/*
 * Collects the native features a web page can call through the JS bridge into one object and
 * forwards each call to a delegate for that feature. The delegates are built in release(). It
 * moves the injected Activity into a weak reference, gives one shared HTTP client to the location
 * and network delegates, and reads a remote switch that decides whether the cart delegate gets
 * real cart services. setActivity swaps the Activity reference on the container and on each
 * delegate that holds one, and setCallback stores the bridge host that the onEvent handlers and
 * requestFocus use to push data back into the page. Because every delegate field starts as null,
 * release() has to run before any forwarding method or setActivity(WeakReference) is called.
 */
package me.ele.component.web;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.gson.internal.LinkedTreeMap;
import com.taobao.orange.OrangeConfig;

import java.lang.ref.WeakReference;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import me.ele.base.BaseApplication;
import me.ele.base.EventBusWrapper;
import me.ele.base.http.HttpClientHolder;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.component.web.api.AccountApi;
import me.ele.component.web.api.CameraApi;
import me.ele.component.web.api.CartApi;
import me.ele.component.web.api.DeviceInfoApi;
import me.ele.component.web.api.DialogApi;
import me.ele.component.web.api.HavanaApi;
import me.ele.component.web.api.LocationApi;
import me.ele.component.web.api.NetworkApi;
import me.ele.component.web.api.PageApi;
import me.ele.component.web.api.PushApi;
import me.ele.component.web.api.ShareApi;
import me.ele.component.web.api.SignApi;
import me.ele.component.web.api.SnsApi;
import me.ele.component.web.api.impl.AccountApiImpl;
import me.ele.component.web.api.impl.AccountBridge;
import me.ele.component.web.api.impl.CameraApiImpl;
import me.ele.component.web.api.impl.CartBridge;
import me.ele.component.web.api.impl.DeviceInfoImpl;
import me.ele.component.web.api.impl.HavanaApiImpl;
import me.ele.component.web.api.impl.LocationApiImpl;
import me.ele.component.web.api.impl.NetworkApiImpl;
import me.ele.component.web.api.impl.NotificationBridge;
import me.ele.component.web.api.impl.PageApiImpl;
import me.ele.component.web.api.impl.SignApiImpl;
import me.ele.component.web.api.impl.SnsAuthHandler;
import me.ele.component.web.api.impl.UiApiImpl;
import me.ele.component.web.api.internal.WebViewHost;
import me.ele.component.web.api.model.ApiResponse;
import me.ele.component.web.api.model.ApiResult;
import me.ele.component.web.api.model.DeviceInfo2;
import me.ele.component.web.api.model.JSObject2;
import me.ele.component.web.api.model.LocationParams;
import me.ele.component.web.api.model.RequestSpec;
import me.ele.component2.Releasable2;
import me.ele.o.registry.scope.RequestScope;
import me.ele.jsbridge.JsMethod;
import me.ele.jsbridge.ResponseCallback;
import me.ele.log.LogUtil2;
import me.ele.service.account.AccountFacade;
import me.ele.service.account.SnsLauncher;
import me.ele.service.address.AddressService;
import me.ele.service.delivery.model.ParamsHolder;
import me.ele.service.booking.model.SerialQuantity;
import me.ele.service.booking.wrapper.ListTargetCloser;
import me.ele.service.booking.wrapper.TargetCloser;
import me.ele.service.booking.wrapper.ValidatingTargetCloser;
import me.ele.service.cart.CartService;
import me.ele.service.cart.ComboCartService;
import me.ele.service.cart.model.CartFood;
import me.ele.service.cart.model.ShopCart;
import me.ele.service.share.wrapper.ShareChannel;
import me.ele.service.share.wrapper.TextWrapper;

import mtopsdk.mtop.domain.MtopResponse;

import okhttp3.OkHttpClient;

/**
 * 下面罗列 API 具体实现, 并注册给具体容器 (js bridge).
 */
@RequestScope
public class WebContainerImpl implements
        WebHostCallbacks,

        ShareApi,
        SnsApi,
        CartApi,
        DeviceInfoApi,
        LocationApi,
        HavanaApi,
        NetworkApi,
        PageApi,
        CameraApi,
        SignApi,
        DialogApi,
        AccountApi,
        PushApi,
        Releasable2 {

    /**
     * Runtime patch hook shared by the whole class. When AndroidInstantRuntime.support reports a
     * patch for a method's key, that method passes its receiver and arguments to ipc$dispatch and
     * returns the patch's result instead of running its own body. Static methods pass only their
     * arguments, without the receiver.
     */
    private static transient IpChange $ipChange;

    public static final String CONTAINER_TAG = "WebContainer";
    /**
     * Tag used when release() logs the state of the cart switch.
     */
    public static final String JS_TAG = "JsImpl";

    /**
     * Injected Activity, held strongly only until release() moves it into activityRef and sets
     * this field to null. selectHongbao, selectHongbaoList and selectCoupon read this field
     * directly rather than activityRef.
     */
    @Inject
    protected Activity activity;

    /**
     * Injected address service, handed only to the location delegate.
     */
    @Inject
    protected AddressService bookingService;

    /**
     * Injected account facade. It is shared by the account and Havana delegates and is also
     * queried directly by getUserID.
     */
    @Inject
    protected AccountFacade accountService;

    /**
     * Injected SNS launcher. It backs both the SNS delegate and the share delegate, and
     * onActivityResult forwards every activity result to it.
     */
    @Inject
    protected SnsLauncher accountManager;


    /**
     * Starts as an empty weak reference, so get() yields null instead of throwing before release()
     * or setActivity fills it in.
     */
    protected WeakReference<Activity> activityRef = new WeakReference<>(null);

    /**
     * Bridge host supplied by setCallback. It is null until then, so every use below checks it
     * first and drops the call when it is missing.
     */
    private WebViewHost jsBridge;

    /**
     * Feature delegates, one for each bridged interface. All of them are null until release()
     * assigns them, and most bridged methods below do nothing but forward to the matching
     * delegate.
     */
    private DeviceInfoApi deviceApi;
    private LocationApi locationApi;
    private NetworkApi networkApi;
    private CameraApi mediaApi;
    private DialogApi uiApi;
    private PageApi pageApi;
    private CartApi cartApi;
    private PushApi pushApi;
    private AccountApi userApi;
    private SignApi signApi;
    private SnsApi snsApi;
    private HavanaApi havanaApi;
    private ShareApi shareApi;

    /**
     * Empty constructor; the injector fills the annotated fields after construction, and release()
     * builds the delegates from them.
     */
    public WebContainerImpl() {
    }

    /**
     * Despite its name, this builds every delegate; its log line calls the step post-injection.
     * Calling it a second time replaces all delegates with new instances that share the current
     * activityRef, and any bridge host given earlier is not passed to the new page delegate.
     */
    @Override
    public void release() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "67481")) {
            change.ipc$dispatch("67481", new Object[]{this});
            return;
        }
        // One client from the holder, shared by the location and network delegates created below.
        OkHttpClient httpClient = HttpClientHolder.getOrCreateClient();

        // only a weak reference to the injected activity is kept
        if (activity != null) {
            // The weak reference is created once here, and the same object is handed to every
            // delegate below, so they all see the Activity disappear at the same moment once it is
            // collected.
            activityRef = new WeakReference<>(activity);
            activity = null;
        }

        // The device delegate takes no Activity, so later setActivity calls never reach it.
        deviceApi = new DeviceInfoImpl();
        locationApi = new LocationApiImpl(activityRef, bookingService, httpClient);
        networkApi = new NetworkApiImpl(activityRef, httpClient);
        mediaApi = new CameraApiImpl(activityRef);
        // The account delegate works only from the account facade and is also left out of
        // setActivity.
        userApi = new AccountApiImpl(accountService);
        uiApi = new UiApiImpl(activityRef);
        pageApi = new PageApiImpl(activityRef);

        // The switch defaults to "true" when it is unset, and TextUtils.equals accepts null, so
        // the hybrid cart stays disabled unless the config returns some other string. For example,
        // a value of "false" gives disableHybridCart=false, and the real cart services are then
        // looked up below.
        boolean disableHybridCart = TextUtils.equals("true", OrangeConfig.getInstance().getConfig("WindVane",
                "disable_hybrid_cart", "true"));
        LogUtil2.log("WindVane", JS_TAG, Log.INFO, "onPostInjection disableHybridCart=" + disableHybridCart);

        // These stay null, and reach the cart bridge as null, while the switch disables the hybrid
        // cart.
        CartService cartService = null;
        ComboCartService comboCartService = null;

        if (!disableHybridCart) {
            // Both services come from the application-wide instance lookup, only on the enabled
            // path.
            cartService = BaseApplication.getInstance(CartService.class);
            comboCartService = BaseApplication.getInstance(ComboCartService.class);
        }

        // The cart bridge is always created, even with null services, so cartApi is never null
        // once release() has run.
        cartApi = new CartBridge(cartService, comboCartService);

        pushApi = new NotificationBridge(activityRef);
        signApi = new SignApiImpl(activityRef);
        // The SNS delegate and the share delegate below take the same weak reference and SNS
        // launcher, so both follow setActivity.
        snsApi = new AccountBridge(activityRef, accountManager);

        // The Havana delegate is built from the account facade alone and takes no Activity.
        havanaApi = new HavanaApiImpl(accountService);

        shareApi = new SnsAuthHandler(activityRef, accountManager);
    }

    /**
     * Stores the bridge host and passes it on to the page delegate. If this is called before
     * release(), pageApi is still null, so only this container keeps the host, and the page
     * delegate created later never receives it from here.
     */
    @Override
    public void setCallback(WebViewHost callback) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "67591")) {
            change.ipc$dispatch("67591", new Object[]{this, callback});
            return;
        }
        this.jsBridge = callback;
        if (this.pageApi != null) {
            this.pageApi.setCallback(callback);
        }
    }

    /**
     * Replaces the activity reference here and in the nine delegates that hold one; the device,
     * account, cart and Havana delegates are left untouched. Each delegate is used without a null
     * check, so release() must have run first, or this throws NullPointerException.
     */
    @Override
    public void setActivity(WeakReference<Activity> activityRef) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "67653")) {
            change.ipc$dispatch("67653", new Object[]{this, activityRef});
            return;
        }
        this.activityRef = activityRef;
        this.locationApi.setActivity(activityRef);
        this.networkApi.setActivity(activityRef);
        this.mediaApi.setActivity(activityRef);
        this.uiApi.setActivity(activityRef);
        this.pageApi.setActivity(activityRef);
        this.pushApi.setActivity(activityRef);
        this.signApi.setActivity(activityRef);
        this.snsApi.setActivity(activityRef);
        this.shareApi.setActivity(activityRef);
    }

    /**
     * Convenience overload that wraps a strong Activity in a new weak reference. Passing null
     * hands every delegate a reference whose get() returns null.
     */
    public void setActivity(Activity activity) {

        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "67666")) {
            change.ipc$dispatch("67666", new Object[]{this, activity});
            return;
        }

        setActivity(new WeakReference<>(activity));
    }

    /**
     * Account methods from here through isNewUser forward unchanged to the account delegate built
     * from the injected facade. They return whatever it reports, and none of them reads
     * activityRef.
     */
    @JsMethod
    @Override
    public void logout() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "67414")) {
            change.ipc$dispatch("67414", new Object[]{this});
            return;
        }
        userApi.logout();
    }

    @JsMethod
    @Override
    public Map<String, String> getElemeUserInfo() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "67164")) {
            return (Map) change.ipc$dispatch("67164", new Object[]{this});
        }
        return userApi.getElemeUserInfo();
    }

    @Override
    public boolean isLoggedIn() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "67387")) {
            return (Boolean) change.ipc$dispatch("67387", new Object[]{this});
        }
        return userApi.isLoggedIn();
    }

    /**
     * Unlike the neighbouring account getters, this one and the next six have no patch check and
     * always run the delegate call.
     */
    @Override
    public boolean isHavanaLinked() {
        return userApi.isHavanaLinked();
    }

    @Override
    public String getUserId() {
        return userApi.getUserId();
    }

    @Override
    public String getUserAvatar() {
        return userApi.getUserAvatar();
    }

    @Override
    public String getUserName() {
        return userApi.getUserName();
    }

    @Override
    public boolean isUserVerified() {
        return userApi.isUserVerified();
    }

    @Override
    public boolean hasAccountBinding() {
        return userApi.hasAccountBinding();
    }

    @Override
    public boolean isPrimaryAccount() {
        return userApi.isPrimaryAccount();
    }

    @Override
    public boolean isGuest() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "67372")) {
            return (Boolean) change.ipc$dispatch("67372", new Object[]{this});
        }
        return userApi.isGuest();
    }

    @Override
    public String getSessionId() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "67191")) {
            return (String) change.ipc$dispatch("67191", new Object[]{this});
        }
        return userApi.getSessionId();
    }

    @Override
    public String getAccessToken() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "67111")) {
            return (String) change.ipc$dispatch("67111", new Object[]{this});
        }
        return userApi.getAccessToken();
    }

    @Override
    public String getNickName() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "67241")) {
            return (String) change.ipc$dispatch("67241", new Object[]{this});
        }
        return userApi.getNickName();
    }

    @Override
    public boolean isVerified() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "67375")) {
            return (Boolean) change.ipc$dispatch("67375", new Object[]{this});
        }
        return userApi.isVerified();
    }

    @Override
    public boolean isPhoneBound() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "67397")) {
            return (Boolean) change.ipc$dispatch("67397", new Object[]{this});
        }
        return userApi.isPhoneBound();
    }

    @Override
    public boolean isNewUser() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "67389")) {
            return (Boolean) change.ipc$dispatch("67389", new Object[]{this});
        }
        return userApi.isNewUser();
    }

    /**
     * Posts a validating closer event on the default event bus, carrying the chosen id and the
     * activity field, then returns at once. Whatever subscribes to that event type carries out the
     * selection; the page gets no result from this call.
     */
    @JsMethod
    @Override
    public void selectHongbao(String id) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "67552")) {
            change.ipc$dispatch("67552", new Object[]{this, id});
            return;
        }
        EventBusWrapper.getDefault().post(new ValidatingTargetCloser(id, this.activity));
    }

    /**
     * List variant: the whole list of serial quantities travels in one event, so subscribers
     * receive every selection together.
     */
    @JsMethod
    @Override
    public void selectHongbaoList(List<SerialQuantity> ids) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "67562")) {
            change.ipc$dispatch("67562", new Object[]{this, ids});
            return;
        }
        EventBusWrapper.getDefault().post(new ListTargetCloser(ids, this.activity));
    }

    /**
     * Works like selectHongbao but posts a plain TargetCloser instead of the validating variant.
     */
    @JsMethod
    @Override
    public void selectCoupon(String id) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "67546")) {
            change.ipc$dispatch("67546", new Object[]{this, id});
            return;
        }
        EventBusWrapper.getDefault().post(new TargetCloser(id, this.activity));
    }

    /**
     * Launches another installed app, found by its package name. It returns silently when the weak
     * reference has already been cleared.
     */
    @JsMethod
    @Override
    public void openPackage(String pkg) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "67489")) {
            change.ipc$dispatch("67489", new Object[]{this, pkg});
            return;
        }
        Activity current = this.activityRef.get();
        if (current == null) {
            return;
        }
        // The package manager is taken from whichever Activity is current at call time, so it
        // follows setActivity.
        PackageManager manager = current.getPackageManager();
        Intent openApp = null;
        try {
            // getLaunchIntentForPackage returns null when the package is not installed or has no
            // launcher entry, and then nothing is started.
            openApp = manager.getLaunchIntentForPackage(pkg);
            if (openApp != null) {
                // FLAG_ACTIVITY_NEW_TASK makes the target app open in its own task rather than on
                // top of this one.
                openApp.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                current.startActivity(openApp);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles WebHostCallbacks.Holder events by asking the page to run its JS function named
     * clearCart. The holder's contents are ignored, and the event is dropped when no bridge host
     * is set.
     */
    public void onEvent(WebHostCallbacks.Holder holder) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "67451")) {
            change.ipc$dispatch("67451", new Object[]{this, holder});
            return;
        }

        if (this.jsBridge != null) {
            this.jsBridge.callJsFunction("clearCart");
        }
    }

    /**
     * Relays an event to the page under the holder's key, together with its params. The holder is
     * only read once a bridge host exists.
     */
    public void onEvent(ParamsHolder paramsHolder) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "67462")) {
            change.ipc$dispatch("67462", new Object[]{this, paramsHolder});
            return;
        }
        if (this.jsBridge != null) {
            this.jsBridge.sendEvent(paramsHolder.getKey(), paramsHolder.getParams());
        }
    }

    /**
     * Reports a share result to the page. channel is the channel's label, and status is "succeed"
     * when isVisible() is true and "failed" otherwise. For example, a visible channel labelled X
     * sends {channel: X, status: succeed}.
     */
    public void onEvent(ShareChannel shareChannel) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "67469")) {
            change.ipc$dispatch("67469", new Object[]{this, shareChannel});
            return;
        }
        // The map is built before the bridge check, so shareChannel must be non-null even when no
        // host is set.
        Map<String, Object> resultMap = new HashMap<String, Object>();
        resultMap.put("channel", shareChannel.getLabel());
        resultMap.put("status", shareChannel.isVisible() ? "succeed" : "failed");
        if (this.jsBridge != null) {
            this.jsBridge.sendEvent("elemeShareCallback", resultMap);
        }
    }

    /**
     * Reports which share channel was clicked. The wrapper's text is sent as the channel value,
     * under an event name separate from the share result.
     */
    public void onEvent(TextWrapper textWrapper) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "67475")) {
            change.ipc$dispatch("67475", new Object[]{this, textWrapper});
            return;
        }
        // Only the channel key is filled in; this event carries no status.
        Map<String, Object> resultMap = new HashMap<String, Object>();
        resultMap.put("channel", textWrapper.getText());
        if (this.jsBridge != null) {
            this.jsBridge.sendEvent("elemeShareChannelClickedCallback", resultMap);
        }
    }

    /**
     * Reads the account facade directly instead of going through the account delegate. It returns
     * the facade's user id while logged in and an empty string otherwise, so a logged-out user
     * yields "" rather than null.
     */
    @JsMethod
    @Override
    public String getUserID() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "67330")) {
            return (String) change.ipc$dispatch("67330", new Object[]{this});
        }
        if (accountService.isLogin()) {
            return accountService.getUserId();
        }
        return "";
    }

    /**
     * Device methods from here through getPerformanceInfo return the device delegate's values
     * unchanged. That delegate was built without an Activity, so its answers do not depend on
     * setActivity.
     */
    @JsMethod
    @Override
    public DeviceInfo2 getDevice() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "67149")) {
            return (DeviceInfo2) change.ipc$dispatch("67149", new Object[]{this});
        }
        return deviceApi.getDevice();
    }

    @JsMethod
    @Override
    public String getCuid() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "67136")) {
            return (String) change.ipc$dispatch("67136", new Object[]{this});
        }
        return deviceApi.getCuid();
    }

    @JsMethod
    @Override
    public String getAppVersion() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "67107")) {
            return (String) change.ipc$dispatch("67107", new Object[]{this});
        }
        return deviceApi.getAppVersion();
    }

    @JsMethod
    @Override
    public String getChannel() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "67118")) {
            return (String) change.ipc$dispatch("67118", new Object[]{this});
        }
        return deviceApi.getChannel();
    }

    @JsMethod
    @Override
    public int getScreenWidth() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "67307")) {
            return (Integer) change.ipc$dispatch("67307", new Object[]{this});
        }
        return deviceApi.getScreenWidth();
    }

    @JsMethod
    @Override
    public int getScreenHeight() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "67297")) {
            return (Integer) change.ipc$dispatch("67297", new Object[]{this});
        }
        return deviceApi.getScreenHeight();
    }

    @JsMethod
    @Override
    public String getFrom() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "67168")) {
            return (String) change.ipc$dispatch("67168", new Object[]{this});
        }
        return deviceApi.getFrom();
    }

    @JsMethod
    @Override
    public String getOsVersion() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "67274")) {
            return (String) change.ipc$dispatch("67274", new Object[]{this});
        }
        return deviceApi.getOsVersion();
    }

    @JsMethod
    @Override
    public String getModel() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "67230")) {
            return (String) change.ipc$dispatch("67230", new Object[]{this});
        }
        return deviceApi.getModel();
    }

    @JsMethod
    @Override
    public String getPerformanceInfo() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "67290")) {
            return (String) change.ipc$dispatch("67290", new Object[]{this});
        }
        return deviceApi.getPerformanceInfo();
    }

    /**
     * Location methods from here through getLocateStatus forward to the location delegate, which
     * was built with the address service, the weak Activity reference and the shared HTTP client.
     */
    @JsMethod
    @Override
    public LocationParams getSyncLocation() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "67325")) {
            return (LocationParams) change.ipc$dispatch("67325", new Object[]{this});
        }
        return locationApi.getSyncLocation();
    }

    @JsMethod
    @Override
    public String getAddress() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "67102")) {
            return (String) change.ipc$dispatch("67102", new Object[]{this});
        }
        return locationApi.getAddress();
    }

    @JsMethod
    @Override
    public String getCityId() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "67121")) {
            return (String) change.ipc$dispatch("67121", new Object[]{this});
        }
        return locationApi.getCityId();
    }

    @JsMethod
    @Override
    public String getLocLng() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "67211")) {
            return (String) change.ipc$dispatch("67211", new Object[]{this});
        }
        return locationApi.getLocLng();
    }

    @JsMethod
    @Override
    public String getLocLat() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "67204")) {
            return (String) change.ipc$dispatch("67204", new Object[]{this});
        }
        return locationApi.getLocLat();
    }

    @JsMethod
    @Override
    public String getLng() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "67198")) {
            return (String) change.ipc$dispatch("67198", new Object[]{this});
        }
        return locationApi.getLng();
    }

    @JsMethod
    @Override
    public String getLat() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "67197")) {
            return (String) change.ipc$dispatch("67197", new Object[]{this});
        }
        return locationApi.getLat();
    }

    /**
     * Asynchronous: the map image reaches the page through callback, not through a return value.
     */
    @JsMethod
    @Override
    public void getLocMapImage(JSObject2 params, ResponseCallback<String> callback) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "67219")) {
            change.ipc$dispatch("67219", new Object[]{this, params, callback});
            return;
        }
        locationApi.getLocMapImage(params, callback);
    }

    @JsMethod
    @Override
    public Map<String, Double> getUserLocation() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "67336")) {
            return (Map) change.ipc$dispatch("67336", new Object[]{this});
        }
        return locationApi.getUserLocation();
    }

    @JsMethod
    @Override
    public String getGlobalGeohash() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "67178")) {
            return (String) change.ipc$dispatch("67178", new Object[]{this});
        }
        return locationApi.getGlobalGeohash();
    }

    @JsMethod
    @Override
    public int getLocateStatus() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "67224")) {
            return (Integer) change.ipc$dispatch("67224", new Object[]{this});
        }
        return locationApi.getLocateStatus();
    }


    /**
     * Network status, fetch and type go to the network delegate; sendMtop further down uses the
     * same delegate.
     */
    @JsMethod
    @Override
    public ApiResult<?> getNetwork() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "67268")) {
            return (ApiResult<?>) change.ipc$dispatch("67268", new Object[]{this});
        }
        return networkApi.getNetwork();
    }

    /**
     * The network delegate holds the shared client from release(), and the response comes back
     * through callback rather than the return value.
     */
    @JsMethod
    @Override
    public void fetch(RequestSpec request, ResponseCallback<ApiResponse> callback) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "67101")) {
            change.ipc$dispatch("67101", new Object[]{this, request, callback});
            return;
        }
        networkApi.fetch(request, callback);
    }

    @JsMethod
    @Override
    public String networkType() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "67423")) {
            return (String) change.ipc$dispatch("67423", new Object[]{this});
        }
        return networkApi.networkType();
    }

    /**
     * Photo, scan, save and camera-permission calls all go to the camera delegate, which holds
     * activityRef. Each of them answers through its callback.
     */
    @JsMethod
    @Override
    public void takePhoto(JSObject2 params, ResponseCallback<String> callback) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "67721")) {
            change.ipc$dispatch("67721", new Object[]{this, params, callback});
            return;
        }
        mediaApi.takePhoto(params, callback);
    }


    @JsMethod
    @Override
    public void scanCode(JSObject2 params, ResponseCallback<String> callback) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "67538")) {
            change.ipc$dispatch("67538", new Object[]{this, params, callback});
            return;
        }
        mediaApi.scanCode(params, callback);
    }

    @JsMethod
    @Override
    public void saveImage(JSObject2 params, ResponseCallback<String> callback) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "67533")) {
            change.ipc$dispatch("67533", new Object[]{this, params, callback});
            return;
        }
        mediaApi.saveImage(params, callback);
    }

    @JsMethod
    @Override
    public void grantCameraPermission(ResponseCallback<String> callback) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "67348")) {
            change.ipc$dispatch("67348", new Object[]{this, callback});
            return;
        }
        mediaApi.grantCameraPermission(callback);
    }


    @JsMethod
    @Override
    public void checkCameraPermission(ResponseCallback<String> callback) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "67088")) {
            change.ipc$dispatch("67088", new Object[]{this, callback});
            return;
        }
        mediaApi.checkCameraPermission(callback);
    }

    /**
     * Toast, dialog and loading calls forward to the UI delegate. Only dialog reports back,
     * through its callback.
     */
    @JsMethod
    @Override
    public void toast(JSObject2 params) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "67725")) {
            change.ipc$dispatch("67725", new Object[]{this, params});
            return;
        }
        uiApi.toast(params);
    }

    @JsMethod
    @Override
    public void dialog(JSObject2 params, ResponseCallback<ApiResult<Void>> callback) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "67097")) {
            change.ipc$dispatch("67097", new Object[]{this, params, callback});
            return;
        }
        uiApi.dialog(params, callback);
    }

    @JsMethod
    @Override
    public void loading(JSObject2 params) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "67403")) {
            change.ipc$dispatch("67403", new Object[]{this, params});
            return;
        }
        uiApi.loading(params);
    }

    /**
     * Belongs to no implemented interface. It asks the UI helper to focus the web view behind the
     * bridge host and returns the helper's string, or null when no host has been set.
     */
    @JsMethod
    public String requestFocus() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "67525")) {
            return (String) change.ipc$dispatch("67525", new Object[]{this});
        }
        if (null != this.jsBridge) {
            return UiApiImpl.requestWebViewFocus(this.jsBridge);
        }
        return null;
    }

    /**
     * Page methods from here through hideCloseButtonForWebOverly go to the page delegate. They
     * cover observers, page results, refresh, title, navigation bar, status bar and back-button
     * hooks. It is the only delegate that also receives the bridge host from setCallback.
     */
    @JsMethod
    @Override
    public void notifyPageObserver(JSObject2 params) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "67432")) {
            change.ipc$dispatch("67432", new Object[]{this, params});
            return;
        }
        pageApi.notifyPageObserver(params);
    }

    @JsMethod
    @Override
    public void addPageObserver(JSObject2 params, ResponseCallback<Object> callback) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "67065")) {
            change.ipc$dispatch("67065", new Object[]{this, params, callback});
            return;
        }
        pageApi.addPageObserver(params, callback);
    }

    /**
     * Answers through callback rather than a return value; setPageForResult below supplies the
     * result from the page side.
     */
    @JsMethod
    @Override
    public void changePageForResult(JSObject2 params, ResponseCallback<ApiResult<?>> callback) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "67083")) {
            change.ipc$dispatch("67083", new Object[]{this, params, callback});
            return;
        }
        pageApi.changePageForResult(params, callback);
    }

    @JsMethod
    @Override
    public void setPageForResult(JSObject2 params) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "67674")) {
            change.ipc$dispatch("67674", new Object[]{this, params});
            return;
        }
        pageApi.setPageForResult(params);
    }

    @JsMethod
    @Override
    public void closePage() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "67093")) {
            change.ipc$dispatch("67093", new Object[]{this});
            return;
        }
        pageApi.closePage();
    }

    @JsMethod
    @Override
    public void openPageRefresh() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "67501")) {
            change.ipc$dispatch("67501", new Object[]{this});
            return;
        }
        pageApi.openPageRefresh();
    }

    @JsMethod
    @Override
    public void closePageRefresh() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "67094")) {
            change.ipc$dispatch("67094", new Object[]{this});
            return;
        }
        pageApi.closePageRefresh();
    }

    @JsMethod
    @Override
    public void hidePageRefresh() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "67358")) {
            change.ipc$dispatch("67358", new Object[]{this});
            return;
        }
        pageApi.hidePageRefresh();
    }

    @JsMethod
    @Override
    public void setPageAction(String action, ResponseCallback<Void> callback) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "67671")) {
            change.ipc$dispatch("67671", new Object[]{this, action, callback});
            return;
        }
        pageApi.setPageAction(action, callback);
    }

    @JsMethod
    @Override
    public Map<String, Object> getPageData() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "67281")) {
            return (Map) change.ipc$dispatch("67281", new Object[]{this});
        }
        return pageApi.getPageData();
    }


    @JsMethod
    @Override
    public void setTitle(String title) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "67685")) {
            change.ipc$dispatch("67685", new Object[]{this, title});
            return;
        }
        pageApi.setTitle(title);
    }


    @JsMethod
    @Override
    public void setNaviBarHidden(boolean hidden) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "67648")) {
            change.ipc$dispatch("67648", new Object[]{this, hidden});
            return;
        }
        pageApi.setNaviBarHidden(hidden);
    }

    @JsMethod
    @Override
    public boolean isImmersiveMode() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "67382")) {
            return (Boolean) change.ipc$dispatch("67382", new Object[]{this});
        }
        return pageApi.isImmersiveMode();
    }

    @JsMethod
    @Override
    public void setNavType(int type) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "67641")) {
            change.ipc$dispatch("67641", new Object[]{this, type});
            return;
        }
        pageApi.setNavType(type);
    }

    @JsMethod
    @Override
    public void setScrollType(int type) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "67680")) {
            change.ipc$dispatch("67680", new Object[]{this, type});
            return;
        }
        pageApi.setScrollType(type);
    }

    @JsMethod
    @Override
    public void setNavStyle(Map<String, Object> options) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "67631")) {
            change.ipc$dispatch("67631", new Object[]{this, options});
            return;
        }
        pageApi.setNavStyle(options);
    }

    @JsMethod
    @Override
    public Map<String, Object> getNavStyle() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "67250")) {
            return (Map) change.ipc$dispatch("67250", new Object[]{this});
        }
        return pageApi.getNavStyle();
    }

    @JsMethod
    @Override
    public void setImmersiveMode(boolean need) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "67599")) {
            change.ipc$dispatch("67599", new Object[]{this, need});
            return;
        }
        pageApi.setImmersiveMode(need);
    }

    @JsMethod
    @Override
    public void setLightStatusBar(Map<String, Object> options) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "67611")) {
            change.ipc$dispatch("67611", new Object[]{this, options});
            return;
        }
        pageApi.setLightStatusBar(options);
    }

    @JsMethod
    @Override
    public void setNavBgColor(Map<String, Object> options) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "67623")) {
            change.ipc$dispatch("67623", new Object[]{this, options});
            return;
        }
        pageApi.setNavBgColor(options);
    }

    @JsMethod
    @Override
    public void setNavTextColor(Map<String, Object> options) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "67635")) {
            change.ipc$dispatch("67635", new Object[]{this, options});
            return;
        }
        pageApi.setNavTextColor(options);
    }

    @JsMethod
    @Override
    public void setTriggerHeight(double height) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "67690")) {
            change.ipc$dispatch("67690", new Object[]{this, height});
            return;
        }
        pageApi.setTriggerHeight(height);
    }

    @JsMethod
    @Override
    public void showRightBarItems(List<LinkedTreeMap> items) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "67706")) {
            change.ipc$dispatch("67706", new Object[]{this, items});
            return;
        }
        pageApi.showRightBarItems(items);
    }

    @JsMethod
    @Override
    public void removeRightBarItems() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "67518")) {
            change.ipc$dispatch("67518", new Object[]{this});
            return;
        }
        pageApi.removeRightBarItems();
    }

    /**
     * Takes a typed ExitDialogConfig rather than a JSObject2 and passes it to the page delegate
     * unchanged.
     */
    @JsMethod
    @Override
    public void exitConfirm(ExitDialogConfig options) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "67100")) {
            change.ipc$dispatch("67100", new Object[]{this, options});
            return;
        }
        pageApi.exitConfirm(options);
    }

    /**
     * hookGoback and gobackForceCloseVC take a callback name as a string and hand it to the page
     * delegate as is.
     */
    @Override
    @JsMethod
    public void hookGoback(String callback) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "67368")) {
            change.ipc$dispatch("67368", new Object[]{this, callback});
            return;
        }
        pageApi.hookGoback(callback);
    }

    @Override
    @JsMethod
    public void gobackForceCloseVC(String callback) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "67341")) {
            change.ipc$dispatch("67341", new Object[]{this, callback});
            return;
        }
        pageApi.gobackForceCloseVC(callback);
    }

    @Override
    @JsMethod
    public Map<String, Double> defaultHeightOfTopBar() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "67096")) {
            return (Map) change.ipc$dispatch("67096", new Object[]{this});
        }
        return pageApi.defaultHeightOfTopBar();
    }

    @Override
    @JsMethod
    public void hideCloseButtonForWebOverly() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "67351")) {
            change.ipc$dispatch("67351", new Object[]{this});
            return;
        }
        pageApi.hideCloseButtonForWebOverly();
    }

    /**
     * Cart methods go to the cart bridge. When the remote switch is on, that bridge was given null
     * cart services in release().
     */
    @Override
    @JsMethod
    public List<ShopCart> getSimpleCarts() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "67315")) {
            return (List) change.ipc$dispatch("67315", new Object[]{this});
        }
        return cartApi.getSimpleCarts();
    }

    /**
     * Asynchronous: the list of carts arrives through callback, unlike getSimpleCarts, which
     * returns its list directly.
     */
    @Override
    @JsMethod
    public void getAllCarts(ResponseCallback<List<ShopCart>> callback) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "67103")) {
            change.ipc$dispatch("67103", new Object[]{this, callback});
            return;
        }
        cartApi.getAllCarts(callback);
    }

    @Override
    @JsMethod
    public void getCartItems(String shopId, ResponseCallback<List<CartFood>> callback) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "67116")) {
            change.ipc$dispatch("67116", new Object[]{this, shopId, callback});
            return;
        }
        cartApi.getCartItems(shopId, callback);
    }

    @Override
    @JsMethod
    public void addCartItem(Map<String, Object> params, ResponseCallback<List<CartFood>> callback) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "67059")) {
            change.ipc$dispatch("67059", new Object[]{this, params, callback});
            return;
        }
        cartApi.addCartItem(params, callback);
    }

    @Override
    @JsMethod
    public void reduceCartItem(Map<String, Object> params, ResponseCallback<List<CartFood>> callback) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "67505")) {
            change.ipc$dispatch("67505", new Object[]{this, params, callback});
            return;
        }
        cartApi.reduceCartItem(params, callback);
    }

    @Override
    @JsMethod
    public void removeCartItem(Map<String, Object> params, ResponseCallback<List<CartFood>> callback) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "67515")) {
            change.ipc$dispatch("67515", new Object[]{this, params, callback});
            return;
        }
        cartApi.removeCartItem(params, callback);
    }

    @Override
    @JsMethod
    public void clearCart(String cartId, ResponseCallback<ApiResponse> callback) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "67090")) {
            change.ipc$dispatch("67090", new Object[]{this, cartId, callback});
            return;
        }
        cartApi.clearCart(cartId, callback);
    }

    /**
     * Returns the push delegate's boolean directly; sendUBT below hands its raw map to the same
     * delegate.
     */
    @JsMethod
    @Override
    public boolean localPush(JSObject2 params) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "67407")) {
            return (Boolean) change.ipc$dispatch("67407", new Object[]{this, params});
        }
        return pushApi.localPush(params);
    }

    @JsMethod
    @Override
    public void sendUBT(Map ubtParams) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "67576")) {
            change.ipc$dispatch("67576", new Object[]{this, ubtParams});
            return;
        }
        pushApi.sendUBT(ubtParams);
    }

    /**
     * Synchronous: the signing delegate's map is the return value.
     */
    @JsMethod
    @Override
    public Map<String, String> signUrl(JSObject2 params) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "67714")) {
            return (Map) change.ipc$dispatch("67714", new Object[]{this, params});
        }
        return signApi.signUrl(params);
    }

    /**
     * SNS binding and authorisation go to the SNS delegate and answer through callback. That
     * delegate shares the SNS launcher that onActivityResult feeds.
     */
    @JsMethod
    @Override
    public void bindSNS(JSObject2 params, ResponseCallback<JSObject2> callback) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "67079")) {
            change.ipc$dispatch("67079", new Object[]{this, params, callback});
            return;
        }
        snsApi.bindSNS(params, callback);
    }

    @JsMethod
    @Override
    public void authBySNS(JSObject2 params, ResponseCallback<JSObject2> callback) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "67075")) {
            change.ipc$dispatch("67075", new Object[]{this, params, callback});
            return;
        }
        snsApi.authBySNS(params, callback);
    }

    /**
     * Sent through the network delegate, the same one that serves fetch.
     */
    @JsMethod
    @Override
    public void sendMtop(JSONObject params, ResponseCallback<MtopResponse> callback) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "67566")) {
            change.ipc$dispatch("67566", new Object[]{this, params, callback});
            return;
        }
        networkApi.sendMtop(params, callback);
    }

    /**
     * Static, so the patch dispatch carries only params. It copies each top-level key into a
     * string map, with getString turning non-string values into text, so {"a":1} becomes "a" ->
     * "1". The map is then handed to the page tracker. A null params throws NullPointerException,
     * and an empty object sends an empty map.
     */
    @JsMethod
    public static void updatePageProperties(JSONObject params) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "67732")) {
            change.ipc$dispatch("67732", new Object[]{params});
            return;
        }
        Map<String, String> map = new HashMap<>();
        Collection<String> keys = params.keySet();
        Iterator<String> iterator = keys.iterator();
        while (iterator.hasNext()) {
            String key = iterator.next();
            // A key whose value is null is still copied, with a null value.
            map.put(key, params.getString(key));
        }
        UTTrackerUtil.updatePageProperties(map);
    }

    /**
     * Forwarded to the Havana delegate, which was built from the account facade.
     */
    @Override
    @JsMethod
    public Map<String, Object> getHavanaInfo() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "67183")) {
            return (Map) change.ipc$dispatch("67183", new Object[]{this});
        }
        return havanaApi.getHavanaInfo();
    }

    /**
     * Passes every activity result to the SNS launcher, whatever the request code. No other
     * delegate receives results through this container.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "67438")) {
            change.ipc$dispatch("67438", new Object[]{this, requestCode, resultCode, data});
            return;
        }
        accountManager.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Unlike its neighbours, this method carries no JsMethod annotation. It passes the content
     * string, channel name and callback to the share delegate unchanged.
     */
    @Override
    public void share(String shareContent, String channel, ResponseCallback<JSObject2> callback) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "67070")) {
            change.ipc$dispatch("67070", new Object[]{this, shareContent, channel, callback});
            return;
        }
        shareApi.share(shareContent, channel, callback);
    }

    @JsMethod
    public void setBounces(boolean isOpen) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "67580")) {
            change.ipc$dispatch("67580", new Object[]{this, isOpen});
        }
    }

    @JsMethod
    @Override
    public boolean shouldShowNewRetailRedBadge() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "67698")) {
            return (Boolean) change.ipc$dispatch("67698", new Object[]{this});
        }
        return true;
    }

}
