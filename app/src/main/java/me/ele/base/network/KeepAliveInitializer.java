/*
 * Decides whether the current process is the app's main process and runs the keep-alive
 * initialization through one shared GuardedInvoker. The invoker is built from three parts of this
 * class: the process-role probe, the initialization action, and a callback that logs the outcome.
 * Callers go through ignite, which hands the context to the invoker and returns its Outcome. The
 * probe compares the running process name with the package name and reports UNKNOWN when either
 * cannot be read.
 */
package me.ele.base.network;

import android.content.Context;

import com.taobao.alv.AlvManager;

import java.util.HashMap;

import me.ele.android.network.log.NetworkLog;
import mtopsdk.common.util.MtopUtils;

public final class KeepAliveInitializer {

    private static final String TAG = "KeepAliveInitializer";

    /**
     * One static invoker serves every ignite call, so probe, action and callback are always the
     * same instances.
     */
    private static final GuardedInvoker<Context> guard = new GuardedInvoker<>(
        KeepAliveInitializer::detectProcessRole,
        KeepAliveInitializer::initAlv,
        new KeepAliveCallback());

    KeepAliveInitializer() {
    }

    static GuardedInvoker.Outcome ignite(Context context) {
        return guard.attempt(context);
    }

    /**
     * For example, process "com.example:remote" against package "com.example" is not equal, so it
     * returns NOT_MAIN and logs an error-level skip.
     */
    private static GuardedInvoker.ProcessRole detectProcessRole(Context context) {
        // Declared outside the try so the catch log can show whichever values were read before the
        // failure.
        String currentProcessName = null;
        String packageName = null;
        try {
            currentProcessName = MtopUtils.getCurrentProcessName(context);
            packageName = context.getPackageName();
            boolean currentProcessNameUnknown =
                    currentProcessName == null || currentProcessName.length() == 0;
            boolean packageNameUnknown = packageName == null || packageName.length() == 0;
            if (currentProcessNameUnknown || packageNameUnknown) {
                logInfo("keepalive probe indeterminate, fail-open: current="
                    + currentProcessName + ", pkg=" + packageName);
                return GuardedInvoker.ProcessRole.UNKNOWN;
            }
            if (currentProcessName.equals(packageName)) {
                return GuardedInvoker.ProcessRole.MAIN;
            }
            logWarning("keepalive skip: not main, current=" + currentProcessName + ", pkg=" + packageName);
            return GuardedInvoker.ProcessRole.NOT_MAIN;
        } catch (Throwable t) {
            logInfo("keepalive probe fail, fail-open: current="
                + currentProcessName + ", pkg=" + packageName + ", cause=" + t);
            return GuardedInvoker.ProcessRole.UNKNOWN;
        }
    }

    /**
     * logInfo writes at debug level and logWarning at error level; both swallow Throwable so
     * logging cannot break the probe.
     */
    private static void logInfo(String msg) {
        try {
            NetworkLog.debug(TAG, msg);
        } catch (Throwable ignore) {
        }
    }

    private static void logWarning(String msg) {
        try {
            NetworkLog.error(TAG, msg);
        } catch (Throwable ignore) {
        }
    }

    private static void initAlv(Context context) throws Throwable {
        // A new empty HashMap is passed on each call; any Throwable is left for the invoker to
        // handle.
        AlvManager.initInMainProcess(context, new HashMap<>());
    }

    public static final class KeepAliveCallback implements GuardedInvoker.Callback2 {
        /**
         * The private constructor means only the guard field creates this callback.
         */
        private KeepAliveCallback() {
        }

        @Override
        public void onSuccess() {
            try {
                NetworkLog.info(TAG, "keepalive ignite ok");
            } catch (Throwable ignore) {
            }
        }

        @Override
        public void onFailure(Throwable t) {
            try {
                // The message tells a failed process probe apart from a failed initialization.
                if (t instanceof GuardedInvoker.ProbeException) {
                    NetworkLog.warn(TAG, "keepalive probe fail: " + t);
                } else {
                    NetworkLog.warn(TAG, "keepalive ignite fail: " + t);
                }
                t.printStackTrace();
            } catch (Throwable ignore) {
            }
        }

        @Override
        public void onSkip(GuardedInvoker.Outcome outcome, String reason) {
            try {
                // Only the no-context skip is logged; other skip outcomes and the reason text are
                // ignored.
                if (outcome == GuardedInvoker.Outcome.SKIP_NO_CONTEXT) {
                    NetworkLog.info(TAG, "keepalive skip: no context");
                }
            } catch (Throwable ignore) {
            }
        }
    }
}
