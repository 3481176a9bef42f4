/*
 * Tracks whether the device has a usable network by listening for connectivity-change broadcasts
 * and caching the answer in a static flag that other code reads through isNetworkValid. The flag
 * starts true, so it reports a valid network until the first such broadcast arrives.
 */
package com.taobao.slide.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.slide.util.SLog;

public class SlideReceiver extends BroadcastReceiver
{

    private static transient com.android.alibaba.ip.runtime.IpChange $ipChange;
    private static final String TAG = "Receiver";
    /**
     * Starts true so callers see a usable network before any broadcast is received.
     */
    private static boolean networkValid = true;


    @Override
    public void onReceive(Context context, Intent intent) {
        IpChange ipChange = $ipChange;
        // When the runtime holds a replacement for this method id, the call goes to it and the
        // rest of the body is skipped.
        if (AndroidInstantRuntime.support(ipChange, "155108")) {
            ipChange.ipc$dispatch("155108", new Object[]{this, context, intent});
            return;
        }
        if (intent == null) {
            return;
        }
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {

            ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connMgr != null) {
                try {
                    NetworkInfo activeNetworkInfo = connMgr.getActiveNetworkInfo();
                    // A missing or unavailable active network counts as invalid.
                    networkValid = (activeNetworkInfo != null && activeNetworkInfo.isAvailable());
                } catch (RuntimeException e) {
                    // On a RuntimeException the flag keeps its previous value.
                    SLog.e(TAG, "System UI crashed, ignoring attempt to change network state");
                }
            } else {
                // Without a connectivity service the state cannot be read, so it is treated as
                // invalid.
                networkValid = false;
            }

            SLog.d(TAG, "onReceive", "networkValid", networkValid);
        }
    }

    public static boolean isNetworkValid() {
        IpChange ipChange = $ipChange;
        // Uses the same dispatch check as onReceive; otherwise returns the last cached flag.
        return (AndroidInstantRuntime.support(ipChange, "155101")) ? (Boolean) ipChange.ipc$dispatch("155101", new Object[0]) : networkValid;
    }


}
