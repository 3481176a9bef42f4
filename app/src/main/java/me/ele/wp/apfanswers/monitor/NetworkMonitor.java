/*
 * Reports network connect and disconnect events from connectivity broadcasts. The receiver listens
 * for three actions but acts only on CONNECTIVITY_ACTION. A static flag skips the first such
 * broadcast. Each later one sends a Network event whose description joins the type name from
 * getNetworkTypeName with a connected or disconnected suffix.
 */
package me.ele.wp.apfanswers.monitor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

import me.ele.wp.apfanswers.event2.EventBuilder;
import me.ele.wp.apfanswers.event2.EventType;

/**
 * 网络状态监控
 */

public class NetworkMonitor {

    /**
     * 注册网络切换的监听器
     *
     * @param context context
     */
    public static void registerNetworkReceiver(Context context) {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Wi-Fi state broadcasts also reach this receiver but fall through without any
                // event.
                if (intent.getAction().equalsIgnoreCase(ConnectivityManager.CONNECTIVITY_ACTION)) {
                    NetworkInfo info = intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
                    if (info != null) {
                        // The first broadcast carrying network info only clears the flag, so the
                        // state present at registration is not reported as a change.
                        if (!initialNetwork) {
                            if (NetworkInfo.State.CONNECTED == info.getState() && info.isAvailable()) {
                                // Connected types other than Wi-Fi and mobile are dropped, while a
                                // disconnected or unavailable network of any type is reported. For
                                // those other types the name part is empty, since
                                // getNetworkTypeName returns "".
                                if (info.getType() == ConnectivityManager.TYPE_WIFI || info.getType() == ConnectivityManager.TYPE_MOBILE) {
                                    EventBuilder.create(EventType.Network).setDesc(getNetworkTypeName(info.getType()) + "连接").send();
                                }
                            } else {
                                EventBuilder.create(EventType.Network).setDesc(getNetworkTypeName(info.getType()) + "断开").send();
                            }
                        }
                        initialNetwork = false;
                    }

                }

            }
        }, intentFilter);

    }

    /**
     * Shared by every receiver this class registers; once cleared it is never set back to true.
     */
    private static boolean initialNetwork = true;

    private static String getNetworkTypeName(int type) {
        String result = "";
        if (type == ConnectivityManager.TYPE_MOBILE) {
            result = "MOBILE";
        } else if (type == ConnectivityManager.TYPE_WIFI) {
            result = "WIFI";
        }
        return result;
    }

}
