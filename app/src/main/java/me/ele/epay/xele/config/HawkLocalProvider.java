/*
 * Persists configuration field values as strings through the Hawk key-value library, and the
 * config routers pass it to their factories as the local store. Each stored key combines a fixed
 * prefix, the namespace and the field key. save and load are synchronized on the shared instance,
 * log every argument and result, and catch any Throwable, so a failure surfaces only as false or
 * as the default value. Every method except the constructor first offers the call to the $ipChange
 * hook.
 */
package me.ele.epay.xele.config;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.orhanobut.hawk.Hawk;

import me.ele.epay.config.ConfigFactory;
import me.ele.epay.log.LoggerFactory2;
import me.ele.epay.xele.logger.XEleLogger;

public final class HawkLocalProvider implements ConfigFactory.LocalStore {
    // Hot-patch hook; when set, calls are dispatched to it instead.
    private static transient IpChange $ipChange;

    private static final String tag = "HawkLocal";

    /**
     * Module logger named by tag; logDebug writes through its info level and logError through its
     * warn level.
     */
    private static final LoggerFactory2.Logger2 logger = XEleLogger.getModuleLogger(tag);

    public static HawkLocalProvider getInstance() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "32514")) {
            return (HawkLocalProvider) ipChange.ipc$dispatch("32514", new Object[0]);
        }
        return Holder.instance;
    }

    private HawkLocalProvider() {
    }

    @Override
    public synchronized boolean save(@NonNull String configNs, @NonNull String fieldKey,
                                     @NonNull String fieldValue) {
        IpChange ipChange = HawkLocalProvider.$ipChange;
        if (AndroidInstantRuntime.support(ipChange, "32534")) {
            return ((Boolean) ipChange.ipc$dispatch("32534", new Object[]{this, configNs, fieldKey, fieldValue})).booleanValue();
        }
        logSeparator("---[put]-------------------------------------------------------------------------------");
        logDebug("---[put]---config---" + configNs);
        logDebug("---[put]---key------" + fieldKey);
        logDebug("---[put]---value----" + fieldValue);
        try {
            // A false result from Hawk.put is logged as a warning and passed on, so callers see
            // false both when Hawk refuses the value and when it throws.
            boolean save = Hawk.put(buildKey(configNs, fieldKey), fieldValue);
            logDebug("---[put]---result---" + save);
            if (save) {
                return true;
            }
            logError("---[put]---Hawk.put-return-false---");
            return false;
        } catch (Throwable throwable) {
            logError("---[put]---error---" + throwable);
            return false;
        }
    }

    @Nullable
    @Override
    public synchronized String load(@NonNull String configNs, @NonNull String fieldKey,
                                    @Nullable String defaultValue) {
        IpChange ipChange = HawkLocalProvider.$ipChange;
        if (AndroidInstantRuntime.support(ipChange, "32497")) {
            return (String) ipChange.ipc$dispatch("32497", new Object[]{this, configNs, fieldKey, defaultValue});
        }
        logSeparator("---[get]-------------------------------------------------------------------------------");
        logDebug("---[get]---config---" + configNs);
        logDebug("---[get]---key------" + fieldKey);
        logDebug("---[get]---def------" + defaultValue);
        try {
            String str = Hawk.get(buildKey(configNs, fieldKey), defaultValue);
            logDebug("---[get]---value----" + str);
            // Hawk.get already returns defaultValue for a missing key, so a null here means either
            // a stored null or a null default. Both cases return defaultValue, which can itself be
            // null, and that is why load is @Nullable.
            if (str != null) {
                return str;
            }
            logError("---[get]---Hawk.get-return-null---");
            return defaultValue;
        } catch (Throwable throwable) {
            logError("---[get]---error---" + throwable);
            return defaultValue;
        }
    }

    @NonNull
    private static String buildKey(@NonNull String configNs, @NonNull String fieldKey) {
        IpChange ipChange = HawkLocalProvider.$ipChange;
        if (AndroidInstantRuntime.support(ipChange, "32485")) {
            return (String) ipChange.ipc$dispatch("32485", new Object[]{configNs, fieldKey});
        }
        // For configNs "pay" and fieldKey "switch" this gives "config_pay_switch". save and load
        // must both build keys here so that a load finds the value under the key it was saved
        // with.
        return "config_" + configNs + '_' + fieldKey;
    }

    private static void logSeparator(@NonNull String message) {
        IpChange ipChange = HawkLocalProvider.$ipChange;
        if (AndroidInstantRuntime.support(ipChange, "32491")) {
            ipChange.ipc$dispatch("32491", new Object[]{message});
            return;
        }
        // The empty line comes before the banner so that each put or get block stands apart in the
        // log.
        logDebug("");
        logDebug(message);
    }

    private static void logDebug(@NonNull String message) {
        IpChange ipChange = HawkLocalProvider.$ipChange;
        if (AndroidInstantRuntime.support(ipChange, "32518")) {
            ipChange.ipc$dispatch("32518", new Object[]{message});
        } else {
            logger.info(message);
        }
    }

    private static void logError(@NonNull String message) {
        IpChange ipChange = HawkLocalProvider.$ipChange;
        if (AndroidInstantRuntime.support(ipChange, "32528")) {
            ipChange.ipc$dispatch("32528", new Object[]{message});
        } else {
            logger.warn(message);
        }
    }

    // Lazily initialized singleton holder.
    private static final class Holder {
        private static final HawkLocalProvider instance = new HawkLocalProvider();
    }
}
