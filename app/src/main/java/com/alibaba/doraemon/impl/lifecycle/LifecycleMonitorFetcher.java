/*
 * Supplies a lifecycle monitor as an artifact: init builds one LifecycleMonitorImpl from the given
 * Context, and getArtifact hands back that same instance, so init must run first or getArtifact
 * returns null.
 */
package com.alibaba.doraemon.impl.lifecycle;

import android.content.Context;

import com.alibaba.doraemon.ArtifactFetcher;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class LifecycleMonitorFetcher implements ArtifactFetcher {

    /**
     * When AndroidInstantRuntime.support accepts this field and a method's id, that method passes
     * its call and arguments to ipc$dispatch instead of running its own body.
     */
    private static transient IpChange $ipChange;

    private LifecycleMonitorImpl mLifecycleContainer; // 生命周期监听容器

    static {
        ReportUtil.addClassCallTime(-578091184);
        ReportUtil.addClassCallTime(-67575256);
    }

    /**
     * @see com.alibaba.doraemon.ArtifactFetcher#getArtifact()
     */
    @Override
    public Object getArtifact() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "154591")) {
            return change.ipc$dispatch("154591", new Object[]{this});
        }
        // Returns the same instance on every call until init runs again, and null before the first
        // init.
        return mLifecycleContainer;
    }

    /**
     * @see com.alibaba.doraemon.ArtifactFetcher#init(android.content.Context)
     */
    @Override
    public void init(Context context) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "154599")) {
            // The early return keeps the local body from also creating a container.
            change.ipc$dispatch("154599", new Object[]{this, context});
            return;
        }
        // 创建生命周期容器
        mLifecycleContainer = new LifecycleMonitorImpl(context);
    }

}
