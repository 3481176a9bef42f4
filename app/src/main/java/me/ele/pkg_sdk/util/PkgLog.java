/*
 * Logs SDK messages at four levels under tags of the form PKG_LOG.<tag>. Each two-argument method
 * drops a null message, builds the tag with buildTag, then picks its sink through getLogger, which
 * reads PkgSdk's config on every call rather than caching a logger. On some sinks the level used
 * differs from the method's name. Every method first lets AndroidInstantRuntime take the call
 * through change.ipc$dispatch when it supports the method's id.
 */
package me.ele.pkg_sdk.util;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.base.log.Logger2;
import me.ele.pkg_sdk.PkgSdk;
import me.ele.pkg_sdk.adapter.PkgLogger;

/**
 * Sends messages to the PkgLogger from the SDK config when there is one, and to Logger2
 * otherwise. Null messages are dropped.
 */
public class PkgLog {
    private static transient IpChange $ipChange;

    /**
     * Used when a caller passes a null tag and by the deprecated one-argument overloads.
     */
    private static final String DEFAULT_TAG = "DEFAULT_TAG";
    private static final String logPrefix = "PKG_LOG";

    @NonNull
    private static String toNonNullString(String message) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "113267")) {
            return (String) change.ipc$dispatch("113267", new Object[]{message});
        }
        return String.valueOf(message);
    }

    @NonNull
    private static String buildTag(String tag) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "113271")) {
            return (String) change.ipc$dispatch("113271", new Object[]{tag});
        }
        // For example, "NetworkUtils" becomes "PKG_LOG.NetworkUtils" and a null tag becomes
        // "PKG_LOG.DEFAULT_TAG".
        return logPrefix + "." + (tag == null ? DEFAULT_TAG : tag);
    }

    @Deprecated
    public static void logVerbose(String msg) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "113245")) {
            change.ipc$dispatch("113245", new Object[]{msg});
            return;
        }
        // Goes through the two-argument form, so the tag becomes PKG_LOG.DEFAULT_TAG.
        logVerbose(DEFAULT_TAG, msg);
    }

    public static void logVerbose(String tag, String msg) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "113250")) {
            change.ipc$dispatch("113250", new Object[]{tag, msg});
            return;
        }
        if (msg == null) {
            return;
        }
        msg = toNonNullString(msg);
        tag = buildTag(tag);
        PkgLogger l = getLogger();
        if (l != null) {
            // Verbose messages land at info level on the PkgLogger, but at verbose level on the
            // Logger2 fallback.
            l.logInfo(tag, msg);
        } else {
            Logger2.verbose(tag, msg);
        }
    }

    @Deprecated
    public static void logError(String msg) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "113235")) {
            change.ipc$dispatch("113235", new Object[]{msg});
            return;
        }
        logError(DEFAULT_TAG, msg);
    }

    public static void logError(String tag, String msg) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "113237")) {
            change.ipc$dispatch("113237", new Object[]{tag, msg});
            return;
        }
        if (msg == null) {
            return;
        }
        tag = buildTag(tag);
        msg = toNonNullString(msg);
        PkgLogger l = getLogger();
        if (l != null) {
            l.logError(tag, msg);
        } else {
            Logger2.error(tag, msg);
        }
    }

    @Deprecated
    public static void logWarning(String msg) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "113221")) {
            change.ipc$dispatch("113221", new Object[]{msg});
            return;
        }
        logWarning(DEFAULT_TAG, msg);
    }

    public static void logWarning(String tag, String msg) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "113228")) {
            change.ipc$dispatch("113228", new Object[]{tag, msg});
            return;
        }
        if (msg == null) {
            return;
        }
        tag = buildTag(tag);
        msg = toNonNullString(msg);
        PkgLogger l = getLogger();
        if (l != null) {
            l.logWarn(tag, msg);
        } else {
            // Without a PkgLogger, warnings are written at Logger2's debug level, not a warning
            // level.
            Logger2.debug(tag, msg);
        }
    }

    public static void logDebug(String tag, String msg) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "113258")) {
            change.ipc$dispatch("113258", new Object[]{tag, msg});
            return;
        }
        if (msg == null) {
            return;
        }
        tag = buildTag(tag);
        msg = toNonNullString(msg);
        PkgLogger l = getLogger();
        if (l != null) {
            l.logDebug(tag, msg);
        } else {
            // The fallback writes debug messages at Logger2's info level.
            Logger2.info(tag, msg);
        }
    }

    @Nullable
    private static PkgLogger getLogger() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "113218")) {
            return (PkgLogger) change.ipc$dispatch("113218", new Object[0]);
        }
        // A null config is checked here; a config whose getLogger returns null likewise leads
        // callers to the Logger2 fallback.
        if (PkgSdk.getConfig() == null) {
            return null;
        }
        // The logger is whatever the config's getLogger() returns.
        return PkgSdk.getConfig().getLogger();
    }
}
