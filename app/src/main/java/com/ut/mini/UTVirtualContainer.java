/*
 * Holds an Intent for an activity-level container and notifies the UTPageHitHelper singleton when
 * its activity is destroyed; each method first hands the call to $ipChange whenever
 * AndroidInstantRuntime.support accepts its key, otherwise running the plain body.
 */
package com.ut.mini;

import android.app.Activity;
import android.content.Intent;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class UTVirtualContainer {
    private static transient IpChange $ipChange;
    /**
     * Starts null because the constructor stores nothing, so getIntent returns null until
     * setIntent runs.
     */
    private Intent intent;

    public UTVirtualContainer(Activity activity) {
    }

    public Intent getIntent() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "136556") ? (Intent) ipChange.ipc$dispatch("136556", new Object[]{this}) : this.intent;
    }

    public void setIntent(Intent intent) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "136580")) {
            ipChange.ipc$dispatch("136580", new Object[]{this, intent});
            return;
        }
        this.intent = intent;
    }

    public void onActivityDestroyed() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "136572")) {
            ipChange.ipc$dispatch("136572", new Object[]{this});
            return;
        }
        // Passes this same instance, the one holding the intent.
        UTPageHitHelper.getInstance().pageDestroyed(this);
    }
}
