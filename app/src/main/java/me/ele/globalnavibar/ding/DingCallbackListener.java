/*
 * Adapts MTOP remote-call callbacks into three hooks for subclasses: onDataSuccess, onBizError and
 * onFinish. onSuccess decodes the response bytes as UTF-8 JSON into a DingResponse. It hands the
 * object found at data → data to onDataSuccess only when that object's success flag is true.
 * Missing layers, a false flag or any exception go through handleResponseError, which picks an
 * error code and message for onBizError. onError and onSystemError forward the MTOP retCode and
 * retMsg, and each entry point calls onFinish from a finally block.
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
public abstract class DingCallbackListener implements IRemoteBaseListener {
    private static final String TAG = "DingManager";
    private String bizName;

    public DingCallbackListener(String bizName) {
        this.bizName = bizName;
    }

    /**
     * Lets a subclass report a required key missing from the success payload with code KEY_ERROR;
     * it does not call onFinish itself, which onSuccess's finally supplies when this is called
     * from onDataSuccess.
     */
    protected void reportKeyEmpty(MtopResponse mtopResponse, DingResponse response, String key) {
        GlobalNaviBarLog.error(TAG, bizName + " error , key:" + key + " isEmpty");
        onBizError(mtopResponse, response, "KEY_ERROR", bizName + " error , key:" + key + " isEmpty");
    }

    /**
     * With no response it reports a null code and a message carrying the stack trace, if any.
     * Otherwise each path in the try, early returns included, ends in the single onBizError call
     * of the finally, with whatever eCode and errorMsg were set so far.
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
            JSONObject bizdataObject = dataObject.getJSONObject("data");
            if (bizdataObject == null || bizdataObject.isEmpty()) {
                GlobalNaviBarLog.infoWithThrowable(TAG, bizName + " error, response root biz data is empty", t);
                errorMsg = bizName + " error, response root biz data is empty" + (t != null ? Log.getStackTraceString(t) : "");
                return;
            }

            // Code and message come from the inner object's resultCode and resultMsg, and a
            // missing success key reads as false. Example: inner
            // {"success":false,"resultCode":"E1","resultMsg":"bad"} yields onBizError(..., "E1",
            // "bad").
            boolean isSuccess = bizdataObject.getBooleanValue("success");
            JSONObject responseDataObj = bizdataObject.getJSONObject("data");
            eCode = bizdataObject.getString("resultCode");
            errorMsg = bizdataObject.getString("resultMsg");

            if (!isSuccess) {
                GlobalNaviBarLog.error(TAG, bizName + " error success is not true, errorCode: " + eCode + ", errorMsg: " + errorMsg);
                return;
            }
            // Reached only with success true: a present nested data object is logged as unknown,
            // otherwise as empty data; both keep resultCode and resultMsg for onBizError.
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
        try {
            // Null byte data or unparsable text throws here, and a null parse result throws on the
            // next line; both reach the catch.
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

    /**
     * Gets a null response from onError, onSystemError and the exception path; eCode may be null.
     */
    public abstract void onBizError(MtopResponse mtopResponse, DingResponse response, String eCode, String msg);

}
