/*
 * A launch entry that reads version, environment index, the three per-environment app keys and the
 * process name from params, picks the key for the environment, and pre-initializes ConfigCenter
 * only in the main process. Any failure while reading params, including null params, is logged. In
 * that case processName stays null and nothing is initialized.
 */
package com.taobao.orange.launch;

import android.app.Application;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.orange.ConfigCenter;
import com.taobao.orange.OConstant;
import com.taobao.orange.util.OLog;

import java.io.Serializable;
import java.util.HashMap;

/**
 * 启动阶段加载orange方案2的入口
 */
public class TaobaoLaunchOrangeV2 implements Serializable {

    private static transient IpChange $ipChange;

    private static final String TAG = "TaobaoLaunchOrangeV2";

    private static final String TAOBAO_MAIN_PROCESS = "com.taobao.taobao";

    /**
     * 仅在主进程中预初始化
     */
    public void init(Application application, HashMap<String, Object> params) {
        if (AndroidInstantRuntime.support($ipChange,"164622")) {
            $ipChange.ipc$dispatch("164622", new Object[]{this,application,params});
            return;
        }
        OLog.e(TAG, "TaobaoLaunchOrangeV2 been called");
        String monitorAppKey = "APP_KEY_PLACEHOLDER";
        int envIndex = OConstant.ENV.ONLINE.getEnvMode();
        String appVersion = "*";
        String processName = null;
        try{
            appVersion = (String) params.get("appVersion");
            envIndex = (Integer) params.get("envIndex");
            String onlineAppkey = (String) params.get("onlineAppKey"); // 线上必须指定
            String preAppkey = (String) params.get("preAppKey"); // 预发必须指定
            String dailyAppkey = (String) params.get("dailyAppkey"); // 日常必须指定

            // Every index other than online or prepare falls to dailyAppkey; e.g. an unknown value
            // 9 still selects the daily key, unlike InitOrangeFetch, which keeps the placeholder.
            monitorAppKey = envIndex == OConstant.ENV.ONLINE.getEnvMode() ? onlineAppkey : envIndex == OConstant.ENV.PREPARE.getEnvMode() ?
                    preAppkey : dailyAppkey;

            // Read last, so an exception on any earlier line leaves processName null and skips
            // pre-initialization.
            processName = (String) params.get("process");
        }catch (Throwable t){
            OLog.e(TAG, "init", t);
        }
        // Calling equals on the constant tolerates a null processName, which simply compares
        // false.
        if(TAOBAO_MAIN_PROCESS.equals(processName)){
            ConfigCenter.getInstance().preInitV2(application, monitorAppKey, appVersion, envIndex);
        }
    }



}
