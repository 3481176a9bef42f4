/*
 * Static network helpers covering device identifiers (Wi-Fi MAC, Bluetooth address, first
 * non-loopback IP), connectivity checks through ConnectivityManager, and a host lookup.
 * resolveHostAddress is the only asynchronous path. It runs on one lazily created single-thread
 * executor shared by every lookup and reports back through ResolveCallback on that worker thread.
 * The other methods answer synchronously on the caller's thread.
 */
package me.ele.base.utils;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.URL;
import java.util.Enumeration;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import p.r.o.x.y.PrivacyApi;
import p.r.o.x.y.PrivacyDevice;
import p.r.o.x.y.PrivacyLocation;

public class NetworkUtils2 {
    /**
     * Same hook as in the other utilities: when it is set and accepts a method's id, the call is
     * forwarded and the body is skipped.
     */
    private static transient IpChange $ipChange;
    /**
     * Created on first use by getExecutor and then reused; its single thread runs lookups one at a
     * time in submission order.
     */
    private static ExecutorService executor;

    private NetworkUtils2() {
    }

    /**
     * Reads the current Wi-Fi connection info through PrivacyLocation and takes its MAC through
     * PrivacyDevice; getConnectedWifiMac follows the same steps.
     */
    public static String getWifiMacAddress(Context ctx) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "142628")) {
            return (String) change.ipc$dispatch("142628", new Object[]{ctx});
        }
        return PrivacyDevice.getMacAddress(PrivacyLocation.getConnectionInfo((WifiManager) ctx.getSystemService("wifi")));
    }

    /**
     * Walks the interfaces in the order the platform lists them and returns the first non-loopback
     * address of any family, so the result may be IPv4 or IPv6.
     */
    public static String getLocalIpAddress() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "142611")) {
            return (String) change.ipc$dispatch("142611", new Object[0]);
        }
        try {
            Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces();
            while (en.hasMoreElements()) {
                NetworkInterface intf = en.nextElement();
                Enumeration<InetAddress> enumIpAddr = PrivacyApi.getInetAddresses(intf);
                while (enumIpAddr.hasMoreElements()) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress()) {
                        return PrivacyApi.getHostAddress(inetAddress);
                    }
                }
            }
        } catch (SocketException e) {
        }
        // Reached when no interface has a non-loopback address or when listing the interfaces
        // throws SocketException.
        return null;
    }

    public static void resolveHostAddress(final String url, final ResolveCallback callback) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "142601")) {
            change.ipc$dispatch("142601", new Object[]{url, callback});
        } else if (url != null && callback != null) {
            getExecutor().execute(new Runnable() {
                private static transient IpChange $ipChange;

                @Override
                public void run() {
                    IpChange runChange = $ipChange;
                    if (AndroidInstantRuntime.support(runChange, "142565")) {
                        runChange.ipc$dispatch("142565", new Object[]{this});
                        return;
                    }
                    try {
                        callback.onResult(PrivacyApi.getHostAddress(InetAddress.getByName(new URL(url).getHost())));
                    } catch (Exception e) {
                        // Any failure, including a malformed URL or an unknown host, goes to
                        // onError, so each accepted call ends in exactly one callback.
                        callback.onError(e);
                    }
                }
            });
        }
    }

    /**
     * Synchronized so that two first callers cannot each create an executor.
     */
    private static synchronized ExecutorService getExecutor() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "142593")) {
            return (ExecutorService) change.ipc$dispatch("142593", new Object[0]);
        }
        if (executor == null) {
            executor = Executors.newSingleThreadExecutor();
        }
        return executor;
    }

    /**
     * True only when there is an active network that reports connected, is in state CONNECTED and
     * has a type name equal to WIFI ignoring case. A null manager, no active network or any thrown
     * exception gives false.
     */
    public static boolean isWifiConnected(Context ctx) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "142649")) {
            return ((Boolean) change.ipc$dispatch("142649", new Object[]{ctx})).booleanValue();
        }
        try {
            ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService("connectivity");
            if (cm != null) {
                NetworkInfo mNetworkInfo = cm.getActiveNetworkInfo();
                if (mNetworkInfo != null && mNetworkInfo.isConnected()) {
                    if (mNetworkInfo.getState() == NetworkInfo.State.CONNECTED && "WIFI".equalsIgnoreCase(mNetworkInfo.getTypeName())) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Uses isAvailable rather than isConnected, so it can report true for an active network that
     * is not yet connected; a missing manager or no active network gives false.
     */
    public static boolean isNetworkAvailable(Context context) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "142641")) {
            return ((Boolean) change.ipc$dispatch("142641", new Object[]{context})).booleanValue();
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService("connectivity");
        if (cm == null) {
            return false;
        }
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        if (networkInfo == null) {
            return false;
        }
        if (networkInfo.isAvailable()) {
            return true;
        }
        return false;
    }

    public static String getConnectedWifiMac(Context ctx) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "142635")) {
            return (String) change.ipc$dispatch("142635", new Object[]{ctx});
        }
        return PrivacyDevice.getMacAddress(PrivacyLocation.getConnectionInfo((WifiManager) ctx.getSystemService("wifi")));
    }

    public static String getBluetoothAddress(Context ctx) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "142585")) {
            return (String) change.ipc$dispatch("142585", new Object[]{ctx});
        }
        // Returns the hardware address of the default Bluetooth adapter.
        return BluetoothAdapter.getDefaultAdapter().getAddress();
    }

    /**
     * Both methods run on the executor thread, not on the thread that called resolveHostAddress.
     */
    public interface ResolveCallback {
        void onError(Exception e);

        void onResult(String hostAddress);
    }
}
