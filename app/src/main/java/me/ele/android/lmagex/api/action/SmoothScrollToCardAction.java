/*
 * Scrolls the page to the card whose id is in the payload's id field, reporting ERROR_PARAMS for a
 * non-object payload or for an id that is missing or empty.
 */
package me.ele.android.lmagex.api.action;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;

import me.ele.android.lmagex.LMagexController;
import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.bridge.ActionHandler;
import me.ele.android.lmagex.bridge.AsyncHandler;
import me.ele.android.lmagex.error.GenericException;

public class SmoothScrollToCardAction extends AsyncHandler<Object> {
    private static final String actionName = "smoothScrollToCard";
    @Override
    protected void doInvoke(PageContext2 host, Object data, Map<String, Object> extras, ActionHandler.ActionCallback callback) {
        if (!(data instanceof JSONObject)) {
            if (callback != null) {
                callback.onError(host, "ERROR_PARAMS", null);
            }
            return;
        }
        JSONObject object = (JSONObject) data;
        String cardId = object.getString("id");
        // This check catches a missing key as well as an empty id before any card lookup takes
        // place.
        if (TextUtils.isEmpty(cardId)) {
            if (callback != null) {
                callback.onError(host, "ERROR_PARAMS", null);
            }
            return;
        }
        // The host must be an LMagexController, or the cast throws. An id that matches no card
        // raises GenericException, which is reported as NOT_FOUND_CARD.
        try {
            ((LMagexController) host).scrollToCard(cardId, -1, 0);
        } catch (GenericException e) {
            // The stack trace is only printed, so the caller learns of the failure through the
            // callback alone; success is reported only when scrollToCard returns normally.
            e.printStackTrace();
            if (callback != null) {
                callback.onError(host, "NOT_FOUND_CARD", null);
            }
            return;
        }
        if (callback != null) {
            callback.onSuccess(host, null, null);
        }
    }

    @Override
    public String getName() {
        return actionName;
    }
}
