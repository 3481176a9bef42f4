package me.ele.foundation;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * This describes App's runtime environment.
 */
public class EnvManager {

    /**
     * PRODUCTION is the default until setEnv is called with another value.
     */
    public static enum Env {
        TESTING, PRODUCTION, DAILY
    }

    public static interface EnvChangeListener {
        void onEnvChanged(Env newEnv);
    }

    private static Env env = Env.PRODUCTION;

    private static List<EnvChangeListener> envChangeListeners = new ArrayList<EnvChangeListener>();

    /**
     * 设置当前的环境
     *
     * @param env
     */
    public static void setEnv(Env env) {
        // Setting the current value again is a no-op, so listeners are notified only on a real
        // change.
        if (env == EnvManager.env) {
            return;
        }
        EnvManager.env = env;

        // Notifications are posted to the main looper, so listeners run on the main thread after
        // setEnv returns, not during it.
        final Handler handler = new Handler(Looper.getMainLooper());
        for (final EnvChangeListener listener : envChangeListeners) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // This reads the setEnv parameter, so each posted call delivers the value from
                    // its own setEnv call even if a later one follows.
                    listener.onEnvChanged(env);
                }
            });
        }
    }

    public static Env getEnv() {
        return env;
    }

    /**
     * @param listener
     * @throws NullPointerException     if listener is null
     */
    public static void addEnvChangeListener(EnvChangeListener listener) {
        if (listener == null) {
            throw new NullPointerException("listener == null");
        }
        // Duplicates are allowed; a listener added twice is notified twice per change.
        envChangeListeners.add(listener);
    }

    /**
     * @param listener
     * @throws NullPointerException     if listener is null
     * @throws IllegalArgumentException if listener is not added
     */
    public static void removeEnvChangeListener(EnvChangeListener listener) {
        if (listener == null) {
            throw new NullPointerException("listener == null");
        }
        // Removes one registration only, so a listener added twice must be removed twice.
        if (!envChangeListeners.remove(listener)) {
            throw new IllegalArgumentException("listener " + listener + "does not exist");
        }
    }

    /**
     * Indicates whether app is in production mode.
     */
    public static boolean isProduction() {
        return getEnv() == Env.PRODUCTION;
    }

    /**
     * Indicates whether app is testing or daily.
     */
    public static boolean isNotProduction() {
        // True for both TESTING and DAILY.
        return getEnv() != Env.PRODUCTION;
    }

    /**
     * Indicates whether app is in testing mode.
     */
    public static boolean isTesting() {
        return getEnv() == Env.TESTING;
    }

    /**
     * Indicates whether app is in daily mode.
     */
    public static boolean isDaily() {
        return getEnv() == Env.DAILY;
    }
}
