/*
 * Runs one asynchronous poster loading step and reports completion through a callback on the main
 * thread. load switches to the main thread and calls startLoad, which stores the callback and runs
 * the subclass's doLoad. Subclasses end by calling notifyComplete, which hops back to the main
 * thread and runs finish. finish sets the complete flag and fires the callback only the first
 * time. Because the flag is never reset, a second load stores the new callback but never invokes
 * it.
 */
package me.ele.poster.base;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;

import com.taobao.tao.log.TLog;

import me.ele.base.utils.MainHandler2;

public abstract class PosterLoader {

    protected String logTag = "PosterLoader";

    protected String bizName = "BizUtils";

    private LoadCallback loadCallback;

    private boolean complete = false;

    public static void runOnMainThread(@NonNull Runnable runnable) {
        // This compares against the UI handler's looper thread, so a call already on that thread
        // runs inline and synchronously; any other thread is posted.
        if (Thread.currentThread() == MainHandler2.uiHandler.getLooper().getThread()) {
            runnable.run();
        } else {
            postToMainThread(runnable);
        }
    }

    protected static void postToMainThread(@NonNull Runnable runnable) {
        MainHandler2.uiHandler.post(runnable);
    }

    @CallSuper
    public void load(@NonNull final LoadCallback loadCallback) {
        logInfo("load 0 this=" + this + " loadCallback=" + loadCallback);
        runOnMainThread(() -> PosterLoader.this.startLoad(loadCallback));
    }

    private void startLoad(LoadCallback loadCallback) {
        logInfo("load 1 this=" + this);
        // The callback must be stored before doLoad, because a subclass may complete synchronously
        // inside doLoad.
        this.loadCallback = loadCallback;
        try {
            doLoad();
        } catch (Exception e) {
            logWarn("load error, e=" + e);
            // A doLoad that throws still completes the loader, so callers are never left waiting;
            // a bitmap subclass keeps whatever bitmap it had.
            notifyComplete();
        }
    }

    protected abstract void doLoad();

    protected void notifyComplete() {
        logInfo("complete 0 this=" + this);
        runOnMainThread(() -> PosterLoader.this.finish());
    }

    private void finish() {
        logInfo("complete 1 this=" + this + " isComplete=" + complete + " loadCallback=" + loadCallback);
        // This guard makes repeated notifyComplete calls harmless and keeps the callback firing at
        // most once.
        if (complete) {
            logWarn("complete again this=" + this);
            return;
        }
        // complete is set before the callback runs, so isComplete is already true inside
        // onComplete.
        complete = true;
        if (loadCallback != null) {
            loadCallback.onComplete(this);
        }
    }

    public boolean isComplete() {
        return complete;
    }

    protected void logInfo(String msg) {
        TLog.logi(bizName, logTag, msg);
    }

    protected void logWarn(String msg) {
        TLog.logw(bizName, logTag, msg);
    }

    protected void logError(String msg) {
        TLog.loge(bizName, logTag, msg);
    }

    public interface LoadCallback {
        void onComplete(@NonNull PosterLoader posterLoader);
    }
}
