/*
 * Initialises the ZCache SDK when the destroy callback fires, filling ZCacheParams with the app
 * key, the version name, the application context and an environment key, with launch-time markers
 * logged around the call. The environment comes from getEnv, which checks for production first and
 * then pre-release.
 */
package me.ele.altriax.tasks;

import android.taobao.windvane.config.EnvEnum;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.zcache.ZCacheParams;
import com.taobao.zcache.ZCacheSDK;

import me.ele.ApplicationContext;
import me.ele.altriax.hook.TraceHelper;
import me.ele.altriax.launcher.biz.bridge.callback.DestroyListener;
import me.ele.altriax.launcher.common.AltriaXLaunchTime;
import me.ele.base.BaseApplication;
import me.ele.base.utils.AppUtils2;

/**
 * ZCache init
 */
public class ZCacheInitTask extends TraceHelper implements DestroyListener {
    private static transient /* synthetic */ IpChange $ipChange;

    public ZCacheInitTask(@NonNull ApplicationContext context) {
        super(context);
    }

    @Override
    public void onDestroy() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "100399")) {
            ipChange.ipc$dispatch("100399", new Object[]{this});
            return;
        }
        AltriaXLaunchTime.v("init ZCache >>");
        ZCacheParams params = new ZCacheParams();

        params.appKey = AppUtils2.getAppKey();

        // Version and context come from BaseApplication.get(), not from the task's own context
        // field.
        params.appVersion = AppUtils2.getVersionName(BaseApplication.get());

        params.context = BaseApplication.get();

        //传入环境对象
        params.env = getEnv().getKey();

        ZCacheSDK.init(params);
        AltriaXLaunchTime.v("init ZCache <<");
    }

    private static EnvEnum getEnv() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "100395")) {
            return (EnvEnum) ipChange.ipc$dispatch("100395", new Object[0]);
        }
        // DAILY is the fallback: production maps to ONLINE, otherwise PPE maps to PRE, and
        // anything else stays DAILY; production wins if both checks are true.
        EnvEnum envEnum = EnvEnum.DAILY;
        if (AppUtils2.isProduction()) {
            envEnum = EnvEnum.ONLINE;
        } else if (AppUtils2.isPpe()) {
            envEnum = EnvEnum.PRE;
        }
        return envEnum;
    }
}
