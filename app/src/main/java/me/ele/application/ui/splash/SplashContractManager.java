/*
 * Runs the splash-ad "control" request and turns its answer into the ad that the splash screen
 * shows. A request entry point first calls prepareRequest to clear per-request state.
 * buildControlParams then either picks a local special, birthday or white ad that skips the
 * network, or builds the campaign list. The answer goes to the server over mtop or OkHttp and is
 * stored in controlResult, and onRequestDone wakes any thread waiting on controlLock. displayAd is
 * the consumer: it returns a picked local ad, uses the stored result, waits up to waitTimeout ms
 * for one, or falls back to a cached ad via displayOrFallback. DisplayedCache keeps shown campaign
 * IDs and played flags in SharedPreferences, and setCallback/notifyCallback hand the current ad's
 * card to home-page listeners.
 */
package me.ele.application.ui.splash;

import android.content.SharedPreferences;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

import me.ele.altriax.launcher.common.AltriaXLaunchTime;
import me.ele.altriax.launcher.common.AltriaXTrace;
import me.ele.altriax.launcher.real.time.data.RealTimeReporter;
import me.ele.altriax.launcher.real.time.data.report.LaunchDataStore;
import me.ele.android.network.gateway.error.UserAgentBuilder;
import me.ele.application.biz.model.SpotlightAd;
import me.ele.application.ui.Launcher.APMHelper;
import me.ele.application.ui.splash.limit.SplashLimitGate;
import me.ele.application.ui.splash.util.SplashClueTracker;
import me.ele.application.ui.splash.util.SplashDisplayStats;
import me.ele.application.ui.splash.util.SplashMaterialCache;
import me.ele.application.ui.splash.util.SplashPrefs;
import me.ele.application.ui.splash.util.SplashSwitcher;
import me.ele.application.ui.splash.util.SplashTracker;
import me.ele.base.ActivityTracker;
import me.ele.base.BaseApplication;
import me.ele.base.EventBusWrapper;
import me.ele.base.GsonProvider;
import me.ele.base.LauncherFlow;
import me.ele.base.http.MainHandler2;
import me.ele.base.http.mtop.MtopManager;
import me.ele.base.looper.BackgroundHandler;
import me.ele.base.log.LogUtil2;
import me.ele.base.task.TaskCoordinator;
import me.ele.base.utils.AppUtils2;
import me.ele.base.utils.CollectionUtils2;
import me.ele.base.utils.DebugLog;
import me.ele.service.account.AccountFacade;
import me.ele.service.share2.AdInfo;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.EventListener;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Response;

/**
 * Process-wide singleton reached through getInstance. Request threads, network callbacks and the
 * main thread all touch its state, so the shared fields are AtomicReferences or volatile.
 */
public class SplashContractManager {

    /**
     * Code point passed to reportMonitor. Outcomes are recorded as "-1" for timeout, "0" for an
     * empty result and "2" for an error.
     */
    public final static String contractTag = "contract_result_monitor";
    private final static String logTag = "SplashContractThrough";

    /**
     * Built together with the singleton, so the displayed IDs are read from SharedPreferences on
     * first getInstance.
     */
    private final DisplayedCache displayedCache = new DisplayedCache();
    /**
     * buildControlParams fills these three when a local ad should be shown without a control
     * request. clearCache resets them, and displayAd checks them in the order special, birthday,
     * white.
     */
    private final AtomicReference<SpotlightAd> specialAd = new AtomicReference<>();
    private final AtomicReference<SpotlightAd> birthdayAd = new AtomicReference<>();
    private final AtomicReference<SpotlightAd> whiteAd = new AtomicReference<>();
    /**
     * Null until a response or error arrives for the current request, and cleared again by
     * prepareRequest. Mtop success stores the response's "data" object. HTTP stores the whole body
     * tagged with "request_type":"http". onRequestError stores {"error":"1"}.
     */
    private final AtomicReference<JSONObject> controlResult = new AtomicReference<>();
    /**
     * Set only through setReason and copied into the spotlight card as "_splashExists_".
     */
    private boolean splashExists = false;
    /**
     * Set true when a request starts. Only displayAd sets it back to false; request completion
     * does not.
     */
    private volatile boolean controlRunning = false;
    /**
     * True while a preload-mode HTTP request is in flight. showPendingAd clears it when a response
     * arrives.
     */
    private volatile boolean switchNewContract = false;
    /**
     * True when prepareRequest got reason 0. Chooses the cold-launch branch of displayOrFallback.
     */
    private volatile boolean coldLaunch = true;
    private volatile boolean showSpotlight = false;
    /**
     * Milliseconds awaitControlResult waits for a signal. Starts at 200 and is replaced by a
     * SplashSwitcher value in prepareRequest.
     */
    private volatile int waitTimeout = 200;
    /**
     * The condition lets awaitControlResult block until signalControlWaiters calls signalAll after
     * a response or error.
     */
    private final ReentrantLock controlLock = new ReentrantLock();
    private final Condition controlCondition = controlLock.newCondition();
    /**
     * Ad that is on screen or about to be. showExistingAd/setCurrentAd set it, clearCache clears
     * it, and notifyCallback and getCallbackForAd read it.
     */
    private SpotlightAd currentAd;
    /**
     * Passed into the spotlight card as "_reason_"; setCurrentAd sets it to -1.
     */
    private int reason;
    private SplashCardCallback callback;

    public DisplayedCache getDisplayedCache() {
        // When the runtime reports support for this key, the call goes to the dispatcher and its
        // result replaces the body. Every method below opens with the same guard.
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "36450")) {
            return (DisplayedCache) change.ipc$dispatch("36450", new Object[]{this});
        }
        return displayedCache;
    }

    public interface SplashState {
        int STATE_UNKNOWN = -1;

        int STATE_NONE = 0;

        int STATE_SHOWN = 1;

        int STATE_SKIPPED = 2;

        int STATE_FAILED = 3;

        int STATE_TIMEOUT = 4;
    }

    public interface ResultCode2 {
        int RESULT_SUCCESS = 0;

        int RESULT_PENDING = 1;

        int RESULT_FAILED = 2;

        int RESULT_ERROR = -1;
    }

    /**
     * Receives the splash decision. DISPLAY_CACHED is used for a preempting local ad and
     * DISPLAY_CONTROL for the ad the server chose. DISPLAY_NORMAL, DISPLAY_SPOTLIGHT and
     * DISPLAY_UNAVAILABLE come from displayOrFallback, DISPLAY_EMPTY from onResultEmpty, and
     * DISPLAY_NONE when no request is running.
     */
    public interface DisplayCallback {
        int DISPLAY_CONTROL = 0;
        int DISPLAY_NORMAL = 1;
        int DISPLAY_UNAVAILABLE = 11;
        int DISPLAY_SPOTLIGHT = 2;
        int DISPLAY_EMPTY = 3;
        int DISPLAY_NONE = 4;
        int DISPLAY_CACHED = 5;

        /**
         * adData is null for DISPLAY_NONE, DISPLAY_EMPTY, DISPLAY_SPOTLIGHT and
         * DISPLAY_UNAVAILABLE, and may be null for DISPLAY_NORMAL when no ad can be displayed.
         */
        void onDisplay(int type, SpotlightAd adData);
    }

    public boolean isControlRunning() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "36495")) {
            return (Boolean) change.ipc$dispatch("36495", new Object[]{this});
        }
        return controlRunning;
    }

    /**
     * True when the last buildControlParams picked a special, birthday or white ad and no
     * prepareRequest has cleared it since.
     */
    public boolean hasCachedAd() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "36482")) {
            return (Boolean) change.ipc$dispatch("36482", new Object[]{this});
        }
        return whiteAd.get() != null || birthdayAd.get() != null || specialAd.get() != null;
    }

    public SpotlightAd getWhiteAd() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "36467")) {
            return (SpotlightAd) change.ipc$dispatch("36467", new Object[]{this});
        }
        return whiteAd.get();
    }

    public SpotlightAd getBirthdayAd() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "36447")) {
            return (SpotlightAd) change.ipc$dispatch("36447", new Object[]{this});
        }
        return birthdayAd.get();
    }

    public SpotlightAd getSpecialAd() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "36464")) {
            return (SpotlightAd) change.ipc$dispatch("36464", new Object[]{this});
        }
        return specialAd.get();
    }

    /**
     * Initialization-on-demand holder: InstanceHolder is loaded on first call, and class
     * initialization runs once under the JVM's lock.
     */
    public static SplashContractManager getInstance() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "36490")) {
            return (SplashContractManager) change.ipc$dispatch("36490", new Object[0]);
        }
        return InstanceHolder.instance;
    }

    /**
     * Mtop request at launch. It runs only when contract V2 is on and canPreload is false;
     * requestOnResume covers the opposite canPreload case, so at most one of the two fires.
     */
    public void requestOnLaunch() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "36402")) {
            change.ipc$dispatch("36402", new Object[]{this});
            return;
        }
        if (!SplashSwitcher.isContractV2()) {
            return;
        }
        if (SplashSwitcher.canPreload()) {
            return;
        }
        // A limited splash sends no request, so controlRunning stays false and a later displayAd
        // answers DISPLAY_NONE unless a local ad is set.
        if (SplashLimitGate.getInstance().isSplashLimited()) {
            AltriaXLaunchTime.v("SplashLimit return");
            return;
        }
        // With no cached ads there is nothing to rank, so no request is made.
        List<SpotlightAd> adCache = SplashAdManager.getCachedAds();
        if (CollectionUtils2.isCollectionEmpty(adCache)) {
            return;
        }
        AltriaXLaunchTime.v("start to request controlV2");
        // getInstance() returns this same singleton, so this is equivalent to calling
        // requestControl on this.
        getInstance().requestControl(0, false, adCache);
    }

    /**
     * HTTP request, used when canPreload is true. Parameter building and enqueueing happen on the
     * calling thread; the OkHttp callbacks run later on OkHttp's threads.
     */
    public void requestOnResume() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "36405")) {
            change.ipc$dispatch("36405", new Object[]{this});
            return;
        }
        if (!SplashSwitcher.isContractV2()) {
            return;
        }
        if (!SplashSwitcher.canPreload()) {
            return;
        }
        if (SplashLimitGate.getInstance().isSplashLimited()) {
            AltriaXLaunchTime.v("SplashLimit return");
            return;
        }
        List<SpotlightAd> adCache = SplashAdManager.getCachedAds();
        if (CollectionUtils2.isCollectionEmpty(adCache)) {
            AltriaXLaunchTime.v("coldHttpControl adCache is empty");
            return;
        }
        AltriaXLaunchTime.v("start to request controlV2");
        getInstance().requestControlHttp(0, false, adCache);
    }

    /**
     * Returns true once a request has been handed off, even if buildControlParams later returns
     * null on the background thread. Returns false when V2 is off, recheckLimited reports a limit,
     * or no ads are cached.
     */
    public boolean tryRequest(boolean showSpotlight, int reason) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "36485")) {
            return (Boolean) change.ipc$dispatch("36485", new Object[]{this, Boolean.valueOf(showSpotlight), Integer.valueOf(reason)});
        }
        if (!SplashSwitcher.isContractV2()) {
            return false;
        }
        if (SplashLimitGate.getInstance().recheckLimited()) {
            return false;
        }
        List<SpotlightAd> adCache = SplashAdManager.getCachedAds();
        if (CollectionUtils2.isCollectionEmpty(adCache)) {
            return false;
        }
        {
            final long startTime = System.currentTimeMillis();
            getInstance().requestControl(reason, showSpotlight, adCache);
            // Six seconds after the start, the load time since startTime is recorded whether or
            // not the request has finished.
            BackgroundHandler.postDelayed(new Runnable()
            {
                private static transient IpChange $ipChange;

                @Override
                public void run()
                {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "36648"))
                    {
                        change.ipc$dispatch("36648", new Object[] {this});
                        return;
                    }
                    SplashTracker.getInstance().recordLoadTime(startTime);
                }
            }, 6000L);
            return true;
        }
    }

    /**
     * The flags are set on the caller's thread, so a displayAd right after sees controlRunning
     * true and waits. The heavy work runs on TaskCoordinator.
     */
    private void requestControl(int reason, boolean showSpotlight, List<SpotlightAd> adCache) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "36410")) {
            change.ipc$dispatch("36410", new Object[]{this, Integer.valueOf(reason), Boolean.valueOf(showSpotlight), adCache});
            return;
        }
        controlRunning = true;
        this.showSpotlight = showSpotlight;
        TaskCoordinator.execute(new Runnable() {
            private static transient IpChange $ipChange;

            @Override
            public void run() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "36667")) {
                    change.ipc$dispatch("36667", new Object[]{this});
                    return;
                }
                // prepareRequest runs on the background thread here, so clearCache and the timeout
                // choice happen after controlRunning is already true.
                prepareRequest(reason);
                // Reads the field rather than the captured argument, so a later request that
                // changes showSpotlight before this runs affects this one too.
                final JSONObject request = buildControlParams(false, SplashContractManager.this.showSpotlight, adCache);
                // Null means a local ad preempted the request or no campaign qualified. No signal
                // is sent here, so a waiting displayAd either returns a cached ad first or ends by
                // timeout with a null result.
                if (request == null) {
                    onRequestEmpty();
                    return;
                }
                final String requestData = request.toJSONString();

                final long currentTimeMillis = System.currentTimeMillis();

                // Each outcome ends in onRequestDone, so waiters are woken on success, failure and
                // network error alike.
                SplashDataClient.postPlayControl(requestData, new MtopManager.MtopListener2() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void onSuccess(int requestId, MtopResponse mtopResponse, BaseOutDo data) {
                        IpChange change = $ipChange;
                        if (AndroidInstantRuntime.support(change, "36188")) {
                            change.ipc$dispatch("36188", new Object[]{this, Integer.valueOf(requestId), mtopResponse, data});
                            return;
                        }
                        super.onSuccess(requestId, mtopResponse, data);
                        // The result is stored before onRequestDone signals, so a woken waiter
                        // reads it from controlResult.
                        onMtopSuccess(currentTimeMillis, mtopResponse);
                        onRequestDone();
                    }

                    @Override
                    public void onFailed(int requestId, MtopResponse mtopResponse) {
                        IpChange change = $ipChange;
                        if (AndroidInstantRuntime.support(change, "36183")) {
                            change.ipc$dispatch("36183", new Object[]{this, Integer.valueOf(requestId), mtopResponse});
                            return;
                        }
                        super.onFailed(requestId, mtopResponse);
                        // Stores the error marker before the signal. The waiter then sees
                        // {"error":"1"}, which has no "data" object, so handleControlResult takes
                        // onResultEmpty.
                        onRequestError("量控接口onFailed" + requestId);
                        onRequestDone();
                    }

                    @Override
                    public void networkError(int requestId, MtopResponse mtopResponse) {
                        IpChange change = $ipChange;
                        if (AndroidInstantRuntime.support(change, "36178")) {
                            change.ipc$dispatch("36178", new Object[]{this, Integer.valueOf(requestId), mtopResponse});
                            return;
                        }
                        super.networkError(requestId, mtopResponse);
                        onRequestError("量控接口networkError" + requestId);
                        onRequestDone();
                    }
                });
                // Reported right after enqueueing, before any response.
                SplashClueTracker.reportControlRequest(false, false, false, request);
            }
        });
    }

    private void requestControlHttp(int reason, boolean showSpotlight, List<SpotlightAd> adCache) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "36414")) {
            change.ipc$dispatch("36414", new Object[]{this, Integer.valueOf(reason), Boolean.valueOf(showSpotlight), adCache});
            return;
        }
        // The trace section covers building the parameters and enqueueing; the response path opens
        // its own section.
        AltriaXTrace.beginSection("量控http开始");
        controlRunning = true;
        this.showSpotlight = showSpotlight;
        prepareRequest(reason);
        final long startTime = System.currentTimeMillis();
        final JSONObject request = buildControlParams(true, this.showSpotlight, adCache);

        if (request == null) {
            AltriaXLaunchTime.v("request is null return");
            onRequestEmpty();
            return;
        }
        // Only in preload mode is the in-flight flag raised; showPendingAd lowers it when a
        // response arrives.
        if (SplashSwitcher.isPreloadEnabled()) {
            switchNewContract = true;
        }

        final String requestData = request.toJSONString();
        // One-element array so the anonymous listener can write a value the response callback
        // reads. It holds the milliseconds from dnsStart to the first response-body byte.
        final long[] responseCost = new long[1];

        // A new client per request, with CachedDnsResolver for lookups and an event listener that
        // records phase timestamps for a debug log.
        OkHttpClient client = new OkHttpClient.Builder().dns(new CachedDnsResolver()).
                eventListener(new EventListener() {
                    private static transient IpChange $ipChange;
                    // The timestamps live on the listener instance; each request builds its own
                    // client and listener, so calls never share them.
                    long callStartTime;
                    long dnsStartTime;
                    long dnsEndTime;
                    long connectStartTime;
                    long connectEndTime;
                    long responseStartTime;


                    @Override
                    public void dnsStart(Call call, String domainName) {
                        IpChange change = $ipChange;
                        if (AndroidInstantRuntime.support(change, "36878")) {
                            change.ipc$dispatch("36878", new Object[]{this, call, domainName});
                            return;
                        }
                        // The overall start is taken at dnsStart, so responseCost excludes any
                        // time before DNS resolution begins.
                        callStartTime = System.currentTimeMillis();
                        dnsStartTime = callStartTime;
                        super.dnsStart(call, domainName);
                    }

                    @Override
                    public void dnsEnd(Call call, String domainName, List<InetAddress> inetAddressList) {
                        IpChange change = $ipChange;
                        if (AndroidInstantRuntime.support(change, "36870")) {
                            change.ipc$dispatch("36870", new Object[]{this, call, domainName, inetAddressList});
                            return;
                        }
                        dnsEndTime = System.currentTimeMillis();
                        super.dnsEnd(call, domainName, inetAddressList);
                    }

                    @Override
                    public void connectStart(Call call, InetSocketAddress inetSocketAddress, Proxy proxy) {
                        IpChange change = $ipChange;
                        if (AndroidInstantRuntime.support(change, "36861")) {
                            change.ipc$dispatch("36861", new Object[]{this, call, inetSocketAddress, proxy});
                            return;
                        }
                        connectStartTime = System.currentTimeMillis();
                        super.connectStart(call, inetSocketAddress, proxy);
                    }

                    @Override
                    public void connectEnd(Call call, InetSocketAddress inetSocketAddress, Proxy proxy, Protocol protocol) {
                        IpChange change = $ipChange;
                        if (AndroidInstantRuntime.support(change, "36853")) {
                            change.ipc$dispatch("36853", new Object[]{this, call, inetSocketAddress, proxy, protocol});
                            return;
                        }
                        connectEndTime = System.currentTimeMillis();
                        super.connectEnd(call, inetSocketAddress, proxy, protocol);
                    }

                    @Override
                    public void responseBodyStart(Call call) {
                        IpChange change = $ipChange;
                        if (AndroidInstantRuntime.support(change, "36892")) {
                            change.ipc$dispatch("36892", new Object[]{this, call});
                            return;
                        }
                        responseStartTime = System.currentTimeMillis();
                        // For example, dnsStart at 1000 and body start at 1180 gives
                        // responseCost[0] = 180.
                        responseCost[0] = System.currentTimeMillis() - callStartTime;
                        super.responseBodyStart(call);
                    }


                    @Override
                    public void responseBodyEnd(Call call, long byteCount) {
                        IpChange change = $ipChange;
                        if (AndroidInstantRuntime.support(change, "36883")) {
                            change.ipc$dispatch("36883", new Object[]{this, call, Long.valueOf(byteCount)});
                            return;
                        }
                        // Each cost is the difference of two stamps. A phase whose start event
                        // never fired leaves its stamp at 0, which feeds straight into the
                        // subtraction.
                        long dnsCost = dnsEndTime - dnsStartTime;
                        long connectCost = connectEndTime - connectStartTime;
                        long responseBodyCost = System.currentTimeMillis() - responseStartTime;
                        DebugLog.logDebug("SplashEle.量控http耗时",
                                String.format(" dnsCost:%d connectCost:%d responseBodyCost:%d", dnsCost, connectCost, responseBodyCost));
                        super.requestBodyEnd(call, byteCount);
                    }


                    @Override
                    public void callEnd(Call call) {
                        IpChange change = $ipChange;
                        if (AndroidInstantRuntime.support(change, "36847")) {
                            change.ipc$dispatch("36847", new Object[]{this, call});
                            return;
                        }
                        super.callEnd(call);
                    }


                }).build();

        // The response is handled on OkHttp's callback thread, and both outcomes end with
        // onRequestDone so waiters wake.
        SplashDataClient.enqueuePlayControl(client, requestData, new Callback() {
            private static transient IpChange $ipChange;

            @Override
            public void onFailure(Call call, IOException e) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "36331")) {
                    change.ipc$dispatch("36331", new Object[]{this, call, e});
                    return;
                }
                // Stores the error marker before onRequestDone signals.
                onRequestError("http networkError");
                onRequestDone();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "36340")) {
                    change.ipc$dispatch("36340", new Object[]{this, call, response});
                    return;
                }
                AltriaXTrace.beginSection("量控http结束");
                LogUtil2.error(logTag, "totalTime = " + (System.currentTimeMillis() - startTime));
                LogUtil2.error(logTag, "response = " + response.toString());

                // Reads and parses the body before onRequestDone, so the waiter sees the stored
                // result.
                onHttpResponse(startTime, responseCost[0], response);
                onRequestDone();
                AltriaXTrace.endSection();
            }
        });
        SplashClueTracker.reportControlRequest(false, false, true, request);
        AltriaXTrace.endSection();
    }

    /**
     * Third transport: parameters are built on the caller's thread and the post runs on
     * TaskCoordinator, which gets the body back as a String through
     * SplashDataClient.SplashCallback.
     */
    private void requestControlUrl(int reason, boolean showSpotlight, List<SpotlightAd> adCache) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "36425")) {
            change.ipc$dispatch("36425", new Object[]{this, Integer.valueOf(reason), Boolean.valueOf(showSpotlight), adCache});
        } else {
            AltriaXTrace.beginSection("量控controlV2UrlConnection开始");
            final long startTime = System.currentTimeMillis();
            controlRunning = true;
            this.showSpotlight = showSpotlight;
            prepareRequest(reason);
            // requestStartTime is taken after prepareRequest, so the total logged on response
            // excludes the reset work.
            final long requestStartTime = System.currentTimeMillis();
            final JSONObject request = buildControlParams(true, this.showSpotlight, adCache);

            if (request == null) {
                onRequestEmpty();
                return;
            }
            final String requestData = request.toJSONString();
            // Splits the logged time into building versus network. For example, start 1000, build
            // end 1030 and response at 1250 give buildParamsTime 30 and requestTime 220.
            final long buildEndTime = System.currentTimeMillis();
            final long[] responseCost = new long[1];
            TaskCoordinator.execute(new Runnable() {
                private static transient IpChange $ipChange;

                @Override
                public void run() {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "36657")) {
                        change.ipc$dispatch("36657", new Object[]{this});
                        return;
                    }
                    SplashDataClient.postPlayControl(requestData, new SplashDataClient.SplashCallback() {
                        private static transient IpChange $ipChange;

                        @Override
                        public void onSuccess3(int statusCode, String response) {
                            IpChange change = $ipChange;
                            if (AndroidInstantRuntime.support(change, "36266")) {
                                change.ipc$dispatch("36266", new Object[]{this, Integer.valueOf(statusCode), response});
                                return;
                            }
                            long receiveResponseEnd = System.currentTimeMillis();
                            long buildParamsTime = buildEndTime - startTime;
                            long requestTime = receiveResponseEnd - buildEndTime;
                            DebugLog.logDebug("SplashEle.量控urlconnection时间点",
                                    String.format(Locale.getDefault(), " buildParamsStart:%d buildParamsEnd:%d receiveResponseEnd:%d", startTime, buildEndTime, receiveResponseEnd));
                            DebugLog.logDebug("SplashEle.量控urlconnection耗时",
                                    String.format(Locale.getDefault(), " buildParamsTime:%d requestTime:%d", buildParamsTime, requestTime));
                            AltriaXTrace.beginSection("量控httpUrlConnection结束");
                            LogUtil2.error(logTag, "totalTime = " + (System.currentTimeMillis() - requestStartTime));
                            // The body text goes through the same parseHttpResult as the OkHttp
                            // path.
                            onHttpResponseText(requestStartTime, responseCost[0], response);

                            onRequestDone();
                            AltriaXTrace.endSection();
                        }

                        @Override
                        public void onFailure(int httpCode, String errorMessage) {
                            IpChange change = $ipChange;
                            if (AndroidInstantRuntime.support(change, "36252")) {
                                change.ipc$dispatch("36252", new Object[]{this, Integer.valueOf(httpCode), errorMessage});
                                return;
                            }
                            // Both failure kinds store the error marker and then signal waiters.
                            onRequestError("httpUrlConnection networkError");
                            onRequestDone();
                        }

                        @Override
                        public void onError(Exception e) {
                            IpChange change = $ipChange;
                            if (AndroidInstantRuntime.support(change, "36261")) {
                                change.ipc$dispatch("36261", new Object[]{this, e});
                                return;
                            }
                            onRequestError("httpUrlConnection networkError");
                            onRequestDone();
                        }
                    });
                }
            });
            SplashClueTracker.reportControlRequest(false, false, true, request);
            AltriaXTrace.endSection();
        }
    }

    /**
     * Resets per-request state and picks the wait timeout. Reason 0 marks a cold launch and takes
     * SplashSwitcher.getMaxCount(); any other reason takes getMinInterval(). Either value is later
     * used as milliseconds in awaitControlResult.
     */
    private void prepareRequest(int reason) {

        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "36583")) {
            change.ipc$dispatch("36583", new Object[]{this, Integer.valueOf(reason)});
            return;
        }
        // APM and debug reporting are only touched when preload is off.
        if (!SplashSwitcher.isPreloadEnabled()) {
            APMHelper.markSplashShown();
            RealTimeReporter.getInstance().setDebug(true);
        }

        SplashTracker.markRequestBegin(reason);
        // Clears the preempting ads and the previous result, so whatever is found later belongs to
        // this request.
        clearCache();
        if (reason == 0) {
            coldLaunch = true;
            waitTimeout = SplashSwitcher.getMaxCount();
        } else {
            coldLaunch = false;
            waitTimeout = SplashSwitcher.getMinInterval();
        }
    }

    /**
     * Only marks the tracker as stopped; it neither signals waiters nor clears controlRunning.
     */
    private void onRequestEmpty() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "36564")) {
            change.ipc$dispatch("36564", new Object[]{this});
            return;
        }
        SplashTracker.markStopped();
    }

    /**
     * Signals first, so a waiting splash can proceed before the tracker bookkeeping.
     */
    private void onRequestDone() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "36580")) {
            change.ipc$dispatch("36580", new Object[]{this});
            return;
        }
        signalControlWaiters();
        SplashTracker.markRequestEnd();
    }

    /**
     * Parses the raw mtop bytes as JSON and stores only its "data" object as the control result,
     * then triggers showPendingAd. Without bytes nothing is stored, and a waiter then times out.
     */
    private void onMtopSuccess(long startTime, MtopResponse mtopResponse) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "36565")) {
            change.ipc$dispatch("36565", new Object[]{this, Long.valueOf(startTime), mtopResponse});
            return;
        }

        // Elapsed milliseconds since the request was posted, cast to int for the report.
        int apiTime = (int) (System.currentTimeMillis() - startTime);

        AltriaXLaunchTime.v("onControlSuccess const: " + apiTime);

        if (mtopResponse != null && mtopResponse.getBytedata() != null) {
            // The trace ID from mtop statistics, or an empty string when there are no statistics.
            // It is used as the ID in reports.
            String spotlightId = "";
            if (mtopResponse.getMtopStat() != null) {
                spotlightId = mtopResponse.getMtopStat().eagleEyeTraceId;
            }
            long mtopTime = 0;
            if (mtopResponse.getMtopStat() != null) {
                mtopTime = mtopResponse.getMtopStat().getNetworkStats().oneWayTime_ANet;
            }
            SplashTracker.getInstance().fillFromStatistics(mtopResponse.getMtopStat());
            // On a parse failure the error is reported and controlResult stays null, which a
            // waiter reads as a timeout.
            try {
                JSONObject adJson = JSON.parseObject(new String(mtopResponse.getBytedata()));
                if (adJson != null) {
                    JSONObject result = adJson.getJSONObject("data");

                    if (result != null) {
                        controlResult.set(result);
                        SplashClueTracker.reportControlResponse(spotlightId, null, result, apiTime, mtopTime);
                        showPendingAd();
                    }
                }
            } catch (Exception e) {
                SplashTracker.reportRequestError(spotlightId, null, e);
            }
        }
    }

    private void onHttpResponseText(long startTime, long mtopTime, String data) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "36570")) {
            change.ipc$dispatch("36570", new Object[]{this, Long.valueOf(startTime), Long.valueOf(mtopTime), data});
            return;
        }

        // Elapsed time is cast to int first and then widened back to long.
        long apiTime = (int) (System.currentTimeMillis() - startTime);

        AltriaXLaunchTime.v("onControlSuccess http const: " + apiTime);
        try {
            parseHttpResult(startTime, mtopTime, apiTime, data);
        } catch (Exception e) {
            SplashTracker.reportRequestError("traceId", null, e);
        }
    }

    /**
     * Reads the whole body as a string. Any exception, including an unreadable body, is reported
     * under the literal ID "traceId" and leaves controlResult null.
     */
    private void onHttpResponse(long startTime, long mtopTime, Response response) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "36572")) {
            change.ipc$dispatch("36572", new Object[]{this, Long.valueOf(startTime), Long.valueOf(mtopTime), response});
            return;
        }
        long apiTime = (int) (System.currentTimeMillis() - startTime);

        AltriaXLaunchTime.v("onControlSuccess http const: " + apiTime);

        try {
            String stringData = response.body().string();

            parseHttpResult(startTime, mtopTime, apiTime, stringData);
        } catch (Exception e) {
            SplashTracker.reportRequestError("traceId", null, e);
        }
    }

    /**
     * Stores the whole response body as the control result, tagged "request_type":"http".
     * handleControlResult uses that tag to read the HTTP layout. The body's "traceId" feeds the
     * tracker and reports.
     */
    private void parseHttpResult(long startTime, long mtopTime, long apiTime, String stringData) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "36475")) {
            change.ipc$dispatch("36475", new Object[]{this, Long.valueOf(startTime), Long.valueOf(mtopTime), Long.valueOf(apiTime), stringData});
            return;
        }

        // An empty body stores nothing, so a waiting displayAd ends by timeout.
        if (!TextUtils.isEmpty(stringData)) {
            JSONObject adJson = JSON.parseObject(stringData);
            adJson.put("request_type", "http");
            if (adJson != null) {
                controlResult.set(adJson);
                String spotlightId = adJson.getString("traceId");
                SplashTracker.getInstance().setTraceInfo(mtopTime, spotlightId);
                SplashClueTracker.reportControlResponse(spotlightId, null, adJson, apiTime, mtopTime);
                showPendingAd();
            }
        }
    }

    /**
     * Preload mode only. Once a control result arrives, and if the launcher page is not available
     * yet, the next ad is fetched from SplashAdManager and the app jumps to the splash screen via
     * showExistingAd.
     */
    private void showPendingAd() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "36430")) {
            change.ipc$dispatch("36430", new Object[]{this});
            return;
        }
        if (!SplashSwitcher.isPreloadEnabled()) {
            return;
        }

        // Cleared on every preload-mode response, including ones dropped below.
        switchNewContract = false;
        AltriaXLaunchTime.v("isSwitchNewContract");

        if (SplashSwitcher.isLauncherAvailable()) {
            AltriaXLaunchTime.v("homePageFragment is already draw, drop this");
            return;
        }

        SplashAdManager splashAdManager = BaseApplication.getInstance(SplashAdManager.class);
        if (splashAdManager != null) {

            splashAdManager.fetchNextAd(new SplashAdListener() {
                private static transient IpChange $ipChange;

                @Override
                public void onSplashAd(@Nullable SpotlightAd spotlight) {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "36904")) {
                        change.ipc$dispatch("36904", new Object[]{this, spotlight});
                        return;
                    }
                    // Checked again when the listener fires, so an ad is not opened over a
                    // launcher page that became available after the fetch began.
                    if (SplashSwitcher.isLauncherAvailable()) {
                        AltriaXLaunchTime.v("homePageFragment is already draw, drop this time");
                        return;
                    }

                    SplashTracker.markDrawHome(false);

                    SplashContractManager.this.showExistingAd(spotlight);
                }

                @Override
                public void onSplashClosed() {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "36909")) {
                        change.ipc$dispatch("36909", new Object[]{this});
                        return;
                    }
                    AltriaXLaunchTime.v("isNotExist ad");
                    // No ad to show: the manager is told the splash is done.
                    splashAdManager.markShown();
                }
            });
        }
    }

    public boolean isSwitchNewContract() {

        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "36493")) {
            return (Boolean) change.ipc$dispatch("36493", new Object[]{this});
        } else {
            return switchNewContract;
        }
    }

    /**
     * Opens the splash for an already chosen ad. It starts a launcher flow that creates
     * SplashActivity, posts a sticky SplashTypeInfo, records the ad as current (which also stores
     * its played flags and sets reason -1 with splashExists true) and caches its material. A null
     * ad does nothing.
     */
    public void showExistingAd(SpotlightAd spotlight) {

        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "36435")) {
            change.ipc$dispatch("36435", new Object[]{this, spotlight});
            return;
        }
        if (spotlight == null) {
            return;
        }
        AltriaXLaunchTime.v("exist ad jump to splashActivity");

        LauncherFlow.Flow flow = LauncherFlow.newFlow();

        flow.addStep(SplashActivity.class, LauncherFlow.Trigger2.CREATE);

        // Without a current activity the flow is started from the application context.
        if (ActivityTracker.getInstance2().getCurrentActivity() != null) {
            flow.start(ActivityTracker.getInstance2().getCurrentActivity());
        } else {
            AltriaXLaunchTime.v("with application context");
            flow.start(BaseApplication.get());
        }

        // Sticky, so a subscriber that registers after this post still receives the type info.
        EventBusWrapper.getDefault().postSticky(new SplashTypeInfo(1, null));

        SplashContractManager.getInstance().setCurrentAd(spotlight);

        SplashMaterialCache.getInstance().cacheMaterial(spotlight);
    }

    /**
     * Reports the failure and stores {"error":"1"} as the result. getCampaignId finds no campaign
     * in it, so hasNoControlResult returns true afterwards.
     */
    private void onRequestError(String message) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "36563")) {
            change.ipc$dispatch("36563", new Object[]{this, message});
            return;
        }
        SplashClueTracker.reportControlResponse(null, message, null, 0L, 0L);
        JSONObject errorJson = new JSONObject();
        errorJson.put("error", "1");
        controlResult.set(errorJson);
    }

    /**
     * Walks adCache in order, skipping ads that cannot display or are not cached. The first white
     * or preview ad ends the walk as whiteAd. A special ad ends it only when dailyCount is 0 and
     * is skipped otherwise. An unplayed birthday ad ends it when none is held. Every other ad may
     * join the campaign list. It returns null when a preempting ad should be shown or nothing is
     * listed, and the request parameters otherwise.
     */
    private JSONObject buildControlParams(boolean httpRequest, boolean showSpotlight, List<SpotlightAd> adCache) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "36375")) {
            return (JSONObject) change.ipc$dispatch("36375", new Object[]{this, Boolean.valueOf(httpRequest), Boolean.valueOf(showSpotlight), adCache});
        } else {
            // Copied into a HashSet so the per-ad contains checks below are hash lookups.
            Set<String> displayedIds = new HashSet<>(displayedCache.getDisplayedIds());
            List<JSONObject> campaignInfos = new ArrayList<>();
            List<JSONObject> campaignInfos2 = new ArrayList<>();
            JSONObject ext = new JSONObject();
            boolean playedSpecial = displayedCache.hasPlayedSpecial();
            boolean playedBirthday = displayedCache.hasPlayedBirthday();
            for (SpotlightAd spotAd : adCache) {
                if (!spotAd.canDisplay() || !spotAd.isCached()) {
                    continue;
                }
                if ((spotAd.isWhite() || spotAd.isPreView()) && (whiteAd.get() == null)) {
                    whiteAd.set(spotAd);
                    break;
                }
                if (!spotAd.isSpecial()) {
                    if (spotAd.isBirthday()) {
                        // A birthday ad already played is skipped and any held birthday ad is
                        // dropped.
                        if (playedBirthday) {
                            birthdayAd.set(null);
                            continue;
                        }
                        if (birthdayAd.get() == null) {
                            birthdayAd.set(spotAd);
                            break;
                        }
                    }
                } else {
                    // Special ads are taken only when SplashLimitGate's dailyCount is 0; otherwise
                    // they are left out of the campaign list entirely.
                    if (SplashLimitGate.getInstance().dailyCount == 0) {
                        specialAd.set(spotAd);
                        break;
                    }
                    continue;
                }
                // When showSpotlight is true, spotlight ads are kept out of the list. Nimble
                // spotlight ads are listed only when their switch is on.
                if (!showSpotlight || !spotAd.isSpotlight()) {
                    if (spotAd.isSpotlightNimble() && !SplashSwitcher.isSpotlightNimble()) {
                        continue;
                    }
                    JSONObject details = new JSONObject();
                    details.put("campaign_id", spotAd.getCampaign_id());
                    details.put("global_id", spotAd.getGlobal_id());
                    details.put("origin_type", spotAd.getOrigin_type());
                    details.put("algoExt", spotAd.getAlgoExt());
                    if (spotAd.getNoFreqControlBuyout() != null) {
                        details.put("noFreqControlBuyout", spotAd.getNoFreqControlBuyout());
                    }
                    details.put("spotlight", String.valueOf(spotAd.getSpotlight()));
                    // campaignInfos holds only ads not yet displayed, while campaignInfos2 holds
                    // every listed ad.
                    if (!displayedIds.contains(spotAd.getCampaign_id())) {
                        campaignInfos.add(details);
                    }
                    campaignInfos2.add(details);
                    // ext becomes the ext of the last listed ad that has one, else the empty
                    // object created above; the device fields are added to it below.
                    if (spotAd.getExt() != null) {
                        ext = spotAd.getExt();
                    }
                }
            }
            // Priority of the preempting ads is an unplayed special, then birthday, then white.
            // Returning null sends no request and lets displayAd return the held ad.
            if (!playedSpecial && specialAd.get() != null) {
                SplashClueTracker.reportControlRequest(true, false, httpRequest, null);
                return null;
            }
            if (birthdayAd.get() != null) {
                SplashClueTracker.reportControlRequestDetail(false, false, true, httpRequest, null);
                return null;
            }
            if (whiteAd.get() != null) {
                SplashClueTracker.reportControlRequest(false, true, httpRequest, null);
                return null;
            }
            if (CollectionUtils2.isCollectionEmpty(campaignInfos2)) {
                return null;
            }
            // For example, with ads A (displayed) and B listed, only [B] is sent; if both were
            // displayed, [A, B] is sent.
            JSONObject requestParams = new JSONObject();
            // prefer campaigns not yet displayed today, otherwise send all of them
            String infos = CollectionUtils2.isCollectionEmpty(campaignInfos) ?
                    JSONObject.toJSONString(campaignInfos2) :
                    JSONObject.toJSONString(campaignInfos);
            requestParams.put("campaign_infos", infos);
            requestParams.put("played_special_event", playedSpecial);
            // For example, dailyCount 0 sends time 1.
            requestParams.put("time", SplashLimitGate.getInstance().dailyCount + 1);

            ext.put("user_agent", UserAgentBuilder.getUserAgent(BaseApplication.get(), "eleme"));
            ext.put("app_version", AppUtils2.getVersionName(BaseApplication.get()));
            ext.put("platform", "android");
            ext.put("sceneCardTime", String.valueOf(SplashDisplayStats.getSpotlightDisplayCount()));
            ext.put("user_id", BaseApplication.getInstance(AccountFacade.class).getUserId());
            // Sent as a JSON string, not a nested object.
            requestParams.put("ext", ext.toJSONString());
            return requestParams;
        }
    }

    /**
     * Wakes every thread in awaitControlResult. When the quantity-control-lock switch is off
     * nothing is signalled and waiters always run to their timeout.
     */
    private void signalControlWaiters() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "36614")) {
            change.ipc$dispatch("36614", new Object[]{this});
            return;
        }
        if (SplashSwitcher.isQuantityControlLock()) {
            try {
                controlLock.lock();
                SplashClueTracker.logInfoAsync("量控逻辑", "signalAll");
                controlCondition.signalAll();
            } finally {
                controlLock.unlock();
            }
        }
    }

    /**
     * Called when the splash decides what to show. A held special, birthday or white ad is
     * returned at once as DISPLAY_CACHED. Otherwise a running request is waited on or used, and
     * with no request the answer is DISPLAY_NONE. Each call consumes the request.
     */
    public void displayAd(final List<SpotlightAd> adCache, final DisplayCallback callback) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "36421")) {
            change.ipc$dispatch("36421", new Object[]{this, adCache, callback});
            return;
        }
        SplashTracker.markRequestUse();

        SplashClueTracker.reportControlUsePoint();

        SpotlightAd playSpecial = specialAd.get();

        if (playSpecial != null) {
            callback.onDisplay(DisplayCallback.DISPLAY_CACHED, playSpecial);
            return;
        }

        SpotlightAd adData = birthdayAd.get();
        if (adData != null) {
            callback.onDisplay(DisplayCallback.DISPLAY_CACHED, adData);
            return;
        }
        SpotlightAd playWhite = whiteAd.get();
        if (playWhite != null) {
            callback.onDisplay(DisplayCallback.DISPLAY_CACHED, playWhite);
            return;
        }

        // waitForControl may finish on another thread, so the callback can fire after this method
        // returns.
        if (controlRunning) {
            AltriaXLaunchTime.v("ontrolV2Executeing need wait");
            waitForControl(adCache, callback);
        } else {
            callback.onDisplay(DisplayCallback.DISPLAY_NONE, null);
        }

        // Cleared unconditionally, so a second displayAd without a new request answers
        // DISPLAY_NONE unless a held ad is set.
        controlRunning = false;
    }

    /**
     * Uses a result that has already arrived; otherwise it blocks for one.
     */
    private void waitForControl(final List<SpotlightAd> adCache, final DisplayCallback callback) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "36616")) {
            change.ipc$dispatch("36616", new Object[]{this, adCache, callback});
            return;
        }
        JSONObject controlJson = controlResult.get();
        if (controlJson != null) {
            AltriaXLaunchTime.v("handleControl");
            dispatchControlResult(controlJson, adCache, callback);
        } else {
            AltriaXLaunchTime.v("lockWait");
            awaitControlResult(adCache, callback);
        }
    }

    /**
     * In preload mode, before the launcher page is available, the handling runs on the current
     * thread. Otherwise it runs on the main thread, directly when already there or posted at the
     * front of its queue.
     */
    private void dispatchControlResult(final JSONObject controlJson, final List<SpotlightAd> adCache, final DisplayCallback callback) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "36470")) {
            change.ipc$dispatch("36470", new Object[]{this, controlJson, adCache, callback});
            return;
        }
        Runnable runnable = () -> handleControlResult(controlJson, adCache, callback);
        if (SplashSwitcher.isPreloadEnabled() && !SplashSwitcher.isLauncherAvailable()) {
            AltriaXLaunchTime.v("execute now, no need switch to main");
            runnable.run();
        } else {
            if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
                runnable.run();
            } else {
                postToMain(runnable);
            }
        }
    }

    /**
     * Reads the server's choice in one of two layouts. The HTTP layout uses "isSuccess" and
     * "result"; the mtop layout uses "data.fields" and treats "error" equal to "1" as failure. The
     * chosen campaign is matched in adCache, enriched and returned as DISPLAY_CONTROL. A null
     * result is handled as a timeout.
     */
    private void handleControlResult(JSONObject controlJson, List adCache, DisplayCallback callback) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "36502")) {
            change.ipc$dispatch("36502", new Object[]{this, controlJson, adCache, callback});
            return;
        }
        String campaignId = null;

        String tppBuckets = null;
        String pid = null;
        boolean status = false;
        boolean noSceneCard = false;
        boolean isHttp;

        // Null arrives here from awaitControlResult when no result was stored before the wait
        // ended.
        if (controlJson == null) {
            onResultTimeout(adCache, callback);
            return;
        }
        isHttp = "http".equals(controlJson.getString("request_type"));

        AltriaXLaunchTime.v("splash contract result: " + controlJson.toJSONString());

        if (isHttp) {
            final JSONObject httpResult = controlJson.getJSONObject("result");

            status = controlJson.getBooleanValue("isSuccess");

            if (CollectionUtils2.isMapNotEmpty(httpResult)) {
                campaignId = httpResult.getString("campaignId");
                pid = httpResult.getString("pid");
                tppBuckets = httpResult.getString("tppBuckets");
                final JSONObject ext = httpResult.getJSONObject("ext");
                if (ext != null) {
                    // noSceneCard is true only when ext holds the exact string "true".
                    noSceneCard = String.valueOf(true).equals(ext.getString("noSceneCard"));
                }
            }
        } else {
            JSONObject contractResult = controlJson.getJSONObject("data");

            // No "data" object, including the stored error marker, is treated as an empty answer
            // and gives DISPLAY_EMPTY without fallback.
            if (contractResult == null) {
                onResultEmpty(adCache, callback);
                return;
            }
            final JSONObject fields = contractResult.getJSONObject("fields");

            if (fields != null) {
                campaignId = fields.getString("campaignId");
                pid = fields.getString("pid");
                tppBuckets = fields.getString("tppBuckets");
                final JSONObject ext = fields.getJSONObject("ext");
                if (ext != null) {
                    noSceneCard = String.valueOf(true).equals(ext.getString("noSceneCard"));
                }
            }
            String bidError = controlJson.getString("error");
            // Any value other than "1", including a missing key, counts as success.
            status = !TextUtils.equals(bidError, "1");
        }

        // Only a failed HTTP answer can reach this; the mtop error marker leaves earlier because
        // it has no "data".
        if (!status) {
            onResultError(adCache, callback);
            return;
        }

        String shownCampaignId = null;

        if (status && !TextUtils.isEmpty(campaignId)) {
            // The first cached ad with a matching campaign ID gets the server's pid, buckets and
            // control flags, and is the one displayed.
            for (Object showAd : adCache) {
                SpotlightAd adSpotlight = (SpotlightAd) showAd;
                if (TextUtils.equals(campaignId, adSpotlight.getCampaign_id())) {
                    adSpotlight.setAdPid(pid);
                    // A missing tppBuckets is stored as an empty string.
                    adSpotlight.setTppBuckets(tppBuckets == null ? "" : tppBuckets);
                    adSpotlight.setPlayControl(true);
                    adSpotlight.setHttpControl(isHttp);
                    adSpotlight.setNoSceneCard(noSceneCard);
                    SplashClueTracker.reportControlLockResult("量控返回" + campaignId, 0);
                    SplashTracker.markShowRequestType("1");
                    callback.onDisplay(DisplayCallback.DISPLAY_CONTROL, adSpotlight);
                    shownCampaignId = adSpotlight.getCampaign_id();
                    break;
                }
            }
        }

        // Covers both an empty campaign ID and an ID that matches no cached ad; both are answered
        // as empty.
        if (TextUtils.isEmpty(shownCampaignId)) {
            AltriaXLaunchTime.v("no dispalyId can show splash return: " + campaignId);

            onResultEmpty(adCache, callback);
        }
    }

    /**
     * Reached when no result was stored. It logs -1, records "-1" and falls back to a locally
     * chosen ad.
     */
    private void onResultTimeout(List adCache, DisplayCallback callback) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "36577")) {
            change.ipc$dispatch("36577", new Object[]{this, adCache, callback});
            return;
        }
        SplashClueTracker.reportControlLockResult("超时未返回", -1);
        SplashTracker.markShowRequestType("-1");
        reportMonitor(contractTag, "-1");
        displayOrFallback(adCache, callback);
    }

    /**
     * Unlike timeout and error, an empty answer shows nothing: DISPLAY_EMPTY with a null ad.
     */
    private void onResultEmpty(List adCache, DisplayCallback callback) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "36559")) {
            change.ipc$dispatch("36559", new Object[]{this, adCache, callback});
            return;
        }
        SplashClueTracker.reportControlLockResult("量控无返回", -2);
        SplashTracker.markShowRequestType("0");
        reportMonitor(contractTag, "0");
        callback.onDisplay(DisplayCallback.DISPLAY_EMPTY, null);
    }

    /**
     * Falls back to a locally chosen ad, then records "2" under contractTag.
     */
    private void onResultError(List adCache, DisplayCallback callback) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "36561")) {
            change.ipc$dispatch("36561", new Object[]{this, adCache, callback});
            return;
        }
        SplashClueTracker.reportControlLockResult("量控异常返回", -1);
        SplashTracker.markShowRequestType("-2");
        displayOrFallback(adCache, callback);
        reportMonitor(contractTag, "2");
    }

    private void reportMonitor(@NonNull String codePoint, @NonNull String type) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "36373")) {
            change.ipc$dispatch("36373", new Object[]{this, codePoint, type});
            return;
        }
        LaunchDataStore dataStore = LaunchDataStore.getInstance();
        if (dataStore != null) {
            dataStore.record(codePoint, type);
        }
    }

    /**
     * Front of the queue, so the result is delivered before messages already waiting on the main
     * thread.
     */
    private void postToMain(Runnable runnable) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "36589")) {
            change.ipc$dispatch("36589", new Object[]{this, runnable});
            return;
        }
        MainHandler2.MAIN_HANDLER.postAtFrontOfQueue(runnable);
    }

    /**
     * Holds controlLock and waits up to waitTimeout ms for signalControlWaiters, then dispatches
     * whatever controlResult holds. A result stored before the await begins is still read once the
     * wait ends. With the UI-lock switch on it blocks the calling thread; otherwise it runs on
     * TaskCoordinator.
     */
    private void awaitControlResult(final List<SpotlightAd> adCache, final DisplayCallback callback) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "36554")) {
            change.ipc$dispatch("36554", new Object[]{this, adCache, callback});
            return;
        }
        Runnable checkRunnable = new Runnable() {
            private static transient IpChange $ipChange;

            @Override
            public void run() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "36629")) {
                    change.ipc$dispatch("36629", new Object[]{this});
                    return;
                }
                try {
                    controlLock.lock();
                    SplashClueTracker.reportControlWaitStart();
                    // wait until the control request signals its result or the timeout passes
                    controlCondition.await(waitTimeout, TimeUnit.MILLISECONDS);
                    SplashClueTracker.reportControlWaitEnd();
                    dispatchControlResult(controlResult.get(), adCache, callback);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } finally {
                    controlLock.unlock();
                }
            }
        };
        if (SplashSwitcher.isUiLock()) {
            checkRunnable.run();
        } else {
            TaskCoordinator.execute(checkRunnable);
        }
    }

    /**
     * Local choice when the server gives none. A cold launch shows findLaunchAd's pick as
     * DISPLAY_NORMAL. A warm launch with local exposure on gives DISPLAY_SPOTLIGHT when spotlight
     * was requested and the pick is a spotlight ad, else DISPLAY_NORMAL. Otherwise the answer is
     * DISPLAY_UNAVAILABLE.
     */
    public void displayOrFallback(List<SpotlightAd> displayAd, final DisplayCallback callback) {

        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "36512")) {
            change.ipc$dispatch("36512", new Object[]{this, displayAd, callback});
            return;
        }
        if (coldLaunch) {
            SpotlightAd adData = findLaunchAd(displayAd);
            callback.onDisplay(DisplayCallback.DISPLAY_NORMAL, adData);
        } else if (SplashSwitcher.isLocalExpo()) {
            SpotlightAd showAd = findLaunchAd(displayAd);

            if (showSpotlight && showAd != null && showAd.isSpotlight()) {
                callback.onDisplay(DisplayCallback.DISPLAY_SPOTLIGHT, null);
            } else {
                callback.onDisplay(DisplayCallback.DISPLAY_NORMAL, showAd);
            }
        } else {
            callback.onDisplay(DisplayCallback.DISPLAY_UNAVAILABLE, null);
        }

    }

    /**
     * Returns the first displayable ad not yet displayed, with nimble spotlight ads gated by their
     * switch. When all have been shown, the displayed list is cleared and the first displayable ad
     * returned. For example, with A and B both displayed the list is cleared and A returned. An
     * empty list clears it too and returns null.
     */
    public SpotlightAd findLaunchAd(List<SpotlightAd> adCache) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "36439")) {
            return (SpotlightAd) change.ipc$dispatch("36439", new Object[]{this, adCache});
        }
        SpotlightAd firstAd = null;
        final ArrayList<String> displayIds = displayedCache.getDisplayedIds();
        for (final SpotlightAd spotlightAd : adCache) {
            if (spotlightAd.canDisplay() && (!spotlightAd.isSpotlightNimble() || SplashSwitcher.isSpotlightNimble())) {
                if (firstAd == null) {
                    firstAd = spotlightAd;
                }
                if (!displayIds.contains(spotlightAd.getCampaign_id())) {
                    return spotlightAd;
                }
            }
        }
        // clearPlayed(false) empties only the ID list; the special and birthday flags stay set.
        displayedCache.clearPlayed(false);
        return firstAd;
    }

    /**
     * Same rotation as findLaunchAd, but spotlight ads are skipped outright and the nimble switch
     * is not consulted.
     */
    public SpotlightAd findLaunchAdSkipSpot(List<SpotlightAd> adCache) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "36442")) {
            return (SpotlightAd) change.ipc$dispatch("36442", new Object[]{this, adCache});
        }
        SpotlightAd firstAd = null;

        final ArrayList<String> displayIds = displayedCache.getDisplayedIds();
        AltriaXLaunchTime.v("findNextLaunchAdWithoutSpot displayId:" + displayIds.size() + " adList: " + adCache.size());

        for (final SpotlightAd spotlightAd : adCache) {
            if (spotlightAd.canDisplay()) {
                if (spotlightAd.isSpotlight()) {
                    AltriaXLaunchTime.v("this ad is spotlight");
                    continue;
                }
                if (firstAd == null) {
                    firstAd = spotlightAd;
                }
                if (!displayIds.contains(spotlightAd.getCampaign_id())) {
                    return spotlightAd;
                }
            } else {
                AltriaXLaunchTime.v("this ad can't display");
            }
        }
        displayedCache.clearPlayed(false);
        return firstAd;
    }


    /**
     * Resets per-request state; displayedCache and the flags in SharedPreferences are not touched.
     */
    private void clearCache() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "36393")) {
            change.ipc$dispatch("36393", new Object[]{this});
            return;
        }
        specialAd.set(null);
        controlResult.set(null);
        birthdayAd.set(null);
        whiteAd.set(null);
        currentAd = null;
    }

    /**
     * Marks the ad current and stores its special/birthday played flags. It then sets reason -1
     * with splashExists true, which notifySpotlight later copies into the card. The campaign ID is
     * not added to the displayed list here; that is done through addDisplayedId.
     */
    public void setCurrentAd(SpotlightAd ad) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "36607")) {
            change.ipc$dispatch("36607", new Object[]{this, ad});
        } else {
            currentAd = ad;
            getDisplayedCache().recordPlayed((AdInfo) ad);
            setReason(-1, true);
        }
    }

    public SpotlightAd getCurrentAd() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "36458")) {
            return (SpotlightAd) change.ipc$dispatch("36458", new Object[]{this});
        } else {
            return currentAd;
        }
    }

    /**
     * Writes the current time under the update-time key; the displayed ID list is left as it is.
     */
    public void clearDisplayed() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "36597")) {
            change.ipc$dispatch("36597", new Object[]{this});
        } else {
            displayedCache.saveUpdateTime();
        }
    }

    /**
     * Adds the campaign ID to the persisted list, ignoring duplicates, and logs it.
     */
    public void addDisplayedId(String campaignId) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "36593")) {
            change.ipc$dispatch("36593", new Object[]{this, campaignId});
        } else {
            displayedCache.addId(campaignId);
            SplashClueTracker.logInfoAsync("链路", "合约通记录已经展示物料" + campaignId + "clean()执行");
        }
    }

    /**
     * Clears the displayed IDs and also the special and birthday played flags.
     */
    public void resetDisplayCache() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "36399")) {
            change.ipc$dispatch("36399", new Object[]{this});
        } else {
            displayedCache.clearPlayed(true);
        }
    }

    /**
     * Gives an empty string when the splash is limited and null when no ads are cached. Otherwise
     * it joins the "industry" values of ads that have a card, skipping any value whose text
     * already occurs in the built string. For example, food, drink, food gives "food,drink,",
     * because the comma is decided by list position, not by what is appended later.
     */
    public String buildIndustryList() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "36459")) {
            return (String) change.ipc$dispatch("36459", new Object[]{this});
        } else if (SplashLimitGate.getInstance().isSplashLimited()) {
            return "";
        } else {
            List<SpotlightAd> adCache = SplashAdManager.getCachedAds();
            if (CollectionUtils2.isCollectionEmpty(adCache)) {
                return null;
            } else {
                StringBuilder industried = new StringBuilder();
                for (int i = 0; i < adCache.size(); i++) {
                    SpotlightAd ad = adCache.get(i);
                    JSONObject card = ad.getCard();
                    if (card != null) {
                        String industry = card.getString("industry");
                        if (!industried.toString().contains(industry)) {
                            if (i == adCache.size() - 1) {
                                industried.append(industry);
                            } else {
                                industried.append(industry);
                                industried.append(",");
                            }
                        }
                    }
                }
                SplashClueTracker.logInfoAsync("聚光灯", "首页请求互斥字段" + industried);
                return industried.toString();
            }
        }
    }

    /**
     * False while no result is stored. True when the stored result, including the error marker,
     * yields no campaign ID.
     */
    public boolean hasNoControlResult() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "36497")) {
            return (Boolean) change.ipc$dispatch("36497", new Object[]{this});
        } else {
            JSONObject controlJson = controlResult.get();
            if (controlJson == null) {
                return false;
            }
            String campaignId = getCampaignId(controlJson);
            return campaignId == null || campaignId.isEmpty();
        }
    }

    /**
     * Tries the mtop layout "data.fields.campaignId" first, then "result.campaignId" when
     * "isSuccess" is true; null otherwise.
     */
    private String getCampaignId(JSONObject controlJson) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "36453")) {
            return (String) change.ipc$dispatch("36453", new Object[]{this, controlJson});
        } else {
            JSONObject contractResult = controlJson.getJSONObject("data");

            if (contractResult != null) {
                final JSONObject fields = contractResult.getJSONObject("fields");

                if (fields != null) {
                    return fields.getString("campaignId");
                }
            }

            JSONObject result = controlJson.getJSONObject("result");
            if (controlJson.getBooleanValue("isSuccess")) {
                if (result != null) {
                    return result.getString("campaignId");
                }
            }
            return null;
        }
    }

    /**
     * Persists which campaigns have been displayed, as a Gson JSON list, plus the special and
     * birthday played flags, all in SplashPrefs.
     */
    public static class DisplayedCache {
        private static transient IpChange $ipChange;

        private static final String DISPLAYED_ID_KEY = "splash_displayed_id";
        private static final String UPDATE_TIME_KEY = "splash_update_time";
        private static final String PLAYED_SPECIAL_KEY = "splash_played_special";
        private static final String PLAYED_BIRTHDAY_KEY = "splash_played_birthday";

        private final ArrayList<String> displayedIds;

        /**
         * An absent or empty stored string gives an empty list.
         */
        public DisplayedCache() {
            final String json = SplashPrefs.getInstance().getPreferences().getString(DISPLAYED_ID_KEY, "");
            if (TextUtils.isEmpty(json)) {
                displayedIds = new ArrayList<>();
            } else {
                displayedIds = GsonProvider.getGson().fromJson(json, new TypeToken<List<String>>() {
                }.getType());
            }
            SplashClueTracker.logInfoAsync("展示", "当日已经展示过的物料" + displayedIds.toString());
        }

        /**
         * Returns the live list, so the caller sees later additions and clears.
         */
        public ArrayList<String> getDisplayedIds() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "36213")) {
                return (ArrayList<String>) change.ipc$dispatch("36213", new Object[]{this});
            }
            return displayedIds;
        }

        /**
         * Rewrites the whole list to preferences on each new ID; a repeated ID writes nothing.
         */
        public void addId(final String id) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "36200")) {
                change.ipc$dispatch("36200", new Object[]{this, id});
                return;
            }
            if (!displayedIds.contains(id)) {
                displayedIds.add(id);
                saveDisplayedIds();
            }
        }

        public void saveUpdateTime() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "36228")) {
                change.ipc$dispatch("36228", new Object[]{this});
                return;
            }
            SplashPrefs.getInstance().saveLong(UPDATE_TIME_KEY, System.currentTimeMillis());
        }

        public void saveDisplayedIds() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "36223")) {
                change.ipc$dispatch("36223", new Object[]{this});
                return;
            }
            SplashPrefs.getInstance().saveString(DISPLAYED_ID_KEY, GsonProvider.getGson().toJson(displayedIds));
        }

        /**
         * forNextDay also removes the special and birthday flags. The ID list and its key are
         * cleared only when the list is non-empty. commit writes synchronously.
         */
        public void clearPlayed(boolean forNextDay) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "36204")) {
                change.ipc$dispatch("36204", new Object[]{this, Boolean.valueOf(forNextDay)});
                return;
            }
            SharedPreferences.Editor editor = SplashPrefs.getInstance().getEditor();
            if (forNextDay) {
                editor.remove(PLAYED_SPECIAL_KEY);
                editor.remove(PLAYED_BIRTHDAY_KEY);
            }
            if (!displayedIds.isEmpty()) {
                displayedIds.clear();
                editor.remove(DISPLAYED_ID_KEY);
            }
            editor.commit();
            SplashClueTracker.logInfoAsync("展示", "清空当日播放物料");
        }

        /**
         * Only SpotlightAd instances store flags: special ads set the special flag and birthday
         * ads the birthday flag.
         */
        public void recordPlayed(final AdInfo adInfo) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "36219")) {
                change.ipc$dispatch("36219", new Object[]{this, adInfo});
                return;
            }
            final boolean isSpotCard = adInfo instanceof SpotlightAd;
            if (isSpotCard) {
                recordSpecial((SpotlightAd) adInfo);
            }
            if (isSpotCard && ((SpotlightAd) adInfo).isBirthday()) {
                SplashPrefs.getInstance().saveBoolean(PLAYED_BIRTHDAY_KEY, true);
            }
        }

        private void recordSpecial(final SpotlightAd spotlightAd) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "36215")) {
                change.ipc$dispatch("36215", new Object[]{this, spotlightAd});
                return;
            }
            if (spotlightAd.isSpecial())
                SplashPrefs.getInstance().saveBoolean(PLAYED_SPECIAL_KEY, true);
        }

        /**
         * Read fresh from preferences on each call; defaults to false.
         */
        public boolean hasPlayedSpecial() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "36235")) {
                return (Boolean) change.ipc$dispatch("36235", new Object[]{this});
            }
            return SplashPrefs.getInstance().getPreferences().getBoolean(PLAYED_SPECIAL_KEY, false);
        }

        public boolean hasPlayedBirthday() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "36233")) {
                return (Boolean) change.ipc$dispatch("36233", new Object[]{this});
            }
            return SplashPrefs.getInstance().getPreferences().getBoolean(PLAYED_BIRTHDAY_KEY, false);
        }

    }

    /**
     * Listener through which the home page gets the control outcome: onControlResult for data,
     * onControlError for an end state.
     */
    public interface ControlListener {

        void onControlStart();

        void onControlEnd();

        void onControlResult(JSONObject data);

        JSONObject getControlData();

        void onControlError(int state);

        /**
         * The presenters' name for onControlResult: hands the home page the ad's card or floor.
         */
        default void bind(JSONObject data) {
            onControlResult(data);
        }

        /**
         * The presenters' name for onControlError: tells the home page the splash ended and why.
         */
        default void onFinished(int reason) {
            onControlError(reason);
        }
    }

    /**
     * Notifies at once, so a listener registered after the ad was chosen still receives its card.
     */
    public void setCallback(SplashCardCallback cb) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "36600")) {
            change.ipc$dispatch("36600", new Object[]{this, cb});
        } else {
            callback = cb;
            notifyCallback();
        }
    }

    public interface SplashCardCallback extends ControlListener {
        public void onSplashCard(JSONObject data);
    }

    public interface SpotlightCallback extends ControlListener {
    }

    /**
     * Does nothing without a callback or current ad; otherwise the current ad goes to
     * notifySpotlight.
     */
    public void notifyCallback() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "36556")) {
            change.ipc$dispatch("36556", new Object[]{this});
        } else if (callback == null) {
        } else {
            SpotlightAd spotAd = getCurrentAd();
            if (spotAd == null) {
            } else if (spotAd instanceof SpotlightAd) {
                notifySpotlight((SpotlightAd) spotAd);
            } else {
                notifyNoAd();
            }
        }
    }

    /**
     * Delivers the card only for a spotlight ad that is not a floor and does not suppress the
     * scene card, adding "_splashExists_" and "_reason_" to it. Any other ad gets null. A missing
     * card is still delivered, as null.
     */
    private void notifySpotlight(final SpotlightAd spotAd) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "36469")) {
            change.ipc$dispatch("36469", new Object[]{this, spotAd});
            return;
        }
        if (spotAd.isSpotlight() && !spotAd.isSpotlightFloor() && !spotAd.noSceneCard()) {
            JSONObject card = spotAd.getCard();
            if (card != null) {
                card.put("_splashExists_", isSplashExists());
                card.put("_reason_", this.reason);
            }
            callback.onSplashCard(card);
        } else {
            notifyNoAd();
        }
    }

    private void notifyNoAd() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "36558")) {
            change.ipc$dispatch("36558", new Object[]{this});
            return;
        }
        callback.onSplashCard(null);
    }

    private static class InstanceHolder {

        /**
         * Created on first access to InstanceHolder, which getInstance triggers.
         */
        public static SplashContractManager instance = new SplashContractManager();

        private InstanceHolder() {
        }
    }

    /**
     * Read by the guard at the top of every method in this class.
     */
    private static transient IpChange $ipChange;

    public boolean isSplashExists() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "36500")) {
            return (Boolean) change.ipc$dispatch("36500", new Object[]{this});
        }
        return splashExists;
    }

    /**
     * Both values are read later by notifySpotlight when it fills the card.
     */
    public void setReason(int reason, boolean splashExists) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "36610")) {
            change.ipc$dispatch("36610", new Object[]{this, Integer.valueOf(reason), Boolean.valueOf(splashExists)});
        } else {
            this.reason = reason;
            this.splashExists = splashExists;
        }
    }

    private SpotlightCallback spotlightCallback;

    public void setSpotlightCallback(SpotlightCallback cb) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "36603")) {
            change.ipc$dispatch("36603", new Object[]{this, cb});
        } else {
            this.spotlightCallback = cb;
        }
    }

    /**
     * Floor ads go to the spotlight listener and other ads to the card listener; with no current
     * ad the result is null.
     */
    public ControlListener getCallbackForAd() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "36455")) {
            return (ControlListener) change.ipc$dispatch("36455", new Object[]{this});
        } else if (getCurrentAd() == null) {
            return null;
        } else if (getCurrentAd().isSpotlightFloor()) {
            return spotlightCallback;
        } else {
            return callback;
        }
    }
}
