/*
 * Keeps the network library's process-wide settings in static fields, from app key, channel and
 * environment to the context, providers, callbacks, device id and HTTP DNS setup. The shorter init
 * overloads forward to the six-argument one, which rejects a blank app key, stores the values,
 * shares the application context with AppContextHolder and then runs initialize. The
 * eight-argument form first stores the HTTP DNS settings and event listener, and getHttpDns builds
 * the DNS service from them on first use. Several getters work before init by falling back to
 * AppContextHolder, fixed values or the device-id library.
 */
package me.ele.android.network.config;

import android.content.Context;

import java.util.HashMap;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.ta.utdid2.device.UTDevice;

import me.ele.android.network.AppContextHolder;
import me.ele.android.network.Checks;
import me.ele.android.network.ConfigCallback;
import me.ele.android.network.EventListener2;
import me.ele.android.network.http.EnvMode;
import me.ele.android.network.http.HttpMetrics;
import me.ele.android.network.log.NetworkLog;
import me.ele.android.network.stat.AppMonitorReporter;
import me.ele.android.network.stat.StatHub;
import me.ele.android.network.util.StringUtils2;
import me.ele.wp.watercube.httpdns.HttpDnsConfig;
import me.ele.wp.watercube.httpdns.HttpDnsServiceWrapper;

/**
 * Network Global Config
 * Set global config for the network library.
 */

public class NetworkGlobalConfig {
    /**
     * Hook checked at the start of most methods: when AndroidInstantRuntime.support accepts it for
     * a method's id, the call and its arguments go to ipc$dispatch and the method's own body is
     * skipped.
     */
    private static transient IpChange $ipChange;
    private static final String LOG_TAG = "NetworkGlobalConfig";
    /**
     * Computed once when the class loads, through getContext, so it reflects whatever
     * AppContextHolder holds at that moment; later init calls do not refresh it. getAppKey and
     * getChannel compare it with "me.ele".
     */
    private static final String packageName = Checks.getPackageName(getContext());
    private static String appKey;
    private static String channel;
    private static Context appContext;
    /**
     * Stays ONLINE until an init or setEnvironment replaces it; an init with a null environment
     * sets it to null.
     */
    private static EnvMode environment = EnvMode.ONLINE;
    private static HeaderProvider headerProvider;
    private static ConfigCallback callback;
    /**
     * Volatile so a device id cached by one thread is seen by others; filled by initialize and
     * lazily by getUtdid.
     */
    private static volatile String utdid;
    private static ParamProvider paramProvider;
    private static HttpDnsConfig httpDnsConfig;
    /**
     * Built lazily by getHttpDns; volatile for its double-checked creation, and reset to null by
     * the eight-argument init so new settings take effect.
     */
    private static volatile HttpDnsServiceWrapper httpDns;
    private static EventListener2 eventListener;

    /**
     * Initialize network global config
     */
    public static void init(@NonNull Context context, String appKey, String channel, EnvMode environment) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "166724")) {
            ipChange.ipc$dispatch("166724", new Object[]{context, appKey, channel, environment});
        } else {
            // Forwards with no header provider and no callback.
            init(context, appKey, channel, environment, null, null);
        }
    }

    /**
     * Initialize network global config
     */
    public static void init(@NonNull Context context, String appKey, String channel, EnvMode environment, HeaderProvider headerProvider) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "166748")) {
            ipChange.ipc$dispatch("166748", new Object[]{context, appKey, channel, environment, headerProvider});
        } else {
            init(context, appKey, channel, environment, headerProvider, null);
        }
    }

    /**
     * Initialize network global config
     */
    public static void init(@NonNull Context context, String appKey, String channel, EnvMode environment, HeaderProvider headerProvider, ConfigCallback callback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "166758")) {
            ipChange.ipc$dispatch("166758", new Object[]{context, appKey, channel, environment, headerProvider, callback});
        } else if (StringUtils2.isBlank(appKey)) {
            throw new NullPointerException("appKey cannot be empty");
        } else {
            // Keeps the application context rather than the given one, so a short-lived component
            // context is not held in a static field.
            NetworkGlobalConfig.appContext = context.getApplicationContext();
            NetworkGlobalConfig.appKey = appKey;
            NetworkGlobalConfig.channel = channel;
            NetworkGlobalConfig.environment = environment;
            NetworkGlobalConfig.headerProvider = headerProvider;
            NetworkGlobalConfig.callback = callback;
            // Publishes the same context to AppContextHolder, which getContext falls back to
            // whenever appContext is null.
            AppContextHolder.setContext(NetworkGlobalConfig.appContext);
            // Runs after the fields are stored because the device-id lookup reads appContext.
            initialize();
        }
    }

    /**
     * Initialize network global config with the gateway's mode type, the HTTP DNS settings and a
     * stat listener. debug switches the HTTP DNS debug log.
     */
    public static void init(@NonNull Context context, String appKey, String channel, me.ele.android.network.request.EnvMode environment, HttpDnsConfig httpDnsConfig, HeaderProvider headerProvider, EventListener2 eventListener, boolean debug) {
        // These three fields are set before the forwarded init checks the app key, so they stay
        // changed even when that check throws.
        NetworkGlobalConfig.httpDnsConfig = httpDnsConfig;
        // Clearing the cached service makes the next getHttpDns build a new one from the new
        // settings.
        NetworkGlobalConfig.httpDns = null;
        NetworkGlobalConfig.eventListener = eventListener;
        HttpDnsServiceWrapper.setDEBUG(debug);
        // The request-package mode is mapped to this package's EnvMode by its getEnvMode name;
        // EnvMode.valueOf throws IllegalArgumentException when no constant has that name. The
        // callback is passed as null, so after this form getOptions returns eventListener.
        init(context, appKey, channel, environment == null ? null : EnvMode.valueOf(environment.getEnvMode()), headerProvider, null);
    }

    /**
     * The HTTP DNS service built from the settings given to init, made on first use; null when
     * init had no HTTP DNS settings.
     */
    public static HttpDnsServiceWrapper getHttpDns() {
        // The unlocked check skips the lock once the service exists; without settings the method
        // returns null and never locks.
        if (httpDns == null && httpDnsConfig != null) {
            synchronized (NetworkGlobalConfig.class) {
                // Checked again under the class lock so two threads racing past the first check
                // build only one service.
                if (httpDns == null) {
                    httpDns = new HttpDnsServiceWrapper.Builder(getContext()).setCache(httpDnsConfig).build();
                }
            }
        }
        return httpDns;
    }

    private static void initialize() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "166783")) {
            ipChange.ipc$dispatch("166783", new Object[0]);
            return;
        }
        // Every call of initialize, so every six-argument init, installs a new AppMonitorReporter
        // as the StatHub listener.
        StatHub.setListener(new AppMonitorReporter());
        try {
            // A failure here is only logged and utdid keeps its previous value, so getUtdid tries
            // the lookup again later.
            utdid = getUtdid();
        } catch (Throwable th) {
            NetworkLog.warn(LOG_TAG, th.getMessage());
        }
    }

    public static String getAppKey() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "166622")) {
            return (String) ipChange.ipc$dispatch("166622", new Object[0]);
        }
        // When no key was set and the package is "me.ele", a fixed literal key is stored and
        // returned from then on; other packages get the blank value back unchanged.
        if (StringUtils2.isBlank(appKey) && "me.ele".equals(packageName)) {
            appKey = "YOUR_APP_KEY";
        }
        return appKey;
    }

    public static void setAppKey(String appKey) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "166787")) {
            ipChange.ipc$dispatch("166787", new Object[]{appKey});
            return;
        }
        NetworkGlobalConfig.appKey = appKey;
    }

    public static String getChannel() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "166642")) {
            return (String) ipChange.ipc$dispatch("166642", new Object[0]);
        }
        // Same fallback as getAppKey, with "sample" as the channel.
        if (StringUtils2.isBlank(channel) && "me.ele".equals(packageName)) {
            channel = "sample";
        }
        return channel;
    }

    public static void setChannel(String channel) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "166804")) {
            ipChange.ipc$dispatch("166804", new Object[]{channel});
            return;
        }
        NetworkGlobalConfig.channel = channel;
    }

    public static EnvMode getEnvironment() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "166661")) {
            return (EnvMode) ipChange.ipc$dispatch("166661", new Object[0]);
        }
        return environment;
    }

    public static void setEnvironment(EnvMode environment) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "166811")) {
            ipChange.ipc$dispatch("166811", new Object[]{environment});
            return;
        }
        NetworkGlobalConfig.environment = environment;
    }

    public static Context getContext() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "166653")) {
            return (Context) ipChange.ipc$dispatch("166653", new Object[0]);
        }
        // Before init, falls back to the context AppContextHolder holds and caches it in
        // appContext.
        if (appContext == null) {
            appContext = AppContextHolder.getContext();
        }
        return appContext;
    }

    public static HeaderProvider getHeaderProvider() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "166687")) {
            return (HeaderProvider) ipChange.ipc$dispatch("166687", new Object[0]);
        }
        return headerProvider;
    }

    public static ConfigCallback getCallback() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "166670")) {
            return (ConfigCallback) ipChange.ipc$dispatch("166670", new Object[0]);
        }
        return callback;
    }

    /**
     * The stat callback given to init as the clients' event listener, or null when none was given.
     */
    /**
     * The global environment as the mode type that NetworkConfig reports, or null when none is set.
     */
    public static me.ele.android.network.request.EnvMode getEnvConfig() {
        // Maps by the getEnvMode name through valueOf, the reverse of the mapping in the
        // eight-argument init; a name with no matching constant throws IllegalArgumentException.
        EnvMode env = getEnvironment();
        return env == null ? null : me.ele.android.network.request.EnvMode.valueOf(env.getEnvMode());
    }

    public static EventListener2 getOptions() {
        final ConfigCallback cb = getCallback();
        // With no ConfigCallback, returns the listener given to the eight-argument init, which may
        // be null.
        if (cb == null) {
            return eventListener;
        }
        // Otherwise a new adapter is made on every call, forwarding each event's metrics and
        // request data to the callback's onStat.
        return new EventListener2() {
            @Override
            public void onEvent(HttpMetrics stats, HashMap<String, Object> requestData) {
                cb.onStat(stats, requestData);
            }
        };
    }

    public static String getUtdid() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "166717")) {
            return (String) ipChange.ipc$dispatch("166717", new Object[0]);
        } else if (StringUtils2.isBlank(utdid)) {
            utdid = UTDevice.getUtdid(appContext);
        }
        return utdid;
    }

    public static ParamProvider getParamProvider() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "166712")) {
            return (ParamProvider) ipChange.ipc$dispatch("166712", new Object[0]);
        }
        return paramProvider;
    }

    public static void setParamProvider(ParamProvider paramProvider) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "166818")) {
            ipChange.ipc$dispatch("166818", new Object[]{paramProvider});
            return;
        }
        NetworkGlobalConfig.paramProvider = paramProvider;
    }

}
