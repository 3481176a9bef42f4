/*
 * Implements Android's LocationListener with four callbacks that do no work of their own: each one
 * hands its arguments to the shared static IpChange handler, but only when
 * AndroidInstantRuntime.support accepts that handler for the callback's key.
 */
package com.alipay.security.mobile.module.deviceinfo;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class SecLocationListener implements LocationListener {
    /**
     * Static, so one handler, or null, is shared by every instance; each callback copies it to a
     * local so the check and the dispatch use the same reference.
     */
    private static transient IpChange $ipChange;

    static {
        // Runs once, when the class is initialized.
        ReportUtil.addClassCallTime(-857627171);
        ReportUtil.addClassCallTime(454207267);
    }

    public void onStatusChanged(String s, int i, Bundle bundle) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "158828")) {
            // The receiver goes first in the argument array, and the int is boxed because the
            // array holds Objects.
            ipChange.ipc$dispatch("158828", new Object[]{this, s, Integer.valueOf(i), bundle});
        }
    }

    public void onLocationChanged(Location location) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "158808")) {
            // If support declines, the callback returns without doing anything, so the update is
            // dropped.
            ipChange.ipc$dispatch("158808", new Object[]{this, location});
        }
    }

    public void onProviderDisabled(String s) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "158816")) {
            ipChange.ipc$dispatch("158816", new Object[]{this, s});
        }
    }

    public void onProviderEnabled(String s) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "158821")) {
            ipChange.ipc$dispatch("158821", new Object[]{this, s});
        }
    }
}
