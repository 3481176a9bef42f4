/*
 * The environment comes from build flags plus a debug-only stored override, and it selects the app
 * key handed to EConfig. The constructor subscribes the instance to the default event bus, whose
 * LoginEvent and LogoutEvent handlers call forceCheckUpdate(true). initTask runs the static setup,
 * which initializes EConfig through setupEnv and initEConfig. It then registers a foreground
 * callback that calls forceCheckUpdate(false). EConfigAdapterImpl answers the SDK's identity
 * queries from the user agent, the address service and the account service.
 */
package me.ele.altriax.tasks;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.taobao.windvane.config.EnvEnum;

import androidx.annotation.NonNull;

import com.alibaba.analytics.utils.StringUtils;
import com.ralrolia.android.econfig.EConfig;
import com.ralrolia.android.econfig.EConfigContext;
import com.ralrolia.android.econfig.IEConfigAdapter;
import com.ralrolia.android.econfig.util.EConfigLog;
import com.orhanobut.hawk.Hawk;

import me.ele.ApplicationContext;
import me.ele.altriax.hook.TraceHelper;
import me.ele.altriax.launcher.biz.bridge.callback.AppStartHandler;
import me.ele.base.BaseApplication;
import me.ele.base.EventBusWrapper;
import me.ele.base.utils.AppUtils2;
import me.ele.service.account.AccountFacade;
import me.ele.service.account.wrapper.LoginEvent;
import me.ele.service.account.wrapper.LogoutEvent;
import me.ele.service.address.AddressService;

/**
 * Initializes EConfig and forces a config update on foreground and account events.
 */
public class EConfigInitTask extends TraceHelper implements AppStartHandler {

    private static EConfigInitTask instance;

    public static EConfigInitTask getInstance(@NonNull ApplicationContext context) {
        if (null == instance) {
            instance = new EConfigInitTask(context);
        }
        return instance;
    }

    /**
     * Casting fails unless the Application is an ApplicationContext; the exception is ignored and
     * the existing instance, possibly null, is returned.
     */
    public static EConfigInitTask getInstance(@NonNull Application application) {
        try {
            if (null == instance) {
                instance = new EConfigInitTask((ApplicationContext) application);
            }
        } catch (Exception e) {
            // ignore
        }
        return instance;
    }

    public EConfigInitTask(@NonNull ApplicationContext context) {
        super(context);
        // Registering here means every constructed instance, not only the singleton, receives
        // login and logout events.
        EventBusWrapper.getDefault().register(this);
    }

    @Override
    public void initTask() {
        setup(context);
    }

    /**
     * Static and unguarded: each call initializes EConfig again and adds another foreground
     * callback.
     */
    public static void setup(Context context) {
        setupEnv(context);

        BaseApplication.registerApplicationLifecycleCallbacks(new BaseApplication.ApplicationLifecycleCallbacks() {
            @Override
            public void onApplicationEnter(Activity activity, Bundle savedInstanceState) {

            }

            @Override
            public void onApplicationBroughtToForeground(Activity activity, long enterBackgroundTime) {
                // Foreground returns pass false, while the login and logout handlers below pass
                // true.
                EConfig.instance().forceCheckUpdate(false);
            }

            @Override
            public void onApplicationExit() {

            }

            @Override
            public void onApplicationBroughtToBackground(Activity activity) {

            }
        });
    }

    public void onEvent(LoginEvent context) {
        EConfig.instance().forceCheckUpdate(true);
    }

    public void onEvent(LogoutEvent context) {
        EConfig.instance().forceCheckUpdate(true);
    }

    private static void setupEnv(Context context) {
        // Release builds always use the ONLINE key; only debug builds consult the stored override.
        int env = EnvEnum.ONLINE.getKey();
        if (me.ele.flags.BuildFlags.isDebug()) {
            Object object = Hawk.get("ORANGE_ENV", EnvEnum.ONLINE.getKey());
            // The stored value must unbox to an Integer; when nothing is stored, Hawk returns the
            // ONLINE default given above.
            env = (int) object;
        }
        String versionName = AppUtils2.getVersionName(context);
        initEConfig(context, versionName, env);
    }

    private static void initEConfig(Context context, String versionName, int env) {
        String appKey = AppUtils2.APP_KEY_ONLINE;
        // Example: env 1 selects APP_KEY_PPE and env 1 is passed to setEnv; a value outside 0 to 2
        // keeps the online key but is still passed to setEnv unchanged.
        switch (env) {
            case 2:
                appKey = "DAILY_APP_KEY_PLACEHOLDER";
                break;
            case 1:
                appKey = AppUtils2.APP_KEY_PPE;
                break;
            case 0:
                appKey = AppUtils2.APP_KEY_ONLINE;
                break;
        }
        EConfigContext econfigContext = new EConfigContext.Builder()
                .setAppKey(appKey)
                .setAppVersion(versionName)
                .setEnv(env)
                .setEconfigAdapter(new EConfigAdapterImpl())
                .build();
        // The adapter built above is what EConfig queries for the identity values supplied below.
        EConfig.instance().init(context, econfigContext);
        EConfigLog.d("Task", "appKey:" + appKey + " env: " + env);
    }

    /**
     * Each getter that consults a service returns null when the service is unavailable or its
     * value is blank.
     */
    public static class EConfigAdapterImpl extends IEConfigAdapter {
        protected EConfigAdapterImpl() {
            super();
        }

        protected EConfigAdapterImpl(Parcel in) {
            super(in);
        }
        @Override
        public String ttid() {
            return AppUtils2.getUserAgent();
        }

        @Override
        public String cityId() {
            AddressService addressService = BaseApplication.getInstance(AddressService.class);
            if (null != addressService) {
                // The area name from AddressService is what gets reported as the city id.
                return addressService.getAreaName();
            }
            return null;
        }

        @Override
        public String userId() {
            AccountFacade accountFacade = BaseApplication.getInstance(AccountFacade.class);
            if (null != accountFacade) {
                String  username = accountFacade.getNickname();
                // A nickname equal to the literal "886" is treated like a missing one and yields
                // null.
                if (StringUtils.isNotBlank(username) && !"886".equals(username)) {
                    return username;
                }
            }
            return null;
        }

        @Override
        public String havanaId() {
            AccountFacade accountFacade = BaseApplication.getInstance(AccountFacade.class);
            if (null != accountFacade) {
                String token = accountFacade.getToken();
                if (StringUtils.isNotBlank(token)) {
                    return token;
                }
            }
            return null;
        }
    }
}
