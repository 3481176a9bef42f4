/*
 * Tracks views currently on screen and one global pop-center view, so a caller can ask whether its
 * spot is blocked and showing views can be told to yield. Views register through onViewShow keyed
 * by (schemeId, bizId) and leave through onViewHide, and each registration also purges entries
 * that are no longer valid. A broadcast receiver sets the global view from pop-center events. A
 * new non-null global view calls tryInterrupt on each registered view that is still valid. The
 * receiver and checkTargetSpotValid do nothing while the enablePopCenterState switch is off.
 */
package com.taobao.android.ucp.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Pair;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.behavix.behavixswitch.BehaviXSwitch;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.popupcenter.popOperation.IPopOperation;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class UCPViewManager {
    private static transient IpChange $ipChange;
    private static final long MAX_TIME_OUT = 60000;
    /**
     * A second show with the same (schemeId, bizId) pair replaces the earlier view.
     * ConcurrentHashMap iterators allow removal during iteration without throwing.
     */
    private static final Map<Pair<String, String>, IUCPView> sAllShowingUcpView = new ConcurrentHashMap();
    /**
     * Last value passed to onGlobalViewShow; null means no global view.
     */
    private static IUCPView sGlobalView = null;

    public static class PopCenterShowReceiver extends BroadcastReceiver {
        private static transient IpChange $ipChange;

        public void onReceive(Context context, Intent intent) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "193939")) {
                ipChange.ipc$dispatch("193939", new Object[]{this, context, intent});
            } else if (UCPViewManager.enable()) {
                // A missing extra gives null and the event is ignored.
                JSONObject bizLog = (JSONObject) intent.getSerializableExtra("data");
                if (bizLog != null) {
                    IPopOperation operation = (IPopOperation) bizLog.get("popOperation");
                    // A missing operation or the "low" strategy clears the global view instead of
                    // setting it, so such popups neither block spots nor interrupt views.
                    if (operation == null || "low".equals(operation.getStrategyIdentifier())) {
                        UCPViewManager.onGlobalViewShow(null);
                    } else {
                        UCPViewManager.onGlobalViewShow(new PopCenterViewWrapper(operation));
                    }
                }
            }
        }

        static {
            ReportUtil.addClassCallTime(-1149612450);
        }
    }

    /**
     * The scheme and biz ids are not consulted. Any spot is reported as blocked by the global view
     * while that view is showing and under 60 seconds old; otherwise the result is null.
     */
    public static IUCPView checkTargetSpotValid(String schemeId, String bizId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "194000")) {
            return (IUCPView) ipChange.ipc$dispatch("194000", new Object[]{schemeId, bizId});
        } else if (!enable()) {
            return null;
        } else {
            if (checkViewShowing(sGlobalView)) {
                return sGlobalView;
            }
            return null;
        }
    }

    private static boolean checkViewShowing(IUCPView view) {
        IpChange ipChange = $ipChange;
        // Example: a view created at t=0 that still reports showing is valid at t=59,999 ms but
        // not at t=60,000 ms, because the comparison is strict.
        return AndroidInstantRuntime.support(ipChange, "194007") ? ((Boolean) ipChange.ipc$dispatch("194007", new Object[]{view})).booleanValue() : view != null && view.isShowing() && System.currentTimeMillis() - view.getShowStartTime() < 60000;
    }

    public static void onViewShow(IUCPView showUcpView) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "194051")) {
            ipChange.ipc$dispatch("194051", new Object[]{showUcpView});
        } else if (showUcpView != null && !TextUtils.isEmpty(showUcpView.getSchemeId()) && !TextUtils.isEmpty(showUcpView.getBizId())) {
            sAllShowingUcpView.put(new Pair(showUcpView.getSchemeId(), showUcpView.getBizId()), showUcpView);
            // Stale entries are purged only here, so a view never hidden through onViewHide stays
            // in the map until the next registration.
            clearInvalidView();
        }
    }

    public static void onViewHide(String spotName, String bizId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "194048")) {
            ipChange.ipc$dispatch("194048", new Object[]{spotName, bizId});
        } else {
            // Removal needs the exact pair used at registration; an unknown pair is a no-op.
            sAllShowingUcpView.remove(new Pair(spotName, bizId));
        }
    }

    private static void clearInvalidView() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "194018")) {
            ipChange.ipc$dispatch("194018", new Object[0]);
            return;
        }
        Iterator<IUCPView> iterator = sAllShowingUcpView.values().iterator();
        while (iterator.hasNext()) {
            if (!checkViewShowing(iterator.next())) {
                iterator.remove();
            }
        }
    }

    public static void onGlobalViewShow(IUCPView globalView) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "194038")) {
            ipChange.ipc$dispatch("194038", new Object[]{globalView});
            return;
        }
        // Assigned before the null check, so passing null clears the global view without
        // interrupting anything.
        sGlobalView = globalView;
        if (globalView != null) {
            for (IUCPView view : sAllShowingUcpView.values()) {
                // Only views still showing and under 60 seconds old are interrupted. Stale ones
                // stay in the map until clearInvalidView runs.
                if (checkViewShowing(view)) {
                    view.tryInterrupt(globalView);
                }
            }
        }
    }

    private static boolean enable() {
        IpChange ipChange = $ipChange;
        // Reads the enablePopCenterState switch with true passed as the default.
        return AndroidInstantRuntime.support(ipChange, "194035") ? ((Boolean) ipChange.ipc$dispatch("194035", new Object[0])).booleanValue() : BehaviXSwitch.getBoolConfig("enablePopCenterState", true);
    }

    static {
        ReportUtil.addClassCallTime(-200437008);
    }
}
