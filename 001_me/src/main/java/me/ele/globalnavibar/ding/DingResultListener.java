/*
 * Turns an mtop remote-call callback into onDataSuccess, onFailure and onFinish hooks for bodies
 * parsed as DingStatusResponse. onSuccess treats the call as successful when the data object's own
 * isSuccess flag is true and its data child exists, and passes that child on. Other outcomes and
 * any exception go through handleError, which reads code and errorName from the data object and
 * always ends in onFailure. onError and onSystemError forward the mtop return code and message to
 * onFailure. Every entry point ends with onFinish from a finally block.
 */
package me.ele.globalnavibar.ding;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;

import me.ele.globalnavibar.util.NaviLog;
import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public abstract  class DingResultListener implements IRemoteBaseListener {

    private static final String LOG_TAG = "DingManager";

    /**
     * Prefixed to every log line and to each generated error message.
     */
    private String bizName;

    public DingResultListener(String bizName) {
        this.bizName = bizName;
    }

    /**
     * Reports a missing key through onFailure with the code KEY_ERROR. It does not call onFinish
     * itself.
     */
    protected void handleEmptyKey(MtopResponse response, DingStatusResponse dingResponse, String key) {
        NaviLog.printError(LOG_TAG, this.bizName + " error , key:" + key + " isEmpty");
        this.onFailure(response, dingResponse, "KEY_ERROR", this.bizName + " error , key:" + key + " isEmpty");
    }

    /**
     * onFailure runs from the finally on every path. The two early returns leave the code null and
     * send a generated message, with the stack trace when a throwable was passed.
     */
    private void handleError(MtopResponse response, DingStatusResponse statusResponse, Throwable throwable) {
        String errorCode = null;
        String errorMsg = null;
        try {
            if (statusResponse == null) {
                NaviLog.printInfoWithThrowable(LOG_TAG, this.bizName + " error, response is null", throwable);
                errorMsg = this.bizName + " error, response is null" + (throwable != null
                        ? Log.getStackTraceString(throwable) : "");
                return;
            }
            JSONObject rootData = statusResponse.data;
            if (rootData == null || rootData.isEmpty()) {
                NaviLog.printInfoWithThrowable(LOG_TAG, this.bizName + " error, response root data is empty", throwable);
                errorMsg = this.bizName + " error, response root data is empty" + (throwable != null
                        ? Log.getStackTraceString(throwable) : "");
                return;
            }
            // getString yields null for an absent code or errorName. Both keep the values read
            // here unless a later check replaces the message.
            boolean flagSuccess = rootData.getBooleanValue("isSuccess");
            errorCode = rootData.getString("code");
            errorMsg = rootData.getString("errorName");
            JSONObject bizData = rootData.getJSONObject("data");
            // An empty or missing data child replaces errorName with a generated message but keeps
            // the code already read.
            if (bizData == null || bizData.isEmpty()) {
                NaviLog.printInfoWithThrowable(LOG_TAG, this.bizName + " error, response root biz data is empty", throwable);
                errorMsg = this.bizName + " error, response root biz data is empty" + (throwable != null
                        ? Log.getStackTraceString(throwable) : "");
                return;
            }
            JSONObject flagData = bizData.getJSONObject("responseData");
            if (!flagSuccess) {
                NaviLog.printError(LOG_TAG, this.bizName + " error success is not true, errorCode: "
                        + errorCode + ", errorMsg: " + errorMsg);
            } else {
                // bizData is known to be non-empty here, so only a missing responseData object
                // takes this branch.
                if (flagData == null || bizData.isEmpty()) {
                    NaviLog.printError(LOG_TAG, this.bizName + " error data isEmpty, errorCode: "
                            + errorCode + ", errorMsg: " + errorMsg);
                } else {
                    NaviLog.printInfoWithThrowable(LOG_TAG, this.bizName + " error unknow, errorCode: "
                            + errorCode + ", errorMsg: " + errorMsg, throwable);
                }
            }
        } finally {
            this.onFailure(response, statusResponse, errorCode, errorMsg);
        }

    }

    @Override
    public final void onSystemError(int i, MtopResponse response, Object o) {
        NaviLog.printError(LOG_TAG, this.bizName + " onSystemError errorType is " + i);
        // No body is parsed. The mtop return code and message reach onFailure with a null
        // DingStatusResponse, and onFinish follows even if onFailure throws.
        try {
            String errorMsg = response.getRetMsg();
            String errorCode = response.getRetCode();

            this.onFailure(response, null, errorCode, errorMsg);
        } finally {
            this.onFinish();
        }
    }

    @Override
    public final void onSuccess(int i, MtopResponse response, BaseOutDo baseOutDo, Object o) {
        try {
            // Failures in the decode, the parse, the dereference of its result or onDataSuccess
            // all land in the catch below.
            String resultStr = new String(response.getBytedata(), "utf-8");
            DingStatusResponse dingResponse = JSON.parseObject(resultStr, DingStatusResponse.class);
            if ( dingResponse.data == null){
                this.handleError(response,dingResponse,null);
                return;
            }
            // 如果 data.isSuccess = true 且 data.data 不为空则回调成功分支，否则回调失败分支
            JSONObject flagData = dingResponse.data;
            // The success flag sits on the data object itself, beside its data child rather than
            // inside it.
            boolean success = flagData.getBooleanValue("isSuccess");
            JSONObject bizData = flagData.getJSONObject("data");
            if (bizData == null){
                this.handleError(response, dingResponse, null);
                return;
            }
            // 判断是否调用成功
            if (success) {
                // An empty child still counts as success: {"data":{"isSuccess":true,"data":{}}}
                // reaches onDataSuccess with {}.
                this.onDataSuccess(response, dingResponse, bizData);
            } else {
                // Example: {"data":{"isSuccess":false,"code":"C","errorName":"N","data":{"x":1}}}
                // ends in onFailure with "C" and "N".
                this.handleError(response, dingResponse, null);
            }
        } catch (Throwable throwable) {

            // Passing null makes handleError report "response is null" with the stack trace and a
            // null code.
            this.handleError(response, null, throwable);
        } finally {
            // Also runs after the early returns, once per callback.
            this.onFinish();
        }
    }

    @Override
    public final void onError(int i, MtopResponse response, Object o) {
        NaviLog.printError(LOG_TAG, this.bizName + " onError errorType is " + i);
        try {
            String errorMsg = response.getRetMsg();
            String errorCode = response.getRetCode();

            this.onFailure(response, null, errorCode, errorMsg);
        } finally {
            this.onFinish();
        }
    }

    /**
     * 全分支最终回调
     */
    public abstract void onFinish();

    /**
     * Mtop返回的业务数据成功
     *
     * @param response      业务请求原始返回
     * @param dingResponse  Ding返回解析
     * @param taobaoDingOut Ding返回解析的实际业务数据
     */
    public abstract void onDataSuccess(MtopResponse response, DingStatusResponse dingResponse, JSONObject taobaoDingOut);

    /**
     * Codes and messages may be null. The status response is null for transport errors and for
     * exceptions caught in onSuccess.
     */
    public abstract void onFailure(MtopResponse response, DingStatusResponse dingResponse, String errorCode, String errorMsg);

}
