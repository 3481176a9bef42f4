/*
 * Watches one activity at a time for blank screens, error pages and slow loads, and records what
 * it finds into a StageModel. start restarts the clock and builds the model unless the page is
 * blacklisted. onActivityResumed proxies the window callback so that touches and keys are logged
 * and valid actions restart the clock. stop decides whether to scan the view tree. When an error
 * and its time rule both hold, it appends history and duration and hands the model to the
 * collector chain. The fields stageModel, actionAnalyzer and startTime are shared across these
 * steps and are cleared at the end of every stop call.
 */
package com.taobao.monitor.terminator.impl;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;

import com.taobao.monitor.terminator.CollectorHolder;
import com.taobao.monitor.terminator.StageEye;
import com.taobao.monitor.terminator.collector.Call;
import com.taobao.monitor.terminator.collector.CollectorChainCompose;
import com.taobao.monitor.terminator.common.Global;
import com.taobao.monitor.terminator.common.NotSupportException;
import com.taobao.monitor.terminator.configure.PageConfigure;
import com.taobao.monitor.terminator.configure.Switcher;
import com.taobao.monitor.terminator.logger.Logger;
import com.taobao.monitor.terminator.screenshot.ScreenshotContentObserver;
import com.taobao.monitor.terminator.screenshot.ScreenshotObserver;
import com.taobao.monitor.terminator.sysevent.ActionAnalyzer;
import com.taobao.monitor.terminator.sysevent.WindowCallbackProxy;
import com.taobao.monitor.terminator.ui.UiAnalyzerGroup;
import com.taobao.monitor.terminator.ui.UiAnalyzerResult;
import com.taobao.monitor.terminator.ui.UiAnalyzerResultGroup;
import com.taobao.monitor.terminator.ui.UiContentErgodicImpl;
import com.taobao.monitor.terminator.ui.UiErgodic;
import com.taobao.monitor.terminator.ui.UiWebViewCallbackAnalyzer;
import com.taobao.monitor.terminator.ui.dialog.DialogUtils;
import com.taobao.monitor.terminator.utils.TimeUtils;
import com.taobao.monitor.terminator.utils.WebPathUtils;

import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

public class StageEyeImpl implements StageEye, StageLifecycle {

    /**
     * tag
     */
    private static final String TAG = "StageEyeImpl";

    /**
     * collector compose
     */
    private final CollectorChainCompose compose = new CollectorChainCompose();

    /**
     * stage model
     */
    private StageModel stageModel;

    /**
     * action analyzer
     */
    private ActionAnalyzer actionAnalyzer = null;

    /**
     * start time
     */
    private long startTime = 0;

    /**
     * 当前 activity 的Hash code
     **/
    private int activityHashCode;

    /**
     * Page history entry for the activity last passed to start; each action analyzer also captures
     * it to record click locations.
     */
    private HistoryData currentData;

    /**
     * Holds the page entries that addHistoryPages later joins into the report, built with a
     * capacity of five.
     */
    private LRUCache<HistoryData> historyData = new LRUCache<HistoryData>(5);

    /**
     * Created lazily by imageScreenshotObserver; its status is reset on each start and read in
     * stop to tell whether a screenshot appeared while the page was shown.
     */
    private ScreenshotObserver imageObserver = null;

    public StageEyeImpl() {
        // Passes this instance to AppLifecycle; the created object itself is not kept in a field.
        new AppLifecycle(this);
    }

    @Override
    public void onStage(String group, String element, Map<String, Object>... args) {
        addElement2Model(group, element, "STAGE", null, args);
    }

    @Override
    public void onException(String group, String element, String reason, Map<String, Object>... args) {
        addElement2Model(group, element, "EXCEPTION", reason, args);
    }

    @Override
    public void onError(String group, String element, String reason, Map<String, Object>... args) {
        addElement2Model(group, element, "ERROR", reason, args);
    }

    private void addElement2Model(String group, String element, String level) {
        addElement2Model(group, element, level, null);
    }

    /**
     * At most one extra map is accepted: two or more throw NotSupportException, one becomes the
     * element's info, and none gives null info. None means null or an empty array, which is what
     * the three-argument overload passes. Elements are silently dropped while stageModel is null,
     * meaning the page was blacklisted, had no window, or stop has already run.
     */
    private void addElement2Model(String group, String element, String level, String reason, Map<String, Object>... args) {
        if (null != args && args.length > 1) {
            throw new NotSupportException();
        }

        if (null != stageModel) {
            stageModel.addStageElement(StageElementFactory.create(group, element, level, reason, (null != args && args.length == 1) ? args[0] : null));
        }
    }

    /**
     * Decides whether stop should scan the page. An error code always wins; otherwise a valid user
     * action vetoes the scan. Without one, the page must have been visible longer than the
     * visibleDuration switch (8000 passed as fallback) with forceDump on. Example: no action,
     * startTime 1000, now 10000 gives 9000 > 8000, so the result is true if forceDump holds.
     */
    private boolean condition() {
        if (stageModel.hasErrorCode()) {
            return true;
        }
        if (null != actionAnalyzer && actionAnalyzer.hasValidAction()) {
            return false;
        } else {
            // 检查时长
            return (TimeUtils.time() - startTime) > Switcher.value("visibleDuration", 8000)
                    && Switcher.value("forceDump", true)
                    ;
        }
    }

    private ScreenshotObserver imageScreenshotObserver() {
        if (null == imageObserver) {
            imageObserver = new ScreenshotContentObserver();
        }
        return imageObserver;
    }

    @Override
    public void start(Activity activity) {
        // Restarts the visibility clock and the screenshot flag for the new page before any early
        // return can skip them.
        startTime = TimeUtils.time();
        imageScreenshotObserver().resetScreenshotStatus();
        //get activity name
        String activityName = activity.getClass().getName();
        // Kept so that stop scans only the activity that last went through start.
        activityHashCode = activity.hashCode();
        // Cleared first so a blacklisted or windowless page leaves no model, which turns every
        // recording method into a no-op for it.
        stageModel = null;
        actionAnalyzer = null;
        String pageUrl = null;
        Intent intent = activity.getIntent();
        if (null != intent) {
            pageUrl = intent.getDataString();
        }
        // Example: simple class name DetailActivity with data string x gives DetailActivity|x;
        // with an empty or absent data string it is just DetailActivity.
        String pageName = TextUtils.isEmpty(pageUrl) ? activity.getClass().getSimpleName() : activity.getClass().getSimpleName() + "|" + pageUrl;
        currentData = new HistoryData(pageName);
        // The entry is added before the blacklist checks, so the history also lists blacklisted
        // pages.
        historyData.add(currentData);

        if (PageConfigure.inBlackPage(activityName)) {
            return;
        }
        if (null == activity.getWindow()) {
            return;
        }
        // Also blacklists by the path of the data string, so the same activity can be skipped for
        // some URLs only.
        if (!TextUtils.isEmpty(pageUrl) && PageConfigure.inBlackPage(WebPathUtils.getUrlPath(pageUrl))) {
            return;
        }
        stageModel = StageModelFactory.createStageModel(activityName, pageUrl);
    }

    /**
     * Replaces the window's callback with a dynamic proxy implementing Window.Callback, built
     * around the original callback and a new ActionAnalyzer. The null check on actionAnalyzer
     * limits this to once per start/stop cycle, since both methods reset that field. Any exception
     * is printed and swallowed.
     */
    private void wrapWindowCallback(Window window) {
        try {
            Window.Callback callback = window.getCallback();
            if (null != callback && null == actionAnalyzer) {
                actionAnalyzer = createActionAnalyzer();
                ClassLoader cl = this.getClass().getClassLoader();
                WindowCallbackProxy handler = new WindowCallbackProxy(callback, actionAnalyzer);
                Window.Callback proxiedCallback = (Window.Callback) Proxy.newProxyInstance(cl, new Class[]{Window.Callback.class}, handler);
                window.setCallback(proxiedCallback);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private ActionAnalyzer createActionAnalyzer() {
        ActionAnalyzer analyzer = new ActionAnalyzer(new ActionAnalyzer.Callback() {

            // Captures the history entry current when the analyzer is created, so clicks go to
            // that page's entry even after a later start replaces currentData.
            private final HistoryData data = currentData;

            @Override
            public void onValidAction() {
                // A valid action restarts the visibility clock, so the timed checks in condition
                // and timeCondition count from the last interaction.
                startTime = TimeUtils.time();
            }

            @Override
            public void onDownAction(MotionEvent event) {
                if (null != data) {
                    data.updateClickLocation(event.getX(), event.getY());
                }

                // Touch coordinates are logged as an APP_INFO stage element only while a model
                // exists.
                if (null != stageModel) {
                    Map<String, Object> touch = new HashMap<>();
                    touch.put("X", event.getX());
                    touch.put("Y", event.getY());
                    StageElement stageElement = StageElementFactory.create("APP_INFO",
                            "Touch",
                            "STAGE",
                            touch);
                    stageModel.addStageElement(stageElement);
                }
            }

            @Override
            @TargetApi(12)
            public void onKeyAction(KeyEvent event) {
                if (null != stageModel) {
                    Map<String, Object> touch = new HashMap<>();
                    // Stores the readable key name, e.g. KEYCODE_BACK for the back key, rather
                    // than the numeric code.
                    touch.put("key", KeyEvent.keyCodeToString(event.getKeyCode()));
                    StageElement stageElement = StageElementFactory.create("APP_INFO",
                            "Key",
                            "STAGE",
                            touch);
                    stageModel.addStageElement(stageElement);
                }
            }
        });
        return analyzer;
    }

    /**
     * Wraps the window callback only when start created a model for the page and Global does not
     * block window access, which ties user input to the current page.
     */
    public void onActivityResumed(Activity activity) {
        Window window = activity.getWindow();
        if (null != window) {
            if (null != stageModel && !Global.instance().isGlobalBlockWindow()) {
                wrapWindowCallback(window);
            }
        }
    }

    @Override
    public void stop(Activity activity) {
        Logger.e(TAG, "currentPageName", activity.getClass().getName());
        // The scan runs only for the activity whose hash was stored in start, and only when a
        // model exists; the reset below runs in every case.
        if (null != stageModel && activity.hashCode() == activityHashCode) {
            // A screenshot taken while the page was up forces a scan and is also recorded as its
            // own element.
            boolean isScreenShot = imageScreenshotObserver().hasNewScreenshotStatus();
            if (isScreenShot) {
                Map<String, Object> isScreenShot1 = new HashMap<>();
                isScreenShot1.put("imageObserver", imageScreenshotObserver().hasNewScreenshotStatus());
                StageElement stageElement = StageElementFactory.create("APP_INFO",
                        "isScreenShot",
                        "STAGE",
                        isScreenShot1);
                stageModel.addStageElement(stageElement);
                Logger.e(TAG, "isScreenShot", isScreenShot1.toString());
            }

            // The scan cost is logged using uptime millis.
            if (condition() || isScreenShot) {
                long start = SystemClock.uptimeMillis();
                analysisError(activity, isScreenShot);
                Logger.e(TAG, "analysis error cost:" + (SystemClock.uptimeMillis() - start));
            }
        }

        // Clearing these makes later recording calls no-ops until the next start, and the next
        // resume builds a fresh analyzer.
        stageModel = null;
        actionAnalyzer = null;
        startTime = 0;
        // Also drops any extra collector set through CollectorHolder.
        CollectorHolder.setExtendCollector(null);
    }

    /**
     * Runs the UI scan first, since it sets the page type and adds the UiAnalyzer element. With an
     * error code or a UI error, the report is sent only if timeCondition allows it. Otherwise, for
     * an H5 page with needH5VisiblePicture on, the decor view is walked again with a web view
     * analyzer. Its callback marks the model UNKNOWN, adds an ERROR element and sends the report.
     */
    private void analysisError(Activity activity, boolean isPictureChange) {
        //检测是否有错误
        UiResult result = analysisUi(activity, isPictureChange);
        Logger.e(TAG, "hasUiError:" + result.hasUiError);
        //是否有错误
        if (stageModel.hasErrorCode() || result.hasUiError) {
            if (timeCondition(result)) {
                Logger.e(TAG, "hasError:" + stageModel.hasErrorCode());
                doAppendErrorInfo(activity, this.stageModel);
            }
        } else {
            Window window = activity.getWindow();
            if (null == window) {
                return;
            }
            if (Switcher.value("needH5VisiblePicture", true) && "H5".equals(result.pageType)) {
                // Held in a local so the callback reports into this model even if it runs after
                // stop clears the field.
                final StageModel model = this.stageModel;
                UiWebViewCallbackAnalyzer analyzer = new UiWebViewCallbackAnalyzer(
                        new UiWebViewCallbackAnalyzer.UiWebViewCallback() {
                            @Override
                            public void callback(UiAnalyzerResult result) {
                                model.setPageType("UNKNOWN");
                                HashMap<String, Object> detail = new HashMap<>();
                                detail.put("result", result.getDetail());
                                StageElement stageElement = StageElementFactory.create("APP_INFO",
                                        "UiAnalyzer",
                                        "ERROR",
                                        result.getSummary(),
                                        detail);
                                model.addStageElement(stageElement);
                                //检测到webview则回调
                                doAppendErrorInfo(activity, model);
                            }
                        });
                View decorView = window.getDecorView();
                UiErgodic ergodic = new UiContentErgodicImpl(analyzer);
                ergodic.ergodic(decorView);
            }
        }
    }

    /**
     * 前置的判断条件都成功了，这里就是尝试抛出一个最终的页面结果
     */
    private void doAppendErrorInfo(Activity activity, StageModel model) {
        // Order matters: history and duration go in before sendErrorPage starts the collectors,
        // whose completion finishes the model.
        addHistoryPages(model);
        addVisibleDuration(model);
        sendErrorPage(activity, model);
    }

    /**
     * 添加历史path，默认最近5个
     */
    private void addHistoryPages(StageModel model) {
        StringBuilder builder = new StringBuilder();
        // Example: entries A, B and C give pageList A;B;C; with a trailing separator; the order
        // follows the cache's iteration.
        for (HistoryData d : historyData) {
            builder.append(d.toString());
            builder.append(";");
        }

        Map<String, Object> info = new HashMap<>();
        info.put("pageList", builder.toString());
        model.addStageElement(StageElementFactory.create("APP_INFO",
                "HistoryPages:",
                "STAGE",
                info));
    }

    private void addVisibleDuration(StageModel model) {
        // Measured from startTime, so it is the time since start or since the last valid action,
        // whichever came later.
        long duration = (TimeUtils.time() - startTime);
        model.setDuration(duration);
        StageElement stageElement1 = StageElementFactory.create("APP_INFO",
                "VisibleDuration:" + duration,
                "STAGE",
                null);
        model.addStageElement(stageElement1);
    }

    /**
     * 检查白屏/错页/主图是否持续一段时间
     * return true 需要尝试上传
     */
    private boolean timeCondition(UiResult result) {
        // Each check passes page types it does not handle, so an UNKNOWN page, including the
        // no-window case, passes all three.
        if (!needUploadDefaultErrorPage(result.pageType)) {
            return false;
        }

        if (!needUploadH5Page(result.pageType)) {
            return false;
        }

        if (!needUploadWeexAndNativePage(result.pageType)) {
            return false;
        }

        return true;
    }

    /**
     * Walks the decor view and then the top dialog, if any, with one analyzer group, so both feed
     * the same result. A screenshot forces the page type to UNKNOWN, which disables the H5
     * follow-up and the type-specific time limits. With no window it returns a UI error of type
     * UNKNOWN without touching the model.
     */
    private UiResult analysisUi(Activity activity, boolean isPictureChange) {
        Window window = activity.getWindow();
        String pageType = "UNKNOWN";
        if (null == window) {
            return new UiResult(true, pageType, true);
        }
        View decorView = window.getDecorView();
        UiAnalyzerGroup group = new UiAnalyzerGroup(activity);
        UiErgodic ergodic = new UiContentErgodicImpl(group);
        ergodic.ergodic(decorView);

        //dialog
        View dialog = DialogUtils.topDialogView();
        if (null != dialog) {
            ergodic.ergodic(dialog);
            Logger.e(TAG, "hasDialog");
        }

        UiAnalyzerResultGroup result = group.result();
        //判断页面类型
        pageType = isPictureChange ? "UNKNOWN" : group.getPageType();
        String h5Url = group.getInnerUrl();
        //页面结果reset
        stageModel.setPageType(pageType);
        if ("H5".equals(pageType)) {
            stageModel.setRedirectUrl(h5Url);
        }
        boolean hasUIError;
        StageElement stageElement;
        // Any analyzer result counts as a UI error and sets the model's appearance. Otherwise a
        // SYSTEM-level UiAnalyzer element is still added, so the report shows that the scan ran.
        if (result.hasResults()) {
            hasUIError = true;
            stageModel.setAppearance(result.toAppearance());
            HashMap<String, Object> detail = new HashMap<>();
            detail.put("result", result.getDetail());
            stageElement = StageElementFactory.create("APP_INFO",
                    "UiAnalyzer",
                    "ERROR",
                    result.getSummary(),
                    detail);
        } else {
            hasUIError = false;
            stageElement = StageElementFactory.create("APP_INFO",
                    "UiAnalyzer",
                    "SYSTEM",
                    null);
        }
        stageModel.addStageElement(stageElement);
        return new UiResult(hasUIError, pageType, false);
    }

    /**
     * 是否需要上传H5白屏/错页
     * return true 需要上传
     */
    private boolean needUploadH5Page(String pageType) {
        // Example with h5LoadDuration at 10000: an H5 page shown for 12000 passes, and one shown
        // for 9000 is held back. Other page types pass.
        if ("H5".equals(pageType)) {
            long duration = TimeUtils.time() - startTime;
            if (duration > Switcher.value("h5LoadDuration", 10 * 1000)) {
                return true;
            }
            return false;
        }
        return true;
    }

    /**
     * native 页/weex
     */
    private boolean needUploadWeexAndNativePage(String pageType) {
        // NATIVE uses loadDuration and WEEX uses weexLoadDuration, both passed 8000 as fallback.
        // The elapsed time must exceed the limit, so exactly 8000 fails.
        long duration = TimeUtils.time() - startTime;
        if ("NATIVE".equals(pageType)) {
            if (duration > Switcher.value("loadDuration", 8 * 1000)) {
                return true;
            }
            return false;
        } else if ("WEEX".equals(pageType)) {
            if (duration > Switcher.value("weexLoadDuration", 8 * 1000)) {
                return true;
            }
            return false;
        }
        return true;
    }


    /**
     * 是否需要上传 DEFAULT 页面
     * return true 需要上传
     */
    private boolean needUploadDefaultErrorPage(String pageType) {
        // DEFAULT pages are sent only while the needUploadDefaultErrorPage switch is on.
        if ("DEFAULT".equals(pageType)) {
            return Switcher.value("needUploadDefaultErrorPage", true);
        }
        return true;
    }

    private void sendErrorPage(Activity activity, StageModel model) {
        // Each collector result with non-null info becomes a SYSTEM element named after the
        // collector; onCompleted then finishes the model.
        compose.doAction(activity, new Call() {
            @Override
            public void onCall(String name, Map<String, Object> info) {
                if (null != info) {
                    StageElement stageElement = StageElementFactory.create("APP_INFO",
                            name,
                            "SYSTEM",
                            info);
                    model.addStageElement(stageElement);
                }
            }

            @Override
            public void onCompleted() {
                model.finish();
            }
        });
    }

    @Override
    public void notifyLifecycle(Activity activity, String state) {
        // Example: MainActivity with hash 42 and state S records the APP_INFO element
        // MainActivity@42_S; it is dropped when no model exists.
        addElement2Model("APP_INFO",
                activity.getClass().getSimpleName() + "@" + activity.hashCode() + "_" + state,
                "SYSTEM");
    }

    /**
     * Result of analysisUi; isCritical is true only for the no-window case.
     */
    private static class UiResult {
        boolean hasUiError;
        String pageType;
        boolean isCritical;

        private UiResult(boolean hasUiError, String pageType, boolean isCritical) {
            this.hasUiError = hasUiError;
            this.pageType = pageType;
            this.isCritical = isCritical;
        }
    }
}
