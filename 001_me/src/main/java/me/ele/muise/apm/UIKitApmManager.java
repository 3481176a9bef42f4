/*
 * Tracks one Weex UIKit page from construction until it sends a single white-screen and
 * interactivity metric. The constructor loads per-page configuration and arms a timeout on the
 * main handler. Later, a page pause, a page close or that timeout calls checkAndReport, which
 * takes the legacy or the new path depending on configuration.whiteScreenNewStrategy. Both paths
 * use isReported so that only one report goes out. They judge white screen from the runner's last
 * frame result, upload the screenshot that captureScreenshot took if the page is white, and build
 * the metric in reportApm. The class is also handed to each MUSApmRunner it creates, and supplies
 * that runner with the page procedure and a valid-view tag kept on a view.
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
import me.ele.muise.render.EleWeexRenderMonitor;
import me.ele.muise.tools.WeexImageUploader;
import me.ele.muise.tools.WeexInstanceHelper;
import me.ele.pkg_sdk.util.PkgLog;
import me.ele.wp.apfanswers.APFAnswers;
import me.ele.wp.apfanswers.event.LogLevel2;

public class UIKitApmManager implements AnimationListener, ItemBinder {

    private static final String TAG = "UIKitApmManager";

    /**
     * Runner from the latest createApmRunner call, null until then; the legacy path will not
     * report without it, while the new path reports with no frame result.
     */
    MUSApmRunner apmRunner;
    IPage page;
    View pageView;
    Activity activity;
    String jsVersion;
    /**
     * Set by bindInstance from the instance's DOM mode; when true, neither a report nor a
     * screenshot is made.
     */
    boolean isUnicorn;
    final String pageName;
    final long startTime;
    /**
     * One-shot guard shared by both report paths; it is set before any asynchronous upload starts,
     * so later triggers return early.
     */
    boolean isReported = false;
    /**
     * Only the legacy close path sets this; it is sent as isPageClosedBefore and clears the
     * isWhiteScreen values written to the procedure and the monitor map.
     */
    boolean isPageClosed = false;
    /**
     * Bitmap kept by captureScreenshot only when a frame already looked white; the legacy close
     * path recycles it and sets it to null.
     */
    private Bitmap screenShot;
    Runnable timeoutRunnable;
    @NonNull final CustomApmUtil.Configuration configuration = new CustomApmUtil.Configuration();
    /**
     * Supplies whether this page can be checked at all; needsScreenshot and the white-screen
     * values in reportApm both read it.
     */
    @NonNull final PageStateChecker checker;
    /**
     * Caller tags merged into the report after the built-in tags, so a caller key such as
     * reportTiming replaces the built-in value.
     */
    @NonNull
    final HashMap<String, String> extraTags;
    /**
     * Caller values copied into the report's extra info.
     */
    @NonNull
    final HashMap<String, Object> extraFields;
    private WeexImageUploader screenShotUploader;

    /**
     * configuration.init must run before startTimeoutTimer, because the timer reads
     * timeoutReportTime and the strategy flags; startTime is wall-clock milliseconds, compared
     * with System.currentTimeMillis.
     */
    public UIKitApmManager(String findName, long startTime, @NonNull PageStateChecker checker) {
        this.pageName = findName;
        this.startTime = startTime;
        this.checker = checker;
        extraTags = new HashMap<>();
        extraFields = new HashMap<>();
        screenShotUploader = new WeexImageUploader(findName);
        configuration.init(findName);
        PkgLog.logVerbose(TAG, "initThreshold pageName=" + findName + " configuration=" + configuration);
        startTimeoutTimer();
    }

    /**
     * Replaces any earlier runner; this object is passed twice, filling both callback roles the
     * runner takes.
     */
    public
    @NonNull
    MUSApmRunner createApmRunner(String componentType, boolean shouldDestroy) {
        apmRunner = new MUSApmRunner(componentType, configuration, shouldDestroy, UIKitApmManager.this, UIKitApmManager.this);
        return apmRunner;
    }

    public
    @NonNull
    MUSApmRunner createApmRunner(String componentType) {
        return createApmRunner(componentType, false);
    }

    /**
     * Call this before the runner asks for a valid view: with containerSetApmValidTag on, the
     * valid-view tag lives on this page view, which starts as invalid.
     */
    public void bindPage(IPage page, @NonNull View view) {
        this.page = page;
        this.pageView = view;
        // Failures from setting the logging tags are swallowed, so binding still goes on to the
        // valid-view tag.
        try {
            if (configuration.enableApmCalcLog) {
                view.setTag(ViewUtils.TAG_APM_ENABLE_LOG, true);
                view.setTag(ViewUtils.TAG_APM_LOG_VIEW_MAX_SIZE, configuration.apmLogValidViewMaxSize);
            }
        } catch (Throwable ignore) {
        }
        if (configuration.containerSetApmValidTag) {
            view.setTag(ViewToken.APM_VIEW_TOKEN, "invalid_view");
        }
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    /**
     * The delay counts from startTime, not from now. For example, with timeoutReportTime 5000 and
     * a manager built 1200 ms after start, the timeout fires in 3800 ms.
     */
    private void startTimeoutTimer() {
        timeoutRunnable = new Runnable() {
            @Override
            public void run() {
                checkAndReport("timeout");
            }
        };
        long timeDis = System.currentTimeMillis() - startTime;
        // If time has already run out, the new strategy posts with delay 0, whereas the legacy
        // strategy runs the check at once inside the constructor, before any runner exists.
        if (configuration.whiteScreenNewStrategy) {
            if (!configuration.whiteScreenDisableTimeout) {
                MainHandler2.handler.postDelayed(timeoutRunnable, Math.max(configuration.timeoutReportTime - timeDis, 0));
            }
        } else {
            if (timeDis >= configuration.timeoutReportTime) {
                timeoutRunnable.run();
            } else {
                MainHandler2.handler.postDelayed(timeoutRunnable, configuration.timeoutReportTime - timeDis);
            }
        }
    }

    /**
     * Only the new strategy reports on pause; cancelling the timeout afterwards prevents a second
     * trigger even though isReported would already block one.
     */
    public void onPagePause() {
        PkgLog.logVerbose(TAG, "onPagePause whiteScreenNewStrategy=" + configuration.whiteScreenNewStrategy);
        if (!configuration.whiteScreenNewStrategy) {
            return;
        }
        checkAndReport("pagePause");
        try {
            MainHandler2.handler.removeCallbacks(timeoutRunnable);
        } catch (Throwable ignore) {
        }
    }

    //页面关闭时上报
    public void onPageClose() {
        PkgLog.logVerbose(TAG, "onPageClose whiteScreenNewStrategy=" + configuration.whiteScreenNewStrategy);
        if (configuration.whiteScreenNewStrategy) {
            try {
                MainHandler2.handler.removeCallbacks(timeoutRunnable);
            } catch (Throwable ignore) {
            }
            return;
        }
        long timeDis = System.currentTimeMillis() - startTime;
        PkgLog.logVerbose(TAG, "onPageClose timeDis=" + timeDis + " allowCloseReportTime=" + configuration.allowCloseReportTime);
        if (timeDis > configuration.allowCloseReportTime) {
            checkAndReport("pageClose");
        }
        try {
            MainHandler2.handler.removeCallbacks(timeoutRunnable);
        } catch (Throwable ignore) {
        }
        // Set after the close-time check, so a report made synchronously just above still carries
        // isPageClosedBefore as 0.
        isPageClosed = true;
        if (screenShot != null && !screenShot.isRecycled()) {
            screenShot.recycle();
            screenShot = null;
        }
    }

    /**
     * Entry point for every trigger; reportTiming names the trigger ("timeout", "pagePause" or
     * "pageClose") and is sent as a tag.
     */
    private void checkAndReport(@NonNull String reportTiming) {
        PkgLog.logVerbose(TAG, "checkAndReport isUnicorn=" + isUnicorn);
        //毒角兽容器不上报白屏
        if (isUnicorn) {
            return;
        }
        if (configuration.whiteScreenNewStrategy) {
            checkAndReportNewStrategy(reportTiming);
            return;
        }
        PkgLog.logVerbose(TAG, "checkAndReport reportTiming=" + reportTiming + " isReported=" + isReported + " apmRunner=" + apmRunner + " pageName=" + pageName);
        if (isReported) {
            return;
        }
        // Returning before isReported is set leaves the report open, so a timeout that fires
        // before createApmRunner does not use up the single report.
        if (apmRunner == null) {
            return;
        }
        isReported = true;
        final CustomApmUtil.FrameApmResult frameApmResult = apmRunner != null ? apmRunner.getLastFrameApmResult() : null;
        final boolean whiteScreen = needsScreenshot(frameApmResult);
        //仅在白屏的情况下上传图片
        if (whiteScreen) {
            // The report is sent from whichever upload callback runs, with the image URL on
            // success and without it on error.
            screenShotUploader.uploadBitmap(
                    screenShot,
                    new WeexImageUploader.UploadCallback() {
                        @Override
                        public void onSuccess8(String imgUrl) {
                            PkgLog.logVerbose(TAG, "checkAndReport pageName=" + pageName + " upload success : " + imgUrl);
                            reportApm(frameApmResult, whiteScreen, apmRunner.isExecutedLoadFinished() ? "1" : "0", reportTiming, imgUrl);
                        }

                        @Override
                        public void onError(int errorCode, String errorMsg) {
                            PkgLog.logVerbose(TAG, "checkAndReport pageName=" + pageName + " upload fail :  code:  " + errorCode + "  msg: " + errorMsg);
                            reportApm(frameApmResult, whiteScreen, apmRunner.isExecutedLoadFinished() ? "1" : "0", reportTiming, null);
                        }
                    });
        } else {
            reportApm(frameApmResult, whiteScreen, apmRunner.isExecutedLoadFinished() ? "1" : "0", reportTiming, null);
        }
    }

    /**
     * Recomputes the runner's score on the MUSView first, so the white-screen decision uses the
     * current frame; the bitmap is kept only when that frame looks white.
     */
    public void captureScreenshot(View renderView) {
        if (isReported || isUnicorn) {
            return;
        }
        if (apmRunner != null && renderView instanceof MUSView) {
            apmRunner.calclateMUSScore((MUSView) renderView);
        }
        if (apmRunner != null && screenShotUploader != null && renderView != null) {
            if (needsScreenshot(apmRunner.getLastFrameApmResult())) {
                screenShot = screenShotUploader.captureView(renderView);
            }
        }
    }

    /**
     * Builds numeric fields, string tags and free-form extra info, then records one metric; the
     * order matters because later merges override earlier keys.
     */
    private void reportApm(
            CustomApmUtil.FrameApmResult frameApmResult,
            boolean whiteScreen,
            String isLoadFinished,
            String reportTiming,
            String screenShotUrl) {

        boolean isInteractive = isInteractive();
        Map<String, Number> apmFields = new HashMap<>();
        Map<String, String> apmTags = new HashMap<>();
        Map<String, Object> apmExtraInfo = new HashMap<>();
        // Scores are scaled to whole percentages by truncation, e.g. 0.734 becomes 73; results
        // with fewer than three scores add no score fields.
        if (frameApmResult != null && frameApmResult.scores.length >= 3) {
            apmFields.put("apmScore", (int) (frameApmResult.scores[0] * 100));
            apmFields.put("apmScoreX", (int) (frameApmResult.scores[1] * 100));
            apmFields.put("apmScoreY", (int) (frameApmResult.scores[2] * 100));
        }
        apmFields.put("isInteractiveRate", isInteractive ? 1 : 0);
        apmFields.put("isWhiteScreenRate", whiteScreen ? 1 : 0);
        if (!TextUtils.isEmpty(pageName)) {
            apmTags.put("pageName", pageName);
        }
        apmTags.put("isInteractive", isInteractive ? "1" : "0");
        apmTags.put("isWhiteScreen", whiteScreen ? "1" : "0");
        apmTags.put("hasApmRunnerResult", frameApmResult != null ? "1" : "0");
        apmTags.put("isPageClosedBefore", isPageClosed ? "1" : "0");
        apmTags.put("isExecutedLoadFinished", isLoadFinished);
        apmTags.put("reportTiming", reportTiming);

        if (screenShotUploader != null) {
            apmTags.put("uploadEnable", screenShotUploader.shouldUpload() ? "1" : "0");
        }

        if (!extraTags.isEmpty()) {
            apmTags.putAll(extraTags);
        }

        //将白屏结果记录到页面的APM流程中
        try {
            if (page != null) {
                IProcedure procedure = ProcedureGlobal.PROCEDURE_MANAGER.getProcedure(page);
                if (procedure != null) {
                    procedure.stage("isWhiteScreen", whiteScreen && !isPageClosed && checker.isEnabled() ? 1 : 0);
                }
            }
        } catch (Throwable ignore) {

        }

        if (!TextUtils.isEmpty(jsVersion)) {
            apmTags.put("jsVersion", jsVersion);
        }

        // getApmProperty returns an empty string when the key or the procedure is missing, which
        // leaves the tag out.
        String loadType = getApmProperty("loadType");
        if (!TextUtils.isEmpty(loadType)) {
            apmTags.put("loadType", loadType);
        }

        String errorCode = getApmProperty("errorCode");
        if (!TextUtils.isEmpty(errorCode)) {
            apmTags.put("errorCode", errorCode);
        }
        if (!extraFields.isEmpty()) {
            apmExtraInfo.putAll(extraFields);
        }
        if (!TextUtils.isEmpty(screenShotUrl)) {
            apmExtraInfo.put("screenShotUrl", screenShotUrl);
        }
        // Milliseconds from startTime to the moment the report is built, which may be after an
        // upload has finished.
        apmExtraInfo.put("pageTimeOnReport", System.currentTimeMillis() - startTime);

        try {
            // The instance's monitor map is created when absent. Its TAG and FIELDS maps are
            // merged in after the built-in values, so they win on equal keys. When a page is
            // bound, the white-screen result is written back into the map as a string. Any failure
            // here, including a bad cast, is swallowed.
            if (frameApmResult != null && frameApmResult.frameApmParams.mInstance != null) {
                Object tag = frameApmResult.frameApmParams.mInstance
                        .getTag("weexCommonMonitorData");
                if (tag == null) {
                    tag = new HashMap();
                    frameApmResult.frameApmParams.mInstance.setTag("weexCommonMonitorData", tag);
                }
                if (tag instanceof HashMap) {
                    Object custom_tag = ((HashMap) tag).get("TAG");
                    if (custom_tag instanceof HashMap) {
                        apmTags.putAll((HashMap<String, String>) custom_tag);
                    }
                    Object custom_field = ((HashMap) tag).get("FIELDS");
                    if (custom_field instanceof HashMap) {
                        apmFields.putAll((HashMap<String, Number>) custom_field);
                    }
                }
                if (page != null) {
                    Object tag2 = frameApmResult.frameApmParams.mInstance
                            .getTag("weexCommonMonitorData");
                    if (tag2 instanceof HashMap) {
                        ((HashMap) tag2).put("isWhiteScreen", whiteScreen && !isPageClosed && checker.isEnabled() ? "1" : "0");
                    }
                }
            }
        } catch (Throwable throwable) {

        }

        //上报一些特定的字段
        if (configuration.reportFrameApmParam && frameApmResult != null) {
            //上报帧率评分输入的参数
            try {
                // Frame inputs and all procedure properties are attached only for pages that were
                // not interactive or looked white.
                if (!isInteractive || whiteScreen) {
                    apmExtraInfo.put("frameApmParams", JSON.toJSONString(frameApmResult.frameApmParams));
                    String apmProperties = getApmProperties();
                    if (!TextUtils.isEmpty(apmProperties)) {
                        apmExtraInfo.put("apmProperties", apmProperties);
                    }
                }
            } catch (Throwable e) {
            }
        }
        String modifier = "weex2";
        // Interactive pages are logged at Info level, all others at Warning.
        APFAnswers.getInstance().recordMetricWithModifier("weex2UIKitAPM", apmFields, apmTags, apmExtraInfo, modifier, isInteractive ? LogLevel2.Info : LogLevel2.Warning);
        PkgLog.logVerbose(TAG, "checkAndReport isInteractive=" + isInteractive + " isWhiteScreen=" + whiteScreen);
    }

    /**
     * A page counts as white unless a frame result with at least three scores has scores[0] at or
     * above whiteScreenThreshold. With a threshold of 0.3, a score of 0.25 is white and 0.3 is
     * not; a null result counts as white. Two exceptions apply: a loading indicator is never
     * white, and under the new strategy neither is a page whose checker is disabled. Because
     * Float.compare places NaN above every value, a NaN score is treated as not white.
     */
    public boolean needsScreenshot(CustomApmUtil.FrameApmResult frameApmResult) {
        boolean cannotDetect = !checker.isEnabled();
        boolean isShowLoading = frameApmResult != null && frameApmResult.frameApmParams != null ? frameApmResult.frameApmParams.isShowLoading : false;
        return !(frameApmResult != null && frameApmResult.scores.length >= 3 && Float.compare(frameApmResult.scores[0], configuration.whiteScreenThreshold) >= 0)
                && !(configuration.whiteScreenNewStrategy && cannotDetect)//新策略下无法进行检测的页面不算白屏
                && !isShowLoading;//显示loading时不算白屏
    }

    private void checkAndReportNewStrategy(@NonNull String reportTiming) {
        PkgLog.logVerbose(TAG, "checkAndReportNewStrategy reportTiming=" + reportTiming + " isChecked=" + isReported + " pageName=" + pageName);
        // isReported is set before the too-fast check, so a trigger that arrives too early, such
        // as a pause at 700 ms with allowCloseReportTime 1000, uses up the report and nothing is
        // ever sent.
        if (isReported) {
            return;
        }
        isReported = true;
        long timeDiff = System.currentTimeMillis() - startTime;
        boolean tooFast = timeDiff < configuration.allowCloseReportTime;
        PkgLog.logVerbose(TAG, "checkAndReportNewStrategy timeDis=" + timeDiff + " allowCloseReportTime=" + configuration.allowCloseReportTime + " reportTooFast=" + tooFast);
        if (tooFast) {
            return;
        }
        final CustomApmUtil.FrameApmResult frameApmResult;
        final boolean isLoadFinished;
        // Without a runner the report still goes out, with a null frame result, which
        // needsScreenshot treats as white unless one of its exceptions applies.
        if (apmRunner != null) {
            frameApmResult = apmRunner.getLastFrameApmResult();
            isLoadFinished = apmRunner.isExecutedLoadFinished();
        } else {
            frameApmResult = null;
            isLoadFinished = false;
        }
        final boolean whiteScreen = needsScreenshot(frameApmResult);
        //仅在白屏的情况下上传图片
        if (whiteScreen) {
            screenShotUploader.uploadBitmap(
                    screenShot,
                    new WeexImageUploader.UploadCallback() {
                        @Override
                        public void onSuccess8(String imgUrl) {
                            PkgLog.logVerbose(TAG, "checkAndReport pageName=" + pageName + " upload success : " + imgUrl);
                            reportApm(frameApmResult, whiteScreen, isLoadFinished ? "1" : "0", reportTiming, imgUrl);
                        }

                        @Override
                        public void onError(int errorCode, String errorMsg) {
                            PkgLog.logVerbose(TAG, "checkAndReport pageName=" + pageName + " upload fail :  code:  " + errorCode + "  msg: " + errorMsg);
                            reportApm(frameApmResult, whiteScreen, isLoadFinished ? "1" : "0", reportTiming, null);
                        }
                    });
        } else {
            reportApm(frameApmResult, whiteScreen, isLoadFinished ? "1" : "0", reportTiming, null);
        }
    }

    /**
     * Supplied by the owner of the page; false means the page cannot be checked, which forces the
     * white-screen values sent to the procedure and the monitor map to 0.
     */
    public interface PageStateChecker {
        boolean isEnabled();
    }

    /**
     * A valid runner result is enough. Otherwise the page counts as interactive if the procedure
     * already has an interactiveTime stage. The stage list is copied before the loop, and any
     * exception is logged and leaves the result false.
     */
    private boolean isInteractive() {
        boolean isInteractive = apmRunner != null && apmRunner.isApmValid();
        if (!isInteractive) {
            try {
                IProcedure procedure = getProcedure();
                if (procedure instanceof ProcedureProxy) {
                    if (((ProcedureProxy) procedure).base() instanceof ProcedureImpl && ((ProcedureImpl) ((ProcedureProxy) procedure).base()).value() != null) {
                        List<Stage> stages = ((ProcedureImpl) ((ProcedureProxy) procedure).base()).value().stages();
                        if (CollectionUtils2.isNotEmpty(stages)) {
                            for (Stage stage : new ArrayList<>(stages)) {
                                if (stage != null && TextUtils.equals(stage.name(), "interactiveTime")) {
                                    isInteractive = true;
                                    break;
                                }
                            }
                        }
                    }
                }
            } catch (Throwable t) {
                PkgLog.logDebug(TAG, "isInteractive warn, t=" + t);
            }
        }
        return isInteractive;
    }

    /**
     * Looks up the procedure by page first, then by activity. String.valueOf turns a stored null
     * into the text "null", which is not empty and so does get added as a tag.
     */
    private String getApmProperty(String key) {
        String propertyValue = "";
        IProcedure procedure = null;
        try {
            if (page != null) {
                procedure = ProcedureGlobal.PROCEDURE_MANAGER.getProcedure(page);
            } else if (activity != null) {
                procedure = ProcedureGlobal.PROCEDURE_MANAGER.getActivityProcedure(activity);
            }
            if (procedure instanceof ProcedureProxy) {
                if (((ProcedureProxy) procedure).base() instanceof ProcedureImpl && ((ProcedureImpl) ((ProcedureProxy) procedure).base()).value() != null) {
                    Map<String, Object> properties = ((ProcedureImpl) ((ProcedureProxy) procedure).base()).value().properties();
                    if (properties.containsKey(key)) {
                        propertyValue = String.valueOf(properties.get(key));
                    }
                }
            }
        } catch (Throwable t) {
            PkgLog.logDebug(TAG, "getApmProperty warn, t=" + t);
        }
        return propertyValue;
    }

    /**
     * Serialises the whole property map of the same procedure; it returns an empty string when no
     * such procedure exists or when reading or serialising it fails.
     */
    private String getApmProperties() {
        String propertyValue = "";
        IProcedure procedure = null;
        try {
            if (page != null) {
                procedure = ProcedureGlobal.PROCEDURE_MANAGER.getProcedure(page);
            } else if (activity != null) {
                procedure = ProcedureGlobal.PROCEDURE_MANAGER.getActivityProcedure(activity);
            }
            if (procedure instanceof ProcedureProxy) {
                if (((ProcedureProxy) procedure).base() instanceof ProcedureImpl && ((ProcedureImpl) ((ProcedureProxy) procedure).base()).value() != null) {
                    Map<String, Object> properties = ((ProcedureImpl) ((ProcedureProxy) procedure).base()).value().properties();
                    propertyValue = JSON.toJSONString(properties);
                }
            }
        } catch (Throwable t) {
            PkgLog.logDebug(TAG, "getApmProperties warn, t=" + t);
        }
        return propertyValue;
    }

    public @NonNull CustomApmUtil.Configuration getConfiguration() {
        return configuration;
    }

    /**
     * Must run before a report for the DOM-mode check to take effect; jsVersion is only tagged
     * when it is not empty.
     */
    public void bindInstance(MUSInstance instance) {
        this.jsVersion = EleWeexRenderMonitor.getJsVersion(instance);
        isUnicorn = WeexInstanceHelper.isDomMode(instance);
    }

    /**
     * Values added before the report is built are included; later ones are not, since the report
     * happens only once.
     */
    public void putTag(String tagName, String tagValue) {
        extraTags.put(tagName, tagValue);
    }

    public void putAllFields(Map<String, Object> data) {
        extraFields.putAll(data);
    }

    public void putField(String fieldName, Object fieldValue) {
        extraFields.put(fieldName, fieldValue);
    }

    /**
     * Resolves the procedure the same way as the property helpers, by page before activity; the
     * result is null when neither is set.
     */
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

    /**
     * Only the exact tag "valid_view" counts as valid. With containerSetApmValidTag on and a bound
     * page view, every MUSView shares the page view's tag, which bindPage starts as invalid.
     */
    @Override
    public boolean isValidView(@NonNull MUSView view) {
        View targetView = view;
        if (configuration.containerSetApmValidTag && pageView != null) {
            targetView = pageView;
        }
        return "valid_view".equals(targetView.getTag(ViewToken.APM_VIEW_TOKEN));
    }

    /**
     * Writes to the same view that isValidView reads, so the two stay consistent for a given
     * configuration.
     */
    @Override
    public void setValidView(@NonNull MUSView view, boolean isValid) {
        View targetView = view;
        if (configuration.containerSetApmValidTag && pageView != null) {
            targetView = pageView;
        }
        targetView.setTag(ViewToken.APM_VIEW_TOKEN, isValid ? "valid_view" : "invalid_view");
    }
}
