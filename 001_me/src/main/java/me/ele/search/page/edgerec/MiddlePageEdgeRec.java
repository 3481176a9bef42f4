/*
 * Loads the search middle page's hot words, optionally after an on-device step run through
 * JarvisTrigger. startRequest gathers parameters and wraps the actual load in pendingRequest. When
 * the switch is on, triggerJarvisAction fires the Jarvis action and races it against a timer set
 * by scheduleTimeout; otherwise triggerRequest runs the load at once. A Jarvis success, a Jarvis
 * failure or the timeout calls triggerRequest, which runs pendingRequest and then clears the
 * shared state. The lock guards jarvisCallback and timeoutSubscription across the caller, the
 * Jarvis callbacks and the RxJava computation timer, so a later arrival sees the changed state and
 * skips.
 */
package me.ele.search.page.edgerec;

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
import me.ele.android.lwalle.JarvisTrigger.TriggerCallback;
import me.ele.base.utils.DebugLog;
import me.ele.base.utils.StringUtils2;
import me.ele.search.SearchGlobal;
import me.ele.search.XSearchActivity;
import me.ele.search.page.HotWordsPresenter;
import me.ele.search.utils.history.HistoryManager;
import me.ele.search.xsearch.XSearchConfig;
import me.ele.search.xsearch.session.SearchSession;
import me.ele.warlock.walle.util.Utils;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class MiddlePageEdgeRec {

    public static final String SOURCE_SUG = "sug";
    public static final String SOURCE_SRP = "srp";
    public static final String SOURCE_HOME = "home";

    public static final int TYPE_NONE = 0;
    public static final int TYPE_FIRST = 1;
    public static final int TYPE_SECOND = 2;

    private static final String LOG_TAG = "MiddlePageEdgeRec";
    private static final String ACTIVITY_NAME = "XSearchActivity";
    private static final String EDGE_FEATURE_KEY = "searchMidPage4Edge";

    @NonNull
    private final HotWordsPresenter page;
    @NonNull
    private final Activity activity;
    @NonNull
    private final ResultTracker jarvisMonitor;

    /**
     * Cleared and refilled on each startRequest, then copied into the Jarvis map and serialized as
     * edgeFeature4Middle; values must be non-null, because ConcurrentHashMap.put throws
     * NullPointerException on a null value.
     */
    private final Map<String, Object> params = new ConcurrentHashMap<>();
    /**
     * Each Jarvis callback is added here when fired and removes itself when it reports back.
     */
    private final List<TriggerCallback> callbacks = Collections.synchronizedList(new ArrayList<>());
    /**
     * Holds the load built by startRequest; triggerRequest and cancelRequest null it, so a round's
     * load runs once at most.
     */
    private volatile SafeRunnable pendingRequest;

    /**
     * Set from Jarvis's is_refresh and read by pendingRequest to fill edgeSuccess.
     */
    private boolean isRefresh;
    private String exposure;
    private JSONObject request;

    private TriggerCallback jarvisCallback;
    private volatile boolean edgeRecSwitch;
    private volatile int jarvisTimeout;
    /**
     * Blocks startRequest from re-entering until triggerRequest ends the round.
     */
    private volatile boolean requesting;

    private final Object lock = new Object();
    private Subscription timeoutSubscription;

    public MiddlePageEdgeRec(@NonNull HotWordsPresenter page, @NonNull Activity activity) {
        this.page = page;
        this.activity = activity;
        this.jarvisMonitor = new ResultTracker("SearchMidEdgeJarvisLoad", "jarvis", "search_mid_edge_jarvis_timeout", activity);
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface EdgeRecMarker {
    }

    /**
     * Returns immediately while a round is still in progress. The Jarvis timeout is read from
     * config: 50 ms when entering from home, 100 ms otherwise, these being the defaults passed to
     * getOrangeInt.
     */
    public void startRequest(String query, String refer, HashMap<String, String> extraParam, String refUrl, final HotWordsPresenter.SuccessCallback successCallback) {
        if (requesting) return;

        String currentPage = SearchGlobal.getInstance(activity).getCurrentPage();
        edgeRecSwitch = XSearchConfig.isMidEdgeSwitchOn();
        if (TextUtils.equals(currentPage, SOURCE_HOME)) {
            jarvisTimeout = XSearchConfig.getOrangeInt("homeToMidEdgeJarvisTimeout", 50);
        } else {
            jarvisTimeout = XSearchConfig.getOrangeInt("backToMidEdgeJarvisTimeout", 100);
        }
        DebugLog.logDebug(LOG_TAG, "startRequest, cb size=" + callbacks.size() + ", mEdgeRecSwitch=" + edgeRecSwitch);
        requesting = true;

        // Captured now, so the load uses the search history as it was when the request started.
        final String historyKeyword = HistoryManager.getKeywordsString(activity);

        params.clear();
        params.put("sessionid", Utils.getUtSessionId());
        params.put("enterMiddle", SearchGlobal.getInstance(activity).getCurrentPage());
        params.put("channelCode", SearchSession.getInstance(activity).getTypeString());
        params.put("historicalWords", JSON.toJSONString(HistoryManager.getHistoryJson(activity)));

        // Casts activity to XSearchActivity, so the activity must be that type. edgeOrange is "jt"
        // when the switch is on, otherwise "native". edgeSuccess is "0" only when the switch is on
        // and isRefresh is false; for example, Jarvis returning is_refresh "1" gives "1".
        pendingRequest = new SafeRunnable() {
            @Override
            public void runSafe() {
                ((XSearchActivity) activity).performanceTracker.markStartRequest();

                Map<String, String> edgeParams = new HashMap<>();
                edgeParams.put("edgeOrange", edgeRecSwitch ? "jt" : "native");
                edgeParams.put("edgeSuccess", edgeRecSwitch && !isRefresh ? "0" : "1");
                edgeParams.put("searchMidPageExposure", getExposure());
                edgeParams.put("bgWordTrack", SearchGlobal.getInstance(activity).getTrackParams());
                // Copies extraParam, which must be non-null, so adding enterMiddle never changes
                // the caller's map.
                HashMap<String, String> _extraParam = new HashMap<>(extraParam);
                _extraParam.put("enterMiddle", SearchGlobal.getInstance(activity).getCurrentPage());

                try {
                    // request comes from a Jarvis success, and it is added here just before params
                    // is serialized.
                    if (request != null) {
                        params.put("searchMidpageRequest", request);
                    }
                    if (page.firstLoad && StringUtils2.isNotEmpty(((XSearchActivity) activity).originalFactors)) {
                        params.put("factors", ((XSearchActivity) activity).originalFactors);
                    }
                    _extraParam.put("edgeFeature4Middle", JSON.toJSONString(params));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                page.loadHotWords(query, refer, _extraParam, refUrl, historyKeyword, edgeParams, successCallback);
            }
        };

        // Reset here so a value left from an earlier round cannot leak into this one.
        isRefresh = false;
        if (edgeRecSwitch) {
            // The 2 becomes featureSuccess in the Jarvis map.
            triggerJarvisAction(null, 2);
        } else {
            triggerRequest(true);
        }
    }

    private void triggerJarvisAction(Map<String, Object> _params, int second) {
        DebugLog.logDebug(LOG_TAG, "triggerJarvisAction");
        final long startTime = SystemClock.elapsedRealtime();
        // The callback is created and published as jarvisCallback under the lock, so the timer and
        // the other callbacks can compare against it.
        synchronized (lock) {
            final TriggerCallback callback = new JarvisTrigger.TriggerCallback() {
                @Override
                public void onSuccess(Map map) {
                    try {
                        // 正常回调成功，对应的超时时间，取消下
                        long jarvisTime = SystemClock.elapsedRealtime() - startTime;
                        // A null or empty map counts as a failed timing with the reason
                        // "mapIsEmpty".
                        boolean isEmpty = map == null || map.size() == 0;
                        jarvisMonitor.reportTiming(!isEmpty, jarvisTime, isEmpty ? "mapIsEmpty" : null, null);

                        // Jarvis 超时后，会继续回调，此时直接注销即可。
                        callbacks.remove(this);
                        DebugLog.logDebug(LOG_TAG, "jarvis onSuccess，jarvisTime=" + jarvisTime);
                        synchronized (lock) {
                            // If the timer or another path has already replaced or cleared
                            // jarvisCallback, this result arrived too late and is dropped.
                            if (jarvisCallback != this) {
                                DebugLog.logDebug(LOG_TAG, "jarvis is timeout, skip");
                                return;
                            }

                            // isJT stays true unless searchMidpageRequest carries is_refresh other
                            // than "1". For example, "0" gives triggerRequest(false), which loads
                            // only from home or when the page is not yet loaded.
                            boolean isJT = true;
                            if (!isEmpty) {
                                try {
                                    // result must be a JSON string; any parse or cast error is
                                    // caught, and isJT keeps whatever value it has reached.
                                    JSONObject result = JSON.parseObject((String) map.get("result"));
                                    if (result.containsKey("searchMidpageExposure")) {
                                        JSONObject expoJson = result.getJSONObject("searchMidpageExposure");
                                        // Read by getExposure while pendingRequest runs inside
                                        // triggerRequest, and cleared after that.
                                        exposure = expoJson.toJSONString();
                                    }
                                    if (result.containsKey("searchMidpageRequest")) {
                                        JSONObject request1 = result.getJSONObject("searchMidpageRequest");
                                        request = request1;
                                        if (request.containsKey("is_refresh")) {
                                            isJT = TextUtils.equals(request.getString("is_refresh"), "1");
                                            isRefresh = isJT;
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            triggerRequest(isJT);
                            requesting = false;
                        }

                        // Reached only by a callback that was not stale, because stale callbacks
                        // return earlier.
                        jarvisMonitor.reportResult(false, null, null);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(String code, String errorCode) {
                    try {
                        long jarvisTime = SystemClock.elapsedRealtime() - startTime;
                        jarvisMonitor.reportTiming(false, jarvisTime, code, errorCode);

                        // Jarvis 超时后，会继续回调，此时直接注销即可。
                        callbacks.remove(this);
                        DebugLog.logDebug(LOG_TAG, "jarvis onFailure ，jarvisTime=" + jarvisTime + ", " + code + ", " + errorCode);
                        synchronized (lock) {
                            if (jarvisCallback != this) {
                                DebugLog.logDebug(LOG_TAG, "jarvis is timeout, skip");
                                return;
                            }

                            // Sets isRefresh to false, so with the switch on edgeSuccess becomes
                            // "0", and the load is forced.
                            isRefresh = false;
                            triggerRequest(true);
                        }

                        jarvisMonitor.reportResult(false, null, null);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };
            jarvisCallback = callback;
        }

        callbacks.add(jarvisCallback);
        // Works on a copy so that the merged values and the two strategy keys never end up in
        // params, which pendingRequest later serializes.
        Map<String, Object> map = new HashMap<>(params);
        if (_params != null) {
            map.putAll(_params);
        }
        map.put("featureSuccess", second);
        map.put("callbackStrategy", "async");
        // The timer starts before triggerAction2, so even a callback made during that call finds
        // timeoutSubscription and cancels it through triggerRequest.
        scheduleTimeout(jarvisTimeout);

        JarvisTrigger.getInstance().triggerAction2(ACTIVITY_NAME, EDGE_FEATURE_KEY, map, jarvisCallback);
    }

    private void scheduleTimeout(final long timeOut) {
        synchronized (lock) {
            // Runs on the computation scheduler after timeOut milliseconds.
            timeoutSubscription = Observable.timer(timeOut, TimeUnit.MILLISECONDS)
                    .subscribeOn(Schedulers.computation())
                    .observeOn(Schedulers.computation())
                    .subscribe(new Action1<Long>() {
                        @Override
                        public void call(Long aLong) {
                            try {
                                boolean isTimeout = false;
                                synchronized (lock) {
                                    // A non-null, still-subscribed timer means no callback has
                                    // reached triggerRequest yet. Clearing jarvisCallback makes
                                    // any later Jarvis result skip.
                                    if (timeoutSubscription != null && !timeoutSubscription.isUnsubscribed()) {
                                        jarvisCallback = null;
                                        // Jarvis 超时直接重新请求
                                        isRefresh = false;
                                        triggerRequest(true);
                                        isTimeout = true;
                                    }
                                }
                                DebugLog.logDebug(LOG_TAG, "jarvis timeout, isTimeout=" + isTimeout + ", time=" + timeOut);
                                if (isTimeout) {
                                    ((XSearchActivity) activity).performanceTracker.setJarvisTimeout(true);
                                    // Reports the configured value, for example "config:50".
                                    jarvisMonitor.reportResult(true, "timeout", "config:" + jarvisTimeout);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
        }
    }

    /**
     * Returns an empty string while no exposure has been set.
     */
    public String getExposure() {
        return StringUtils2.nullToEmpty(exposure);
    }

    /**
     * Runs the load when the current page is home, when the page has not loaded yet, or when
     * isRequest is true. For example, coming back from srp with the page already loaded and
     * isRequest false skips the load, yet the state is still reset.
     */
    private void triggerRequest(boolean isRequest) {
        DebugLog.logDebug(LOG_TAG, "triggerRequest isJT=" + isRefresh + ", edgeSwitch=" + edgeRecSwitch);

        if (pendingRequest != null) {
            String currentPage = SearchGlobal.getInstance(activity).getCurrentPage();
            boolean shouldLoad = TextUtils.equals(currentPage, SOURCE_HOME) || !page.isLoaded() || isRequest;
            if (shouldLoad) {
                pendingRequest.runSafe();
            }
        }

        // The reset comes after the load, because pendingRequest reads request and exposure while
        // it runs.
        unsubscribeTimeout();
        request = null;
        exposure = null;
        jarvisCallback = null;
        pendingRequest = null;
        requesting = false;
    }

    private void cancelTimeout() {
        unsubscribeTimeout();
    }

    private void unsubscribeTimeout() {
        // Nulling the field makes a timer that is already firing fail its check and do nothing.
        Subscription subscription = timeoutSubscription;
        if (subscription != null) {
            subscription.unsubscribe();
            timeoutSubscription = null;
        }
    }

    /**
     * Stops the timer and drops the load. A Jarvis callback that arrives later still passes its
     * check, but triggerRequest then finds no pendingRequest and only clears the state, including
     * requesting.
     */
    public void cancelRequest() {
        try {
            synchronized (lock) {
                cancelTimeout();
                pendingRequest = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
