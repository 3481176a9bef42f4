/*
 * Tracks how long each page stays visible and fires configured actions once a page's stay passes a
 * threshold. A singleton loads a list of PageEvent2 stay rules from the Orange namespace
 * LWallePageStayConfig, falling back to a copy cached in SharedPreferences, and keeps them in
 * stayConfigs. On resume it picks the rules whose spmB equals the page name and starts a
 * PageStayTimer that ticks once a second on LWalle's scheduled executor; pause stops the ticking,
 * and destroy stops it and clears the counters. When a rule's accumulated duration reaches its
 * time, a ConfigTrigger on the work executor either sends a UT event or runs a DAI model.
 */
package me.ele.android.lwalle.pagestay;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.orange.OConfigListener;
import com.taobao.orange.OrangeConfig;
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

import me.ele.android.lwalle.LWalle;
import me.ele.android.lwalle.model.BizEvent;
import me.ele.android.lwalle.model.PageEvent2;
import me.ele.android.lwalle.model.Payload;
import me.ele.android.lwalle.tracker.Logger2;
import me.ele.android.lwalle.tracker.WalleSwitcher;
import me.ele.android.lwalle.tracker.LwalleUtils;
import me.ele.android.lwalle.tracker.WalleTracker;

/**
 * PageStay功能管理
 */
public class PageStayManager {

    /**
     * When AndroidInstantRuntime.support reports that this IpChange handles a method's id, the
     * method forwards its call to ipc$dispatch and returns that result instead of running its own
     * body; otherwise the body below runs.
     */
    private static transient IpChange $ipChange;

    private static final String TAG = "PageStay";

    /**
     * Orange中的Key
     */
    private static final String CONFIG_KEY = "LWallePageStayConfig";

    /**
     * key是页面名;
     * 一个页面如果多次进入退出，每次会更新其对应的Timer;
     * 多个页面并发，每个独立计算;
     */
    private final Map<String, PageStayTimer> pageTimers = new ConcurrentHashMap<String, PageStayTimer>();

    /**
     * 存放全局PageStay 配置信息
     */
    private final List<PageEvent2> stayConfigs = new CopyOnWriteArrayList<PageEvent2>();

    /**
     * Holds the last raw string Orange delivered for CONFIG_KEY, so the constructor can still load
     * rules when Orange has no value at startup. It is built during field initialization, so
     * LWalle.getApplication2() must already return the application before getInstance is first
     * called.
     */
    private final SharedPreferences prefs = LWalle.getApplication2().getSharedPreferences(CONFIG_KEY, Context.MODE_PRIVATE);

    private static PageStayManager instance;

    public static PageStayManager getInstance() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "114401")) {
            return (PageStayManager) ipChange
                    .ipc$dispatch("114401", new Object[0]);
        }
        // Lazily creates the single manager; the second null check inside the class lock keeps two
        // threads that both saw null from each building an instance.
        if (instance == null) {
            synchronized (PageStayManager.class) {
                if (instance == null) {
                    instance = new PageStayManager();
                }
            }
        }
        return instance;
    }

    private PageStayManager() {
        // Update callbacks only rewrite the cached string in prefs; stayConfigs itself is filled
        // once below, so a pushed update is read the next time a manager is constructed, from
        // Orange or from this cache.
        OrangeConfig.getInstance().registerListener(new String[] {CONFIG_KEY}, new OConfigListener() {

            private static transient IpChange $ipChange;

            @Override
            public void onConfigUpdate(String namespace, Map<String, String> configs) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "114373")) {
                    ipChange.ipc$dispatch("114373", new Object[]{this, namespace, configs});
                    return;
                }
                if (!CONFIG_KEY.equals(namespace)) {
                    return;
                }
                // Reads the current value afresh instead of using the configs map, and stores it
                // unchanged, in the same form the constructor later passes through unGzip.
                String orangeConfig = OrangeConfig.getInstance().getCustomConfig(CONFIG_KEY, null);
                prefs.edit().putString(CONFIG_KEY, orangeConfig).apply();
            }
        }, false);

        String config = OrangeConfig.getInstance().getCustomConfig(CONFIG_KEY, null);

        // A live Orange value wins; the cached copy is used only when Orange returns null or an
        // empty string.
        if (TextUtils.isEmpty(config)) {
            config = prefs.getString(CONFIG_KEY, null);
        }

        if (!TextUtils.isEmpty(config)) {
            String decompressed = LwalleUtils.unGzip(config);
            // Any parse failure is logged and leaves stayConfigs empty, so no page gets a timer; a
            // null or empty parsed list likewise adds nothing.
            try {
                List<PageEvent2> events = JSON.parseArray(decompressed, PageEvent2.class);
                if (events != null && events.size() > 0) {
                    stayConfigs.addAll(events);
                }
            } catch (Throwable e) {
                Logger2.errorThrowable("LWalle", "PageStay", e, "Error occurred on Parse PageStayConfig.");
            }
        }
    }

    /**
     * Returns a fresh list, but it holds the same PageEvent2 objects kept in stayConfigs, so a
     * timer's changes to duration and executed are made on the shared rules. Example: rules with
     * spmB a, b, a and pageSPMB a give a two-element list.
     */
    private List<PageEvent2> configsForPage(String pageSPMB) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "114408")) {
            return (List<PageEvent2>) ipChange
                    .ipc$dispatch("114408", new Object[]{this, pageSPMB});
        }

        List<PageEvent2> configs = new ArrayList<PageEvent2>();
        if (stayConfigs.isEmpty()) {
            return configs;
        }
        //PageStay按照spmB为key进行配置
        for (PageEvent2 config : stayConfigs) {
            if (pageSPMB.equals(config.spmB)) {
                configs.add(config);
            }
        }
        return configs;
    }

    /**
     * Has no body beyond the dispatch check; stay timing starts at resume, not at create.
     */
    public final void onPageCreate(String pageHash, String spmB) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "114416")) {
            ipChange.ipc$dispatch("114416",
                    new Object[]{this, pageHash, spmB});
            return;
        }
    }

    public void onPageResume(String pageHash, String pageName) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "114445")) {
            ipChange.ipc$dispatch("114445", new Object[]{this, pageHash, pageName});
            return;
        }
        if (!WalleSwitcher.getInstance().isPageStayEnabled()) {
            Logger2.warn("LWalle", "PageStay", "onPageResume, PageStay is disable");
            return;
        }

        // A null or empty name returns here, before configsForPage would call equals with it.
        if (TextUtils.isEmpty(pageName)) {
            return;
        }

        List<PageEvent2> configs = configsForPage(pageName);
        if (configs.isEmpty()) {
            return;
        }

        Logger2.infoFormat("LWalle", "PageStay", "%s has stacyConfig, count: %s", pageName, configs.size());
        // An initial delay of 0 runs the first tick at once, and the returned future is kept so
        // cancel can stop it. The put replaces any timer already stored under this name.
        PageStayTimer timer = new PageStayTimer(pageName, configs);
        timer.timerFuture = LWalle.getScheduledExecutor().scheduleAtFixedRate(timer, 0, 1, TimeUnit.SECONDS);
        pageTimers.put(pageName, timer);
    }

    public void onPagePause(String pageHash, String pageName) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "114434")) {
            ipChange.ipc$dispatch("114434",
                    new Object[]{this, pageHash, pageName});
            return;
        }
        if (!WalleSwitcher.getInstance().isPageStayEnabled()) {
            Logger2.warn("LWalle", "PageStay", "onPagePause, PageStay is disable");
            return;
        }
        if (TextUtils.isEmpty(pageName)) {
            return;
        }
        // Stops ticking but keeps the entry and leaves duration and executed untouched; a later
        // resume builds a new timer over the same PageEvent2 objects, so stay time keeps adding up
        // across pause and resume until destroy or a full trigger resets it.
        PageStayTimer timer = pageTimers.get(pageName);
        if (timer != null) {
            timer.cancel();
        }
    }

    public void onPageDestroy(String pageHash, String pageName) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "114425")) {
            ipChange.ipc$dispatch("114425", new Object[]{this, pageHash, pageName});
            return;
        }
        if (!WalleSwitcher.getInstance().isPageStayEnabled()) {
            Logger2.warn("LWalle", "PageStay", "onPageDestroy, PageStay is disable");
            return;
        }
        if (TextUtils.isEmpty(pageName)) {
            return;
        }
        // Removing the entry means a later pause for this name finds nothing; reset zeroes the
        // counters so the next visit counts from zero.
        PageStayTimer timer = pageTimers.remove(pageName);
        if (timer != null) {
            timer.cancel();
            timer.reset();
        }
    }

    /**
     * Stops and resets every stored timer but leaves each one in pageTimers.
     */
    private void stopAllTimers() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "114389")) {
            ipChange.ipc$dispatch("114389", new Object[]{this});
            return;
        }
        if (pageTimers.isEmpty()) {
            return;
        }
        for (Map.Entry<String, PageStayTimer> entry : pageTimers.entrySet()) {
            PageStayTimer timer = entry.getValue();
            timer.cancel();
            timer.reset();
        }
    }

    /**
     * Counts stay time for one page visit over the given rules; run is the periodic task and
     * timerFuture is the handle of its schedule.
     */
    public static final class PageStayTimer implements Runnable {

        private static transient IpChange $ipChange;

        private final String pageName;
        private final List<PageEvent2> configs;
        private Future timerFuture;

        public PageStayTimer(String pageName,
                             List<PageEvent2> configs) {
            this.pageName = pageName;
            this.configs = configs;
        }

        @Override
        public void run() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "114478")) {
                ipChange.ipc$dispatch("114478", new Object[]{this});
                return;
            }
            for (PageEvent2 config : configs) {
                // Each one-second tick adds 1000 to every rule, fired or not. Example: with time
                // 3000 the ticks give 1000, 2000, 3000, so the rule fires on the third tick, about
                // two seconds after resume, because the first tick runs immediately.
                config.duration += 1000;

                // The executed flag keeps a rule from firing twice within one visit.
                if (!config.executed && config.duration >= config.time) {
                    config.executed = true;
                    Logger2.infoFormat("LWalle", "PageStay", "StayConfig of %s has been triggered.", pageName);
                    //交由Work线程执行;
                    LWalle.getWorkExecutor().execute(new ConfigTrigger(config));
                }
            }

            // Once every rule has fired there is nothing left to count, so the timer stops itself
            // and clears the counters, which lets the next visit fire the rules again.
            boolean allTriggered = true;
            for (PageEvent2 pageEvent2 : configs) {
                if (!pageEvent2.executed) {
                    allTriggered = false;
                    break;
                }
            }
            if (allTriggered) {
                //all configs of this page has been run, stop Timer, reset status
                cancel();
                reset();
            }
        }

        public void cancel() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "114464")) {
                ipChange.ipc$dispatch("114464", new Object[]{this});
                return;
            }
            // Does nothing before a future is attached or once it is already cancelled;
            // cancel(true) may interrupt a tick that is still running.
            if (timerFuture == null) {
                return;
            }
            if (!timerFuture.isCancelled()) {
                timerFuture.cancel(true);
            }
        }

        public void reset() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "114474")) {
                ipChange.ipc$dispatch("114474", new Object[]{this});
                return;
            }
            // Zeroes the counters on the shared PageEvent2 objects, so any other list holding them
            // sees the reset too.
            for (PageEvent2 config : configs) {
                config.executed = false;
                config.duration = 0;
            }
        }
    }

    /**
     * Carries out one fired rule on the work executor, choosing the action by the rule's type.
     */
    public static final class ConfigTrigger implements Runnable {
        private static transient IpChange $ipChange;
        private final PageEvent2 config;

        public ConfigTrigger(PageEvent2 config) {
            this.config = config;
        }

        @Override
        public void run() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "114631")) {
                ipChange.ipc$dispatch("114631", new Object[]{this});
                return;
            }
            // The empty check on type also guards the switch, which would throw on a null string.
            // Rules of any other type fall to the empty default and do nothing.
            if (config == null || TextUtils.isEmpty(config.type) || config.action == null) {
                return;
            }

            switch (config.type) {
                case "UT":
                    // The rule's action is converted into the event to send; bizType is then
                    // overwritten, so each event sent from here is tagged pageStay.
                    BizEvent event = config.action.toJavaObject(BizEvent.class);
                    if (event == null) {
                        return;
                    }
                    event.bizType = "pageStay";
                    LWalle.getAdapter().sendUTEvent(event);
                    WalleTracker.getInstance().logPageStay("UT", true, config.pageName, String.valueOf(event.eventId));
                    break;
                case "MODEL":
                    final Payload payload = config.action.toJavaObject(Payload.class);
                    if (payload == null) {
                        return;
                    }

                    // A MODEL rule is dropped without logging when LWalle is not initialized,
                    // before any DAI call.
                    if (!LWalle.isWalleInitialized()) {
                        return;
                    }

                    // payload.data becomes the model's input map, and payload.name selects the
                    // model to run.
                    HashMap<String, Object> param = LwalleUtils.toHashMap(payload.data);

                    DAI.runCompute(payload.name,
                            param,
                            new DAICallback() {
                                private static transient IpChange $ipChange;

                                @Override
                                public void onSuccess(Object... result) {
                                    IpChange ipChange = $ipChange;
                                    if (AndroidInstantRuntime.support(ipChange, "114607")) {
                                        ipChange.ipc$dispatch("114607", new Object[]{this, result});
                                        return;
                                    }
                                    Logger2.infoFormat("LWalle", "PageStay", "%s, model run success", payload.name);
                                    WalleTracker.getInstance().logPageStayModel(payload.name, true);
                                }

                                @Override
                                public void onError(DAIError error) {
                                    IpChange ipChange = $ipChange;
                                    if (AndroidInstantRuntime.support(ipChange, "114602")) {
                                        ipChange.ipc$dispatch("114602",
                                                new Object[]{this, error});
                                        return;
                                    }
                                    Logger2.warn("LWalle", "PageStay", "%s, model run fail", payload.name);
                                    WalleTracker.getInstance().logPageStayModel(payload.name, false);
                                }
                            });
                    // Logged as success as soon as the run is submitted; the real outcome is
                    // logged separately by the callback above.
                    WalleTracker.getInstance().logPageStay("MODEL", true, config.pageName, payload.name);
                    break;
                default:
            }
        }
    }
}
