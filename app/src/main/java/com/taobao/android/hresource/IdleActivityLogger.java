/*
 * Logs at error level that a page became idle, printing the page name parsed from the run argument
 * and the current time in milliseconds.
 */
package com.taobao.android.hresource;

import android.util.Log;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class IdleActivityLogger implements PageRunnable {

    private static transient IpChange $ipChange;

    final HResourceManager outer;

    static {
        ReportUtil.addClassCallTime(-823983183);
        ReportUtil.addClassCallTime(-647624072);
    }

    IdleActivityLogger(HResourceManager hResourceManager) {
        outer = hResourceManager;
    }

    @Override
    public void run(String content) {
        IpChange ipChange = $ipChange;
        // When AndroidInstantRuntime supports this id, the call goes to ipChange instead and
        // nothing is logged here.
        if (AndroidInstantRuntime.support(ipChange, "110634")) {
            ipChange.ipc$dispatch("110634", new Object[]{this, content});
            return;
        }

        // Needs at least two parts after splitting; index 1 is the page.
        String[] split = content.split(HResourceEnv.SPLIT_PATTERN);
        String page = split[1];
        Log.e(HResourceManager.TAG, "activity '" + page + "' idle at: " + System.currentTimeMillis());
    }
}
