/*
 * Logs at error level that a page reached some state: run takes the page name from its argument
 * and prints it with the subject and value fixed at construction and the current time in
 * milliseconds.
 */
package com.taobao.android.hresource;

import android.util.Log;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class ActivityEventLogger implements PageRunnable {

    private static transient IpChange $ipChange;

    final HResourceManager outer;
    final String content;
    final String subject;

    static {
        ReportUtil.addClassCallTime(-823983182);
        ReportUtil.addClassCallTime(-647624072);
    }

    ActivityEventLogger(HResourceManager hResourceManager, String subject, String content) {
        outer = hResourceManager;
        this.subject = subject;
        this.content = content;
    }

    @Override
    public void run(String content) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "110993")) {
            ipChange.ipc$dispatch("110993", new Object[]{this, content});
            return;
        }

        // Index 1 of the split is the page, so an argument with fewer than two parts throws
        // ArrayIndexOutOfBoundsException.
        String[] split = content.split(HResourceEnv.SPLIT_PATTERN);
        String page = split[1];
        // Uses this.content from the constructor, not the run argument, which it shadows.
        Log.e(HResourceManager.TAG, "activity '" + page + "' " + subject + "=" + this.content + " at: " + System.currentTimeMillis());
    }
}
