/*
 * Scrolls the page to a card by id, or records an offset for that card when no animation is
 * requested. Offsets are given in dp and converted to px before use.
 */
package me.ele.android.lmagex.bridge.action;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;

import me.ele.android.lmagex.LMagexController;
import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.action.AsyncAction;
import me.ele.android.lmagex.error.GenericException;
import me.ele.android.lmagex.utils.MainThreads;

public class ScrollToCardAction extends AsyncAction<Object> {

    private static final String ACTION_NAME = "scrollToCard";

    @Override
    protected void execute(PageContext2 pageContext2, Object o, Map<String, Object> ext, ActionCallback callback) {
        if (!(o instanceof JSONObject)) {
            if (callback != null) {
                callback.onError(pageContext2, "ERROR_PARAMS", null);
            }
            return;
        }
        JSONObject params = (JSONObject) o;
        String cardId = params.getString("id");
        boolean animated = params.getBooleanValue("animated");
        int offsetDp = params.getIntValue("offset");
        int offset = MainThreads.dpToPx(offsetDp);
        // commonOffset replaces offset and is negated, so offset 5 with commonOffset 10 yields
        // -dpToPx(10).
        if (params.containsKey("commonOffset")) {
            int commonOffsetDp = params.getIntValue("commonOffset");
            offset = -MainThreads.dpToPx(commonOffsetDp);
        }
        // -1 is passed on when no duration is given.
        int duration = -1;
        if (params.containsKey("duration")) {
            duration = params.getIntValue("duration");
        }
        if (animated) {
            try {
                ((LMagexController) pageContext2).scrollToCard(cardId, duration, offset);
            } catch (GenericException e) {
                // A GenericException from the controller is reported as NOT_FOUND_CARD, and
                // onComplete is not called.
                e.printStackTrace();
                if (callback != null) {
                    callback.onError(pageContext2, "NOT_FOUND_CARD", null);
                }
                return;
            }
        } else {

            // Without animation nothing scrolls here; the px offset is stored in the page context
            // under the card id as its key.
            pageContext2.putIntValue(cardId, offset);
        }
        if (callback != null) {
            callback.onComplete(pageContext2, null, null);
        }
    }

    @Override
    public String getName() {
        return ACTION_NAME;
    }

}
