/*
 * Keeps a request for a cellular, internet-capable network open with Android's ConnectivityManager
 * while the monitor runs. start binds once and registers a connectivity-change receiver, whose
 * broadcasts re-issue the request; stop unregisters the network callback and then the receiver.
 * The instance flag networkRequested records whether a bind was issued. The static networkCallback
 * holds the single callback that bindCellularNetwork creates and unbindCellularNetwork unregisters
 * and clears.
 */
package com.dingtalk.gaea.android.bridgeimpl;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.os.Build;
import android.util.Log;

import androidx.annotation.NonNull;

import com.dingtalk.gaea.android.bridge.NetworkInterfaceMonitor;
import com.dingtalk.gaea.android.bridge.base.AndroidUtils;
import com.dingtalk.gaea.android.bridge.base.NetworkInformationMonitor;

import me.ele.base.log.Logger2;

public class NetworkInterfaceMonitorImpl implements NetworkInterfaceMonitor {

    public interface OnCellularNetworkCallback {
        void onCellularNetworkChanged(Network network);
    }

    private static final String LOG_TAG         = "gaea.bridge.monitor";
    private boolean networkRequested;
    /**
     * Each connectivity broadcast calls with refresh true, so it does nothing unless start has
     * already bound.
     */
    private BroadcastReceiver networkChangeReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            bindCellularNetworkInner(context, true);
        }
    };

    public NetworkInterfaceMonitorImpl() {
    }

    @Override
    public void start() {
        Context context = AndroidUtils.getContext();
        // Without a context nothing is bound or registered and networkRequested stays false, so a
        // later stop also does nothing.
        if (context == null) {
            return;
        }
        // Binding before registering the receiver means any broadcast that arrives after
        // registration already sees networkRequested true and is handled as a refresh.
        bindCellularNetworkInner(context, false);
        try {
            IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
            context.registerReceiver(networkChangeReceiver, filter);
        } catch (Exception e) {
            Logger2.verbose(LOG_TAG, "register for network change exp");
        }
    }

    @Override
    public void stop() {
        Context context = AndroidUtils.getContext();
        if (context == null) {
            return;
        }
        // Runs even if the receiver was never registered; an unregister failure is only logged.
        unbindCellularNetworkInner(context);
        try {
            context.unregisterReceiver(networkChangeReceiver);
        } catch (Exception e) {
            Logger2.verbose(LOG_TAG, "unregister for network change exp");
        }
    }

    // A refresh only re-requests an existing binding; an initial bind only happens when none exists.
    private void bindCellularNetworkInner(Context context, boolean refresh) {
        if ((refresh && !networkRequested) || ((!refresh) && networkRequested)) {
           return;
        }
        // A null listener means only the NetworkInformationMonitor superclass handlers see
        // cellular changes.
        bindCellularNetwork(context, null);
        // Set even when bindCellularNetwork returned early (old SDK, no manager) or its request
        // threw.
        networkRequested = true;
    }

    private void unbindCellularNetworkInner(Context context) {
        if (!networkRequested) {
           return;
        }
        unbindCellularNetwork(context);
        networkRequested = false;
    }

    @TargetApi(21)
    public static void bindCellularNetwork(final Context context, final OnCellularNetworkCallback callback) {
        if (Build.VERSION.SDK_INT < 21) {
            return;
        }

        if (context == null) {
            return;
        }

        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        if (manager == null) {
            Logger2.error(LOG_TAG, "bindCellularNetwork get ConnectivityManager failed");
            return;
        }

        NetworkRequest.Builder builder = new NetworkRequest.Builder();
        builder.addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR);
        builder.addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);

        try {
            // The callback is built once and reused, so it keeps the listener of the call that
            // created it; later callback arguments are ignored until unbind clears it.
            if (networkCallback == null) {
                networkCallback = new NetworkInformationMonitor(manager) {
                    @Override
                    public void onAvailable(@NonNull Network network) {
                        try {
                            super.onAvailable(network);
                            if (callback != null) {
                                callback.onCellularNetworkChanged(network);
                            }
                        } catch (Throwable e) {
                            Logger2.error(LOG_TAG, "Network available e=" + e);
                        }
                    }

                    @Override
                    public void onLost(@NonNull Network network) {
                        try {
                            super.onLost(network);
                            if (callback != null) {
                                // Loss and unavailability both reach the listener as null, meaning
                                // no cellular network.
                                callback.onCellularNetworkChanged(null);
                            }
                        } catch (Throwable e) {
                            Logger2.error(LOG_TAG, "Network lost e=" + e);
                        }
                    }

                    @Override
                    public void onUnavailable() {
                        super.onUnavailable();
                        if (callback != null) {
                            callback.onCellularNetworkChanged(null);
                        }
                    }
                };
            }
            manager.requestNetwork(builder.build(), networkCallback);
            Logger2.verbose(LOG_TAG, "bindCellularNetwork requestNetwork");
        } catch (Exception e) {
            Log.e(LOG_TAG, "bindCellularNetwork failed", e);
        }
    }

    /**
     * Static, so it is shared by every instance and by direct callers of the static methods; null
     * means none is registered.
     */
    private static ConnectivityManager.NetworkCallback networkCallback;

    @TargetApi(21)
    public static void unbindCellularNetwork(Context context) {
        if (Build.VERSION.SDK_INT < 21) {
            return;
        }
        if (context == null) {
            return;
        }

        try {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (manager == null) {
                return;
            }

            if (networkCallback == null) {
                return;
            }

            manager.unregisterNetworkCallback(networkCallback);
            // Cleared so the next bind builds a new callback with that call's listener.
            networkCallback = null;
        } catch (Exception e) {
            Log.e(LOG_TAG, "unbindCellularNetwork failed", e);
        }
    }
}
