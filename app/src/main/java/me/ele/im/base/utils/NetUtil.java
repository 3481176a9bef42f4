/*
 * Reports whether the device has an active network that is both available and connected, based on
 * ConnectivityManager's active network info.
 */
package me.ele.im.base.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class NetUtil {
    public static transient volatile IpChange $ipChange;

    public static boolean isOnline(Context context) {
        boolean z;
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            NetworkInfo info = null;
            // Looks up the connectivity service by its string name. A null manager leaves info
            // null, and the device is then treated as offline.
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService("connectivity");
            if (connectivityManager != null) {
                info = connectivityManager.getActiveNetworkInfo();
            }
            // Missing info, or a network that is not available or not connected, gives false.
            if (info == null || !info.isAvailable() || !info.isConnected()) {
                z = false;
            } else {
                z = true;
            }
            return z;
        }
        return ((Boolean) ipChange.ipc$dispatch("isOnline.(Landroid/content/Context;)Z", new Object[]{context})).booleanValue();
    }

    static {
        ReportUtil.addClassCallTime(-1494011034);
    }
}
