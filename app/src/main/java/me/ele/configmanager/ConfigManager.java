/*
 * Holds the app's online configuration and each registered SDK's configuration, backed by a Cache,
 * and tells listeners when new values arrive. A single static instance is built when the class
 * loads. init() registers every SDK that has a version and picks the environment. update() runs
 * init() and then asks ConfigUpdater for fresh data; an activity lifecycle hook also calls
 * update(). The updater reports back through onConfigRequested, which stores the result, rebuilds
 * the app config, passes SDK data to SdkConfigManager and posts each listener's callback to the
 * main thread. The static getters all read through getConfig.
 */
package me.ele.configmanager;

import android.app.Activity;
import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import me.ele.common.Debuger;
import me.ele.foundation.EnvManager;
import me.ele.foundation.FrameworkApp;
import me.ele.util.SimpleActivityLifecycleCallbacks;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 这个类是线上参数配置管理器.
 */
public class ConfigManager implements ConfigUpdater.ConfigRequestedListener {

    private static final String TAG = "ConfigManager";

    /**
     * Checked and set only inside the synchronized init(), so SDK registration and environment
     * selection run once per process.
     */
    private static volatile boolean inited = false;

    /**
     * 初始化configmanager, 只执行一次
     */
    public static synchronized void init() {
        if (inited) {
            return;
        }
        inited = true;
        // 注册所有带版本号的sdk
        for (RegisteredSdk sdk : RegisteredSdk.values()) {
            // TextUtils.isEmpty is true for both null and "", so SDKs without a version are never
            // registered.
            if (!TextUtils.isEmpty(sdk.getVersion())) {
                INSTANCE.registerSdk(sdk);
            }
        }
        // setEnv also pushes the choice into the cache, so the cache matches the environment taken
        // from EnvManager.
        setEnv(EnvManager.isProduction() ? ConfigEnv.PRODUCTION : ConfigEnv.TESTING);
    }

    /**
     * @return the ConfigManager instance
     */
    public static ConfigManager getInstance() {
        return INSTANCE;
    }

    /**
     * Static fields initialise in source order, so this is already PRODUCTION when INSTANCE is
     * built further down. The cache therefore starts with testing set to false.
     */
    private static ConfigEnv env = ConfigEnv.PRODUCTION;

    /**
     * 获取当前配置环境
     *
     * @return 相应的环境
     */
    public static ConfigEnv getEnv() {
        return env;
    }

    /**
     * 设置配置环境
     *
     * @param env 要设置的环境
     */
    public static void setEnv(ConfigEnv env) {
        // 缓存只区分测试环境和其他环境
        ConfigManager.env = env;
        // The cache only receives a boolean, so PRODUCTION and any other non-TESTING value share
        // the same cache flag.
        INSTANCE.cache.updateEnv(env == ConfigEnv.TESTING);
    }

    /**
     * Initializes if needed, then triggers a config update manually.
     */
    public static void update() {
        // Calling init() first means SDKs are registered and env is set before the updater reads
        // env and the cached version.
        init();
        INSTANCE.internalUpdate();
    }

    /**
     * 添加主应用配置监听器
     *
     * @param listener 要添加的监听器
     */
    public static void addOnConfigChangedListener(OnChangedListener listener) {
        addOnConfigChangedListener(FrameworkApp.APP, listener);
    }

    /**
     * 添加配置监听器
     *
     * @param frameworkApp 要监听的mSDK,或FrameworkApp.APP为主应用
     * @param listener     要添加的监听器
     */
    public static void addOnConfigChangedListener(FrameworkApp frameworkApp, OnChangedListener listener) {
        INSTANCE.internalAddOnConfigChangedListener(frameworkApp, listener);
    }

    /**
     * 移除主应用配置监听器
     *
     * @param listener 要移除的监听器
     */
    public static void removeOnConfigChangedListener(OnChangedListener listener) {
        removeOnConfigChangedListener(FrameworkApp.APP, listener);
    }

    /**
     * 移除配置监听器
     *
     * @param frameworkApp 监听的mSDK,或FrameworkApp.APP为主应用
     * @param listener     要移除的监听器
     */
    public static void removeOnConfigChangedListener(FrameworkApp frameworkApp, OnChangedListener listener) {
        INSTANCE.internalRemoveOnConfigChangedListener(frameworkApp, listener);
    }

    /**
     * 获取mSDK相关的Config
     *
     * @param frameworkApp 要获取的mSDK,或FrameworkApp.APP为主应用
     * @return 获取配置的结果
     */
    public static OnlineConfig getConfig(FrameworkApp frameworkApp) {
        // APP is checked before null, and any other null value throws. Every other app maps
        // through RegisteredSdk.from and reads its SDK config without forcing a refresh.
        if (frameworkApp == FrameworkApp.APP) {
            return getConfig();
        } else if (frameworkApp == null) {
            throw new NullPointerException("FrameworkApp == null");
        } else {
            return getInstance().getSdkConfig(RegisteredSdk.from(frameworkApp), false);
        }
    }

    /**
     * @return 最新的config, app级别
     */
    public static OnlineConfig getConfig() {
        return INSTANCE.internalGetConfig();
    }

    /**
     * Each typed getter resolves the config again on every call, so it sees the object that
     * onConfigRequested most recently stored.
     */
    public static String getString(FrameworkApp frameworkApp, String key, String defaultValue) {
        return getConfig(frameworkApp).getString(key, defaultValue);
    }

    public static boolean getBoolean(FrameworkApp frameworkApp, String key, boolean defaultValue) {
        return getConfig(frameworkApp).getBoolean(key, defaultValue);
    }

    public static int getInt(FrameworkApp frameworkApp, String key, int defaultValue) {
        return getConfig(frameworkApp).getInt(key, defaultValue);
    }

    public static long getLong(FrameworkApp frameworkApp, String key, long defaultValue) {
        return getConfig(frameworkApp).getLong(key, defaultValue);
    }

    public static double getDouble(FrameworkApp frameworkApp, String key, double defaultValue) {
        return getConfig(frameworkApp).getDouble(key, defaultValue);
    }

    public static String getString(String key, String defaultValue) {
        return getConfig().getString(key, defaultValue);
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        return getConfig().getBoolean(key, defaultValue);
    }

    public static int getInt(String key, int defaultValue) {
        return getConfig().getInt(key, defaultValue);
    }

    public static long getLong(String key, long defaultValue) {
        return getConfig().getLong(key, defaultValue);
    }

    public static double getDouble(String key, double defaultValue) {
        return getConfig().getDouble(key, defaultValue);
    }

    public interface OnChangedListener {
        void onChanged(OnlineConfig onlineConfig);
    }

    private final Cache cache;
    private final ConfigUpdater updater;
    private final Handler handler;

    /**
     * The null key holds the main app's listeners, which HashMap allows; each other key holds one
     * SDK's listeners.
     */
    private final Map<RegisteredSdk, List<OnChangedListener>> listenerMap;

    private final SdkConfigManager sdkConfigManager;

    /**
     * The cache is built first because SdkConfigManager shares it, and the updater needs
     * sdkConfigManager and then reports back to this instance.
     */
    private ConfigManager(Application application) {
        cache = new Cache(application.getApplicationContext(), env == ConfigEnv.TESTING);
        handler = new Handler(Looper.getMainLooper());
        listenerMap = new HashMap<>();

        sdkConfigManager = new SdkConfigManager(cache);
        updater = new ConfigUpdater(sdkConfigManager);
        updater.setConfigRequestedListener(this);

        // 应用回到前台(首个activity启动)时更新配置
        application.registerActivityLifecycleCallbacks(new SimpleActivityLifecycleCallbacks() {
            @Override
            public void onActivityStarted(Activity activity) {
                // The count is read before the superclass callback runs, so zero means no activity
                // was counted as started yet and the app is coming to the foreground.
                if (getStartedActivityCount() == 0) {
                    ConfigManager.update();
                }
                super.onActivityStarted(activity);
            }
        });
    }

    public OnlineConfig getSdkConfig(RegisteredSdk registeredSdk, boolean forceRefresh) {
        return sdkConfigManager.configByName(registeredSdk.getSdkName(), forceRefresh);
    }

    public void registerSdk(RegisteredSdk sdk) {
        registerSdk(sdk.getSdkName(), sdk.getVersion());
    }

    public void registerSdk(String name, String version) {
        sdkConfigManager.register(name, version);
    }

    /**
     * This runs during class initialisation, after env and the other static fields above it. It
     * casts the foundation application context to Application.
     */
    private static ConfigManager INSTANCE =
            new ConfigManager((Application) me.ele.foundation.Application.getApplicationContext());

    private void internalAddOnConfigChangedListener(FrameworkApp frameworkApp, OnChangedListener listener) {
        if (frameworkApp == null) {
            throw new NullPointerException("FrameworkApp== null ");
        }
        // The main app is stored under the null key, which matches the null check in
        // onConfigRequested.
        final RegisteredSdk registeredSdk = frameworkApp == FrameworkApp.APP ? null : RegisteredSdk.from(frameworkApp);
        internalAddListener(registeredSdk, listener);
    }

    private void internalRemoveOnConfigChangedListener(FrameworkApp frameworkApp, OnChangedListener listener) {
        if (frameworkApp == null) {
            throw new NullPointerException("FrameworkApp== null ");
        }
        final RegisteredSdk registeredSdk = frameworkApp == FrameworkApp.APP ? null : RegisteredSdk.from(frameworkApp);
        internalRemoveListener(registeredSdk, listener);
    }

    /**
     * The public form rejects a null SDK, so outside callers cannot reach the app's null-key slot
     * through it.
     */
    public void addListener(RegisteredSdk registeredSdk, OnChangedListener listener) {
        if (registeredSdk == null) {
            throw new NullPointerException("sdk == null");
        } else {
            internalAddListener(registeredSdk, listener);
        }
    }

    public void removeListener(RegisteredSdk registeredSdk, OnChangedListener listener) {
        if (registeredSdk == null) {
            throw new NullPointerException("sdk == null");
        } else {
            internalRemoveListener(registeredSdk, listener);
        }
    }

    private void internalAddListener(RegisteredSdk registeredSdk, OnChangedListener listener) {
        if (listener == null) {
            throw new NullPointerException("listener == null");
        }

        // The list is created on first use and placed in the map under the map's lock. Adds take
        // the list's own lock, the same one callListeners holds while it iterates.
        List<OnChangedListener> list = listenerMap.get(registeredSdk);
        if (list == null) {
            list = new LinkedList<>();
            synchronized (listenerMap) {
                listenerMap.put(registeredSdk, list);
            }
        }
        synchronized (list) {
            list.add(listener);
        }
    }

    private void internalRemoveListener(RegisteredSdk registeredSdk, OnChangedListener listener) {
        if (listener == null) {
            throw new NullPointerException("listener == null");
        }
        // Nothing happens when the key has no list. LinkedList.remove removes only the first equal
        // entry, and adds are not de-duplicated. A listener added twice therefore gets two
        // callbacks and needs two removals.
        List<OnChangedListener> list = listenerMap.get(registeredSdk);
        if (list != null) {
            synchronized (list) {
                list.remove(listener);
            }
        }
    }

    /**
     * The parsed app config stays null until the first read or the first update that has a
     * non-null appVersion.
     */
    private OnlineConfig config;

    /**
     * The parse happens under the cache lock, the same lock onConfigRequested holds while it
     * writes the cache and this field.
     */
    private OnlineConfig internalGetConfig() {
        if (config == null) {
            synchronized (cache) {
                config = fromJsonString(cache.getConfigString());
            }
        }
        return config;
    }

    /**
     * Both a null string and JSON that fails to parse give OnlineConfig.EMPTY; only the parse
     * failure is logged.
     */
    private static OnlineConfig fromJsonString(String configString) {
        JSONObject json = null;
        if (configString != null) {
            try {
                json = new JSONObject(configString);
            } catch (JSONException e) {
                Debuger.debug(TAG, "got malformed json", e);
            }
        }
        if (json == null) {
            return OnlineConfig.EMPTY;
        }
        return new OnlineConfig(json);
    }

    private void internalUpdate() {
        // Sends the current environment and the version last stored in the cache.
        updater.update(env, cache.getConfigVersion());
    }

    @Override
    public void onConfigRequested(String appVersion, String softwareVersion, String config, String sdkUpdatedInfos) {
        synchronized (cache) {
            // With a null appVersion nothing is stored and the current config stays, but listeners
            // below are still called with the existing configs.
            if (appVersion != null) {
                cache.putConfigVersion(softwareVersion, appVersion, config);
                this.config = fromJsonString(config);
                sdkConfigManager.newConfig(sdkUpdatedInfos, false);
            }
        }

        // Every key gets one round of callbacks: the null key receives the app config, and each
        // SDK key receives its SDK config without a forced refresh.
        synchronized (listenerMap) {
            for (RegisteredSdk registeredSdk : listenerMap.keySet()) {
                OnlineConfig onlineConfig = (registeredSdk == null)
                        ? internalGetConfig() : getSdkConfig(registeredSdk, false);
                callListeners(onlineConfig, listenerMap.get(registeredSdk));
            }
        }
    }

    /**
     * Each listener gets its own Runnable on the main-looper handler, so onChanged runs later on
     * the main thread, after the locks are released. All listeners in one call receive the same
     * config object.
     */
    private void callListeners(final OnlineConfig config, List<OnChangedListener> listeners) {
        synchronized (listeners) {
            for (final OnChangedListener listener : listeners) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onChanged(config);
                    }
                });
            }
        }
    }
}
