/*
 * Tracks whether any activity of the app is started by counting start and stop callbacks. It
 * publishes the result in static volatile flags that other code can read without a reference. Only
 * onActivityStarted and onActivityStopped change state; the other callbacks just run the dispatch
 * check. Construction sets isInit, marking that a tracker has been created.
 */
package com.ali.edgecomputing;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class TubeActivityLifecycle implements Application.ActivityLifecycleCallbacks {
    private static transient IpChange $ipChange;

    /**
     * Started minus stopped activities seen by this instance; the flags are static, so all
     * instances share them.
     */
    private int activityCount = 0;
    public static volatile boolean isForeground = false;
    public static volatile boolean isInit = false;

    static {
        ReportUtil.addClassCallTime(1527673440);
        ReportUtil.addClassCallTime(-1894394539);
    }

    public TubeActivityLifecycle(final Context context) {
        isInit = true;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "164094")) {
            change.ipc$dispatch("164094", new Object[]{this, activity, savedInstanceState});
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "164128")) {
            change.ipc$dispatch("164128", new Object[]{this, activity});
            return;
        }

        activityCount++;
        // Only the step from 0 to 1 sets the flag. Moving from activity A to B, B's onStart comes
        // before A's onStop, so the count goes 1, 2, 1 and the flag stays true.
        if (1 == activityCount) {
            isForeground = true;
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "164111")) {
            change.ipc$dispatch("164111", new Object[]{this, activity});
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "164108")) {
            change.ipc$dispatch("164108", new Object[]{this, activity});
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "164132")) {
            change.ipc$dispatch("164132", new Object[]{this, activity});
            return;
        }

        activityCount--;
        // Only reaching exactly 0 clears the flag. A stopping while B is started leaves 1 and
        // true; the last stop gives 0 and false.
        if (activityCount == 0) {
            isForeground = false;
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "164115")) {
            change.ipc$dispatch("164115", new Object[]{this, activity, outState});
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "164103")) {
            change.ipc$dispatch("164103", new Object[]{this, activity});
        }
    }
}
