/*
 * Runs a page's index.js script in an LJS JavaScript context and routes page and component events
 * to it, as the page's DataLoader. loadData starts the context only when the useJSI argument is on
 * and the page is attached or loading. It reads index.js from the page template, loads it as a
 * bundle with an LMagexJSEnv, and starts the context. The other methods find that context through
 * pageContext.getPageInfo2().getJsEngine(). Event requests become calls to executePageEvent or
 * executeComponentEvent, timed and reported to MonitorUtil; onAttach reloads the script and
 * onDetach destroys the context.
 */
package me.ele.android.lmagex.jsplugin;

import android.os.SystemClock;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;

import me.ele.android.ljsmanager.LJSEnvironment;
import me.ele.android.ljsmanager.LJSManager;
import me.ele.android.ljsmanager.LjsContext;
import me.ele.android.ljsmanager.exception.LJSException;
import me.ele.android.ljsmanager.utils.JsLogger;
import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.callback.DataLoader;
import me.ele.android.lmagex.jsplugin.module.LMagexModule;
import me.ele.android.lmagex.jsplugin.support.MonitorUtil;
import me.ele.android.lmagex.mist.MistManager;
import me.ele.android.lmagex.model.TemplateModel2;
import me.ele.android.lmagex.res.ResManager;
import me.ele.android.lmagex.utils.BundleUtil;
import me.ele.android.lmagex.utils.MagexLogger;

public class JSAdapter implements DataLoader {
    private static final String LOG_TAG = "JSAdapter";

    @Override
    public Object loadData(final PageContext2 pageContext) {
        try {
            // useJSI counts as on only when it is Boolean true or exactly the string "true",
            // compared case-sensitively. Null, "TRUE" or any other type leaves result false, so no
            // JS context is created.
            Object useJSIObj = pageContext.getArguments().get("useJSI");
            boolean result = false;
            if (useJSIObj instanceof Boolean) {
                result = (boolean) useJSIObj;
            } else if (useJSIObj instanceof String) {
                result = TextUtils.equals((String) useJSIObj, "true");
            }
            if (!result) {
                MagexLogger.logInfo(LOG_TAG, "场景 " + pageContext.getBizName() + ", useJSI 为 false");
                return null;
            }

            // Only attached or loading pages go on, because getIndexJS takes the template from the
            // mist item when the page is attached and from the data source's packageTemplate
            // otherwise.
            if (!pageContext.isAttached() && !pageContext.isLoading()) { // 非 mistp 包场景
                MagexLogger.logInfo(LOG_TAG, "场景 " + pageContext.getBizName() + ", 非 mistp 包场景");
                return null;
            }

            TemplateModel2 indexJSModel = getIndexJS(pageContext);
            if (indexJSModel == null) {
                return null;
            }

            MagexLogger.logInfo(LOG_TAG, "createJSContext");

            // The bundle key is the page key; when that is empty, "lmagex-" plus the context's
            // hash code gives each keyless page its own key. onDetach checks the same empty page
            // key to decide whether to also destroy the engine.
            String bundleBizCode = pageContext.getPageParams().getPageKey();
            if (TextUtils.isEmpty(bundleBizCode)) {
                bundleBizCode = "lmagex-" + pageContext.hashCode();
            }

            LJSEnvironment.BundleInfo bundleInfo = new LJSEnvironment.BundleInfo();

            bundleInfo.bundleName = pageContext.getBizName();
            bundleInfo.bundleVersion = String.valueOf(indexJSModel.fileVersion);

            LjsContext ljsContext = LJSManager.getInstance().loadBundle(bundleBizCode,
                    (String) indexJSModel.fileData,
                    "lmagex://" + indexJSModel.filePath,
                    new LMagexJSEnv(pageContext, bundleInfo, BundleUtil.bundleToMap(pageContext.getArguments())));

            if (ljsContext == null) {
                JsLogger.logError(LOG_TAG, "场景 " + pageContext.getBizName() + ", 启动 LJSContext 失败, createLJSContext return null");
                return null;
            }

            // 添加 lmagex 模块消息回调
            ljsContext.hasModule("lmagex", LMagexModule.class);

            // The context is returned to the caller only after start has been called on it.
            ljsContext.start();

            JsLogger.logInfo(LOG_TAG, "场景 " + pageContext.getBizName() + ", 启动 LJSContext 完成");
            return ljsContext;
        } catch (Throwable e) {
            JsLogger.logException(LOG_TAG, "场景 " + pageContext.getBizName() + ", 启动 LJSContext 失败", e);
        }
        return null;
    }

    /**
     * Shared by loadData and onAttach. It returns null when the template has no "indexJS" child,
     * when getLocalRes reports failure, or when fileData is still null afterwards.
     */
    private TemplateModel2 getIndexJS(PageContext2 pageContext) {
        TemplateModel2 indexJSModel = ((pageContext.isAttached()) ? MistManager.getCardTemplate(pageContext.getMistController().getMistItem()) :
                pageContext.getDataSource().packageTemplate).getChildRes("indexJS");
        if (indexJSModel == null) {
            JsLogger.logInfo(LOG_TAG, "场景 " + pageContext.getBizName() + ", mistp 包中没有找到 index.js 文件");
            return null;
        }

        // Both checks are needed: getLocalRes must succeed and the model must hold data, because
        // callers cast fileData to String and run it as script.
        if (ResManager.getInstance().getLocalRes(indexJSModel) && indexJSModel.fileData != null) {
            return indexJSModel;
        }
        JsLogger.logError(LOG_TAG, "场景 " + pageContext.getBizName() + ", index.js 读取文件内容失败");
        return null;
    }

    private static final String PAGE_EVENT_FUNCTION = "executePageEvent";
    private static final String COMPONENT_EVENT_FUNCTION = "executeComponentEvent";

    @Override
    public void requestWithCallback(PageContext2 pageContext, String eventName,
                                    final ResultCallback callback, Object params) {

        // A null params value is replaced with an empty JSON object, so the JS function always
        // receives a params field.
        JSONObject jsRealParams = new JSONObject();
        jsRealParams.put("eventName", eventName);
        if (params == null) {
            jsRealParams.put("params", new JSONObject());
        } else {
            jsRealParams.put("params", params);
        }
        executeJSFunction(pageContext, PAGE_EVENT_FUNCTION, callback, jsRealParams);
    }

    @Override
    public void requestData(PageContext2 pageContext, String componentId, String componentName, String eventName, final ResultCallback callback, Object params) {
        // Component events carry the same eventName and params fields as page events, plus
        // componentId and componentName to identify the sender.
        JSONObject jsRealParams = new JSONObject();
        jsRealParams.put("componentId", componentId);
        jsRealParams.put("componentName", componentName);
        jsRealParams.put("eventName", eventName);
        if (params == null) {
            jsRealParams.put("params", new JSONObject());
        } else {
            jsRealParams.put("params", params);
        }
        executeJSFunction(pageContext, COMPONENT_EVENT_FUNCTION, callback, jsRealParams);
    }

    /**
     * eventName is read back from the payload only for logging and monitoring. When the page has
     * no JS context, only an error is logged and the callback is never called.
     */
    private void executeJSFunction(final PageContext2 pageContext, String funName, final ResultCallback callback, JSONObject jsRealParams) {
        final String eventName = jsRealParams.getString("eventName");
        LjsContext ljsContext = (LjsContext) pageContext.getPageInfo2().getJsEngine();
        if (ljsContext != null) {
            JsLogger.logInfo(LOG_TAG, "executeJSFunction, functionName = " + funName + ", eventName = " + eventName + ", sceneName = " + pageContext.getBizName());
            // The duration is measured in uptime milliseconds from dispatch to result. For
            // example, a start of 1000 and an end of 1250 commits 250.
            final long startTime = SystemClock.uptimeMillis();
            ljsContext.callFunction(funName, new LjsContext.ResultCallback() {

                @Override
                public void onResult(Object state) {
                    // The caller's callback runs before the success event is committed with status
                    // "0".
                    callback.onResult(state);

                    final long endTime = SystemClock.uptimeMillis();
                    MonitorUtil.commitEvent(pageContext.getBizName(), "", eventName, endTime - startTime, "0", null);
                }

                @Override
                public void onError(LJSException e) {
                    final long endTime = SystemClock.uptimeMillis();
                    MonitorUtil.commitEvent(pageContext.getBizName(), "", eventName, endTime - startTime, e.getErrorCode(), e);
                }
            }, jsRealParams);
        } else {
            JsLogger.logError(LOG_TAG, "executeJSFunction fail, ljsContext is null, functionName = " + funName + ", eventName = " + eventName + ", sceneName = " + pageContext.getBizName());
        }
    }

    @Override
    public void onAttach(PageContext2 pageContext) {
        // If a context already exists, it is reloaded with the current template's index.js instead
        // of being recreated. A page without a context is left unchanged.
        LjsContext ljsContext = (LjsContext) pageContext.getPageInfo2().getJsEngine();
        if (ljsContext != null) {
            TemplateModel2 indexJSModel = getIndexJS(pageContext);
            if (indexJSModel == null) {
                JsLogger.logError(LOG_TAG, "reload fail, indexJS 内容获取失败");
                return;
            }
            ljsContext.reload((String) indexJSModel.fileData);
        }
    }

    @Override
    public void onDetach(PageContext2 pageContext) {
        // The context is always destroyed. The engine of its factory's biz type is also destroyed
        // only when the page has no page key, which is the case where loadData built a
        // per-instance hash-code key.
        LjsContext ljsContext = (LjsContext) pageContext.getPageInfo2().getJsEngine();
        if (ljsContext != null) {
            JsLogger.logInfo(LOG_TAG, "destroy LJSEngine success, sceneName = " + pageContext.getBizName());
            ljsContext.destroy();
            if (TextUtils.isEmpty(pageContext.getPageParams().getPageKey()))
                LJSManager.getInstance().destroyEngine(ljsContext.getFactory().getBizType());
        } else {
            JsLogger.logError(LOG_TAG, "destroy LJSEngine fail, ljsContext is null, sceneName = " + pageContext.getBizName());
        }
    }
}
