/*
 * Supplies scheduled-task objects through the ArtifactFetcher contract: init does nothing with its
 * Context beyond the dispatch hook, and each getArtifact call builds a new ScheduledThreadImpl
 * whose methods all forward to the shared TaskRunner.
 */
package com.alibaba.doraemon.impl.threadpool;

import android.content.Context;

import com.alibaba.doraemon.ArtifactFetcher;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class ScheduledThreadFetcher implements ArtifactFetcher {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(672482775);
        ReportUtil.addClassCallTime(-67575256);
    }

    @Override
    public void init(Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "154548")) {
            ipChange.ipc$dispatch("154548", new Object[]{this, context});
        }
    }

    @Override
    public Object getArtifact() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "154542")) {
            return ipChange.ipc$dispatch("154542", new Object[]{this});
        }
        // A new instance is built on every call; nothing is cached here.
        return new ScheduledThreadImpl();
    }
}
