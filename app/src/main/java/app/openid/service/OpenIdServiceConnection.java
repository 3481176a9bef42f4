/*
 * Connects an Android service binding to an OpenIdClient. On connect, the binder is wrapped as an
 * IOpenId proxy, stored in the client's openId field, and one thread waiting on the client's lock
 * is woken. On disconnect, that field is cleared.
 */
package app.openid.service;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import app.openid.aidl.IOpenId;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class OpenIdServiceConnection implements ServiceConnection {
    private static transient IpChange $ipChange;
    public final OpenIdClient owner;

    public OpenIdServiceConnection(OpenIdClient client) {
        this.owner = client;
    }

    public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        // When $ipChange supports this key, the call goes to its dispatcher and the body below is
        // skipped.
        if (AndroidInstantRuntime.support($ipChange, "77139")) {
            $ipChange.ipc$dispatch("77139", new Object[]{this, componentName, iBinder});
            return;
        }
        // The proxy is stored before notifying, so a woken waiter already sees a non-null openId.
        this.owner.openId = IOpenId.Stub.asInterface(iBinder);
        // wake the thread waiting for the service binding
        synchronized (this.owner.lock) {
            // Holding the monitor is required, or notify throws IllegalMonitorStateException. Only
            // one waiting thread is woken.
            this.owner.lock.notify();
        }
    }

    public void onServiceDisconnected(ComponentName componentName) {
        if (AndroidInstantRuntime.support($ipChange, "77149")) {
            $ipChange.ipc$dispatch("77149", new Object[]{this, componentName});
        } else {
            // Callers then see openId as null until the service binds again.
            this.owner.openId = null;
        }
    }
}
