/*
 * Application base class that installs SplitCompat as soon as its base context is attached.
 */
package com.alibaba.android.split.core.splitcompat;

import android.app.Application;
import android.content.Context;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class SplitCompatApplication extends Application {
    private static transient IpChange $ipChange;

    /**
     * @see android.content.ContextWrapper#attachBaseContext
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "168026")) {
            ipChange.ipc$dispatch("168026", new Object[]{this, newBase});
        } else {
            // The base context is set before install gets this application, so install only runs
            // once attachment is done.
            super.attachBaseContext(newBase);
            SplitCompat.install(this);
        }
    }
}
