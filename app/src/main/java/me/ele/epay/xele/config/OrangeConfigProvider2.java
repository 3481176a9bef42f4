/*
 * Reads single configuration values from Orange on demand and logs every lookup.
 * OrangeSyncProvider publishes the one shared instance to its subscribers whenever a namespace
 * update arrives. Subscribers then read fresh values through fetch rather than receiving the
 * values themselves. A failure or a null from Orange falls back to the caller's default.
 */
package me.ele.epay.xele.config;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.orange.OrangeConfig;

import me.ele.epay.config.ConfigFactory;
import me.ele.epay.log.LoggerFactory2;
import me.ele.epay.xele.logger.XEleLogger;

public class OrangeConfigProvider2 implements ConfigFactory.RemoteSource {
    // Hot-patch hook; when set, calls are dispatched to it instead.
    private static transient IpChange $ipChange;

    private static final String tag = "OrangeRemote";

    /**
     * Shared by the log helpers: logDebug writes at info level and logError writes at warn level.
     */
    private static final LoggerFactory2.Logger2 logger = XEleLogger.getModuleLogger(tag);

    public static OrangeConfigProvider2 getInstance() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "32488")) {
            return (OrangeConfigProvider2) ipChange.ipc$dispatch("32488", new Object[0]);
        }
        return Holder.instance;
    }

    private OrangeConfigProvider2() {
    }

    /**
     * Looks up fieldKey in namespace configNs and returns Orange's value, or defaultValue when
     * Orange returns null or throws. For example, with nothing stored and a default of "0", the
     * caller gets "0". Unlike the Hawk store, this method is not synchronized.
     */
    @Nullable
    @Override
    public String fetch(@NonNull String configNs, @NonNull String fieldKey,
                        @Nullable String defaultValue) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "32478")) {
            return (String) ipChange.ipc$dispatch("32478", new Object[]{this, configNs, fieldKey, defaultValue});
        }
        logSeparator("---[get]-------------------------------------------------------------------------------");
        logDebug("---[get]---config---" + configNs);
        logDebug("---[get]---key------" + fieldKey);
        logDebug("---[get]---def------" + defaultValue);
        // Catching Throwable keeps Orange errors away from config callers; they see only the
        // default.
        try {
            String result = OrangeConfig.getInstance().getConfig(configNs, fieldKey, defaultValue);
            logDebug("---[get]---value----" + result);
            if (result != null) {
                return result;
            }
            logError("---[get]---OrangeConfig.getConfig-return-null---");
            return defaultValue;
        } catch (Throwable throwable) {
            logError("---[get]---error---" + throwable);
            return defaultValue;
        }
    }

    /**
     * Writes a blank line first, so each lookup's log block stands apart.
     */
    private static void logSeparator(@NonNull String message) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "32469")) {
            ipChange.ipc$dispatch("32469", new Object[]{message});
            return;
        }
        logDebug("");
        logDebug(message);
    }

    private static void logDebug(@NonNull String message) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "32500")) {
            ipChange.ipc$dispatch("32500", new Object[]{message});
        } else {
            logger.info(message);
        }
    }

    private static void logError(@NonNull String message) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "32507")) {
            ipChange.ipc$dispatch("32507", new Object[]{message});
        } else {
            logger.warn(message);
        }
    }

    // Lazily initialized singleton holder.
    private static final class Holder {
        /**
         * Created on the first getInstance call and then shared by every OrangeSyncProvider that
         * publishes it.
         */
        private static final OrangeConfigProvider2 instance = new OrangeConfigProvider2();
    }

}
