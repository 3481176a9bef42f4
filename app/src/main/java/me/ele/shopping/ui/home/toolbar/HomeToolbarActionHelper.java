/*
 * Routes the home toolbar's cart, message and change-address taps to their screens and sends click
 * tracking for each, through one shared instance. The home page pushes its ready and mounting
 * flags in with updateState and its selected head tab with setTabIndex. addTabParams and addParams
 * then stamp each tracking map with the current mounting flag and a tab name, so those setters
 * should run before the taps they are meant to describe.
 */
package me.ele.shopping.ui.home.toolbar;

import android.content.Context;
import android.taobao.windvane.extra.uc.WVUCWebView;
import android.view.View;

import androidx.collection.ArrayMap;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.orange.OrangeConfig;

import java.util.HashMap;
import java.util.Map;

import me.ele.base.ut.SpmParams;
import me.ele.base.utils.EventTracker2;
import me.ele.base.utils.StringUtils2;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.base.utils.ViewUtils5;
import me.ele.base.AppLogger;
import me.ele.homepage.utils.HomePageUtils;
import me.ele.router.RouteRequest;
import me.ele.router.scheme.ActivitySchemeRequest;
import me.ele.service.account.AccountFacade;

public class HomeToolbarActionHelper {

    /**
     * Hook read at the top of each public method: when AndroidInstantRuntime.support accepts the
     * method's id, the call goes to ipc$dispatch with the arguments, and that result is returned
     * instead of running the body.
     */
    private static transient IpChange $ipChange;
    private static final String TAG = "HomeToolbarActionHelper";

    /**
     * Returns the single instance held by InstanceHolder. The JVM creates it when the holder class
     * is first loaded, which is on the first call here, and class initialization makes that
     * creation thread-safe without locks.
     */
    public static HomeToolbarActionHelper getInstance() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "49177")) {
            return (HomeToolbarActionHelper) ipChange.ipc$dispatch("49177", new Object[0]);
        }
        return HomeToolbarActionHelper.InstanceHolder.INSTANCE;
    }

    private HomeToolbarActionHelper() {
    }

    /**
     * Stores both flags and mirrors mounting into the page properties as "1" or "0". The ready
     * flag is only stored for getReady, while mounting also feeds every tracking map built by
     * addParams.
     */
    public void updateState(boolean ready, boolean mounting) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "49245")) {
            ipChange.ipc$dispatch("49245", new Object[]{this, Boolean.valueOf(ready), Boolean.valueOf(mounting)});
            return;
        }
        this.ready = ready;
        this.mounting = mounting;
        HomePageUtils.putPageProperty("homepage_mounting", mounting ? "1" : "0");
    }

    /**
     * Both start false, so tracking sent before the first updateState reports homepage_mounting as
     * 0.
     */
    private boolean ready = false;
    private boolean mounting = false;

    public boolean getReady() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "49227")) {
            return ((Boolean) ipChange.ipc$dispatch("49227", new Object[]{this})).booleanValue();
        }
        return ready;
    }

    public boolean getMounting() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "49222")) {
            return ((Boolean) ipChange.ipc$dispatch("49222", new Object[]{this})).booleanValue();
        }
        return mounting;
    }

    public int getTabIndex() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "49191")) {
            return ((Integer) ipChange.ipc$dispatch("49191", new Object[]{this})).intValue();
        }
        return tabIndex;
    }

    public void setTabIndex(int index) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "49250")) {
            ipChange.ipc$dispatch("49250", new Object[]{this, Integer.valueOf(index)});
            return;
        }
        this.tabIndex = index;
    }

    /**
     * Index into the tab-name table in addParams; the default 1 maps to head_tabname "2" until
     * setTabIndex changes it. No range check is done on set, and addParams simply omits the tab
     * name for values other than 0 and 1.
     */
    private int tabIndex = 1;

    public void openCart(Context context, View v) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "49236")) {
            ipChange.ipc$dispatch("49236", new Object[]{this, context, v});
            return;
        }
        // Login gate: a logged-out user is sent to the login route, and the method returns before
        // opening the cart or tracking anything. When no AccountFacade is cached, the check is
        // skipped and the cart opens.
        AccountFacade accountFacade = (AccountFacade) HomePageUtils.getCachedInstance(AccountFacade.class);
        if (accountFacade != null && !accountFacade.isLoggedIn()) {
            RouteRequest.newBuilder(context, "eleme://login").start();
            return;
        }
        // The remote cart_scheme from the tech_work namespace is used only when it is non-empty
        // and the UC web core is supported. Otherwise the built-in carts scheme opens with fixed
        // component flags.
        boolean enableUC = WVUCWebView.getUCSDKSupport();
        String cartScheme = OrangeConfig.getInstance().getConfig("tech_work", "cart_scheme", null);
        if (StringUtils2.isNotEmpty(cartScheme) && enableUC) {
            ActivitySchemeRequest.createFromString(ViewUtils5.getActivity(v), cartScheme).start();
        } else {
            ActivitySchemeRequest.createFromString(ViewUtils5.getActivity(v), "eleme://carts?alsccarts=true").setComponentFlags(603979776).start();
        }
        // Capacity 1 only sizes the map initially. addTabParams writes homepage_mounting and, for
        // tab index 0 or 1, head_tabname into this same map, so the tracked properties then hold
        // three entries.
        Map<String, String> properties = new ArrayMap<>(1);
        properties.put("gandalf_id", "100083");
        addTabParams(properties);
        EventTracker2.trackViewEvent(v, 100083);
        UTTrackerUtil.trackClick(v, "Page_Home", "Button-GoCart", properties, new SpmParams("11834692", "cart", "1"));
    }

    public void openMessage(Context context, View v, String redspotType) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "49241")) {
            ipChange.ipc$dispatch("49241", new Object[]{this, context, v, redspotType});
            return;
        }
        // The map gets gandalf_id, the caller's red-spot type and the tab params. The same map is
        // then written to the warning log after tracking and before the message center route
        // starts.
        Map<String, String> params = new ArrayMap<>();
        params.put("gandalf_id", "108835");
        params.put("Redspot_type", redspotType);
        addTabParams(params);
        UTTrackerUtil.trackClick(v, "Page_Home", "Click_Message", params, new SpmParams("11834692", "Message", "1"));
        AppLogger.logWarn("HomePage", TAG, "[onClickToolbarMessage]  params=" + params);
        RouteRequest.newBuilder(context, "eleme://message_center_v2").start();
    }

    public void openChangeAddress(Context context, View v, String address, String cityCode) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "49231")) {
            ipChange.ipc$dispatch("49231", new Object[]{this, context, v, address, cityCode});
            return;
        }
        // Only an AddressView records the click, with the address and city code. Any other view
        // navigates without tracking.
        if (v instanceof AddressView) {
            ((AddressView) v).trackClick(address, cityCode);
        }
        RouteRequest.newBuilder(context, "eleme://change_address").start();
    }

    /**
     * Mutates and returns the given map using the stored tabIndex. Callers in this class ignore
     * the return value because they pass their own non-null map.
     */
    public Map<String, String> addTabParams(Map<String, String> params) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "49201")) {
            return (Map) ipChange.ipc$dispatch("49201", new Object[]{this, params});
        }
        return addParams(this.tabIndex, params);
    }

    /**
     * Adds homepage_mounting from the stored flag and, for index 0 or 1, head_tabname "1" or "2".
     * For example, index 1 with mounting true yields homepage_mounting=1 and head_tabname=2, while
     * index 5 yields only homepage_mounting. Existing entries with these keys are overwritten, and
     * a null map is replaced by a new HashMap, so a caller passing null must use the returned map.
     */
    public Map<String, String> addParams(int index, Map<String, String> params) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "49206")) {
            return (Map) ipChange.ipc$dispatch("49206", new Object[]{this, Integer.valueOf(index), params});
        }
        if (params == null) {
            params = new HashMap<>();
        }
        String[] tabValues = {"1", "2"};
        params.put("homepage_mounting", String.valueOf(this.mounting ? 1 : 0));
        if (index >= 0 && index < tabValues.length) {
            params.put("head_tabname", tabValues[index]);
        }
        return params;
    }

    /**
     * Holder whose static field is initialised lazily, on the first access from getInstance.
     */
    private static final class InstanceHolder {
        private static final HomeToolbarActionHelper INSTANCE = new HomeToolbarActionHelper();
    }
}
