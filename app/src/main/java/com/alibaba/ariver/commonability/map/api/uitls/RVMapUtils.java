/*
 * Helpers that find the foremost app and run a task on the main thread to get its result.
 * getTopApp takes the last element of the AppManager app stack while holding the stack's lock, and
 * getTopAppId reads its id. callOnMain runs the task directly when already on the main thread.
 * Otherwise it posts the task and blocks the calling thread until the task signals completion.
 */
package com.alibaba.ariver.commonability.map.api.uitls;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.AppManager;
import com.alibaba.ariver.commonability.map.MapSDKProxyPool;
import com.alibaba.ariver.kernel.common.utils.ExecutorUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;

import java.util.Stack;
import java.util.concurrent.Callable;

public class RVMapUtils {
    private static final String TAG = "RVMapUtils";

    public static App getTopApp () {
        App tAPP = null;
        AppManager appManager = MapSDKProxyPool.INSTANCE.appManager.get();
        if (appManager == null) {
            return null;
        }

        Stack<App> appStack = appManager.getAppStack();
        if (appStack == null) {
            return null;
        }
        // Locking the stack keeps the size check and lastElement consistent; an empty stack yields
        // null.
        synchronized (appStack) {
            if (appStack.size() != 0) {
                tAPP = appStack.lastElement();
            }
            return tAPP;
        }
    }

    public static String getTopAppId () {
        App topApp = getTopApp();
        return topApp != null ? topApp.getAppId() : null;
    }

    /**
     * Holder that the posted Runnable writes and the waiting thread reads; volatile so the value
     * written on the main thread is visible to the caller.
     */
    static class Ref<V> {
        public volatile V value;
    }

    public static <V> V callOnMain(final Callable<V> callable) {
        if (callable == null) {
            return null;
        }

        // On the main thread the task runs inline, since posting it and then waiting would block
        // the very thread that has to run it.
        if (ExecutorUtils.isMainThread()) {
            try {
                return callable.call();
            } catch (Throwable e) {
                RVLogger.e(TAG, e);
                return null;
            }
        }

        final Ref<V> result = new Ref<V>();
        ExecutorUtils.runOnMain(new Runnable() {
            @Override
            public void run() {
                try {
                    // An exception is logged and leaves value null, and the finally block still
                    // notifies so the waiting caller wakes up.
                    result.value = callable.call();
                } catch (Throwable e) {
                    RVLogger.e(TAG, e);
                } finally {
                    synchronized (result) {
                        result.notifyAll();
                    }
                }
            }
        });
        // The caller waits on the same holder that the Runnable notifies. It returns null if the
        // task failed or the wait was interrupted.
        synchronized (result) {
            try {
                result.wait();
            } catch (Throwable e) {
                RVLogger.e(TAG, e);
            }
        }
        return result.value;
    }
}
