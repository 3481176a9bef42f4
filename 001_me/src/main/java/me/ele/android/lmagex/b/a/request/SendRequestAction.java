/*
 * Runs a page prefetch through MistPagePrefetchTask.doFetch, keyed by the "prefetchKey" string in
 * params, and relays the emitted result to the action callback. On success the response is passed
 * through unchanged. On failure the callback gets either the result carried by a PrefetchException
 * or a JSONObject built here.
 */
package me.ele.android.lmagex.b.a.request;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;

import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.action.ActionHandler;
import me.ele.android.lmagex.repository.impl.tasks.MistPagePrefetchTask;
import me.ele.android.lmagex.utils.TraceUtil2;

public class SendRequestAction implements ActionHandler<Object> {

  private static final String sendRequestName = "sendRequest";

  @Override
  public Object invoke(PageContext2 page, Object params, final Map<String, Object> info, final ActionCallback callback) {
    // A page that is not attached fails at once with a null result and no fetch starts.
    if (!page.isAttached()) {
      callback.onFailure(page, null, null);
      return null;
    }

    // params is cast to JSONObject. invoke returns null right after subscribing, so results reach
    // the caller only through the callback.
    String prefetchKey = ((JSONObject) params).getString("prefetchKey");
    MistPagePrefetchTask.doFetch(page, prefetchKey)
            .subscribe(
                    (response) -> onRequestSuccess(prefetchKey, callback, page, response),
                    (throwable) -> onRequestFailure(callback, page, throwable)
            );
    return null;
  }

  private static void onRequestSuccess(String prefetchKey, ActionCallback callback, PageContext2 page, Object response) throws Exception {
    TraceUtil2.logDebug("SendRequest#" + prefetchKey);
    callback.onSuccess(page, response, null);
    TraceUtil2.flushLogImmediate();
  }

  private static void onRequestFailure(ActionCallback callback, PageContext2 page, Throwable throwable) throws Exception {
    Object exResult;
    // A PrefetchException already carries a result to report. Any other throwable becomes a
    // JSONObject with statusCode and retCode set to "UNKNOW" and retMsg set to the throwable's
    // toString().
    if (throwable instanceof MistPagePrefetchTask.PrefetchException) {
      MistPagePrefetchTask.PrefetchException exception = (MistPagePrefetchTask.PrefetchException) throwable;
      exResult = exception.result;
    } else {
      JSONObject unknownError = new JSONObject();
      unknownError.put("statusCode", "UNKNOW");
      unknownError.put("retCode", "UNKNOW");
      unknownError.put("retMsg", throwable.toString());
      exResult = unknownError;
    }
    callback.onFailure(page, exResult, null);
  }

  @Override
  public String getName() {
    return sendRequestName;
  }
}
