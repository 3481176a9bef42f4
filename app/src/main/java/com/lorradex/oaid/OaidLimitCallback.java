/*
 * Binder callback that keeps the advertising-id limit flag reported in the extras bundle, for
 * isAdIdLimited to read later.
 */
package com.lorradex.oaid;

import android.os.Bundle;
import android.os.RemoteException;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.annotation.VersionInfo;
import com.lorradex.oaid2.OAIDCallBack;

@VersionInfo(value = {0, 1, 18, 233})
public class OaidLimitCallback extends OAIDCallBack.CallBackStub {
    private static transient IpChange $ipChange;
    // Volatile so that a value written on the thread delivering the callback is seen by threads
    // calling isAdIdLimited; false until a callback sets it.
    public volatile boolean adIdLimited = false;

    // Updates the flag only for code 0 with a non-null bundle; other codes leave it as is, and a
    // bundle without the key gives false.
    @Override
    public void onExtras(int i, Bundle bundle) throws RemoteException {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "202356")) {
            ipChange.ipc$dispatch("202356", new Object[]{this, Integer.valueOf(i), bundle});
        } else if (i == 0 && bundle != null) {
            this.adIdLimited = bundle.getBoolean("oa_id_limit_state");
        }
    }

    public boolean isAdIdLimited() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "202362")) {
            return ((Boolean) ipChange.ipc$dispatch("202362", new Object[]{this})).booleanValue();
        }
        return this.adIdLimited;
    }

    // Apart from the $ipChange dispatch this callback ignores every result value.
    @Override
    public void onResult(int i, long j, boolean z, float f, double d, String str) throws RemoteException {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "202330")) {
            ipChange.ipc$dispatch("202330", new Object[]{this, Integer.valueOf(i), Long.valueOf(j), Boolean.valueOf(z), Float.valueOf(f), Double.valueOf(d), str});
        }
    }
}
