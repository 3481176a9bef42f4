/*
 * Tracks how long a page stays shown and fires configured actions once it has been shown long
 * enough. Rules come from one Orange config value, are copied into SharedPreferences, and are
 * reloaded on the shared scheduler into the configs list. onPageStart picks the rules for a page
 * and starts a StayTimer that adds one second per tick. When a rule's time is reached, an
 * ActionTask sends a UT event or runs a DAI model. onPagePause and onPageStop cancel that timer,
 * and only onPageStop zeroes its counts.
 */
package me.ele.android.lwalle.stay;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.taobao.orange.OrangeConfig;
import com.taobao.orange.util.MD5Util;
import com.tmall.android.dai.DAI;
import com.tmall.android.dai.DAICallback;
import com.tmall.android.dai.DAIError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import me.ele.android.lwalle.WalleInitializer;
import me.ele.android.lwalle.model.BehaviorRecord;
import me.ele.android.lwalle.model.LogEvent;
import me.ele.android.lwalle.model.NamedPayload;
import me.ele.android.lwalle.monitor.DataUtil;
import me.ele.android.lwalle.monitor.WalleTracker;

public class PageStayImpl extends PageStay {

    private static final String TAG = "PageStayImpl";
    private static final String CONFIG_KEY = "LWallePageStayConfig";

    /**
     * Timers hold these same record instances, so each record's stayDuration and valid fields are
     * the live counters.
     */
    private final List<BehaviorRecord> configs = new CopyOnWriteArrayList<>();
    private final Map<String, StayTimer> timers = new ConcurrentHashMap<>();
    private final SharedPreferences prefs;
    /**
     * MD5 of the last applied config text; reloadConfig compares against it to skip unchanged
     * values.
     */
    private volatile String configMd5;

    /**
     * The initial reload is scheduled here so rules are loaded even if Orange never calls the
     * listener.
     */
    @SuppressLint("ApplySharedPref")
    private PageStayImpl() {
        prefs = WalleInitializer.getApplication().getSharedPreferences(CONFIG_KEY, Context.MODE_PRIVATE);
        OrangeConfig.getInstance().registerListener(
                new String[]{ CONFIG_KEY }, (namespace, configs) -> onConfigChanged(namespace, configs), false);
        scheduleReload();
    }

    private void onConfigChanged(String namespace, Map<String, String> configs) {
        // The passed map is not used; storeConfig reads the value from Orange again.
        if (!CONFIG_KEY.equals(namespace))
            return;
        WalleInitializer.getScheduler().execute(() -> storeConfig());
    }

    private void storeConfig() {
        String config = OrangeConfig.getInstance().getCustomConfig(CONFIG_KEY, null);
        WalleInitializer.getLogger().info(TAG, config);
        // commit writes synchronously on the scheduler thread before the reload is queued, so
        // reloadConfig can fall back to this copy.
        prefs.edit().putString(CONFIG_KEY, config).commit();
        scheduleReload();
    }

    private void scheduleReload() {
        WalleInitializer.getScheduler().execute(() -> reloadConfig());
    }

    private void reloadConfig() {
        String config = OrangeConfig.getInstance().getCustomConfig(CONFIG_KEY, null);
        // fall back to the last stored copy when Orange has nothing yet
        if (TextUtils.isEmpty(config))
            config = prefs.getString(CONFIG_KEY, null);
        String md5 = MD5Util.md5(config);
        if (TextUtils.equals(md5, configMd5))
            return;
        // A changed value drops every rule and stops every running timer, so shown pages stop
        // counting until their next onPageStart; an empty value leaves no rules.
        configs.clear();
        cancelAllTimers();
        configMd5 = md5;
        if (TextUtils.isEmpty(config))
            return;
        // A parse failure is logged and leaves the list empty, and because configMd5 is already
        // set, the same value is not parsed again.
        config = DataUtil.unGzip(config);
        try {
            List<BehaviorRecord> temp = JSON.parseArray(config, BehaviorRecord.class);
            if (temp != null && temp.size() > 0) {
                configs.addAll(temp);
            }
        } catch (Throwable e) {
            WalleInitializer.getLogger().error(TAG, e, "Parse LWallePageStayConfig fail.");
        }
    }

    private List<BehaviorRecord> getConfigsForPage(String pageName) {
        // The list is new, but it holds the same BehaviorRecord objects, matched by exact spmB.
        List<BehaviorRecord> configs = new ArrayList<>();
        if (this.configs.isEmpty())
            return configs;
        for (BehaviorRecord config : this.configs) {
            if (pageName.equals(config.spmB))
                configs.add(config);
        }
        return configs;
    }

    @Override
    public void onPageStart(String scene, String pageName) {
        if (TextUtils.isEmpty(pageName))
            return;
        List<BehaviorRecord> configs = getConfigsForPage(pageName);
        if (configs.isEmpty())
            return;
        WalleInitializer.getLogger().info(TAG, "%s has stacyConfig, count: %s", pageName, configs.size());
        StayTimer timer = new StayTimer(pageName, configs);
        // The first tick runs at once, so a rule with time 3000 reaches 3000 ms on the third tick,
        // about two seconds after start.
        timer.timerFuture = WalleInitializer.getScheduler().scheduleAtFixedRate(timer, 0L, 1L, TimeUnit.SECONDS);
        timers.put(pageName, timer);
    }

    @Override
    public void onPagePause(String scene, String pageName) {
        if (TextUtils.isEmpty(pageName))
            return;
        // Pause only stops the schedule; the counts stay in the shared records, so the next
        // onPageStart builds a new timer that continues from them.
        StayTimer timer = timers.get(pageName);
        if (timer != null)
            timer.cancel();
    }

    @Override
    public void onPageStop(String scene, String pageName) {
        if (TextUtils.isEmpty(pageName))
            return;
        // Removing the entry and zeroing the counts makes the next visit count from zero.
        StayTimer timer = timers.remove(pageName);
        if (timer != null) {
            timer.cancel();
            timer.reset();
        }
    }

    private void cancelAllTimers() {
        if (timers.isEmpty())
            return;
        // Entries stay in the map; only their schedules stop and their counts reset.
        for (Map.Entry<String, StayTimer> entry : timers.entrySet()) {
            StayTimer timer = entry.getValue();
            timer.cancel();
            timer.reset();
        }
    }

    @Override
    public void onPageInit(String scene, String pageName) {

    }

    static final class InstanceHolder {
        /**
         * PageStayImpl is built the first time INSTANCE is read, and the class loader runs that
         * initialization once.
         */
        static final PageStay INSTANCE = new PageStayImpl();
    }

    /**
     * Runs once per second while a page is shown and fires the action of a config
     * once the accumulated stay time reaches its threshold.
     */
    public static final class StayTimer implements Runnable {

        private final String pageName;
        private final List<BehaviorRecord> configs;
        /**
         * Assigned by onPageStart after scheduling; cancel does nothing while it is null.
         */
        private Future timerFuture;

        public StayTimer(String pageName, List<BehaviorRecord> configs) {
            this.pageName = pageName;
            this.configs = configs;
        }

        @Override
        public void run() {
            // Each tick adds 1000 ms to a rule before checking it. With time 5000, the fifth tick
            // reaches 5000, marks the rule valid and queues its ActionTask. It then cancels the
            // schedule and resets every rule of this timer, so all counts restart from zero.
            for (BehaviorRecord config : configs) {
                config.stayDuration += 1000;
                if (config.valid) {
                    cancel();
                    reset();
                    continue;
                }
                if (config.stayDuration >= config.time) {
                    config.valid = true;
                    WalleInitializer.getLogger().info(TAG, "StayConfig of %s has been triggered.", pageName);
                    WalleInitializer.getScheduler().execute(new ActionTask(config));
                    cancel();
                    reset();
                }
            }
        }

        public void cancel() {
            if (timerFuture != null && !timerFuture.isCancelled())
                timerFuture.cancel(true);
        }

        public void reset() {
            // Clearing valid as well lets a fired rule fire again on a later visit.
            for (BehaviorRecord config : configs) {
                config.valid = false;
                config.stayDuration = 0;
            }
        }
    }

    public static final class ActionTask implements Runnable {

        private final BehaviorRecord config;

        public ActionTask(BehaviorRecord config) {
            this.config = config;
        }

        @Override
        public void run() {
            // Rules without a type or action are skipped, and unknown types reach default and do
            // nothing.
            if (config == null || TextUtils.isEmpty(config.type) || config.action == null)
                return;
            switch (config.type) {
                case "UT":
                    LogEvent logEvent = config.action.toJavaObject(LogEvent.class);
                    if (logEvent == null)
                        return;
                    WalleInitializer.getWalleConfig().sendUTEvent(logEvent);
                    WalleTracker.reportPageStay("UT", true, config.pageName, String.valueOf(logEvent.event));
                    break;
                case "MODEL":
                    NamedPayload payload = config.action.toJavaObject(NamedPayload.class);
                    if (payload == null)
                        return;
                    // Without Walle initialization, the model is neither run nor reported.
                    if (!WalleInitializer.isWalleInitialized())
                        return;
                    HashMap<String, Object> result = DataUtil.toHashMap(payload.data);
                    DAI.runCompute(payload.name, result,
                            new DAICallback() {
                                @Override
                                public void onSuccess(Object... objects) {
                                    WalleTracker.reportPageStayModel(payload.name, true);
                                    WalleInitializer.getLogger().info(TAG, "%s, model run success", payload.name);
                                }

                                @Override
                                public void onError(DAIError daiError) {
                                    WalleTracker.reportPageStayModel(payload.name, false);
                                    WalleInitializer.getLogger().warn(TAG, "%s, model run fail", payload.name);
                                }
                            });
                    // Reported as soon as the model is submitted; the callback reports the outcome
                    // separately.
                    WalleTracker.reportPageStay("MODEL", true, config.pageName, payload.name);
                    break;
                default:
                    break;
            }
        }
    }
}
