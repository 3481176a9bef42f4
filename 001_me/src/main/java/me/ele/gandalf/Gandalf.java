/*
 * Gandalf is the entry point for analytics tracking. The static track and debug methods build
 * events and pass them to sendEvent, which filters them through the serviceEnable flag, the
 * RemoteControl switch and each event's own permission check, and adds the default parameters
 * before handing them to the shared EventQueue for storage and upload. One instance is created
 * lazily by setUp, which getInstance and getEventQueue call on demand. Creating it starts the UMID
 * token lookup and registers activity lifecycle, config and environment listeners. An environment
 * change re-sends device info and forces a sync.
 */
package me.ele.gandalf;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.wireless.security.open.SecException;
import com.alibaba.wireless.security.open.SecurityGuardManager;
import com.alibaba.wireless.security.open.umid.IUMIDComponent;
import com.alibaba.wireless.security.open.umid.IUMIDInitListenerEx;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import me.ele.configmanager.ConfigManager;
import me.ele.foundation.EnvManager;
import me.ele.foundation.FrameworkApp;
import me.ele.gandalf.extend.devubt.DevUbtEvent;

import okhttp3.Headers;
import okhttp3.RequestBody;

/**
 * 外部使用
 */
public class Gandalf implements EnvManager.EnvChangeListener {

    private static Gandalf instance;
    /**
     * Global off switch, false by default: while it is false, sendEvent and sendExternalEvent drop
     * every event and UploadLogTask reports success without sending anything.
     */
    public static boolean serviceEnable = false;

    /**
     * The two trackers have thresholds of 2,000,000 and 10,000,000; setMaxNetworkTraffic and
     * setMaxImageTraffic replace them at runtime.
     */
    private TrafficTracker networkTrafficTracker = new TrafficTracker("network", 2000_000L);
    private TrafficTracker imageTrafficTracker = new TrafficTracker("image", 10000_000L);

    private Application application;
    private Map<String, Object> defaultParameter;
    private DefaultParameterGenerator defaultParameterGenerator;
    private EventQueue eventQueue;
    private GandalfLifeCycleCallbacks callback;

    private IUMIDComponent umidComponent;
    /**
     * Stays empty until the UMID init listener reports errCode 200, so readers must handle an
     * empty token.
     */
    private String umidToken = "";

    /**
     * The lifecycle callback has to be registered here so that isInBackground can count started
     * activities from the first one onward.
     */
    private Gandalf(Application application) {
        this.application = application;
        initUmidToken(application);
        eventQueue = new EventQueue(application, RequestBodyFactory.ASCII_005);
        callback = new GandalfLifeCycleCallbacks();
        application.registerActivityLifecycleCallbacks(callback);
        ConfigManager.addOnConfigChangedListener(FrameworkApp.TRACKER, new OnConfigChangeListener());
        EnvManager.addEnvChangeListener(this);
    }

    /**
     * The method is synchronized, so concurrent first calls build only one instance.
     * trackDeviceInfo must come after the assignment: sendEvent reaches getInstance, which would
     * otherwise re-enter setUp and build the instance again.
     */
    public static synchronized void setUp() {
        if (instance == null) {
            // The application context is cast to Application, so it must be one.
            Context context = me.ele.foundation.Application.getApplicationContext();
            ConfigManager.init();
            instance = new Gandalf((Application) context);
            trackDeviceInfo();
        }
    }


    /**
     * The null check here is unsynchronized; setUp repeats it under its lock, so a race can cost a
     * redundant call but cannot create a second instance.
     */
    public static Gandalf getInstance() {
        if (instance == null) {
            setUp();
        }
        return instance;
    }

    /**
     * When the token is still empty, this starts a background refresh and returns the current
     * value anyway, so early callers get an empty token.
     */
    public String getUmidToken() {
        if (TextUtils.isEmpty(umidToken)) {
            asyncUmidToken();
        }
        return umidToken;
    }

    /**
     * If SecurityGuardManager throws or returns no component, umidComponent stays null and later
     * asyncUmidToken calls do nothing.
     */
    private void initUmidToken(Context context) {
        IUMIDComponent umidComp = null;
        try {
            SecurityGuardManager securityGuardManager = SecurityGuardManager.getInstance(context);
            umidComp = securityGuardManager.getUMIDComp();
            if (umidComp == null) {
                return;
            }
        } catch (SecException e) {
            Log.e("umid", "SecurityGuardManager.getInstance(context) Error: " + e.getErrorCode());
            return;
        }
        umidComponent = umidComp;
        try {
            umidComp.initUMID(0, new IUMIDInitListenerEx() {
                @Override
                public void onUMIDInitFinishedEx(String umidToken, int errCode) {
                    // 200代表成功
                    if (errCode == 200) {
                        Gandalf.this.umidToken = umidToken;
                    }
                }
            });
        } catch (SecException e) {
            Log.e("umid", "umidComponent.registerInitListener Error: " + e.getErrorCode());
        }
    }

    /**
     * Each call starts a new thread with no guard, so repeated calls while the token is empty each
     * start a separate initUMIDSync. The token field itself is only written by the listener
     * registered in initUmidToken.
     */
    private void asyncUmidToken() {
        if (umidComponent != null) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        umidComponent.initUMIDSync(0);
                    } catch (SecException e) {
                        e.printStackTrace();
                    }
                }
            }).start();
        }
    }

    @Override
    public void onEnvChanged(EnvManager.Env env) {
        // Full device info is queued first so that the sync that follows uploads it along with any
        // pending events.
        sendEvent(Event.typeFullDeviceInfo());
        sync();
    }

    public static boolean isInBackground() {
        // Returns true when no activity is in the started state. It reads instance directly, so
        // setUp must already have run.
        return instance.callback.getStartedActivityCount() <= 0;
    }

    public static Application getApplication() {
        return getInstance().application;
    }

    public static void setMaxNetworkTraffic(long maxNetworkTraffic) {
        getInstance().networkTrafficTracker.setLimit(maxNetworkTraffic);
    }

    public static void setMaxImageTraffic(long maxImageTraffic) {
        getInstance().imageTrafficTracker.setLimit(maxImageTraffic);
    }

    protected static GandalfConfig getConfig() {
        return GandalfConfig.getInstance();
    }

    public static void setTrackPolicy(TrackPolicy policy) {
        getConfig().setTrackPolicy(policy);
    }

    public static void setBatchSize(int batchSize) {
        getConfig().setBatchSize(batchSize);
    }

    public static void setPeriod(long period, TimeUnit timeUnit) {
        getConfig().setPeriod(period, timeUnit);
    }

    public static void setDefaultParameterGenerator(DefaultParameterGenerator defaultParameterGenerator) {
        getInstance().defaultParameterGenerator = defaultParameterGenerator;
    }

    public static void setUploadListener(UploadListener uploadListener) {
        getEventQueue().setUploadListener(uploadListener);
    }

    public static void setPeriodProvider(final PostPolicy.PeriodProvider periodProvider) {
        setPeriodProvider(PostPolicy.EVENT, periodProvider);
    }

    /**
     * A null policy is rejected; the single-argument overload always targets PostPolicy.EVENT.
     */
    public static void setPeriodProvider(PostPolicy postPolicy, PostPolicy.PeriodProvider periodProvider) {
        if (postPolicy == null) {
            throw new NullPointerException();
        }
        postPolicy.setProvider(periodProvider);
    }

    public static void setDefaultParameter(Map<String, Object> defaultParameter) {
        getInstance().defaultParameter = defaultParameter;
    }

    protected static EventQueue getEventQueue() {
        // setUp runs on every call but only builds the instance the first time; after that it just
        // takes the lock and returns.
        setUp();
        return instance.eventQueue;
    }

    public static void debug(String key, Object values) {
        // The host package name is used as the app name, and nothing is sent while there is no
        // application.
        if (getApplication() != null) {
            debug(getApplication().getPackageName(), key, values);
        }
    }

    public static void debug(String appName, String key, Object values) {
        sendEvent(Event.typeDebug(appName, key, values));
    }

    public static void debug(FrameworkApp app, String key, Object values) {
        debug(app.name(), key, values);
    }

    public static void trackPage(String pageName, Map<String, Object> props) {
        sendEvent(Event.typePage(pageName, props));
    }

    public static void trackPage(String pageName, Map<String, Object> props, Map<String, Object> moreProps) {
        sendEvent(Event.typePage(pageName, props).putAll(moreProps));
    }

    public static void trackError(String exceptionType, Map<String, Object> props) {
        sendEvent(Event.typeError(exceptionType, props));
    }

    public static void trackHttp(String url, HttpMethod method, int status, int size, long duration, Map<String, Object> props) {
        sendEvent(Event.typeHttp(url, method, status, size, duration, props));
    }

    public static void trackResponse(String url, HttpMethod method, int status, int size, long duration, String body, Map<String, Object> props) {
        sendEvent(Event.typeResponse(url, method, status, size, duration, body, props));
    }

    public static void trackWebUrl(String webUrl, int hashCode) {
        sendEvent(Event.typeWebUrl(webUrl, hashCode));
    }

    public static void trackDeviceInfo() {
        sendEvent(Event.typeFullDeviceInfo());
    }

    public static void trackNetworkTraffic(String deviceId, long bytes, Map<String, Object> props) {
        getInstance().networkTrafficTracker.track(deviceId, bytes, props);
    }

    public static void trackImageTraffic(String deviceId, long bytes, Map<String, Object> props) {
        getInstance().imageTrafficTracker.track(deviceId, bytes, props);
    }

    public static void trackEvent(String eventRoom, String eventName, Map<String, Object> props) {

        // The event is flagged real time when its room appears in the ubt_rt_list config. For
        // example, with config "101,205", trackEvent(101, ...) becomes room "101" and is flagged.
        sendEvent(Event.typeEvent(eventRoom, eventName, props).setRealTime(getRealTimeUBTList().contains(eventRoom)));
    }

    public static void trackEvent(String eventRoom, String eventName, Map<String, Object> props, Map<String, Object> moreProps) {
        sendEvent(Event.typeEvent(eventRoom, eventName, props).putAll(moreProps).setRealTime(getRealTimeUBTList().contains(eventRoom)));
    }

    public static void trackEvent(int eventRoom, String eventName, Map<String, Object> props) {
        trackEvent(String.valueOf(eventRoom), eventName, props);
    }

    public static void trackFrameWork(FrameworkApp app, String module, Map props) {
        sendEvent(Event.typeFrameWork(app, module, props));
    }

    /**
     * 获得所有实时上报的UBT表
     *
     * @return 实时UBT表名集合
     */
    public static List<String> getRealTimeUBTList() {
        // Config is read on every call. The value is split on commas without trimming, so "101,
        // 205" yields " 205" and room "205" will not match.
        String configFlag = "ubt_rt_list";
        String configList = ConfigManager.getString(configFlag, "");
        List<String> list = new ArrayList<>();
        if (!TextUtils.isEmpty(configList)) {
            list = Arrays.asList(configList.split(","));
        }
        return list;
    }

    /**
     * 发送上报数据
     */
    public static void sendEvent(IEvent event) {
        // Only Event and DevUbtEvent are accepted here; any other IEvent throws. An Event must
        // pass permitted() and both combine steps (static defaults, then generated ones), and any
        // false result drops it. A DevUbtEvent skips those checks but still needs
        // RemoteControl.enable().
        if (!serviceEnable) {
            return;
        }
        if (event instanceof Event || event instanceof DevUbtEvent) {
            if (!RemoteControl.enable()) {
                return;
            }
            if (event instanceof Event) {
                Event appEvent = ((Event) event);
                if (appEvent.permitted()) {
                    appEvent.setTesting(EnvManager.isTesting());
                    boolean success = appEvent.combine(getInstance().defaultParameter);
                    if (success && getInstance().defaultParameterGenerator != null) {
                        success = appEvent.combine(getInstance().defaultParameterGenerator.generate());
                    }
                    if (success) {
                        getEventQueue().addEvent(appEvent);
                    }
                }
            } else {
                getEventQueue().addEvent(event);
            }
            return;
        }
        throw new IllegalStateException("please use sendExternalEvent");
    }

    /**
     * 发送外部数据
     */
    public static void sendExternalEvent(IEvent event) {
        // External events bypass RemoteControl and the permission and default-parameter steps;
        // only serviceEnable gates them.
        if (!serviceEnable) {
            return;
        }
        if (event instanceof DevUbtEvent) {
            throw new IllegalStateException("please use sendEvent()");
        }
        getEventQueue().addEvent(event);
    }

    public static void sync() {
        getEventQueue().startSync();
    }

    public enum HttpMethod {
        GET, POST, PUT, DELETE, PATCH
    }

    @Deprecated
    public interface PeriodProvider extends PostPolicy.PeriodProvider {
    }

    public interface DefaultParameterGenerator {
        Map<String, Object> generate();
    }

    /**
     * Called by UploadLogTask just before each request with the body, headers and target url.
     */
    public interface UploadListener {
        void onUpload(RequestBody body, Headers headers, String url);
    }

}
