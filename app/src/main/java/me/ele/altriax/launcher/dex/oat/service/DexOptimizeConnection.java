/*
 * Receives the framework's bind callbacks for the optimizing service, turns the raw binder into an
 * IDexOptimize proxy and hands it to a single registered listener. One shared instance is reached
 * through getInstance, so the proxy and the listener are process-wide state. The listener must be
 * set before the connection is made, or the connect event is not delivered to it.
 */
package me.ele.altriax.launcher.dex.oat.service;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import me.ele.altriax.launcher.dex.oat.DexLog;
import me.ele.altriax.launcher.dex.oat.IDexOptimize;

@Keep
public class DexOptimizeConnection implements ServiceConnection {
    private static final String TAG = "DexOptimizeConnection";
    private static final String CONNECTED = "onServiceConnected";
    private static final String DISCONNECTED = "onServiceDisconnected";
    private static final String BINDING_DIED = "onBindingDied";
    private static final String NULL_BINDING = "onNullBinding";

    /**
     * Current proxy, set on connect and cleared on disconnect; binding-died and null-binding only
     * log and leave it as it is.
     */
    private IDexOptimize dexOptimize;
    private OnServiceConnectedListener onServiceConnected;

    /**
     * The holder class delays creating the instance until getInstance is first called, and class
     * initialization makes that creation happen once.
     */
    private static class SingletonHolder {
        private static final DexOptimizeConnection INSTANCE = new DexOptimizeConnection();
    }

    public static DexOptimizeConnection getInstance() {
        return SingletonHolder.INSTANCE;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        DexLog.e("DexOptimizer", "%-25s %s", TAG, CONNECTED);
        DexLog.e("%-25s: %s", "ComponentName", name);
        DexLog.e("%-25s: %s", "IBinder", service);
        dexOptimize = IDexOptimize.DexOptimizeStub.asInterface(service);

        if (onServiceConnected != null) {
            onServiceConnected.onConnected(dexOptimize, name, service);
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        DexLog.e("DexOptimizer", "%-25s %s", TAG, DISCONNECTED);
        DexLog.e("%-25s: %s", "ComponentName", name);

        dexOptimize = null;
    }

    @Override
    public void onBindingDied(ComponentName name) {
        DexLog.e("DexOptimizer", "%-25s %s", TAG, BINDING_DIED);
    }

    @Override
    public void onNullBinding(ComponentName name) {
        DexLog.e("DexOptimizer", "%-25s %s", TAG, NULL_BINDING);
    }

    /**
     * Replaces any earlier listener, so only the latest one is notified.
     */
    public void setOnServiceConnected(@NonNull OnServiceConnectedListener onServiceConnected) {
        this.onServiceConnected = onServiceConnected;
    }

    public interface OnServiceConnectedListener {
        void onConnected(IDexOptimize dexOptimize, ComponentName name, IBinder service);
    }

}
