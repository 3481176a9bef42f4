/*
 * Logs an uncaught thread exception and reports it to HomePageTracker with the thread-group and
 * thread names.
 */
package me.ele.homepage.utils.scheduler;

import androidx.annotation.NonNull;

import me.ele.homepage.utils.HomePageTracker;
import me.ele.homepage.utils.Log;

public class UncaughtExceptionLogger implements Thread.UncaughtExceptionHandler {

    private static final String TAG = "UncaughtExceptionMonitor";

    @Override
    public void uncaughtException(@NonNull Thread t, @NonNull Throwable e) {
        Log.e(TAG, e, e.getMessage());
        ThreadGroup tg = t.getThreadGroup();
        // getThreadGroup returns null once a thread has died, and the literal "null" is reported
        // then.
        HomePageTracker.reportThreadError(tg!=null?tg.getName():"null", t.getName(), e);
    }
}
