/*
 * Reacts to the whole app entering, leaving, gaining and losing the foreground. Each callback
 * records a trigger monitor entry. The foreground and background callbacks also build a Page for
 * the current activity and report it as an in or out event. Going to the background also preloads
 * Visualix and flushes the tracker.
 */
package me.ele.warlock.walle.biz;

import android.app.Activity;
import android.app.LauncherActivity;
import android.os.Bundle;
import android.text.TextUtils;

import me.ele.android.lwalle.util.Tracker;
import me.ele.android.visualix.Visualix;
import me.ele.base.BaseApplication;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.warlock.walle.biz.trigger.InOutReport;
import me.ele.warlock.walle.biz.trigger.TriggerMonitor;
import me.ele.warlock.walle.entity.Page;

public class ApplicationLifecycle implements BaseApplication.ApplicationLifecycleCallbacks {

    private static final String LOG_TAG = "ApplicationLifecycle";

    @Override
    public void onApplicationEnter(final Activity activity, final Bundle savedInstanceState) {
        TriggerMonitor.get().extras("onApplicationEnter", LOG_TAG, "onApplicationEnter");
    }

    @Override
    public void onApplicationExit() {
        TriggerMonitor.get().extras("onApplicationExit", LOG_TAG, "onApplicationExit");
    }

    @Override
    public void onApplicationBroughtToForeground(final Activity activity, final long leftTime) {
        TriggerMonitor.get().extras("onApplicationBroughtToForeground", LOG_TAG, "onApplicationBroughtToForeground");

        Page in = createPage(activity);
        InOutReport.in().report(in, "onApplicationBroughtToForeground");
    }

    @Override
    public void onApplicationBroughtToBackground(final Activity activity) {
        TriggerMonitor.get().extras("onApplicationBroughtToBackground", LOG_TAG, "onApplicationBroughtToBackground");
        Visualix.preloadAll();

        Page out = createPage(activity);
        InOutReport.out().report(out, "onApplicationBroughtToBackground");

        Tracker.getInstance().flush(LOG_TAG);
    }

    /**
     * For Android's LauncherActivity, the Page is built from the UT tracker's current page name
     * and spm B, not from the activity object.
     */
    private Page createPage(final Object page) {
        if (page instanceof LauncherActivity) {
            return new Page(currentPageName(), currentSpmB());
        } else {
            return new Page(page);
        }
    }

    private String currentPageName() {
        return UTTrackerUtil.getPageName();
    }

    /**
     * Takes the second dot-separated spm segment: "a.b.c.d" gives "b", while "a" gives null. An
     * empty or null spm also gives null. Unlike TrackerListener.getSpmB, this does not cut off a
     * '/' suffix.
     */
    private String currentSpmB() {
        String spm = UTTrackerUtil.getSpm();
        if (TextUtils.isEmpty(spm)) {
            return null;
        }
        String[] split = spm.split("\\.");
        return split.length > 1 ? split[1] : null;
    }
}
