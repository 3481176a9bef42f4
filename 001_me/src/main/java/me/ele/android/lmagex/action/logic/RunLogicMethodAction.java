/*
 * Runs the page's logic engine and stores the data it returns as pageData in the page's Mist
 * state. The input object is built from the page arguments, the engine's previous result and the
 * caller's own fields. The host, its Mist controller and its logic engine must all be present, or
 * the callback fails at once. A successful result is posted to the main thread, where state is
 * updated unless forbiddenRefresh is set. Errors go to the action callback directly.
 */
package me.ele.android.lmagex.action.logic;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.lorrezo.android.mist.flex.template.TemplateObject;

import java.util.Map;

import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.action.ActionHandler;
import me.ele.android.lmagex.api.logic.LogicCallback;
import me.ele.android.lmagex.api.logic.LogicEngine;
import me.ele.android.lmagex.mist.MistItem2;
import me.ele.android.lmagex.mist.MistPageController;
import me.ele.android.lmagex.utils.ParamUtils;

/**
 * 执行逻辑方法获取数据之后，放到 pageData 中
 * 参数 forbiddenRefresh 为 true 时，不更新页面状态
 */

public class RunLogicMethodAction implements ActionHandler {

    @Override
    public Object invoke(PageContext2 host, Object param, Map context, ActionCallback callback) {
        // The raw interface method hands over to the typed runLogic.
        return runLogic(host, param, context, callback);
    }

    /**
     * Always returns null; the outcome arrives later through the callback.
     */
    public Void runLogic(PageContext2 host, Object param, Map<String, Object> context, ActionCallback callback) {
        if (host == null) {
            if(callback != null){
                // With no host, the failure gets a null host and echoes param and context back.
                callback.onFailure(null, param, context);
            }
            return null;
        }

        MistPageController controller = host.getMistController();
        if (controller == null) {
            if (callback != null) {
                callback.onFailure(host, param, context);
            }
            return null;
        }

        LogicEngine logicEngine = controller.getLogicEngine();

        if (logicEngine == null) {
            if (callback != null) {
                callback.onFailure(host, param, context);
            }
            return null;
        }

        // Page arguments, when present, are converted and exposed to the logic as queryParams.
        Bundle queryBundle = host.getArguments();

        JSONObject paramObj = new JSONObject();

        if (queryBundle != null) {
            paramObj.put("queryParams", ParamUtils.convertBundle(queryBundle));
        }

        // 获取之前接口请求的结果
        paramObj.put("lastData", logicEngine.getLastData());

        // The caller's fields are merged last, so a key named queryParams or lastData overrides
        // the values above. Param is reparsed from its string form and must serialize to a JSON
        // object.
        if (param != null) {
            paramObj.putAll(JSONObject.parseObject(param.toString()));
        }

        // The flag is read from the original param, not the merged object.
        boolean forbiddenRefresh = isForbiddenRefresh(param);

        logicEngine.run(paramObj, new LogicCallback() {
            @Override
            public void onSuccess(JSONObject data) {
                // A main-looper Handler runs the state update and success callback on the main
                // thread, whatever thread the engine answers on.
                new Handler(Looper.getMainLooper()).post(
                        () -> handleResult(forbiddenRefresh, host, data, callback, context)
                );
            }

            @Override
            public void onError(Exception e) {
                // Errors are not moved to the main thread, and the exception itself is not passed
                // on.
                if (callback != null) {
                    callback.onFailure(host, param, context);
                }
            }
        });

        return null;
    }

    private static void handleResult(boolean forbiddenRefresh, PageContext2 host, JSONObject data, ActionCallback callback, Map<String, Object> context) {
        if (!forbiddenRefresh) {
            MistItem2 item = host.getMistController().getMistItem();
            TemplateObject templateObject = item.getState();

            // The current state is copied into a new object and only pageData is replaced, so
            // other state keys survive and the object from getState is not modified here.
            TemplateObject stateObj = new TemplateObject();
            stateObj.putAll(templateObject);
            stateObj.put("pageData", data);

            item.getController().updateState(stateObj);
        }

        // The callback runs after the state update and receives the raw data.
        if (callback != null) {
            callback.onSuccess(host, data, context);
        }
    }


    private static boolean isForbiddenRefresh(Object param) {

        if (param instanceof JSONObject) {
            Object forbiddenRefresh = ((JSONObject) param).get("forbiddenRefresh");

            // Only a JSONObject param can set the flag. Its string form is parsed ignoring case,
            // so true, "true" and "TRUE" enable it while 1 or "yes" do not.
            return forbiddenRefresh != null && Boolean.parseBoolean(forbiddenRefresh.toString());
        }

        return false;
    }

    @Override
    public String getName() {
        return "runLogicMethod";
    }
}
