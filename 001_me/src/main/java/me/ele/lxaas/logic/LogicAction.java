/*
 * Plugin that runs a scene's logic script in a Weex MUSInstance and reports its JSON result to the
 * flow. execute picks the path: with both scene name and URL it renders directly, with only a name
 * it first loads the scene's resources, and otherwise it fails. renderLogic creates the instance,
 * kept in a field, and once it has rendered calls runLogicMethod with the input data. Every
 * outcome, whether success or a render, JS or fatal error, ends in finishWith, which destroys the
 * instance before reporting.
 */
package me.ele.lxaas.logic;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.weex_framework.MUSInstance;

import me.ele.android.lmagex.model.ResourceModel;
import me.ele.android.lmagex.mist.MistPageResController;
import me.ele.lxaas.LxaasCallback;
import me.ele.lxaas.base.BasePlugin;
import me.ele.lxaas.flow.FlowContext;
import me.ele.logic.LogicCallback;
import me.ele.logic.LogicRenderListener;
import me.ele.logic.LogicRunner;
import me.ele.logic.RenderConfig;

public class LogicAction extends BasePlugin {

    public static final String LOGIC_NAME = "logic";
    /**
     * Set by renderLogic and cleared by finishWith once destroyed; only one instance is tracked,
     * so a second execute overwrites it.
     */
    private MUSInstance instance;

    @Override
    public void execute(String actionName, JSONObject data) {
        // One failure context with code -9998 is shared by every early-failure path below.
        final FlowContext fail = new FlowContext.FlowContextBuilder()
                .setNodeName("com.LXaaS.domain")
                .setCode(-9998).build();
        if (data == null) {
            fail(fail);
            return;
        }
        final String sceneName = data.getString("scene_name");
        String sceneUrl = data.getString("scene_url");
        final RenderConfig config = new RenderConfig();
        // time_out is optional; when absent the RenderConfig's own default stays in place, and
        // that value is also passed to runLogicMethod.
        if (data.containsKey("time_out")) {
            config.timeout = data.getInteger("time_out");
        }
        if (!TextUtils.isEmpty(sceneUrl) && !TextUtils.isEmpty(sceneName)) {
            config.url = sceneUrl;
            renderLogic(sceneName, config, data);
        } else if (TextUtils.isEmpty(sceneUrl) && !TextUtils.isEmpty(sceneName)) {
            // With only a scene name the logic resource is located first; its file path is not put
            // into config, so rendering proceeds with the scene name and no URL.
            loadLogicFile(sceneName, new LxaasCallback<String>() {
                @Override
                public void onSuccess(String s) {
                    renderLogic(sceneName, config, data);
                }

                @Override
                public void onError(Throwable error) {
                    fail(fail);
                }
            });

        } else {
            fail(fail);
        }
    }

    private void renderLogic(String sceneName, final RenderConfig config, final JSONObject data) {
        instance = LogicRunner.createInstance(sceneName, config, new LogicRenderListener() {
            @Override
            public void onRenderSuccess(MUSInstance instance) {
                super.onRenderSuccess(instance);
                LogicRunner.runLogic(instance, "runLogicMethod", config.timeout, data, new LogicCallback() {
                    @Override
                    public void onSuccess(final JSONObject result) {
                        finishWith(true, result, null);
                    }

                    @Override
                    public void onError(Throwable throwable, JSONObject result) {
                        // When the logic returns a partial result with its error, that result is
                        // reported; otherwise the original input data is echoed back with the
                        // message.
                        String error = throwable != null ? throwable.getMessage() : "unknown error";
                        if (result != null) {
                            finishWith(false, result, error);
                        } else {
                            finishWith(false, data, error);
                        }
                    }
                });
            }

            @Override
            public void onRenderFailed(MUSInstance instance, int errorType, String errorMsg, boolean isCreateInstanceError) {
                super.onRenderFailed(instance, errorType, errorMsg, isCreateInstanceError);
                finishWith(false, data, "renderError: " + errorMsg);
            }

            @Override
            public void onJSException(MUSInstance instance, int errorCode, String msg) {
                super.onJSException(instance, errorCode, msg);
                finishWith(false, data, "onJSException: " + msg);
            }

            @Override
            public void onFatalException(MUSInstance instance, int errorCode, String errMsg) {
                super.onFatalException(instance, errorCode, errMsg);
                finishWith(false, data, "onFatalException: " + errMsg);
            }
        });
    }

    private void finishWith(boolean success, JSONObject data, String error) {
        // Reporting is gated on destroyInstance returning true, so when it returns false neither
        // success nor error reaches the flow; on true the field is cleared first.
        if (LogicRunner.destroyInstance(instance)) {
            instance = null;
            if (success) {
                FlowContext flowContext = new FlowContext(data);
                // Only the success path marks its context as handled.
                flowContext.setHandled(true);
                onSuccess(flowContext);
            } else {
                // The result or input fields are copied into the error context's params alongside
                // code -9998 and the message.
                onError(new FlowContext.FlowContextBuilder().setNodeName("com.LXaaS.domain").putAllParams(data)
                        .setCode(-9998).build(), error);
            }
        }
    }

    private static void loadLogicFile(final String sceneName, final LxaasCallback<String> callback) {
        try {
            // The resource may come back synchronously as the return value or later through the
            // load listener; each path calls onSuccess when a logic child exists, and neither
            // calls anything when it does not.
            ResourceModel logicRes = MistPageResController.getInstance()
                    .loadResBySceneName(sceneName, null, null,
                            model -> {
                                ResourceModel logicRes1 = model.getChildRes("logic");
                                if (logicRes1 != null) {
                                    callback.onSuccess(logicRes1.filePath);
                                }
                            }, throwable -> {
                                // load errors are not reported from here
                            });
            if (logicRes != null) {
                logicRes = logicRes.getChildRes("logic");
                if (logicRes != null) {
                    callback.onSuccess(logicRes.filePath);
                }
            }
        } catch (Exception error) {
            // Only exceptions thrown while starting the load reach onError and fail the flow.
            callback.onError(error);
        }
    }

    @Override
    public String getName() {
        return LOGIC_NAME;
    }
}
