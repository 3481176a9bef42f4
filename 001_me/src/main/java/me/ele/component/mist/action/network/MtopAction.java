/*
 * Runs the sendMtop node action, which sends an mtop request and reports the outcome through the
 * node's callback. invoke converts the untyped param to a JSONObject and maps it into
 * MtopRequestParams. It packs those params, the event and the callback into an MtopCallContext for
 * sendRequest. sendRequest subscribes to MtopRepository.request on the io scheduler and observes
 * on the Android main thread. Both the success and error consumers go to handleCallback, whose
 * handled flag lets at most one of callback.success or callback.error fire per context.
 */
package me.ele.component.mist.action.network;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lorrezo.android.mist.flex.action.CallbackableNodeAction;
import com.lorrezo.android.mist.flex.action.NodeActionCallback;
import com.lorrezo.android.mist.flex.event.NodeEvent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import me.ele.component.magex.container.repository.MtopPO;
import me.ele.component.magex.container.repository.MtopRepository;
import me.ele.component.magex.container.repository.MtopRequestParams;
import me.ele.component.magex.container.repository.ResponseException;
import me.ele.component.mist.support.MistLogger;

/**
 * 发送mtop请求的Action
 */
public class MtopAction extends CallbackableNodeAction {

    private static final String TAG = "MtopAction";

    @Override
    public void invoke(NodeEvent nodeEvent, String actionName, Object param, NodeActionCallback callback) {
        // When there is no param or the event has no view, the action logs and returns, and the
        // callback is never invoked.
        if (param == null || nodeEvent.view == null) {
            MistLogger.error(TAG, "param is null or nodeEvent.view is null");
            return;
        }

        // 对参数进行解析
        JSONObject paramMap = (JSONObject) JSON.toJSON(param);
        // The param is expected to convert to a JSON object, and a conversion that yields nothing
        // ends the action here.
        if (paramMap == null) {
            MistLogger.error(TAG, "param parse json is error");
            return;
        }

        MtopCallContext ctx = new MtopCallContext();
        ctx.actionName = actionName;
        // handled starts false so that the first result delivered for this context is the one that
        // reaches the callback.
        ctx.mtopParam = paramMap.toJavaObject(MtopRequestParams.class);
        ctx.event = nodeEvent;
        ctx.handled = false;
        ctx.callback = callback;

        sendRequest(ctx);
    }

    private void sendRequest(final MtopCallContext ctx) {
        // A context without typed params is dropped after logging, again without any callback.
        if (ctx == null || ctx.mtopParam == null) {
            MistLogger.error(TAG, "sendRequest param is null");
            return;
        }

        MtopRequestParams params = ctx.mtopParam;
        MtopRepository mtopRepository = new MtopRepository();
        // The request runs on the io scheduler, and both consumers run on the main thread, so
        // handleCallback and the node callback are invoked on the UI thread.
        mtopRepository.request(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<MtopPO>() {
                    @Override
                    public void accept(MtopPO data) throws Exception {
                        // Success always reports code 200 with retCode SUCCESS and the fixed
                        // success message, and data.po becomes the data payload.
                        callbackSuccess(ctx, data.po, 200, "SUCCESS", "成功");
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        MistLogger.error(TAG, "sendRequest onError", throwable);
                        // These defaults apply to any throwable that is not a ResponseException:
                        // code 0, retCode UNKNOW_ERROR, the throwable's message and no data key.
                        int code = 0;
                        String retCode = "UNKNOW_ERROR";
                        String retMsg = throwable.getMessage();
                        JSONObject data = null;
                        // 错误数据
                        if (throwable instanceof ResponseException) {
                            // A ResponseException supplies the response code, ret code, message
                            // and error payload, which replace the defaults.
                            ResponseException ex = (ResponseException) throwable;
                            code = ex.getResponseCode();
                            retCode = ex.getCode();
                            retMsg = ex.getMessage();
                            data = ex.getData();
                        }
                        callbackErrorWithData(ctx, data, code, retCode, retMsg);
                    }
                });
    }

    @Override
    public String name() {
        return "sendMtop";
    }


    private void callbackSuccess(MtopCallContext ctx, Object jsonData, int code, String retCode, String retMsg) {
        handleCallback(ctx, true, jsonData, code, retCode, retMsg);
    }

    private void callbackError(MtopCallContext ctx, int code, String retCode, String retMsg) {
        // Error variant without a payload, so its result never contains a data key.
        handleCallback(ctx, false, null, code, retCode, retMsg);
    }

    private void callbackErrorWithData(MtopCallContext ctx, Object data, int code, String retCode, String retMsg) {
        handleCallback(ctx, false, data, code, retCode, retMsg);
    }

    private void handleCallback(MtopCallContext ctx, boolean success, Object jsonData, int code, String retCode, String retMsg) {
        // Without a context or event there is nothing to report against, so the result is dropped.
        if (ctx == null || ctx.event == null) {
            MistLogger.error(TAG, "handleCallback node.nodeEvent is null");
            return;
        }
        // Guards against a second delivery for the same context; a repeated result is only logged.
        if (ctx.handled) {
            MistLogger.error(TAG, "handleCallback isHandled");
            return;
        }

        // The flag is set before the callback runs, so a result arriving while the callback is
        // still executing is also ignored.
        ctx.handled = true;
        NodeActionCallback callback = ctx.callback;
        if (callback != null) {
            // For example, a success with po {a:1} gives {code:200, data:{a:1}, retCode:"SUCCESS",
            // retMsg:"成功"}; a null payload and empty retCode or retMsg are left out.
            JSONObject result = new JSONObject();
            result.put("code", code);
            if (jsonData != null) {
                result.put("data", jsonData);
            }
            if (!TextUtils.isEmpty(retCode)) {
                result.put("retCode", retCode);
            }
            if (!TextUtils.isEmpty(retMsg)) {
                result.put("retMsg", retMsg);
            }
            if (success) {
                callback.success(ctx.event, result);
            } else {
                callback.error(ctx.event, result);
            }
            MistLogger.info(TAG, "handleCallback callbacked");
        } else {
            MistLogger.error(TAG, "handleCallback callback is null");
        }
    }

    /**
     * Per-call state shared between invoke, the Rx consumers and handleCallback.
     */
    public static class MtopCallContext {
        public String actionName;
        public MtopRequestParams mtopParam;
        public NodeEvent event;
        public boolean handled = false;
        public NodeActionCallback callback;
    }
}
