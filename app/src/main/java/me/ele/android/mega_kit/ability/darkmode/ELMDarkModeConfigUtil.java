/*
 * Keeps one process-wide dark-mode state and pushes it into the network request headers and an
 * in-app broadcast. State loads lazily from a private SharedPreferences file and the application
 * configuration's night flag, and activate registers a configuration callback so later system
 * theme changes flow through onSystemConfigurationChanged. The effective value is recomputed from
 * a remote feature switch, the user's preference and the system flag. Each recomputation sets or
 * removes the interface-style header, and a broadcast goes out only when the result differs from
 * the last persisted value and the caller asked for one. Shared fields are volatile and are
 * written under LOCK.
 */
package me.ele.android.mega_kit.ability.darkmode;

import android.content.ComponentCallbacks;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.browser.utils.OrangeConfigUtils;

import java.util.HashMap;
import java.util.Map;

import me.ele.android.mega_kit.ability.hub_bridge.AbilityHubBridge;
import me.ele.android.mega_kit.ability.inject.ELMLoggingImpl;
import me.ele.base.BaseApplication;

import mtopsdk.mtop.intf.MtopSetting;

/**
 * 统一管理暗黑模式配置，负责持久化、配置变化监听与请求头同步。
 */
public final class ELMDarkModeConfigUtil {

    /**
     * 暗黑模式变化事件名称常量
     */
    public static final String EVENT_DARK_MODE_CHANGED = "keyDarkModeSystemColorAppearanceChangeNotificationName";

    /**
     * Only these two modes exist; setUserColorMode maps any other value to follow-system.
     */
    public static final int USER_COLOR_MODE_FOLLOW_SYSTEM = 0;
    public static final int USER_COLOR_MODE_FORCE_LIGHT = 1;

    private static final String TAG = "ELMDarkModeConfigUtil";
    private static final String HEADER_USER_INTERFACE_STYLE = "x-tb-user-interface-style";
    private static final String HEADER_DARK_VALUE = "dark";
    private static final String SP_NAME = "eleme_darkmode";
    private static final String SP_KEY_USER_COLOR_MODE = "userColorMode";
    private static final String SP_KEY_LAST_EFFECTIVE_DARK = "lastEffectiveDark";
    private static final String ORANGE_GROUP_DARK_MODE = "ELMDarkMode";
    private static final String ORANGE_KEY_ENABLE_DARK_MODE = "enableDarkMode";
    private static final String BROADCAST_ABILITY = "broadcast";
    private static final String BROADCAST_ACTION = "dispatchEvent";
    private static final String BROADCAST_PARAM_BIZ_ID = "bizId";
    private static final String BROADCAST_PARAM_EVENT_NAME = "eventName";
    private static final String BROADCAST_PARAM_DETAIL = "detail";
    private static final String BROADCAST_DETAIL_KEY_DARK_MODE = "isDarkMode";
    private static final String BROADCAST_BIZ_ID = "__APP__";
    private static final Object LOCK = new Object();

    /**
     * Set only once a context could be resolved, so loading is retried until one is available.
     */
    private static volatile boolean sLoaded;
    private static volatile boolean sActivated;
    private static volatile boolean sSystemDark;
    /**
     * Persisted copy of the last computed result; comparing against it decides whether anything
     * changed and whether a broadcast may be sent.
     */
    private static volatile boolean sLastEffectiveDark;
    private static volatile int sUserColorMode = USER_COLOR_MODE_FOLLOW_SYSTEM;
    @Nullable
    private static volatile Context sAppContext;

    private ELMDarkModeConfigUtil() {
    }

    /**
     * 绑定全局配置监听，首次调用时初始化配置状态。
     */
    public static void activate(@Nullable Context context) {
        // Loading must come first so the computation below sees the stored preference; the false
        // flag means activation only syncs the header and silently updates the persisted value,
        // without broadcasting.
        ensureLoaded(context);
        registerConfigurationCallbacks(context);
        applyGlobalConfiguration(context, false);
    }

    /**
     * 判断当前生效的暗黑模式状态，综合开关与用户偏好。
     */
    public static boolean isDarkMode(@Nullable Context context) {
        ensureLoaded(context);
        return computeEffectiveDark();
    }

    /**
     * 获取系统级暗黑状态（忽略用户偏好与开关）。
     */
    public static boolean isSystemDarkMode(@Nullable Context context) {
        ensureLoaded(context);
        return sSystemDark;
    }

    /**
     * 设置用户偏好，影响暗黑请求头与是否广播。
     */
    public static void setUserColorMode(@Nullable Context context, int mode) {
        ensureLoaded(context);
        // Example: mode 5 or -1 becomes follow-system; only 1 stays force-light.
        final int normalizedMode = mode == USER_COLOR_MODE_FORCE_LIGHT
                ? USER_COLOR_MODE_FORCE_LIGHT
                : USER_COLOR_MODE_FOLLOW_SYSTEM;
        synchronized (LOCK) {
            // An unchanged mode returns before the header is resynced or anything is persisted.
            if (sUserColorMode == normalizedMode) {
                return;
            }
            sUserColorMode = normalizedMode;
            persistUserColorMode(context, normalizedMode);
        }
        // Runs outside the lock, so the broadcast is dispatched with no lock held.
        applyGlobalConfiguration(context, true);
    }

    /**
     * Double-checked: the volatile read skips the lock once loaded, and the second check inside
     * the lock keeps two racing callers from loading twice.
     */
    private static void ensureLoaded(@Nullable Context context) {
        if (sLoaded) {
            return;
        }
        synchronized (LOCK) {
            if (sLoaded) {
                return;
            }
            final Context appContext = getApplicationContext(context);
            // Leaves sLoaded false and the defaults in place, so the next call retries the load.
            if (appContext == null) {
                return;
            }
            sAppContext = appContext;
            final SharedPreferences preferences = appContext.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
            // The stored int is not normalized here, but computeEffectiveDark treats every value
            // other than force-light as follow-system.
            sUserColorMode = preferences.getInt(SP_KEY_USER_COLOR_MODE, USER_COLOR_MODE_FOLLOW_SYSTEM);
            sLastEffectiveDark = preferences.getBoolean(SP_KEY_LAST_EFFECTIVE_DARK, false);
            sSystemDark = isNightConfiguration(appContext.getResources().getConfiguration());
            sLoaded = true;
            logInfo("ensureLoaded", "systemDark=" + sSystemDark + ", userColorMode=" + sUserColorMode);
        }
    }

    /**
     * Registers at most one callback; sActivated is set only after registration, so a call without
     * a resolvable context can be retried.
     */
    private static void registerConfigurationCallbacks(@Nullable Context context) {
        synchronized (LOCK) {
            if (sActivated) {
                return;
            }
            final Context appContext = getApplicationContext(context);
            if (appContext == null) {
                return;
            }
            appContext.registerComponentCallbacks(new ComponentCallbacks() {
                @Override
                public void onConfigurationChanged(@NonNull Configuration newConfig) {
                    onSystemConfigurationChanged(newConfig);
                }

                @Override
                public void onLowMemory() {
                    // no-op
                }
            });
            sActivated = true;
            logInfo("registerConfigurationCallbacks", "registered");
        }
    }

    private static void onSystemConfigurationChanged(@NonNull Configuration configuration) {
        // Computed before taking the lock; only the compare-and-set of sSystemDark needs to be
        // guarded.
        final boolean dark = isNightConfiguration(configuration);
        synchronized (LOCK) {
            if (sSystemDark == dark) {
                return;
            }
            sSystemDark = dark;
        }
        // The null context makes persistence and broadcasting fall back to the stored application
        // context.
        applyGlobalConfiguration(null, true);
    }

    /**
     * 依据 UI_MODE 夜间标志位判定系统暗黑模式。
     */
    private static boolean isNightConfiguration(@Nullable Configuration configuration) {
        if (configuration == null) {
            return false;
        }
        // Example: UI_MODE_NIGHT_UNDEFINED or UI_MODE_NIGHT_NO in the masked bits yields false;
        // only UI_MODE_NIGHT_YES yields true.
        return (configuration.uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
    }

    /**
     * 校验暗黑模式功能开关。
     */
    private static boolean isDarkModeEnabled() {
        // Defaults to off, so dark mode stays disabled unless the config explicitly says true.
        return getBooleanConfig(ORANGE_GROUP_DARK_MODE, ORANGE_KEY_ENABLE_DARK_MODE, false);
    }

    /**
     * 读取 Orange 布尔配置，容错异常时采用默认值。
     */
    private static boolean getBooleanConfig(@NonNull String group, @NonNull String key, boolean defaultValue) {
        try {
            final String value = OrangeConfigUtils.getSpecificConfig(group, key, String.valueOf(defaultValue));
            // Any value other than a case-insensitive "true", such as "1" or "yes", counts as
            // false.
            return "true".equalsIgnoreCase(value);
        } catch (LinkageError | RuntimeException e) {
            logError("getBooleanConfig", e.toString());
            return defaultValue;
        }
    }

    /**
     * 计算最终暗黑状态，遵循开关 -> 用户偏好 -> 系统状态优先级。
     */
    private static boolean computeEffectiveDark() {
        // The switch is read on every computation, not cached, so a config change takes effect at
        // the next call to isDarkMode or applyGlobalConfiguration.
        if (!isDarkModeEnabled()) {
            return false;
        }
        if (sUserColorMode == USER_COLOR_MODE_FORCE_LIGHT) {
            return false;
        }
        return sSystemDark;
    }

    private static void applyGlobalConfiguration(@Nullable Context context, boolean triggerBroadcast) {
        final boolean effectiveDark = computeEffectiveDark();
        // The header is synced on every apply, even when the effective value has not changed.
        syncHeader(HEADER_USER_INTERFACE_STYLE, effectiveDark ? HEADER_DARK_VALUE : null);
        final boolean changed = updateLastEffectiveDark(context, effectiveDark);
        // Example: the switch is on, the mode is follow-system and the system turns dark, so
        // effective is true, the last value was false, and isDarkMode=true is broadcast. With the
        // switch off, effective stays false, nothing changes and nothing is broadcast.
        if (changed && triggerBroadcast) {
            dispatchDarkModeBroadcast(context, effectiveDark);
        }
    }

    private static boolean updateLastEffectiveDark(@Nullable Context context, boolean isDark) {
        synchronized (LOCK) {
            // Compare and write under one lock, so two concurrent applies cannot both report the
            // same change.
            if (sLastEffectiveDark == isDark) {
                return false;
            }
            sLastEffectiveDark = isDark;
            persistLastEffectiveDark(context, isDark);
            return true;
        }
    }

    private static void persistUserColorMode(@Nullable Context context, int mode) {
        final Context appContext = getApplicationContext(context);
        if (appContext == null) {
            return;
        }
        final SharedPreferences preferences = appContext.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        // apply() writes asynchronously; the in-memory field is the value that takes effect
        // immediately.
        preferences.edit().putInt(SP_KEY_USER_COLOR_MODE, mode).apply();
    }

    private static void persistLastEffectiveDark(@Nullable Context context, boolean value) {
        final Context appContext = getApplicationContext(context);
        if (appContext == null) {
            return;
        }
        final SharedPreferences preferences = appContext.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        // Writes the same preferences file that ensureLoaded reads at startup.
        preferences.edit().putBoolean(SP_KEY_LAST_EFFECTIVE_DARK, value).apply();
    }

    /**
     * 同步请求头，null 表示移除。
     */
    private static void syncHeader(@NonNull String headerKey, @Nullable String value) {
        try {
            if (value == null) {
                // Removing the header, rather than sending a light value, is how a non-dark state
                // is signalled.
                MtopSetting.removeParam("INNER", "HEADER", headerKey);
            } else {
                MtopSetting.setParam("INNER", "HEADER", headerKey, value);
            }
        } catch (LinkageError | RuntimeException e) {
            logError("syncHeader", "unable to update mtop header: " + headerKey + ", " + e);
        }
    }

    /**
     * 广播暗黑状态变化事件。
     */
    private static void dispatchDarkModeBroadcast(@Nullable Context context, boolean isDark) {
        try {
            // The payload carries bizId, eventName and a detail map holding the single isDarkMode
            // flag.
            final Map<String, Object> detail = new HashMap<>();
            detail.put(BROADCAST_DETAIL_KEY_DARK_MODE, isDark);
            final Map<String, Object> params = new HashMap<>();
            params.put(BROADCAST_PARAM_BIZ_ID, BROADCAST_BIZ_ID);
            params.put(BROADCAST_PARAM_EVENT_NAME, EVENT_DARK_MODE_CHANGED);
            params.put(BROADCAST_PARAM_DETAIL, detail);
            // Failures here are only logged; the new state has already been persisted and stays in
            // effect.
            AbilityHubBridge.INSTANCE.asyncCall(
                    BROADCAST_ABILITY,
                    BROADCAST_ACTION,
                    params,
                    getApplicationContext(context),
                    null
            );
        } catch (LinkageError | RuntimeException e) {
            logError("dispatchDarkModeBroadcast", e.toString());
        }
    }

    @Nullable
    private static Context getApplicationContext(@Nullable Context context) {
        // Prefers the given context's application context, falling back to the given context
        // itself if that is null.
        if (context != null) {
            final Context appContext = context.getApplicationContext();
            return appContext != null ? appContext : context;
        }
        // Next comes the context captured by ensureLoaded, then the application singleton.
        if (sAppContext != null) {
            return sAppContext;
        }
        try {
            // Errors from the singleton lookup give null, which callers treat as "skip this step".
            return BaseApplication.get();
        } catch (LinkageError | RuntimeException ignore) {
            return null;
        }
    }

    /**
     * Logging errors are swallowed so diagnostics can never throw into the state logic.
     */
    private static void logInfo(@NonNull String method, @NonNull String content) {
        try {
            ELMLoggingImpl.getInstance().tLogI(TAG, method, content);
        } catch (RuntimeException | LinkageError ignore) {
        }
    }

    private static void logError(@NonNull String method, @NonNull String content) {
        try {
            ELMLoggingImpl.getInstance().tLogE(TAG, method, content);
        } catch (RuntimeException | LinkageError ignore) {
        }
    }
}
