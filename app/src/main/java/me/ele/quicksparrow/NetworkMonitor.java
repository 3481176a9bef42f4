/*
 * Tracks network connectivity for a context. It creates an IntentReceiver at construction, holds a
 * connected flag, and exposes native registration, query and ConnectivityManager access.
 */
package me.ele.quicksparrow;

import android.content.Context;
import android.net.ConnectivityManager;

import com.ali.security.MinosSecurityLoad_da915769b504b4b8251f0d1dd38aa7c7;

public class NetworkMonitor {
    public final Context context;
    public final IntentReceiver receiver;
    /**
     * Starts false until changed by the native methods.
     */
    public boolean connected = false;

    static {
        MinosSecurityLoad_da915769b504b4b8251f0d1dd38aa7c7.SLoad("quicksparrow-release_alijtca_plus");
    }

    public NetworkMonitor(Context context) {
        this.context = context;
        // The receiver is only created here; registration happens through registerReceiver.
        this.receiver = new IntentReceiver();
    }
    public final native ConnectivityManager getConnectivityManager();
    public native boolean isNetworkAvailable();
    public native boolean isConnected();
    public native void registerReceiver();
    public native void unregisterReceiver();

    /**
     * Default null; this class assigns it nowhere in its Java code.
     */
    public ConnectivityManager connectivityManager;
}
