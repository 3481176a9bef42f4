/*
 * On Android 9, replaces the IActivityManager held by ActivityManager's singleton with a dynamic
 * proxy that forwards each call to the original instance. Failures of reportSizeConfigurations and
 * isTopOfTask are turned into null and false. On HUAWEI or HONOR devices it also turns on
 * BaseActivity's WMS hook. The two switches are read from the Hawk cache and rewritten from the
 * "android_fix_crash" Orange group, where any value other than "1" turns a switch off. initHook
 * does its work at most once per process.
 */
package me.ele.application.ui.Launcher;

import android.app.ActivityManager;
import android.os.Build;
import android.text.TextUtils;

import com.orhanobut.hawk.Hawk;
import com.taobao.orange.OrangeConfig;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import me.ele.base.log.BaseLogger;
import me.ele.base.ui.BaseActivity;
import me.ele.log.LogUtil2;

import p.r.o.x.y.PrivacyApi;

/**
 * 在 Android 9 上代理 IActivityManager，吞掉部分调用抛出的异常
 */

public class ActivityManagerHook {
    private static final String LOG_TAG = "HookActivityManager";
    private static final String CRASH_FIX_GROUP = "android_fix_crash";
    private static final String PROXY_AMS_KEY = "proxy_ams";
    private static final String PROXY_TRANSACTION_KEY = "proxy_transaction";
    private static final String CRASH_KEY_PREFIX = "KEY_CRASH_ORANGE_";

    /**
     * Both switches stay true unless loadSwitches reads a cached false.
     */
    private static boolean proxyAmsEnabled = true;
    private static boolean proxyTransactionEnabled = true;
    /**
     * Guards the one-time install even when initHook is called from several threads.
     */
    private static AtomicBoolean initialized = new AtomicBoolean(false);

    static {
        // 读取缓存的开关并监听配置更新
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.P) {
            loadSwitches();
            registerCrashFixListener();
        }
    }

    public static void initHook() {
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.P) {
            return;
        }

        // Only the first caller installs the hooks; later calls do nothing, even if the first
        // reflection attempt failed.
        if (initialized.compareAndSet(false, true)) {
            if (proxyAmsEnabled) {
                hookActivityManager();
            }

            if (proxyTransactionEnabled) {
                // Brand matching ignores case, so "huawei" and "Honor" also qualify.
                if (Build.BRAND.equalsIgnoreCase("HUAWEI") ||
                        Build.BRAND.equalsIgnoreCase("HONOR")) {
                    BaseActivity.setEnableHookWms(true);
                }
            }
        }
    }

    private static void hookActivityManager() {
        try {
            Field singletonField = ActivityManager.class.getDeclaredField("IActivityManagerSingleton");
            singletonField.setAccessible(true);
            Object amsSingleton = singletonField.get(null);
            if (amsSingleton == null) {
                return;
            }
            // The singleton object's own class is a subclass, so the mInstance field is looked up
            // on its superclass.
            Class superClass = amsSingleton.getClass().getSuperclass();
            if (superClass == null) {
                return;
            }
            Field mInstanceField = superClass.getDeclaredField("mInstance");
            mInstanceField.setAccessible(true);
            Object iamsInstance = mInstanceField.get(amsSingleton);
            Class iamsClass = Class.forName("android.app.IActivityManager");
            // The proxy implements only IActivityManager and wraps the instance read just before.
            mInstanceField.set(amsSingleton, Proxy.newProxyInstance(iamsClass.getClassLoader(), new Class<?>[]{iamsClass}, new ActivityManagerInvocationHandler(iamsInstance)));
            BaseLogger.info(LOG_TAG, "hook success!");
        } catch (Exception e) {
            // Any reflection failure is logged and the hook is abandoned.
            LogUtil2.logError(LOG_TAG, "hook_error", "reportSizeConfigurations exception: ", e);
        }
    }

    private static void registerCrashFixListener() {
        OrangeConfig.getInstance().registerListener(new String[]{CRASH_FIX_GROUP}, (s, map) -> {
            onCrashFixConfigUpdate(s, map);
        }, true);
    }

    private static void onCrashFixConfigUpdate(String s, Map map) {
        // The callback's arguments are ignored; both keys are read directly from the group.
        refreshSwitches();
    }

    private static <T> T getCachedValue(String key, T defValue) {
        // Keys are stored with a prefix, for example "KEY_CRASH_ORANGE_proxy_ams".
        return Hawk.get(CRASH_KEY_PREFIX + key, defValue);
    }

    private static <T> boolean putCachedValue(String key, T value) {
        return Hawk.put(CRASH_KEY_PREFIX + key, value);
    }

    private static void loadSwitches() {
        proxyAmsEnabled = getCachedValue(PROXY_AMS_KEY, true);
        proxyTransactionEnabled = getCachedValue(PROXY_TRANSACTION_KEY, true);
    }

    private static void refreshSwitches() {
        // Writes only to the cache; the static fields change only when loadSwitches next runs,
        // which in this class happens during class initialisation.
        putCachedValue(PROXY_AMS_KEY,
                TextUtils.equals(OrangeConfig.getInstance().getConfig(CRASH_FIX_GROUP, PROXY_AMS_KEY, "1"), "1"));
        putCachedValue(PROXY_TRANSACTION_KEY,
                TextUtils.equals(OrangeConfig.getInstance().getConfig(CRASH_FIX_GROUP, PROXY_TRANSACTION_KEY, "1"), "1"));
    }

    public static class ActivityManagerInvocationHandler implements InvocationHandler {
        /**
         * The original IActivityManager instance that every call is forwarded to.
         */
        private final Object target;

        public ActivityManagerInvocationHandler(Object target) {
            this.target = target;
        }

        @Override
        public Object invoke(Object o, Method method, Object[] objects) throws Throwable {
            try {
                return PrivacyApi.invoke(method, target, objects);
            } catch (Exception e) {
                // Only these two method names are recovered; the error is logged before the
                // fallback value is returned.
                if ("reportSizeConfigurations".equals(method.getName())) {
                    LogUtil2.logError(LOG_TAG, "link_fail", "reportSizeConfigurations exception: ", e, true);
                    // null is returned as the result of this call.
                    return null;
                } else if ("isTopOfTask".equals(method.getName())) {
                    LogUtil2.logError(LOG_TAG, "link_fail", "isTopOfTask exception: ", e, true);
                    // false reports that the activity is not at the top of its task.
                    return false;
                }

                // Exceptions from every other method are rethrown unchanged, as are Errors, which
                // are not caught at all.
                throw e;
            }
        }
    }


}
