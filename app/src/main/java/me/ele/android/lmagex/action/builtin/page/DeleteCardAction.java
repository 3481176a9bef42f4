/*
 * Handles deleteCard by calling updateCardAt on the page renderer for a position in the BODY
 * region. The index and an optional animation flag come from a JSONObject param. During a mist
 * build the action goes to MistExpressionAction instead. A param that is not a JSONObject, or that
 * has no "index" key, is rejected with "ERROR_PARAMS".
 */
package me.ele.android.lmagex.action.builtin.page;

import com.alibaba.fastjson.JSONObject;

import java.util.Collections;
import java.util.Map;

import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.action.AsyncAction;
import me.ele.android.lmagex.action.card.MistExpressionAction;
import me.ele.android.lmagex.action.Action3.ActionCallback;
import me.ele.android.lmagex.error.GenericException;
import me.ele.android.lmagex.model.PageRegion;

public class DeleteCardAction extends AsyncAction<Object> {
    private static final String ACTION_NAME = "deleteCard";

    @Override
    protected void execute(PageContext2 pageContext, Object param, Map<String, Object> cardData, ActionCallback callback) {
        if (pageContext.getMistController() != null && pageContext.getMistController().isBuildPage()) {
            new MistExpressionAction(ACTION_NAME).invoke(pageContext, param, cardData, callback);
            return;
        }
        if (!(param instanceof JSONObject)) {
            if (callback != null) {
                callback.onError(pageContext, "ERROR_PARAMS", null);
            }
            return;
        }

        JSONObject paramObj = (JSONObject) param;
        // containsKey is checked first because fastjson's getIntValue returns 0 for a missing key,
        // which would silently target position 0.
        if (!paramObj.containsKey("index")) {
            if (callback != null) {
                callback.onError(pageContext, "ERROR_PARAMS", null);
            }
            return;
        }
        int index = paramObj.getIntValue("index");
        // Animation defaults to on; only an explicit "animated" value of false turns it off.
        boolean withAnimate = true;
        if (paramObj.containsKey("animated")) {
            withAnimate = paramObj.getBooleanValue("animated");
        }
        try {
            pageContext.getRenderer().updateCardAt(PageRegion.BODY, index, withAnimate);
        } catch (GenericException exception) {
            if (callback != null) {
                callback.onError(pageContext, "NOT_FOUND_CARD", Collections.singletonMap("throwable", exception));
            }
        }
        if (callback != null) {
            callback.onComplete(pageContext, null, null);
        }
    }

    @Override
    public String getName() {
        return ACTION_NAME;
    }
}
