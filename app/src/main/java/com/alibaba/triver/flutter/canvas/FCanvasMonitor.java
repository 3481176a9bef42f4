/*
 * Collects per-id timing and memory measures for canvas creation, and reports them, along with
 * canvas error events, through ITriverAppMonitorProxy. A single shared instance keeps a map from
 * id to Measures. recordCanvasCreationStart is the only method that creates an entry, so the other
 * record calls do nothing unless it ran first for that id. reportPerformance looks up the entry by
 * the app id and turns the stored nanoTime stamps and PSS samples into milliseconds and megabytes.
 * Entries leave the map only through removeMeasuresBy. The instance methods are synchronized on
 * the singleton. The static reportError does not use the measures and is gated by a remote config
 * flag.
 */
package com.alibaba.triver.flutter.canvas;

import android.os.Debug;
import android.text.TextUtils;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.models.AppInfoModel;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.kit.api.proxy.ITriverAppMonitorProxy;
import com.taobao.orange.OrangeConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * Monitor flutter canvas behavior for observe inner info<br>
 * Such as performance result and unknown exception
 */
@Keep
public class FCanvasMonitor {

    /**
     * 小程序Canvas依赖的So找不到、加载So异常
     */
    public static final String FCANVAS_ERROR_LOADLIBRARY = "1001";


    /**
     * 创建EmbedView失败
     */
    public static final String FCANVAS_ERROR_CREATE_EMBED_VIEW = "1002";


    /**
     * 初始化Canvas失败
     */
    public static final String FCANVAS_ERROR_INIT_CANVAS = "1003";

    /**
     * 分发Touch事件出错
     */
    public static final String FCANVAS_ERROR_DISPATCH_TOUCH_EVENT = "1004";

    /**
     * 加载图片失败
     */
    public static final String FCANVAS_ERROR_LOAD_IMAGE = "1005";

    /**
     * 未知错误
     */
    public static final String FCANVAS_ERROR_UNKNOWN = "1000";

    /**
     * 无异常错误
     */
    public static final String FCANVAS_ERROR_NONE = "2000";


    /**
     * Canvas JS逻辑错误
     */
    public static final String FCANVAS_ERROR_JS_LOGIC = "2001";

    /**
     * JS线程出错
     */
    public static final String FCANVAS_ERROR_JS_THREAD = "2002";

    /**
     * 绑定JS Binding失败
     */
    public static final String FCANVAS_ERROR_JS_BINDING = "2003";

    /**
     * 上下文出错
     */
    public static final String FCANVAS_ERROR_JS_CONTEXT = "2004";

    /**
     * 执行JS异常
     */
    public static final String FCANVAS_ERROR_JS_EXCEPTION = "2005";
          /**
     * 引擎出错
     */
    public static final String FCANVAS_ERROR_ENGINE = "2006";
    /**
     * OpenGL 出错
     */
    public static final String FCANVAS_ERROR_OPEN_GL = "2007";

    /**
     * Holds the last successfully read config value, so a throwing config read keeps the previous
     * result; it starts as true.
     */
    private static boolean mEnableReportError = true;

    private static final String CONFIG_ENABLE_REPORT_ERROR = "enable_report_error";

    private static final String CONFIG_ENABLE_REPORT_MEM_INFO = "enable_report_mem_info";

    private static final FCanvasMonitor sMonitor = new FCanvasMonitor();

    /**
     * One MemoryInfo buffer, shared by every getMemInfo call, which runs only inside the
     * synchronized record methods.
     */
    private final Debug.MemoryInfo mMemoryInfo = new Debug.MemoryInfo();

    /**
     * Keyed by the id given to the record methods. reportPerformance looks entries up by app id,
     * so a report is only produced when that id is the app id.
     */
    private final Map<String, Measures> mMeasureMap = new HashMap<>(8);

    private FCanvasMonitor() {

    }

    public static FCanvasMonitor getInstance() {
        return sMonitor;
    }

    /**
     * Returns silently when the proxy, app, app id or recorded measures are missing. The entry is
     * not removed afterwards, so a repeated call reports the same numbers again.
     */
    public synchronized void reportPerformance(@Nullable App app) {
        ITriverAppMonitorProxy proxy = RVProxy.get(ITriverAppMonitorProxy.class);
        if (proxy == null || app == null) {
            return;
        }
        String appId = app.getAppId();
        if (TextUtils.isEmpty(appId)) {
            return;
        }
        Measures measures = mMeasureMap.get(appId);
        if (measures == null) {
            return;
        }
        try {
            JSONObject stateInfo = new JSONObject();
            // nanoTime differences divided by 1e6 give milliseconds: a start of 1,000,000,000 and
            // a flutter end of 1,250,000,000 give 250.0. A stage that was never recorded stays 0,
            // which gives a negative value that Math.max below clamps to 0.
            float flutterInitTime = (measures.flutterCreationEndTime - measures.canvasCreationStartTime) / 1000000f;
            float initTime = (measures.canvasCreationEndTime - measures.canvasCreationStartTime) / 1000000f;
            float firstFrameTime = (measures.canvasFirstFrameEndTime - measures.canvasCreationStartTime) / 1000000f;
            // getTotalPss is in kilobytes, so dividing by 1024 gives megabytes: a 204,800 KB
            // increase reports 200.0. With memory sampling disabled, both samples stay 0 and this
            // reports 0.
            float incrementMem = (measures.canvasFirstFrameEndMemInfo - measures.canvasCreationStartMemInfo) / 1024f;
            stateInfo.put("flutterInitTime", Math.max(0.0f, flutterInitTime));
            stateInfo.put("initTime", Math.max(0.0f, initTime));
            stateInfo.put("firstFrameTime", Math.max(0.0f, firstFrameTime));
            stateInfo.put("incrementMem", Math.max(0.0f, incrementMem));

            JSONObject meta = new JSONObject();
            // Falls back to "unknown" when there are no start params or the "ori_url" key is
            // absent.
            meta.put("app_url", app.getStartParams() != null ? app.getStartParams().getString("ori_url", "unknown") : "unknown");
            if (app.getActivePage() != null) {
                meta.put("page_url", app.getActivePage().getPageURI());
            }
            meta.put("app_id", app.getAppId());
            meta.put("miniAppId", app.getAppId());
            meta.put("canvas_type", "fcanvas");
            AppModel appModel = app.getData(AppModel.class);
            if (appModel != null && appModel.getAppInfoModel() != null) {
                AppInfoModel appInfoModel = appModel.getAppInfoModel();
                meta.put("miniAppKey", appInfoModel.getAppKey());
                meta.put("deployVersion", appInfoModel.getVersion());
                meta.put("developVersion", appInfoModel.getDeveloperVersion());
                meta.put("app_name", appInfoModel.getName());
            }
            // All measured values go in stateInfo; the app identity and versions go in meta.
            proxy.trackStat("Triver", "FCanvasPerformance", meta, stateInfo);

        } catch (Throwable t) {
            RVLogger.e("FCanvas", "error when reportPerformance", t);
        }
    }

    public synchronized void recordCanvasCreationStart(String id) {
        if(TextUtils.isEmpty(id)) {
            return;
        }
        try {
            // Reuses an existing entry, so a second start for the same id overwrites the start
            // time but keeps any stamps from the earlier run.
            Measures measures = mMeasureMap.get(id);
            if (measures == null) {
                measures = new Measures();
                mMeasureMap.put(id, measures);
            }
            measures.canvasCreationStartTime = System.nanoTime();
            // Memory is sampled only when the config flag allows it; otherwise the field keeps 0
            // or its earlier value.
            if(isEnableReportMemInfo()) {
                measures.canvasCreationStartMemInfo = getMemInfo();
            }
        } catch (Throwable t) {

        }
    }

    public synchronized void recordFlutterCreationEnd(String id) {
        if(TextUtils.isEmpty(id)) {
            return;
        }
        // An id with no entry is ignored, which is why recordCanvasCreationStart must come first.
        Measures measures = mMeasureMap.get(id);
        if (measures == null) {
            return;
        }
        measures.flutterCreationEndTime = System.nanoTime();
    }

    public synchronized void recordCanvasCreationEnd(String id) {
        if(TextUtils.isEmpty(id)) {
            return;
        }
        Measures measures = mMeasureMap.get(id);
        if (measures == null) {
            return;
        }
        measures.canvasCreationEndTime = System.nanoTime();
    }

    public synchronized void recordCanvasFirstFrameEnd(String id) {
        if(TextUtils.isEmpty(id)) {
            return;
        }
        Measures measures = mMeasureMap.get(id);
        if (measures == null) {
            return;
        }
        measures.canvasFirstFrameEndTime = System.nanoTime();
        // This sample pairs with the one taken at creation start to give incrementMem.
        if(isEnableReportMemInfo()) {
            measures.canvasFirstFrameEndMemInfo = getMemInfo();
        }
    }

    public synchronized void removeMeasuresBy(String id) {
        if(TextUtils.isEmpty(id)) {
            return;
        }
        // The only place entries are dropped; without this call, an id's measures stay in the map
        // for the life of the process.
        mMeasureMap.remove(id);
    }

    /**
     * Runs without the instance lock and reads the config flag on each call. stateInfo is sent
     * empty, and all details travel in meta under "CanvasException".
     */
    public static void reportError(String errorCode, @Nullable String msg, @Nullable App app, @Nullable String contextType) {
        ITriverAppMonitorProxy proxy = RVProxy.get(ITriverAppMonitorProxy.class);
        if (proxy == null || app == null) {
            return;
        }
        if (TextUtils.isEmpty(errorCode) || !isEnableReportError()) {
            return;
        }
        try {
            JSONObject stateInfo = new JSONObject();
            JSONObject meta = new JSONObject();
            meta.put("errorCode", errorCode);
            if (!TextUtils.isEmpty(msg)) {
                meta.put("errorMsg", msg);
            }
            meta.put("app_url", app.getStartParams() != null ? app.getStartParams().getString("ori_url", "unknown") : "unknown");
            if (app.getActivePage() != null) {
                meta.put("page_url", app.getActivePage().getPageURI());
            }
            meta.put("app_id", app.getAppId());
            meta.put("miniAppId", app.getAppId());
            meta.put("canvas_type", "fcanvas");
            AppModel appModel = app.getData(AppModel.class);
            if (appModel != null && appModel.getAppInfoModel() != null) {
                AppInfoModel appInfoModel = appModel.getAppInfoModel();
                meta.put("miniAppKey", appInfoModel.getAppKey());
                meta.put("deployVersion", appInfoModel.getVersion());
                meta.put("developVersion", appInfoModel.getDeveloperVersion());
                meta.put("app_name", appInfoModel.getName());
            }
            // A missing or empty context type is reported as "canvas2d".
            meta.put("contextType", TextUtils.isEmpty(contextType) ? "canvas2d" : contextType);
            proxy.trackStat("Triver", "CanvasException", meta, stateInfo);
        } catch (Throwable t) {
            RVLogger.e("FCanvas", "error when reportError", t);
        }
    }

    private static boolean isEnableReportError() {
        try {
            // The comparison ignores case, so "TRUE" enables reporting and any other value
            // disables it; "true" is the default passed for an absent key.
            mEnableReportError = "true".equalsIgnoreCase(OrangeConfig.getInstance()
                    .getConfig("FCanvas_Android",
                    CONFIG_ENABLE_REPORT_ERROR,
                    "true"));
        } catch (Throwable t) {
            RVLogger.e("isEnableReportError failed", t);
        }
        return mEnableReportError;
    }

    /**
     * Unlike the error flag, this is not cached: a throwing config read turns memory sampling off
     * for that call.
     */
    private boolean isEnableReportMemInfo() {
        try {
            boolean enableReportMemInfo = "true".equalsIgnoreCase(
                    OrangeConfig.getInstance().getConfig("FCanvas_Android", CONFIG_ENABLE_REPORT_MEM_INFO, "true"));
            return enableReportMemInfo;
        } catch (Throwable t) {
            RVLogger.e("isEnableReportError failed", t);
        }
        return false;
    }


    /**
     * Returns total PSS in kilobytes, or 0 if the query throws, so a failed sample leaves the
     * memory increment clamped or skewed.
     */
    private long getMemInfo() {
        try {
            Debug.getMemoryInfo(mMemoryInfo);
            return mMemoryInfo.getTotalPss();
        } catch (Throwable t) {
            RVLogger.e("getMemInfo failed.", t);
        }
        return 0L;
    }

    /**
     * Holds nanoTime stamps and PSS samples for one id; a field left at 0 was never recorded.
     */
    static class Measures {
        long canvasCreationStartTime;
        long flutterCreationEndTime;
        long canvasCreationEndTime;
        long canvasFirstFrameEndTime;
        long canvasCreationStartMemInfo;
        long canvasFirstFrameEndMemInfo;
    }


}
