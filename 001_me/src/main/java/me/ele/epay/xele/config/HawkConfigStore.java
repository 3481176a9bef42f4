/*
 * Implements ConfigFactory.LocalStorage on top of Hawk, storing each value under a key built from
 * the config name and the entry key. put and get are synchronized on the single shared instance,
 * so reads and writes made through this store do not interleave. Each method logs its inputs and
 * outcome through a module logger tagged HawkLocal. Neither lets an exception escape: put reports
 * failure as false, and get falls back to the caller's default.
 */
package me.ele.epay.xele.config;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.orhanobut.hawk.Hawk;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.epay.config.ConfigFactory;
import me.ele.epay.log.LoggerFactory2;
import me.ele.epay.xele.logging.XEleLogger;

public final class HawkConfigStore implements ConfigFactory.LocalStorage {

    /** The Ip change. */
    private static transient IpChange $ipChange;
    private static final String TAG = "HawkLocal";
    /**
     * Assigned in the static block below from XEleLogger with TAG, after the class call-time
     * reports.
     */
    private static final LoggerFactory2.Logger2 LOGGER;

    static {
        ReportUtil.addClassCallTime(778708342);
        ReportUtil.addClassCallTime(-1169723045);
        LOGGER = XEleLogger.getModuleLogger(TAG);
    }

    public static HawkConfigStore getInstance() {
        final IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "44414")) {
            return (HawkConfigStore) change.ipc$dispatch("44414", new Object[0]);
        }
        return SingletonHolder.INSTANCE;
    }

    @Override
    public synchronized boolean put(@NonNull final String config, @NonNull final String key, @NonNull final String value) {
        final IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "44427")) {
            return (boolean) change.ipc$dispatch("44427", new Object[]{this, config, key, value});
        }
        logSection("---[put]-------------------------------------------------------------------------------");
        logInfo("---[put]---config---" + config);
        logInfo("---[put]---key------" + key);
        logInfo("---[put]---value----" + value);
        try {
            // A false return from Hawk.put and an exception from it both become a false result, so
            // callers see only success or failure.
            final boolean result = Hawk.put(buildKey(config, key), value);
            logInfo("---[put]---result---" + result);
            if (!result) {
                logError("---[put]---Hawk.put-return-false---");
                return false;
            }
            return true;
        } catch (Throwable t) {
            logError("---[put]---error---" + t);
            return false;
        }
    }

    @Override
    @Nullable
    public synchronized String get(@NonNull final String config, @NonNull final String key, @Nullable final String def) {
        final IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "44406")) {
            return (String) change.ipc$dispatch("44406", new Object[]{this, config, key, def});
        }
        logSection("---[get]-------------------------------------------------------------------------------");
        logInfo("---[get]---config---" + config);
        logInfo("---[get]---key------" + key);
        logInfo("---[get]---def------" + def);
        try {
            // def is already Hawk's fallback, and the null check below also turns any null result
            // into def, so get returns null only when def itself is null.
            final String result = Hawk.get(buildKey(config, key), def);
            logInfo("---[get]---value----" + result);
            if (result == null) {
                logError("---[get]---Hawk.get-return-null---");
                return def;
            }
            return result;
        } catch (Throwable t) {
            logError("---[get]---error---" + t);
            return def;
        }
    }

    private static String buildKey(@NonNull final String config, @NonNull final String key) {
        final IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "44397")) {
            return (String) change.ipc$dispatch("44397", new Object[]{config, key});
        }
        // Example: config "pay" and key "switch" become "config_pay_switch".
        return "config_" + config + "_" + key;
    }

    private static void logSection(@NonNull final String section) {
        final IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "44401")) {
            change.ipc$dispatch("44401", new Object[]{section});
            return;
        }
        // An empty info line goes before the section header so that each call's log block stands
        // apart.
        logInfo("");
        logInfo(section);
    }

    private static void logInfo(@NonNull final String logs) {
        final IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "44419")) {
            change.ipc$dispatch("44419", new Object[]{logs});
            return;
        }
        LOGGER.info(logs);
    }

    private static void logError(@NonNull final String logs) {
        final IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "44424")) {
            change.ipc$dispatch("44424", new Object[]{logs});
            return;
        }
        // Failures are logged at warn level, not error level.
        LOGGER.warn(logs);
    }

    private HawkConfigStore() {
    }

    private static final class SingletonHolder {

        static {
            ReportUtil.addClassCallTime(1800460878);
        }

        private static final HawkConfigStore INSTANCE = new HawkConfigStore();
    }
}
