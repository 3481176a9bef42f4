/*
 * Gives an EWatcher options object its defaults: a lazily built thread pool, a logger that writes
 * to Android Log, an optional result listener that results are forwarded to, and empty hooks for
 * file processing, UT reporting and the lifecycle. Subclasses override the hooks they need.
 * PageAvailabilityReporter calls notifyCallback and onReport on the object returned by
 * ApmContext.getOptions().
 */
package me.ele.ewatcher.callback;

import android.util.Log;

import androidx.annotation.NonNull;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import me.ele.ewatcher.event.PageModel2;
import me.ele.ewatcher.util.Logger2;

public abstract class BaseEWatcher implements EWatcherLifecycle {
    /**
     * Built on the first getExecutor call and reused afterwards; lock guards only its creation.
     */
    private ExecutorService executor;
    private final Object lock = new Object();
    private static final String logTag = "a";
    /**
     * Protected so subclasses can read it directly; null means results are only logged.
     */
    protected EWatcherResultListener callback;

    public interface LogPrinter {
        void info(String tag, String msg, Throwable tr);
        void debug(String tag, String msg, Throwable tr);
        void warn(String tag, String msg, Throwable tr);
        void error(String tag, String msg, Throwable tr);
    }

    /**
     * The null check is repeated under the lock so that two threads calling first at the same time
     * do not each build a pool.
     */
    private ExecutorService ensureExecutor() {
        if (executor == null) {
            synchronized (lock) {
                if (executor == null) {
                    // There are no core threads and the maximum is 16. SynchronousQueue holds no
                    // tasks, so each submit needs an idle thread or starts a new one. When 16
                    // threads are busy, the next submit is rejected with the default
                    // RejectedExecutionException. Idle threads exit after 10 seconds, so the pool
                    // can shrink to none.
                    executor = new ThreadPoolExecutor(0, 16,
                            10L, TimeUnit.SECONDS,
                            new SynchronousQueue<>(),
                            new ThreadFactory() {
                                private final AtomicInteger counter = new AtomicInteger(1);
                                @Override
                                public Thread newThread(Runnable r) {
                                    // Threads are numbered from 1 in creation order, e.g.
                                    // "#ewatcher-1", "#ewatcher-2".
                                    return new Thread(r, "#ewatcher-" + counter.getAndIncrement());
                                }
                            });
                    ((ThreadPoolExecutor) executor).allowCoreThreadTimeOut(true);
                }
            }
        }
        return executor;
    }

    /**
     * Each level maps straight to the matching android.util.Log call with the same tag, message
     * and throwable.
     */
    private LogPrinter createLogger() {
        return new LogPrinter() {
            @Override
            public void info(String tag, String msg, Throwable tr) {
                Log.i(tag, msg, tr);
            }

            @Override
            public void debug(String tag, String msg, Throwable tr) {
                Log.d(tag, msg, tr);
            }

            @Override
            public void warn(String tag, String msg, Throwable tr) {
                Log.w(tag, msg, tr);
            }

            @Override
            public void error(String tag, String msg, Throwable tr) {
                Log.e(tag, msg, tr);
            }
        };
    }

    @NonNull
    public ExecutorService getExecutor() {
        return ensureExecutor();
    }

    @NonNull
    public LogPrinter getLogger() {
        // Returns a new logger object on every call; none is cached.
        return createLogger();
    }

    /**
     * Calls processFile with the file, type and callback; pageInfo is not passed on. The base
     * processFile does nothing, so a subclass must override it for dispatching to have any effect.
     */
    public void dispatchFile(File file, int type, PageModel2 pageInfo, ReportCallback callback) {
        processFile(file, type, callback);
    }

    public void setCallback(EWatcherResultListener callback) {
        this.callback = callback;
    }

    public void clearCallback() {
        this.callback = null;
    }

    /**
     * Forwards to the listener only when one is set. The log line runs either way and ends in
     * "true" when there was no listener.
     */
    public void notifyCallback(String pageName, int result, Map<String, Object> extra) {
        if (callback != null) {
            callback.onEWatcherResult(pageName, result, extra);
        }
        Logger2.error(logTag, "---report new result callback----->" + (callback == null));
    }

    public void processFile(File file, int pageType, ReportCallback callback) {

    }

    /**
     * UT上报，会把key, value的值都toString，如果有需要在原上报基础上添加指定tag
     * @param tags ut上报前原有的tag
     */
    public void onReport(HashMap<String, String> tags) {

    }

    /**
     * Defaults to status 0 and no extra object until a subclass overrides these.
     */
    public int getStatus() {
        return 0;
    }

    public Object getExtra() {
        return null;
    }

    /**
     * All six lifecycle hooks are empty here.
     */
    @Override
    public void onCreate() {

    }

    @Override
    public void onStart() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onDestroy() {

    }

    /**
     * Passed through dispatchFile to processFile so an implementation can report completion, or
     * failure with a message.
     */
    public interface ReportCallback {
        void onComplete();
        void onFailure(String error);
    }
}
