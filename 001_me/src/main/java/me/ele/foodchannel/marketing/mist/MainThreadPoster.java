/*
 * Runs Runnables on the main thread or queues them on MainHandler.handler, with every entry point
 * going through dispatch. A call that is not delayed and is made on the main thread runs the task
 * inline. Any other call posts the task, either at the front of the queue or after the delay.
 * notifyFailure and notifySuccess wrap Callback2 calls in this urgent, non-delayed mode and skip a
 * null callback.
 */
package me.ele.foodchannel.marketing.mist;

import android.os.Looper;

import me.ele.base.utils.MainHandler;

public class MainThreadPoster {
    //post a task to the main thread after a delay
    public static void postDelayed(Runnable task, int delay) {
        dispatch(task, false, true, delay);
    }

    public static void postToMain(Runnable task, boolean processImmediately) {
        dispatch(task, processImmediately, false, 0);
    }

    public static void dispatch(Runnable task, boolean processImmediately, boolean isPostDelayed, int delay) {
        // A null task is dropped silently.
        if (task == null) return;
        // Delayed posts always go through the handler, even on the main thread, so postDelayed
        // with a delay of 0 still defers the task.
        if (!isPostDelayed && Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            // processImmediately wins over delay: dispatch(task, true, true, 500) posts at the
            // front and ignores the 500.
            if (processImmediately) {
                MainHandler.handler.postAtFrontOfQueue(task);
            } else {
                MainHandler.handler.postDelayed(task, delay);
            }
        }
    }

    public static void notifyFailure(final String reason, final MarketingPresenter.Callback2 callback) {
        if (callback != null) {
            postToMain(new Runnable() {
                @Override
                public void run() {
                    callback.onFailure(reason);
                }
            }, true);
        }
    }

    public static void notifySuccess(final MarketingPresenter.Callback2 callback) {
        if (callback != null) {
            postToMain(new Runnable() {
                @Override
                public void run() {
                    callback.onSuccess();
                }
            }, true);
        }
    }
}
