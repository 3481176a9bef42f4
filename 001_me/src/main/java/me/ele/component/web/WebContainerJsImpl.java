/*
 * Exposes native app features to JavaScript running in a web container. Each method marked
 * @JsBridgeMethod is a bridge entry point, and most of them forward unchanged to one of thirteen
 * per-area delegates: device, location, network, camera, UI, account, page, cart, push, sign, SNS,
 * Havana info and third-party login. release() builds those delegates from the injected services
 * and the shared OkHttp client, and setActivity() later pushes a new Activity into the delegates
 * that hold one. A few methods do their own work: checkPackages and openPackage query the
 * PackageManager, and the select methods post finisher events. The onEvent methods turn incoming
 * event objects into calls back into the page through the JsBridge given to setJsBridge.
 */
package me.ele.component.web;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.internal.LinkedTreeMap;
import com.taobao.orange.OrangeConfig;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import me.ele.base.AppState;
import me.ele.base.EventBusManager;
import me.ele.base.http.HttpClientFactory;
import me.ele.base.ui.BaseActivity;
import me.ele.base.utils.PermissionUtils2;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.component.web.api.AccountApi;
import me.ele.component.web.api.CameraApi;
import me.ele.component.web.api.CartApi;
import me.ele.component.web.api.DeviceInfoApi;
import me.ele.component.web.api.HavanaInfoApi;
import me.ele.component.web.api.LocationApi;
import me.ele.component.web.api.LoginApi;
import me.ele.component.web.api.NavigationApi;
import me.ele.component.web.api.NetworkApi;
import me.ele.component.web.api.PushApi;
import me.ele.component.web.api.SignApi;
import me.ele.component.web.api.SnsApi;
import me.ele.component.web.api.UiApi;
import me.ele.component.web.api.impl.AccountApiImpl;
import me.ele.component.web.api.impl.AccountAuthImpl;
import me.ele.component.web.api.impl.CameraApiImpl;
import me.ele.component.web.api.impl.CartImpl;
import me.ele.component.web.api.impl.DeviceImpl;
import me.ele.component.web.api.impl.HavanaInfoImpl;
import me.ele.component.web.api.impl.JSUtilAPIImpl;
import me.ele.component.web.api.impl.JsLocationApiImpl;
import me.ele.component.web.api.impl.NetworkApiImpl;
import me.ele.component.web.api.impl.PageApiImpl;
import me.ele.component.web.api.impl.SignApiImpl;
import me.ele.component.web.api.impl.SnsAuthImpl;
import me.ele.component.web.api.impl.UiApiImpl;
import me.ele.component.web.api.internal.JsBridge;
import me.ele.component.web.api.model.DeviceInfo2;
import me.ele.component.web.api.model.JsObject;
import me.ele.component.web.api.model.LocationInfo2;
import me.ele.component.web.api.model.WebRequest;
import me.ele.component.web.api.model.WebResponse;
import me.ele.component.web.api.model.WebResult;
import me.ele.component2.Releasable2;
import me.ele.j.reflect.scope.ModuleScope;
import me.ele.jsbridge.JsBridgeMethod;
import me.ele.jsbridge.ResultCallback;
import me.ele.log.LogFacade;
import me.ele.naivetoast.NaiveToast;
import me.ele.service.account.AccountFacade;
import me.ele.service.account.ThirdPartyLoginApi;
import me.ele.service.address.AddressManager;
import me.ele.service.address.model.AddressExtras;
import me.ele.service.booking.holder.ActivityFinisher;
import me.ele.service.booking.holder.ListFinisher;
import me.ele.service.booking.holder.ValidatedFinisher;
import me.ele.service.booking.model.SerialItem;
import me.ele.service.cart.CartManager;
import me.ele.service.cart.CartSubmitService;
import me.ele.service.cart.model.CartFood;
import me.ele.service.cart.model.CartShop;
import me.ele.service.share.holder.ShareChannel;
import me.ele.service.share.holder.TitleHolder;

import mtopsdk.mtop.domain.MtopResponse;

import okhttp3.OkHttpClient;

/**
 * One instance serves every interface listed here, so a caller holding it as any one of them
 * reaches the same delegates, activity and bridge.
 */
@ModuleScope
public class WebContainerJsImpl implements WebBridge, LoginApi, SnsApi, CartApi,
		DeviceInfoApi, LocationApi, HavanaInfoApi, NetworkApi,
		NavigationApi, CameraApi, SignApi, UiApi,
		AccountApi, PushApi, Releasable2 {

	/**
	 * Link back into the page. It stays null until setJsBridge is called, and every use below
	 * checks for null, so page-bound events are dropped and requestFocus returns null before then.
	 */
	private JsBridge jsBridge;

	/**
	 * Per-area delegates. Within this class they are assigned only in release(), so release() has
	 * to run before setActivity() or any forwarding method, or those calls dereference null.
	 */
	private DeviceInfoApi deviceApi;
	private LocationApi locationApi;
	private NetworkApi networkApi;
	private CameraApi mediaApi;
	private UiApi uiApi;
	private AccountApi userApi;
	private NavigationApi pageApi;
	private CartApi cartApi;
	private PushApi utilApi;
	private SignApi signApi;
	private SnsApi snsApi;
	private HavanaInfoApi havanaApi;
	private LoginApi thirdPartyApi;

	/**
	 * Injected dependencies. release() reads them when it builds the delegates, so injection must
	 * already have happened by then; the activity field is also replaced by setActivity().
	 */
	@Inject
	protected Activity activity;
	@Inject
	protected AddressManager service;
	@Inject
	protected AccountFacade userAccount;
	@Inject
	protected CartManager cartService;
	@Inject
	protected CartSubmitService cartQueryService;
	@Inject
	protected ThirdPartyLoginApi loginService;

	/**
	 * The onEvent methods read this field on each event, so any event arriving after this call
	 * reaches the new bridge.
	 */
	public void setJsBridge(JsBridge jsBridge) {
		this.jsBridge = jsBridge;
	}

	@Override
	public void setActivity(Activity activity) {
		// Replaces the activity here and in the nine delegates that take one. The device, account,
		// cart and Havana delegates are built without an activity, so they are left untouched.
		this.activity = activity;
		locationApi.setActivity(activity);
		networkApi.setActivity(activity);
		mediaApi.setActivity(activity);
		uiApi.setActivity(activity);
		pageApi.setActivity(activity);
		utilApi.setActivity(activity);
		signApi.setActivity(activity);
		snsApi.setActivity(activity);
		thirdPartyApi.setActivity(activity);
	}

	@Override
	public void release() {
		// Builds a fresh set of delegates and replaces the references to the previous ones. The
		// location and network delegates share the one client returned by HttpClientFactory, while
		// the others get the current activity or injected services, so a call to setActivity() is
		// needed only if the activity changes afterwards.
		OkHttpClient okHttpClient = HttpClientFactory.getSharedClient();
		deviceApi = new DeviceImpl();
		locationApi = new JsLocationApiImpl(activity, service, okHttpClient);
		networkApi = new NetworkApiImpl(activity, okHttpClient);
		mediaApi = new CameraApiImpl(activity);
		userApi = new AccountApiImpl(userAccount);
		uiApi = new UiApiImpl(activity);
		pageApi = new PageApiImpl(activity);
		cartApi = new CartImpl(cartService, cartQueryService);
		utilApi = new JSUtilAPIImpl(activity);
		signApi = new SignApiImpl(activity);
		snsApi = new SnsAuthImpl(activity, loginService);
		havanaApi = new HavanaInfoImpl(userAccount);
		thirdPartyApi = new AccountAuthImpl(activity, loginService);
	}

	@Override
	@JsBridgeMethod
	public void logout() {
		userApi.logout();
	}

	@Override
	@JsBridgeMethod
	public Map<String, String> getElemeUserInfo() {
		return userApi.getElemeUserInfo();
	}

	@Override
	public boolean isLoggedIn() {
		return userApi.isLoggedIn();
	}

	@Override
	public boolean isVip() {
		return userApi.isVip();
	}

	@Override
	public String getUserNick() {
		return userApi.getUserNick();
	}

	@Override
	public String getUserPhone() {
		return userApi.getUserPhone();
	}

	@Override
	public String getUserAvatar() {
		return userApi.getUserAvatar();
	}

	@Override
	public boolean isNewUser() {
		return userApi.isNewUser();
	}

	@Override
	public boolean isGuest() {
		return userApi.isGuest();
	}

	@Override
	public boolean hasBindPhone() {
		return userApi.hasBindPhone();
	}

	@Override
	@JsBridgeMethod
	public void selectHongbao(String itemId) {
		// Posts a finisher event that carries the chosen id and this activity. Whatever handles
		// the event on the bus decides what the selection does; this method returns at once.
		EventBusManager.getDefault().post(new ValidatedFinisher(itemId, activity));
	}

	@Override
	@JsBridgeMethod
	public void selectHongbaoList(List<SerialItem> items) {
		// Same as selectHongbao, but hands the whole list of selected items to a single event.
		EventBusManager.getDefault().post(new ListFinisher(items, activity));
	}

	@Override
	@JsBridgeMethod
	public void selectCoupon(String itemId) {
		// Coupons use an ActivityFinisher event instead of the validated one posted for a hongbao.
		EventBusManager.getDefault().post(new ActivityFinisher(itemId, activity));
	}

	@Override
	@JsBridgeMethod
	public void checkPackages(final List<String> packageNames,
						      final ResultCallback<Map<String, Boolean>> callback) {
		try {
			// The package scan is prepared here but not started. The permission branch below
			// decides whether and when start() is called, and at most one of its paths starts it.
			final Thread thread = new Thread(new Runnable() {
				@Override
				public void run() {
					// Every requested name starts as false and flips to true on the first
					// installed package with the same name. For packageNames ["a", "b"] with only
					// "a" installed the result is {a=true, b=false}. Repeated names collapse into
					// one key, and an empty list yields an empty map.
					final Map<String, Boolean> map = new HashMap<>();
					try {
						PackageManager pm = activity.getPackageManager();
						List<PackageInfo> packages = pm.getInstalledPackages(0);
						for (String packageName : packageNames) {
							map.put(packageName, false);
							for (PackageInfo info : packages) {
								if (TextUtils.equals(packageName, info.packageName)) {
									map.put(packageName, true);
									break;
								}
							}
						}

						// The result is posted to the UI thread so the callback runs on the main
						// thread. If anything above throws, the exception is only printed and the
						// callback is never invoked.
						activity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								callback.onResult(map);
							}
						});
					} catch (Exception ex) {
						ex.printStackTrace();
					}

				}

			});
			// The scan starts at once when the installed-apps permission is already held or when
			// the Orange switch reads "1". The switch defaults to "0", so a missing switch does
			// not skip the permission check.
			if (PermissionUtils2.hasPermission(activity.getApplicationContext(),//已有权限直接查询
					"com.android.permission.GET_INSTALLED_APPS")

					|| "1".equals(OrangeConfig.getInstance().getConfig("WindVane", "isCheckInstalledAppsPermission", "0"))
					) {
				thread.start();
				return;
			} else if (activity instanceof BaseActivity) {//未授权，走授权流程
				((BaseActivity) activity).requestPermissions(new String[]{"com.android.permission.GET_INSTALLED_APPS"},
						101, new BaseActivity.PermissionCallback() {
							@Override
							public void onPermissionsGranted() {
								// On grant the prepared thread starts, so the callback arrives
								// only after the user accepts.
								thread.start();
								LogFacade.logLong(LOG_MODULE,LOG_TAG,Log.DEBUG,"checkPackages:用户同意授权应用列表权限");
							}

							@Override
							public void onPermissionsDenied(List<String> granted, List<String> denied) {
								// On denial the callback is never called. A toast is shown and the
								// hosting activity is finished, which closes the page.
								NaiveToast.makeText(activity.getApplicationContext(), "需要授权获取应用列表权限", 1500).show();
								activity.finish();
								LogFacade.logLong(LOG_MODULE,LOG_TAG,Log.ERROR,"checkPackages:用户拒绝授权应用列表权限");
							}
						}
				);
			} else {
				// A host that is not a BaseActivity cannot run the permission request, so the scan
				// starts anyway. Debug builds also show a toast, and every such call is logged as
				// an error.
				thread.start();
				if (AppState.isDebug) {
					NaiveToast.makeText(activity.getApplicationContext(), "容器获取权限出现问题，请联系开发!", 2500).show();
				}
				LogFacade.logLong(LOG_MODULE,LOG_TAG,Log.ERROR,"checkPackages Exception!:非BaseActivity的容器调用了jsbridge");
			}
		} catch (Throwable e) {
			// A failure while building or starting the request is only logged, and the caller's
			// callback is not invoked in that case.
			LogFacade.logLong(LOG_MODULE, LOG_TAG,Log.ERROR,"checkPackages Exception:" + e.getMessage());
		}
	}

	/**
	 * Log module and tag that checkPackages passes to LogFacade.
	 */
	public static final String LOG_MODULE = "WebContainer";
	public static final String LOG_TAG = "JsImpl";

	@Override
	@JsBridgeMethod
	public void openPackage(String packageName) {
		// Launches the launcher activity of an installed package. An unknown package name prints
		// the stack trace and returns without launching anything.
		PackageManager pm = activity.getPackageManager();
		PackageInfo oInfo;
		try {
			oInfo = pm.getPackageInfo(packageName, 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return;
		}
		Intent resolveIntent = new Intent(Intent.ACTION_MAIN, null);
		resolveIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		resolveIntent.setPackage(oInfo.packageName);
		// Only the first launcher activity found is used. A package with no launcher activity
		// makes the method end without doing anything.
		List<ResolveInfo> resolveinfoList = pm.queryIntentActivities(resolveIntent, 0);
		ResolveInfo resolveinfo = resolveinfoList.isEmpty() ? null : resolveinfoList.iterator().next();
		if (resolveinfo != null) {
			String className = resolveinfo.activityInfo.name;
			Intent intent = new Intent(Intent.ACTION_MAIN);
			intent.addCategory(Intent.CATEGORY_LAUNCHER);
			// NEW_TASK starts the other app in its own task instead of on top of this container.
			// If the start fails, the exception is printed and swallowed.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			ComponentName componentName = new ComponentName(packageName, className);
			intent.setComponent(componentName);
			try {
				activity.startActivity(intent);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public void onEvent(WebBridge.ReportHolder holder) {
		// On a ReportHolder event the page's clearCart JavaScript function is called, with no
		// arguments.
		if (jsBridge != null) jsBridge.callJsFunction("clearCart");
	}

	public void onEvent(AddressExtras extras) {
		// Forwards the address extras as a page event named after the address id, with the extras
		// as its payload.
		if (jsBridge != null) jsBridge.sendEvent(extras.getAddressId(), extras.getExtras());
	}

	public void onEvent(ShareChannel channel) {
		// Share results reach the page as the channel name plus a status string: "succeed" when
		// the channel is enabled, "failed" otherwise.
		Map<String, Object> params = new HashMap<>();
		params.put("channel", channel.getName());
		params.put("status", channel.isEnabled() ? "succeed" : "failed");
		if (jsBridge != null) jsBridge.sendEvent("elemeShareCallback", params);
	}

	public void onEvent(TitleHolder titleHolder) {
		// A clicked share-channel title is reported under the same "channel" key that the share
		// result uses.
		Map<String, Object> params = new HashMap<>();
		params.put("channel", titleHolder.getLabel());
		if (jsBridge != null) jsBridge.sendEvent("elemeShareChannelClickedCallback", params);
	}

	@Override
	@JsBridgeMethod
	public String getUserID() {
		// Returns an empty string rather than null when nobody is logged in, so the page always
		// receives a string.
		if (userAccount.isLogin()) {
			return userAccount.getUserId();
		} else {
			return "";
		}
	}

	/**
	 * The device queries below forward to deviceApi, which release() builds with no arguments and
	 * setActivity() does not touch.
	 */
	@Override
	@JsBridgeMethod
	public DeviceInfo2 getDevice() {
		return deviceApi.getDevice();
	}

	@Override
	@JsBridgeMethod
	public String getCuid() {
		return deviceApi.getCuid();
	}

	@Override
	@JsBridgeMethod
	public String getAppVersion() {
		return deviceApi.getAppVersion();
	}

	@Override
	@JsBridgeMethod
	public String getChannel() {
		return deviceApi.getChannel();
	}

	@Override
	@JsBridgeMethod
	public int getScreenWidth() {
		return deviceApi.getScreenWidth();
	}

	@Override
	@JsBridgeMethod
	public int getScreenHeight() {
		return deviceApi.getScreenHeight();
	}

	@Override
	@JsBridgeMethod
	public String getFrom() {
		return deviceApi.getFrom();
	}

	@Override
	@JsBridgeMethod
	public String getOsVersion() {
		return deviceApi.getOsVersion();
	}

	@Override
	@JsBridgeMethod
	public String getModel() {
		return deviceApi.getModel();
	}

	@Override
	@JsBridgeMethod
	public String getPerformanceInfo() {
		return deviceApi.getPerformanceInfo();
	}

	/**
	 * The location values below come from locationApi, which release() builds with the address
	 * service and the shared HTTP client.
	 */
	@Override
	@JsBridgeMethod
	public LocationInfo2 getSyncLocation() {
		return locationApi.getSyncLocation();
	}

	@Override
	@JsBridgeMethod
	public String getAddress() {
		return locationApi.getAddress();
	}

	@Override
	@JsBridgeMethod
	public String getCityId() {
		return locationApi.getCityId();
	}

	@Override
	@JsBridgeMethod
	public String getLocLng() {
		return locationApi.getLocLng();
	}

	@Override
	@JsBridgeMethod
	public String getLocLat() {
		return locationApi.getLocLat();
	}

	@Override
	@JsBridgeMethod
	public String getLng() {
		return locationApi.getLng();
	}

	@Override
	@JsBridgeMethod
	public String getLat() {
		return locationApi.getLat();
	}

	@Override
	@JsBridgeMethod
	public void getLocMapImage(JsObject options, ResultCallback<String> callback) {
		locationApi.getLocMapImage(options, callback);
	}

	@Override
	@JsBridgeMethod
	public Map<String, Double> getUserLocation() {
		return locationApi.getUserLocation();
	}

	@Override
	@JsBridgeMethod
	public String getGlobalGeohash() {
		return locationApi.getGlobalGeohash();
	}

	@Override
	@JsBridgeMethod
	public int getLocateStatus() {
		return locationApi.getLocateStatus();
	}

	/**
	 * The network calls, including sendMtop further down, all go through networkApi.
	 */
	@Override
	@JsBridgeMethod
	public WebResult<? extends Object> getNetwork() {
		return networkApi.getNetwork();
	}

	@JsBridgeMethod
	@Override
	public void fetch(WebRequest webRequest, ResultCallback<WebResponse> resultCallback) {
		networkApi.fetch(webRequest, resultCallback);
	}

	@Override
	@JsBridgeMethod
	public String networkType() {
		return networkApi.networkType();
	}

	/**
	 * Camera, code scanning, image saving and the camera-permission calls share the mediaApi
	 * delegate. Their results come back through the callback, not as return values.
	 */
	@Override
	@JsBridgeMethod
	public void takePhoto(JsObject options, ResultCallback<String> callback) {
		mediaApi.takePhoto(options, callback);
	}

	@JsBridgeMethod
	@Override
	public void scanCode(JsObject options, ResultCallback<String> callback) {
		mediaApi.scanCode(options, callback);
	}

	@JsBridgeMethod
	@Override
	public void saveImage(JsObject options, ResultCallback<String> callback) {
		mediaApi.saveImage(options, callback);
	}

	@Override
	@JsBridgeMethod
	public void grantCameraPermission(ResultCallback<String> callback) {
		mediaApi.grantCameraPermission(callback);
	}

	@Override
	@JsBridgeMethod
	public void checkCameraPermission(ResultCallback<String> callback) {
		mediaApi.checkCameraPermission(callback);
	}

	/**
	 * Toast, dialog and loading forward to uiApi; only the dialog reports back, through its
	 * callback.
	 */
	@Override
	@JsBridgeMethod
	public void toast(JsObject options) {
		uiApi.toast(options);
	}

	@Override
	@JsBridgeMethod
	public void dialog(JsObject options, ResultCallback<WebResult<Void>> callback) {
		uiApi.dialog(options, callback);
	}

	@Override
	@JsBridgeMethod
	public void loading(JsObject options) {
		uiApi.loading(options);
	}

	@JsBridgeMethod
	public String requestFocus() {
		// Handled here rather than by uiApi because it needs the bridge itself. It returns null
		// while no bridge is set.
		return (jsBridge != null) ? UiApiImpl.requestFocus2(jsBridge) : null;
	}

	/**
	 * The page, navigation-bar, status-bar and refresh controls from here on all forward to
	 * pageApi, which setActivity() keeps pointed at the current activity.
	 */
	@Override
	@JsBridgeMethod
	public void notifyPageObserver(JsObject options) {
		pageApi.notifyPageObserver(options);
	}

	@Override
	@JsBridgeMethod
	public void addPageObserver(JsObject options, ResultCallback<Object> callback) {
		pageApi.addPageObserver(options, callback);
	}

	@Override
	@JsBridgeMethod
	public void changePageForResult(JsObject options, ResultCallback<WebResult<?>> callback) {
		pageApi.changePageForResult(options, callback);
	}

	@Override
	@JsBridgeMethod
	public void setPageForResult(JsObject options) {
		pageApi.setPageForResult(options);
	}

	@Override
	@JsBridgeMethod
	public void closePage() {
		pageApi.closePage();
	}

	@Override
	@JsBridgeMethod
	public void openPageRefresh() {
		pageApi.openPageRefresh();
	}

	@Override
	@JsBridgeMethod
	public void closePageRefresh() {
		pageApi.closePageRefresh();
	}

	@Override
	@JsBridgeMethod
	public void hidePageRefresh() {
		pageApi.hidePageRefresh();
	}

	@Override
	@JsBridgeMethod
	public void setPageAction(String action, ResultCallback<Void> callback) {
		pageApi.setPageAction(action, callback);
	}

	@Override
	@JsBridgeMethod
	public Map<String, Object> getPageData() {
		return pageApi.getPageData();
	}

	@Override
	@JsBridgeMethod
	public void setTitle(String title) {
		pageApi.setTitle(title);
	}

	@Override
	@JsBridgeMethod
	public void setNaviBarHidden(boolean hidden) {
		pageApi.setNaviBarHidden(hidden);
	}

	@Override
	@JsBridgeMethod
	public boolean isImmersiveMode() {
		return pageApi.isImmersiveMode();
	}

	@Override
	@JsBridgeMethod
	public void setNavType(int type) {
		pageApi.setNavType(type);
	}

	@Override
	@JsBridgeMethod
	public void setScrollType(int type) {
		pageApi.setScrollType(type);
	}

	@Override
	@JsBridgeMethod
	public void setNavStyle(Map<String, Object> style) {
		pageApi.setNavStyle(style);
	}

	@Override
	@JsBridgeMethod
	public Map<String, Object> getNavStyle() {
		return pageApi.getNavStyle();
	}

	@Override
	@JsBridgeMethod
	public void setImmersiveMode(boolean enabled) {
		pageApi.setImmersiveMode(enabled);
	}

	@Override
	@JsBridgeMethod
	public void setLightStatusBar(Map<String, Object> style) {
		pageApi.setLightStatusBar(style);

	}

	@Override
	@JsBridgeMethod
	public void setNavBgColor(Map<String, Object> style) {
		pageApi.setNavBgColor(style);
	}

	@Override
	@JsBridgeMethod
	public void setNavTextColor(Map<String, Object> style) {
		pageApi.setNavTextColor(style);
	}

	@Override
	@JsBridgeMethod
	public void setTriggerHeight(double height) {
		pageApi.setTriggerHeight(height);
	}

	@Override
	@JsBridgeMethod
	public void showRightBarItems(List<LinkedTreeMap> items) {
		pageApi.showRightBarItems(items);
	}

	@Override
	@JsBridgeMethod
	public void removeRightBarItems() {
		pageApi.removeRightBarItems();
	}

	@Override
	@JsBridgeMethod
	public void exitConfirm(ExitDialogConfig options) {
		pageApi.exitConfirm(options);
	}

	@Override
	@JsBridgeMethod
	public void hookGoback(String options) {
		pageApi.hookGoback(options);
	}
	
	@Override
	@JsBridgeMethod
	public void gobackForceCloseVC(String options) {
		pageApi.gobackForceCloseVC(options);
	}

    @Override
    @JsBridgeMethod
    public Map<String, Double> defaultHeightOfTopBar() {
        return pageApi.defaultHeightOfTopBar();
    }

	@Override
    @JsBridgeMethod
    public void hideCloseButtonForWebOverly() {
        pageApi.hideCloseButtonForWebOverly();
    }

	/**
	 * The cart calls below forward to cartApi, which release() builds from the cart manager and
	 * the cart submit service.
	 */
	@Override
	@JsBridgeMethod
	public List<CartShop> getSimpleCarts() {
		return cartApi.getSimpleCarts();
	}

	@Override
	@JsBridgeMethod
	public void getAllCarts(final ResultCallback<List<CartShop>> callback) {
		cartApi.getAllCarts(callback);
	}

	@Override
	@JsBridgeMethod
	public void getCartItems(String shopId, ResultCallback<List<CartFood>> callback) {
		cartApi.getCartItems(shopId, callback);
	}

	@Override
	@JsBridgeMethod
	public void addCartItem(Map<String, Object> options, ResultCallback<List<CartFood>> callback) {
		cartApi.addCartItem(options, callback);
	}

	@Override
	@JsBridgeMethod
	public void reduceCartItem(Map<String, Object> options, ResultCallback<List<CartFood>> callback) {
		cartApi.reduceCartItem(options, callback);
	}

	@Override
	@JsBridgeMethod
	public void removeCartItem(Map<String, Object> options, ResultCallback<List<CartFood>> callback) {
		cartApi.removeCartItem(options, callback);
	}

	@Override
	@JsBridgeMethod
	public void clearCart(String shopId, ResultCallback<WebResponse> callback) {
		cartApi.clearCart(shopId, callback);
	}

	/**
	 * Local push and UBT tracking go through utilApi.
	 */
	@Override
	@JsBridgeMethod
	public boolean localPush(JsObject options) {
		return utilApi.localPush(options);
	}

	@Override
	@JsBridgeMethod
	public void sendUBT(Map params) {
		utilApi.sendUBT(params);
	}

	/**
	 * URL signing forwards to signApi, and the returned map is passed back to the page as it is.
	 */
	@Override
	@JsBridgeMethod
	public Map<String, String> signUrl(JsObject sign) {
		return signApi.signUrl(sign);
	}

	/**
	 * SNS binding and authorisation forward to snsApi, which release() builds with the activity
	 * and the third-party login service.
	 */
	@Override
	@JsBridgeMethod
	public void bindSNS(JsObject options, ResultCallback<JsObject> callback) {
		snsApi.bindSNS(options, callback);
	}

	@Override
	@JsBridgeMethod
	public void authBySNS(JsObject options, ResultCallback<JsObject> callback) {
		snsApi.authBySNS(options, callback);
	}

	@Override
	@JsBridgeMethod
	public void sendMtop(JSONObject data, ResultCallback<MtopResponse> callback) {
		networkApi.sendMtop(data, callback);
	}

	/**
	 * Static, so it uses no instance state. Each key's value is read with getString into a string
	 * map before the map is handed to UTTrackerUtil.
	 */
	@JsBridgeMethod
	public static void updatePageProperties(JSONObject properties) {
		Map<String, String> map = new HashMap<String, String>();
		for (String key : properties.keySet()) {
			map.put(key, properties.getString(key));
		}
        UTTrackerUtil.updatePageProperties(map);
	}
	/**
	 * Havana info comes from havanaApi, which release() builds from the account facade alone.
	 */
	@Override
	@JsBridgeMethod
	public Map<String, Object> getHavanaInfo() {
		return havanaApi.getHavanaInfo();
	}

	/**
	 * Forwards activity results straight to the injected login service rather than to a delegate.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		loginService.handleActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Generic native calls from the page go to thirdPartyApi, which release() builds with the
	 * activity and the login service.
	 */
	@Override
	public void callNative(String typeMethod, String params, ResultCallback<JsObject> callback) {
		thirdPartyApi.callNative(typeMethod, params, callback);
	}

	@JsBridgeMethod
    public void setBounces(boolean data){

    }

	/**
	 * Always reports true; no state or input affects the value.
	 */
	@JsBridgeMethod
	@Override
	public boolean shouldShowNewRetailRedBadge() {
		return true;
	}
}
