package me.ele.android.lmagex.api.action;

import com.alibaba.fastjson.JSONObject;

import java.util.Collections;
import java.util.Map;

import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.bridge.AsyncHandler;
import me.ele.android.lmagex.bridge.ActionHandler.ActionCallback;
import me.ele.android.lmagex.error.GenericException;
import me.ele.android.lmagex.model.PageRegion;

public class DeleteCardAction extends AsyncHandler<Object> {

  private static final String TAG = "deleteCard";

  /**
   * Removes the body card at "index". animated defaults to true. Anything other than a JSONObject
   * fails with ERROR_PARAMS.
   */
  @Override
  protected void doInvoke(PageContext2 host, Object params, Map<String, Object> extra, ActionCallback callback) {
    if (! (params instanceof JSONObject)) {
      if (callback != null) {
        callback.onError(host, "ERROR_PARAMS", null);
      }
      return;
    }
    JSONObject paramsObj = (JSONObject) params;
    // getIntValue gives 0 for a missing key, so without this check the first card would be
    // deleted.
    if (! paramsObj.containsKey("index")) {
      if (callback != null) {
        callback.onError(host, "ERROR_PARAMS", null);
      }
      return;
    }
    int index = paramsObj.getIntValue("index");
    boolean animated = true;
    if (paramsObj.containsKey("animated")) {
      animated = paramsObj.getBooleanValue("animated");
    }
    try {
      // A GenericException is reported as NOT_FOUND_CARD with the exception under "throwable".
      host.getRenderer().updateCardAt(PageRegion.BODY, index, animated);
    } catch (GenericException e) {
      if (callback != null) {
        callback.onError(host, "NOT_FOUND_CARD", Collections.singletonMap("throwable", e));
      }
      return;
    }
    if (callback != null) {
      callback.onSuccess(host, null, null);
    }
  }

  @Override
  public String getName() {
    return TAG;
  }
}
