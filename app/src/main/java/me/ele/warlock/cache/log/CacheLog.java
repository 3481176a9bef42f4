/*
 * Logs cache events in two ways: verbose logcat output through LogUtil2 when the ECache tag is
 * loggable, and an error-level TLog entry written on the registered executor whenever one exists.
 * Both paths add a space after each value, so log(ANY_PREFIX, "a", "b") yields " cache any == a b
 * ". Null elements are appended as "null".
 */
package me.ele.warlock.cache.log;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.tao.log.TLog;

import me.ele.base.log.LogUtil2;
import me.ele.warlock.cache.provider.CacheExecutor;
import me.ele.warlock.cache.provider.CacheRegistry;

public class CacheLog {
    public static final String TAG = " ECache ";
    public static final String PUT_PREFIX = " cache put >> ";
    public static final String GET_PREFIX = " cache get << ";
    public static final String ANY_PREFIX = " cache any == ";
    public static final String DELETE_PREFIX = " cache delete => ";
    /**
     * Evaluated once when the class loads, so changing the log level later has no effect until the
     * process restarts.
     */
    private static final boolean enabled = android.util.Log.isLoggable("ECache", Log.VERBOSE);

    public static void log(@NonNull final String prefix, @Nullable final String... values) {
        if (enabled && values != null && values.length > 0) {
            StringBuilder valueSb = new StringBuilder();
            for (String value : values) {
                valueSb.append(value).append(" ");
            }
            LogUtil2.verbose(TAG, prefix + valueSb.toString());
        }
        // This path does not depend on enabled, so every call with values reaches TLog whenever an
        // executor is registered.
        CacheExecutor executorProvider = CacheRegistry.getExecutorProvider();
        if (null != executorProvider && null != executorProvider.getExecutor()) {
            executorProvider.getExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    if (values != null && values.length > 0) {
                        StringBuilder valueSb = new StringBuilder();
                        for (String value : values) {
                            valueSb.append(value).append(" ");
                        }
                        TLog.loge(TAG, prefix, valueSb.toString());
                    }
                }
            });
        }
    }
}
