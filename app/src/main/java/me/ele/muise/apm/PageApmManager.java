/*
 * Tracks one Weex page's render quality and sends at most one APFAnswers report on whether the
 * page ended as a white screen, carrying scores, tags, fields and an optional screenshot URL. The
 * constructor loads the per-page configuration and schedules a timeout on the main handler; the
 * timeout, page pause and page close all funnel into checkAndReport, which is guarded by
 * isReported. configuration.whiteScreenNewStrategy chooses between two trigger and report paths.
 * onViewRendered feeds rendered views to the MUSApmRunner made by createApmRunner and grabs a
 * screenshot while the last frame looks white, and that bitmap is uploaded before the report goes
 * out. The manager also serves the runner as its view-validity and procedure source.
 */
package me.ele.muise.apm;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.taobao.android.weex_framework.MUSInstance;
import com.taobao.android.weex_uikit.ui.CustomApmUtil;
import com.taobao.android.weex_uikit.ui.MUSApmRunner;
import com.taobao.android.weex_uikit.ui.MUSView;
import com.taobao.monitor.ProcedureGlobal;
import com.taobao.monitor.impl.data.ViewUtils;
import com.taobao.monitor.procedure.IPage;
import com.taobao.monitor.procedure.IProcedure;
import com.taobao.monitor.procedure.ProcedureImpl;
import com.taobao.monitor.procedure.ProcedureProxy;
import com.taobao.monitor.procedure.ViewToken;
import com.taobao.monitor.procedure.model.Stage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.base.utils.CollectionUtils2;
import me.ele.base.utils.MainHandler2;
import me.ele.muise.monitor.WeexRenderMonitor;
import me.ele.muise.tools.WeexImageUploader;
import me.ele.muise.tools.WeexInstanceUtils;
import me.ele.pkg_sdk.io.Logger2;
import me.ele.wp.apfanswers.APFAnswers;
import me.ele.wp.apfanswers.event.LogLevel2;

public class PageApmManager implements ApmViewCallback, ProcedureSupplier {
    private static final String TAG = "UIKitApmManager";
    final String pageName;
    /**
     * Wall-clock millis compared with System.currentTimeMillis(); it is the baseline for the
     * timeout delay, the close threshold and pageTimeOnReport.
     */
    final long startTime;
    /**
     * Built in startTimeoutWatch and removed from the main handler on pause or close, so a later
     * timeout cannot trigger a second check.
     */
    Runnable timeoutRunnable;
    MUSApmRunner apmRunner;
    /**
     * Set before any screenshot upload starts, so triggers that arrive while an upload is pending
     * return early.
     */
    boolean isReported = false;
    /**
     * Set only on the old-strategy close path; it feeds isPageClosedBefore and keeps the
     * isWhiteScreen stage and instance flag at 0.
     */
    boolean isPageClosed = false;
    /**
     * Preferred over activity whenever a procedure is looked up.
     */
    IPage page;
    /**
     * When containerSetApmValidTag is on, the APM validity tag is kept on this container view
     * instead of on each MUSView.
     */
    View pageView;
    Activity activity;
    @NonNull
    final ForegroundChecker foregroundChecker;
    @NonNull
    final CustomApmUtil.Configuration configuration = new CustomApmUtil.Configuration();
    @NonNull
    final HashMap<String, String> apmTags;
    @NonNull
    final HashMap<String, Object> apmFields;
    String jsVersion;
    /**
     * DOM-mode flag from setInstanceInfo; while true, rendered views are not scored and no report
     * is sent.
     */
    boolean isUnicorn;
    private WeexImageUploader screenshotHelper;
    /**
     * Last capture taken while the frame looked white; replaced on every later white render and
     * recycled on the old-strategy close path.
     */
    private Bitmap screenshot;

    public PageApmManager(String pageName, long startTime,
                          @NonNull ForegroundChecker foregroundChecker) {
        this.pageName = pageName;
        this.startTime = startTime;
        this.foregroundChecker = foregroundChecker;
        this.apmTags = new HashMap<>();
        this.apmFields = new HashMap<>();

        this.screenshotHelper = new WeexImageUploader(pageName);
        this.configuration.init(pageName);
        Logger2.info(TAG, "initThreshold pageName=" + pageName + " configuration=" + this.configuration);
        // Runs last because it reads the configuration loaded just above.
        startTimeoutWatch();
    }

    @NonNull
    public MUSApmRunner createApmRunner(String pageName, boolean notifyStage) {

        // Replaces any earlier runner, and later checks read only the most recent one; this
        // manager is passed in as both of the runner's callbacks.
        this.apmRunner = new MUSApmRunner(pageName, configuration, notifyStage, this,
                this);

        return this.apmRunner;
    }

    @NonNull
    public MUSApmRunner createApmRunner(String pageName) {
        return createApmRunner(pageName, false);
    }

    public void bindPage(IPage page, @NonNull View view) {
        this.page = page;
        this.pageView = view;
        // View.setTag with an int key throws IllegalArgumentException for a key that is not a
        // resource id, so the log tags are set inside a guard.
        try {
            if (configuration.enableApmCalcLog) {
                view.setTag(ViewUtils.TAG_APM_ENABLE_LOG, Boolean.TRUE);
                view.setTag(ViewUtils.TAG_APM_LOG_VIEW_MAX_SIZE, configuration.apmLogValidViewMaxSize);
            }
        } catch (Throwable e) {
            // ignore
        }

        // Starts the page view as invalid, so isWorkInApm returns false until setWorkInApm marks
        // it valid.
        if (configuration.containerSetApmValidTag) {
            view.setTag(ViewToken.APM_VIEW_TOKEN, "invalid_view");
        }
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    private void startTimeoutWatch() {
        timeoutRunnable = new Runnable() {
            @Override
            public void run() {
                checkAndReport("timeout");
            }
        };
        // Elapsed time since page start, e.g. timeoutReportTime 5000 with 1200 elapsed schedules
        // the check 3800 ms later.
        long timeDis = System.currentTimeMillis() - startTime;
        // The new strategy clamps the delay at 0 for pages already past the limit and can switch
        // the timeout off entirely.
        if (configuration.whiteScreenNewStrategy) {
            if (!configuration.whiteScreenDisableTimeout) {
                MainHandler2.handler.postDelayed(timeoutRunnable, Math.max(configuration.timeoutReportTime - timeDis, 0L));
            }
        } else {
            // The old strategy runs the check at once when the limit has already passed; from the
            // constructor apmRunner is still null, so that path returns without setting
            // isReported.
            if (timeDis >= configuration.timeoutReportTime) {
                timeoutRunnable.run();
            } else {
                MainHandler2.handler.postDelayed(timeoutRunnable, configuration.timeoutReportTime - timeDis);
            }
        }
    }

    public void onPagePause() {
        Logger2.info(TAG, "onPagePause whiteScreenNewStrategy=" + configuration.whiteScreenNewStrategy);
        // Under the old strategy a pause neither reports nor cancels the timeout.
        if (!configuration.whiteScreenNewStrategy) {
            return;
        }

        // Reports first, then cancels the pending timeout so it cannot fire afterwards.
        checkAndReport("pagePause");
        try {
            MainHandler2.handler.removeCallbacks(timeoutRunnable);
        } catch (Throwable e) {
            // ignore
        }
    }

    public void onPageClose() {
        Logger2.info(TAG, "onPageClose whiteScreenNewStrategy=" + configuration.whiteScreenNewStrategy);
        // Under the new strategy a close only cancels the timeout; the report comes from pause or
        // timeout.
        if (configuration.whiteScreenNewStrategy) {
            try {
                MainHandler2.handler.removeCallbacks(timeoutRunnable);
            } catch (Throwable e) {
                // ignore
            }
            return;
        }
        long timeDis = System.currentTimeMillis() - startTime;
        Logger2.info(TAG, "onPageClose timeDis=" + timeDis + " allowCloseReportTime=" + configuration.allowCloseReportTime);
        // Pages closed quickly are not reported here, e.g. 800 ms open against
        // allowCloseReportTime 1000 skips the check.
        if (timeDis > configuration.allowCloseReportTime) {
            checkAndReport("pageClose");
        }
        try {
            MainHandler2.handler.removeCallbacks(timeoutRunnable);
        } catch (Throwable e) {
            // ignore
        }
        // Set after checkAndReport, so an immediate report reads isPageClosedBefore as 0, while a
        // report sent later from an upload callback sees 1.
        isPageClosed = true;
        if (this.screenshot != null && !this.screenshot.isRecycled()) {
            this.screenshot.recycle();
            this.screenshot = null;
        }
    }

    // 白屏时先上传截屏，再上报
    private void checkAndReport(@NonNull String reportTiming) {
        Logger2.info(TAG, "checkAndReport isUnicorn=" + isUnicorn);
        // DOM-mode pages are never reported on either strategy.
        if (isUnicorn) {
            return;
        }

        if (configuration.whiteScreenNewStrategy) {
            checkAndReportNewStrategy(reportTiming);
            return;
        }

        Logger2.info(TAG, "checkAndReport reportTiming=" + reportTiming + " isReported=" + isReported +
                " apmRunner=" + apmRunner + " pageName=" + pageName);
        if (isReported) {
            return;
        }
        // Without a runner there is no frame result; isReported stays false, so a later trigger
        // can still report.
        if (apmRunner == null) {
            return;
        }

        // Marked before the async upload, so a pause, close or timeout during the upload cannot
        // start a second report.
        isReported = true;
        // One-slot array lets the anonymous callback below read the result captured here.
        CustomApmUtil.FrameApmResult[] tempResult = new CustomApmUtil.FrameApmResult[1];
        tempResult[0] = apmRunner != null ? apmRunner.getLastFrameApmResult() : null;
        boolean isWhiteScreen = isWhiteScreen(tempResult[0]);
        if (!isWhiteScreen) {
            reportResult(tempResult[0], isWhiteScreen,
                    apmRunner.isExecutedLoadFinished() ? "1" : "0", reportTiming, null);
        } else {
            // Both callbacks report, so a failed upload still produces a report, only without
            // screenShotUrl.
            screenshotHelper.uploadBitmap(this.screenshot, new WeexImageUploader.UploadCallback() {
                @Override
                public void onSuccess(String url) {
                    Logger2.info(TAG, "checkAndReport pageName=" + pageName + " upload success : " + url);
                    reportResult(tempResult[0], isWhiteScreen,
                            apmRunner.isExecutedLoadFinished() ? "1" : "0", reportTiming, url);
                }

                @Override
                public void onError(int i, String s) {
                    Logger2.info(TAG, "checkAndReport pageName=" + pageName + " upload fail :  code:  " + i + "  msg: " + s);
                    reportResult(tempResult[0], isWhiteScreen,
                            apmRunner.isExecutedLoadFinished() ? "1" : "0", reportTiming, null);
                }
            });
        }
    }

    public void onViewRendered(View view) {
        // Once the report has started, further renders are neither scored nor captured.
        if (isReported) {
            return;
        }

        if (isUnicorn) {
            return;
        }

        if (apmRunner != null && view instanceof MUSView) {
            apmRunner.calclateMUSScore((MUSView) view);
        }

        // Captures only while the latest score counts as white, so the uploaded bitmap shows the
        // last white-looking render.
        if (apmRunner != null &&
                screenshotHelper != null &&
                view != null &&
                isWhiteScreen(apmRunner.getLastFrameApmResult())) {//只有白屏的情况才去截屏
            this.screenshot = screenshotHelper.captureView(view);
        }
    }

    /**
     * Splits data into numeric measures, string dimensions and free-form fields, then sends them
     * as one weex2UIKitAPM event.
     */
    private void reportResult(CustomApmUtil.FrameApmResult frameApmResult, boolean isWhiteScreen, String isExecuteLoadFinished, String reportTiming, String screenshotImageUrl) {
        boolean isInteractive = isInteractive();
        HashMap<String, Number> doubleFields = new HashMap<>();
        HashMap<String, String> stringFields = new HashMap<>();
        HashMap<String, Object> allFields = new HashMap<>();

        // Needs at least three scores; each becomes an int percentage by truncation, e.g. 0.856
        // becomes 85.
        if (frameApmResult != null && frameApmResult.scores.length >= 3) {
            doubleFields.put("apmScore", (int) (frameApmResult.scores[0] * 100));
            doubleFields.put("apmScoreX", (int) (frameApmResult.scores[1] * 100));
            doubleFields.put("apmScoreY", (int) (frameApmResult.scores[2] * 100));
        }
        // 0/1 numeric copies of the two flags let the backend average them as rates; string copies
        // follow for filtering.
        doubleFields.put("isInteractiveRate", isInteractive ? 1 : 0);
        doubleFields.put("isWhiteScreenRate", isWhiteScreen ? 1 : 0);

        if (!TextUtils.isEmpty(pageName)) {
            stringFields.put("pageName", pageName);
        }
        stringFields.put("isInteractive", isInteractive ? "1" : "0");
        stringFields.put("isWhiteScreen", isWhiteScreen ? "1" : "0");
        stringFields.put("hasApmRunnerResult", frameApmResult != null ? "1" : "0");
        stringFields.put("isPageClosedBefore", isPageClosed ? "1" : "0");
        stringFields.put("isExecutedLoadFinished", isExecuteLoadFinished);
        stringFields.put("reportTiming", reportTiming);
        if (screenshotHelper != null) {
            stringFields.put("uploadEnable", screenshotHelper.shouldUpload() ? "1" : "0");
        }
        if (apmTags.size() > 0) {
            stringFields.putAll(apmTags);
        }
        // The procedure stage counts a white screen only when the page is still open and in the
        // foreground; the guard absorbs a null procedure.
        boolean isWhiteScreenNew = false;
        try {
            if (page != null) {
                IProcedure procedure = ProcedureGlobal.PROCEDURE_MANAGER.getProcedure(page);
                if (page != null) {
                    isWhiteScreenNew = (isWhiteScreen && !isPageClosed && foregroundChecker.isForeground());
                    procedure.stage("isWhiteScreen", isWhiteScreenNew ? 1 : 0);
                }
            }
        } catch (Throwable e) {
            // ignore
        }

        if (!TextUtils.isEmpty(this.jsVersion)) {
            stringFields.put("jsVersion", this.jsVersion);
        }
        // getApmProperty returns "" when the property is absent, so an empty value is left out.
        String apmProp_loadType = getApmProperty("loadType");
        if (!TextUtils.isEmpty(apmProp_loadType)) {
            stringFields.put("loadType", apmProp_loadType);
        }
        String apmProperty_errorCode = getApmProperty("errorCode");
        if (!TextUtils.isEmpty(apmProperty_errorCode)) {
            stringFields.put("errorCode", apmProperty_errorCode);
        }
        if (!apmFields.isEmpty()) {
            allFields.putAll(apmFields);
        }
        if (!TextUtils.isEmpty(screenshotImageUrl)) {
            allFields.put("screenShotUrl", screenshotImageUrl);
        }
        // Measured when the report is built, after any screenshot upload has finished, not when
        // the check was triggered.
        allFields.put("pageTimeOnReport", System.currentTimeMillis() - startTime);

        // 合并实例上的通用监控数据
        try {
            if (frameApmResult != null && frameApmResult.frameApmParams.mInstance != null) {
                Object tag = frameApmResult.frameApmParams.mInstance.getTag("weexCommonMonitorData");
                // Creates an empty map on the instance when none exists, so the isWhiteScreen flag
                // written below has a map to go into.
                if (tag == null) {
                    tag = new HashMap<String, Object>();
                    frameApmResult.frameApmParams.mInstance.setTag("weexCommonMonitorData", tag);
                }
                if (tag instanceof HashMap) {
                    Object tag_weex = ((HashMap) tag).get("TAG");
                    if (tag_weex instanceof HashMap) {
                        // Instance-level TAG and FIELDS entries are merged last and overwrite
                        // same-named keys from apmTags and the fixed fields.
                        stringFields.putAll((HashMap<String, String>) tag_weex);
                    }
                    Object field_weex = ((HashMap) tag).get("FIELDS");
                    if (field_weex instanceof HashMap) {
                        doubleFields.putAll((HashMap<String, Number>) field_weex);
                    }
                }


                // Writes the same foreground- and close-filtered flag back onto the instance map,
                // so other readers of that tag see the outcome.
                if (page != null) {
                    Object commonMonitorData = frameApmResult.frameApmParams.mInstance.getTag("weexCommonMonitorData");
                    if (commonMonitorData instanceof HashMap) {
                        ((HashMap) commonMonitorData).put("isWhiteScreen",
                                isWhiteScreen && !isPageClosed && foregroundChecker.isForeground() ? "1" : "0");
                    }
                }
            }
        } catch (Throwable throwable) {
        }


        // The large serialized frame params and procedure properties are attached only when
        // enabled and the page is not interactive or looks white.
        if (configuration.reportFrameApmParam && frameApmResult != null && (!isInteractive || isWhiteScreen)) {
            try {
                allFields.put("frameApmParams", JSON.toJSONString(frameApmResult.frameApmParams));

                String apmProperties = getApmProperties();
                if (!TextUtils.isEmpty(apmProperties)) {
                    allFields.put("apmProperties", apmProperties);
                }
            } catch (Throwable e) {
            }
        }
        APFAnswers.getInstance().trackWebImageWithBuilder(
                "weex2UIKitAPM", doubleFields, stringFields, allFields, "weex2", isInteractive ? LogLevel2.Info : LogLevel2.Warning);
        Logger2.info(TAG, "checkAndReport isInteractive=" + isInteractive + " isWhiteScreen=" + isWhiteScreen);
    }

    /**
     * White unless the first score reaches whiteScreenThreshold, the app is in the background
     * under the new strategy, or loading is showing. E.g. threshold 0.6, score 0.4, foreground, no
     * loading gives true; a null result also gives true unless the background rule applies.
     */
    public boolean isWhiteScreen(CustomApmUtil.FrameApmResult frameApmResult) {
        boolean isOnForeground = foregroundChecker.isForeground();
        // 展示loading时不算白屏
        boolean isShowLoading = frameApmResult != null && frameApmResult.frameApmParams != null ? frameApmResult.frameApmParams.isShowLoading : false;
        return !(frameApmResult != null && frameApmResult.scores.length >= 3 &&
                Float.compare(frameApmResult.scores[0], configuration.whiteScreenThreshold) >= 0
                || (!isOnForeground && configuration.whiteScreenNewStrategy)
                || isShowLoading);
    }

    // 新策略下的检查与上报，只执行一次
    private void checkAndReportNewStrategy(@NonNull String reportTiming) {
        Logger2.info(TAG, "checkAndReportNewStrategy reportTiming=" + reportTiming + " isChecked=" + isReported + " pageName=" + pageName);
        if (isReported) {
            return;
        }
        // Set before the too-fast check, so an early trigger, e.g. a pause at 300 ms with
        // allowCloseReportTime 1000, uses up the single report and nothing is sent.
        isReported = true;

        long timeDis = System.currentTimeMillis() - startTime;
        boolean reportTooFast = timeDis < configuration.allowCloseReportTime;
        Logger2.info(TAG, "checkAndReportNewStrategy timeDis=" + timeDis + " allowCloseReportTime=" + configuration.allowCloseReportTime
                + " reportTooFast=" + reportTooFast);
        if (reportTooFast) {
            return;
        }
        CustomApmUtil.FrameApmResult frameApmResult = null;
        boolean executedLoadFinished = false;

        // Works without a runner: the null result then goes through isWhiteScreen and is reported
        // with isExecutedLoadFinished 0.
        if (apmRunner != null) {
            frameApmResult = apmRunner.getLastFrameApmResult();
            executedLoadFinished = apmRunner.isExecutedLoadFinished();
        }
        boolean isWhiteScreen = isWhiteScreen(frameApmResult);

        String isExecutedLoadFinished = executedLoadFinished ? "1" : "0";
        if (isWhiteScreen) {
            // Copied into effectively final locals so the anonymous callback can capture them.
            CustomApmUtil.FrameApmResult finalFrameApmResult = frameApmResult;
            boolean finalExecutedLoadFinished = executedLoadFinished;
            screenshotHelper.uploadBitmap(screenshot, new WeexImageUploader.UploadCallback() {
                @Override
                public void onSuccess(String screenshotUrl) {
                    Logger2.info(TAG, "checkAndReport pageName=" + pageName + " upload success : " + screenshotUrl);
                    reportResult(finalFrameApmResult, isWhiteScreen,
                            finalExecutedLoadFinished ? "1" : "0", reportTiming, screenshotUrl);
                }

                @Override
                public void onError(int errCode, String errMsg) {
                    Logger2.info(TAG, "checkAndReport pageName=" + pageName + " upload fail :  code:  " + errCode + "  msg: " + errMsg);
                    reportResult(finalFrameApmResult, isWhiteScreen,
                            finalExecutedLoadFinished ? "1" : "0", reportTiming, null);
                }
            });
        } else {
            reportResult(frameApmResult, isWhiteScreen,
                    isExecutedLoadFinished, reportTiming, null);
        }
    }

    // 先看apmRunner是否有效，否则看stage里有没有interactiveTime事件
    private boolean isInteractive() {
        // The runner's verdict comes first; the procedure's stages are scanned only when it is
        // missing or negative.
        boolean isInteractive = false;
        isInteractive = apmRunner != null ? apmRunner.isApmValid() : isInteractive;
        if (!isInteractive) {
            try {
                IProcedure procedure = getProcedure();
                // Only a ProcedureProxy wrapping a ProcedureImpl with a value exposes stages; any
                // other shape leaves the result false.
                if (procedure instanceof ProcedureProxy &&
                        ((ProcedureProxy) procedure).base() instanceof ProcedureImpl &&
                        ((ProcedureImpl) ((ProcedureProxy) procedure).base()).value() != null) {
                    List<Stage> stages = ((ProcedureImpl) ((ProcedureProxy) procedure).base()).value().stages();
                    if (CollectionUtils2.isCollectionNotEmpty(stages)) {
                        // Iterates a copy of the stage list, so stages added during the loop do
                        // not break iteration.
                        for (Stage stage : new ArrayList<>(stages)) {
                            if (stage != null && TextUtils.equals(stage.name(), "interactiveTime")) {
                                isInteractive = true;
                                break;
                            }
                        }
                    }
                }
            } catch (Throwable throwable) {
                // Any failure is logged and the page is treated as not interactive.
                Logger2.warn(TAG, "isInteractive warn, t=" + throwable);
            }
        }
        return isInteractive;
    }

    /**
     * Returns "" when neither page nor activity is bound, the key is absent or lookup fails; a
     * stored null becomes the string "null".
     */
    private String getApmProperty(String name) {
        String result = "";
        try {
            IProcedure procedure = null;
            if (page != null) {
                procedure = ProcedureGlobal.PROCEDURE_MANAGER.getProcedure(page);
            } else if (activity != null) {
                procedure = ProcedureGlobal.PROCEDURE_MANAGER.getActivityProcedure(activity);
            }
            if (procedure instanceof ProcedureProxy &&
                    ((ProcedureProxy) procedure).base() instanceof ProcedureImpl &&
                    ((ProcedureImpl) ((ProcedureProxy) procedure).base()).value() != null) {
                Map<String, Object> properties = (((ProcedureImpl) ((ProcedureProxy) procedure).base()).value().properties());
                if (properties.containsKey(name)) {
                    result = String.valueOf(properties.get(name));
                }
            }
        } catch (Throwable throwable) {
            Logger2.warn(TAG, "getApmProperty warn, t=" + throwable);
        }
        return result;
    }

    /**
     * Serialises the whole procedure property map to JSON, or returns "" when no ProcedureImpl
     * value is reachable.
     */
    private String getApmProperties() {
        String result = "";
        try {
            IProcedure procedure = null;
            if (page != null) {
                procedure = ProcedureGlobal.PROCEDURE_MANAGER.getProcedure(page);
            } else if (activity != null) {
                procedure = ProcedureGlobal.PROCEDURE_MANAGER.getActivityProcedure(activity);
            }
            if (procedure instanceof ProcedureProxy &&
                    ((ProcedureProxy) procedure).base() instanceof ProcedureImpl &&
                    ((ProcedureImpl) ((ProcedureProxy) procedure).base()).value() != null) {
                Map<String, Object> properties = (((ProcedureImpl) ((ProcedureProxy) procedure).base()).value().properties());
                result = JSON.toJSONString(properties);
            }
        } catch (Throwable throwable) {
            Logger2.warn(TAG, "getApmProperties warn, t=" + throwable);
        }
        return result;
    }

    @NonNull
    public CustomApmUtil.Configuration getConfiguration() {
        return configuration;
    }

    /**
     * Must be called before the report for jsVersion to be included; DOM mode switches scoring and
     * reporting off.
     */
    public void setInstanceInfo(MUSInstance instance) {
        this.jsVersion = WeexRenderMonitor.getJsVersion(instance);
        this.isUnicorn = WeexInstanceUtils.isDomMode(instance);
    }

    /**
     * A repeated key replaces the earlier value.
     */
    public void putTag(String tag, String value) {
        this.apmTags.put(tag, value);
    }

    /**
     * Copies all entries; keys already present are overwritten.
     */
    public void putFields(Map<String, Object> map) {
        this.apmFields.putAll(map);
    }

    public void putField(String key, Object value) {
        this.apmFields.put(key, value);
    }

    /**
     * Queried again at each white-screen check and report, so its answer at report time decides
     * background exclusion.
     */
    public interface ForegroundChecker {
        boolean isForeground();
    }

    @Override
    public IProcedure getProcedure() {
        IProcedure procedure = null;
        if (page != null) {
            procedure = ProcedureGlobal.PROCEDURE_MANAGER.getProcedure(page);
        } else if (activity != null) {
            procedure = ProcedureGlobal.PROCEDURE_MANAGER.getActivityProcedure(activity);
        }
        return procedure;
    }

    @Override
    public boolean isWorkInApm(@NonNull MUSView view) {
        View targetView = view;
        // With a bound page view, every MUSView in the page shares one validity state kept on the
        // container.
        if (configuration.containerSetApmValidTag) {
            if (pageView != null) {
                targetView = pageView;
            }
        }

        Object tag = targetView.getTag(ViewToken.APM_VIEW_TOKEN);
        return tag instanceof String && "valid_view".equals(tag);
    }

    @Override
    public void setWorkInApm(@NonNull MUSView view, boolean valid) {
        View targetView = view;
        if (configuration.containerSetApmValidTag) {
            if (pageView != null) {
                targetView = pageView;
            }
        }

        targetView.setTag(ViewToken.APM_VIEW_TOKEN, valid ? "valid_view" : "invalid_view");
    }
}
