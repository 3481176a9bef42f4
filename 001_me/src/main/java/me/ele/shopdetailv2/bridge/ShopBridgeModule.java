/*
 * Exposes native data to a Weex/MUS page as a bridge module: Orange and A/B experiment config, a
 * guarded prefetch trigger for a shop URL, device and network performance levels, the current hour
 * and city note, the logged-in user ID and TalkBack state. Each exposed method is flagged uiThread
 * = false and keeps no state of its own apart from the account service resolved when the module is
 * built. Several methods catch failures and return an empty or default value instead of throwing.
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
import me.ele.base.utils.AccessibilityUtils;
import me.ele.base.utils.CollectionUtils2;
import me.ele.base.utils.DeviceInfoUtils;
import me.ele.jvsabtest.config.ABTestConfig;
import me.ele.service.account.AccountBridge;
import me.ele.service.address.AddressService;
import me.ele.shopdetailv2.unfeeling.UnfeelingConfig;
import me.ele.shopdetailv2.unfeeling.UnfeelingShopExecutor;
import me.ele.shopdetailv2.utils.FeatureToggles;
import me.ele.wm.utils.ApiMonitorLogger;
import me.ele.wm.utils.LogUtils2;

public class ShopBridgeModule extends MUSModule {

    public static final String TAG = "wmshop";
    /**
     * Resolved once, when the module is constructed; it may be null, which getUserID checks before
     * use.
     */
    private AccountBridge userService = BaseApplication.getInstance(AccountBridge.class);

    public ShopBridgeModule(String instanceId, MUSDKInstance instance) {
        super(instanceId, instance);
    }

    @Override
    protected void onModuleCreate(MUSModule module) {
        super.onModuleCreate(module);
        // Lifecycle calls are only logged under TAG, so module creation and teardown can be traced
        // in the monitor log.
        ApiMonitorLogger.logInfo(TAG, "onModuleCreate");
    }

    @Override
    protected void onModuleDestroy(MUSModule module) {
        super.onModuleDestroy(module);
        ApiMonitorLogger.logInfo(TAG, "onModuleDestroy");
    }


    /**
     * read a config value from Orange.
     */
    @MUSMethod(uiThread = false)
    public String fetchOrangeConfig(String config, String key, String value) {
        try {
            // The third argument is what Orange returns when the key is absent; an exception
            // returns "" instead of that default.
            return OrangeConfig.getInstance().getConfig(config, key, value);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * fetch experiment config for Jarvis.
     */
    @MUSMethod(uiThread = false)
    public JSONObject fetchJarvisConfig(String key, JSONObject defaultValue) {
        Map<String, Object> config = ABTestConfig.getExperiment(key);
        // An empty experiment map hands back the caller's default object unchanged, not a copy.
        if (CollectionUtils2.isEmpty(config)) {
            return defaultValue;
        }
        JSONObject res = new JSONObject();
        // Entries are copied into a new JSONObject so the page gets a JSON value rather than the
        // experiment map itself.
        res.putAll(config);
        return res;
    }

    /**
     * prefetch for Unfeeling
     *
     * @param url the shop url.
     */
    @MUSMethod(uiThread = false)
    public void shopPrefetchUnfeeling(String url) {
        // Logged before any gate, so rejected calls are recorded too.
        LogUtils2.logInfo(TAG, "shopPrefetchUnfeeling");
        if (!FeatureToggles.isUnfeelingEnabled()) {
            return;
        }

        // Gates run in order: feature toggle, then a non-empty URL with the catering scheme
        // prefix, then UnfeelingConfig's own check; only a URL passing all three reaches the
        // executor.
        if (TextUtils.isEmpty(url) || !url.startsWith("eleme://catering")) {
            return;
        }

        if (!UnfeelingConfig.isValidUrl(url)) {
            return;
        }

        UnfeelingShopExecutor.execute(url);
    }

    /**
     * 端性能检测 (0：无数据 1：高 2: 中 3: 低)
     */
    @MUSMethod(uiThread = false)
    public void getPerformanceInfo(JSONObject args, MUSCallback callback) {
        // The callback is invoked only on success; on any Throwable the error is logged and the
        // page gets no reply. The reply has the shape
        // {"network":{"status":n},"evaluation":{"deviceLevel":m,"runtimeLevel":0}}.
        try {
            int level = AliHardware.getDeviceLevel();
            JSONObject res = new JSONObject();

            int status = DeviceInfoUtils.getNetworkStatus(BaseApplication.get());
            JSONObject networkJSON = new JSONObject();
            networkJSON.put("status", status);
            res.put("network", networkJSON);

            JSONObject evaluationJSON = new JSONObject();
            evaluationJSON.put("deviceLevel", mapDeviceLevel(level));
            // Always 0, the "no data" value on the scale in the method comment.
            evaluationJSON.put("runtimeLevel", 0);
            res.put("evaluation", evaluationJSON);

            callback.invoke(res);
        } catch (Throwable e) {
            e.printStackTrace();
            ApiMonitorLogger.logLogicException(TAG + " getPerformanceInfo Exception!", e);
        }
    }

    /**
     * 返回 Unfeeling 相关的 target.
     */
    @MUSMethod(uiThread = false)
    public JSONObject fetchUnfeelingTarget() {
        try {
            final JSONObject result = new JSONObject();
            // Hour of day, 0 to 23, in the device's default time zone.
            result.put("statHour", Calendar.getInstance().get(Calendar.HOUR_OF_DAY));
            // If the address service is not available, the exception is caught and an empty object
            // is returned instead.
            result.put("cityName", BaseApplication.getInstance(AddressService.class).getNote());
            result.put("device", "android");
            return result;
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Reached only when building the result threw.
        return new JSONObject();
    }

    /**
     * 同步返回用户 ID
     */
    @MUSMethod(uiThread = false)
    public String getUserID() {
        // Both a missing service and a logged-out user give "", so the page can treat empty as "no
        // user".
        if (null == userService) {
            return "";
        }
        if (userService.isLoggedIn()) {
            return userService.getUserId();
        } else {
            return "";
        }
    }

    /**
     * 是否开启了 VoiceOver TalkBack 功能
     */
    @MUSMethod(uiThread = false)
    public boolean getVoiceOverRunning() {
        try {
            // Any Throwable from the check is swallowed and reported as false.
            return AccessibilityUtils.checkTalkBackEnabled(BaseApplication.get());
        } catch (Throwable ignore) {
        }
        return false;
    }

    private int mapDeviceLevel(int level) {
        // Shifts 0, 1 and 2 up by one so they fit the 1 to 3 scale; anything else, e.g. -1 or 3,
        // becomes 0 ("no data"). Example: level 1 maps to 2.
        return level >= 0 && level <= 2 ? level + 1 : 0;
    }
}
