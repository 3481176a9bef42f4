/*
 * Reads config values from Orange remote configuration as the remote source for ConfigFactory.
 * fetch logs its arguments and result, and returns the caller's default when Orange gives null or
 * throws. Unlike the local store, fetch is not synchronized and passes the config name and key to
 * Orange as they are, with no combined key.
 */
package me.ele.epay.xele.config;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.orange.OrangeConfig;

import me.ele.epay.boolflag.ConfigFactory;
import me.ele.epay.log.LoggerFactory2;
import me.ele.epay.xele.logger.XEleLogger;

/**
 * 远端配置
 */
public class RemoteConfigProvider implements ConfigFactory.RemoteSource {
    private static final String tag = "OrangeRemote";
    private static final LoggerFactory2.Logger2 logger = XEleLogger.getModuleLogger(tag);

    /**
     * Returns the one instance held by SingletonHolder, created on first use.
     */
    public static RemoteConfigProvider getInstance() {
        return SingletonHolder.instance;
    }

    @Nullable
    @Override
    public String fetch(@NonNull String config, @NonNull String key, @Nullable String defaultValue) {
        logSection("---[get]-------------------------------------------------------------------------------");
        logInfo("---[get]---config---" + config);
        logInfo("---[get]---key------" + key);
        logInfo("---[get]---def------" + defaultValue);
        try {
            // Orange looks the key up inside the named config and is given defaultValue as its own
            // fallback.
            final String value = OrangeConfig.getInstance().getConfig(config, key, defaultValue);
            logInfo("---[get]---value----" + value);
            if (value == null) {
                logError("---[get]---OrangeConfig.getConfig-return-null---");
                return defaultValue;
            }
            return value;
        } catch (Throwable e) {
            logError("---[get]---error---" + e);
        }
        return defaultValue;
    }

    private static void logSection(@NonNull String info) {
        logInfo("");
        logInfo(info);
    }

    private static void logInfo(@NonNull String info) {
        logger.info(info);
    }

    private static void logError(@NonNull String info) {
        logger.warn(info);
    }

    private RemoteConfigProvider() {
        // do nothing
    }

    private static final class SingletonHolder {
        private static final RemoteConfigProvider instance = new RemoteConfigProvider();
    }
}
