/*
 * Measures how long a page stays visible and emits stay events at fixed one-second ticks.
 * setPageStayConfig loads threshold configs per page spm; onPageResume schedules a FutureTask that
 * adds one interval to each threshold config and fires a pageStay event once a threshold is
 * reached. The same task also sends a pageStayRun event on every tick with a running total kept
 * per page key. onPagePause cancels the schedule but keeps accumulated values, and onPageDestroy
 * cancels, resets the threshold configs and drops the running total. Every method first checks
 * AndroidInstantRuntime.support for its id and, when it reports true, hands the call to $ipChange
 * and skips its own body.
 */
package com.ralrolia.android.uef.base.page;

import android.text.TextUtils;

import com.alibaba.analytics.utils.Logger;
import com.alibaba.analytics.utils.StringUtils;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.ralrolia.android.ltracker.UTMonitor.LTracker;
import com.ralrolia.android.ltracker.utils.SpmUtils;
import com.ralrolia.android.uef.UEF;
import com.ralrolia.android.uef.UEFEvent;
import com.ralrolia.android.uef.UEFEventTracker;
import com.ralrolia.android.uef.base.model.PageStayConfig;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

public class PageStay {

    private static transient IpChange $ipChange;

    private final static String NS = "UEFPageStayConfig";

    /**
     * Log tag used by the warnings and info messages below.
     */
    private static final String TAG = "PageStay";
    // 记录页面驻留时长间隔，默认1s
    private static long INTERVAL_PAGE_STAY = 1000L;

    /**
     * Lazily created in get with double-checked locking.
     */
    private static PageStay sInstance;

    /**
     * 页面驻留配置值
     */
    private Set<PageStayConfig> pageStayConfigs = new HashSet<>();

    /**
     * 页面PageStayRun配置值
     */
    private Map<String, PageStayConfig> pageStayRunConfigs = new HashMap<>();

    /**
     * 页面驻留时间检测FutureTask集/pageSpmB是当前页面spm
     */
    private final Map<String, FutureTask> mStayFutures = new ConcurrentHashMap<>();

    /**
     * PageStayRun 最大时长，30min
     */
    private static long PAGE_STAY_DURATION_MAX = 1800000L;

    /**
     * One scheduled ticker per page resume; it holds the page only weakly, so events stop being
     * sent once the page object is collected.
     */
    public static final class FutureTask implements Runnable {

        private static transient IpChange $ipChange;

        // 最初onResume时间戳
        private final long resumeTimestamp;
        /**
         * These are the same objects held in pageStayConfigs, so their duration and execute flags
         * persist across tasks until reset.
         */
        private List<PageStayConfig> stayConfigs;
        /**
         * Running-total config shared by every task for the same page key.
         */
        private PageStayConfig pageStayRunConfig;
        // 全部执行完
        private boolean executedAll;
        // 页面
        private WeakReference<Object> pageWeakRef;
        // 周期执行
        private Future future;

        public FutureTask(WeakReference<Object> pageWeakRef, List<PageStayConfig> configs, PageStayConfig pageStayRunConfig) {
            this.pageWeakRef = pageWeakRef;
            stayConfigs = configs;
            this.pageStayRunConfig = pageStayRunConfig;
            // Start of this resume; _uef_cur_ps_duration is measured from here.
            resumeTimestamp = System.currentTimeMillis();
        }

        @Override
        public void run() {
            boolean ipcRet = AndroidInstantRuntime.support($ipChange, "93720");
            if (ipcRet) {
                $ipChange.ipc$dispatch("93720", new Object[]{this});
                return;
            }
            // Once every threshold has fired, the threshold loop is skipped on later ticks and
            // only the stay-run event continues.
            if (!executedAll) {
                // An empty threshold list leaves this true, so the task goes straight to
                // executedAll on its first tick.
                boolean all = true;
                PageStayConfig tmpConfig;
                for (PageStayConfig c: stayConfigs) {
                    if (!c.execute) {
                        // Each tick adds a fixed 1000 ms rather than measuring elapsed time, so
                        // with time 3000 the event fires on the third tick, when duration reaches
                        // 3000.
                        c.duration += INTERVAL_PAGE_STAY;
                        if (c.duration >= c.time) {
                            c.execute = true;
                            // The event is built from a snapshot holding only time and duration.
                            tmpConfig = new PageStayConfig();
                            tmpConfig.time = c.time;
                            tmpConfig.duration = c.duration;
                            sendPageStayEvent(pageWeakRef.get(), UEFPage.PAGE_PHASE_STAY, tmpConfig);
                        }
                    }
                    // all stays true only if every config has fired, either on this tick or
                    // earlier.
                    all &= c.execute;
                }
                // 全部执行完
                if (all) {
                    // Calls reset on each threshold config as soon as all have fired.
                    reset();
                    executedAll = true;
                }
            }

            // The running total carries over across pause and resume for the same page key,
            // because the config object lives in pageStayRunConfigs until destroy.
            pageStayRunConfig.duration += INTERVAL_PAGE_STAY;
            PageStayConfig tmpConfig = new PageStayConfig();
            tmpConfig.time = pageStayRunConfig.time;
            tmpConfig.duration = pageStayRunConfig.duration;
            sendPageStayEvent(pageWeakRef.get(), UEFPage.PAGE_PHASE_STAYRUN, tmpConfig);
            // At 1000 ms per tick the 1800000 ms cap is reached after 1800 ticks of cumulative
            // stay, after which the schedule is cancelled.
            if(pageStayRunConfig.duration >= PAGE_STAY_DURATION_MAX){
                cancel();
            }
        }

        /**
         * Stops further ticks and may interrupt a tick in progress; a null or already-cancelled
         * future is left alone.
         */
        private void cancel() {
            boolean ipcRet = AndroidInstantRuntime.support($ipChange, "93705");
            if (ipcRet) {
                $ipChange.ipc$dispatch("93705", new Object[]{this});
                return;
            }
            if (future != null && !future.isCancelled()) {
                future.cancel(true);
            }
        }

        /**
         * Calls reset on each threshold config of this task.
         */
        private void reset() {
            boolean ipcRet = AndroidInstantRuntime.support($ipChange, "93713");
            if (ipcRet) {
                $ipChange.ipc$dispatch("93713", new Object[]{this});
                return;
            }
            for (PageStayConfig c: stayConfigs) {
                c.reset();
            }
        }

        private void sendPageStayEvent(Object pageObj, String phaseName, PageStayConfig config) {
            boolean ipcRet = AndroidInstantRuntime.support($ipChange, "93725");
            if (ipcRet) {
                $ipChange.ipc$dispatch("93725", new Object[]{this, pageObj, phaseName, config});
                return;
            }
            // A collected page (null from the weak reference) or a blank phase sends nothing.
            if(pageObj != null && !StringUtils.isBlank(phaseName)) {
                UEFEvent event = UEF.createUEFPageEvent(pageObj, phaseName);
                event.updateProperty("_uef_ps_interval", String.valueOf(config.time));
                event.updateProperty("_uef_ps_duration", String.valueOf(config.duration));
                // _uef_ps_duration is the tick-accumulated total, whereas this value is wall-clock
                // time since this task was created.
                event.updateProperty("_uef_cur_ps_duration", String.valueOf(System.currentTimeMillis() - resumeTimestamp));
                UEFEventTracker.getInstance().updateEvent(event, true);
            }
        }
    }

    private PageStay() {
    }

    public static PageStay get() {
        boolean ipcRet = AndroidInstantRuntime.support($ipChange, "93742");
        if (ipcRet) {
            return (PageStay) $ipChange.ipc$dispatch("93742", new Object[0]);
        }
        if (sInstance == null) {
            synchronized (PageStay.class) {
                if (sInstance == null) {
                    sInstance = new PageStay();
                }
            }
        }

        return sInstance;
    }

    /**
     * Returns the shared config objects whose pageSpm equals the given spm; pageSpm must be
     * non-null.
     */
    private List<PageStayConfig> getStayConfigs(String pageSpm) {
        boolean ipcRet = AndroidInstantRuntime.support($ipChange, "93751");
        if (ipcRet) {
            return (List<PageStayConfig>) $ipChange.ipc$dispatch("93751", new Object[]{this, pageSpm});
        }
        List<PageStayConfig> list = new ArrayList<>();
        if (pageStayConfigs.isEmpty()) {
            return list;
        }

        for (PageStayConfig c: pageStayConfigs) {
            if (pageSpm.equals(c.pageSpm)) {
                list.add(c);
            }
        }
        return list;
    }

    /**
     * 设置PageStay配置
     * @param configs 含有pageSpm
     */
    public void setPageStayConfig(JSONArray configs) {
        boolean ipcRet = AndroidInstantRuntime.support($ipChange, "93795");
        if (ipcRet) {
            $ipChange.ipc$dispatch("93795", new Object[]{this, configs});
            return;
        }
        // New configs are added to the existing set, so earlier calls are kept.
        if (configs == null || configs.isEmpty()) {
            return;
        }
        for (int i = 0; i < configs.size(); i++){
            // Each element is serialized back to a string and parsed into a PageStayConfig; null
            // results are skipped.
            PageStayConfig config = JSON.parseObject(configs.getString(i), PageStayConfig.class);
            if(config != null) {
                pageStayConfigs.add(config);
            }
        }
    }

    /**
     * Starts a new ticking task for this page; the first tick runs one interval after this call.
     */
    public void onPageResume(Object page, String spm) {
        boolean ipcRet = AndroidInstantRuntime.support($ipChange, "93785");
        if (ipcRet) {
            $ipChange.ipc$dispatch("93785", new Object[]{this, page, spm});
            return;
        }
        // An empty spm is only logged and nothing is scheduled.
        if (TextUtils.isEmpty(spm)) {
            Logger.w(TAG, "onPageResume, spmB is empty");
            return;
        }

        String pageKey = SpmUtils.getPageKeyWithSpm(page, spm);
        // The running-total config is created once per page key with a 1000 ms interval and is
        // reused on later resumes until destroy removes it.
        if (!pageStayRunConfigs.containsKey(pageKey)) {
            PageStayConfig pageStayConfig = new PageStayConfig();
            pageStayConfig.time = 1000; // 定义为1s
            pageStayRunConfigs.put(pageKey, pageStayConfig);
        }

        // Threshold configs are looked up by spm, so every page with the same spm shares them.
        List<PageStayConfig> pageStayConfigList = getStayConfigs(spm);
        Logger.i(TAG, "%s has stacyConfig, count: %s", spm, pageStayConfigList.size());
        FutureTask task = new FutureTask(new WeakReference<>(page), pageStayConfigList, pageStayRunConfigs.get(pageKey));
        task.future = LTracker.getThreadService().scheduleAtFixedRate(task, PageStay.INTERVAL_PAGE_STAY,
                PageStay.INTERVAL_PAGE_STAY, TimeUnit.MILLISECONDS);
        // Tasks are stored by spm alone; a later resume with the same spm replaces the stored
        // entry.
        mStayFutures.put(spm, task);
    }

    /**
     * Stops ticking but keeps the task and all accumulated durations, so the thresholds and the
     * running total continue counting from where they were on the next resume.
     */
    public void onPagePause(Object page, String spm) {
        boolean ipcRet = AndroidInstantRuntime.support($ipChange, "93778");
        if (ipcRet) {
            $ipChange.ipc$dispatch("93778", new Object[]{this, page, spm});
            return;
        }
        if (TextUtils.isEmpty(spm)) {
            Logger.w(TAG, "onPagePause, spmB is empty");
            return;
        }
        FutureTask task = mStayFutures.get(spm);
        if (task != null) {
            task.cancel();
        }
    }

    /**
     * Cancels the ticker, resets the shared threshold configs and removes the running total, so
     * the next resume for this page key starts from zero.
     */
    public void onPageDestroy(Object page, String spm) {
        boolean ipcRet = AndroidInstantRuntime.support($ipChange, "93767");
        if (ipcRet) {
            $ipChange.ipc$dispatch("93767", new Object[]{this, page, spm});
            return;
        }
        if (TextUtils.isEmpty(spm)) {
            Logger.w(TAG, "onPageDestroy, spmB is empty");
            return;
        }
        FutureTask task = mStayFutures.remove(spm);
        if (task != null) {
            task.cancel();
            task.reset();
        }
        pageStayRunConfigs.remove(SpmUtils.getPageKeyWithSpm(page, spm));
    }

    public final void onPageCreate(Object page, String spm) {
        boolean ipcRet = AndroidInstantRuntime.support($ipChange, "93755");
        if (ipcRet) {
            $ipChange.ipc$dispatch("93755", new Object[]{this, page, spm});
            return;
        }

    }
}
