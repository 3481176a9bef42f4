/*
 * Parses a bridge request JSON of the documented form and splits its "method" into module and
 * method names. It then runs the app instance's validate processor and hands the call to the
 * subclass's four-argument invokeBridge. Subclasses supply the app instance and client id that
 * validation and failure callbacks use. Malformed or rejected requests return null without
 * dispatch.
 */
package com.taobao.windmill.rt.module;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.windmill.bridge.WMLAPIValidateProcessor;
import com.taobao.windmill.module.base.Status;
import com.taobao.windmill.rt.runtime.AppInstance;
import com.taobao.windmill.rt.util.CommonUtil;

/**
 * a manager for invoke bridge, which will validate the bridge invoke first
 *
 */
public abstract class ValidityBridgeInvokerManager<T extends AppInstance> implements AppBridgeInvokerManager {

    static {
        ReportUtil.addClassCallTime(1177760476);
        ReportUtil.addClassCallTime(862444783);
    }

    /**
     * Subclass hook that performs the call after parsing and validation; paramsJSON is null when
     * the request had no params.
     */
    public abstract Object invokeBridge(String module
            , String method
            , String paramsJSON
            , String callback);

    protected abstract T getAppInstance();

    protected abstract String getClientId();

    /**
     * 当 JSBridge 产生交互的时候会调入这个函数，里面的每个字段意义的定义由端来决定
     * 这里统一的格式规范为：
     * {"method":"ui.showModal",
     *  "params": {
     *      "title": "title",
     *      "content": "content",
     *      "showCancel": false,
     *      "confirmText": "确定",
     *      "cancelText": "取消",
     *      "cancelColor": "",
     *      "confirmColor": "",
     *      "callback": -1,
     *      "scope"： "scope.userInfo"
     *      },
     *  "context": { "referrer":'appid"},
     *  invoke sucess/fail cb
     *  "callback":"callback","callback": 'cb_id_',}
     * @param jsonStr
     * @return
     */
    @Override
    public Object invokeBridge(String jsonStr,String successCallbackId) {
        JSONObject json = JSON.parseObject(jsonStr);
        String method = json.getString("method");
        if (TextUtils.isEmpty(method)) {
            return null;
        }
        String[] methodInfo = method.split("\\.");
        // The method must be exactly "module.name": "ui.showModal" gives ["ui","showModal"], while
        // "showModal" or "a.b.c" returns null without any callback.
        if (methodInfo.length != 2) { // 是否满足要求的大小
            return null;
        }
        JSONObject params = json.getJSONObject("params");
        String paramsJSON = null;
        String scope = null;
        if (params != null) {
            scope = params.getString("scope");
            // The request's context is copied into a fresh object and embedded in params under a
            // reserved key, so the callee receives it; without params, neither scope nor context
            // is forwarded.
            JSONObject context = new JSONObject();
            JSONObject realContext = json.getJSONObject("context");
            if (realContext != null) {
                context.putAll(realContext);
            }
            params.put("__windmill_bridge_context__", context);
            paramsJSON = params.toJSONString();
        }

        if (getAppInstance() != null && getAppInstance().getValidateProcessor() != null) {
            WMLAPIValidateProcessor.ValidateResult validateResult = getAppInstance().getValidateProcessor().onValidate(getAppInstance().getContext(), getAppInstance().getInstanceId(), methodInfo[0], methodInfo[1], scope, paramsJSON);
            // The processor may rewrite params; a non-empty changedParams replaces the JSON even
            // if the call is then rejected.
            if (validateResult != null && !TextUtils.isEmpty(validateResult.changedParams)) {
                paramsJSON = validateResult.changedParams;
            }
            // A rejection reports NO_PERMISSION with the processor's reason under the given
            // callback id and stops dispatch; a null result or no processor lets the call through.
            if (validateResult != null && validateResult.validate == false) {
                CommonUtil.callbackFailed(getAppInstance().getInstanceId(),
                        getClientId(), successCallbackId, Status.NO_PERMISSION,
                        validateResult.reason);
                return null;
            }
        }
        return invokeBridge(methodInfo[0], methodInfo[1], paramsJSON, successCallbackId);
    }

}
