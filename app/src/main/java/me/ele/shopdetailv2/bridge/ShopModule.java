/*
 * Exposes app data and actions to Weex (MUS) scripts as bridge methods, all declared with uiThread
 * = false so they do not run on the UI thread. The methods read remote config (Orange values and
 * A/B experiment maps), device and network performance levels, the current hour and contact name,
 * the logged-in user id and accessibility state, and can start a prefetch for catering links. Most
 * methods catch failures and return an empty or default value instead of throwing.
 * getPerformanceInfo replies through a callback instead. The account service is looked up once at
 * construction and reused by getUserID.
 */
package me.ele.shopdetailv2.bridge;

import android.text.TextUtils;

import com.ali.alihadeviceevaluator.AliHardware;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.weex_framework.MUSDKInstance;
import com.taobao.android.weex_framework.bridge.MUSCallback;
import com.taobao.android.weex_framework.module.MUSModule;
import com.taobao.android.weex_framework.ui.MUSMethod;
import com.taobao.orange.OrangeConfig;

import java.util.Calendar;
import java.util.Map;

import me.ele.base.BaseApplication;
import me.ele.base.utils.AccessibilityUtils2;
import me.ele.base.utils.CollectionUtils2;
import me.ele.base.utils.DeviceInfo2;
import me.ele.jvsabtest.config.AbTestConfig;
import me.ele.service.account.AccountFacade;
import me.ele.service.address.AddressService;
import me.ele.shopdetailv2.unfeeling.UnfeelingHelper;
import me.ele.shopdetailv2.unfeeling.UnfeelingShopExecutor;
import me.ele.shopdetailv2.utils.FeatureToggles;
import me.ele.wm.utils.WmLogger;
import me.ele.wm.utils.WmMonitorUtils;

/**
 * Module for shop
 */
public class ShopModule extends MUSModule {

    /**
     * Looked up once in the constructor and may be null; getUserID treats null as logged out.
     */
    private AccountFacade userService;
    public static final String TAG = "wmshop";

    public ShopModule(String instanceId, MUSDKInstance instance) {
        super(instanceId, instance);

        this.userService = BaseApplication.getInstance(AccountFacade.class);
    }

    @Override
    protected void onModuleCreate(MUSModule instance) {
        super.onModuleCreate(instance);
        WmMonitorUtils.logInfo(TAG, "onModuleCreate");
    }

    @Override
    protected void onModuleDestroy(MUSModule instance) {
        super.onModuleDestroy(instance);
        WmMonitorUtils.logInfo(TAG, "onModuleDestroy");
    }

    @MUSMethod(uiThread = false)
    public String fetchOrangeConfig(String namespace, String key, String defaultValue) {
        try {
            return OrangeConfig.getInstance().getConfig(namespace, key, defaultValue);
        } catch (Exception e) {
            e.printStackTrace();
            // A failed read yields an empty string, not defaultValue.
            return "";
        }
    }

    @MUSMethod(uiThread = false)
    public JSONObject fetchJarvisConfig(String key, JSONObject defaultConfig) {
        final Map<String, Object> experimentInfo = AbTestConfig.getExperiment(key);
        // A missing or empty experiment returns the caller's default as given; otherwise the
        // experiment entries are copied into a new JSON object.
        if (CollectionUtils2.isMapEmpty(experimentInfo)) {
            return defaultConfig;
        }
        JSONObject result = new JSONObject();
        result.putAll(experimentInfo);
        return result;
    }

    @MUSMethod(uiThread = false)
    public void shopPrefetchUnfeeling(String url) {
        WmLogger.logInfo(TAG, "shopPrefetchUnfeeling");
        // Three gates in order: the feature toggle, a non-empty URL with the catering scheme
        // prefix, then UnfeelingHelper validation; only URLs passing all three reach the executor.
        if (!FeatureToggles.isUnfeelingEnabled()) {
            return;
        }
        if (TextUtils.isEmpty(url) || !url.startsWith("eleme://catering")) {
            return;
        }
        if (UnfeelingHelper.isValidUrl(url)) {
            UnfeelingShopExecutor.execute(url);
        }
    }

    @MUSMethod(uiThread = false)
    public void getPerformanceInfo(JSONObject inputParams, MUSCallback callback) {
        try {
            // Result shape: {network: {status: networkType}, evaluation: {deviceLevel: mapped
            // level, runtimeLevel: 0}}.
            int level = AliHardware.getDeviceLevel();
            JSONObject result = new JSONObject();
            int type = DeviceInfo2.getNetworkType(BaseApplication.get());

            JSONObject network = new JSONObject();
            network.put("status", type);
            result.put("network", network);

            JSONObject evaluation = new JSONObject();
            int deviceLevel = mapDeviceLevel(level);
            evaluation.put("deviceLevel", deviceLevel);
            evaluation.put("runtimeLevel", 0);
            result.put("evaluation", evaluation);
            // If any step above throws, the callback is never invoked and the script gets no
            // reply; the error is only logged to the monitor.
            callback.invoke(result);
        } catch (Throwable e) {
            e.printStackTrace();
            String msg = TAG + " getPerformanceInfo Exception!";
            WmMonitorUtils.logLogicMonitorError(msg, e);
        }
    }

    /**
     * Shifts device levels 0..2 up by one; any other level maps to 0.
     */
    private int mapDeviceLevel(int evaLevel) {
        // For example 0 becomes 1, 2 becomes 3, and -1 or 3 becomes 0, so the result always lies
        // in 0..3.
        if (evaLevel >= 0 && evaLevel <= 2) {
            return evaLevel + 1;
        } else {
            return 0;
        }
    }

    @MUSMethod(uiThread = false)
    public JSONObject fetchUnfeelingTarget() {
        try {
            JSONObject result = new JSONObject();
            Calendar c = Calendar.getInstance();
            // Hour of day in 24-hour form, 0..23, in the default time zone.
            int hour = c.get(Calendar.HOUR_OF_DAY);
            result.put("statHour", hour);
            // The contact name is sent under the key cityName; if the address service call throws,
            // an empty object is returned instead.
            result.put("cityName", BaseApplication.getInstance(AddressService.class).getContactName());
            result.put("device", "android");
            return result;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new JSONObject();
    }

    @MUSMethod(uiThread = false)
    public String getUserID() {
        if (userService != null) {
            // Logged-out users and a missing account service both yield an empty string.
            return userService.isLoggedIn() ? userService.getUserId() : "";
        } else {
            return "";
        }
    }

    @MUSMethod(uiThread = false)
    public boolean getVoiceOverRunning() {
        try {
            // Any throwable, errors included, is reported as false.
            return AccessibilityUtils2.checkAccessibilityEnabled(BaseApplication.get());
        } catch (Throwable e) {
            return false;
        }
    }
}
