/*
 * Provides two lazily created background threads, one for general survey work and one for posting
 * events. Each is driven by a Handler on its own HandlerThread looper. runTask and
 * runPostEventsTask run a task at once when already on the matching thread, and queue it
 * otherwise.
 */
package com.alipay.mobile.columbus;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

public class ColumbusWorkThread  {
    private static volatile Handler sHandler;

    private static volatile Handler postEventsHandler;

    public static void runTask(Runnable task) {
        // Running inline when already on the worker avoids queuing behind the task that is
        // executing there. From any other thread the task is posted and runs later.
        if (Looper.myLooper() == getHandler().getLooper()) {
            task.run();
        } else {
            getHandler().post(task);
        }
    }

    public static void runPostEventsTask(Runnable task) {
        if (Looper.myLooper() == getPostEventsHandler().getLooper()) {
            task.run();
        } else {
            getPostEventsHandler().post(task);
        }
    }

    public static Handler getHandler(){
        if (sHandler == null) {
            synchronized (ColumbusWorkThread.class) {
                if (sHandler == null) {
                    // HandlerThread.getLooper blocks until the new thread has prepared its looper,
                    // so the Handler is built on a live looper. Nothing here quits these threads.
                    HandlerThread handlerThread = new HandlerThread("Questionnaire");
                    handlerThread.start();
                    Looper looper = handlerThread.getLooper();
                    sHandler = new Handler(looper);
                }
            }
        }
        return sHandler;
    }

    public static Handler getPostEventsHandler(){
        if (postEventsHandler == null) {
            synchronized (ColumbusWorkThread.class) {
                if (postEventsHandler == null) {
                    // A separate thread, so posting events is not delayed by tasks on the general
                    // worker queue.
                    HandlerThread handlerThread = new HandlerThread("Questionnaire-PostEvents");
                    handlerThread.start();
                    Looper looper = handlerThread.getLooper();
                    postEventsHandler = new Handler(looper);
                }
            }
        }
        return postEventsHandler;
    }
}
