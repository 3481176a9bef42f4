/*
 * Shared helpers for system-info points. One resolves which Activity an App is shown in,
 * preferring the active page over the app context. The other measures the status bar height in dp
 * when the window is in multi-window mode.
 */
package com.alibaba.triver.kit.alibaba.deviceCache;

import android.app.Activity;
import android.os.Build;
import android.util.DisplayMetrics;

import com.alibaba.ariver.app.api.App;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class TRBaseSystemInfoPoint {

    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(480293791);
    }

    /**
     * Package-private, so only classes in this package can construct or extend it.
     */
    TRBaseSystemInfoPoint() {
    }

    /**
     * Returns null for a null app, or when neither the active page nor the app context supplies an
     * Activity.
     */
    protected Activity getTargetActivity(App app) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "198761")) {
            return (Activity) ipChange.ipc$dispatch("198761", new Object[]{this, app});
        }
        if (app == null) {
            return null;
        }
        // getPageContext is assumed non-null whenever an active page exists.
        if (null == app.getActivePage() || null == app.getActivePage().getPageContext().getActivity()) {
            if (app.getAppContext() == null || !(app.getAppContext().getContext() instanceof Activity)) {
                return null;
            }
            return (Activity) app.getAppContext().getContext();
        }
        return app.getActivePage().getPageContext().getActivity();
    }

    /**
     * Status bar height in dp while the activity is in multi-window mode, or -1 if unavailable.
     */
    protected float statusBarHeightInMtlWindow(Activity activity) {
        DisplayMetrics dm;
        int statusBarHeightId;
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "198764")) {
            return (Float) ipChange.ipc$dispatch("198764", new Object[]{this, activity});
        }
        // The API 24 check comes first so isInMultiWindowMode is only called where it exists;
        // activity must be non-null. For example, 72 px at density 3 returns 24 dp.
        if (Build.VERSION.SDK_INT >= 24 && activity.isInMultiWindowMode() && (dm = activity.getResources().getDisplayMetrics()) != null && dm.density > 0.0f && (statusBarHeightId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android")) > 0) {
            return activity.getResources().getDimensionPixelSize(statusBarHeightId) / dm.density;
        }
        return -1.0f;
    }
}
