/*
 * Bridges an Android service binding to a shared holder: when the bound service connects, its
 * binder is wrapped as an OpenIdInterface and stored in the holder, then one thread waiting on the
 * holder's lock is woken. On disconnect, the stored interface is cleared.
 */
package openid.client;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import openid.aidl.OpenIdInterface;

public class OpenIdConnection implements ServiceConnection {
    private static transient IpChange $ipChange;

    public final OpenIdServiceHolder state;

    public OpenIdConnection(OpenIdServiceHolder holder) {
        state = holder;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "86465")) {
            ipChange.ipc$dispatch("86465", new Object[]{this, name, service});
            return;
        }
        // Assigned before notifying, so a woken waiter finds the interface already set.
        state.openIdInterface = OpenIdInterface.OpenIdStub.asInterface(service);
        // wake the thread waiting for the service binding
        synchronized (state.lock) {
            state.lock.notify();
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "86477")) {
            ipChange.ipc$dispatch("86477", new Object[]{this, name});
            return;
        }
        // Clearing the field lets callers see that the binding is gone, and no waiter is notified.
        state.openIdInterface = null;
    }


}
