/*
 * Tracks which mini app is in the foreground and, when an app starts, decides from remote config
 * whether to hand its prefetch entry to the task dispatcher. onStartApp first clears every cached
 * prefetch result if the signed-in user differs from the last start. It then bails out for
 * excluded apps, a disabled global switch, or an empty app list, and otherwise dispatches the
 * first matching entry. logPrefetch reports a hit only while the named app is current. A shared
 * background thread can clear timed-out cache entries every 5 seconds until the cache is empty.
 */
package com.lorrezo.lriver.prefetch.inner;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.app.api.monitor.RVMonitor;
import com.alibaba.ariver.app.api.monitor.RVPerformanceTracker;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.utils.RVKernelUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.triver.kit.api.proxy.IPrefetchResultProxy;
import com.lorrezo.lriver.prefetch.cache.PrefetchCache;
import com.lorrezo.lriver.prefetch.inner.orange.AppResource;
import com.lorrezo.lriver.prefetch.inner.orange.OrangeConfigProvider;
import com.lorrezo.lriver.prefetch.inner.orange.PrefetchConfig;
import com.lorrezo.lriver.prefetch.inner.task.TaskDispatcher;

import java.util.HashSet;
import java.util.List;

public class PrefetchManager {
    /**
     * Set by onStartApp and onAppResume, and cleared by onAppExit; read by logPrefetch to decide
     * whether a hit belongs to the foreground app.
     */
    private volatile App currApp;
    private TaskDispatcher taskDispatcher;
    /**
     * App IDs for which a config lookup found no successful dispatch; they skip all config reads
     * on later starts within this process.
     */
    private HashSet<String> excludeApps;

    /**
     * Created lazily in getInstance; the check inside the lock stops two racing threads from each
     * building a manager.
     */
    private static PrefetchManager instance;

    private AccountDetector accountDector;

    /**
     * Static, so every caller shares one cleanup thread and handler, created once by
     * prepareHandler.
     */
    private static Handler sHandler;
    private static HandlerThread sThread;
    private static volatile boolean hasStartCountDown = false;       //是否已经开启了清除过期缓存的定时任务
    private PrefetchManager() {
        taskDispatcher = new TaskDispatcher();
        excludeApps = new HashSet<>();
        accountDector = new AccountDetector();
    }

    public static PrefetchManager getInstance() {
        if (instance == null) {
            synchronized (PrefetchManager.class) {
                if (instance == null) {
                    instance = new PrefetchManager();
                }
            }
        }
        return instance;
    }

    /**
     * Returns false, recording nothing, when no app is current or appId names a different app. A
     * matching call adds the prefetch ID to the active page's performance data and a flow log, and
     * in debug builds to the static result panel.
     */
    public boolean logPrefetch(String appId, String prefetchId, String spm) {
        if (currApp != null && TextUtils.equals(currApp.getAppId(), appId)) {
            Page page = currApp.getActivePage();
            // The page can be null, for example before any page is active, so the URL passed on
            // may be null.
            String currPageUrl = (page != null) ? page.getPageURI() : null;
            RVProxy.get(RVPerformanceTracker.class).addData2Performance(currApp, currPageUrl, "prefetch", prefetchId);
            RVProxy.get(RVMonitor.class).flowLog("PREFETCH_HIT", prefetchId, "DataPrefetch", appId, null, null);
            if (RVKernelUtils.isDebug()){
                RVProxy.get(IPrefetchResultProxy.class).addStaticPrefetchResult(currApp, "PREFETCH_HIT \n" + prefetchId);
            }
            return true;
        }
        return false;
    }

    public void onStartApp(App app) {
        currApp = app;
        // Runs before the exclusion check, so an account switch clears the cache even when the
        // starting app is excluded; each call also stores the new user ID.
        if (accountDector.isUserChanged(app)) {
            PrefetchCache.clearAllCache();
        }

        if (excludeApps.contains(app.getAppId())) {
            return;
        }

        PrefetchConfig prefetchConfig = OrangeConfigProvider.getPrefetchConfig();
        // The switch is matched ignoring case, so "yes" turns prefetch on but "true" does not;
        // when it is off the app is not added to excludeApps.
        if (prefetchConfig == null || !"YES".equalsIgnoreCase(prefetchConfig.enable)) {
            return;
        }

        List<AppResource> apps = OrangeConfigProvider.getPrefetchApps();
        if (apps == null || apps.isEmpty()) {
            return;
        }

        boolean dispatched = false;
        // Null entries are skipped, and the break means only the first entry whose appId matches
        // is dispatched.
        for (AppResource appModel : apps) {
            if (appModel == null) {
                continue;
            }
            if (TextUtils.equals(appModel.appId, app.getAppId())) {
                try {
                    dispatched = taskDispatcher.dispatch(app, appModel, app.getAppId(), appModel.appKey, app.getStartParams());
                } catch (Exception e) {
                    RVLogger.e("AriverTriver:PrefetchManager", "dispatch  error", e);
                }
                break;
            }
        }

        // apps without a successful dispatch are skipped on later starts
        if (!dispatched) {
            excludeApps.add(app.getAppId());
        }
    }

    /**
     * Posts the first cleanup message 5000 ms out, but only when no cycle is already pending, so
     * repeated calls do not stack parallel timers.
     */
    private void startCountDownTimer() {
        prepareHandler();
        if (!hasStartCountDown) {
            hasStartCountDown = true;
            sHandler.sendMessageDelayed(sHandler.obtainMessage(1), 5 * 1000);
        }
    }

    /**
     * Synchronized and static so the thread and handler are built at most once, even under
     * concurrent calls.
     */
    private static synchronized void prepareHandler() {
        if (sThread == null) {
            sThread = new HandlerThread("PrefetchManager-thread");
            sThread.start();
            sHandler = new Handler(sThread.getLooper()) {
                @Override
                public void handleMessage(@NonNull Message msg) {
                    // Each tick drops expired entries, then either stops and resets the flag so a
                    // later startCountDownTimer can restart it, or re-posts itself for another 5
                    // seconds.
                    PrefetchCache.clearTimeoutCache();
                    if (PrefetchCache.isEmpty()) {
                        removeCallbacksAndMessages(null);
                        hasStartCountDown = false;
                    } else {
                        sendMessageDelayed(obtainMessage(1), 5 * 1000);
                        hasStartCountDown = true;
                    }
                }
            };
        }
    }

    public void onAppExit(App app) {
        // Clears the current app only when the exiting app is that app, so a late exit of an
        // earlier app leaves a newer current app in place.
        if (currApp != null && TextUtils.equals(currApp.getAppId(), app.getAppId()) ) {
            currApp = null;
        }
    }

    /**
     * Replaces the current app without the user check or dispatch that onStartApp performs.
     */
    public void onAppResume(App app) {
        this.currApp = app;
    }
}
