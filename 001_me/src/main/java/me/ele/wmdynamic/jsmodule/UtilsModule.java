/*
 * Gives JS code access to host-app data: remote config values, experiment parameters, device and
 * network performance, user and session ids, the hour and city, and accessibility state. Every
 * exposed method is marked to run off the UI thread. Several methods catch exceptions and return a
 * fallback instead of failing the JS call.
 */
package me.ele.wmdynamic.jsmodule;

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
import me.ele.base.utils.AccessibilityUtils;
import me.ele.base.utils.CollectionUtils2;
import me.ele.base.utils.DeviceInfoUtils;
import me.ele.jvsabtest.config.ABTestConfig;
import me.ele.service.account.AccountBridge;
import me.ele.service.address.AddressService;
import me.ele.wm.utils.ApiMonitorLogger;

/**
 * 提供工具能力
 */
public class UtilsModule extends MUSModule {
    public static final String TAG = "utils";
    private AccountBridge userService;

    public UtilsModule(String nativeId, MUSDKInstance instance) {
        super(nativeId, instance);
        // The account service is looked up once when the module is built, and getUserID handles a
        // null result.
        userService = BaseApplication.getInstance(AccountBridge.class);
    }

    @MUSMethod(uiThread = false)
    public String fetchOrangeConfig(String group, String key, String defaultValue) {
        try {
            return OrangeConfig.getInstance().getConfig(group, key, defaultValue);
        } catch (Exception e) {
            e.printStackTrace();
            // On exception the result is an empty string, not the caller's defaultValue.
            return "";
        }
    }

    /**
     * 获取Jarvis实验信息
     * @param s 实验id
     * @param jsonObject 默认值
     */
    @MUSMethod(uiThread = false)
    public JSONObject fetchJarvisConfig(String s, JSONObject jsonObject) {
        Map<String, Object> expMap = ABTestConfig.getExperiment(s);
        // A hit copies every experiment entry into a new object, while a miss returns the caller's
        // default object unchanged, even if it is null.
        if (CollectionUtils2.isEmpty(expMap)) { // 实验返回空代表用户没命中
            return jsonObject;
        } else {
            JSONObject result = new JSONObject();
            result.putAll(expMap);
            return result;
        }
    }

    @MUSMethod(uiThread = false)
    public void getPerformanceInfo(JSONObject config, MUSCallback callback) {
        try {
            // The callback gets an object shaped as network.status and evaluation.deviceLevel and
            // evaluation.runtimeLevel.
            int originLevel = AliHardware.getDeviceLevel();
            JSONObject result = new JSONObject();
            //network info
            int networkType = DeviceInfoUtils.getNetworkStatus(BaseApplication.get());
            JSONObject networkInfo = new JSONObject();
            networkInfo.put("status", networkType);
            result.put("network", networkInfo);

            JSONObject evalutionInfo = new JSONObject();
            //硬件设备指标
            evalutionInfo.put("deviceLevel", mapDeviceLevel(originLevel));
            // runtimeLevel is always 0 here.
            evalutionInfo.put("runtimeLevel", 0);
            result.put("evaluation", evalutionInfo);
            // If anything above throws, the error is logged and the callback is never invoked, so
            // the JS side gets no reply.
            callback.invoke(result);

        } catch (Throwable t) {
            t.printStackTrace();
            ApiMonitorLogger.logLogicException("utils getPerformanceInfo Exception!",t);
        }
    }

    @MUSMethod(uiThread = false)
    public JSONObject fetchUnfeelingTarget() {
        try {
            JSONObject result = new JSONObject();
            // The hour of day is 0 to 23 in the device's default time zone.
            result.put("statHour", Calendar.getInstance().get(Calendar.HOUR_OF_DAY));
            result.put("cityName", BaseApplication.getInstance(AddressService.class).getNote());
            result.put("device", "android");
            return result;
        } catch (Exception e) {
            e.printStackTrace();
            return new JSONObject();
        }
    }


    /**
     * 获取用户id
     */
    @MUSMethod(uiThread = false)
    public String getUserID(){
        String col3= "";
        // An empty string is returned both when the account service is missing and when the user
        // is not logged in.
        if( null == userService){
            return col3;
        }
        if (userService.isLogin()) {
            col3 = userService.getUserId();
        }
        return col3;
    }

    /**
     * 获取UT数据统计sessionId
     */
    @MUSMethod(uiThread = false)
    public String getUTSessionId(){
        return LTracker.getSessionId();
    }

    /**
     * 获取VoiceOver是否打开
     */
    @MUSMethod( uiThread = false )
    public boolean getVoiceOverRunning(){
        boolean voiceOverRunning = false;
        try {
            voiceOverRunning = AccessibilityUtils.checkTalkBackEnabled(BaseApplication.get());
        } catch (Throwable t) {
            //异常时按未开启处理
        }
        return voiceOverRunning;
    }

    private int mapDeviceLevel(int deviceLevel) {
        //0-2 映射为 1-3，其余为 0
        if (deviceLevel < 0 || deviceLevel > 2){
            return 0;
        }
        // Adding to the parameter only returns the shifted value; for example, level 1 becomes 2,
        // while -1 or 3 become 0 through the check above.
        return deviceLevel += 1;
    }
}
