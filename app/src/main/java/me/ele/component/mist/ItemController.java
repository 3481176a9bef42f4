/*
 * Extends the Mist flex item controller so templates can call app actions by name and read app
 * state through its public getters. The constructor binds action names to NodeAction classes or
 * ready-made instances; both invokeAction overrides wrap the base dispatch with a log tag. The
 * getters read activity-scoped ViewModels, Hawk storage, the config center, the A/B helper, and
 * the account and address services. The inner popup and page-data actions find the MagexPage only
 * when the item is a MistPageView, from its presenter or from the MistTemplate in its template
 * model extras. They share the engine's shared-data map with getPageData, so writes made through
 * setPageData are visible to later reads.
 */
package me.ele.component.mist;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.location.LocationManager;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.annotation.Keep;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProviders;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ralrolia.android.econfig.ConfigCenter;
import com.ralrolia.android.econfig.EConfig;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorrezo.android.mist.api.TemplateModel;
import com.lorrezo.android.mist.core.expression.Value;
import com.lorrezo.android.mist.flex.MistContext;
import com.lorrezo.android.mist.flex.MistItem;
import com.lorrezo.android.mist.flex.action.NodeAction;
import com.lorrezo.android.mist.flex.event.NodeEvent;
import com.me.ele.android.datacenter.DataCenter;
import com.orhanobut.hawk.Hawk;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import me.ele.base.ActivityTracker;
import me.ele.base.BaseApplication;
import me.ele.base.ServiceLocator;
import me.ele.base.log.LogUtil2;
import me.ele.base.utils.AbTestHelper;
import me.ele.base.utils.FrozenActivityGuard;
import me.ele.base.utils.LocationUtils2;
import me.ele.base.utils.PermissionUtils2;
import me.ele.base.utils.SchemeDispatcher;
import me.ele.base.utils.ViewUtils5;
import me.ele.component.magex.MagexEngine;
import me.ele.component.magex.MagexPage;
import me.ele.component.magex.agent.MistPopupAgent;
import me.ele.component.magex.context.BlockState;
import me.ele.component.mist.action.BiddingReportAction;
import me.ele.component.mist.action.BrandSwitchAction;
import me.ele.component.mist.action.CalendarPlanAction;
import me.ele.component.mist.action.CancelCalendarPlanAction;
import me.ele.component.mist.action.CheckCalendarPlanAction;
import me.ele.component.mist.action.CheckOftenBuyTabAction;
import me.ele.component.mist.action.CpaExposureAction;
import me.ele.component.mist.action.ExposureAdAction;
import me.ele.component.mist.action.ExposureUbtLogAction;
import me.ele.component.mist.action.FireEventAction;
import me.ele.component.mist.action.ImageSizeUpdateAction;
import me.ele.component.mist.action.IssueCouponAction;
import me.ele.component.mist.action.LoginMaskPhoneAction;
import me.ele.component.mist.action.MistRouterAction;
import me.ele.component.mist.action.MonitorAlarmAction;
import me.ele.component.mist.action.OpenUrlAction;
import me.ele.component.mist.action.PostEventAction;
import me.ele.component.mist.action.RealTimeLogAction;
import me.ele.component.mist.action.SendEventAction;
import me.ele.component.mist.action.SendLocalMsgAction;
import me.ele.component.mist.action.SendLocalMsgWithCallbackAction;
import me.ele.component.mist.action.SendLocalMsgsAction;
import me.ele.component.mist.action.SetGlobalNavBarSwitchAction;
import me.ele.component.mist.action.ShowPopsAction;
import me.ele.component.mist.action.ShowToastAction;
import me.ele.component.mist.action.SpmClickAction;
import me.ele.component.mist.action.SpmCustomExposureAction;
import me.ele.component.mist.action.SpmExposureAction;
import me.ele.component.mist.action.VisualixTriggerAction;
import me.ele.component.mist.action.coupon.ConfigCouponAction;
import me.ele.component.mist.action.exposure.AdExposureAction;
import me.ele.component.mist.push.AddPushGuideSlipExposeAction;
import me.ele.component.mist.push.AuthorizeNotifyAction;
import me.ele.component.mist.push.GoToAppNotificationSettingsAction;
import me.ele.component.mist.push.QuerySubscribePushAction;
import me.ele.component.mist.push.RemoveSubscribePushAction;
import me.ele.component.mist.push.ShowPushGuideAction;
import me.ele.component.mist.push.SubscribePushAction;
import me.ele.component.mist.request.RequestAction;
import me.ele.component.mist.request.action.MtopAction;
import me.ele.component.mist.request.action.Request2Action;
import me.ele.component.mist.request.action.SendPizzaAction;
import me.ele.component.mist.timer.InfiniteIntervalAction;
import me.ele.component.mist.timer.IntervalAction;
import me.ele.component.mist.timer.TimeoutAction;
import me.ele.component.mist.timer.TimerAction;
import me.ele.component.mist.action.storage.GetUserDefaultSyncAction;
import me.ele.component.mist.action.storage.SetUserDefaultSyncAction;
import me.ele.component.mist.download2.MistTemplate;
import me.ele.component.mist.model.MistValueViewModel;
import me.ele.component.pops2.action.TempDataAction;
import me.ele.component.pops2.cdp.CdpFeedbackAction;
import me.ele.component.util.UrlUtils2;
import me.ele.log.LogReporter;
import me.ele.log.util.CollectionUtils2;
import me.ele.pops2.popcontrol.api.mist.CanShowPopAction;
import me.ele.pops2.popcontrol.api.mist.PopCdpFeedbackAction;
import me.ele.router.RouteRequest;
import me.ele.service.account.AccountActivityLauncher;
import me.ele.service.account.AccountFacade;
import me.ele.service.account.AccountService;
import me.ele.service.address.AddressService;
import me.ele.service.address.SettingsController;
import me.ele.skin.SkinViewModel;

public class ItemController extends com.lorrezo.android.mist.flex.ItemController {
    /**
     * When this is non-null and AndroidInstantRuntime.support accepts a method's code string,
     * every non-constructor method hands its receiver and arguments to ipc$dispatch as an Object
     * array and returns that result, unboxing primitives, instead of running its own body; each
     * inner class checks its own separate field of the same kind.
     */
    private static transient /* synthetic */ IpChange $ipChange;

    /**
     * TAG and MODULE are passed to LogReporter.log as the tag and module for the error reports
     * written by the popup actions and getUrlQueryParams.
     */
    private static final String TAG = "ItemController";
    private static final String MODULE = "ELEME_MIST";
    protected AddressService addressService;
    /**
     * Cache for the account launcher, filled lazily by getTaobaoServer and null until its first
     * call.
     */
    protected AccountActivityLauncher taobaoServer;

    /**
     * Looks the service up from ServiceLocator on every call without caching; userId, isLogin and
     * the login check in openUrl all go through here.
     */
    public AccountService getUserService() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "56235")) {
            return (AccountService) ipChange.ipc$dispatch("56235", new Object[]{this});
        }
        return ServiceLocator.getAccountService();
    }

    /**
     * Resolves the launcher through BaseApplication.getInstance on the first call and reuses it
     * afterwards; if that lookup yields null, the null check repeats the lookup on the next call.
     */
    public AccountActivityLauncher getTaobaoServer() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "56193")) {
            return (AccountActivityLauncher) ipChange.ipc$dispatch("56193", new Object[]{this});
        }
        if (taobaoServer == null) {
            taobaoServer = BaseApplication.getInstance(AccountActivityLauncher.class);
        }
        return taobaoServer;
    }

    /**
     * Returns ServiceLocator.getCommonService typed as AddressService; the coordinate getters
     * below read the city id or the legacy latitude and longitude from it.
     */
    public AddressService getAddressService() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "56014")) {
            return (AddressService) ipChange.ipc$dispatch("56014", new Object[]{this});
        }
        return ServiceLocator.getCommonService();
    }

    /**
     * These names are the keys that template expressions use to reach actions. Calls with a name
     * and a class bind that name to the class, while calls with only an instance pass a built
     * NodeAction; for the inner SetPageDataAction and OpenUrlExtAction, name() returns setPageData
     * and openUrlExt.
     */
    public ItemController(MistItem item) {
        super(item);

        registerAction("spmClick", SpmClickAction.class);
        registerAction("spmExposure", SpmExposureAction.class);
        registerAction("requestAPI", IssueCouponAction.class);
        registerAction("request", RequestAction.class);
        // SendPizzaAction and Request2Action, like ImageSizeUpdateAction further down, are given
        // this controller in their constructors, so they can call back into it.
        registerAction(new SendPizzaAction(this));
        registerAction(new Request2Action(this));
        registerAction(new MtopAction());
        registerAction(new LoginMaskPhoneAction());

        registerAction("addCalendarPlan", CalendarPlanAction.class);
        registerAction("checkCalendarPlanIsExist", CheckCalendarPlanAction.class);
        registerAction("cancelCalendarPlan", CancelCalendarPlanAction.class);
        registerAction(new CheckOftenBuyTabAction());

        registerAction("description", MistRouterAction.class);


        // showToast is the only name bound through replaceAction instead of registerAction.
        replaceAction("showToast", ShowToastAction.class);
        registerAction("showPops", ShowPopsAction.class);
        registerAction("reportBidding", BiddingReportAction.class);

        registerAction("exposureAD", ExposureAdAction.class);
        registerAction("exposureUBTLog", ExposureUbtLogAction.class);
        registerAction("cpaExposure", CpaExposureAction.class);
        registerAction("brandSwitch", BrandSwitchAction.class);
        registerAction("timer", TimerAction.class);
        registerAction("timeout", TimeoutAction.class);
        registerAction("interval", IntervalAction.class);
        registerAction("infiniteInterval", InfiniteIntervalAction.class);
        // The colons are part of the key string, as they are for monitorAlarm: further down.
        registerAction("fireEvent:sender:", FireEventAction.class);
        registerAction("configCoupon", ConfigCouponAction.class);
        registerAction("sendLocalMsg", SendLocalMsgAction.class);
        registerAction("sendLocalMsgs", SendLocalMsgsAction.class);
        registerAction("spmCustomExposure", SpmCustomExposureAction.class);
        registerAction(new SendLocalMsgWithCallbackAction());
        registerAction(new ImageSizeUpdateAction(this));

        registerAction(new AdExposureAction());
        // This uses the fully qualified name because the simple name CpaExposureAction already
        // refers to the imported class bound to cpaExposure above.
        registerAction(new me.ele.component.mist.action.exposure.CpaExposureAction());
        registerAction(new PostEventAction());
        registerAction(new SendEventAction());
        registerAction(new OpenUrlExtAction());
        registerAction("openUrlWithCallBack", OpenUrlAction.class);
        registerAction(new SetPageDataAction());

        // The four popup actions are registered under their own actionName constants, so the
        // registered key and the value returned by name() come from the same string.
        registerAction(OpenPopupAction.actionName, OpenPopupAction.class);
        registerAction(ClosePopupAction.actionName, ClosePopupAction.class);
        registerAction(OpenPopupPageAction.actionName, OpenPopupPageAction.class);
        registerAction(ClosePopupPageAction.actionName, ClosePopupPageAction.class);
        registerAction("cdpFeedback", CdpFeedbackAction.class);
        registerAction("tempData", TempDataAction.class);
        registerAction("monitorAlarm:", MonitorAlarmAction.class);
        registerAction("setUserDefaultSync", SetUserDefaultSyncAction.class);
        registerAction("getUserDefaultSync", GetUserDefaultSyncAction.class);
        registerAction("querySubcribePushStatus", QuerySubscribePushAction.class);
        registerAction("authorizeNotify", AuthorizeNotifyAction.class);
        registerAction("removeSubcribePush", RemoveSubscribePushAction.class);
        registerAction("subcribePush", SubscribePushAction.class);
        registerAction("showPushGuide", ShowPushGuideAction.class);
        registerAction("addPushGuideSlipExpose", AddPushGuideSlipExposeAction.class);
        registerAction("goToAppNotificationSettings", GoToAppNotificationSettingsAction.class);
        registerAction("setGlobalNavBarSwitch", SetGlobalNavBarSwitchAction.class);
        registerAction(new RealTimeLogAction());

        registerAction("visualixTrigger", VisualixTriggerAction.class);

        registerAction("canShowPop", CanShowPopAction.class);
        registerAction("popCdpFeedback", PopCdpFeedbackAction.class);
    }


    /**
     * Sets the LogUtil2 tag to "OldItemController#" plus the full action name while the base
     * dispatch runs, then calls LogUtil2.init afterwards. If super throws, init is never reached
     * and the tag stays set.
     */
    @Override
    public boolean invokeAction(NodeEvent event, String fullActionName, Object value, String actionName, Object params, Object context, Object origin) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "56241")) {
            return ((Boolean) ipChange.ipc$dispatch("56241", new Object[]{this, event, fullActionName, value, actionName, params, context, origin})).booleanValue();
        }
        LogUtil2.setTag("OldItemController#" + fullActionName);
        boolean actionResult = super.invokeAction(event, fullActionName, value, actionName, params, context, origin);
        LogUtil2.init();
        return actionResult;
    }

    /**
     * Uses the same tag-then-init wrapping as the longer overload, but keyed by the short name.
     */
    @Override
    public boolean invokeAction(NodeEvent event, String name, Object origin) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "56252")) {
            return ((Boolean) ipChange.ipc$dispatch("56252", new Object[]{this, event, name, origin})).booleanValue();
        }
        LogUtil2.setTag("OldItemController#" + name);
        boolean actionResult = super.invokeAction(event, name, origin);
        LogUtil2.init();
        return actionResult;
    }

    /**
     * Forwards to the base registration once the dispatch check has passed.
     */
    @Override
    public void registerAction(NodeAction action) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "56342")) {
            ipChange.ipc$dispatch("56342", new Object[]{this, action});
            return;
        }
        super.registerAction(action);
    }

    /**
     * Forwards the name-to-class binding to the base class once the dispatch check has passed.
     */
    @Override
    public void registerAction(String actionName, Class<? extends NodeAction> cls) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "56346")) {
            ipChange.ipc$dispatch("56346", new Object[]{this, actionName, cls});
            return;
        }
        super.registerAction(actionName, cls);
    }

    /**
     * Does nothing unless both param and event.view are present. A String param is taken as the
     * URL itself. Any other param is parsed into OpenUrlParams, and if parsing returns null
     * nothing happens.
     */
    @Override
    public void openUrl(NodeEvent event, Object param) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "56323")) {
            ipChange.ipc$dispatch("56323", new Object[]{this, event, param});
            return;
        }
        if (param != null && event.view != null) {
            View view = event.view;
            if (param instanceof String) {
                String url = (String) param;
                Context activity = view.getContext();
                // FrozenActivityGuard is called with this context, the URL and 300. When it
                // returns true, the URL is not dispatched and an error is logged instead; only the
                // String branch goes through this guard.
                boolean isFrozen = FrozenActivityGuard.checkAndRecord(activity, url, 300);
                if (!isFrozen) {
                    SchemeDispatcher.dispatchUrl(activity, url);
                } else {
                    LogUtil2.error("MIST ACTION ERROR:", "repeat scheme " + url);
                }
            } else {
                // Example: needLogin true while the user is logged out dispatches the login scheme
                // and drops the requested URL. bindTaobao true, when that case does not apply,
                // starts the bind flow with the URL instead of dispatching it. In every other case
                // the URL is dispatched.
                ExposureParser.OpenUrlParams parsed = ExposureParser.parse(param, ExposureParser.OpenUrlParams.class);
                if (parsed != null) {
                    String url = parsed.getUrl();
                    boolean isLogin = parsed.isNeedLogin();
                    boolean bindTaobao = parsed.isBindTaobao();
                    Context activity = view.getContext();
                    if (isLogin && getUserService().isLogout()) {
                        SchemeDispatcher.dispatchUrl(activity, "eleme://login");
                    } else if (bindTaobao) {
                        // ViewUtils5.getActivity turns the view's context into the Activity that
                        // launchBind needs.
                        getTaobaoServer().launchBind(ViewUtils5.getActivity(activity), url, true, null);
                    } else {
                        SchemeDispatcher.dispatchUrl(activity, url);
                    }
                }
            }
        }
    }

    /**
     * Passes straight to the base class after the dispatch check.
     */
    @Override
    public void onRenderComplete(View view, boolean success) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "56311")) {
            ipChange.ipc$dispatch("56311", new Object[]{this, view, Boolean.valueOf(success)});
            return;
        }
        super.onRenderComplete(view, success);
    }

    /**
     * Passes straight to the base class after the dispatch check.
     */
    @Override
    public void destroy() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "55990")) {
            ipChange.ipc$dispatch("55990", new Object[]{this});
            return;
        }
        super.destroy();
    }

    //判断当前 MistPage 是否在 Magex 的 Tab 页中，通过 DC Key isMagex2TabMode 判断
    public boolean isPopupInTabPage() {
        // Only a MistPageView carries a DataCenter. Any other item, a page view without a data
        // center, or an absent key through the default all give false.
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "56268")) {
            return ((Boolean) ipChange.ipc$dispatch("56268", new Object[]{this})).booleanValue();
        }
        if (mistItem instanceof MistPageView) {
            DataCenter dataCenter = ((MistPageView) mistItem).getDataCenter();
            if (dataCenter != null) {
                return dataCenter.getBoolean("isMagex2TabMode", false);
            }
        }
        return false;
    }

    /**
     * Values live in a MistValueViewModel scoped to the hosting FragmentActivity, so every
     * controller in that activity reads the same store that setValueForKey writes. The method
     * returns null when there is no item or context, or when the context is not a
     * FragmentActivity.
     */
    public Object valueForKey(String key) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "56366")) {
            return (Object) ipChange.ipc$dispatch("56366", new Object[]{this, key});
        }
        MistItem item = getMistItem();
        if (item != null) {
            MistContext mistContext = item.getMistContext();
            if (mistContext != null && (mistContext.context instanceof FragmentActivity)) {
                MistValueViewModel mistValueViewModel = ViewModelProviders.of((FragmentActivity) mistContext.context).get(MistValueViewModel.class);
                return mistValueViewModel.getValue(key);
            }
        }
        return null;
    }

    /**
     * Writes into the same activity-scoped MistValueViewModel that valueForKey reads. The write is
     * dropped silently when the context is not a FragmentActivity.
     */
    public void setValueForKey(String key, Object value) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "56357")) {
            ipChange.ipc$dispatch("56357", new Object[]{this, key, value});
            return;
        }
        MistItem item = getMistItem();
        if (item != null) {
            MistContext mistContext = item.getMistContext();
            if (mistContext != null && (mistContext.context instanceof FragmentActivity)) {
                MistValueViewModel mistValueViewModel = ViewModelProviders.of((FragmentActivity) mistContext.context).get(MistValueViewModel.class);
                mistValueViewModel.setValue(key, value);
            }
        }
    }

    /**
     * Uses the same activity-scoped lookup as valueForKey, but on SkinViewModel. It returns an
     * empty string rather than null when no FragmentActivity is reachable.
     */
    public String getSkinImageUrl(String key, int size) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "56180")) {
            return (String) ipChange.ipc$dispatch("56180", new Object[]{this, key, Integer.valueOf(size)});
        }
        MistItem item = getMistItem();
        if (item != null) {
            MistContext mistContext = item.getMistContext();
            if (mistContext != null && (mistContext.context instanceof FragmentActivity)) {
                SkinViewModel viewModel = ViewModelProviders.of((FragmentActivity) mistContext.context).get(SkinViewModel.class);
                return viewModel.getSkinValue(key, size);
            }
        }
        return "";
    }

    /**
     * Takes the user id from the account service, which is looked up again on each call.
     */
    public String userId() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "56362")) {
            return (String) ipChange.ipc$dispatch("56362", new Object[]{this});
        }
        return getUserService().getUserId();
    }

    public boolean isLogin() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "56263")) {
            return ((Boolean) ipChange.ipc$dispatch("56263", new Object[]{this})).booleanValue();
        }
        return getUserService().isLogin();
    }

    /**
     * Returns true when either the GPS provider or the network provider is enabled. When the
     * system gives back no LocationManager, both flags stay false.
     */
    public boolean lbsServiceEnable() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "56299")) {
            return ((Boolean) ipChange.ipc$dispatch("56299", new Object[]{this})).booleanValue();
        }
        LocationManager locationManager = (LocationManager) BaseApplication.get().getSystemService(Context.LOCATION_SERVICE);
        boolean gps = false;
        boolean network = false;
        if (locationManager != null) {
            gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            network = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        }
        return gps || network;
    }

    /**
     * Returns true only when both fine and coarse location permissions are granted, as checked by
     * areAllGranted.
     */
    public boolean lbsPermissionEnable() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "56289")) {
            return ((Boolean) ipChange.ipc$dispatch("56289", new Object[]{this})).booleanValue();
        }
        return PermissionUtils2.areAllGranted(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    /**
     * Decodes the address service's city id as a geohash and takes element 0 as latitude;
     * getLongitude takes element 1 from the same decode.
     */
    public double getLatitude() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "56101")) {
            return ((Double) ipChange.ipc$dispatch("56101", new Object[]{this})).doubleValue();
        }
        return LocationUtils2.decodeGeoHash(getAddressService().getCityId())[0];
    }

    public double getLongitude() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "56122")) {
            return ((Double) ipChange.ipc$dispatch("56122", new Object[]{this})).doubleValue();
        }
        return LocationUtils2.decodeGeoHash(getAddressService().getCityId())[1];
    }

    /**
     * Decodes the city-id geohash once and puts both values into a new mutable map. getCoordinate,
     * by contrast, reads the service's legacy latitude and longitude.
     */
    public Map<String, Object> getLogicalCoordinate() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "56118")) {
            return (Map<String, Object>) ipChange.ipc$dispatch("56118", new Object[]{this});
        }
        Map<String, Object> coordinate = new HashMap<>();
        double[] location = LocationUtils2.decodeGeoHash(getAddressService().getCityId());
        coordinate.put("latitude", location[0]);
        coordinate.put("longitude", location[1]);

        return coordinate;
    }

    /**
     * Element 0 of getLatLngLegacy goes under latitude and element 1 under longitude, in a new map
     * built on each call.
     */
    public Map<String, Object> getCoordinate() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "56029")) {
            return (Map<String, Object>) ipChange.ipc$dispatch("56029", new Object[]{this});
        }
        Map<String, Object> coordinate = new HashMap<>();
        double[] location = getAddressService().getLatLngLegacy();
        coordinate.put("latitude", location[0]);
        coordinate.put("longitude", location[1]);

        return coordinate;
    }

    /**
     * Walks from code to engine, to BlockState, to fields. Any missing step returns the shared
     * immutable Collections.EMPTY_MAP, so callers must not write into the result. Otherwise the
     * map is returned exactly as getFields gave it.
     */
    public Map<String, Object> getFieldsByCode(String code) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "56083")) {
            return (Map<String, Object>) ipChange.ipc$dispatch("56083", new Object[]{this, code});
        }
        if (TextUtils.isEmpty(code)) return Collections.EMPTY_MAP;
        MagexEngine engine = getMagexEngine();
        if (engine == null) return Collections.EMPTY_MAP;
        BlockState blockState = engine.getPageByCode(code);
        if (blockState == null) return Collections.EMPTY_MAP;
        Map fields = blockState.getFields();
        return fields == null ? Collections.EMPTY_MAP : fields;
    }

    /**
     * Delegates to AbTestHelper.getActivatedValueNew, passing defaultVal through as the fallback.
     */
    public Object getJarvis(String domain, String key, Object defaultVal) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "56094")) {
            return (Object) ipChange.ipc$dispatch("56094", new Object[]{this, domain, key, defaultVal});
        }
        return AbTestHelper.getActivatedValueNew(domain, key, defaultVal);
    }

    /**
     * Delegates the comparison of the experiment value against expected to
     * AbTestHelper.isTargetValueNew, with defaultVal used as the fallback value.
     */
    public boolean isJarvisTargetValue(String domain, String key, String expected, String defaultVal) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "56256")) {
            return ((Boolean) ipChange.ipc$dispatch("56256", new Object[]{this, domain, key, expected, defaultVal})).booleanValue();
        }
        return AbTestHelper.isTargetValueNew(domain, key, expected, defaultVal);
    }

    /**
     * Backed by Hawk. getElemeAppConfig reads the same Hawk key space, so a value stored here can
     * be read there under any key except elderMode.
     */
    public void setLocalCache(String key, Object value) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "56351")) {
            ipChange.ipc$dispatch("56351", new Object[]{this, key, value});
            return;
        }
        Hawk.put(key, value);
    }

    /**
     * Reads straight from Hawk, returning whatever Hawk gives for a key that was never stored.
     */
    public Object getLocalCache(String key) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "56112")) {
            return (Object) ipChange.ipc$dispatch("56112", new Object[]{this, key});
        }
        return Hawk.get(key);
    }

    /**
     * Reads the "mist_template" extra from the page's template model. It returns null when there
     * is no model or when the extra is not a MistTemplate.
     */
    protected MistTemplate findMistTemplate(MistPageView item) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "56006")) {
            return (MistTemplate) ipChange.ipc$dispatch("56006", new Object[]{this, item});
        }
        TemplateModel templateModel = item.getTemplateModel();
        if (templateModel == null) return null;
        Object extraValue = templateModel.getExtraValue("mist_template");
        if (extraValue != null && extraValue instanceof MistTemplate) {
            return (MistTemplate) extraValue;
        }
        return null;
    }

    /**
     * Prefers the page view's Magex presenter and falls back to the MagexPage held by its
     * MistTemplate. For items that are not page views the result is null, and all four popup
     * actions and getMagexEngine depend on this.
     */
    private MagexPage getMagexPage() {

        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "56147")) {
            return (MagexPage) ipChange.ipc$dispatch("56147", new Object[]{this});
        }
        MistItem item = getMistItem();
        if (item != null && item instanceof MistPageView) {
            MistPageView pageView = (MistPageView) item;
            MagexPage page = pageView.getMagexPresenter();
            if (page != null) return page;
            MistTemplate template = findMistTemplate(pageView);
            if (template == null) return null;
            return template.getMagexPage();
        }
        return null;
    }

    /**
     * Returns the page view's template key when it is non-empty, otherwise the template's
     * agentName. ClosePopupAction passes this as the code to getPageByCode.
     */
    private String getModuleName() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "56158")) {
            return (String) ipChange.ipc$dispatch("56158", new Object[]{this});
        }
        MistItem item = getMistItem();
        if (item != null && item instanceof MistPageView) {
            MistPageView pageView = (MistPageView) item;
            if (!TextUtils.isEmpty(pageView.getTemplateKey())) return pageView.getTemplateKey();
            MistTemplate template = findMistTemplate(pageView);
            if (template == null) return null;
            return template.agentName;
        }
        return null;
    }

    /**
     * Returns null whenever getMagexPage does; otherwise it returns the page's engine.
     */
    private MagexEngine getMagexEngine() {

        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "56131")) {
            return (MagexEngine) ipChange.ipc$dispatch("56131", new Object[]{this});
        }
        MagexPage magexPage = getMagexPage();
        if (magexPage == null) return null;
        return magexPage.getEngine();
    }

    /**
     * Returns the engine's shared-data map itself rather than a copy. SetPageDataAction therefore
     * writes into the same object that getPageData reads from.
     */
    private Map<String, Object> findMagexPageData() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "55994")) {
            return (Map<String, Object>) ipChange.ipc$dispatch("55994", new Object[]{this});
        }
        MagexEngine engine = getMagexEngine();
        if (engine == null || engine.getSharedData() == null) return null;
        return engine.getSharedData();
    }

    /**
     * Only the first param is read. Example with shared data {a=1, b=2}: a String "a" gives an
     * immutable singleton {a=1}, and a List ["a","c"] gives a new HashMap {a=1, c=null}. Any other
     * value type, a missing first value, or no shared data gives the immutable empty map.
     */
    public Map<String, Object> getPageData(List<Value> params) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "56173")) {
            return (Map<String, Object>) ipChange.ipc$dispatch("56173", new Object[]{this, params});
        }
        if (params == null || params.size() == 0 || params.get(0) == null
                || params.get(0).value == null) {
            return Collections.EMPTY_MAP;
        }
        Map<String, Object> map = findMagexPageData();
        if (map == null) return Collections.EMPTY_MAP;
        Value value = params.get(0);
        if (value.value instanceof String) {
            String key = (String) value.value;
            return Collections.singletonMap(key, map.get(key));
        } else if (value.value instanceof List) {
            List<String> keys = (List<String>) value.value;
            Map<String, Object> finalMap = new HashMap<>();
            for (String key : keys) {
                finalMap.put(key, map.get(key));
            }
            return finalMap;
        } else {
            return Collections.EMPTY_MAP;
        }
    }


    @Keep
    public boolean checkOftenBuyTabExists(List<Value> params) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "55963")) {
            return ((Boolean) ipChange.ipc$dispatch("55963", new Object[]{this, params})).booleanValue();
        }
        return checkOftenBuyTabExists();
    }

    @Keep
    public boolean checkOftenBuyTabExists() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "55980")) {
            return ((Boolean) ipChange.ipc$dispatch("55980", new Object[]{this})).booleanValue();
        }
        // Always reports true; no tab lookup happens here.
        return true;
    }

    /**
     * 通过 MistAction 关闭弹框页面 Action
     */
    public class ClosePopupPageAction implements NodeAction {

        private static transient /* synthetic */ IpChange $ipChange;

        /**
         * This key is used both in the constructor's registration and in name().
         */
        public static final String actionName = "closePopupPage";

        ClosePopupPageAction() {
        }

        /**
         * Takes its context from the MagexPage when one is found, otherwise from the item's
         * MistContext. A ContextWrapper is unwrapped one level through getBaseContext. An
         * AppCompatActivity gets onNavigateUp, any other activity is finished, and a null activity
         * leaves nothing to close.
         */
        @Override
        public void invoke(NodeEvent nodeEvent, String s, Object param) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "56379")) {
                ipChange.ipc$dispatch("56379", new Object[]{this, nodeEvent, s, param});
                return;
            }
            MagexPage magexPage = getMagexPage();
            Context context;
            if (magexPage != null) {
                context = magexPage.getContext();
            } else {
                context = getMistItem().getMistContext().context;
            }
            Activity activity = null;
            if (context instanceof Activity) {
                activity = (Activity) context;
            } else if (context instanceof ContextWrapper) {
                activity = (Activity) ((ContextWrapper) context).getBaseContext();
            }

            if (activity instanceof AppCompatActivity) {
                ((AppCompatActivity) activity).onNavigateUp();
            } else if (activity != null) {
                activity.finish();
            }
        }

        @Override
        public String name() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "56393")) {
                return (String) ipChange.ipc$dispatch("56393", new Object[]{this});
            }
            return actionName;
        }
    }

    /**
     * 通过 MistAction 打开弹框 Action
     */
    public class OpenPopupPageAction implements NodeAction {

        private static transient /* synthetic */ IpChange $ipChange;

        /**
         * This key is used both in the constructor's registration and in name().
         */
        public static final String actionName = "openPopupPage";

        OpenPopupPageAction() {

        }

        /**
         * fastjson turns param into a JSON model, and only a JSONObject goes on. For example, a
         * Map {a=1} becomes the string {"a":1} and is routed to the magex scheme as "params" with
         * isPopup true. A List becomes a JSONArray and is only logged as an error.
         */
        @Override
        public void invoke(NodeEvent nodeEvent, String s, Object param) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "56518")) {
                ipChange.ipc$dispatch("56518", new Object[]{this, nodeEvent, s, param});
                return;
            }
            Object jsonModel = JSON.toJSON(param);
            if (jsonModel != null && jsonModel instanceof JSONObject) {
                String jsonMsg = ((JSONObject) jsonModel).toJSONString();
                if (TextUtils.isEmpty(jsonMsg)) {
                    LogReporter.log(MODULE, TAG, Log.ERROR, "openPopupPage 参数转换 jsonstring 错误");
                    return;
                }
                MagexPage magexPage = getMagexPage();
                // Picks the launching context in this order: the MagexPage context, then the
                // activity tracker's current activity, then the item's own MistContext context.
                RouteRequest.newBuilder((magexPage != null) ? magexPage.getContext() : ActivityTracker.getInstance().getCurrentActivity() != null ? ActivityTracker.getInstance().getCurrentActivity() : getMistItem().getMistContext().context, "eleme://magex")
                        .putParam("params", jsonMsg).putParam("isPopup", true).start();
            } else {
                LogReporter.log(MODULE, TAG, Log.ERROR, "openPopupPage 参数转换 json 错误");
            }
        }

        @Override
        public String name() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "56529")) {
                return (String) ipChange.ipc$dispatch("56529", new Object[]{this});
            }
            return actionName;
        }
    }

    /**
     * 通过 MistAction 关闭弹框 Action
     */
    public class ClosePopupAction implements NodeAction {

        private static transient /* synthetic */ IpChange $ipChange;

        /**
         * This key is used both in the constructor's registration and in name().
         */
        public static final String actionName = "closePopup";

        ClosePopupAction() {

        }

        /**
         * Needs a MagexPage. If param is not a Map with popupName, the name comes from the
         * BlockState found under getModuleName; otherwise the whole param is converted into
         * ClosePopupModel. Example: null closes the block's own popup with animation;
         * {animation=false} closes it without animation; {popupName=p} goes through JSON
         * conversion.
         */
        @Override
        public void invoke(NodeEvent nodeEvent, String s, Object param) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "56442")) {
                ipChange.ipc$dispatch("56442", new Object[]{this, nodeEvent, s, param});
                return;
            }
            MagexPage magexPage = getMagexPage();
            if (magexPage == null) {
                LogReporter.log(MODULE, TAG, Log.ERROR, "closePopup 没找到该 Mist 的 MagexPage");
                return;
            }
            MistPopupAgent.ClosePopupModel closePopupModel;
            if (param == null || !(param instanceof Map) || ((Map) param).get("popupName") == null) {
                BlockState blockState = magexPage.getEngine().getPageByCode(getModuleName());
                if (blockState == null || TextUtils.isEmpty(blockState.getPopName())) {
                    LogReporter.log(MODULE, TAG, Log.ERROR, "closePopup 没有参数且没找到该 Mist 的 PopupName");
                    return;
                }
                closePopupModel = new MistPopupAgent.ClosePopupModel(blockState.getPopName());
                Map map = param instanceof Map ? (Map) param : null;
                // animation defaults to true and is read from the map only when present, in which
                // case the value has to be a Boolean for the cast.
                closePopupModel.animation = map != null && map.get("animation") != null ? (boolean) map.get("animation") : true;
            } else {
                Object jsonModel = JSON.toJSON(param);
                if (jsonModel != null && jsonModel instanceof JSONObject) {
                    closePopupModel = ((JSONObject) jsonModel).toJavaObject(MistPopupAgent.ClosePopupModel.class);
                    if (closePopupModel == null) {
                        LogReporter.log(MODULE, TAG, Log.ERROR, "closePopup 参数 JSON 转换失败2");
                        return;
                    }
                } else {
                    LogReporter.log(MODULE, TAG, Log.ERROR, "closePopup 参数 JSON 转换失败1");
                    return;
                }
            }
            MistPopupAgent.closePopup(magexPage, closePopupModel);
        }

        @Override
        public String name() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "56461")) {
                return (String) ipChange.ipc$dispatch("56461", new Object[]{this});
            }
            return actionName;
        }
    }

    /**
     * 通过 MistAction 生成弹框 Action
     */
    public class OpenPopupAction implements NodeAction {

        private static transient /* synthetic */ IpChange $ipChange;

        /**
         * This key is used both in the constructor's registration and in name().
         */
        public static final String actionName = "openPopup";

        OpenPopupAction() {
        }

        /**
         * Needs a MagexPage and a Map param. The map is converted through fastjson into
         * OpenPopupModel and passed to MistPopupAgent.openPopup; each failed step logs its own
         * error and stops.
         */
        @Override
        public void invoke(NodeEvent nodeEvent, String s, Object param) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "56485")) {
                ipChange.ipc$dispatch("56485", new Object[]{this, nodeEvent, s, param});
                return;
            }
            MagexPage magexPage = getMagexPage();
            if (magexPage == null) {
                LogReporter.log(MODULE, TAG, Log.ERROR, "openPopup 没找到该 Mist 的 MagexPage");
                return;
            }
            if (param == null || !(param instanceof Map)) {
                LogReporter.log(MODULE, TAG, Log.ERROR, "openPopup 参数不能为空");
                return;
            }
            Object jsonModel = JSON.toJSON(param);
            if (jsonModel != null && jsonModel instanceof JSONObject) {
                MistPopupAgent.OpenPopupModel openPopupModel = ((JSONObject) jsonModel).toJavaObject(MistPopupAgent.OpenPopupModel.class);
                if (openPopupModel == null) {
                    LogReporter.log(MODULE, TAG, Log.ERROR, "openPopup 参数 JSON 转换失败2");
                    return;
                }
                MistPopupAgent.openPopup(magexPage, openPopupModel);
            } else {
                LogReporter.log(MODULE, TAG, Log.ERROR, "openPopup 参数 JSON 转换失败1");
            }
        }

        @Override
        public String name() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "56501")) {
                return (String) ipChange.ipc$dispatch("56501", new Object[]{this});
            }
            return actionName;
        }
    }

    /**
     * The first param must be a Map carrying groupName, key and defaultValue. A throwable while
     * reading these returns null. A throwable while reading the config returns defaultValue. A
     * namespace of type "JSON" is read with getJSONConfig, and any other type with getConfigs.
     */
    public Object getEasyConfig(List<Value> params) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "56052")) {
            return (Object) ipChange.ipc$dispatch("56052", new Object[]{this, params});
        }
        if (params == null || params.isEmpty()) {
            return null;
        }

        String groupName;
        String key;
        Object defaultValue;
        try {
            Object vm = params.get(0).getValue();
            if (!(vm instanceof Map)) {
                return null;
            }
            JSONObject param = new JSONObject((Map) vm);

            groupName = param.getString("groupName");
            key = param.getString("key");
            defaultValue = param.get("defaultValue");
        } catch (Throwable t) {
            t.printStackTrace();
            return null;
        }

        Object finalResult;
        try {
            Map config;
            if (TextUtils.equals(ConfigCenter.getInstance().getNameSpaceDO(groupName).type, "JSON")) {
                config = EConfig.instance().getJSONConfig(groupName);
            } else {
                config = EConfig.instance().getConfigs(groupName);
            }
            finalResult = config != null ? config.get(key) : null;
        } catch (Throwable t) {
            t.printStackTrace();
            return defaultValue;
        }

        // 非空字符串尝试按 JSON 解析，失败时返回原字符串
        if (finalResult instanceof String && !TextUtils.isEmpty((String) finalResult)) {
            try {
                return JSON.parse((String) finalResult);
            } catch (Throwable t) {
                return finalResult;
            }
        }

        if (finalResult != null) {
            return finalResult;
        }
        return defaultValue;
    }

    /**
     * Reads "key" from the first param's Map, turning it into text with String.valueOf, so a
     * number 5 is looked up as "5". elderMode returns the boxed isElderHome setting, and other
     * keys read Hawk. No map or no key returns null.
     */
    public Object getElemeAppConfig(List<Value> params) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "56073")) {
            return (Object) ipChange.ipc$dispatch("56073", new Object[]{this, params});
        }
        if (params == null || params.isEmpty()) {
            return null;
        }

        Object finalResult = null;

        Map jsSourceData = null;
        if (params.get(0) != null) {
            Object vm = params.get(0).getValue();
            if (vm instanceof Map) {
                jsSourceData = (Map) vm;
            }
        }
        Object searchKey = null;
        if (jsSourceData != null) {
            searchKey = jsSourceData.get("key");
        }
        if (searchKey != null) {
            String key = String.valueOf(searchKey);
            if ("elderMode".equals(key)) {
                SettingsController settings = BaseApplication.getInstance(SettingsController.class);
                finalResult = settings.isElderHome();
            } else {
                finalResult = Hawk.get(key);
            }
        }
        return finalResult;
    }

    /**
     * Merges template-provided values into the engine's shared page data, which getPageData then
     * reads.
     */
    public class SetPageDataAction implements NodeAction {

        private static transient /* synthetic */ IpChange $ipChange;

        SetPageDataAction() {
        }

        /**
         * Copies each entry into the shared map, overwriting existing keys. Example: {a=3} applied
         * to {a=1, b=2} gives {a=3, b=2}. A null param, a non-Map param, or an absent engine or
         * shared-data map makes it return without changes.
         */
        @Override
        public void invoke(NodeEvent nodeEvent, String s, Object param) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "57149")) {
                ipChange.ipc$dispatch("57149", new Object[]{this, nodeEvent, s, param});
                return;
            }
            if (param == null) return;
            Map originalMap = findMagexPageData();
            if (originalMap == null) return;
            if (param instanceof Map) {
                Map map = (Map) param;
                for (Object key : map.keySet()) {
                    originalMap.put(key, map.get(key));
                }
            }
        }

        @Override
        public String name() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "57157")) {
                return (String) ipChange.ipc$dispatch("57157", new Object[]{this});
            }
            return "setPageData";
        }
    }

    /**
     * Registered under openUrlExt. It adds extra query parameters to a URL and then reuses the
     * controller's openUrl.
     */
    public class OpenUrlExtAction implements NodeAction {

        private static transient /* synthetic */ IpChange $ipChange;

        OpenUrlExtAction() {
        }

        /**
         * Applies the same param and view precondition as openUrl. When parsed urlParams is
         * non-empty, each entry is appended to the URL through UrlUtils2.appendQueryParam in the
         * map's iteration order, and the params are re-serialized. Either way openUrl runs on the
         * result, so its login, bind and dispatch rules still apply.
         */
        @Override
        public void invoke(NodeEvent event, String actionName, Object param) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "56418")) {
                ipChange.ipc$dispatch("56418", new Object[]{this, event, actionName, param});
                return;
            }
            if (param == null || event.view == null) return;
            ExposureParser.OpenUrlParams map = ExposureParser.parse(param, ExposureParser.OpenUrlParams.class);
            if (map != null && !CollectionUtils2.isEmpty(map.getUrlParams())) {
                String url = map.getUrl();
                Map<String, String> urlParams = map.getUrlParams();
                for (Map.Entry<String, String> entry : urlParams.entrySet()) {
                    url = UrlUtils2.appendQueryParam(url, entry.getKey(), entry.getValue());
                }
                map.setUrl(url);
                param = ExposureParser.serialize(map);
            }
            openUrl(event, param);
        }

        /**
         * Prefers the context of the event item's own MistContext and falls back to the event's
         * MistContext.context. It returns null when the event or its MistContext is null.
         */
        private Context findContext(NodeEvent event) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "56411")) {
                return (Context) ipChange.ipc$dispatch("56411", new Object[]{this, event});
            }
            if (event == null || event.context == null)
                return null;
            MistContext mistContext = event.context;
            if (mistContext.item != null && mistContext.item.getMistContext() != null
                && mistContext.item.getMistContext().context != null) {
                return mistContext.item.getMistContext().context;
            }
            return event.context.context;
        }

        @Override
        public String name() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "56427")) {
                return (String) ipChange.ipc$dispatch("56427", new Object[]{this});
            }
            return "openUrlExt";
        }
    }

    /**
     * Maps each query name to its first value from Uri.getQueryParameter. Example: ?a=1&a=2&b=
     * gives {a="1", b=""}. An opaque URI makes getQueryParameterNames throw; the error is logged
     * and the immutable empty map is returned.
     */
    public Map<String, Object> getUrlQueryParams(String url) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "56196")) {
            return (Map<String, Object>) ipChange.ipc$dispatch("56196", new Object[]{this, url});
        }
        try {
            Uri uri = Uri.parse(url);
            Map<String, Object> map = new HashMap<>();
            Set<String> params = uri.getQueryParameterNames();
            for (String key : params) {
                String value = uri.getQueryParameter(key);
                map.put(key, value);
            }
            return map;
        } catch (Exception e) {
            LogReporter.log(MODULE, TAG, Log.ERROR, "getUrlQueryParams error");
        }
        return Collections.EMPTY_MAP;
    }

    //返回给定页面底部安全距离
    public int getBottomSafeTabAreaHeight (){
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "56018")) {
            return ((Integer) ipChange.ipc$dispatch("56018", new Object[]{this})).intValue();
        }
        // Always returns 0, whatever the page.
        return 0;
    }
}
