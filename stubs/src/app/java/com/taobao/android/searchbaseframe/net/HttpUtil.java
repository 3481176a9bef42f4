// Stand-in for the search frame's HTTP helpers (com.taobao.android.searchbaseframe.net.HttpUtil), written from its callers.
package com.taobao.android.searchbaseframe.net;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.taobao.android.searchbaseframe.SCore;

import java.util.concurrent.Executor;

/**
 * Runs HTTP requests off the main thread and hands their results back on it.
 */
public final class HttpUtil {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private HttpUtil() {
    }

    /** Hears how a request ended, on the main thread. */
    public abstract static class ResultListener {
        public abstract void onSuccess(@NonNull NetResult result);

        public void onFailed(@NonNull NetResult result) {
        }
    }

    public static void runInBackground(@NonNull Executor executor, @NonNull Runnable task) {
        executor.execute(task);
    }

    /** Sends the request through the core's HTTP adapter on the core's background executor. */
    public static void runTask(@NonNull final SCore core, @NonNull final HttpNetRequest request,
                               @NonNull final ResultListener listener) {
        runInBackground(core.config().net().BG_EXECUTOR, new Runnable() {
            @Override
            public void run() {
                final NetResult result = core.net().getHttpAdapter().syncRequest(request);
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        if (result.isFailed()) {
                            listener.onFailed(result);
                        } else {
                            listener.onSuccess(result);
                        }
                    }
                });
            }
        });
    }
}
