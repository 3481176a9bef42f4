/*
 * Listens for page resume events from LTracker and, when LFTracer already holds a PageTracer for
 * the resumed page object, asks that tracer to check its pre-page data again. init must be called
 * to register the listener with LTrackerListenerMgr; LFTracer calls it from its own init.
 */
package com.ralrolia.android.fulltracing;

import com.ralrolia.android.ltracker.listener.LTrackerListener;
import com.ralrolia.android.ltracker.listener.LTrackerListenerMgr;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

/**
 * page before load监听器
 */
public class BeforeloadHandler extends LTrackerListener {
    private static transient IpChange $ipChange;

    public void init() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "92650")) {
            change.ipc$dispatch("92650", new Object[]{this});
            return;
        }
        // 注册listener
        LTrackerListenerMgr.instance.registerLTrackerListener(this);
    }

    @Override
    public void onPageResume(Object currentPage) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "92667")) {
            change.ipc$dispatch("92667", new Object[]{this, currentPage});
            return;
        }
        // The lookup matches the page object's key as a prefix of stored page identities, and
        // returns null for pages that are not being traced, so untraced pages are ignored.
        PageTracer pageTracer = LFTracer.inst.getPageTracerBySpmPage(currentPage);
        if (pageTracer != null) {
            pageTracer.checkPageBefore();
        }
    }

    @Override
    public String listenerName() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "92658")) {
            return (String) change.ipc$dispatch("92658", new Object[]{this});
        }
        return "LFTracer";
    }
}
