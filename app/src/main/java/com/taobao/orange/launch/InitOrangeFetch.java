/*
 * Reads the app version, environment index and that environment's app key from the launch
 * parameters and asks OrangeConfig to fetch the critical configurations. Null or empty params
 * leave the defaults: the placeholder key, the online environment and version "*".
 */
package com.taobao.orange.launch;

import android.app.Application;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.orange.OConstant;
import com.taobao.orange.OrangeConfig;
import com.taobao.orange.util.OLog;

import java.util.HashMap;

/**
 * 启动阶段单独拉取关键orange配置
 */
public class InitOrangeFetch {
    private static transient IpChange $ipChange;
    static private final String TAG = "InitOrangeFetch";
    /**
     * 启动时调用
     */
    public static void init(Application application, HashMap<String, Object> params) {
        if (AndroidInstantRuntime.support($ipChange,"164607")) {
            $ipChange.ipc$dispatch("164607", new Object[]{application,params});
            return;
        }
        OLog.i(TAG,"orange fetch start");
        String monitorAppKey = "APP_KEY_PLACEHOLDER";
        int envIndex = OConstant.ENV.ONLINE.getEnvMode();
        String appVersion = "*";
        try{
            if(params != null && params.size() > 0) {
                appVersion = (String) params.get("appVersion");
                // A missing "envIndex" makes the Integer unboxing throw; the catch then keeps the
                // online default while appVersion keeps the value just read, even if null.
                envIndex = (Integer) params.get("envIndex");
                // 未知环境时保留默认appKey
                if (envIndex == OConstant.ENV.ONLINE.getEnvMode()) {
                    monitorAppKey = (String) params.get("onlineAppKey"); // 线上必须指定
                } else if (envIndex == OConstant.ENV.PREPARE.getEnvMode()) {
                    monitorAppKey = (String) params.get("preAppKey"); // 预发必须指定
                } else if (envIndex == OConstant.ENV.TEST.getEnvMode()) {
                    monitorAppKey = (String) params.get("dailyAppkey"); // 日常必须指定
                }
            }
        }catch(Throwable t){
            OLog.e(TAG, "init", t);
        }
        // Runs even after an exception, using whatever values were assigned before it.
        OrangeConfig.getInstance().fetchCriticalConfigs(application, monitorAppKey, appVersion, envIndex);
    }
}
