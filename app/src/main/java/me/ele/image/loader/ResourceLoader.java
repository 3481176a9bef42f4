/*
 * Runs a one-shot load and reports its end once through a callback. load switches to the main
 * thread, records the callback and calls the subclass's doLoad; the subclass, or an exception from
 * doLoad, calls notifyComplete, which switches to the main thread again before delivering
 * onComplete.
 */
package me.ele.image.loader;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;

import com.taobao.tao.log.TLog;

import me.ele.base.utils.MainHandler2;

public abstract class ResourceLoader {

    protected String tag = "PosterLoader";
    protected String module = "BizUtils";

    private LoadCallback callback;

    private boolean completed = false;

    public static void runOnMainThread(@NonNull Runnable runnable) {
        // Runs inline on the handler's looper thread and queues it otherwise, so a main-thread
        // caller sees the work run synchronously.
        if (Thread.currentThread() == MainHandler2.handler.getLooper().getThread()) {
            runnable.run();
        } else {
            postToMainThread(runnable);
        }
    }

    protected static void postToMainThread(@NonNull Runnable runnable) {
        MainHandler2.handler.post(runnable);
    }

    @CallSuper
    public void load(@NonNull LoadCallback loadCallback) {
        logInfo("load 0 this=" + this + " loadCallback=" + loadCallback);
        runOnMainThread(() -> startLoad(loadCallback));
    }

    private void startLoad(LoadCallback loadCallback) {
        logInfo("load 1 this=" + this);
        callback = loadCallback;
        try {
            doLoad();
        } catch (Exception e) {
            logWarn("load error, e=" + e);
            // A failing doLoad still completes, so the callback fires even without a result.
            notifyComplete();
        }
    }

    protected void notifyComplete() {
        logInfo("complete 0 this=" + this);
        runOnMainThread(this::deliverComplete);
    }

    private void deliverComplete() {
        logInfo("complete 1 this=" + this + " isComplete=" + completed + " loadCallback=" + callback);
        // completed is only set here and never reset, so a second completion never reaches the
        // callback.
        if (completed) {
            logWarn("complete again this=" + this);
            return;
        }
        completed = true;
        if (callback != null) {
            callback.onComplete(this);
        }
    }

    public boolean isComplete() {
        return completed;
    }

    public interface LoadCallback {

        void onComplete(@NonNull ResourceLoader loader);
    }

    protected void logInfo(String message) {
        TLog.logi(module, tag, message);
    }

    protected void logWarn(String message) {
        TLog.logw(module, tag, message);
    }

    protected void logError(String message) {
        TLog.loge(module, tag, message);
    }

    protected abstract void doLoad();
}
