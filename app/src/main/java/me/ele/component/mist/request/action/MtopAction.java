/*
 * Registers a node action named sendMtop that turns the action's parameter into RequestParams2 and
 * loads it through MtopRepository. The result is reported to the node's callback. invoke packs the
 * method name, params, event and callback into one MtopContext2, and sendRequest subscribes to the
 * load with a success branch and an error branch. Both branches end in invokeCallback, whose
 * handled flag lets a context reach its callback at most once. Success always reports code 200
 * with the MtopPO's po as data; errors use the fields of a MagexException when the throwable is
 * one.
 */
package me.ele.component.mist.request.action;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lorrezo.android.mist.flex.action.CallbackableNodeAction;
import com.lorrezo.android.mist.flex.action.NodeActionCallback;
import com.lorrezo.android.mist.flex.event.NodeEvent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import me.ele.component.magex.container.repository.MagexException;
import me.ele.component.magex.container.repository.MtopPO;
import me.ele.component.magex.container.repository.MtopRepository;
import me.ele.component.magex.container.repository.RequestParams2;
import me.ele.component.mist.util.MistLogger;

public class MtopAction extends CallbackableNodeAction {

    private static final String TAG = "MtopAction";

    @Override
    public String name() {
        return "sendMtop";
    }

    @Override
    public void invoke(NodeEvent nodeEvent, String s, Object o, NodeActionCallback nodeActionCallback) {
        // Without a parameter or a bound view, nothing is sent and the callback is never invoked,
        // so the caller gets neither success nor error.
        if (o == null || nodeEvent.view == null) {
            MistLogger.logError(TAG, "param is null or nodeEvent.view is null");
            return;
        }
        // The cast expects the parameter to convert to a JSON object; the following check only
        // catches a null conversion result.
        JSONObject jsonObject = (JSONObject) JSON.toJSON(o);
        if (jsonObject == null) {
            MistLogger.logError(TAG, "param parse json is error");
            return;
        }
        MtopContext2 context = new MtopContext2();
        context.method = s;
        // JSON keys are mapped onto RequestParams2 fields; the method name s is kept in the
        // context but is not passed to the repository.
        context.params = jsonObject.toJavaObject(RequestParams2.class);
        context.event = nodeEvent;
        context.handled = false;
        context.callback = nodeActionCallback;
        sendRequest(context);
    }

    private void sendRequest(final MtopContext2 context) {
        if (context == null || context.params == null) {
            MistLogger.logError(TAG, "sendRequest param is null");
            return;
        }
        RequestParams2 param = context.params;
        // subscribeOn runs the load on the IO scheduler and observeOn delivers both branches on
        // the Android main thread, so the node callback is invoked there.
        new MtopRepository().load(param)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<MtopPO>() {
                    @Override
                    public void accept(MtopPO mtopPO) throws Exception {
                        callbackSuccess(context, mtopPO.po, 200, "SUCCESS", "成功");
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        MistLogger.logException(TAG, "sendRequest onError", throwable);
                        // Defaults for a throwable that is not a MagexException: statusCode 0,
                        // retCode UNKNOW_ERROR, the throwable's own message and no data.
                        int statusCode = 0;
                        String retCode = "UNKNOW_ERROR";
                        String retMsg = throwable.getMessage();
                        JSONObject data = null;
                        // A MagexException carries the response code, ret code, message and data,
                        // and these replace all four defaults.
                        if (throwable instanceof MagexException) {
                            MagexException magexException = (MagexException) throwable;
                            statusCode = magexException.getResponseCode();
                            retCode = magexException.getCode();
                            retMsg = magexException.getMessage();
                            data = magexException.getData();
                        }
                        callbackErrorWithData(context, data, statusCode, retCode, retMsg);
                    }
                });
    }

    private void callbackSuccess(MtopContext2 context, Object data, int code, String retCode, String reMsg) {
        invokeCallback(context, true, data, code, retCode, reMsg);
    }

    private void callbackError(MtopContext2 context, int code, String retCode, String reMsg) {
        invokeCallback(context, false, null, code, retCode, reMsg);
    }

    private void callbackErrorWithData(MtopContext2 context, Object data, int code, String retCode, String reMsg) {
        invokeCallback(context, false, data, code, retCode, reMsg);
    }

    /**
     * Delivers a response to the context's callback. It returns without delivering when the
     * context or its event is missing, when the context was already handled, or when no callback
     * is set.
     */
    private void invokeCallback(MtopContext2 context, boolean success, Object data, int code, String retCode, String reMsg) {
        if (context == null || context.event == null) {
            MistLogger.logError(TAG, "handleCallback node.nodeEvent is null");
            return;
        }
        // One-shot guard: the flag is set before delivery, so a second call for the same context
        // is logged and dropped.
        if (context.handled) {
            MistLogger.logError(TAG, "handleCallback isHandled");
            return;
        }
        context.handled = true;
        NodeActionCallback callback = context.callback;
        if (callback != null) {
            // The code key is always written, while data, retCode and retMsg appear only when
            // non-null or non-empty. For example, an error with no data, retCode UNKNOW_ERROR and
            // a null message yields just code and retCode.
            JSONObject response = new JSONObject();
            response.put("code", code);
            if (data != null) {
                response.put("data", data);
            }
            if (!TextUtils.isEmpty(retCode)) {
                response.put("retCode", retCode);
            }
            if (!TextUtils.isEmpty(reMsg)) {
                response.put("retMsg", reMsg);
            }
            if (success) {
                callback.success(context.event, response);
            } else {
                callback.error(context.event, response);
            }
            MistLogger.logInfo(TAG, "handleCallback callbacked");
        } else {
            MistLogger.logError(TAG, "handleCallback callback is null");
        }
    }

    /**
     * Per-invocation state created in invoke and shared with the subscriber branches and
     * invokeCallback; handled starts false so the first delivery goes through.
     */
    public static class MtopContext2 {
        public String method;
        public RequestParams2 params;
        public NodeEvent event;
        public NodeActionCallback callback;
        public boolean handled = false;
    }
}
