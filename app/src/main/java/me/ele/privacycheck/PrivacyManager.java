/*
 * Central, process-wide hub for privacy monitoring. A single instance checks which optional
 * libraries are present, is set up once through init, and then receives every PrivacyEvent through
 * dispatchEvent. That method hands each event to the current listener, by default EventReporter.
 * EventReporter checks the live PrivacyConfig flags and the event filter, builds tag and value
 * maps from the event and the current page state, and writes them to the local log, TLog and
 * APFAnswers, each only if enabled and available.
 */
package me.ele.privacycheck;

import android.app.Application;
import android.taobao.windvane.jsbridge.WVPluginManager;
import android.text.TextUtils;
import android.util.Log;

import com.taobao.orange.OrangeConfig;
import com.taobao.tao.log.TLog;

import java.util.HashMap;

import me.ele.base.log.LogUtil2;
import me.ele.privacycheck.windvane.PrivacyCenterPlugin;
import me.ele.wp.apfanswers.APFAnswers;
import me.ele.wp.apfanswers.event.LogLevel2;

public class PrivacyManager {
    private static final String TAG = "privacy";
    /**
     * Created eagerly when the class loads, so the library checks in the constructor run once per
     * process.
     */
    private static final PrivacyManager INSTANCE = new PrivacyManager();

    private Application application;

    /**
     * Volatile so the unlocked first check in init sees a completed setup from another thread.
     */
    private volatile boolean initialized = false;

    private EventFilter2 eventFilter = new EventFilter2();

    private final PrivacyConfig options = new PrivacyConfig();

    private PageInfo2 pageState;

    private PrivacyEventListener eventListener = new EventReporter();

    private boolean hasOrange;
    private boolean hasWindvane;
    private boolean hasTLog;
    private boolean hasApfAnswers;

    private static final String MONITOR_TAG = "monitor";

    /**
     * Touching each class literal makes a missing library surface as NoClassDefFoundError, which
     * is caught here so later code can skip it instead of crashing.
     */
    private PrivacyManager() {
        // Probe which optional libraries are on the classpath
        try {
            OrangeConfig.class.getName();
            hasOrange = true;
        } catch (NoClassDefFoundError e) {
            hasOrange = false;
        }

        try {
            WVPluginManager.class.getName();
            hasWindvane = true;
        } catch (NoClassDefFoundError e) {
            hasWindvane = false;
        }

        try {
            TLog.class.getName();
            hasTLog = true;
        } catch (NoClassDefFoundError e) {
            hasTLog = false;
        }

        try {
            APFAnswers.class.getName();
            hasApfAnswers = true;
        } catch (NoClassDefFoundError e) {
            hasApfAnswers = false;
        }

    }

    public static PrivacyManager getInstance() {
        return INSTANCE;
    }

    public PrivacyManager init(Application application) {
        return init(application, false);
    }

    public PrivacyManager init(Application application, boolean debug) {
        // Double-checked locking means repeated or concurrent calls after the first return without
        // changing anything, including the debug flag.
        if (!initialized) {
            synchronized (this) {
                if (!initialized) {
                    this.application = application;

                    // Debug switches every monitoring flag on before the stored preferences are
                    // read.
                    if (debug) {
                        options.logEnable = true;
                        options.deviceCacheEnable = true;
                        options.monitorEnable = true;
                        options.privacyApiRate = true;
                        options.stackRate = true;
                        options.permissionApiRate = true;
                        options.tlogRate = true;
                        options.privacyCenterEnable = true;
                        options.appopsCollectorEnable = true;
                    }

                    options.loadFromPrefs(application);

                    if (hasOrange) {
                        options.registerConfigListener(application);
                    } else {
                        LogUtil2.warn(TAG, "Orange not supported, skip.");
                    }

                    // The app-op callback is only wired when monitoring, API sampling and the
                    // collector are all enabled at init time; turning them on later has no effect
                    // on registration.
                    if (options.monitorEnable && options.privacyApiRate && options.appopsCollectorEnable) {
                        AppOpTracker.registerCallback();
                    }

                    if (options.privacyCenterEnable) {
                        if (hasWindvane) {
                            PrivacyCenterPlugin.register();
                        } else {
                            LogUtil2.warn(TAG, "Windvane not supported, skip.");
                        }
                    }

                    // Set last so another thread never treats setup as finished while it is still
                    // running.
                    initialized = true;
                }
            }
        }
        return this;
    }

    /**
     * Fails fast rather than returning null, so callers such as AppOpTracker must run after init.
     */
    public Application getApplication() {
        if (application == null) {
            throw new IllegalStateException("The PrivacyManager.getInstance().init method has not been called to initialize the application object");
        }
        return application;
    }

    public PrivacyConfig getOptions() {
        return options;
    }

    public PageInfo2 getPageState() {
        return pageState;
    }

    public PrivacyManager setPageState(PageInfo2 pageState) {
        this.pageState = pageState;
        return this;
    }

    public PrivacyEventListener getEventListener() {
        return eventListener;
    }

    public PrivacyManager setEventListener(PrivacyEventListener listener) {
        this.eventListener = listener;
        return this;
    }

    public EventFilter2 getEventFilter() {
        return eventFilter;
    }

    public PrivacyManager setEventFilter(EventFilter2 eventFilter) {
        this.eventFilter = eventFilter;
        return this;
    }

    public void dispatchEvent(PrivacyEvent event) {
        // Read into a local so a concurrent setEventListener cannot null it between the check and
        // the call.
        PrivacyEventListener eventListener = this.eventListener;
        if (eventListener != null) {
            try {
                // Any failure in the listener is logged and swallowed, so a broken reporter never
                // propagates into the code that triggered the event.
                eventListener.onPrivacyEvent(event);
            } catch (Throwable e) {
                Log.e(TAG, "handle event error", e);
            }
        }
    }

    public class EventReporter implements PrivacyEventListener {

        private EventReporter() {
        }

        @Override
        public void onPrivacyEvent(PrivacyEvent event) {
            // Options are read on every event, so config changes apply to later events without
            // re-registering.
            if (!options.monitorEnable) {
                return;
            }

            boolean enableLog = options.logEnable;
            boolean enableApf = options.privacyApiRate;
            boolean enableTlog = options.tlogRate;
            // An explicit sensitivity overrides the switches: false drops the event, true forces
            // APFAnswers reporting and bypasses the filter. Null falls through to the normal
            // rules.
            if (event.getSensitive() != null) {
                if (!event.getSensitive()) {
                    return;
                }
                enableApf = true;
            } else {
                // Nothing would be written if all three outputs are off, so the maps are never
                // built.
                if (!enableApf && !enableTlog && !enableLog) {
                    return;
                }
                if (eventFilter.shouldFilter(event)) {
                    return;
                }
            }

            // Tags hold short string dimensions; the second map holds free-form values such as
            // stack, url and timings.
            HashMap<String, String> argTags = new HashMap<>();
            HashMap<String, Object> argMap = new HashMap<>();

            String method = event.getCategory();
            if (!TextUtils.isEmpty(method)) {
                argTags.put("method", method);
            }

            String permission = event.getExtra();
            if (!TextUtils.isEmpty(permission)) {
                argTags.put("permission", permission);
            }

            String tag = event.getApi();
            if (!TextUtils.isEmpty(tag)) {
                argMap.put("tag", tag);
            }

            String source = event.getSource();
            if (!TextUtils.isEmpty(source)) {
                argMap.put("params", source);
            }

            String detail = event.getDetail();
            // Unlike the fields above, an empty detail string is still recorded as ret.
            if (detail != null) {
                argMap.put("ret", detail);
            }

            // True always adds a stack and false never does; null falls back to the config,
            // needing both privacyApiRate and stackRate.
            Boolean important = event.getImportant();
            if (important != null) {
                if (important) {
                    argMap.put("stack", Log.getStackTraceString(new Throwable()));
                }
            } else if (options.privacyApiRate && options.stackRate) {
                argMap.put("stack", Log.getStackTraceString(new Throwable()));
            }

            if (event.getCustomParams() != null) {
                // Custom params go in after the built-in keys, so a custom key such as "tag"
                // replaces the built-in value.
                argMap.putAll(event.getCustomParams());
            }

            // Copied to a local so a concurrent setPageState cannot swap pages partway through
            // filling the maps.
            PageInfo2 pageInfo = pageState;
            if (pageInfo != null) {
                boolean inBackground = pageInfo.isBackground();
                argTags.put("pagename", pageInfo.getPageName());
                argTags.put("background", inBackground ? "true" : "false");
                argTags.put("agree", pageInfo.isTracked() ? "true" : "false");

                String pageUrl = pageInfo.getPageParam();
                if (!TextUtils.isEmpty(pageUrl)) {
                    argMap.put("url", pageUrl);
                }

                argMap.put("launchTs", pageInfo.getCreateTime());
                if (inBackground) {
                    // Elapsed time since the app went to the background, e.g. now 10000 ms and
                    // last background at 4000 ms gives backgroundMs 6000.
                    argMap.put("backgroundMs", System.currentTimeMillis() - pageInfo.getLastBackgroundTime());
                }

                pageInfo.fillEventInfo(event, argMap);
            }

            if (enableLog) {
                LogUtil2.error(TAG, argTags.toString() + argMap.toString());
            }
            // Each output also needs its library present; a sensitive event with APFAnswers
            // missing is still written to log or TLog if those are on.
            if (enableTlog && hasTLog) {
                TLog.logi(TAG, MONITOR_TAG, argTags.toString() + argMap.toString());
            }
            if (enableApf && hasApfAnswers) {
                APFAnswers.getInstance().trackEventWithLevel(MONITOR_TAG, (String) null, argTags, argMap, TAG, LogLevel2.Info);
            }
        }
    }
}
