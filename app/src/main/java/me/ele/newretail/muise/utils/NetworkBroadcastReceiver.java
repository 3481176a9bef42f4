package me.ele.newretail.muise.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Receives the Wi-Fi and connectivity broadcasts it is registered for and tells its listener the
 * network state the device is in after each one.
 */
public class NetworkBroadcastReceiver extends BroadcastReceiver {

    /**
     * NONE when no network is connected, WIFI for a Wi-Fi connection and MOBILE for any other
     * connected network.
     */
    public enum NetworkState {
        NONE,
        WIFI,
        MOBILE
    }

    public interface NetworkStateListener {
        void onNetworkStateChanged(NetworkState state);
    }

    private NetworkStateListener listener;

    public void setNetworkStateListener(NetworkStateListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        NetworkStateListener current = listener;
        if (current == null || context == null) {
            return;
        }
        current.onNetworkStateChanged(currentState(context));
    }

    private static NetworkState currentState(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return NetworkState.NONE;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return NetworkState.NONE;
        }
        return info.getType() == ConnectivityManager.TYPE_WIFI ? NetworkState.WIFI : NetworkState.MOBILE;
    }
}
