/*
 * Runs the method named runLogicMethod inside a logic script for a page-project scene and reports
 * the script's JSON result back as a ServiceInfo. execute checks the parameters and then either
 * renders straight from the given URL or first looks up the scene's "logic" child resource through
 * MistPageResController. renderLogic creates a logic-engine instance, keeps it in the instance
 * field, and runs the method once the instance has rendered. Script success, script errors and
 * render failures all go to notifyResult, which destroys that instance before calling succeed or
 * fail.
 */
package me.ele.lxaas.c.logic;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.weex_framework.MUSInstance;

import io.reactivex.functions.Consumer;

import me.ele.android.lmagex.mist.MistPageResController;
import me.ele.android.lmagex.model.TemplateModel2;
import me.ele.logic.ConfigInfo;
import me.ele.logic.LogicCallback;
import me.ele.logic.LogicEngine;
import me.ele.logic.LogicRenderListener;
import me.ele.lxaas.Callback2;
import me.ele.lxaas.base.BaseAction2;
import me.ele.lxaas.model.ServiceInfo;

/**
 * 执行逻辑文件中的runLogicMethod方法
 * <p>
 * parameters：
 * <p>
 * scene_name
 * <p>
 * 必选 - 页面化项目名(不能为空)
 * <p>
 * scene_url
 * <p>
 * 可选 - 逻辑文件地址，为空时按scene_name加载逻辑资源
 * <p>
 * time_out
 * <p>
 * 可选
 */
public class LogicHandler extends BaseAction2 {
    public static final String LOGIC_NAME = "logic";

    /**
     * Engine instance created by renderLogic; notifyResult sets it to null once destroyInstance
     * returns true.
     */
    private MUSInstance instance;

    @Override
    public void execute(String nodeId, JSONObject params) {
        // Failure info used by every early exit: the fixed alias and a retry count of -9998, with
        // no params.
        ServiceInfo errorInfo = new ServiceInfo.Builder().setAlias("com.LXaaS.domain")
                .setRetryCount(-9998).build();
        if (params == null) {
            failWithoutMessage(errorInfo);
            return;
        }
        String sceneName = params.getString("scene_name");
        String sceneUrl = params.getString("scene_url");
        final ConfigInfo config = new ConfigInfo();
        // time_out is optional. When present, its integer goes into config.retryCount, which
        // renderLogic later passes to LogicEngine.runLogic; otherwise ConfigInfo's own value is
        // kept.
        if (params.containsKey("time_out")) {
            config.retryCount = params.getInteger("time_out");
        }

        // When both scene_name and scene_url are set, the URL goes into the config and rendering
        // starts at once, with no resource lookup.
        if (!TextUtils.isEmpty(sceneUrl) && !TextUtils.isEmpty(sceneName)) {
            config.url = sceneUrl;
            renderLogic(sceneName, config, params);
        } else if (TextUtils.isEmpty(sceneUrl) && !TextUtils.isEmpty(sceneName)) {
            // When only scene_name is set, the logic resource is looked up first. On success,
            // rendering still uses the scene name and config, not the returned file path.
            fetchLogicFile(sceneName, new Callback2<String>() {
                @Override
                public void onSuccess(String filePath) {
                    renderLogic(sceneName, config, params);
                }

                @Override
                public void onError(Throwable t) {
                    failWithoutMessage(errorInfo);
                }
            });
        } else {
            // An empty scene_name fails whether or not scene_url is set.
            failWithoutMessage(errorInfo);
        }
    }

    /**
     * Replaces any instance already held in the field. The listener callbacks below are the only
     * places this path reports a result.
     */
    private void renderLogic(String sceneName, final ConfigInfo config, final JSONObject params) {
        this.instance = LogicEngine.createInstance2(sceneName, config, new LogicRenderListener() {

            @Override
            public void onRenderSuccess(MUSInstance instance) {
                super.onRenderSuccess(instance);
                // runLogicMethod is called only after a successful render, with the original
                // params as input and config.retryCount as the numeric argument.
                LogicEngine.runLogic(instance, "runLogicMethod", config.retryCount, params, new LogicCallback() {
                    @Override
                    public void onSuccess(JSONObject result) {
                        notifyResult(true, result, null);
                    }

                    @Override
                    public void onError(Throwable e, JSONObject result) {
                        // A null throwable becomes "unknown error". If the script returns no
                        // result object, the input params are sent with the failure instead.
                        String message = e != null ? e.getMessage() : "unknown error";
                        if (result != null) {
                            notifyResult(false, result, message);
                        }else {
                            notifyResult(false, params, message);
                        }
                    }
                });
            }

            @Override
            public void onRenderFailed(MUSInstance instance, int errCode, String errMsg, boolean isFatal) {
                super.onRenderFailed(instance, errCode, errMsg, isFatal);
                // Render, JS and fatal failures each put their kind before the engine message,
                // e.g. "renderError: " plus errMsg, and report the input params.
                notifyResult(false, params, "renderError: " + errMsg);
            }

            @Override
            public void onJSException(MUSInstance instance, int errCode, String errMsg) {
                super.onJSException(instance, errCode, errMsg);
                notifyResult(false, params, "onJSException: " + errMsg);

            }

            @Override
            public void onFatalException(MUSInstance instance, int errCode, String errMsg) {
                super.onFatalException(instance, errCode, errMsg);
                notifyResult(false, params, "onFatalException: " + errMsg);
            }

        });
    }

    /**
     * Reports nothing unless LogicEngine.destroyInstance returns true for the held instance.
     * Success wraps the JSON in an enabled ServiceInfo; failure copies the JSON's entries into
     * params under the fixed alias with retry count -9998.
     */
    private void notifyResult(boolean success, JSONObject jsonObject, String message) {
        if (LogicEngine.destroyInstance(instance)) {
            this.instance = null;
            if (success) {
                ServiceInfo serviceInfo = new ServiceInfo(jsonObject);
                serviceInfo.setEnabled(true);
                succeed(serviceInfo);
            } else {
                ServiceInfo info = new ServiceInfo.Builder().setAlias("com.LXaaS.domain")
                        .putAllParams(jsonObject)
                        .setRetryCount(-9998).build();
                fail(info, message);
            }
        }
    }

    /**
     * Looks up the scene's resources and passes the file path of its "logic" child to the
     * callback; any exception thrown during the lookup goes to onError.
     */
    private static void fetchLogicFile(String sceneName, final Callback2<String> callback) {
        try {
            // The success listener handed to loadResBySceneName does the same child check for a
            // model that arrives later through onResourceReady.
            TemplateModel2 model = MistPageResController.getInstance().loadResBySceneName(sceneName,
                    (Consumer) null, (Consumer) null, res -> onResourceReady(callback, res), error -> onResourceError(error));
            if (model != null) {
                TemplateModel2 childRes = model.getChildRes("logic");
                // If the model has no "logic" child, neither callback is called here.
                if (childRes != null) {
                    callback.onSuccess(childRes.filePath);
                }
            }
        } catch (Exception e) {
            callback.onError(e);
        }
    }

    /**
     * When a resource is delivered, reports its "logic" child's file path; does nothing if that
     * child is absent.
     */
    private static void onResourceReady(Callback2<String> callback, TemplateModel2 res) throws Exception {
        TemplateModel2 childRess = res.getChildRes("logic");
        if (null != childRess) {
            callback.onSuccess(childRess.filePath);
        }
    }

    private static void onResourceError(Throwable throwable) throws Exception {
        // do nothing
    }


    @Override
    public String getName() {
        return LOGIC_NAME;
    }
}
