/*
 * Receives broadcasts that carry a "pma_data" string extra and passes that string to handleData on
 * the MiniAppManager singleton.
 */
package com.lorradex.jd;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.annotation.VersionInfo;

@VersionInfo(value = {0, 1, 457, 2450})
public class MiniAppBroadcastReceiver extends BroadcastReceiver {
    private static transient IpChange $ipChange;

    @Override
    public void onReceive(Context context, Intent intent) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "207954")) {
            final Object[] objArr = {this, context, intent};
            change.ipc$dispatch("207954", objArr);
        } else if (intent != null) {
            String pmaDataJson = intent.getStringExtra("pma_data");
            // TextUtils.isEmpty covers both a missing extra and a zero-length one, and either is
            // ignored.
            if (!TextUtils.isEmpty(pmaDataJson)) {
                try {
                    MiniAppManager.getInstance().handleData(pmaDataJson);
                } catch (Exception e) {
                }
            }
        }
    }
}
