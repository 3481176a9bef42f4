/*
 * Sends web container telemetry to AppMonitor: failures, download failures, page-load timings and
 * scene hits. The private constructor registers each point's dimension and measure names, and
 * getInstance creates that single instance lazily under the class lock, so registration happens
 * before any report made through it. Each report method builds a DimensionValueSet and a
 * MeasureValueSet, sets only non-empty values, cuts URLs down to scheme, host and path so queries
 * are not reported, and commits under MODULE_NAME. Exceptions in the report methods are printed,
 * and for error reports also logged, and never reach the caller.
 */
package me.ele.component.webcontainer;

import android.net.Uri;
import android.taobao.windvane.extra.uc.WVUCWebView;
import android.text.TextUtils;

import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.mtl.appmonitor.model.DimensionSet;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.mtl.appmonitor.model.MeasureSet;
import com.alibaba.mtl.appmonitor.model.MeasureValueSet;

import me.ele.log.LogUtil2;

public class WebContainerMonitor {
    private static WebContainerMonitor INSTANCE;

    public static final String MODULE_NAME = "EleWebContainer";
    /**
     * Tag passed to LogUtil2 alongside MODULE_NAME when a report fails.
     */
    public static final String MONITOR_NAME = "WebContainerMonitor";

    /************************************* Fail ***************************************/
    public static final String POINT_FAIL = "fail";

    /**
     * Values callers pass as webType, naming the page type.
     */
    public static final String DIM_WEB_TYPE = "webType";
    public static final String WEB_TYPE_APP = "AppWeb";
    public static final String WEB_TYPE_UC = "AppUCWeb";
    public static final String WEB_TYPE_UC2 = "AppUC2Web";

    public static final String DIM_ERROR_TYPE = "errorType";
    public static final String ERROR_ON_RECEIVED = "onReceivedError";
    public static final String ERROR_ON_RECEIVED_2 = "onReceivedError_2";
    public static final String ERROR_ON_HTTP = "onReceivedHttpError";
    public static final String ERROR_ON_SSL = "onReceivedSslError";

    public static final String DIM_WEB_URL = "webUrl";
    public static final String DIM_ERROR_URL = "errorUrl";
    public static final String DIM_ERROR_DESCRIPTION = "errorDescription";
    /**
     * Dimension set to "1" or "0" from two WVUCWebView network flags on every error report.
     */
    public static final String DIM_NETWORK_CHANGED = "isChangeNetworkAliToUC";
    /************************** Fail ***************************************************/

    /************************** Download Fail ******************************************/
    public static final String POINT_DOWNLOAD_FAIL = "download_fail";
    /**
     * Dimension that carries the caller's download error message as given.
     */
    public static final String DIM_DOWNLOAD_FAIL_MSG = "download_fail_msg";
    /************************** Download Fail ******************************************/

    /************************** Performance ********************************************/
    public static final String POINT_PERFORMANCE = "performance";

    // measures
    public static final String MEASURE_ACTIVITY_CREATE = "cost_from_activity_create";
    public static final String MEASURE_LOAD_URL = "cost_from_load_url";
    public static final String MEASURE_PAGE_STARTED = "cost_from_page_started";
    /************************** Performance ********************************************/

    public static final String POINT_APP_WEB = "AppWeb";
    public static final String DIM_SCENE = "scene";

    // EleWVHybridAPI_Usage
    public static final String POINT_HYBRID_API_USAGE = "EleWVHybridAPI_Usage";
    public static final String DIM_NAME = "name";
    public static final String SIMPLE_URL = "simpleUrl";

    /**
     * The dimension names added here are the keys the report methods set, so adding a dimension to
     * a commit needs a matching addDimension here. Any exception inside the try skips the
     * registrations after it and is only printed.
     */
    private WebContainerMonitor() {
        try {
            DimensionSet failDims = DimensionSet.create();
            failDims.addDimension(DIM_WEB_TYPE);
            failDims.addDimension(DIM_ERROR_TYPE);
            failDims.addDimension(DIM_WEB_URL);
            failDims.addDimension(DIM_ERROR_URL);
            failDims.addDimension(DIM_ERROR_DESCRIPTION);
            failDims.addDimension(DIM_NETWORK_CHANGED);
            MeasureSet failMea = MeasureSet.create();
            AppMonitor.register(MODULE_NAME, POINT_FAIL, failMea, failDims);

            DimensionSet downloadFailDims = DimensionSet.create();
            downloadFailDims.addDimension(DIM_WEB_TYPE);
            downloadFailDims.addDimension(DIM_DOWNLOAD_FAIL_MSG);
            MeasureSet downloadFailMea = MeasureSet.create();
            AppMonitor.register(MODULE_NAME, POINT_DOWNLOAD_FAIL, downloadFailMea, downloadFailDims);

            DimensionSet performanceDim = DimensionSet.create();
            performanceDim.addDimension(DIM_WEB_TYPE);
            performanceDim.addDimension(DIM_WEB_URL);
            MeasureSet performanceMeasure = MeasureSet.create();
            performanceMeasure.addMeasure(MEASURE_ACTIVITY_CREATE);
            performanceMeasure.addMeasure(MEASURE_LOAD_URL);
            performanceMeasure.addMeasure(MEASURE_PAGE_STARTED);
            AppMonitor.register(MODULE_NAME, POINT_PERFORMANCE,
                                performanceMeasure, performanceDim);

            DimensionSet callApiDim = DimensionSet.create();
            callApiDim.addDimension(DIM_NAME);
            callApiDim.addDimension(SIMPLE_URL);
            MeasureSet callApiMea = MeasureSet.create();
            AppMonitor.register(MODULE_NAME, POINT_HYBRID_API_USAGE, callApiMea, callApiDim);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // This registration of POINT_PERFORMANCE, with scene and webUrl dimensions and no
        // measures, runs outside the try. An exception here escapes the constructor, so
        // getInstance throws and INSTANCE stays null for the next call.
        MeasureSet performanceMeasure = MeasureSet.create();
        DimensionSet performanceDimension = DimensionSet.create();
        performanceDimension.addDimension(DIM_SCENE);
        performanceDimension.addDimension(DIM_WEB_URL);
        AppMonitor.register(MODULE_NAME, POINT_PERFORMANCE, performanceMeasure, performanceDimension);
    }

    /**
     * Synchronized on the class so that concurrent first calls build the instance and register the
     * points only once.
     */
    public synchronized static WebContainerMonitor getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new WebContainerMonitor();
        }
        return INSTANCE;
    }

    /**
     * The four error wrappers differ only in the errorType constant they pass to reportError.
     */
    public void reportReceivedError(String webType, String webUrl, String errorUrl, String errorDescription) {
        reportError(webType, webUrl, errorUrl, errorDescription, ERROR_ON_RECEIVED);
    }

    public void reportReceivedError2(String webType, String webUrl, String errorUrl, String errorDescription) {
        reportError(webType, webUrl, errorUrl, errorDescription, ERROR_ON_RECEIVED_2);
    }

    public void reportHttpError(String webType, String webUrl, String errorUrl, String errorDescription) {
        reportError(webType, webUrl, errorUrl, errorDescription, ERROR_ON_HTTP);
    }

    public void reportSslError(String webType, String webUrl, String errorUrl, String errorDescription) {
        reportError(webType, webUrl, errorUrl, errorDescription, ERROR_ON_SSL);
    }

    /**
     * Any argument may be null or empty. Each such value is left out of the dimension set, except
     * the network flag, which is always set.
     */
    public void reportError(String webType, String webUrl, String errorUrl, String errorDescription, String errorType) {
        try {
            try {
                // Keeps scheme, host and path and drops query and fragment. If parsing throws,
                // errorUrl is left as passed.
                Uri uri = Uri.parse(errorUrl);
                errorUrl = uri.getScheme() + "://" + uri.getHost() + uri.getPath();
            } catch (Exception e) {
                e.printStackTrace();
            }
            MeasureValueSet measureSet = MeasureValueSet.create();
            DimensionValueSet dimSet = DimensionValueSet.create();
            if (!TextUtils.isEmpty(errorType)) {
                dimSet.setValue(DIM_ERROR_TYPE, errorType);
            }
            if (!TextUtils.isEmpty(webType)) {
                dimSet.setValue(DIM_WEB_TYPE, webType);
            }
            if (!TextUtils.isEmpty(webUrl)) {
                dimSet.setValue(DIM_WEB_URL, webUrl);
            }
            if (!TextUtils.isEmpty(errorUrl)) {
                dimSet.setValue(DIM_ERROR_URL, errorUrl);
            }
            if (!TextUtils.isEmpty(errorDescription)) {
                dimSet.setValue(DIM_ERROR_DESCRIPTION, errorDescription);
            }
            // Reports "1" only when both isChangeNetworkAliToUC and getDegradeAliNetwork are true,
            // and "0" otherwise.
            dimSet.setValue(DIM_NETWORK_CHANGED,
                            WVUCWebView.isChangeNetworkAliToUC() && WVUCWebView.getDegradeAliNetwork() ? "1" :
                            "0");
            // The fail point has no measures, so the measure set is committed empty and the error
            // shows up only through its dimensions.
            AppMonitor.Stat.commit(MODULE_NAME, POINT_FAIL, dimSet, measureSet);
        } catch (Exception e) {
            // Failures are printed and logged through LogUtil2 with level 6 instead of being
            // thrown to the caller.
            e.printStackTrace();
            LogUtil2.log(MODULE_NAME, MONITOR_NAME, 6, "reportError Exception:" + e.toString());
        }
    }

    /**
     * 上报下载文件出错的信息
     *
     * @param webType 页面类型：AppWeb、AppUCWeb、AppUC2Web
     * @param msg     错误信息
     */
    public void reportDownloadFail(String webType, String msg) {
        // Unlike the error report, no URL is passed, and msg is sent unchanged.
        try {
            MeasureValueSet measureSet = MeasureValueSet.create();
            DimensionValueSet dimSet = DimensionValueSet.create();
            if (!TextUtils.isEmpty(webType)) {
                dimSet.setValue(DIM_WEB_TYPE, webType);
            }
            if (!TextUtils.isEmpty(msg)) {
                dimSet.setValue(DIM_DOWNLOAD_FAIL_MSG, msg);
            }
            AppMonitor.Stat.commit(MODULE_NAME, POINT_DOWNLOAD_FAIL, dimSet, measureSet);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil2.log(MODULE_NAME, MONITOR_NAME, 6,
                         "reportDownloadFail Exception:" + e.toString());
        }
    }

    /**
     * 性能监控
     *
     * @param webType 页面类型：AppWeb、AppUCWeb、AppUC2Web
     * @param webUrl  页面url，上报时去掉query
     */
    public void reportPerformance(String webType, String webUrl, double costTimeFromActivityCreate,
                                  double costTimeFromLoadUrl, double costTimeFromPageStart) {
        try {
            try {
                // A parse failure leaves webUrl unchanged, and reporting goes on.
                Uri uri = Uri.parse(webUrl);
                webUrl = uri.getScheme() + "://" + uri.getHost() + uri.getPath();
            } catch (Exception e) {
                e.printStackTrace();
            }

            MeasureValueSet measureSet = MeasureValueSet.create();
            DimensionValueSet dimSet = DimensionValueSet.create();
            if (!TextUtils.isEmpty(webType)) {
                dimSet.setValue(DIM_WEB_TYPE, webType);
            }
            if (!TextUtils.isEmpty(webUrl)) {
                dimSet.setValue(DIM_WEB_URL, webUrl);
            }
            // Non-positive costs are treated as not measured and left out. With costs 120, 80 and
            // 0, only the activity-create and load-url measures are committed.
            if (costTimeFromActivityCreate > 0) {
                measureSet.setValue(MEASURE_ACTIVITY_CREATE, costTimeFromActivityCreate);
            }
            if (costTimeFromLoadUrl > 0) {
                measureSet.setValue(MEASURE_LOAD_URL, costTimeFromLoadUrl);
            }
            if (costTimeFromPageStart > 0) {
                measureSet.setValue(MEASURE_PAGE_STARTED, costTimeFromPageStart);
            }
            AppMonitor.Stat.commit(MODULE_NAME, POINT_PERFORMANCE, dimSet, measureSet);
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    public void reportScene(String scene) {
        // With webUrl null, Uri.parse throws, the inner catch leaves webUrl null, and
        // TextUtils.isEmpty keeps the url dimension out.
        reportAppWeb(scene, null);
    }

    /**
     * Counts a scene, optionally tied to a page URL reduced to scheme, host and path, with an
     * empty measure set.
     */
    public void reportAppWeb(String scene, String webUrl) {
        try {
            try {
                Uri uri = Uri.parse(webUrl);
                webUrl = uri.getScheme() + "://" + uri.getHost() + uri.getPath();
            } catch (Exception e) {
                e.printStackTrace();
            }
            MeasureValueSet measureSet = MeasureValueSet.create();
            DimensionValueSet dimSet = DimensionValueSet.create();
            if (!TextUtils.isEmpty(scene)) {
                dimSet.setValue(DIM_SCENE, scene);
            }
            if (!TextUtils.isEmpty(webUrl)) {
                dimSet.setValue(DIM_WEB_URL, webUrl);
            }
            AppMonitor.Stat.commit(MODULE_NAME, POINT_APP_WEB, dimSet, measureSet);
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }
}
