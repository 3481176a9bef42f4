/*
 * Wraps the system's activity manager binder in a dynamic proxy on Android P, so that failures of
 * the reportSizeConfigurations and isTopOfTask calls are reported and absorbed instead of
 * propagating. On HUAWEI and HONOR devices it also switches on BaseActivity's window manager hook.
 * Two flags gate these steps. They are read from a Hawk cache under prefixed keys, and the cache
 * is rewritten from the android_fix_crash Orange config group whenever that group changes. init
 * must be called to install anything.
 */
package me.ele.application.ui.Launcher;

import android.app.ActivityManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.orhanobut.hawk.Hawk;
import com.taobao.orange.OrangeConfig;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import me.ele.base.ui.BaseActivity;
import me.ele.log.LogFacade;

/**
 * Android P Hook ActivityManager
 */
public class CrashFixHook {

    private static final String TAG = "HookActivityManager";

    private static final String FIX_CRASH_ORANGE_GROUP = "android_fix_crash";
    private static final String PROXY_AMS_KEY = "proxy_ams";
    private static final String PROXY_TRANSACTION_KEY = "proxy_transaction";

    private static final String CRASH_KEY_PREFIX = "KEY_CRASH_ORANGE_";
    /**
     * Both flags default to true, so each step counts as enabled until a cached false has been
     * loaded.
     */
    private static boolean proxyAms = true;
    private static boolean proxyTransaction = true;
    /**
     * The compareAndSet in init flips this once, so the proxy is installed at most once however
     * often init runs.
     */
    private static AtomicBoolean hooked = new AtomicBoolean(false);

    static {
        // The cached flags are loaded and the listener is registered only on versions other than
        // P, so on P the flags keep their true defaults when init reads them.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.P) {
            loadProxyFlags();
            registerOrangeListener();
        }
    }

    CrashFixHook() {
    }

    public static void init() {
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.P) {
            return;
        }
        if (hooked.compareAndSet(false, true)) {
            if (proxyAms) {
                hookActivityManager();
            }
            // The window manager hook is enabled only when the brand matches HUAWEI or HONOR,
            // ignoring case, and the flag allows it.
            if (proxyTransaction && (Build.BRAND.equalsIgnoreCase("HUAWEI") || Build.BRAND.equalsIgnoreCase("HONOR"))) {
                BaseActivity.setEnableHookWms(true);
            }
        }
    }

    private static void hookActivityManager() {
        try {
            // The field is static, so get is called with a null receiver; if it holds null there
            // is nothing to wrap.
            Field singletonField = ActivityManager.class.getDeclaredField("IActivityManagerSingleton");
            singletonField.setAccessible(true);
            Object singletonObject = singletonField.get(null);
            if (singletonObject == null) {
                return;
            }

            // getDeclaredField sees only fields declared directly on a class, so mInstance is
            // looked up on the superclass of the object's runtime class.
            Class<?> singletonClass = singletonObject.getClass().getSuperclass();
            if (singletonClass == null) {
                return;
            }
            Field iActivityManagerField = singletonClass.getDeclaredField("mInstance");
            iActivityManagerField.setAccessible(true);
            Object iActivityManager = iActivityManagerField.get(singletonObject);

            Class<?> activityManagerIntercept = Class.forName("android.app.IActivityManager");
            Class<?>[] interfaces = new Class[]{activityManagerIntercept};


            Object amsProxy = Proxy.newProxyInstance(activityManagerIntercept.getClassLoader(), interfaces, new AmsInvocationHandler(iActivityManager));

            // After this, later calls through the singleton reach the proxy; any exception above
            // is reported and leaves the original instance in place.
            iActivityManagerField.set(singletonObject, amsProxy);

            Log.i(TAG, "hook success!");
        } catch (Exception e) {
            LogFacade.reportException(TAG, "hook_error", "reportSizeConfigurations exception: ", e);
        }
    }

    private static void registerOrangeListener() {
        OrangeConfig.getInstance().registerListener(new String[]{FIX_CRASH_ORANGE_GROUP}, (namespace, s) -> {
            onOrangeConfigChanged(namespace, s);
        }, true);
    }

    /**
     * Both arguments are ignored; every notification simply re-reads the two keys.
     */
    private static void onOrangeConfigChanged(String namespace, Map<String, String> configs) {
        refreshProxyConfig();
    }

    /**
     * A key such as proxy_ams is stored as KEY_CRASH_ORANGE_proxy_ams.
     */
    private static <T> T getCachedValue(String key, T defaultValue) {
        return Hawk.get(CRASH_KEY_PREFIX + key, defaultValue);
    }

    private static <T> boolean putCachedValue(String key, T value) {
        return Hawk.put(CRASH_KEY_PREFIX + key, value);
    }

    private static void loadProxyFlags() {
        proxyAms = getCachedValue(PROXY_AMS_KEY, true);
        proxyTransaction = getCachedValue(PROXY_TRANSACTION_KEY, true);
    }

    private static void refreshProxyConfig() {
        // A missing key falls back to "1", which stores true; any other value, such as "0", stores
        // false. Only the cache is written, and the static flags are read from it when the class
        // initialises.
        putCachedValue(PROXY_AMS_KEY, TextUtils.equals(OrangeConfig.getInstance().getConfig(FIX_CRASH_ORANGE_GROUP, PROXY_AMS_KEY, "1"), "1"));
        putCachedValue(PROXY_TRANSACTION_KEY, TextUtils.equals(OrangeConfig.getInstance().getConfig(FIX_CRASH_ORANGE_GROUP, PROXY_TRANSACTION_KEY, "1"), "1"));
    }

    public static class AmsInvocationHandler implements InvocationHandler {
        private final Object target;

        public AmsInvocationHandler(Object target) {
            this.target = target;
        }


        @Override
        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
            try {
                // Reflection wraps an exception thrown by the target in InvocationTargetException,
                // which this catch also receives.
                return method.invoke(target, args);
            } catch (Exception e) {
                if ("reportSizeConfigurations".equals(method.getName())) {
                    LogFacade.reportError(TAG, "link_fail", "reportSizeConfigurations exception: ", e, true);
                    // null is returned for this call's void result.
                    return null;
                }
                if ("isTopOfTask".equals(method.getName())) {
                    LogFacade.reportError(TAG, "link_fail", "isTopOfTask exception: ", e, true);
                    // false is returned in place of the boolean the interface method expects.
                    return false;
                }
                throw e;
            }
        }
    }
}
