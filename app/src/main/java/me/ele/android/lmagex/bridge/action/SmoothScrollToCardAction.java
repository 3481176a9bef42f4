/*
 * Scrolls the page to the card whose id is in the payload's "id" field by treating the page
 * context as an LMagexController and calling scrollToCard. A bad payload or an empty id is
 * reported as ERROR_PARAMS, and a GenericException from scrolling is reported as NOT_FOUND_CARD.
 */
package me.ele.android.lmagex.bridge.action;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;

import me.ele.android.lmagex.LMagexController;
import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.action.AsyncAction;
import me.ele.android.lmagex.action.Action3.ActionCallback;
import me.ele.android.lmagex.error.GenericException;

public class SmoothScrollToCardAction extends AsyncAction<Object> {

    private static final String actionName = "smoothScrollToCard";

    @Override
    protected void execute(PageContext2 pageContext, Object params, Map<String, Object> properties, ActionCallback callback) {
        if (!(params instanceof JSONObject)) {
            if (callback != null) {
                callback.onError(pageContext, "ERROR_PARAMS", null);
            }
            return;
        }
        JSONObject paramsJSON = (JSONObject) params;
        String cardId = paramsJSON.getString("id");
        // TextUtils.isEmpty catches both a missing "id" key, which yields null, and an empty
        // string.
        if (TextUtils.isEmpty(cardId)) {
            if (callback != null) {
                callback.onError(pageContext, "ERROR_PARAMS", null);
            }
            return;
        }
        // The cast requires the page context to be an LMagexController; any other implementation
        // throws ClassCastException here.
        LMagexController lMagexController = (LMagexController) pageContext;
        try {
            lMagexController.scrollToCard(cardId, -1, 0);
        } catch (GenericException e) {
            e.printStackTrace();
            if (callback != null) {
                callback.onError(pageContext, "NOT_FOUND_CARD", null);
            }
            // The error path returns right after onError, so the callback never receives
            // onComplete as well.
            return;
        }
        if (callback != null) {
            callback.onComplete(pageContext, null, null);
        }

    }

    @Override
    public String getName() {
        return actionName;
    }
}
