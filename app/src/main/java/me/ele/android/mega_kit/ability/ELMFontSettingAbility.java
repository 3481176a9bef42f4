/*
 * Keeps the app's font scale setting: a level the user chose and a switch that turns scaling on or
 * off for the app, both stored in SharedPreferences. Scaling takes effect only when a remote flag,
 * read through OrangeConfigUtils, and the stored switch are both on; otherwise the effective level
 * is STANDARD. Public entry points load the stored state once, then work out the effective level.
 * When that level changes, they update the x-tb-user-font-setting request header through
 * MtopSetting and send a local broadcast. Level changes run on the main thread, and failures are
 * logged and passed to the caller's onError callback rather than thrown.
 */
package me.ele.android.mega_kit.ability;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.ability.result.ErrorResult;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.abilityidl.ability.AbsFontSettingAbility;
import com.taobao.android.abilityidl.ability.FontSettingAppFontSettingResult;
import com.taobao.android.abilityidl.ability.FontSettingLevel;
import com.taobao.android.abilityidl.ability.FontSettingSetScaleLevelExtParams;
import com.taobao.browser.utils.OrangeConfigUtils;

import me.ele.android.mega_kit.ability.inject.ELMLoggingImpl;

import mtopsdk.mtop.intf.MtopSetting;

public class ELMFontSettingAbility extends AbsFontSettingAbility {
    /**
     * Each method first checks this dispatcher for its key; if AndroidInstantRuntime.support
     * accepts the key, the call goes to ipChange.ipc$dispatch and the rest of the method body is
     * skipped.
     */
    private static transient /* synthetic */ IpChange $ipChange;

    private static final String TAG = "ELMFontSettingAbility";
    private static final String SP_NAME = "uikit_sp_group";
    private static final String SP_KEY_FONT_SCALE_LEVEL = "FONT_SCALE_LEVEL";
    private static final String SP_KEY_FONT_SCALE_CAPABILITY_ENABLED = "kTBFontScaleCapabilityEnabledValue";
    private static final String ACTION_FONT_SCALE_DID_CHANGE = "TBFontScaleDidChange";
    private static final String EXTRA_IS_ENABLED = "isEnabled";
    private static final String EXTRA_SCALE_LEVEL = "scaleLevel";
    /**
     * Request header that carries the effective level. It is set only for LARGE or EXTRA_LARGE and
     * removed for any other level.
     */
    private static final String HEADER_FONT_SETTING = "x-tb-user-font-setting";
    private static final String HEADER_VALUE_LARGE = "large";
    private static final String HEADER_VALUE_EXTRA_LARGE = "extraLarge";
    private static final String ORANGE_GROUP_TB_UIKIT = "TBUIKitConfig";
    private static final String ORANGE_KEY_ENABLE_FONT_SETTINGS_CACHE = "enableFontSettingsCache";
    private static final String METHOD_GET_APP_FONT_SETTING = "getAppFontSetting";
    private static final String METHOD_IS_SYSTEM_FONT_SCALED = "isSystemFontScaled";
    private static final String METHOD_SET_SCALE_LEVEL = "setScaleLevel";

    /**
     * Used only by ensureScaleLevelLoaded, so two threads cannot both read preferences on the
     * first call. Later writes to the static fields are not made under this lock.
     */
    private static final Object LOCK = new Object();
    /**
     * Runs setScaleLevel work that arrives from threads other than the main thread.
     */
    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    private static volatile boolean sLoaded = false;
    /**
     * Records the last value of isAppFontScaleEnabled that was acted on; null means it has not
     * been recorded yet. applyGuard compares against it to notice a flip of the remote flag.
     */
    private static volatile Boolean sLastAppFontScaleEnabled = null;
    private static volatile boolean sCapabilityEnabled = true;
    /**
     * The level the user asked for, as stored. It is kept even while scaling is off, so it comes
     * back when scaling is turned on again.
     */
    private static volatile FontSettingLevel sRawScaleLevel = FontSettingLevel.STANDARD;
    /**
     * The effective level that the header and broadcasts describe: the raw level when scaling is
     * enabled, otherwise STANDARD.
     */
    private static volatile FontSettingLevel sCurrentScaleLevel = FontSettingLevel.STANDARD;

    /**
     * Reports the combined result: the remote flag and the stored switch must both be on. It does
     * not load preferences first, so before the first load it sees the initial switch value of
     * true.
     */
    public static boolean fontScaleCapabilityEnabled() {
        IpChange ipChange = $ipChange;
        if(AndroidInstantRuntime.support(ipChange, "73015")) {
            return ((Boolean)ipChange.ipc$dispatch("73015", new Object[0])).booleanValue();
        }

        return ELMFontSettingAbility.isAppFontScaleEnabled();
    }

    /**
     * Runs on the caller's thread, unlike setScaleLevel, which moves its work to the main thread.
     */
    public static void setFontScaleCapabilityEnabled(@Nullable Context context, boolean enabled) {
        IpChange ipChange = $ipChange;
        if(AndroidInstantRuntime.support(ipChange, "73166")) {
            ipChange.ipc$dispatch("73166", new Object[]{context, Boolean.valueOf(enabled)});
            return;
        }

        ELMFontSettingAbility.applyFontScaleCapabilityEnabled(context, enabled);
    }

    @NonNull
    @Override
    public com.alibaba.ability.result.Result<FontSettingAppFontSettingResult, ErrorResult> getAppFontSetting(@NonNull com.alibaba.ability.env.IAbilityContext context) {
        IpChange ipChange = $ipChange;
        if(AndroidInstantRuntime.support(ipChange, "73026")) {
            return (com.alibaba.ability.result.Result)ipChange.ipc$dispatch("73026", new Object[]{this, context});
        }

        try {
            Context appContext = ELMFontSettingAbility.getApplicationContext(context);
            ELMFontSettingAbility.ensureScaleLevelLoaded(appContext);
            ELMFontSettingAbility.applyGuard(appContext);
            final boolean enabled = isAppFontScaleEnabled();

            FontSettingAppFontSettingResult result = new FontSettingAppFontSettingResult();
            result.isEnabled = enabled;
            // Even if sCurrentScaleLevel has not caught up yet, a disabled state always reports
            // STANDARD.
            result.scaleLevel = enabled ? sCurrentScaleLevel : FontSettingLevel.STANDARD;
            return new com.alibaba.ability.result.Result<FontSettingAppFontSettingResult, ErrorResult>(result, null);

        } catch(LinkageError e) {
            logError(METHOD_GET_APP_FONT_SETTING, "host module missing or incompatible: " + e);
            return new com.alibaba.ability.result.Result<FontSettingAppFontSettingResult, ErrorResult>(defaultAppFontSettingResult(), null);
        } catch (Exception e) {
            logError(METHOD_GET_APP_FONT_SETTING, "exception: " + e);
            return new com.alibaba.ability.result.Result<FontSettingAppFontSettingResult, ErrorResult>(defaultAppFontSettingResult(), null);
        }
    }

    @NonNull
    @Override
    public com.alibaba.ability.result.Result<Boolean, ErrorResult> isSystemFontScaled(@NonNull com.alibaba.ability.env.IAbilityContext context) {
        IpChange ipChange = $ipChange;
        if(AndroidInstantRuntime.support(ipChange, "73066")) {
            return (com.alibaba.ability.result.Result)ipChange.ipc$dispatch("73066", new Object[]{this, context});
        }

        try {
            if (!isFontScaleEnabled()) {
                return new com.alibaba.ability.result.Result<Boolean, ErrorResult>(false, null);
            }

            Context appContext = ELMFontSettingAbility.getApplicationContext(context);
            if (appContext == null || appContext.getResources() == null) {
                return new com.alibaba.ability.result.Result<Boolean, ErrorResult>(false, null);
            }

            Configuration config = appContext.getResources().getConfiguration();
            final boolean scaled = config != null && config.fontScale > 1.0F;
            return new com.alibaba.ability.result.Result<Boolean, ErrorResult>(scaled, null);

        } catch (LinkageError e) {
            logError(METHOD_IS_SYSTEM_FONT_SCALED, "host module missing or incompatible: " + e);
            return new com.alibaba.ability.result.Result<Boolean, ErrorResult>(false, null);
        } catch (Exception e) {
            logError(METHOD_IS_SYSTEM_FONT_SCALED, "exception: " + e);
            return new com.alibaba.ability.result.Result<Boolean, ErrorResult>(false, null);
        }
    }

    @Override
    public void setScaleLevel(@NonNull com.alibaba.ability.env.IAbilityContext context, @NonNull FontSettingLevel level, @NonNull FontSettingSetScaleLevelExtParams extParams) {
        IpChange ipChange = $ipChange;
        if(AndroidInstantRuntime.support(ipChange, "73180")) {
            ipChange.ipc$dispatch("73180", new Object[]{this, context, level, extParams});
            return;
        }

        final Context appContext = ELMFontSettingAbility.getApplicationContext(context);
        if (appContext == null) {
            notifyError(extParams, "context is null");
            return;
        }

        Runnable task = () -> {
            IpChange innerIpChange = $ipChange;
            if(AndroidInstantRuntime.support(innerIpChange, "73081")) {
                innerIpChange.ipc$dispatch("73081", new Object[]{appContext, level, extParams});
                return;
            }

            try {
                applySetScaleLevel(appContext, level);
            } catch (LinkageError e) {
                notifyError(extParams, "host module missing or incompatible: " + e);
            } catch (Exception e) {
                notifyError(extParams, "exception: " + e);
            }
        };

        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            MAIN_HANDLER.post(task);
        }
    }

    /**
     * Stores the requested level first, so the choice survives even while the remote flag is off.
     * Only when the flag is on does it recompute the effective level; the header and broadcast are
     * touched only if that level actually changes. It leaves sLastAppFontScaleEnabled as it is.
     */
    private static void applySetScaleLevel(@Nullable Context appContext, @Nullable FontSettingLevel targetLevel) {
        IpChange ipChange = $ipChange;
        if(AndroidInstantRuntime.support(ipChange, "73003")) {
            ipChange.ipc$dispatch("73003", new Object[]{appContext, targetLevel});
            return;
        }

        // A null level is ignored; the stored and effective levels stay unchanged.
        if (targetLevel == null) {
            return;
        }

        ensureScaleLevelLoaded(appContext);

        if (sRawScaleLevel != targetLevel) {
            sRawScaleLevel = targetLevel;
            persistScaleLevel(appContext, targetLevel);
        }

        // With the flag off, the effective level is left alone. For example, choosing LARGE while
        // the flag is off stores LARGE, but the header and listeners still see the old level.
        if (!isFontScaleEnabled()) {
            return;
        }

        FontSettingLevel effectiveLevel = isAppFontScaleEnabled() ? sRawScaleLevel : FontSettingLevel.STANDARD;
        if (sCurrentScaleLevel != effectiveLevel) {
            sCurrentScaleLevel = effectiveLevel;
            updateFontHttpHeader(appContext);
            sendFontScaleChangedBroadcast(appContext);
        }
    }

    /**
     * Setting the same value again does nothing. A new value is stored right away, but effects
     * happen only when the remote flag is on. The last-seen state is then recorded so that
     * applyGuard does not act on this change a second time.
     */
    private static void applyFontScaleCapabilityEnabled(@Nullable Context appContext, boolean enabled) {
        IpChange ipChange = $ipChange;
        if(AndroidInstantRuntime.support(ipChange, "72991")) {
            ipChange.ipc$dispatch("72991", new Object[]{appContext, Boolean.valueOf(enabled)});
            return;
        }

        ensureScaleLevelLoaded(appContext);
        if (sCapabilityEnabled == enabled) {
            return;
        }

        sCapabilityEnabled = enabled;
        persistCapabilityEnabled(appContext, enabled);

        if (!isFontScaleEnabled()) {
            return;
        }

        FontSettingLevel effectiveLevel = isAppFontScaleEnabled() ? sRawScaleLevel : FontSettingLevel.STANDARD;
        if (sCurrentScaleLevel != effectiveLevel) {
            sCurrentScaleLevel = effectiveLevel;
            updateFontHttpHeader(appContext);
            sendFontScaleChangedBroadcast(appContext);
        }
        sLastAppFontScaleEnabled = isAppFontScaleEnabled();
    }

    /**
     * Reacts only when isAppFontScaleEnabled differs from the last recorded value, such as when
     * the remote flag is switched between calls. It sets the header directly instead of through
     * updateFontHttpHeader, so a flag turned off still clears the header when the level drops to
     * STANDARD.
     */
    private static void applyGuard(@Nullable Context appContext) {
        IpChange ipChange = $ipChange;
        if(AndroidInstantRuntime.support(ipChange, "72998")) {
            ipChange.ipc$dispatch("72998", new Object[]{appContext});
            return;
        }

        ensureScaleLevelLoaded(appContext);

        final boolean enabled = isAppFontScaleEnabled();
        Boolean lastEnabled = sLastAppFontScaleEnabled;
        if (lastEnabled != null && lastEnabled.booleanValue() == enabled) {
            return;
        }
        sLastAppFontScaleEnabled = enabled;

        // Example: the raw level is EXTRA_LARGE and the flag turns off. The effective level
        // becomes STANDARD, the header is removed, and a broadcast is sent with isEnabled false.
        FontSettingLevel effectiveLevel = enabled ? sRawScaleLevel : FontSettingLevel.STANDARD;
        if (sCurrentScaleLevel != effectiveLevel) {
            sCurrentScaleLevel = effectiveLevel;
            syncFontSettingGlobalHeader(sCurrentScaleLevel);
            sendFontScaleChangedBroadcast(appContext);
        }
    }

    /**
     * Loads the stored state once per process using double-checked locking on the volatile
     * sLoaded. If the first call has a null context, it loads the defaults (STANDARD, switch on)
     * and marks itself loaded, so it does not read preferences again later.
     */
    private static void ensureScaleLevelLoaded(@Nullable Context appContext) {
        IpChange ipChange = $ipChange;
        if(AndroidInstantRuntime.support(ipChange, "73012")) {
            ipChange.ipc$dispatch("73012", new Object[]{appContext});
            return;
        }

        if (sLoaded) {
            return;
        }

        synchronized (LOCK) {
            if (sLoaded) {
                return;
            }

            sRawScaleLevel = readScaleLevel(appContext);
            sCapabilityEnabled = readCapabilityEnabled(appContext);

            final boolean enabled = isAppFontScaleEnabled();
            sCurrentScaleLevel = enabled ? sRawScaleLevel : FontSettingLevel.STANDARD;

            // The header is set at load time only when the remote flag is on; otherwise any
            // existing header is left as it is.
            if (isFontScaleEnabled()) {
                syncFontSettingGlobalHeader(sCurrentScaleLevel);
            }
            // Sets the starting point for applyGuard, so its first call does nothing unless the
            // state changes afterwards.
            sLastAppFontScaleEnabled = enabled;
            // Set last, so other threads never see sLoaded true before the fields above are filled
            // in.
            sLoaded = true;
        }
    }

    @NonNull
    private static FontSettingLevel readScaleLevel(@Nullable Context appContext) {
        IpChange ipChange = $ipChange;
        if(AndroidInstantRuntime.support(ipChange, "73143")) {
            return (FontSettingLevel)ipChange.ipc$dispatch("73143", new Object[]{appContext});
        }

        // With no context, the level falls back to STANDARD; a missing key does the same through
        // the default value.
        if (appContext == null) {
            return FontSettingLevel.STANDARD;
        }

        String persistedLevel = getPreferences(appContext)
                .getString(SP_KEY_FONT_SCALE_LEVEL, FontSettingLevel.STANDARD.name());
        return parseScaleLevel(persistedLevel);
    }

    private static boolean readCapabilityEnabled(@Nullable Context appContext) {
        IpChange ipChange = $ipChange;
        if(AndroidInstantRuntime.support(ipChange, "73135")) {
            return ((Boolean)ipChange.ipc$dispatch("73135", new Object[]{appContext})).booleanValue();
        }

        // With no context, or when nothing is stored, the switch counts as on.
        if (appContext == null) {
            return true;
        }
        return getPreferences(appContext).getBoolean(SP_KEY_FONT_SCALE_CAPABILITY_ENABLED, true);
    }

    private static void persistScaleLevel(@Nullable Context appContext, @NonNull FontSettingLevel level) {
        IpChange ipChange = $ipChange;
        if(AndroidInstantRuntime.support(ipChange, "73125")) {
            ipChange.ipc$dispatch("73125", new Object[]{appContext, level});
            return;
        }

        if (appContext == null) {
            return;
        }
        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so a failed write is not reported here.
        getPreferences(appContext).edit().putString(SP_KEY_FONT_SCALE_LEVEL, level.name()).apply();
    }

    private static void persistCapabilityEnabled(@Nullable Context appContext, boolean enabled) {
        IpChange ipChange = $ipChange;
        if(AndroidInstantRuntime.support(ipChange, "73113")) {
            ipChange.ipc$dispatch("73113", new Object[]{appContext, Boolean.valueOf(enabled)});
            return;
        }

        if (appContext == null) {
            return;
        }
        // Written the same way as the level: the change is visible at once and saved to disk in
        // the background.
        getPreferences(appContext).edit().putBoolean(SP_KEY_FONT_SCALE_CAPABILITY_ENABLED, enabled).apply();
    }

    @NonNull
    private static SharedPreferences getPreferences(@NonNull Context appContext) {
        IpChange ipChange = $ipChange;
        if(AndroidInstantRuntime.support(ipChange, "73036")) {
            return (SharedPreferences)ipChange.ipc$dispatch("73036", new Object[]{appContext});
        }

        // Both stored values live in the same preference file, which is private to this app.
        return appContext.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    @NonNull
    private static FontSettingLevel parseScaleLevel(@Nullable String persistedLevel) {
        IpChange ipChange = $ipChange;
        if(AndroidInstantRuntime.support(ipChange, "73107")) {
            return (FontSettingLevel)ipChange.ipc$dispatch("73107", new Object[]{persistedLevel});
        }

        // Needs the exact enum constant name. For example, "LARGE" gives LARGE, while "large", an
        // unknown name or null gives STANDARD.
        if (persistedLevel == null) {
            return FontSettingLevel.STANDARD;
        }
        try {
            return FontSettingLevel.valueOf(persistedLevel);
        } catch (IllegalArgumentException ignored) {
            return FontSettingLevel.STANDARD;
        }
    }

    /**
     * The flag counts as on for any value other than "false", ignoring case. If the key is
     * missing, the default "false" keeps it off, and a lookup failure also counts as off.
     */
    private static boolean isFontScaleEnabled() {
        IpChange ipChange = $ipChange;
        if(AndroidInstantRuntime.support(ipChange, "73055")) {
            return ((Boolean)ipChange.ipc$dispatch("73055", new Object[0])).booleanValue();
        }

        try {
            return !"false".equalsIgnoreCase(
                    OrangeConfigUtils.getSpecificConfig(
                            ORANGE_GROUP_TB_UIKIT,
                            ORANGE_KEY_ENABLE_FONT_SETTINGS_CACHE,
                            "false"
                    )
            );
        } catch (LinkageError | RuntimeException e) {
            logError("isFontScaleEnabled", "fallback false: " + e);
            return false;
        }
    }

    /**
     * Scaling applies to the app only when both the remote flag and the stored switch are on.
     */
    private static boolean isAppFontScaleEnabled() {
        IpChange ipChange = $ipChange;
        if(AndroidInstantRuntime.support(ipChange, "73049")) {
            return ((Boolean)ipChange.ipc$dispatch("73049", new Object[0])).booleanValue();
        }

        return isFontScaleEnabled() && sCapabilityEnabled;
    }

    /**
     * Skips the header when the flag is off; syncFontSettingGlobalHeader, when called directly,
     * does not check the flag.
     */
    private static void updateFontHttpHeader(@Nullable Context appContext) {
        IpChange ipChange = $ipChange;
        if(AndroidInstantRuntime.support(ipChange, "73195")) {
            ipChange.ipc$dispatch("73195", new Object[]{appContext});
            return;
        }

        if (!isFontScaleEnabled()) {
            return;
        }
        syncFontSettingGlobalHeader(sCurrentScaleLevel);
    }

    private static void syncFontSettingGlobalHeader(@NonNull FontSettingLevel scaleLevel) {
        IpChange ipChange = $ipChange;
        if(AndroidInstantRuntime.support(ipChange, "73189")) {
            ipChange.ipc$dispatch("73189", new Object[]{scaleLevel});
            return;
        }

        String headerValue = headerValueForLevel(scaleLevel);
        if (headerValue == null) {
            removeMtopHeader(HEADER_FONT_SETTING);
            return;
        }
        addMtopHeader(HEADER_FONT_SETTING, headerValue);
    }

    @Nullable
    private static String headerValueForLevel(@NonNull FontSettingLevel scaleLevel) {
        IpChange ipChange = $ipChange;
        if(AndroidInstantRuntime.support(ipChange, "73044")) {
            return (String)ipChange.ipc$dispatch("73044", new Object[]{scaleLevel});
        }

        // STANDARD, and any other level not listed, maps to null, which means the header is
        // removed.
        switch (scaleLevel) {
            case LARGE:
                return HEADER_VALUE_LARGE;
            case EXTRA_LARGE:
                return HEADER_VALUE_EXTRA_LARGE;
            default:
                return null;
        }
    }

    private static void sendFontScaleChangedBroadcast(@Nullable Context appContext) {
        IpChange ipChange = $ipChange;
        if(AndroidInstantRuntime.support(ipChange, "73159")) {
            ipChange.ipc$dispatch("73159", new Object[]{appContext});
            return;
        }

        if (appContext == null) {
            return;
        }
        // With the flag off, only a STANDARD level is broadcast, so listeners are not told about a
        // scaled level that is not in effect.
        if (!isFontScaleEnabled() && sCurrentScaleLevel != FontSettingLevel.STANDARD) {
            return;
        }

        Intent intent = new Intent(ACTION_FONT_SCALE_DID_CHANGE);
        // isEnabled is true only when scaling is active and the level is not STANDARD. For
        // example, LARGE with both switches on gives true, while STANDARD gives false.
        intent.putExtra(EXTRA_IS_ENABLED, isAppFontScaleEnabled() && sCurrentScaleLevel != FontSettingLevel.STANDARD);
        intent.putExtra(EXTRA_SCALE_LEVEL, sCurrentScaleLevel.name());
        // LocalBroadcastManager delivers only to receivers registered in this process.
        LocalBroadcastManager.getInstance(appContext).sendBroadcast(intent);
    }

    private static void addMtopHeader(@NonNull String key, @NonNull String value) {
        IpChange ipChange = $ipChange;
        if(AndroidInstantRuntime.support(ipChange, "72984")) {
            ipChange.ipc$dispatch("72984", new Object[]{key, value});
            return;
        }

        try {
            // Failures are logged under updateFontHttpHeader, because header updates reach this
            // method.
            MtopSetting.setParam("INNER", "HEADER", key, value);
        } catch (LinkageError | RuntimeException e) {
            logError("updateFontHttpHeader", "unable to add mtop header: " + key + ", " + e);
        }
    }

    private static void removeMtopHeader(@NonNull String key) {
        IpChange ipChange = $ipChange;
        if(AndroidInstantRuntime.support(ipChange, "73146")) {
            ipChange.ipc$dispatch("73146", new Object[]{key});
            return;
        }

        try {
            MtopSetting.removeParam("INNER", "HEADER", key);
        } catch (LinkageError | RuntimeException e) {
            logError("updateFontHttpHeader", "unable to remove mtop header: " + key + ", " + e);
        }
    }

    @Nullable
    private static Context getApplicationContext(@NonNull com.alibaba.ability.env.IAbilityContext context) {
        IpChange ipChange = $ipChange;
        if(AndroidInstantRuntime.support(ipChange, "73032")) {
            return (Context)ipChange.ipc$dispatch("73032", new Object[]{context});
        }

        Context rawContext = context.getEnv().getContext();
        if (rawContext == null) {
            return null;
        }

        Context appContext = rawContext.getApplicationContext();
        return appContext != null ? appContext : rawContext;
    }

    @NonNull
    private static FontSettingAppFontSettingResult defaultAppFontSettingResult() {
        IpChange ipChange = $ipChange;
        if(AndroidInstantRuntime.support(ipChange, "73005")) {
            return (FontSettingAppFontSettingResult)ipChange.ipc$dispatch("73005", new Object[0]);
        }

        FontSettingAppFontSettingResult result = new FontSettingAppFontSettingResult();
        // Unlike the normal path, which reports STANDARD only together with isEnabled false, this
        // fallback reports isEnabled true with STANDARD.
        result.isEnabled = true;
        result.scaleLevel = FontSettingLevel.STANDARD;
        return result;
    }

    private static void notifyError(@Nullable FontSettingSetScaleLevelExtParams extParams, @NonNull String message) {
        IpChange ipChange = $ipChange;
        if(AndroidInstantRuntime.support(ipChange, "73098")) {
            ipChange.ipc$dispatch("73098", new Object[]{extParams, message});
            return;
        }

        // Always logs the error; the callback is called only when extParams and its onError are
        // both present, and it receives code "500".
        logError(METHOD_SET_SCALE_LEVEL, message);
        if (extParams != null && extParams.getOnError() != null) {
            extParams.getOnError().invoke(new ErrorResult("500", message));
        }
    }

    /**
     * Errors thrown by the logger are swallowed, so no error handler can throw because logging
     * failed.
     */
    private static void logError(@NonNull String methodName, @NonNull String message) {
        IpChange ipChange = $ipChange;
        if(AndroidInstantRuntime.support(ipChange, "73092")) {
            ipChange.ipc$dispatch("73092", new Object[]{methodName, message});
            return;
        }

        try {
            ELMLoggingImpl.getInstance().tLogE(TAG, methodName, message);
        } catch (RuntimeException | LinkageError ignored) {
            // Logging failures are ignored.
        }
    }
}
