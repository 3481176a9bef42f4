/*
 * Handles a scroll request aimed at a card id. With "animated" true it casts the context to
 * LMagexController and smooth-scrolls there, turning a SimpleException into NOT_FOUND_CARD;
 * otherwise it stores the pixel offset with putGlobalInt under the id. Success is reported after
 * either branch unless the card lookup failed.
 */
package me.ele.android.lmagex.action;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;

import me.ele.android.lmagex.LMagexController;
import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.bridge.Handler2;
import me.ele.android.lmagex.exception.SimpleException;
import me.ele.android.lmagex.utils.UiUtils;

public class ScrollToCardAction implements Handler2<Object> {

    private static final String NAME = "scrollToCard";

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
        boolean nimated = jsonObject.getBooleanValue("animated");
        // Offset is given in dp and converted to pixels by UiUtils; a missing key gives 0.
        int offset = jsonObject.getIntValue("offset");
        int realOffset = UiUtils.dpToPx(offset);
        // An absent "duration" becomes -1 while an explicit 0 stays 0, which is why containsKey is
        // checked rather than relying on getIntValue alone.
        int duration = jsonObject.containsKey("duration") ? jsonObject.getIntValue("duration") : -1;

        if (nimated) {
            // The cast requires the context to be an LMagexController at runtime, or a
            // ClassCastException escapes this handler.
            try {
                ((LMagexController)pageContext)
                    .smoothScrollToCardInternal(id, duration, 0);
            } catch (SimpleException e) {
                e.printStackTrace();
                if (callback != null) {
                    callback.onError(pageContext, "NOT_FOUND_CARD", null);
                }

                // Returning here keeps the callback from also getting success after the error.
                return null;
            }
        } else {
            pageContext.putGlobalInt(id, realOffset);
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
