/*
 * Saves and loads string config values on the device through Hawk, acting as the local store for
 * ConfigFactory. Both save and load turn the config name and key into one Hawk key through
 * buildKey, log every argument and result, and turn a false put, a null get or any thrown error
 * into false or the caller's default instead of throwing. Both are synchronized on the one shared
 * instance, so a save and a load through it never overlap.
 */
package me.ele.epay.xele.config;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.orhanobut.hawk.Hawk;

import me.ele.epay.boolflag.ConfigFactory;
import me.ele.epay.log.LoggerFactory2;
import me.ele.epay.xele.logger.XEleLogger;

/**
 * Local configuration store backed by Hawk.
 */
public final class HawkConfigProvider implements ConfigFactory.LocalStore {

    private static final String tag = "HawkLocal";
    private static final LoggerFactory2.Logger2 logger = XEleLogger.getModuleLogger(tag);

    /**
     * Returns the one instance held by SingletonHolder, which the JVM creates on first use here
     * without extra locking.
     */
    public static HawkConfigProvider getInstance() {
        return SingletonHolder.instance;
    }

    @Override
    public synchronized boolean save(@NonNull String config, @NonNull String key, @NonNull String value) {
        logSection("---[put]-------------------------------------------------------------------------------");
        logInfo("---[put]---config---" + config);
        logInfo("---[put]---key------" + key);
        logInfo("---[put]---value----" + value);

        try {
            final String finalKey = buildKey(config, key);
            final boolean result = Hawk.put(finalKey, value);
            logInfo("---[put]---result---" + result);
            // Hawk.put reporting false is passed on to the caller as a failed save, with a warning
            // logged.
            if (result == false) {
                logError("---[put]---Hawk.put-return-false---");
                return false;
            }
            return true;
        } catch (Throwable e) {
            logError("---[put]---error---" + e);
        }
        return false;
    }

    @Nullable
    @Override
    public synchronized String load(@NonNull String config, @NonNull String key, @Nullable String defaultValue) {
        logSection("---[get]-------------------------------------------------------------------------------");
        logInfo("---[get]---config---" + config);
        logInfo("---[get]---key------" + key);
        logInfo("---[get]---def------" + defaultValue);

        try {
            final String finalKey = buildKey(config, key);
            // Hawk hands back defaultValue when nothing is stored under finalKey.
            final String value = Hawk.get(finalKey, defaultValue);
            logInfo("---[get]---value----" + value);
            // A null here is replaced by defaultValue, so the caller gets its own default rather
            // than a stored or missing null.
            if (value == null) {
                logError("---[get]---Hawk.get-return-null---");
                return defaultValue;
            }
            return value;
        } catch (Throwable e) {
            logError("---[get]---error---" + e);
        }
        return defaultValue;
    }

    private static String buildKey(@NonNull String config, @NonNull String key) {
        // For example config "pay" and key "flag" give "config_pay_flag"; "_" is not escaped, so
        // config "a_b" with key "c" and config "a" with key "b_c" both give "config_a_b_c".
        return "config_" + config + "_" + key;
    }

    private static void logSection(@NonNull String info) {
        // The empty line sets each put or get block apart in the log.
        logInfo("");
        logInfo(info);
    }

    private static void logInfo(@NonNull String info) {
        logger.info(info);
    }

    private static void logError(@NonNull String info) {
        // Failures are written at warn level, not error.
        logger.warn(info);
    }

    private HawkConfigProvider() {
        // do nothing
    }

    private static final class SingletonHolder {
        private static final HawkConfigProvider instance = new HawkConfigProvider();
    }

}
