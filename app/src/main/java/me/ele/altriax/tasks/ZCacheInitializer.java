/*
 * Initializes the ZCache SDK during startup: initZCache fills a ZCacheParams with the app key,
 * version name, application context and an environment key, then calls ZCacheSDK.init, bracketing
 * the work with launch-time log markers.
 */
package me.ele.altriax.tasks;

import android.taobao.windvane.config.EnvEnum;

import androidx.annotation.NonNull;

import com.taobao.zcache.ZCacheParams;
import com.taobao.zcache.ZCacheSDK;

import me.ele.ApplicationContext;
import me.ele.altriax.base.AggregationTracer;
import me.ele.altriax.launcher.biz.bridge.callback.ZCacheBridge;
import me.ele.altriax.launcher.common.AltriaXLaunchTime;
import me.ele.base.BaseApplication;
import me.ele.base.utils.AppUtils2;

public class ZCacheInitializer extends AggregationTracer implements ZCacheBridge {
    public ZCacheInitializer(@NonNull ApplicationContext context) {
        super(context);
    }

    @Override
    public void initZCache() {
        AltriaXLaunchTime.v("init ZCache >>");
        ZCacheParams params = new ZCacheParams();
        params.appKey = AppUtils2.getAppKey();
        params.appVersion = AppUtils2.getVersionName(BaseApplication.get());
        params.context = BaseApplication.get();
        // The environment passed is the EnvEnum's key, not the enum itself.
        params.env = resolveEnvEnum().getKey();
        ZCacheSDK.init(params);
        AltriaXLaunchTime.v("init ZCache <<");
    }

    private static EnvEnum resolveEnvEnum() {
        // DAILY is the fallback; the production check runs first, so a build reporting both
        // production and PPE resolves to ONLINE.
        EnvEnum envEnum = EnvEnum.DAILY;
        if (AppUtils2.isProduction()) {
            envEnum = EnvEnum.ONLINE;
        } else if (AppUtils2.isPpeEnv()) {
            envEnum = EnvEnum.PRE;
        }

        return envEnum;
    }
}
