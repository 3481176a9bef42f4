/*
 * Scrolls the page to a list index from a JSONObject payload: with "animated" it calls setPadding
 * with index, duration and pixel offset, otherwise setLocation with index and offset. Any other
 * payload fails with ERROR_PARAMS; otherwise success is reported straight away.
 */
package me.ele.android.lmagex.action;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;

import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.bridge.Handler2;
import me.ele.android.lmagex.utils.UiUtils;

public class ScrollToPositionAction implements Handler2<Object> {

    private static final String NAME = "scrollToPosition";

    @Override
    public Object handle(PageContext2 pageContext, Object data, Map<String, Object> extras, Callback2 callback) {
        if (!(data instanceof JSONObject)) {
            if (callback != null) {
                callback.onError(pageContext, "ERROR_PARAMS", null);
            }
            return null;
        }

        JSONObject jsonObject = (JSONObject) data;
        // A missing index reads as 0, so an empty object targets the first position.
        int index = jsonObject.getIntValue("index");
        boolean nimated = jsonObject.getBooleanValue("animated");
        int offset = jsonObject.getIntValue("offset");

        // Offset arrives in dp and is converted to pixels before either call uses it.
        int realOffset = UiUtils.dpToPx(offset);

        // -1 stands in for an absent "duration"; only the animated branch uses it.
        int duration = jsonObject.containsKey("duration") ? jsonObject.getIntValue("duration") : -1;

        if (nimated) {
            pageContext.setPadding(index, duration, realOffset);
        } else {
            pageContext.setLocation(index, realOffset);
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
