/*
 * Implements each PopupListener callback as an empty method, so a caller can hold a listener that
 * ignores request, cache and preload events; the only behaviour is an optional hand-off of each
 * call through the shared $ipChange hook.
 */
package me.ele.component.pops2.request;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import me.ele.component.pops2.config.PopupSpec;

/**
 * No-op listener.
 */
public class NoOpPopupListener implements PopupListener {
    /**
     * Shared by all four methods; while it is null or AndroidInstantRuntime.support rejects the
     * given key, the call returns with no effect.
     */
    private static transient IpChange $ipChange;

    static {
        // Runs once at class load, registering two ids with ReportUtil.
        ReportUtil.addClassCallTime(196431997);
        ReportUtil.addClassCallTime(1956459673);
    }

    @Override
    public void a(PopupSpec popupSpec, TimeCostRecorder timeCostRecorder) {
        IpChange change = $ipChange;
        // The method passes itself and its arguments, in call order, in one Object array.
        if (AndroidInstantRuntime.support(change, "101058")) {
            change.ipc$dispatch("101058", new Object[]{this, popupSpec, timeCostRecorder});
        }
    }

    @Override
    public void b(boolean isTryFetchCache, PopupSpec popupSpec) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "101063")) {
            change.ipc$dispatch("101063", new Object[]{this, isTryFetchCache, popupSpec});
        }
    }

    @Override
    public void a(boolean isFetchPopupCache, PopupSpec popupSpec) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "101073")) {
            change.ipc$dispatch("101073", new Object[]{this, isFetchPopupCache, popupSpec});
        }
    }

    @Override
    public void c(boolean isPreload, PopupSpec popupSpec) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "101068")) {
            change.ipc$dispatch("101068", new Object[]{this, isPreload, popupSpec});
        }
    }
}
