/*
 * Smooth-scrolls to the card with the given id by calling smoothScrollToCardInternal on the
 * context cast to LMagexController, with duration -1 and 0 as the last argument. A non-object
 * payload or empty id fails with ERROR_PARAMS, a SimpleException from the scroll fails with
 * NOT_FOUND_CARD, and otherwise success is reported.
 */
package me.ele.android.lmagex.action;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;

import me.ele.android.lmagex.LMagexController;
import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.bridge.Handler2;
import me.ele.android.lmagex.exception.SimpleException;

public class SmoothScrollToCardAction implements Handler2<Object> {

    private static final String NAME = "smoothScrollToCard";

    @Override
    public Object handle(PageContext2 pageContext, Object data, Map<String, Object> extras,
        Callback2 callback) {

        if (!(data instanceof JSONObject)) {
            if (callback != null) {
                callback.onError(pageContext, "ERROR_PARAMS", null);
            }

            return null;
        }

        JSONObject jsonObject = (JSONObject) data;
        String id = jsonObject.getString("id");
        // Unlike ScrollToCardAction, an empty or absent id is rejected here before the controller
        // is reached.
        if (TextUtils.isEmpty(id)) {
            if (callback != null) {
                callback.onError(pageContext, "ERROR_PARAMS", null);
            }
            return null;
        }

        // -1 is the same duration ScrollToCardAction passes when no "duration" key is given.
        try {
            ((LMagexController)pageContext)
                .smoothScrollToCardInternal(id, -1, 0);
        } catch (SimpleException e) {
            e.printStackTrace();
            if (callback != null) {
                callback.onError(pageContext, "NOT_FOUND_CARD", null);
            }

            // Returning after the error keeps success from also being sent.
            return null;
        }

        if (callback != null) {
            callback.onSuccess(pageContext, null, null);
        }
        return null;
    }

    @Override
    public String getName() {
        return NAME;
    }
}
