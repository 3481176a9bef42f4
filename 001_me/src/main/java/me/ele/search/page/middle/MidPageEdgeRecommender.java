/*
 * Runs the middle-page hot-word request, optionally enriched first by an on-device Jarvis action.
 * startRequest collects edge features and wraps the real request in pendingRequest. When the
 * switch is on, triggerJarvis fires the action and starts a timer; the Jarvis success, the Jarvis
 * failure and the timer each call triggerRequest under lock, and that call runs the pending
 * request and clears per-request state. A Jarvis callback that no longer equals jarvisCallback
 * does nothing, and neither does a timer whose subscription is gone. requesting rejects
 * overlapping startRequest calls until that state is cleared.
 */
package me.ele.search.page.middle;

import android.app.Activity;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.searchbaseframe.util.SafeRunnable;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import me.ele.android.lwalle.JarvisTrigger;
import me.ele.base.utils.LogUtils2;
import me.ele.base.utils.StringUtils2;
import me.ele.search.SearchGlobal;
import me.ele.search.XSearchActivity;
import me.ele.search.page.SearchHotWordsLoader;
import me.ele.search.utils.history.HistoryManager;
import me.ele.search.xsearch.session.SearchSession;
import me.ele.search.xsearch.XSearchConfig;
import me.ele.warlock.walle.util.Utils;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class MidPageEdgeRecommender {

    public static final String PAGE_HOME = "home";
    public static final String PAGE_SRP = "srp";
    public static final String PAGE_SUG = "sug";
    private static final String TAG = "MiddlePageEdgeRec";
    private static final String TARGET_ACTIVITY = "XSearchActivity";
    private static final String JARVIS_ACTION = "searchMidPage4Edge";

    public static final int STATE_IDLE = 0;
    public static final int STATE_RUNNING = 1;
    public static final int STATE_DONE = 2;

    /**
     * Milliseconds to wait for Jarvis, chosen on each startRequest: by default 50 when entering
     * from the home page, otherwise 100. It is also reported as the config value on timeout.
     */
    private volatile int jarvisTimeout;

    // EdgeComputing Request and Callbacks
    private final Map<String, Object> edgeFeatures = new ConcurrentHashMap<>();
    // lock for 保护 cb的赋值和读取
    private JarvisTrigger.TriggerCallback jarvisCallback;
    /**
     * Taken from the Jarvis result's searchMidpageRequest and added to the features when the
     * pending request runs; triggerRequest clears it afterwards.
     */
    private JSONObject midPageRequest;
    /**
     * The running timeout timer; once it is null or unsubscribed, a firing timer must not start
     * the request.
     */
    private Subscription timeoutSubscription;

    /**
     * Set by startRequest and cleared by triggerRequest; while it is true, further startRequest
     * calls return at once.
     */
    private volatile boolean requesting;
    @NonNull
    private final SearchHotWordsLoader page;
    @NonNull
    private final Activity activity;
    @NonNull
    private final SearchEventReporter jarvisTracker;
    /**
     * Jarvis callbacks still in flight; each removes itself on success or failure, and only the
     * size is read, for logging.
     */
    private final List<JarvisTrigger.TriggerCallback> callbacks = Collections.synchronizedList(new ArrayList<>());
    private final Object lock = new Object();

    /**
     * The deferred request built by startRequest; triggerRequest runs it at most once and then
     * nulls it, and reset drops it.
     */
    private volatile SafeRunnable pendingRequest;
    private volatile boolean edgeSwitch;
    /**
     * JSON text of the Jarvis result's searchMidpageExposure, read through getExposure when the
     * request runs.
     */
    private String exposure;
    /**
     * Set true only when Jarvis returns is_refresh "1"; it drives the edgeSuccess status.
     */
    private boolean refresh;

    public MidPageEdgeRecommender(@NonNull SearchHotWordsLoader page, @NonNull Activity activity) {
        this.page = page;
        this.activity = activity;
        jarvisTracker = new SearchEventReporter(
                "SearchMidEdgeJarvisLoad",
                "jarvis", "search_mid_edge_jarvis_timeout", activity
        );
    }

    public void startRequest(String source, String filterKey, HashMap<String, String> params, String type,
                             SearchHotWordsLoader.HotWordsCallback cb) {
        // A second call while one is in flight is dropped, along with its callback.
        if (requesting) {
            return;
        }
        String enterPage = SearchGlobal.getInstance(activity).getCurrentPage();
        edgeSwitch = XSearchConfig.isMidEdgeSwitchOn();
        if (TextUtils.equals(enterPage, PAGE_HOME)) {
            jarvisTimeout = XSearchConfig.getOrangeInt("homeToMidEdgeJarvisTimeout", 50);
        } else {
            jarvisTimeout = XSearchConfig.getOrangeInt("backToMidEdgeJarvisTimeout", 100);
        }
        LogUtils2.debug(TAG, "startRequest, cb size=" + callbacks.size() + ", mEdgeRecSwitch=" + edgeSwitch);
        requesting = true;
        // Captured now, so the deferred request sends the history as it was at start, not when
        // Jarvis answers.
        String lastKeywords = HistoryManager.joinKeywords(activity);
        edgeFeatures.clear();
        edgeFeatures.put("sessionid", Utils.getUtSessionId());
        edgeFeatures.put("enterMiddle", SearchGlobal.getInstance(activity).getCurrentPage());
        edgeFeatures.put("channelCode", SearchSession.getInstance(activity).getTypeString());
        edgeFeatures.put("historicalWords", JSON.toJSONString(HistoryManager.toJsonArray(activity)));

        // Runs on whichever thread reaches triggerRequest, which may be the timer's computation
        // thread, so it reads shared fields at that moment.
        pendingRequest = new SafeRunnable() {
            @Override
            public void runSafe() {
                ((XSearchActivity) activity).performanceTracker.markStartRequest();

                Map<String, String> status = new HashMap<>();
                status.put("edgeOrange", edgeSwitch ? "jt" : "native");
                // Example: with the switch on and Jarvis failed or timed out, refresh is false,
                // giving "0"; with is_refresh "1", or with the switch off, it gives "1".
                status.put("edgeSuccess", edgeSwitch && !refresh ? "0" : "1");
                status.put("searchMidPageExposure", getExposure());
                status.put("bgWordTrack", SearchGlobal.getInstance(activity).getTrackParams());
                // The copy keeps the caller's map unchanged when enterMiddle and the features are
                // added.
                HashMap<String, String> requestParams = new HashMap<>(params);
                requestParams.put("enterMiddle", SearchGlobal.getInstance(activity).getCurrentPage());
                // If serialization throws, the error is printed and the request still goes out,
                // possibly without edgeFeature4Middle.
                try {
                    if (midPageRequest != null) {
                        edgeFeatures.put("searchMidpageRequest", midPageRequest);
                    }
                    // Launch factors are sent only on the page's first load.
                    if (page.firstLoad && StringUtils2.isNotEmpty(((XSearchActivity) activity).originalFactors)) {
                        edgeFeatures.put("factors", ((XSearchActivity) activity).originalFactors);
                    }
                    requestParams.put("edgeFeature4Middle", JSON.toJSONString(edgeFeatures));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                page.requestHotWords(source, filterKey, requestParams, type, lastKeywords, status, cb);
            }
        };

        // Cleared so that a value from an earlier round does not leak into this status.
        refresh = false;
        if (edgeSwitch) {
            // The 2 becomes the featureSuccess parameter of the Jarvis call.
            triggerJarvis(null, 2);
        } else {
            // Without Jarvis, isNeedJT is true, so the request always runs right away.
            triggerRequest(true);
        }
    }

    /**
     * Registers a fresh callback under lock, so that only the latest callback counts. It sends a
     * copy of the features plus any extras. The timer is started before the action fires, so a
     * reply that arrives at once still finds the timer and cancels it.
     */
    private void triggerJarvis(Map extraParams, int searchHotkeywordsNeedRefresh) {
        LogUtils2.debug(TAG, "triggerJarvisAction");

        final long startTime = SystemClock.elapsedRealtime();
        synchronized (lock) {
            jarvisCallback = new JarvisTrigger.TriggerCallback() {
                @Override
                public void onSuccess(Map map) {
                    try {
                        final long jarvisTime = SystemClock.elapsedRealtime() - startTime;
                        // A null or empty map is reported as a failed timing, but the request
                        // still goes ahead with isNeedJT true.
                        boolean isResultEmpty = map == null || map.size() == 0;
                        jarvisTracker.reportTiming(!isResultEmpty, jarvisTime, isResultEmpty ? "mapIsEmpty" : null, null);
                        callbacks.remove(this);

                        LogUtils2.debug(TAG, "jarvis onSuccess，jarvisTime=" + jarvisTime);
                        boolean isNeedJT = true;
                        synchronized (lock) {
                            // A timeout or reset path has nulled or replaced jarvisCallback, so
                            // this late reply must not send a second request.
                            if (jarvisCallback != this) {
                                LogUtils2.debug(TAG, "jarvis is timeout, skip");
                                return;
                            }
                            if (!isResultEmpty) {
                                try {
                                    // If parsing throws, the error is printed, isNeedJT stays true
                                    // and the request is sent normally.
                                    JSONObject result = JSON.parseObject((String) map.get("result"));
                                    if (result.containsKey("searchMidpageExposure")) {
                                        JSONObject midPageExposure = result.getJSONObject("searchMidpageExposure");
                                        exposure = midPageExposure.toJSONString();
                                    }
                                    if (result.containsKey("searchMidpageRequest")) {
                                        JSONObject midPageRequest = result.getJSONObject("searchMidpageRequest");
                                        MidPageEdgeRecommender.this.midPageRequest = midPageRequest;
                                        // Example: is_refresh "0" makes isNeedJT false, so
                                        // triggerRequest runs the request only on the home page or
                                        // before the page has loaded.
                                        if (midPageRequest.containsKey("is_refresh")) {
                                            String fromJT = midPageRequest.getString("is_refresh");
                                            isNeedJT = TextUtils.equals(fromJT, "1");
                                            refresh = isNeedJT;
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            triggerRequest(isNeedJT);
                            requesting = false;
                        }
                        jarvisTracker.reportResult(false, null, null);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(String errorCode, String errorInfo) {
                    try {
                        final long jarvisTime = SystemClock.elapsedRealtime() - startTime;
                        jarvisTracker.reportTiming(false, jarvisTime, errorCode, errorInfo);
                        callbacks.remove(this);

                        LogUtils2.debug(TAG, "jarvis onFailure ，jarvisTime=" + jarvisTime + ", "+ errorCode + ", " + errorInfo);
                        synchronized (lock) {
                            if (jarvisCallback != this) {
                                LogUtils2.debug(TAG, "jarvis is timeout, skip");
                                return;
                            }
                            // Failure falls back to the plain request, marked as not refreshed by
                            // Jarvis.
                            refresh = false;
                            triggerRequest(true);
                        }
                        jarvisTracker.reportResult(false, null, null);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };
        }
        callbacks.add(jarvisCallback);
        // A copy, so extras and control keys never enter edgeFeatures itself.
        Map params = new HashMap(edgeFeatures);
        if (extraParams != null) {
            params.putAll(extraParams);
        }
        params.put("featureSuccess", searchHotkeywordsNeedRefresh);
        params.put("callbackStrategy", "async");
        scheduleTimeout(jarvisTimeout);
        JarvisTrigger.getInstance().triggerAction2(TARGET_ACTIVITY,
                JARVIS_ACTION, params, jarvisCallback);
    }

    // Falls back to the plain request when Jarvis has not answered within the given time.
    private void scheduleTimeout(final long time) {
        synchronized (lock) {
            // The timer both waits and delivers on the computation scheduler, off the main thread.
            timeoutSubscription = Observable.timer(time, TimeUnit.MILLISECONDS)
                    .subscribeOn(Schedulers.computation())
                    .observeOn(Schedulers.computation())
                    .subscribe(new Action1<Long>() {
                        @Override
                        public void call(Long aLong) {
                            try {
                                boolean isTimeout;
                                synchronized (lock) {
                                    // triggerRequest unsubscribes and nulls the subscription, so a
                                    // timer firing after a Jarvis reply is ignored.
                                    if (timeoutSubscription == null || timeoutSubscription.isUnsubscribed()) {
                                        isTimeout = false;
                                    } else {
                                        isTimeout = true;
                                        // Nulling the callback makes any later Jarvis reply fail
                                        // its identity check and skip.
                                        jarvisCallback = null;
                                        refresh = false;
                                        triggerRequest(true);
                                    }
                                }
                                LogUtils2.debug(TAG, "jarvis timeout, isTimeout=" + isTimeout + ", time=" + time);
                                if (isTimeout) {
                                    ((XSearchActivity) activity).performanceTracker.setEdgeTimeout(true);
                                    jarvisTracker.reportResult(true, "timeout", "config:" + jarvisTimeout);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
        }
    }

    /**
     * Returns an empty string when Jarvis gave no exposure or the state was cleared.
     */
    public String getExposure() {
        return StringUtils2.nullToEmpty(exposure);
    }

    /**
     * The pending request runs when the current page is home, the page has not loaded yet, or
     * isNeedJT is true. Cleanup happens in every case, so each round ends here whether or not the
     * request was sent. The Jarvis and timer callers hold lock when they call it.
     */
    private void triggerRequest(boolean isNeedJT) {
        LogUtils2.debug(TAG, "triggerRequest isJT=" + refresh + ", edgeSwitch=" + edgeSwitch);
        if (pendingRequest != null) {
            if (TextUtils.equals(SearchGlobal.getInstance(activity).getCurrentPage(), PAGE_HOME)
                    || !page.isLoaded() || isNeedJT) {
                pendingRequest.runSafe();
            }
        }
        // Stops the timer so it cannot start a second request.
        unsubscribeTimeout();
        midPageRequest = null;
        exposure = null;
        jarvisCallback = null;
        pendingRequest = null;
        requesting = false;
    }

    private void cancelTimeout() {
        unsubscribeTimeout();
    }

    private void unsubscribeTimeout() {
        if (timeoutSubscription != null) {
            timeoutSubscription.unsubscribe();
            timeoutSubscription = null;
        }
    }

    /**
     * Under lock, so it cannot interleave with a callback; a Jarvis reply arriving later still
     * matches jarvisCallback, but triggerRequest then finds no pending request and only clears
     * state.
     */
    public void reset() {
        try {
            synchronized (lock) {
                cancelTimeout();
                pendingRequest = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Source-retention marker with no members; it is not kept in the compiled class.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface EdgeRecTag {

    }

}
