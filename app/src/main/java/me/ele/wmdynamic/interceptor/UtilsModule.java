/*
 * Gives Weex scripts access to host app state: Orange remote config, AB experiment values, device
 * and network performance info, current hour and city, the logged-in user id, the tracking session
 * id and whether accessibility services are on. Most methods catch failures and return a fallback
 * (an empty string, an empty JSON object or false) instead of throwing. The account service is
 * looked up once when the module is built and reused by getUserID.
 */
package me.ele.wmdynamic.interceptor;

import com.ali.alihadeviceevaluator.AliHardware;
import com.alibaba.fastjson.JSONObject;
import com.ralrolia.android.ltracker.UTMonitor.LTracker;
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
import me.ele.wm.utils.WmMonitorUtils;

public class UtilsModule extends MUSModule {

    public static final String TAG = "utils";

    /**
     * Resolved once in the constructor and may be null, which getUserID checks before use.
     */
    private AccountFacade userService;

    public UtilsModule(String module, MUSDKInstance instance) {
        super(module, instance);
        userService = BaseApplication.getInstance(AccountFacade.class);
    }

    /**
     * 获取orange控制配置
     *
     * @param group     group name
     * @param key       配置key
     * @param defaultV  默认值
     */
    @MUSMethod(uiThread = false)
    public String fetchOrangeConfig(String group, String key, String defaultV) {
        try {
            // Any exception returns an empty string, not defaultV.
            return OrangeConfig.getInstance().getConfig(group, key, defaultV);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }


    /**
     * 获取JarvisAB实验配置
     * @param key       配置key
     * @param defaultV  默认值
     */
    @MUSMethod(uiThread = false)
    public JSONObject fetchJarvisConfig(String key, JSONObject defaultV) {
        // If the experiment map is null or empty, the caller's defaultV object is returned as is.
        // Otherwise the experiment values are copied into a new JSONObject.
        Map<String,Object> map = AbTestConfig.getExperiment(key);
        if(CollectionUtils2.isMapEmpty(map)){
            return defaultV;
        }
        JSONObject jsonObject = new JSONObject();
        jsonObject.putAll(map);
        return jsonObject;
    }

    /**
     * performanceInfo
     *
     * @param arg      参数
     * @param callback callback
     */
    @MUSMethod(uiThread = false)
    public void getPerformanceInfo(JSONObject arg, MUSCallback callback) {
        try {
            // Builds {network: {status}, evaluation: {deviceLevel, runtimeLevel}} and hands it to
            // the callback. runtimeLevel is always 0.
            int deviceLevel = AliHardware.getDeviceLevel();

            JSONObject info = new JSONObject();
            int networkType = DeviceInfo2.getNetworkType(BaseApplication.get());
            JSONObject network = new JSONObject();
            network.put("status", networkType);
            info.put("network", network);
            JSONObject evaluation = new JSONObject();
            evaluation.put("deviceLevel", mapDeviceLevel(deviceLevel));
            evaluation.put("runtimeLevel", 0);
            info.put("evaluation", evaluation);
            callback.invoke(info);
        } catch (Throwable e) {
            e.printStackTrace();
            WmMonitorUtils.logLogicMonitorError("utils getPerformanceInfo Exception!", e);
        }

    }

    /**
     * 获取当前小时、城市名称和设备类型
     */
    @MUSMethod(uiThread = false)
    public JSONObject fetchUnfeelingTarget() {
        try {
            JSONObject json = new JSONObject();
            // HOUR_OF_DAY is 0 to 23 in the device's default time zone, so 3 PM gives 15.
            json.put("statHour", Calendar.getInstance().get(Calendar.HOUR_OF_DAY));
            // If the address service call throws, the catch below returns an empty object rather
            // than partial data.
            json.put("cityName", BaseApplication.getInstance(AddressService.class).getContactName());
            json.put("device", "android");
            return json;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new JSONObject();
    }

    /**
     * 获取当前登录用户userId
     *
     * @return 当前登录用户的userId
     */
    @MUSMethod(uiThread = false)
    public String getUserID() {
        if (userService == null) {
            return "";
        }
        // A logged-out user gets an empty string, the same result as a missing account service.
        return userService.isLogin() ? userService.getUserId() : "";
    }

    /**
     * get sessionId
     *
     * @return sessionId
     */
    @MUSMethod(uiThread = false)
    public String getUTSessionId() {
        return LTracker.getSessionId();
    }

    /**
     * 辅助功能是否开启
     */
    @MUSMethod(uiThread = false)
    public boolean getVoiceOverRunning() {
        boolean runningService = false;
        try {
            // Any throwable from the check is swallowed and reported as false.
            runningService = AccessibilityUtils2.checkAccessibilityEnabled(BaseApplication.get());
        } catch (Throwable t) {}
        return runningService;

    }

    /**
     * 设备等级 0~2 映射为 1~3，其他值返回 0
     */
    private int mapDeviceLevel(int deviceLevel) {
        if (deviceLevel >= 0 && deviceLevel <= 2) {
            return deviceLevel + 1;
        }
        return 0;
    }
}
