/*
 * Helpers for the update library. One is a ThreadExecutor that runs tasks inside AsyncTask
 * background work, and the others read the app's display label and its "ttid" string resource from
 * a Context.
 */
package com.taobao.update.wrapper;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.AsyncTask;
import android.util.Log;

import com.taobao.update.adapter.ThreadExecutor;

public class AppInfoHelper {

    /**
     * Each call creates a fresh AsyncTask and starts it with execute. On current Android versions
     * this uses the shared serial executor, so a sleeping delayed task holds back tasks queued
     * behind it.
     */
    public static class ThreadExecutorImpl implements ThreadExecutor {
        public ThreadExecutorImpl() {
        }

        @Override
        public void execute(final Runnable runnable) {
            new AsyncTask<Void, Void, Integer>() {
                @Override
                protected Integer doInBackground(Void... params) {
                    runnable.run();
                    return 0;
                }
            }.execute(new Void[0]);
        }

        @Override
        public void delayExecute(final Runnable runnable, final int delaymillisecond) {
            new AsyncTask<Void, Void, Integer>() {
                @Override
                protected Integer doInBackground(Void... params) {
                    try {
                        // If the sleep is interrupted, the stack trace is printed and the runnable
                        // still runs, only earlier than requested.
                        Thread.sleep((long)delaymillisecond);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                    runnable.run();
                    return 0;
                }
            }.execute(new Void[0]);
        }
    }

    public static String getAppDispName(Context ctx) {
        ApplicationInfo ai = ctx.getApplicationInfo();
        // A non-localized label is used as it is. When it is null, the localized string from
        // labelRes is loaded instead.
        String appName = (String)ai.nonLocalizedLabel;
        return appName == null?ctx.getString(ai.labelRes):appName;
    }

    public static String getTTID(Context ctx) {
        // getIdentifier returns 0 when the package defines no "ttid" string, which leads to the
        // warning and an empty result.
        int ttidId = ctx.getResources().getIdentifier("ttid", "string", ctx.getPackageName());
        if(ttidId <= 0) {
            Log.w("Update", "can not find valid ttid");
            return "";
        } else {
            return ctx.getString(ttidId);
        }
    }

}
