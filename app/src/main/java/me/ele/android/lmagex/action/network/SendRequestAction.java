/*
 * Runs a page prefetch request named by "prefetchKey" through PagePrefetchTask and forwards the
 * outcome to an ActionCallback. invoke fails at once with a null result when the page is not
 * attached. Otherwise it subscribes to the fetch and returns null, leaving onSuccess and onFailure
 * to report. onFailure passes on the result carried by a PrefetchException. Any other throwable
 * becomes a JSON object with "UNKNOW" status and return codes and the exception text as retMsg.
 */
package me.ele.android.lmagex.action.network;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;

import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.action.Action3;
import me.ele.android.lmagex.repository.impl.tasks.PagePrefetchTask;
import me.ele.android.lmagex.utils.MagexLogger;
import me.ele.android.lmagex.utils.TraceUtil2;

public class SendRequestAction implements Action3<Object> {

    private static final String TAG = "SendRequest";

    private static final String ACTION_NAME = "sendRequest";

    @Override
    public Object invoke(PageContext2 page, Object params, Map<String, Object> extend, ActionCallback callback) {

        if (!page.isAttached()) {
            callback.onError(page, null, null);
            return null;
        }
        // params is cast directly to JSONObject, and its "prefetchKey" selects which prefetch task
        // result to fetch.
        JSONObject jsonParams = (JSONObject) params;
        String prefetchKey = jsonParams.getString("prefetchKey");
        PagePrefetchTask
                .fetch(page, prefetchKey)
                .subscribe(
                        (result -> onSuccess(prefetchKey, callback, page, result)),
                        (e -> onFailure(callback, page, e)));
        return null;
    }

    private static void onSuccess(String prefetchKey, ActionCallback callback, PageContext2 page, Object result) throws Exception {
        // The trace event carries the key, so a key of "home" logs "SendRequest#home".
        TraceUtil2.logEvent(TAG + "#" + prefetchKey);
        MagexLogger.logInfo(TAG, ACTION_NAME + " receive success, before callback.");
        callback.onComplete(page, result, null);
        MagexLogger.logInfo(TAG, ACTION_NAME + " receive success, after callback.");

        // make sure flush current trace log
        TraceUtil2.flushNow();
    }

    private static void onFailure(ActionCallback callback, PageContext2 page, Throwable e) throws Exception {
        Object result;

        // A PrefetchException already holds a response result, which is passed to the callback
        // unchanged.
        if (e instanceof PagePrefetchTask.PrefetchException) {
            result = ((PagePrefetchTask.PrefetchException) e).result;
        } else {
            JSONObject fakeResult = new JSONObject();
            fakeResult.put("statusCode", "UNKNOW");
            fakeResult.put("retCode", "UNKNOW");
            fakeResult.put("retMsg", e.toString());
            result = fakeResult;
        }
        MagexLogger.logInfo(TAG, ACTION_NAME + " receive fail, before callback.");
        callback.onError(page, result, null);
        MagexLogger.logInfo(TAG, ACTION_NAME + " receive fail, after callback.");
    }

    @Override
    public String getName() {
        return ACTION_NAME;
    }
}
