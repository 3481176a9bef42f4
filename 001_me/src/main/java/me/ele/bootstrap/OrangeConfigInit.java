/*
 * Starts Orange remote configuration. It chooses an app key from an environment number and asks
 * Orange to check for updates each time the app comes to the foreground. Release builds always use
 * the online environment. Debug builds read it from the Hawk key "ORANGE_ENV" and fall back to
 * online. After init, OrangeConfigService is told to refresh its config.
 */
package me.ele.bootstrap;

import android.app.Application;
import android.content.Context;
import android.taobao.windvane.config.EnvEnum;

import com.orhanobut.hawk.Hawk;
import com.taobao.orange.OConfig;
import com.taobao.orange.OConstant;
import com.taobao.orange.OrangeConfig;
import com.taobao.orange.util.OLog;

import me.ele.application.OrangeConfigService;
import me.ele.base.utils.AppUtils2;
import me.ele.base.utils.ForegroundTracker;
import me.ele.flags.BuildFlags;

public class OrangeConfigInit {
    public static void initOrange(Context context) {
        initOrangeWithEnv(context);

        // The context is cast to Application, so any other Context type fails here.
        ForegroundTracker.install(((Application) context)).setForegroundListener(new ForegroundTracker.ForegroundListener() {
            @Override
            public void onForeground() {
                OrangeConfig.getInstance().forceCheckUpdate();
            }

            @Override
            public void onBackground() {
            }
        });

    }

    public static void initOrangeWithEnv(Context context) {
        int modeEnum;

        if (BuildFlags.isDebug()) {
            // A developer-stored environment is honoured only in debug builds.
            modeEnum = Hawk.get("ORANGE_ENV", EnvEnum.ONLINE.getKey());
        } else {
            modeEnum = EnvEnum.ONLINE.getKey();
        }
        setupOrangeConfig(context, AppUtils2.getVersionName(context), modeEnum);
    }

    private static void setupOrangeConfig(Context context, String appVersion, int env) {

        String appKey = AppUtils2.onlineAppKey;
        // The numbers 0, 1 and 2 select the online, ppe and plain app keys. Any other number keeps
        // the online key but is still passed unchanged to setEnv.
        switch (env) {
            case 0:
                appKey = AppUtils2.onlineAppKey;
                break;
            case 1:
                appKey = AppUtils2.ppeAppKey;
                break;
            case 2:
                appKey = AppUtils2.appKey;
                break;
        }
        OConfig config = new OConfig.Builder()
                .setAppKey(appKey)
                .setAppVersion(appVersion)
                .setEnv(env)
                .setIndexUpdateMode(OConstant.UPDMODE.O_ALL.ordinal())
                .build();
        OrangeConfig.getInstance().init(context, config);

        // This runs after Orange init, so the service refreshes against the configured instance.
        OrangeConfigService.getInstance().refreshConfig();
        OLog.d("Task", "appKey:" + appKey + " env: " + env);
    }
}
