/*
 * Records application lifecycle callbacks with TriggerMonitor. On foreground and background
 * transitions it also builds a Page for the current activity and reports it as an "in" or "out"
 * event. Going to the background also runs the foldable-device check afterwards.
 */
package me.ele.warlock.walle.biz.trigger;

import android.app.Activity;
import android.app.LauncherActivity;
import android.os.Bundle;
import android.text.TextUtils;

import me.ele.android.lwalle.device.FoldableDeviceChecker;
import me.ele.base.BaseApplication;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.warlock.walle.entity.Page;

/**
 * 重要生命周期监测
 */
public class ApplicationLifecycle implements BaseApplication.ApplicationLifecycleListener {
    private static final String TAG = "ApplicationLifecycle";

    @Override
    public void onApplicationEnter(Activity context, Bundle savedInstanceState) {
        TriggerMonitor.get().extras("onApplicationEnter", TAG, "onApplicationEnter");
    }

    @Override
    public void onApplicationExit() {
        TriggerMonitor.get().extras("onApplicationExit", TAG, "onApplicationExit");
    }

    @Override
    public void onApplicationBroughtToForeground(Activity activity, long activityStartedCount) {
        TriggerMonitor.get().extras("onApplicationBroughtToForeground", TAG, "onApplicationBroughtToForeground");
        // The Page is built from the activity that came to the foreground.
        Page page = buildPage(activity);
        InOutReport.in().report(page, "onApplicationBroughtToForeground");
    }

    @Override
    public void onApplicationBroughtToBackground(Activity activity) {
        TriggerMonitor.get().extras("onApplicationBroughtToBackground", TAG, "onApplicationBroughtToBackground");
        Page page = buildPage(activity);
        InOutReport.out().report(page, "onApplicationBroughtToBackground");
        FoldableDeviceChecker.getInstance().check("ApplicationLifecycle");
    }

    /**
     * 启动页无法直接取页面信息时，使用当前埋点的页面名与 spm 段
     */
    private Page buildPage(Object context) {
        // For a LauncherActivity, the page name and spm segment come from the current tracking
        // state rather than from the activity.
        if (context instanceof LauncherActivity) {
            return new Page(getPageName(), getSpmSegment());
        } else {
            return new Page(context);
        }
    }

    private String getPageName() {
        return UTTrackerUtil.getPageName();
    }

    private String getSpmSegment() {
        String spm = UTTrackerUtil.getSpm();
        // A null or empty spm gives a null segment.
        if (TextUtils.isEmpty(spm)) {
            return null;
        }
        String[] spmSegs = spm.split("\\.");
        // The segment is the second dot-separated part: "a.b.c" gives "b", while a spm without a
        // dot, such as "a", gives null.
        return spmSegs.length > 1 ? spmSegs[1] : null;
    }
}
