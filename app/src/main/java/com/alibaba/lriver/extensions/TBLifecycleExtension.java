/*
 * Forwards app lifecycle events and crash details to a crash reporter that exists only between app
 * start and destroy. onAppStart creates a new BasicCrashReportPoint. Pause, resume and crash info
 * go to it while it exists, and onDestroy notifies it and drops it. Events before a start or after
 * a destroy are ignored.
 */
package com.alibaba.lriver.extensions;

import android.os.Bundle;

import com.alibaba.ariver.app.api.App;
import com.alibaba.triver.point.CrashInfoPoint;
import com.alibaba.triver.point.CrashReportPoint;
import com.alibaba.triver.point.TriverLifecyclePoint;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class TBLifecycleExtension implements CrashInfoPoint, TriverLifecyclePoint {
    /**
     * Static hook checked first in each method: when it supports the method id, the call goes to
     * it and the body is skipped.
     */
    private static transient IpChange $ipChange;
    /**
     * Set by onAppStart and cleared by onDestroy. The synchronized lifecycle methods read and
     * write it under this object's lock.
     */
    private CrashReportPoint mCrashReporter;

    @Override // com.alibaba.triver.point.CrashInfoPoint
    public void addCrashInfo(String key, String value) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "58622")) {
            ipChange.ipc$dispatch("58622", new Object[]{this, key, value});
            return;
        }
        // This method is not synchronized, so the field is read once into a local. The null check
        // and the call then use the same reference even if onDestroy clears the field in between.
        CrashReportPoint crashReportPoint = this.mCrashReporter;
        if (crashReportPoint != null) {
            crashReportPoint.addCrashInfo(key, value);
        }
    }

    @Override // com.alibaba.triver.point.TriverLifecyclePoint
    public synchronized void onAppPause() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "58627")) {
            ipChange.ipc$dispatch("58627", new Object[]{this});
        } else if (this.mCrashReporter != null) {
            this.mCrashReporter.onAppPause();
        }
    }

    @Override // com.alibaba.triver.point.TriverLifecyclePoint
    public synchronized void onAppResume() {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "58633")) {
            if (this.mCrashReporter != null) {
                this.mCrashReporter.onAppResume();
            }
        } else {
            ipChange.ipc$dispatch("58633", new Object[]{this});
        }
    }

    @Override // com.alibaba.triver.point.TriverLifecyclePoint
    public synchronized void onAppStart(App app) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "58636")) {
            // Each start installs a new reporter and passes it the starting app.
            this.mCrashReporter = new BasicCrashReportPoint();
            this.mCrashReporter.onAppStart(app);
        } else {
            ipChange.ipc$dispatch("58636", new Object[]{this, app});
        }
    }

    @Override // com.alibaba.triver.point.TriverLifecyclePoint
    public synchronized void onDestroy(Bundle bundle) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "58642")) {
            if (this.mCrashReporter != null) {
                this.mCrashReporter.onAppDestroy();
            }
            // Cleared after the destroy notification so later pause, resume and crash info calls
            // are dropped.
            this.mCrashReporter = null;
        } else {
            ipChange.ipc$dispatch("58642", new Object[]{this, bundle});
        }
    }

    @Override // com.alibaba.triver.point.TriverLifecyclePoint
    public synchronized void onFinalized() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "58652")) {
            ipChange.ipc$dispatch("58652", new Object[]{this});
        }
    }

    @Override // com.alibaba.triver.point.TriverLifecyclePoint
    public synchronized void onInitialized() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "58658")) {
            ipChange.ipc$dispatch("58658", new Object[]{this});
        }
    }
}
