/*
 * Tracks how long a page stays in the foreground and fires configured actions once a stay
 * threshold is reached. The singleton loads a list of PageEvent2 rules from the Orange key
 * LWallePageStayConfig, falls back to a SharedPreferences copy, then gunzips and parses it. On
 * resume, the rules whose spmB equals the page are handed to a StayTimerTask that ticks once a
 * second on Walle's scheduled executor and adds 1000 ms to each rule's duration. Pause stops the
 * ticking but keeps the counts, while destroy stops it, clears the counts and drops the task. A
 * rule whose time is reached is marked executed, and its action runs as a ConfigActionTask on the
 * work executor, which either sends a UT event or runs a DAI model.
 */
package me.ele.android.lwalle.rule;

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

import me.ele.android.lwalle.Walle;
import me.ele.android.lwalle.model.EventDescriptor;
import me.ele.android.lwalle.model.EventPayload;
import me.ele.android.lwalle.model.PageEvent2;
import me.ele.android.lwalle.util.Switcher2;
import me.ele.android.lwalle.util.UtTracker;
import me.ele.android.lwalle.util.WalleLog;
import me.ele.android.lwalle.util.WalleUtils;

public class PageStayManager {
    /**
     * Patch dispatch hook: whenever AndroidInstantRuntime reports support for a method's id, that
     * method forwards its arguments here and skips its own body.
     */
    private static transient IpChange $ipChange;

    private static final String TAG = "PageStay";

    private static final String CONFIG_KEY = "LWallePageStayConfig";

    /**
     * Filled once in the constructor. The same PageEvent2 objects are handed to every
     * StayTimerTask, which changes their duration and executed fields in place.
     */
    private final List<PageEvent2> stayConfigs;

    /**
     * Keyed by spmB. Resume puts a task here and destroy removes it.
     */
    private final Map<String, StayTimerTask> pageTasks;

    private final SharedPreferences prefs;

    /**
     * The holder class creates the instance on first use, so the first call runs the constructor,
     * which registers the Orange listener and reads the config.
     */
    public static PageStayManager getInstance() {
        if (AndroidInstantRuntime.support($ipChange, "145319")) {
            return (PageStayManager)$ipChange.ipc$dispatch("145319", new Object[0]);
        }

        return SingletonHolder.INSTANCE;
    }

    private PageStayManager() {
        stayConfigs = new CopyOnWriteArrayList<>();
        pageTasks = new ConcurrentHashMap<>();
        // Walle.getApplication() must already return the application when getInstance is first
        // called.
        prefs = Walle.getApplication().getSharedPreferences("LWallePageStayConfig", Context.MODE_PRIVATE);

        // The listener only writes the newest raw string to prefs. stayConfigs keeps what was
        // parsed at construction, and the constructor reads the stored copy when Orange returns
        // nothing.
        OrangeConfig.getInstance().registerListener(new String[] {CONFIG_KEY}, new OConfigListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onConfigUpdate(String s, Map<String, String> map) {
                if (AndroidInstantRuntime.support($ipChange, "145287")) {
                    $ipChange.ipc$dispatch("145287", new Object[] {this, s, map});
                    return;
                }

                if (!CONFIG_KEY.equals(s)) {
                    return;
                }
                String conf = OrangeConfig.getInstance().getCustomConfig(CONFIG_KEY, null);
                prefs.edit().putString(CONFIG_KEY, conf).apply();
            }
        }, false);

        // The Orange value wins. The persisted copy is read only when Orange returns null or an
        // empty string.
        String rawConfig = OrangeConfig.getInstance().getCustomConfig(CONFIG_KEY, null);
        if (TextUtils.isEmpty(rawConfig)) {
            rawConfig = prefs.getString(CONFIG_KEY, null);
        }
        if (!TextUtils.isEmpty(rawConfig)) {
            // Both sources are passed through unGzip before parsing. If parsing throws, the error
            // is logged and stayConfigs stays empty, so no page ever gets a timer.
            rawConfig = WalleUtils.unGzip(rawConfig);
            try {
                List<PageEvent2> items = JSON.parseArray(rawConfig, PageEvent2.class);
                if (items != null && items.size() > 0) {
                    stayConfigs.addAll(items);
                }
            } catch (Throwable e) {
                WalleLog.errorThrowableMessage(TAG, e, "Error occurred on Parse PageStayConfig.");
            }
        }
    }

    /**
     * Matches on exact spmB equality, with no wildcard handling. It returns a new list, which is
     * empty when nothing matches, but the elements are the shared config objects.
     */
    private List<PageEvent2> findConfigsForSpmB(String spmb) {
        if (AndroidInstantRuntime.support($ipChange, "145322")) {
            return (List<PageEvent2>)$ipChange.ipc$dispatch("145322", new Object[] {this, spmb});
        }

        List<PageEvent2> result = new ArrayList<>();
        if (!stayConfigs.isEmpty()) {
            for (PageEvent2 stayConfig : stayConfigs) {
                if (spmb.equals(stayConfig.spmB)) {
                    result.add(stayConfig);
                }
            }
        }
        return result;
    }

    public void onPageResume(String spmA, String spmB) {
        if (AndroidInstantRuntime.support($ipChange, "145370")) {
            $ipChange.ipc$dispatch("145370", new Object[] {this, spmA, spmB});
            return;
        }

        if (!Switcher2.getInstance().isPageStayEnabled()) {
            WalleLog.warn(TAG, "onPageResume, PageStay is disable");
            return;
        }
        if (TextUtils.isEmpty(spmB)) {
            return;
        }
        List<PageEvent2> configs = findConfigsForSpmB(spmB);
        if (configs.isEmpty()) {
            return;
        }

        WalleLog.infoFormat(TAG, "%s has stacyConfig, count: %s", spmB, configs.size());

        StayTimerTask task = new StayTimerTask(spmB, configs);
        // The initial delay is 0, so the first tick runs at once and already counts 1000 ms. For
        // example, a rule with time 3000 fires on the third tick, about two seconds after resume.
        task.future = Walle.getScheduledExecutor().scheduleAtFixedRate(task, 0, 1, TimeUnit.SECONDS);
        pageTasks.put(spmB, task);
    }

    public final void onPageCreate(String spmA, String spmB) {
        if (AndroidInstantRuntime.support($ipChange, "145331")) {
            $ipChange.ipc$dispatch("145331", new Object[] {this, spmA, spmB});
            return;
        }
    }

    public void onPagePause(String spmA, String spmB) {
        if (AndroidInstantRuntime.support($ipChange, "145361")) {
            $ipChange.ipc$dispatch("145361", new Object[] {this, spmA, spmB});
            return;
        }

        if (!Switcher2.getInstance().isPageStayEnabled()) {
            WalleLog.warn(TAG, "onPagePause, PageStay is disable");
            return;
        }
        if (TextUtils.isEmpty(spmB)) {
            return;
        }
        // The task stays in the map and its counts are kept. Because a later resume builds its
        // task from the same PageEvent2 objects, the stay time accumulates across pause and resume
        // of the page.
        StayTimerTask task = pageTasks.get(spmB);
        if (task != null) {
            task.cancel();
        }
    }

    public void onPageDestroy(String spmA, String spmB) {
        if (AndroidInstantRuntime.support($ipChange, "145349")) {
            $ipChange.ipc$dispatch("145349", new Object[] {this, spmA, spmB});
            return;
        }

        if (!Switcher2.getInstance().isPageStayEnabled()) {
            WalleLog.warn(TAG, "onPageDestroy, PageStay is disable");
            return;
        }
        if (TextUtils.isEmpty(spmB)) {
            return;
        }
        // Removing, cancelling and then resetting zeroes every duration and executed flag, so the
        // next visit to the page starts counting from zero.
        StayTimerTask task = pageTasks.remove(spmB);
        if (task != null) {
            task.cancel();
            task.reset();
        }
    }

    /**
     * Cancels and resets every task but leaves them in pageTasks.
     */
    private void stopAllTasks() {
        if (AndroidInstantRuntime.support($ipChange, "145307")) {
            $ipChange.ipc$dispatch("145307", new Object[] {this});
            return;
        }

        if (!pageTasks.isEmpty()) {
            for (Map.Entry<String, StayTimerTask> entry : pageTasks.entrySet()) {
                entry.getValue().cancel();
                entry.getValue().reset();
            }
        }
    }

    private static final class SingletonHolder {
        private static final PageStayManager INSTANCE = new PageStayManager();
    }

    /**
     * Runnable scheduled at a fixed one-second rate for one page. It adds elapsed time to each
     * rule and dispatches each rule's action the first time its threshold is met.
     */
    public static final class StayTimerTask implements Runnable {
        private static transient IpChange $ipChange;

        private final String pageName;

        private final List<PageEvent2> configs;

        /**
         * Assigned by onPageResume right after scheduling. While it is still null, cancel does
         * nothing.
         */
        private Future future;

        public StayTimerTask(String pageName, List<PageEvent2> configs) {
            this.pageName = pageName;
            this.configs = configs;
        }

        @Override
        public void run() {
            if (AndroidInstantRuntime.support($ipChange, "145270")) {
                $ipChange.ipc$dispatch("145270", new Object[] {this});
                return;
            }

            // Each tick adds a fixed 1000 ms rather than measuring real time. The executed flag
            // makes each rule fire once until reset.
            for (PageEvent2 config : configs) {
                config.duration += 1000L;
                if (!config.executed && config.duration >= config.time) {
                    config.executed = true;
                    WalleLog.infoFormat(TAG, "StayConfig of %s has been triggered.", pageName);
                    // execute action.
                    Walle.getWorkExecutor().execute(new ConfigActionTask(config));
                }
            }

            // check and clean tasks when all actions triggered.
            boolean prepare2Clean = true;
            // When every rule has fired, the task stops its own schedule and resets. It stays in
            // pageTasks, and its rules can fire again after a later resume.
            for (PageEvent2 config : configs) {
                if (!config.executed) {
                    prepare2Clean = false;
                    break;
                }
            }
            if (prepare2Clean) {
                this.cancel();
                this.reset();
            }
        }

        public void cancel() {
            if (AndroidInstantRuntime.support($ipChange, "145257")) {
                $ipChange.ipc$dispatch("145257", new Object[] {this});
                return;
            }

            // cancel(true) may interrupt a tick that is running. The isCancelled check skips
            // repeat cancels.
            if (future != null && !future.isCancelled()) {
                future.cancel(true);
            }
        }

        public void reset() {
            if (AndroidInstantRuntime.support($ipChange, "145266")) {
                $ipChange.ipc$dispatch("145266", new Object[] {this});
                return;
            }

            // This changes the shared config objects, so any other task holding the same rules
            // sees the counts drop to zero as well.
            for (PageEvent2 config : configs) {
                config.executed = false;
                config.duration = 0L;
            }
        }
    }

    /**
     * Runs one rule's action off the timer thread. type chooses the branch and action carries its
     * JSON payload.
     */
    public static final class ConfigActionTask implements Runnable {
        private static transient IpChange $ipChange;

        private final PageEvent2 config;

        public ConfigActionTask(PageEvent2 config) {
            this.config = config;
        }

        @Override
        public void run() {
            if (AndroidInstantRuntime.support($ipChange, "145403")) {
                $ipChange.ipc$dispatch("145403", new Object[] {this});
                return;
            }

            // Nothing happens when type or action is missing. A type other than "UT" or "MODEL"
            // falls through the switch with no effect.
            if (config == null || TextUtils.isEmpty(config.type) || config.action == null) {
                return;
            }

            switch (config.type) {
                case "UT":
                    // track event
                    final EventDescriptor ud = config.action.toJavaObject(EventDescriptor.class);
                    if (ud == null) {
                        return;
                    }
                    // bizType is always overwritten before sending, whatever the payload held.
                    ud.bizType = "pageStay";
                    Walle.getConfigProvider().sendUTEvent(ud);
                    UtTracker.getInstance().trackPageStay("UT", true, config.pageName, String.valueOf(ud.eventId));
                    break;
                case "MODEL":
                    final EventPayload payload = config.action.toJavaObject(EventPayload.class);
                    if (payload == null) {
                        return;
                    }
                    // When Walle is not initialized the model is skipped. The rule is already
                    // marked executed, so it is not retried until its task is reset.
                    if (!Walle.isWalleInitialized()) {
                        return;
                    }
                    final HashMap<String, Object> data = WalleUtils.toHashMap(payload.data);
                    // The success and failure outcomes are tracked separately in the callbacks.
                    // The trackPageStay call after runCompute records the dispatch whichever
                    // callback fires.
                    DAI.runCompute(payload.name, data, new DAICallback() {
                        private static transient IpChange $ipChange;

                        @Override
                        public void onSuccess(Object... objects) {
                            if (AndroidInstantRuntime.support($ipChange, "145240")) {
                                $ipChange.ipc$dispatch("145240", new Object[] {this, objects});
                                return;
                            }

                            WalleLog.infoFormat(TAG, "%s, model run success", payload.name);
                            UtTracker.getInstance().trackPageStayModel(payload.name, true);
                        }

                        @Override
                        public void onError(DAIError daiError) {
                            if (AndroidInstantRuntime.support($ipChange, "145231")) {
                                $ipChange.ipc$dispatch("145231", new Object[] {this, daiError});
                                return;
                            }

                            WalleLog.warn(TAG, "%s, model run fail", payload.name);
                            UtTracker.getInstance().trackPageStayModel(payload.name, false);
                        }
                    });
                    UtTracker.getInstance().trackPageStay("MODEL", true, config.pageName, payload.name);
                    break;
            }
        }
    }
}
