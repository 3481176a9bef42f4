/*
 * Implements the ThreadExecutor adapter by running each Runnable in the doInBackground of a fresh
 * AsyncTask, either at once or after sleeping the worker thread for the given delay.
 * AsyncTask.execute without an executor argument uses the default serial executor, so queued tasks
 * run one after another and a long delay holds back later tasks.
 */
package com.taobao.update.adapter.impl;

import android.os.AsyncTask;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.update.adapter.ThreadExecutor;

public class ThreadExecutorImpl implements ThreadExecutor {
    private static transient IpChange $ipChange;

    @Override
    public void execute(Runnable runnable) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "154667")) {
            change.ipc$dispatch("154667", new Object[]{this, runnable});
            return;
        }
        // The anonymous AsyncTask captures runnable. The method returns as soon as the task is
        // queued, and exceptions from the runnable surface on the worker thread, not to the
        // caller.
        new AsyncTask<Void, Void, Void>() {
            private static transient IpChange $ipChange;

            @Override
            protected Void doInBackground(Void... params) {
                IpChange innerChange = $ipChange;
                if (AndroidInstantRuntime.support(innerChange, "154688")) {
                    return (Void) innerChange.ipc$dispatch("154688", new Object[]{this, params});
                }
                runnable.run();
                return null;
            }
        }.execute(new Void[0]);
    }

    @Override
    public void delayExecute(final Runnable runnable, final int delaymillisecond) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "154662")) {
            change.ipc$dispatch("154662", new Object[]{this, runnable, delaymillisecond});
            return;
        }
        new AsyncTask<Void, Void, Void>() {
            private static transient IpChange $ipChange;

            @Override
            protected Void doInBackground(Void... params) {
                IpChange innerChange = $ipChange;
                if (AndroidInstantRuntime.support(innerChange, "154702")) {
                    return (Void) innerChange.ipc$dispatch("154702", new Object[]{this, params});
                }
                // If the sleep is interrupted, the stack trace is printed and the runnable still
                // runs, only earlier than the requested delay.
                try {
                    Thread.sleep((long) delaymillisecond);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                runnable.run();
                return null;
            }
        }.execute(new Void[0]);
    }
}
