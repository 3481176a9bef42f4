/*
 * Bound Android service that returns one binder to every client that binds. The binder is created
 * along with the service object, and the create and destroy callbacks do nothing beyond the
 * superclass. Each callback first checks the static dispatcher and, when it supports that
 * callback's id, lets it handle the call instead.
 */
package com.lorradex.kr;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.zs.VersionInfo;

@VersionInfo(value = {0, 1, 115, 2207})
public class BinderPoolService extends Service {
    private static transient IpChange $ipChange;
    // One instance per service object, shared by all bindings made while this service is alive.
    public Binder binder = new BinderStub.BinderStubImpl();

    @Override
    public void onCreate() {
        IpChange $change = $ipChange;
        if (AndroidInstantRuntime.support($change, "204889")) {
            $change.ipc$dispatch("204889", new Object[]{this});
            return;
        }
        super.onCreate();
    }

    @Override
    public IBinder onBind(Intent intent) {
        IpChange $change = $ipChange;
        if (AndroidInstantRuntime.support($change, "204886")) {
            return (IBinder) $change.ipc$dispatch("204886", new Object[]{this, intent});
        }
        return binder;
    }

    @Override
    public void onDestroy() {
        IpChange $change = $ipChange;
        if (AndroidInstantRuntime.support($change, "204891")) {
            $change.ipc$dispatch("204891", new Object[]{this});
            return;
        }
        super.onDestroy();
    }
}
