/*
 * Decides whether a reorder may run for a trigger scene, sends the list state to JarvisTrigger as
 * the srpReorder action of SearchResultPage, and applies the returned order to the datasource on
 * the main thread. loadConfig reads switches, per-scene timeouts and the exposure threshold from
 * XSearchConfig once, and setAbTest then ANDs the main switch with the A/B value and sets the
 * first-screen switch. An accepted request sets running, installs a fresh jarvisCallback and
 * starts a timer. The result handler and the timer decide under lock which one wins: the timer
 * clears jarvisCallback, and the result handler cancels the timer. A result whose callback is no
 * longer current is only reported, not applied.
 */
package me.ele.search.page.result.edge;

import android.content.Context;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.ariver.kernel.common.utils.JSONUtils;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.orhanobut.hawk.Hawk;
import com.taobao.android.searchbaseframe.datasource.impl.cell.BaseCellBean;
import com.taobao.android.searchbaseframe.util.SafeRunnable;
import com.taobao.android.weex_framework.util.MUSThreadUtil;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import me.ele.android.lwalle.JarvisTrigger;
import me.ele.base.utils.LogUtils2;
import me.ele.base.utils.MainHandler2;
import me.ele.base.utils.StringUtils2;
import me.ele.search.SearchGlobal;
import me.ele.search.biz.model.SrpReorderModel;
import me.ele.search.page.monitor.EdgeAiReporter;
import me.ele.search.page.monitor.MonitorEvent;
import me.ele.search.utils.FirstScreenMonitor;
import me.ele.search.utils.SearchThreadPool;
import me.ele.search.utils.SrpViewUtils;
import me.ele.search.xsearch.XSearchConfig;
import me.ele.search.xsearch.XSearchDatasource;

import rx.Observable;
import rx.Subscription;
import rx.schedulers.Schedulers;

public class ReorderManager {
    /**
     * Same dispatch check as elsewhere: when $ipChange supports a method's key, the call goes to
     * it instead of the body.
     */
    private static transient /* synthetic */ IpChange $ipChange;

    /**
     * Source retention only, so it documents that a String parameter takes one of the scene
     * constants below and leaves nothing at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ReorderMarker {}

    /**
     * The first three scenes follow list loading and have their own timeouts; the other four also
     * require this datasource to be the top result page, and they share otherTimeout.
     */
    public static final String FIRST_SCREEN = "srpFirstScreen";
    public static final String FILTER = "srpFilter";
    public static final String LOAD_NEXT = "srpLoadNext";
    public static final String SCROLL_EXPO = "scrollExpo";
    public static final String ENTER_SHOP = "enterShop";
    public static final String BACK_FROM_BG = "backFromBg";
    public static final String BACK_FROM_ROUTE = "backFromRoute";  // 从 route 页返回

    private static final String LOG_TAG = "SrpEdgeReorder";

    private static final String PAGE_NAME = "SearchResultPage";

    private static final String ACTION_NAME = "srpReorder";

    private static final int DEFAULT_INDEX = 0;
    private static final boolean DEFAULT_FLAG = false;

    /**
     * Guards timeoutSubscription and jarvisCallback, which the main-thread result handler and the
     * computation-thread timer both read and change.
     */
    private final Object lock = new Object();

    @NonNull
    private final ReorderHost host;
    @NonNull
    private final XSearchDatasource dataSource;
    private boolean initialized;  // 只初始化一次
    private boolean abTestInit;  // abtest 只初始化一次

    // 正在局部重排序
    private volatile boolean running;
    /**
     * Non-null while a timer is pending; cancelTimeout unsubscribes and nulls it, which onTimeout
     * reads as the result having been handled already.
     */
    private Subscription timeoutSubscription;

    /**
     * -1 means nothing exposed yet; the value only rises until resetExposure.
     */
    private volatile int maxExposedIndex = -1;
    /**
     * Begins at 0 while maxExposedIndex begins at -1; saveStartExposedIndex replaces it with the
     * current maximum when a drag starts.
     */
    private int startExposedIndex = DEFAULT_INDEX;

    // 各阶段开关
    public volatile boolean enableReorder;
    public volatile boolean enableFilterReorder;
    public volatile boolean enableFsReorder;
    public volatile boolean enableLoadNextReorder;
    public volatile boolean enableScrollEndReorder;
    public volatile boolean enableEnterShopReorder;
    public volatile boolean enableBackFromRouteReorder;
    public volatile boolean enableBackFromBgReorder;

    // 各阶段超时，若超将不予展示
    public int fsTimeout;
    public int loadNextTimeout;
    public int filterTimeout;
    public int otherTimeout;

    // 滚动期间新曝光卡片数达到该值时触发局部重排序
    public int exposedCardLimit;

    /**
     * Identifies the request whose result may still be applied; each request replaces it, and a
     * timeout sets it to null.
     */
    @Nullable
    public JarvisTrigger.TriggerCallback jarvisCallback;

    public ReorderManager(@NonNull XSearchDatasource dataSource, @NonNull ReorderHost host) {
        this.dataSource = dataSource;
        this.host = host;
    }

    public void loadConfig() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "21978")) {
            ipChange.ipc$dispatch("21978", new Object[]{this});
            return;
        }
        // Only the first call reads config, so later config changes are not picked up by this
        // instance.
        if (initialized) {
            return;
        }
        initialized = true;

        // Each switch is on only when its config value is exactly 1, with 0 as the default.
        enableReorder = XSearchConfig.getOrangeInt("enableSrpEdgeReorder", 0) == 1;
        enableFilterReorder = XSearchConfig.getOrangeInt("enableSrpEdgeFilterReorder", 0) == 1;
        enableLoadNextReorder = XSearchConfig.getOrangeInt("enableSrpEdgeLoadNextReorder", 0) == 1;
        enableScrollEndReorder = XSearchConfig.getOrangeInt("enableSrpEdgeScrollEndReorder", 0) == 1;
        enableEnterShopReorder = XSearchConfig.getOrangeInt("enableSrpEdgeEnterShopReorder", 0) == 1;
        enableBackFromRouteReorder = XSearchConfig.getOrangeInt("enableSrpEdgeBackFromRouteReorder", 0) == 1;
        enableBackFromBgReorder = XSearchConfig.getOrangeInt("enableSrpEdgeBackFromBgReorder", 0) == 1;

        // Timeouts are in milliseconds, as scheduleTimeout uses them with TimeUnit.MILLISECONDS;
        // the defaults are 100 for first screen, load-next and filter, and 500 for the other
        // scenes.
        fsTimeout = XSearchConfig.getOrangeInt("srpEdgeReorderFsTimeout", 100);
        loadNextTimeout = XSearchConfig.getOrangeInt("srpEdgeReorderLoadNextTimeout", 100);
        filterTimeout = XSearchConfig.getOrangeInt("srpEdgeReorderFilterTimeout", 100);
        otherTimeout = XSearchConfig.getOrangeInt("srpEdgeReorderOtherTimeout", 500);

        exposedCardLimit = XSearchConfig.getOrangeInt("srpEdgeReorderExposedCardLimit", 1);
    }

    public void setAbTest(JSONObject abTest) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "22066")) {
            ipChange.ipc$dispatch("22066", new Object[]{this, abTest});
            return;
        }

        LogUtils2.debug(LOG_TAG, "setAbTest isAbTestInit=" + abTestInit);

        // As in loadConfig, only the first call takes effect.
        if (abTestInit) {
            return;
        }
        abTestInit = true;

        // A missing elemAbTest yields an empty object, so every switch read from it falls back to
        // false; the next assignment keeps enableReorder only if both loadConfig and the A/B value
        // enabled it.
        JSONObject param = JSONUtils.getJSONObject(abTest, "elemAbTest", new JSONObject());

        // 基于 sdk 配置和 abtest
        enableReorder = JSONUtils.getBoolean(param, "enableReorder", false) && enableReorder;
        // 同步开关
        if (SearchGlobal.getInstance(dataSource.getActivity()).isSrpReorderEnabled() != enableReorder) {
            // The global flag is touched only when it differs from the new value, and the change
            // is persisted with Hawk on SearchThreadPool rather than on the calling thread.
            SearchGlobal.getInstance(dataSource.getActivity()).setSrpReorderEnabled(enableReorder);
            SearchThreadPool.getInstance().execute(new SafeRunnable() {
                private static transient IpChange $ipChange;

                @Override
                public void runSafe() {
                    IpChange ipChange2 = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange2, "22117")) {
                        ipChange2.ipc$dispatch("22117", new Object[]{this});
                    } else {
                        // Reads the field when the task runs, not a copy taken when it was queued.
                        Hawk.put("search_enable_srp_reorder", enableReorder);
                    }
                }
            });
        }

        // The only place enableFsReorder is set; it comes from the A/B value alone, but
        // isEnableTrigger still requires enableReorder before looking at it.
        enableFsReorder = JSONUtils.getBoolean(param, "enableFsReorder", false);

        // These FirstScreenMonitor flags are static, so they hold whatever the most recent
        // setAbTest call wrote.
        FirstScreenMonitor.reorderFlag = enableReorder && enableFsReorder;
        FirstScreenMonitor.reorderDrawOptFlag = SearchGlobal.getInstance(dataSource.getActivity()).isFlagC();
    }

    public void saveStartExposedIndex() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "22048")) {
            ipChange.ipc$dispatch("22048", new Object[]{this});
        } else {
            // Saves the current maximum so triggerByExpose can measure how many cards a scroll
            // newly exposed.
            startExposedIndex = maxExposedIndex;
        }
    }

    public void updateMaxExposedIndex(int index) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "22068")) {
            ipChange.ipc$dispatch("22068", new Object[]{this, index});
            return;
        }
        // Keeps the largest index; e.g. a current value of 12 and a reported 8 leaves 12.
        if (maxExposedIndex < index) {
            maxExposedIndex = index;
        }
    }

    public void resetExposure() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "22059")) {
            ipChange.ipc$dispatch("22059", new Object[]{this});
            return;
        }
        maxExposedIndex = -1;
        startExposedIndex = DEFAULT_INDEX;
    }

    public int getTimeout(@ReorderMarker String marker) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "21963")) {
            return ((Integer) ipChange.ipc$dispatch("21963", new Object[]{this, marker})).intValue();
        }
        // Scenes without their own timeout, including all four interaction scenes and unknown
        // ones, use otherTimeout.
        switch (marker) {
            case FIRST_SCREEN:
                return fsTimeout;
            case LOAD_NEXT:
                return loadNextTimeout;
            case FILTER:
                return filterTimeout;
            default:
                return otherTimeout;
        }
    }

    public boolean isRunning() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "22017") ? ((Boolean) ipChange.ipc$dispatch("22017", new Object[]{this})).booleanValue() : running;
    }

    public boolean isEnableTrigger(@ReorderMarker String triggerSource, boolean needMonitor) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "21993")) {
            return ((Boolean) ipChange.ipc$dispatch("21993", new Object[]{this, triggerSource, Boolean.valueOf(needMonitor)})).booleanValue();
        }
        // Checks run in order: already running, page not showing search results, main switch off
        // or datasource destroyed, then the per-scene switch; an unknown scene ends with false.
        if (running) {
            LogUtils2.debug(LOG_TAG, "isEnableTrigger already running, " + triggerSource);
            // Only callers that pass needMonitor true, such as triggerReorder, report a refusal,
            // and only for the running case, with code 20001.
            if (needMonitor) {
                MonitorEvent task = buildTask(triggerSource);
                task.success = false;
                task.errCode = "20001";
                task.errorMsg = "isRunning";
                EdgeAiReporter.reportEvent(task);
            }
            return false;
        }

        if (!dataSource.getActivity().isInSrp()) {
            LogUtils2.debug(LOG_TAG, "isEnableTrigger not in srp");
            return false;
        }

        if (!enableReorder || dataSource.isDestroyed()) {
            LogUtils2.debug(LOG_TAG, "isEnableTrigger false");
            return false;
        }

        var enable = false;
        // These four scenes are rejected unless SrpViewUtils returns this datasource as the
        // current one.
        if (ENTER_SHOP.equals(triggerSource)
                || BACK_FROM_BG.equals(triggerSource)
                || SCROLL_EXPO.equals(triggerSource)
                || BACK_FROM_ROUTE.equals(triggerSource)
        ) {
            if (SrpViewUtils.getDataSource2((Context) dataSource.getActivity()) != dataSource) {  // not in srp top page
                LogUtils2.debug(LOG_TAG, "isEnableTrigger not cur datasource, " + triggerSource);
                return false;
            }
            enable = (StringUtils2.equalsNullSafe(triggerSource, SCROLL_EXPO) && enableScrollEndReorder)
                    || (StringUtils2.equalsNullSafe(triggerSource, ENTER_SHOP) && enableEnterShopReorder)
                    || (StringUtils2.equalsNullSafe(triggerSource, BACK_FROM_ROUTE) && enableBackFromRouteReorder)
                    || (StringUtils2.equalsNullSafe(triggerSource, BACK_FROM_BG) && enableBackFromBgReorder);
        } else {
            // 首屏、翻页、筛选、过滤
            enable = (StringUtils2.equalsNullSafe(triggerSource, FIRST_SCREEN) && enableFsReorder)
                    || (StringUtils2.equalsNullSafe(triggerSource, FILTER) && enableFilterReorder)
                    || (StringUtils2.equalsNullSafe(triggerSource, LOAD_NEXT) && enableLoadNextReorder);
        }

        return enable;
    }

    public boolean triggerByExpose() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "22072")) {
            return ((Boolean) ipChange.ipc$dispatch("22072", new Object[]{this})).booleanValue();
        }

        LogUtils2.debug(LOG_TAG, "triggerByExpose, startExposedIndex=" + startExposedIndex
                + ", maxExposedIndex=" + maxExposedIndex);

        // exposedCardLimit is compared with >=, so with the default of 1 a single newly exposed
        // card is enough; e.g. start 3 and max 5 give 2 >= 1 and a scroll-exposure request with no
        // partCells and no trigger.
        if ((maxExposedIndex - startExposedIndex) >= exposedCardLimit) {
            triggerReorder(SCROLL_EXPO, null, null);
            // Returns true once the threshold is met, whether or not triggerReorder then accepts
            // the request.
            return true;
        }
        return false;
    }

    /**
     * 入口，在主线程执行
     */
    @MainThread
    public boolean triggerReorder(String triggerScene, @Nullable List<BaseCellBean> partCells, ReorderTrigger reorderTrigger) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "22076")) {
            return ((Boolean) ipChange.ipc$dispatch("22076", new Object[]{this, triggerScene, partCells, reorderTrigger})).booleanValue();
        }
        LogUtils2.debug(LOG_TAG, "triggerReorder " + triggerScene);

        // needMonitor is true here, so a refusal because a reorder is running is reported.
        if (!isEnableTrigger(triggerScene, true)) {
            LogUtils2.debug(LOG_TAG, "not enable");
            return false;
        }

        // A null trigger leaves the source null in the input and skips notification and reporting
        // on completion.
        String triggerSource = reorderTrigger != null ? reorderTrigger.source : null;

        // triggerScene 触发场景；srpFirstScreen、srpFilter、srpLoadNext、enterShop、backFromBg、backFromRoute、scrollExpo
        final JSONObject inputData = SrpEdgeUtil.buildReorderInput(dataSource, triggerScene, partCells, maxExposedIndex, triggerSource);
        // Returning here leaves running false and starts no timer.
        if (inputData == null) {
            LogUtils2.debug(LOG_TAG, "inputData error");
            return false;
        }

        final MonitorEvent event = buildTask(triggerScene);
        event.startTime = MonitorEvent.elapsedNow();
        // Set before the callback and timer exist, so any trigger arriving meanwhile is refused by
        // isEnableTrigger.
        running = true;

        // Replaces any earlier callback; dealResult compares by identity, so only this object's
        // result can be applied.
        jarvisCallback = new JarvisTrigger.TriggerCallback() {
            private static transient IpChange $ipChange;

            @Override
            public void onSuccess(Map result) {
                IpChange ipChange2 = $ipChange;
                if (AndroidInstantRuntime.support(ipChange2, "22098")) {
                    ipChange2.ipc$dispatch("22098", new Object[]{this, result});
                } else {
                    LogUtils2.debug(LOG_TAG, "onSuccess " + triggerScene);
                    dealResult(true, result, null, null, reorderTrigger, this, event, partCells);
                }
            }

            @Override
            public void onFailure(String errCode, String errMsg) {
                IpChange ipChange2 = $ipChange;
                if (AndroidInstantRuntime.support(ipChange2, "22093")) {
                    ipChange2.ipc$dispatch("22093", new Object[]{this, errCode, errMsg});
                } else {
                    LogUtils2.debug(LOG_TAG, triggerScene + " onFailure type=" + errCode + ", msg=" + errMsg);
                    dealResult(false, null, errCode, errMsg, reorderTrigger, this, event, partCells);
                }
            }
        };

        final long timeout = getTimeout(triggerScene);

        // The timer starts before the action is sent, so the timeout counts from this point and
        // includes the time Jarvis takes.
        scheduleTimeout(timeout, reorderTrigger, event);

        var v2Enable = SearchGlobal.getInstance(dataSource.getActivity()).isFlagC();
        if (v2Enable) {
            // Asks for the async callback strategy only when SearchGlobal's flagC is on; the same
            // flag picks the posting mode in onTimeout.
            inputData.put("callbackStrategy", "async");
        }

        // Callbacks may come on any thread; dealResult moves the result handling to the main
        // thread.
        JarvisTrigger.getInstance().triggerAction2(PAGE_NAME, ACTION_NAME, inputData, jarvisCallback);

        return true;
    }

    private void dealResult(boolean success, Map result, String errCode, String errMsg, ReorderTrigger reorderTrigger, JarvisTrigger.TriggerCallback callback, @NonNull MonitorEvent event, @Nullable List<BaseCellBean> partCells) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "21936")) {
            ipChange.ipc$dispatch("21936", new Object[]{this, Boolean.valueOf(success), result, errCode, errMsg, reorderTrigger, callback, event, partCells});
            return;
        }
        // These event fields are filled on whichever thread delivered the callback, before the hop
        // to the main thread.
        event.recordDuration();
        event.errorMsg = errMsg;
        event.errCode = errCode;
        event.success = success;

        LogUtils2.debug(LOG_TAG, "dealResult edgTime=" + event.durationMs + ", success=" + success);

        Runnable finalAction = new SafeRunnable() {
            private static transient IpChange $ipChange;

            @Override
            public void runSafe() {
                IpChange ipChange2 = $ipChange;
                if (AndroidInstantRuntime.support(ipChange2, "21898")) {
                    ipChange2.ipc$dispatch("21898", new Object[]{this});
                    return;
                }
                synchronized (lock) {
                    // A mismatch means a timeout cleared jarvisCallback or a newer request
                    // replaced it; the event is still reported and running is released, but
                    // nothing is applied.
                    if (jarvisCallback != callback) {
                        LogUtils2.debug(LOG_TAG, "jarvis is timeout, skip");
                        EdgeAiReporter.reportEvent(event);  // 只记录，不展示
                        running = false;
                        return;
                    }

                    // Cancelling under the lock means a timer that fires later finds the
                    // subscription null and does nothing.
                    cancelTimeout();

                    if (success) {
                        try {
                            // A success with no result key applies nothing, yet it is still
                            // reported as successful.
                            if (result.containsKey("result")) {
                                String resultStr = (String) result.get("result");
                                final SrpReorderModel reorderModel = JSON.parseObject(resultStr, SrpReorderModel.class);

                                // The input always carried maxExposedIndex, but the output is
                                // applied with -1 instead when the datasource intercepts appear
                                // events.
                                SrpEdgeUtil.applyReorderOutput(
                                        reorderModel,
                                        dataSource,
                                        dataSource
                        .isInterceptSendAppear() ? -1 : maxExposedIndex,
                                        event, partCells
                                );
                            }
                        } catch (Throwable t) {
                            // A parse or apply error is recorded on the event as a business
                            // failure, and the trigger is still notified through the success path
                            // below.
                            t.printStackTrace();
                            event.setBizResult(false, t.getMessage());
                        }

                        LogUtils2.debug(LOG_TAG, "dealResult end, onSuccess");

                        // Scroll-exposure requests pass no trigger, so they skip the timing record
                        // and the notification.
                        if (reorderTrigger != null) {
                            FirstScreenMonitor.setReorderTime(MonitorEvent.elapsedNow() - event.startTime);
                            reorderTrigger.notifyChanged();
                        }

                    } else {
                        LogUtils2.debug(LOG_TAG, "dealResult end, onFailed");

                        if (reorderTrigger != null) {
                            FirstScreenMonitor.setReorderTime(MonitorEvent.elapsedNow() - event.startTime);
                            reorderTrigger.report(errCode, errMsg);
                        }
                    }

                    // Reported on both paths once the trigger has been handled.
                    EdgeAiReporter.reportEvent(event);

                    // Cleared last and under the lock, so a new request can start only after this
                    // one is fully handled.
                    running = false;
                }
            }
        };
        LogUtils2.debug(LOG_TAG, "dealResult isMainThread=" + MUSThreadUtil.isMainThread());
        // On the main thread the work runs at once; otherwise it is posted to the front of the
        // main queue so it runs before other pending messages.
        if (MUSThreadUtil.isMainThread()) {
            finalAction.run();
        } else {
            MainHandler2.MainHandler2.postAtFrontOfQueue(finalAction);
        }
    }

    private void scheduleTimeout(long timeout, ReorderTrigger reorderTrigger, @NonNull MonitorEvent event) {
        if (AndroidInstantRuntime.support($ipChange, "22053")) {
            $ipChange.ipc$dispatch("22053", new Object[]{this, Long.valueOf(timeout), reorderTrigger, event});
            return;
        }
        // Read here on the calling thread and captured, so the timer callback does not query
        // SearchGlobal from the computation thread.
        var v2Enable = SearchGlobal.getInstance(dataSource.getActivity()).isFlagC();
        synchronized (lock) {
            // Both subscribing and observing use the computation scheduler, so onTimeout runs off
            // the main thread and must take the lock.
            timeoutSubscription = Observable.timer(timeout, TimeUnit.MILLISECONDS)
                    .subscribeOn(Schedulers.computation())
                    .observeOn(Schedulers.computation())
                    .subscribe(aLong -> onTimeout(timeout, event, reorderTrigger, v2Enable, aLong));
        }
    }

    private void onTimeout(long timeout, MonitorEvent event, ReorderTrigger reorderTrigger, boolean v2Enable, Long aLong) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "22032")) {
            ipChange.ipc$dispatch("22032", new Object[]{this, Long.valueOf(timeout), event, reorderTrigger, Boolean.valueOf(v2Enable), aLong});
            return;
        }
        // Exceptions are printed and swallowed inside the timer callback.
        try {
            var isTimeout = false;
            synchronized (lock) {
                // A null or unsubscribed subscription means dealResult already cancelled it;
                // otherwise clearing jarvisCallback sends any later result down the skip path in
                // dealResult.
                if (timeoutSubscription == null || timeoutSubscription.isUnsubscribed()) {
                    isTimeout = false;
                } else {
                    isTimeout = true;

                    jarvisCallback = null;
                }
            }

            LogUtils2.debug(LOG_TAG, "jarvis timeout, isTimeout=" + isTimeout + ", time=" + timeout);
            // The lock is already released here, so the posting below does not hold up the
            // main-thread result handler.
            if (isTimeout) {
                event.markTimedOut();

                // flagC chooses front-of-queue posting over normal posting; it is the value
                // captured in scheduleTimeout.
                var runnable = (Runnable) () -> handleTimeout(event, reorderTrigger);
                if (v2Enable) {
                    MainHandler2.MainHandler2.postAtFrontOfQueue(runnable);
                } else {
                    MainHandler2.MainHandler2.post(runnable);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void handleTimeout(MonitorEvent event, ReorderTrigger reorderTrigger) {
        if (AndroidInstantRuntime.support($ipChange, "22023")) {
            $ipChange.ipc$dispatch("22023", new Object[]{event, reorderTrigger});
            return;
        }
        // Records the event's timeoutMs as the reorder time, then tells the trigger, if any, that
        // the request timed out; running is left for dealResult to clear.
        FirstScreenMonitor.setReorderTime(event.timeoutMs);
        if (reorderTrigger != null) {
            reorderTrigger.report("timeout", "timeout");
        }
    }

    private void cancelTimeout() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "21923")) {
            ipChange.ipc$dispatch("21923", new Object[]{this});
            return;
        }
        // Its only caller holds lock; a second call does nothing because the field is null after
        // the first.
        if (timeoutSubscription != null) {
            timeoutSubscription.unsubscribe();
            timeoutSubscription = null;
        }
    }

    private MonitorEvent buildTask(String triggerSource) {
        IpChange ipChange = $ipChange;
        // Builds a fresh event on each call, labelled with the algorithm biz type, this page, the
        // srpReorder action and the given scene.
        return AndroidInstantRuntime.support(ipChange, "21929") ? (MonitorEvent) ipChange.ipc$dispatch("21929", new Object[]{this, triggerSource}) : MonitorEvent.newBuilder().bizType(MonitorEvent.algLabel).pageName(PAGE_NAME).actionName("srpReorder").scene(triggerSource).context(dataSource.getActivity()).build();
    }
}
