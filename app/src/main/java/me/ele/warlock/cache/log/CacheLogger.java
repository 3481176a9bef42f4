/*
 * Sends cache log messages two ways: printed at once through Logger2 when verbose logging for the
 * "ECache" tag is on, and passed to TLog on the executor held by CacheHolder. Both ways join the
 * arguments with spaces, and neither writes anything when no arguments are given.
 */
package me.ele.warlock.cache.log;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.tao.log.TLog;

import me.ele.base.log.Logger2;
import me.ele.warlock.cache.executor.ExecutorProvider;
import me.ele.warlock.cache.holder.CacheHolder;

/**
 * 日志打印
 */
public class CacheLogger {

    public static final String TAG = " ECache ";

    // 设置 put / get 日志打印头
    public static final String PUT_PREFIX = " cache put >> ";
    public static final String GET_PREFIX = " cache get << ";
    public static final String ANY_PREFIX = " cache any == ";
    public static final String DELETE_PREFIX = " cache delete => ";

    /**
     * Read once at class load, so later changes to the tag's log level do not affect it.
     */
    private static final boolean DEBUG_ENABLED = Log.isLoggable("ECache", Log.VERBOSE);

    public static void log(@NonNull final String message, @Nullable final String... args) {
        if(DEBUG_ENABLED){
            if(args != null && args.length > 0){
                StringBuilder sb = new StringBuilder();
                for(String arg : args){
                    // Each argument takes a trailing space and follows message directly, so "hit"
                    // with "a","b" logs "hita b ".
                    sb.append(arg).append(" ");
                }
                Logger2.debug(TAG, message + sb.toString());
            }
        }

        // Runs whatever DEBUG_ENABLED is; with no provider or executor registered, nothing reaches
        // TLog.
        final ExecutorProvider executorProvider = CacheHolder.getExecutorProvider();
        if(executorProvider != null && executorProvider.getExecutor() != null){
            executorProvider.getExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    if(args != null && args.length > 0){
                        StringBuilder sb = new StringBuilder();
                        for(String arg : args){
                            sb.append(arg).append(" ");
                        }
                        TLog.loge(TAG, message, sb.toString());
                    }
                }
            });
        }
    }
}
