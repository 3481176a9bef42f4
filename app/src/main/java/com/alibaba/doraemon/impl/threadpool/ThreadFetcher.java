/*
 * Supplies one-shot thread objects through the ArtifactFetcher contract: init ignores its Context
 * apart from the dispatch hook, and every getArtifact call returns a fresh ThreadImpl, which
 * matters because a ThreadImpl can be started only once.
 */
package com.alibaba.doraemon.impl.threadpool;

import android.content.Context;

import com.alibaba.doraemon.ArtifactFetcher;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class ThreadFetcher implements ArtifactFetcher {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(1674503574);
        ReportUtil.addClassCallTime(-67575256);
    }

    @Override
    public void init(Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "154544")) {
            ipChange.ipc$dispatch("154544", new Object[]{this, context});
        }
    }

    @Override
    public Object getArtifact() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "154534")) {
            return ipChange.ipc$dispatch("154534", new Object[]{this});
        }
        // Sharing one instance between callers would trip the reuse check on a second start.
        return new ThreadImpl();
    }
}
