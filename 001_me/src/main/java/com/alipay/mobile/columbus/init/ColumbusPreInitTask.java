/*
 * Runs the pre-init step of Columbus setup. run() first touches the DeviceInfo singleton. Only
 * when ColumbusService's meta-data string for com.alipay.mobile.columbus.rpc.init is "yes" does it
 * call initRpc() to install default beans into the network SDK factories. Finally it asks
 * ConfigService to load configuration. Because initRpc runs before loadConfigImmediately on the
 * same thread, those beans and the EnvUtil context are in place before the configuration load
 * starts.
 */
package com.alipay.mobile.columbus.init;

import android.text.TextUtils;
import android.util.Log;

import com.alipay.mobile.columbus.ColumbusService;
import com.alipay.mobile.columbus.common.DeviceInfo;
import com.alipay.mobile.columbus.common.ReflectUtil;
import com.alipay.mobile.columbus.config.ConfigService;
import com.alipay.mobile.columbus.netsdkextdepend.DefaultAppInfoManager;
import com.alipay.mobile.columbus.netsdkextdepend.DefaultDeviceInfoManager;
import com.alipay.mobile.columbus.netsdkextdepend.DefaultSecurityManager;
import com.alipay.mobile.columbus.netsdkextdepend.DefaultUserInfoManager;
import com.alipay.mobile.common.netsdkextdepend.selfutil.EnvUtil;
import com.alipay.mobile.common.netsdkextdependapi.appinfo.AppInfoManagerFactory;
import com.alipay.mobile.common.netsdkextdependapi.deviceinfo.DeviceInfoManagerFactory;
import com.alipay.mobile.common.netsdkextdependapi.logger.LoggerManager;
import com.alipay.mobile.common.netsdkextdependapi.logger.LoggerManagerAdapter;
import com.alipay.mobile.common.netsdkextdependapi.logger.LoggerManagerFactory;
import com.alipay.mobile.common.netsdkextdependapi.security.SecurityManagerFactory;
import com.alipay.mobile.common.netsdkextdependapi.userinfo.UserInfoManagerFactory;
import com.alipay.mobile.common.transport.utils.TransportEnvUtil;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class ColumbusPreInitTask implements Runnable {

    private static transient IpChange $ipChange;

    private static final String TAG = "[Questionnaire]PreInitTask";

    static {
        ReportUtil.addClassCallTime(788450946);
        ReportUtil.addClassCallTime(-1390502639);
    }

    @Override
    public void run() {
        IpChange ipChange = $ipChange;
        // As elsewhere here, a supported patch id sends the call to ipChange instead of running
        // the body.
        if (AndroidInstantRuntime.support(ipChange,"171610")) {
            ipChange.ipc$dispatch("171610",new Object[]{this});
        } else {
            Log.i(TAG, "哥伦布初始化 preInit..");

            //初始化设备信息
            DeviceInfo.getInstance();

            // Calling equals on the literal means a null or missing meta-data value does not
            // throw. Anything other than exactly "yes", such as "YES" or "true", leaves RPC setup
            // skipped.
            if ("yes".equals(ColumbusService.getInstance().getMetaDataString("com.alipay.mobile.columbus.rpc.init"))) {
                initRpc();
            }

            //立即读取配置
            Log.i(TAG, "开始拉取哥伦布配置");
            // This runs whether or not initRpc ran, so the configuration load does not depend on
            // the rpc flag.
            ConfigService.getInstance().loadConfigImmediately(0L);
        }
    }

    /**
     * Sets the application context in EnvUtil and TransportEnvUtil, chooses a LoggerManager, then
     * registers the Columbus default app-info, device-info, security and user-info managers with
     * their factories.
     */
    private void initRpc() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"171602")) {
            ipChange.ipc$dispatch("171602",new Object[]{this});
            return;
        }
        Log.i(TAG, "columbus rpc init..");
        // DefaultSecurityManager reads its context from EnvUtil and throws IllegalStateException
        // while it is null, so this must happen before any encrypt or decrypt call.
        EnvUtil.setContext(ColumbusService.getInstance().getApplicationContext());
        TransportEnvUtil.setContext(ColumbusService.getInstance().getApplicationContext());

        // The meta-data entry keyed by LoggerManager's fully qualified class name may name an
        // implementation to build by reflection.
        String loggerMgrBeanStr = ColumbusService.getInstance().getMetaDataString(LoggerManager.class.getName());
        if(!TextUtils.isEmpty(loggerMgrBeanStr)){
            LoggerManager loggerManager = (LoggerManager)ReflectUtil.newInstance(loggerMgrBeanStr);
            // A null from ReflectUtil falls back to LoggerManagerAdapter, the same bean used when
            // the name is empty. Both cases therefore still end with a logger bean set.
            if(loggerManager != null){
                LoggerManagerFactory.getInstance().setDefaultBean(loggerManager);
            }else{
                LoggerManagerFactory.getInstance().setDefaultBean(new LoggerManagerAdapter());
            }
        }else{
            LoggerManagerFactory.getInstance().setDefaultBean(new LoggerManagerAdapter());
        }

        // These four beans are set on every initRpc call, whatever the logger outcome was.
        AppInfoManagerFactory.getInstance().setDefaultBean(new DefaultAppInfoManager());
        DeviceInfoManagerFactory.getInstance().setDefaultBean(new DefaultDeviceInfoManager());
        SecurityManagerFactory.getInstance().setDefaultBean(new DefaultSecurityManager());
        UserInfoManagerFactory.getInstance().setDefaultBean(new DefaultUserInfoManager());
    }
}
