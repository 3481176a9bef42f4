/*
 * Adapts MTOP callbacks into onDataSuccess, onBizError and onFinish hooks for responses whose
 * error fields sit on the outer data object. onSuccess parses the UTF-8 bytes into a DingResponse
 * and passes the object at data → data to onDataSuccess only when that inner object's success flag
 * is true. Otherwise, or on any exception, handleResponseError reads the outer object's fields and
 * calls onBizError. onError and onSystemError forward the MTOP retCode and retMsg, and each entry
 * point calls onFinish from a finally block.
 */
package me.ele.globalnavibar.ding;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;

import me.ele.globalnavibar.util.GlobalNaviBarLog;
import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

/**
 * 服务请求回调监听
 */
public abstract class DingErrorCodeCallbackListener implements IRemoteBaseListener {
    private static final String TAG = "DingManager";
    private String bizName;

    public DingErrorCodeCallbackListener(String bizName) {
        this.bizName = bizName;
    }

    /**
     * Reports a missing required key with code KEY_ERROR for subclasses; onFinish is left to the
     * calling entry point.
     */
    protected void reportKeyEmpty(MtopResponse mtopResponse, DingResponse response, String key) {
        GlobalNaviBarLog.error(TAG, bizName + " error , key:" + key + " isEmpty");
        onBizError(mtopResponse, response, "KEY_ERROR", bizName + " error , key:" + key + " isEmpty");
    }

    /**
     * Unlike the inner-object lookup in onSuccess, the code and message here are read from the
     * outer data object. The finally makes every path with a non-null response end in one
     * onBizError call, the early return included.
     */
    private void handleResponseError(MtopResponse mtopResponse, DingResponse response, Throwable t) {
        String errorMsg = null;
        String eCode = null;
        if (response == null) {
            GlobalNaviBarLog.infoWithThrowable(TAG, bizName + " error, response is null", t);
            errorMsg = bizName + " error, response is null" + (t != null ? Log.getStackTraceString(t) : "");
            onBizError(mtopResponse, response, null, errorMsg);
            return;
        }

        try {
            JSONObject dataObject = response.data;
            if (dataObject == null || dataObject.isEmpty()) {
                GlobalNaviBarLog.infoWithThrowable(TAG, bizName + " error, response root data is empty", t);
                errorMsg = bizName + " error, response root data is empty" + (t != null ? Log.getStackTraceString(t) : "");
                return;
            }

            // A missing errorCode becomes an empty string, while a missing errorMsg stays null.
            // Example: outer {"success":false,"errorCode":"E2","errorMsg":"x"} has no inner data,
            // so onSuccess lands here and reports onBizError(..., "E2", "x").
            boolean isSuccess = dataObject.getBooleanValue("success");
            if (dataObject.containsKey("errorCode")) {
                eCode = dataObject.getString("errorCode");
            } else {
                eCode = "";
            }

            if (dataObject.containsKey("errorMsg")) {
                errorMsg = dataObject.getString("errorMsg");
            }

            // The outer flag only picks the log level and wording; both branches report the same
            // code and message.
            if (!isSuccess) {
                GlobalNaviBarLog.error(TAG, bizName + " error success is not true, errorCode: " + eCode + ", errorMsg: " + errorMsg);
            } else {
                GlobalNaviBarLog.infoWithThrowable(TAG, bizName + " error unknow, errorCode: " + eCode + ", errorMsg: " + errorMsg, t);
            }
        } finally {
            onBizError(mtopResponse, response, eCode, errorMsg);
        }
    }

    @Override
    public final void onSystemError(int i, MtopResponse mtopResponse, Object o) {
        GlobalNaviBarLog.error(TAG, bizName + " onSystemError errorType is " + i);
        try {
            String errorCode = null;
            String errorMsg = null;
            errorMsg = mtopResponse.getRetMsg();
            errorCode = mtopResponse.getRetCode();
            onBizError(mtopResponse, null, errorCode, errorMsg);
        } finally {
            onFinish();
        }
    }

    @Override
    public final void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
        // A failure thrown while parsing or by onDataSuccess is caught and reported with a null
        // response and the stack trace in the message; onFinish then runs once.
        try {
            DingResponse response = JSON.parseObject(new String(mtopResponse.getBytedata(), "utf-8"), DingResponse.class);
            JSONObject dataObj = response.data;
            if (dataObj == null) {
                handleResponseError(mtopResponse, response, null);
                return;
            }

            JSONObject bizdataObject = dataObj.getJSONObject("data");
            if (bizdataObject == null) {
                handleResponseError(mtopResponse, response, null);
                return;
            }
            // This inner flag decides success, not the outer one read in handleResponseError; a
            // missing key reads as false.
            boolean isSuccess = bizdataObject.getBooleanValue("success");

            if (isSuccess) {
                onDataSuccess(mtopResponse, response, bizdataObject);
            } else {
                handleResponseError(mtopResponse, response, null);
            }
        } catch (Throwable t) {
            handleResponseError(mtopResponse, null, t);
            return;
        } finally {
            onFinish();
        }
    }

    @Override
    public final void onError(int i, MtopResponse mtopResponse, Object o) {
        GlobalNaviBarLog.error(TAG, bizName + " onError errorType is " + i);
        try {
            String errorCode = null;
            String errorMsg = null;
            errorMsg = mtopResponse.getRetMsg();
            errorCode = mtopResponse.getRetCode();
            onBizError(mtopResponse, null, errorCode, errorMsg);
        } finally {
            onFinish();
        }
    }

    public abstract void onFinish();

    public abstract void onDataSuccess(MtopResponse mtopResponse, DingResponse response, JSONObject bizdata);

    public abstract void onBizError(MtopResponse mtopResponse, DingResponse response, String eCode, String msg);

}
