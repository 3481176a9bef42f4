/*
 * Runs the "sendMtop" node action. The params object is turned into JSON, bound to a
 * RepositoryRequest and run through MtopRepository on an IO thread, and the outcome is delivered
 * on the Android main thread. invoke puts the event, action name and callback into a new
 * MtopContext for each call. The success consumer and the error consumer both end in
 * handleCallback, which uses the context's handled flag to call the NodeActionCallback at most
 * once and builds a JSON payload with code, data, retCode and retMsg keys.
 */
package me.ele.component.mist.pizza;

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
import me.ele.component.magex.container.repository.RepositoryRequest;
import me.ele.component.mist.util.MistLog;

public class MtopAction extends CallbackableNodeAction {
    private static final String LOG_TAG = "MtopAction";
    @Override
    public void invoke(NodeEvent event, String action, Object params, NodeActionCallback callback) {

        // These checks only log, so the caller gets neither success nor error through the
        // callback.
        if (params == null || event.view == null) {
            MistLog.logError(LOG_TAG, "param is null or nodeEvent.view is null");
            return;
        }

        // params must serialize to a JSON object, such as a Map or a bean; a list serializes to an
        // array and makes the cast throw.
        JSONObject data = (JSONObject) JSON.toJSON(params);
        if (data == null) {
            MistLog.logError(LOG_TAG, "param parse json is error");
            return;
        }

        MtopContext context = new MtopContext();
        context.action = action;
        context.params = data.toJavaObject(RepositoryRequest.class);
        context.event = event;
        context.handled = false;
        context.callback = callback;
        sendRequest(context);
    }

    @Override
    public String name() {
        return "sendMtop";
    }

    private void sendRequest(MtopContext context) {
        if (context == null || context.params == null) {
           MistLog.logError(LOG_TAG, "sendRequest param is null");
            return;
        }

        RepositoryRequest requestBody = context.params;
        // subscribeOn moves the repository call to the IO scheduler. observeOn brings both
        // consumers back to the main thread, so the NodeActionCallback runs on the UI thread.
        MtopRepository repository = new MtopRepository();
        repository.request(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<MtopPO>() {

                    @Override
                    public void accept(MtopPO mtopPO) throws Exception {
                        onSuccess(mtopPO);
                    }

                    public void onSuccess(MtopPO data) throws Exception {
                        // Success always reports code 200 and retCode SUCCESS, and passes the
                        // response's po field as data.
                        sendSuccess(context, data.po, 200, "SUCCESS", "成功");
                    }

                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        onError(throwable);
                    }

                    public void onError(Throwable t) throws Exception {
                        MistLog.logErrorWithCause(LOG_TAG, "sendRequest onError", t);
                        // These are the defaults for a plain Throwable: code 0, retCode
                        // UNKNOW_ERROR, the throwable's own message and no data.
                        int code = 0;
                        String retCode = "UNKNOW_ERROR";
                        String retMsg = t.getMessage();
                        Object data = null;
                        // A MagexException replaces all four defaults with its own response code,
                        // code, message and data.
                        if (t instanceof MagexException) {
                            MagexException error = (MagexException) t;
                            code = error.getResponseCode();
                            retCode = error.getCode();
                            retMsg = error.getMessage();
                            data = error.getData();
                        }
                        sendErrorWithData(context, data, code, retCode, retMsg);
                    }
                });
    }

    private void sendSuccess(MtopContext context, Object data, int code, String retCode, String retMsg) {
        handleCallback(context, true, data, code, retCode, retMsg);
    }

    private void sendErrorCode(MtopContext context, int code, String retCode, String retMsg) {
        handleCallback(context, false, null, code, retCode, retMsg);
    }

    private void sendErrorWithData(MtopContext context, Object data, int code, String retCode, String retMsg) {
        handleCallback(context, false, data, code, retCode, retMsg);
    }

    /**
     * Only the first call for a context reaches the callback; later calls, and calls with no
     * event, are logged and dropped. For example, an error from a plain exception with message
     * "timeout" yields {code: 0, retCode: UNKNOW_ERROR, retMsg: timeout} through callback.error.
     */
    private void handleCallback(MtopContext context, boolean success, Object data, int code, String retCode, String retMsg) {
        if (context == null || context.event == null) {
            MistLog.logError(LOG_TAG, "handleCallback node.nodeEvent is null");
            return;
        }
        if (context.handled) {
            MistLog.logError(LOG_TAG, "handleCallback isHandled");
            return;
        }
        // The flag is set before the callback runs, so a callback that re-enters handleCallback
        // for the same context is ignored.
        context.handled = true;
        final NodeActionCallback callback = context.callback;
        if (callback != null) {
            final JSONObject callbackData = new JSONObject();
            callbackData.put("code", code);
            // Null data and an empty retCode or retMsg are left out of the payload rather than
            // written as null or an empty string; code is always present.
            if (data != null) {
                callbackData.put("data", data);
            }
            if (!TextUtils.isEmpty(retCode)) {
                callbackData.put("retCode", retCode);
            }
            if (!TextUtils.isEmpty(retMsg)) {
                callbackData.put("retMsg", retMsg);
            }
            if (success) {
                callback.success(context.event, callbackData);
            } else {
                callback.error(context.event, callbackData);
            }
            MistLog.logInfo(LOG_TAG, "handleCallback callbacked");
        } else {
            MistLog.logError(LOG_TAG, "handleCallback callback is null");
        }
    }

    /**
     * Holds the state for one request, shared by the two consumers. Because it is passed by
     * reference, handled set by one completion is seen by any later one.
     */
    public static class MtopContext {
        public String action;
        public RepositoryRequest params;
        public NodeEvent event;
        public NodeActionCallback callback;
        public boolean handled = false;
    }
}
