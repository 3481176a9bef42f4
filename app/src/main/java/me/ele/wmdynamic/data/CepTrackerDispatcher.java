/*
 * Fans tracker callbacks out to a set of CepEventListener objects, one for each registered filter
 * configuration, keyed by that configuration's JSON text. addListener parses the JSON into a
 * FilterConfig and registers a listener only when it has filters; removeListener and
 * clearListeners take entries away. pageAppear, send and addExposureViewToCommit first call the
 * superclass method. Each of these overridden callbacks, and pageDisAppear too, queues a task on
 * TaskExecutor2 at priority 30. That task walks the listener map, calls the same method on each
 * listener and prints any Throwable instead of throwing it. refreshConfig copies the enabled flag
 * and data string from CepOrangeConfig, and here those values are only stored and returned.
 */
package me.ele.wmdynamic.data;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.weex_framework.bridge.MUSCallback;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.ut.mini.UTTracker;
import com.ut.mini.module.trackerlistener.UTTrackerListener;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import me.ele.base.debug.TaskExecutor2;
import me.ele.base.utils.CollectionUtils2;
import me.ele.wmdynamic.filter.model.FilterConfig;

public class CepTrackerDispatcher extends UTTrackerListener {

    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-2082810204);
    }

    /**
     * Set only by refreshConfig, so it stays false until the first call.
     */
    private boolean enabled;
    /**
     * Holds CepOrangeConfig.getData from the last refreshConfig call and stays null before the
     * first one.
     */
    private String version;


    /**
     * Keys are the JSON text of each configuration. A ConcurrentHashMap lets the background tasks
     * iterate values while other threads add or remove entries, without a
     * ConcurrentModificationException. An iteration that is already running may or may not see
     * those changes.
     */
    private final Map<String, CepEventListener> listeners = new ConcurrentHashMap<String, CepEventListener>();

    public void refreshConfig() {
        IpChange ipChange = $ipChange;
        boolean isSupport = AndroidInstantRuntime.support(ipChange, "42423");
        if (isSupport) {
            ipChange.ipc$dispatch("42423", new Object[]{this});
            return;
        }
        this.enabled = CepOrangeConfig.isEnabled();
        this.version = CepOrangeConfig.getData();
    }


    /**
     * A null config, or one with an empty filter list, is ignored. Registering a key that already
     * exists replaces the earlier listener and its callback.
     */
    private void registerListener(String key, FilterConfig config, MUSCallback callback) {
        IpChange ipChange = $ipChange;
        boolean isSupport = AndroidInstantRuntime.support(ipChange, "42371");
        if (isSupport) {
            ipChange.ipc$dispatch("42371", new Object[]{this, key, config, callback});
            return;
        }
        if (config == null) {
            return;
        }

        if (CollectionUtils2.isEmpty(config.filters)) {
            return;
        }

        CepEventListener listener = new CepEventListener(config, callback);
        listeners.put(key, listener);
    }

    public void addListener(JSONObject config, MUSCallback callback) {
        IpChange ipChange = $ipChange;
        boolean isSupport = AndroidInstantRuntime.support(ipChange, "42398");
        if (isSupport) {
            ipChange.ipc$dispatch("42398", new Object[]{this, config, callback});
            return;
        }
        if (null == config || null == callback) {
            return;
        }

        // The key is the exact JSON text, so removeListener finds this entry only when it is given
        // a config whose toJSONString output is identical.
        String key = config.toJSONString();
        // Turns the same text into a FilterConfig with fastjson, so the key and the parsed rules
        // always describe the same data.
        FilterConfig cfg = JSONObject.parseObject(key, FilterConfig.class);
        registerListener(key, cfg, callback);
    }

    public void removeListener(JSONObject config, MUSCallback callback) {
        IpChange ipChange = $ipChange;
        boolean isSupport = AndroidInstantRuntime.support(ipChange, "42420");
        if (isSupport) {
            ipChange.ipc$dispatch("42420", new Object[]{this, config, callback});
            return;
        }
        if (null == config) {
            return;
        }
        // Removal is matched on the JSON text alone; a config that was never registered changes
        // nothing.
        String key = config.toJSONString();
        listeners.remove(key);
    }

    private void clearAll() {
        IpChange ipChange = $ipChange;
        boolean isSupport = AndroidInstantRuntime.support(ipChange, "42363");
        if (isSupport) {
            ipChange.ipc$dispatch("42363", new Object[]{this});
            return;
        }
        listeners.clear();
    }

    public void clearListeners() {
        IpChange ipChange = $ipChange;
        boolean isSupport = AndroidInstantRuntime.support(ipChange, "42360");
        if (isSupport) {
            ipChange.ipc$dispatch("42360", new Object[]{this});
            return;
        }
        clearAll();
    }

    /**
     * Returns the flag from the last refreshConfig call.
     */
    public boolean isEnabled() {
        IpChange ipChange = $ipChange;
        boolean isSupport = AndroidInstantRuntime.support(ipChange, "42381");
        if (isSupport) {
            return (Boolean) ipChange.ipc$dispatch("42381", new Object[]{this});
        }
        return enabled;
    }

    public String getVersion() {
        IpChange ipChange = $ipChange;
        boolean isSupport = AndroidInstantRuntime.support(ipChange, "42365");
        if (isSupport) {
            return (String) ipChange.ipc$dispatch("42365", new Object[]{this});
        }
        return version;
    }

    @Override
    public void pageAppear(final UTTracker tracker, final Object instance, final String pageName, final boolean webview) {
        IpChange ipChange = $ipChange;
        boolean isSupport = AndroidInstantRuntime.support(ipChange, "42384");
        if (isSupport) {
            ipChange.ipc$dispatch("42384", new Object[]{this, tracker, instance, pageName, webview});
            return;
        }
        // The superclass handling runs on the caller's thread before the fan-out is queued.
        super.pageAppear(tracker, instance, pageName, webview);
        TaskExecutor2.executeWithPriority(
            new Runnable() {
                private static transient IpChange $ipChange;

                static {
                    ReportUtil.addClassCallTime(-125844943);
                    ReportUtil.addClassCallTime(-1390502639);
                }

                @Override
                public void run() {
                    IpChange ipChange = $ipChange;
                    boolean isSupport = AndroidInstantRuntime.support(ipChange, "42477");
                    if (isSupport) {
                        ipChange.ipc$dispatch("42477", new Object[]{this});
                        return;
                    }
                    // The try block wraps the whole loop, so a Throwable from one listener also
                    // skips the listeners after it for this event.
                    try {
                        for (CepEventListener listener : listeners.values()) {
                            listener.pageAppear(tracker, instance, pageName, webview);
                        }
                    } catch (Throwable t) {
                        t.printStackTrace();
                    }
                }
            },
            30);
    }


    @Override
    public void send(UTTracker tracker, final Map<String, String> params) {
        IpChange ipChange = $ipChange;
        boolean isSupport = AndroidInstantRuntime.support(ipChange, "42405");
        if (isSupport) {
            ipChange.ipc$dispatch("42405", new Object[]{this, tracker, params});
            return;
        }
        super.send(tracker, params);
        TaskExecutor2.executeWithPriority(
            new Runnable() {
                private static transient IpChange $ipChange;

                static {
                    ReportUtil.addClassCallTime(-125844942);
                    ReportUtil.addClassCallTime(-1390502639);
                }

                @Override
                public void run() {
                    IpChange ipChange = $ipChange;
                    boolean isSupport = AndroidInstantRuntime.support(ipChange, "42463");
                    if (isSupport) {
                        ipChange.ipc$dispatch("42463", new Object[]{this});
                        return;
                    }
                    try {
                        for (CepEventListener listener : listeners.values()) {
                            // Every listener receives the same params map, which is also the one
                            // given to super.send; handleEvent edits only its own copy.
                            listener.handleEvent(params);
                        }
                    } catch (Throwable t) {
                        t.printStackTrace();
                    }
                }
            },
            30);
    }

    @Override
    public void addExposureViewToCommit(final String arg1, final String spm, final String arg3, final String arg4, final Map<String, String> params) {
        IpChange ipChange = $ipChange;
        boolean isSupport = AndroidInstantRuntime.support(ipChange, "42353");
        if (isSupport) {
            ipChange.ipc$dispatch("42353", new Object[]{this, arg1, spm, arg3, arg4, params});
            return;
        }
        super.addExposureViewToCommit(arg1, spm, arg3, arg4, params);
        TaskExecutor2.executeWithPriority(
            new Runnable() {
                private static transient IpChange $ipChange;

                static {
                    ReportUtil.addClassCallTime(-125844941);
                    ReportUtil.addClassCallTime(-1390502639);
                }

                @Override
                public void run() {
                    IpChange ipChange = $ipChange;
                    boolean isSupport = AndroidInstantRuntime.support(ipChange, "42445");
                    if (isSupport) {
                        ipChange.ipc$dispatch("42445", new Object[]{this});
                        return;
                    }
                    try {
                        for (CepEventListener listener : listeners.values()) {
                            // Each listener applies its own arg1 and spm check, so an exposure
                            // lacking either value is dropped there.
                            listener.addExposureViewToCommit(arg1, spm, arg3, arg4, params);
                        }
                    } catch (Throwable t) {
                        t.printStackTrace();
                    }
                }
            },
            30);
    }

    @Override
    public void pageDisAppear(final UTTracker tracker, final Object instance) {
        IpChange ipChange = $ipChange;
        boolean isSupport = AndroidInstantRuntime.support(ipChange, "42393");
        if (isSupport) {
            ipChange.ipc$dispatch("42393", new Object[]{this, tracker, instance});
            return;
        }
        // Unlike the other three callbacks, this one queues the fan-out without calling the
        // superclass method first.
        TaskExecutor2.executeWithPriority(
            new Runnable() {
                private static transient IpChange $ipChange;

                static {
                    ReportUtil.addClassCallTime(-125844940);
                    ReportUtil.addClassCallTime(-1390502639);
                }

                @Override
                public void run() {
                    IpChange ipChange = $ipChange;
                    boolean isSupport = AndroidInstantRuntime.support(ipChange, "42436");
                    if (isSupport) {
                        ipChange.ipc$dispatch("42436", new Object[]{this});
                        return;
                    }
                    try {
                        for (CepEventListener listener : listeners.values()) {
                            listener.pageDisAppear(tracker, instance);
                        }
                    } catch (Throwable t) {
                        t.printStackTrace();
                    }
                }
            },
            30);
    }

    @Override
    public String trackerListenerName() {
        IpChange ipChange = $ipChange;
        boolean isSupport = AndroidInstantRuntime.support(ipChange, "42415");
        if (isSupport) {
            return (String) ipChange.ipc$dispatch("42415", new Object[]{this});
        }
        // Uses the same name that CepEventListener reports.
        return "WMCEP";
    }

}
