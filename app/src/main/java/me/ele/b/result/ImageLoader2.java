/*
 * Base for loaders that report completion once, on the main thread. load schedules startLoad on
 * the main thread, which stores the callback and calls the subclass's onLoad. The subclass later
 * calls complete from any thread, and notifyComplete delivers onComplete at most once.
 */
package me.ele.b.result;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;

import com.taobao.tao.log.TLog;

import me.ele.base.utils.MainHandler;

public abstract class ImageLoader2 {

    protected String logTag = "PosterLoader";
    protected String logModule = "BizUtils";

    private LoadCallback2 callback;
    private boolean complete = false;

    @CallSuper
    public void load(@NonNull LoadCallback2 loadCallback) {
        logInfo("load 0 this=" + this + " loadCallback=" + loadCallback);
        runOnMainThread(() -> startLoad(loadCallback));
    }

    private void startLoad(LoadCallback2 loadCallback) {
        logInfo("load 1 this=" + this);
        // The callback is stored before onLoad so that a synchronous complete inside onLoad, which
        // runs inline on the main thread, still finds it.
        this.callback = loadCallback;
        try {
            onLoad();
        } catch (Exception e) {
            logWarning("load error, e=" + e);
            complete();
        }
    }

    protected abstract void onLoad();

    protected void complete() {
        logInfo("complete 0 this=" + this);
        runOnMainThread(() -> notifyComplete());
    }

    private void notifyComplete() {
        logInfo("complete 1 this=" + this + " isComplete=" + complete + " loadCallback=" + this.callback);
        // Later completions are ignored, so a loader that completes more than once notifies its
        // callback only once.
        if (complete) {
            logWarning("complete again this=" + this);
            return;
        }
        complete = true;
        if (this.callback != null) {
            this.callback.onComplete(this);
        }
    }

    public boolean isComplete() {
        return complete;
    }

    public static void runOnMainThread(@NonNull Runnable runnable) {
        // Runs inline when already on the main handler's looper thread and otherwise posts, so
        // callers on the main thread get synchronous delivery.
        if (Thread.currentThread() == MainHandler.handler.getLooper().getThread()) {
            runnable.run();
        } else {
            postToMainThread(runnable);
        }
    }

    protected static void postToMainThread(@NonNull Runnable runnable) {
        MainHandler.handler.post(runnable);
    }

    protected void logInfo(String content) {
        TLog.logi(logModule, logTag, content);
    }

    protected void logWarning(String content) {
        TLog.logw(logModule, logTag, content);
    }

    protected void logError(String content) {
        TLog.loge(logModule, logTag, content);
    }

    public interface LoadCallback2 {

        void onComplete(@NonNull ImageLoader2 imageLoader2);

    }

}
