/*
 * Runs one predicted prefetch for a single click target and decides whether it succeeded. A click
 * on that target means success. Failure comes from a 3-second timeout, from cancel, or from a
 * search-state event arriving before the prefetch helper reported its datasource attached. A
 * static failure counter shared by all instances blocks new predictions once it reaches three,
 * until resetFailCount clears it after its one-minute window. Each outcome calls the callback and
 * posts a trace event with the total time since construction and the wait time since the prefetch
 * started.
 */
package me.ele.search.xsearch.predict;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.searchbaseframe.event.SearchEvent;
import com.taobao.android.searchbaseframe.util.SafeRunnable;
import com.taobao.monitor.impl.util.TimeUtils;

import java.util.HashMap;
import java.util.Map;

import me.ele.base.utils.DebugLog;
import me.ele.base.utils.MainHandler2;
import me.ele.base.utils.StringUtils2;
import me.ele.search.XSearchActivity;
import me.ele.search.biz.holder.SearchStateHolders;
import me.ele.search.biz.request.SearchParams;
import me.ele.search.utils.ApfMonitor;
import me.ele.search.xsearch.SearchPageController;
import me.ele.wp.apfanswers.APFAnswers;
import me.ele.wp.apfanswers.event.LogLevel2;

public class SrpPredictClickHelper {
    /**
     * Runtime dispatch hook: when it supports a method's id, that method forwards to ipc$dispatch
     * instead of running its own body.
     */
    private static transient IpChange $ipChange;
    private static final String TAG = "SrpPredictClickHelper";
    private static final String TRACE_EVENT = "search_predict_click_trace";
    /**
     * Static, so failures from every instance add up. Only resetFailCount sets it back to zero.
     */
    private static int failCount;
    /**
     * Example: after three onFailed calls on any instances, isOverFailLimit returns true and
     * startPredict returns false until the counter is reset.
     */
    private static int maxFailCount = 3;
    /**
     * Set when the class is loaded, and moved forward only when resetFailCount actually clears the
     * counter.
     */
    private static long windowStartTime = TimeUtils.currentTimeMillis();
    /**
     * Set only by onTargetClick, once the clicked object matches target.
     */
    public boolean clicked = false;
    private final PredictClickCallback callback;
    /**
     * Becomes true only through the prefetch helper's callback. Until then, each search-state
     * event handled below counts as a failure.
     */
    private boolean dataSourceAttached;
    /**
     * Set by the first onFailed call, so later failures are neither counted nor reported again.
     */
    private boolean finished;
    public DataPrefetchHelper prefetchHelper;
    /**
     * Taken when this object is constructed, so the total time includes any delay before
     * startPredict is called.
     */
    private final long startTime = TimeUtils.currentTimeMillis();
    public final Object target;
    private final Runnable timeoutTask = new Runnable() {
        private static transient IpChange $ipChange;

        @Override
        public void run() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "4074")) {
                ipChange.ipc$dispatch("4074", new Object[]{this});
                return;
            }
            SrpPredictClickHelper.this.onFailed("timeout");
        }
    };
    /**
     * Starts equal to startTime and is moved to the moment the prefetch was launched. From then
     * on, getWaitTime measures time since the prefetch started.
     */
    private long lastTime = this.startTime;

    public interface PredictClickCallback {
        String getPageName();

        String getPredictType();

        void onPredictFailed();

        void onPredictSucceeded();
    }

    public static boolean isOverFailLimit() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3960")) {
            return ((Boolean) ipChange.ipc$dispatch("3960", new Object[0])).booleanValue();
        }
        // This does not expire old failures; the window is checked only when resetFailCount is
        // called.
        return failCount >= maxFailCount;
    }

    // Clears the failure count once more than a minute has passed since the last reset
    public static void resetFailCount() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "4038")) {
            ipChange.ipc$dispatch("4038", new Object[0]);
        } else if (TimeUtils.currentTimeMillis() - windowStartTime > 60000) {
            DebugLog.logDebug(TAG, "reset");
            windowStartTime = TimeUtils.currentTimeMillis();
            failCount = 0;
        }
    }

    public SrpPredictClickHelper(@NonNull Object target, @NonNull PredictClickCallback callback) {
        this.target = target;
        this.callback = callback;
    }

    /**
     * Returns false with no side effects when the failure limit is reached, when this instance
     * already started a prefetch, when the keyword is empty, or when searchParams carries an
     * original keyword. prefetchHelper is never cleared, so each instance runs at most one
     * prediction.
     */
    public boolean startPredict(@NonNull SearchPageController pageController, @NonNull XSearchActivity activity, String foodSearchKeyword, String factors, int searchEntryCode, Map<String, Object> urlParams, Map<String, Object> currentParams, @Nullable SearchParams searchParams) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "4026")) {
            return ((Boolean) ipChange.ipc$dispatch("4026", new Object[]{this, pageController, activity, foodSearchKeyword, factors, Integer.valueOf(searchEntryCode), urlParams, currentParams, searchParams})).booleanValue();
        } else if (isOverFailLimit() || this.prefetchHelper != null || StringUtils2.isEmpty(foodSearchKeyword)) {
            return false;
        } else {
            if (searchParams != null && StringUtils2.isNotEmpty(searchParams.originalKeyword)) {
                return false;
            }
            this.prefetchHelper = new DataPrefetchHelper(pageController, activity, foodSearchKeyword);
            this.prefetchHelper.setCallback(new DataPrefetchHelper.PrefetchCallback() {
                private static transient IpChange $ipChange;

                @Override
                public void onDataSourceAttached() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "3910")) {
                        ipChange.ipc$dispatch("3910", new Object[]{this});
                        return;
                    }
                    DebugLog.logDebug(SrpPredictClickHelper.TAG, "onDsAttached");
                    SrpPredictClickHelper.this.dataSourceAttached = true;
                }
            });
            // A failure while enabling the fold or subscribing is only printed. The prefetch still
            // starts, but the onEventMainThread overloads may then receive no events.
            try {
                this.prefetchHelper.getController().setFoldVisible(true);
                this.prefetchHelper.getController().subscribe(this);
            } catch (Exception e) {
                e.printStackTrace();
            }
            this.prefetchHelper.predictPrefetch(searchEntryCode, factors, urlParams, currentParams, searchParams);
            // The timeout calls onFailed("timeout") 3000 ms later unless a click or an earlier
            // failure removes it first.
            MainHandler2.UiHandler.postDelayed(this.timeoutTask, 3000);
            this.lastTime = TimeUtils.currentTimeMillis();
            return true;
        }
    }

    public void onTargetClick(Object target) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "4048")) {
            ipChange.ipc$dispatch("4048", new Object[]{this, target});
        } else if (this.target == target && this.prefetchHelper != null) {
            this.clicked = true;
            MainHandler2.UiHandler.removeCallbacks(this.timeoutTask);
            onSuccess();
        }
    }

    public void cancel() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3972")) {
            ipChange.ipc$dispatch("3972", new Object[]{this});
            return;
        }
        onFailed("cancel");
    }

    /**
     * Runs only on the first call. It increments the shared counter, stops the timeout, calls
     * onPredictFailed and reports the reason, such as "timeout", "cancel" or one of the
     * "dsNoAttach" codes.
     */
    public void onFailed(@NonNull String reason) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "4008")) {
            ipChange.ipc$dispatch("4008", new Object[]{this, reason});
        } else if (!this.finished) {
            failCount++;
            DebugLog.logDebug(TAG, "onFailed: " + reason + ", count: " + failCount);
            this.finished = true;
            MainHandler2.UiHandler.removeCallbacks(this.timeoutTask);
            this.callback.onPredictFailed();
            reportTrace(false, reason, getTotalTime(), getWaitTime());
        }
    }

    /**
     * Does not set finished, so a later cancel or timeout on this instance still reaches onFailed.
     */
    private void onSuccess() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "4016")) {
            ipChange.ipc$dispatch("4016", new Object[]{this});
            return;
        }
        this.callback.onPredictSucceeded();
        reportTrace(true, null, getTotalTime(), getWaitTime());
    }

    private long getTotalTime() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3950")) {
            return ((Long) ipChange.ipc$dispatch("3950", new Object[]{this})).longValue();
        }
        return TimeUtils.currentTimeMillis() - this.startTime;
    }

    private long getWaitTime() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3955")) {
            return ((Long) ipChange.ipc$dispatch("3955", new Object[]{this})).longValue();
        }
        return TimeUtils.currentTimeMillis() - this.lastTime;
    }

    /**
     * The report is built inside a SafeRunnable posted through ApfMonitor, so the page name and
     * predict type are read from the callback when it runs, not when this method is called. phase
     * is "1" or "0". errType is added only on failure, with a null reason turned into an empty
     * string. time is the wait time and total is the time since construction.
     */
    private void reportTrace(boolean success, String reason, long total, long wait) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "4062")) {
            ipChange.ipc$dispatch("4062", new Object[]{this, Boolean.valueOf(success), reason, Long.valueOf(total), Long.valueOf(wait)});
            return;
        }
        ApfMonitor.post(new SafeRunnable() {
            private static transient IpChange $ipChange;

            @Override
            public void runSafe() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "3931")) {
                    ipChange.ipc$dispatch("3931", new Object[]{this});
                    return;
                }
                Map<String, Object> views = new HashMap<>();
                Map<String, String> args = new HashMap<>();
                args.put("sVersion", "15.0");
                args.put("page", SrpPredictClickHelper.this.callback.getPageName());
                args.put("type", SrpPredictClickHelper.this.callback.getPredictType());
                args.put("phase", success ? "1" : "0");
                if (!success) {
                    args.put("errType", StringUtils2.nullToEmpty(reason));
                }
                Map<String, Number> ms = new HashMap<>();
                ms.put("time", Long.valueOf(wait));
                ms.put("total", Long.valueOf(total));
                ms.put("success", Integer.valueOf(success ? 1 : 0));
                APFAnswers.getInstance().trackWebImageWithBuilder(SrpPredictClickHelper.TRACE_EVENT, ms, args, views, "Eleme_Search", success ? LogLevel2.Info : LogLevel2.Error);
            }
        });
    }

    /**
     * Because onFailed only acts once, repeated events without attachment still count as a single
     * failure. The reason code records which event came first: "dsNoAttach2" for the tab list.
     */
    public void onEventMainThread(SearchStateHolders.TabListHolder tabResult) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3974")) {
            ipChange.ipc$dispatch("3974", new Object[]{this, tabResult});
            return;
        }
        if (!this.dataSourceAttached) {
            onFailed("dsNoAttach2");
        }
        DebugLog.logDebug(TAG, "TabResultEvent, isDsAttached: " + this.dataSourceAttached);
    }

    public void onEventMainThread(SearchStateHolders.JsonPayload testEvent) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3985")) {
            ipChange.ipc$dispatch("3985", new Object[]{this, testEvent});
            return;
        }
        // "dsNoAttach1" marks the JSON payload as the first event seen before the datasource was
        // attached.
        if (!this.dataSourceAttached) {
            onFailed("dsNoAttach1");
        }
        DebugLog.logDebug(TAG, "AbTestEvent, isDsAttached: " + this.dataSourceAttached);
    }

    public void onEventMainThread(SearchEvent.After after) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "4001")) {
            ipChange.ipc$dispatch("4001", new Object[]{this, after});
            return;
        }
        // "dsNoAttach3" marks the search After event as the first one seen before attachment.
        if (!this.dataSourceAttached) {
            onFailed("dsNoAttach3");
        }
        DebugLog.logDebug(TAG, "After , isDsAttached: " + this.dataSourceAttached);
    }
}
