/*
 * Supplies string settings to ConfigFactory as a RemoteSource by reading them from OrangeConfig
 * through one lazily built shared instance. fetch logs its config, key and default, asks
 * OrangeConfig for the value, and falls back to the default when the lookup yields null or throws.
 * Every method first checks the static $ipChange hook and, when AndroidInstantRuntime supports the
 * given id, hands the call to that hook instead of running its own body.
 */
package me.ele.epay.xele.config;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.orange.OrangeConfig;

import me.ele.epay.config.ConfigFactory;
import me.ele.epay.log.LoggerFactory2;
import me.ele.epay.xele.logging.XEleLogger;

public class OrangeRemoteConfig implements ConfigFactory.RemoteSource {

    /** The Ip change. */
    private static transient IpChange $ipChange;
    /**
     * Module tag passed to XEleLogger; every line this class writes goes through the logger built
     * from it.
     */
    private static final String TAG = "OrangeRemote";
    private static final LoggerFactory2.Logger2 LOGGER;

    static {
        ReportUtil.addClassCallTime(-253763204);
        ReportUtil.addClassCallTime(-1738824618);
        LOGGER = XEleLogger.getModuleLogger(TAG);
    }

    /**
     * Each call returns the same instance from SingletonHolder, which the JVM builds on first
     * access to that holder class, so no locking is needed here.
     */
    public static OrangeRemoteConfig getInstance() {
        final IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "44394")) {
            return (OrangeRemoteConfig) change.ipc$dispatch("44394", new Object[0]);
        }
        return SingletonHolder.INSTANCE;
    }

    @Override
    @Nullable
    public String fetch(@NonNull final String config, @NonNull final String key, @Nullable final String def) {
        final IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "44383")) {
            return (String) change.ipc$dispatch("44383", new Object[]{this, config, key, def});
        }
        logSection("---[get]-------------------------------------------------------------------------------");
        logInfo("---[get]---config---" + config);
        logInfo("---[get]---key------" + key);
        logInfo("---[get]---def------" + def);
        try {
            final String result = OrangeConfig.getInstance().getConfig(config, key, def);
            logInfo("---[get]---value----" + result);
            // Example: with def "x", a null result from getConfig or any Throwable both return
            // "x", so fetch returns null only when def is null and no value is found.
            if (result == null) {
                logError("---[get]---OrangeConfig.getConfig-return-null---");
                return def;
            }
            return result;
        } catch (Throwable t) {
            logError("---[get]---error---" + t);
            return def;
        }
    }

    private static void logSection(@NonNull final String section) {
        final IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "44378")) {
            change.ipc$dispatch("44378", new Object[]{section});
            return;
        }
        // The empty line logged first separates each fetch's block from earlier output.
        logInfo("");
        logInfo(section);
    }

    private static void logInfo(@NonNull final String logs) {
        final IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "44402")) {
            change.ipc$dispatch("44402", new Object[]{logs});
            return;
        }
        LOGGER.info(logs);
    }

    private static void logError(@NonNull final String logs) {
        final IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "44407")) {
            change.ipc$dispatch("44407", new Object[]{logs});
            return;
        }
        // Failures go out at warn level, not error.
        LOGGER.warn(logs);
    }

    private OrangeRemoteConfig() {
    }

    private static final class SingletonHolder {

        static {
            ReportUtil.addClassCallTime(-1588101496);
        }

        private static final OrangeRemoteConfig INSTANCE = new OrangeRemoteConfig();
    }
}
