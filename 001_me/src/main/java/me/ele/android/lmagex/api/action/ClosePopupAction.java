/*
 * Closes a popup on the parent page when the closePopup action runs. The target comes from a JSON
 * params object (popupName, uniqueId, optional animation). When no JSON object is given, the
 * target falls back to the calling card's own popup name, with the card's hash code as id. The
 * resulting ClosePopupEvent goes to the parent context's renderer, and the callback gets either
 * success or NOT_FOUND_POPUP_CARD.
 */
package me.ele.android.lmagex.api.action;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;

import java.util.Collections;
import java.util.Map;

import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.bridge.AsyncHandler;
import me.ele.android.lmagex.bridge.ActionHandler.ActionCallback;
import me.ele.android.lmagex.error.PageStateException;
import me.ele.android.lmagex.model.CardModel;
import me.ele.android.lmagex.model.ClosePopupEvent;
import me.ele.android.lmagex.utils.MistLogger;

/**
 * 关闭弹窗
 */
public class ClosePopupAction extends AsyncHandler<Object> {
  private static final String TAG = "ClosePopup";

  @Override
  protected void doInvoke(PageContext2 host, Object params, Map<String, Object> extra, ActionCallback callback) {
    CardModel cardModel = (CardModel) extra.get("cardModel");
    String popName = cardModel.getPopupName();
    // The call is rejected here only when both sources are missing; non-null params pass even if
    // the card has no popup name.
    if (params == null && TextUtils.isEmpty(popName)) {
      MistLogger.logError(TAG, "参数为空且 CardModel 的 popupName 为空");
      if (callback != null) {
        callback.onError(host, "NOT_FOUND_POPUP_CARD", null);
      }
      return;
    }

    ClosePopupEvent closePopupEvent = null;
    if (params instanceof JSONObject) {
      closePopupEvent = new ClosePopupEvent();
      JSONObject jsonObject = (JSONObject) params;
      closePopupEvent.popupName = jsonObject.getString("popupName");
      closePopupEvent.id = jsonObject.getString("uniqueId");
      // Either uniqueId or popupName is enough to identify the popup; if both are empty the call
      // ends with the same error code as above.
      if (TextUtils.isEmpty(closePopupEvent.id) && TextUtils.isEmpty(closePopupEvent.popupName)) {
        MistLogger.logError(TAG, "参数 id 为空且 CardModel 的 popupName 为空");
        if (callback != null) {
          callback.onError(host, "NOT_FOUND_POPUP_CARD", null);
        }
        return;
      }
      if (jsonObject.containsKey("animation")) {
        closePopupEvent.animation = jsonObject.getBooleanValue("animation");
      }
    }

    // Reached when params is null or is not a JSON object; the id becomes the card's hash code
    // written as a decimal string.
    if (closePopupEvent == null) {
      // 上游数据缺失补齐数据
      closePopupEvent = new ClosePopupEvent(popName);
      closePopupEvent.id = String.valueOf(cardModel.hashCode());
    }

    try {
      // The popup is closed through the parent context, not the calling host; a PageStateException
      // thrown in this block is passed to the callback under the key "throwable".
      PageContext2 pageHost = host.getParent2();
      pageHost.getRenderer().closePopup(closePopupEvent);
    } catch (PageStateException e) {
      if (callback != null) {
        callback.onError(host, "NOT_FOUND_POPUP_CARD", Collections.singletonMap("throwable", e));
      }
      return;
    }

    if (callback != null) {
      callback.onSuccess(host, null, null);
    }
  }

  @Override
  public String getName() {
    return "closePopup";
  }
}
