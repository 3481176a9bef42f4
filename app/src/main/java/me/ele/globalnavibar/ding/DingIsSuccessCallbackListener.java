/*
 * Adapts MTOP callbacks into onDataSuccess, onBizError and onFinish hooks for responses whose
 * outer data object carries an isSuccess flag with code and errorName. onSuccess parses the UTF-8
 * bytes into a DingIsSuccessResponse and reads isSuccess from the outer object. It hands the
 * nested data object to onDataSuccess when the flag is true and that object exists. Otherwise, or
 * on any exception, handleResponseError derives a code and message for onBizError. onError and
 * onSystemError forward the MTOP retCode and retMsg, and each entry point calls onFinish from a
 * finally block.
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
public abstract class DingIsSuccessCallbackListener implements IRemoteBaseListener {
    private static final String TAG = "DingManager";
    private String bizName;

    public DingIsSuccessCallbackListener(String bizName) {
        this.bizName = bizName;
    }

    /**
     * Reports a missing required key with code KEY_ERROR; when used from onDataSuccess, onFinish
     * follows from onSuccess's finally.
     */
    protected void reportKeyEmpty(MtopResponse mtopResponse, DingIsSuccessResponse response, String key) {
        GlobalNaviBarLog.error(TAG, bizName + " error , key:" + key + " isEmpty");
        onBizError(mtopResponse, response, "KEY_ERROR", bizName + " error , key:" + key + " isEmpty");
    }

    /**
     * A null response gives a null code and a message with the stack trace, if any. Otherwise the
     * finally issues one onBizError with the eCode and errorMsg set by the time the try exits.
     */
    private void handleResponseError(MtopResponse mtopResponse, DingIsSuccessResponse response, Throwable t) {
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
            // These are read before the nested data check, so an empty nested object keeps the
            // code but has its errorName replaced. Example: outer
            // {"isSuccess":false,"code":"C1","errorName":"n"} reports onBizError(..., "C1",
            // "<bizName> error, response root biz data is empty").
            boolean isSuccess = dataObject.getBooleanValue("isSuccess");
            eCode = dataObject.getString("code");
            errorMsg = dataObject.getString("errorName");

            JSONObject bizdataObject = dataObject.getJSONObject("data");
            if (bizdataObject == null || bizdataObject.isEmpty()) {
                GlobalNaviBarLog.infoWithThrowable(TAG, bizName + " error, response root biz data is empty", t);
                errorMsg = bizName + " error, response root biz data is empty" + (t != null ? Log.getStackTraceString(t) : "");
                return;
            }
            // responseData inside the nested object only chooses between the unknown-error and
            // empty-data log lines, and only when isSuccess is true.
            JSONObject responseDataObj = bizdataObject.getJSONObject("responseData");

            if (!isSuccess) {
                GlobalNaviBarLog.error(TAG, bizName + " error success is not true, errorCode: " + eCode + ", errorMsg: " + errorMsg);
                return;
            }
            if ((responseDataObj != null && !bizdataObject.isEmpty())) {
                //其他未知错误
                GlobalNaviBarLog.infoWithThrowable(TAG, bizName + " error unknow, errorCode: " + eCode + ", errorMsg: " + errorMsg, t);
                return;
            }
            GlobalNaviBarLog.error(TAG, bizName + " error data isEmpty, errorCode: " + eCode + ", errorMsg: " + errorMsg);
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
        // Exceptions are caught and reported with a null response: from parsing, from a null parse
        // result dereferenced on the next line, or from onDataSuccess. onFinish then runs once.
        try {
            DingIsSuccessResponse response = JSON.parseObject(new String(mtopResponse.getBytedata(), "utf-8"), DingIsSuccessResponse.class);
            JSONObject dataObj = response.data;
            if (dataObj == null) {
                handleResponseError(mtopResponse, response, null);
                return;
            }

            // A missing isSuccess key reads as false, so the response goes to handleResponseError.
            boolean isSuccess = dataObj.getBooleanValue("isSuccess");
            JSONObject bizdataObject = dataObj.getJSONObject("data");
            if (bizdataObject == null) {
                handleResponseError(mtopResponse, response, null);
                return;
            }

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

    public abstract void onDataSuccess(MtopResponse mtopResponse, DingIsSuccessResponse response, JSONObject bizdata);

    /**
     * Receives a null response from onError, onSystemError and the exception path; eCode may be
     * null.
     */
    public abstract void onBizError(MtopResponse mtopResponse, DingIsSuccessResponse response, String eCode, String msg);

}
