/*
 * Turns the Mtop remote callbacks into three hooks for subclasses: onDataSuccess, onFailure and
 * onFinish. A success body is decoded as UTF-8 JSON into a DingResponse and is forwarded only when
 * data.data.success is true. Every other outcome goes to onFailure, including transport errors,
 * unexpected shapes and exceptions thrown while parsing or inside onDataSuccess. Each public entry
 * point calls onFinish in a finally block after the other hook has run. The helpers never call
 * onFinish themselves.
 */
package me.ele.globalnavibar.ding;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;

import me.ele.globalnavibar.util.NaviLog;
import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public abstract class DingDataListener implements IRemoteBaseListener {

    private static final String LOG_TAG = "DingManager";

    /**
     * Put before every log line and failure message built here, so listeners that share the same
     * log tag can be told apart.
     */
    private String bizName;

    public DingDataListener(String bizName) {
        this.bizName = bizName;
    }

    /**
     * Helper for subclasses that find a required key missing; it reports the fixed code KEY_ERROR
     * through onFailure and does not call onFinish itself.
     */
    protected void handleEmptyKey(MtopResponse response, DingResponse dingResponse, String key) {
        NaviLog.printError(LOG_TAG, this.bizName + " error , key:" + key + " isEmpty");
        this.onFailure(response, dingResponse, "KEY_ERROR", this.bizName + " error , key:" + key + " isEmpty");
    }

    /**
     * The onFailure call sits in the finally block, so it also runs after the early returns below;
     * on those returns errorCode stays null and errorMsg carries the stack trace when a throwable
     * is given.
     */
    private void handleError(MtopResponse response, DingResponse dingResponse, Throwable throwable) {
        String errorCode = null;
        String errorMsg = null;
        try {
            if (dingResponse == null) {
                NaviLog.printInfoWithThrowable(LOG_TAG, this.bizName + " error, response is null", throwable);
                errorMsg = this.bizName + " error, response is null" + (throwable != null
                    ? Log.getStackTraceString(throwable) : "");
                return;
            }
            JSONObject rootData = dingResponse.data;
            if (rootData == null || rootData.isEmpty()) {
                NaviLog.printInfoWithThrowable(LOG_TAG, this.bizName + " error, response root data is empty", throwable);
                errorMsg = this.bizName + " error, response root data is empty" + (throwable != null
                    ? Log.getStackTraceString(throwable) : "");
                return;
            }

            // Reads success, errorCode and errorMsg from the top-level data object, not from the
            // data.data object that onSuccess tested. A missing success reads as false, a missing
            // errorCode becomes "" and a missing errorMsg stays null.
            boolean flagSuccess = rootData.getBooleanValue("success");
            if (rootData.containsKey("errorCode")) {
                errorCode = rootData.getString("errorCode");
            } else {
                errorCode = "";
            }
            if (rootData.containsKey("errorMsg")) {
                errorMsg = rootData.getString("errorMsg");
            }
            if (!flagSuccess) {
                NaviLog.printError(LOG_TAG, this.bizName + " error success is not true, errorCode: "
                    + errorCode + ", errorMsg: " + errorMsg);
            } else {
                NaviLog.printInfoWithThrowable(LOG_TAG, this.bizName + " error unknow, errorCode: "
                    + errorCode + ", errorMsg: " + errorMsg, throwable);
            }
        } finally {
            this.onFailure(response, dingResponse, errorCode, errorMsg);
        }

    }

    /**
     * Transport-level failure with no parsed body: dingResponse is null, and the code and message
     * come straight from the MtopResponse. onFinish still runs if reading them throws.
     */
    @Override
    public final void onSystemError(int i, MtopResponse response, Object o) {
        NaviLog.printError(LOG_TAG, this.bizName + " onSystemError errorType is " + i);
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
            // If the body is null this throws, and if parsing yields null the .data read below
            // throws; both end in the catch.
            String resultStr = new String(response.getBytedata(), "utf-8");
            DingResponse dingResponse = JSON.parseObject(resultStr, DingResponse.class);
            if ( dingResponse.data == null){
                handleError(response,dingResponse,null);
                return;
            }
            // 如果 data.data.success = true 则回调成功分支，否则回调失败分支
            JSONObject flagData = dingResponse.data.getJSONObject("data");
            if (flagData == null){
                this.handleError(response, dingResponse, null);
                return;
            }
            // 判断是否调用成功
            boolean success = flagData.getBooleanValue("success");
            if (success) {
                this.onDataSuccess(response, dingResponse, flagData);
            } else {
                this.handleError(response, dingResponse, null);
            }
        } catch (Throwable throwable) {

            // Also catches exceptions from onDataSuccess, so onFailure can follow onDataSuccess in
            // the same call. dingResponse is passed as null, so the message gets the stack trace.
            this.handleError(response, null, throwable);
        } finally {
            this.onFinish();
        }
    }

    /**
     * Handled the same way as onSystemError; only the log label differs.
     */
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
    public abstract void onDataSuccess(MtopResponse response, DingResponse dingResponse, JSONObject taobaoDingOut);

    /**
     * dingResponse is null for transport errors and for exceptions caught in onSuccess, and
     * errorCode may be null or empty.
     */
    public abstract void onFailure(MtopResponse response, DingResponse dingResponse, String errorCode, String errorMsg);

}
