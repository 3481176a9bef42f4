/*
 * Handles "scrollToPosition". It reads an index, an offset in dp and an optional duration, and
 * converts the offset to pixels. It passes these to the page through setPadding when "animated" is
 * true and through setMargin otherwise. Success is reported at once, without waiting for the
 * scroll to finish.
 */
package me.ele.android.lmagex.api.action;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;

import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.action.ActionHandler.ActionCallback;
import me.ele.android.lmagex.action.BaseAction;
import me.ele.android.lmagex.utils.ViewLayoutUtils;

public class ScrollToPositionAction extends BaseAction<Object> {
    private static final String ACTION_NAME = "scrollToPosition";

    @Override
    protected void perform(PageContext2 page, Object obj, Map<String, Object> params, ActionCallback callback) {

        if (!(obj instanceof JSONObject)) {
            if (callback != null) {
                callback.onError(page, "ERROR_PARAMS", null);
            }

            return;
        }

        JSONObject object = (JSONObject) obj;

        int index = object.getIntValue("index");
        boolean animated = object.getBooleanValue("animated");
        int offset = ViewLayoutUtils.dpToPxValue(object.getIntValue("offset"));

        // When "commonOffset" is present it replaces "offset" entirely. For example, commonOffset
        // 10 gives -dpToPxValue(10), whatever "offset" held.
        if (object.containsKey("commonOffset")) {
            int commonOffset = object.getIntValue("commonOffset");
            // commonOffset 取负值作为偏移
            offset = -ViewLayoutUtils.dpToPxValue(commonOffset);
        }

        // -1 is passed on when no duration is given.
        int duration = -1;
        if (object.containsKey("duration")) {
            duration = object.getIntValue("duration");
        }

        if (animated) {
            //执行动画
            page.setPadding(index, duration, offset);
        } else {
            //不执行动画
            page.setMargin(index, offset);
        }

        if (callback != null) {
            callback.onSuccess(page, null, null);
        }

    }

    @Override
    public String getName() {
        return ACTION_NAME;
    }
}
