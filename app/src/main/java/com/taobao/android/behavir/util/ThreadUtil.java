/*
 * Hands runnables to BehaviXStoreHelper for immediate or delayed execution. SafeRunnable fixes
 * exception handling so that every caught exception is reported to ExceptionUtils under the tag
 * "postRunnable".
 */
package com.taobao.android.behavir.util;

import com.taobao.android.behavix.safe.BehaviXStoreHelper;
import com.taobao.android.behavix.utils.BaseSafeRunnable;

public class ThreadUtil {

    public static void postRunnable(SafeRunnable runnable) {
        BehaviXStoreHelper.postRunnable(runnable);
    }

    public static void postDelayRunnable(SafeRunnable runnable, long delay) {
        BehaviXStoreHelper.postDelayRunnable(runnable, delay);
    }

    public abstract static class SafeRunnable extends BaseSafeRunnable{
        @Override
        protected final void handleException(Exception e) {
            ExceptionUtils.catchException("postRunnable", e);
        }
    }
}
