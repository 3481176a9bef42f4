/*
 * Reports app lifecycle events to UEF: a one-time "coldlaunch" event, flagged when no preferences
 * file exists yet, plus an "active" or "background" event each time the app moves into or out of
 * the foreground. init() registers the singleton as UEFRuntime.INST's observer and runs the launch
 * work on LTracker's thread service. UEFRuntime then calls onAppForeground and onAppBackground,
 * which build a property map with the current page spm and a running count before calling
 * UEF.sendEvent.
 */
package com.ralrolia.android.uef.base.applaunch;

import android.app.Activity;
import android.content.Context;

import com.alibaba.analytics.utils.StringUtils;
import com.ralrolia.android.ltracker.PageInfo;
import com.ralrolia.android.ltracker.TrackerHelper;
import com.ralrolia.android.ltracker.UTMonitor.LTracker;
import com.ralrolia.android.ltracker.utils.TraceUtil;
import com.ralrolia.android.uef.UEF;
import com.ralrolia.android.uef.utils.SharedPreUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicInteger;

public enum UEFAppLaunch implements UEFRuntime.AppInOutObserver {
    inst;

    private static final String SHARE_KEY_FIRST = "_uef_app_first_launch";
    /**
     * Process-wide guard that stays 0 until launch() finishes once and then becomes 1, so later
     * calls to launch() return early.
     */
    private static final AtomicInteger LAUNCHED = new AtomicInteger(0);

    /**
     * Counts of "active" and "background" events since the cold launch; launch() resets both to
     * zero and each event pre-increments its counter, so the first "active" event reports 1.
     */
    private int activeCount;
    private int backCount;

    public void init() {
        TraceUtil.beginSection("UEFRuntime#setAppInOutObserver");
        UEFRuntime.INST.setAppInOutObserver(this);
        TraceUtil.endSection();
        TraceUtil.beginSection("UEFAppLaunch#launch");
        // launch() reads the file system and sends an event, so it runs off the calling thread.
        LTracker.getThreadService().execute(new Runnable() {
            @Override
            public void run() {
                launch();
            }
        });
        TraceUtil.endSection();
    }

    private void launch() {
        int launchState = LAUNCHED.get();
        if (LAUNCHED.get() != 0) {
            return;
        }
        TraceUtil.beginSection("UEFAppLaunch#isFirstLaunch");
        Map<String, String> map = new HashMap<>();
        // This check must come before saveFirstLaunch below, because once the value is saved every
        // later launch reports not-first.
        boolean first = isFirstLaunch(LTracker.getApplication());
        if (first) {
            map.put(SHARE_KEY_FIRST, "1");
        }
        TraceUtil.endSection();
        TraceUtil.beginSection("UEF#sendEvent");
        map.put("_uef_id", "900331");
        UEF.sendEvent("appState", "coldlaunch", map);
        TraceUtil.endSection();
        TraceUtil.beginSection("saveFirstLaunch");
        saveFirstLaunch(LTracker.getApplication());
        TraceUtil.endSection();
        activeCount = 0;
        backCount = 0;
        LAUNCHED.compareAndSet(launchState, 1);
    }

    private void foreground(Activity activity) {
        Map<String, String> map = new HashMap<>();
        String spm = getPageSpm(activity);
        if (StringUtils.isNotBlank(spm)) {
            map.put("spm", spm);
            map.put("_uef_pagespm", spm);
        }
        map.put("_uef_event_count", String.valueOf(++activeCount));
        map.put("_uef_id", "900347");
        UEF.sendEvent("appState", "active", map);
    }

    private void background(Activity activity) {
        Map<String, String> map = new HashMap<>();
        String spm = getPageSpm(activity);
        if (StringUtils.isNotBlank(spm)) {
            map.put("spm", spm);
            map.put("_uef_pagespm", spm);
        }
        map.put("_uef_event_count", String.valueOf(++backCount));
        map.put("_uef_id", "900355");
        UEF.sendEvent("appState", "background", map);
    }

    private String getPageSpm(Activity activity) {
        String spm;
        // Looks up page info for the activity first, then for LTracker's top page; if both are
        // null the spm is "", which the callers' isNotBlank check leaves out of the map.
        PageInfo pageInfo = TrackerHelper.instance.getPageInfoByView(activity);
        if (pageInfo == null) {
            pageInfo = TrackerHelper.instance.getPageInfoByView(LTracker.getTopPage());
        }
        if (pageInfo != null) {
            spm = pageInfo.spm;
        } else {
            spm = "";
        }
        return spm;
    }

    @Override
    public void onAppBackground(Activity activity) {
        background(activity);
    }

    @Override
    public void onAppForeground(Activity activity) {
        foreground(activity);
    }

    // First launch means the SharedPreferences file has not been written yet
    private boolean isFirstLaunch(Context context) {
        // Builds <parent of files dir>/shared_prefs/alsc_uef_sp.xml; requireNonNull throws if the
        // files dir has no parent.
        String spPath = String.format("%s/shared_prefs/%s.xml",
                Objects.requireNonNull(context.getFilesDir().getParentFile()).getAbsolutePath(),
                "alsc_uef_sp");
        File spFile = new File(spPath);
        return !spFile.exists();
    }

    private void saveFirstLaunch(Context context) {
        SharedPreUtils.putData(context, SHARE_KEY_FIRST, "1");
    }
}
