/*
 * Opens a popup on request. JSON params are converted to an OpenPopupModel and handed as a render
 * event to the parent page's renderer, with failures reported through the optional callback.
 */
package me.ele.android.lmagex.action;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.Collections;
import java.util.Map;

import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.bridge.Handler2;
import me.ele.android.lmagex.error.PopupCardNotFoundException;
import me.ele.android.lmagex.model.OpenPopupModel;
import me.ele.android.lmagex.utils.LMagexLogger;

public class OpenPopupAction implements Handler2<Object> {

    private static final String NAME = "OpenPopup";

    @Override
    public Object handle(PageContext2 context2, Object params, Map<String, Object> env, Callback2 callback) {


        // Null params are only logged; the callback is not called.
        if (params == null) {
            LMagexLogger.error(NAME, "参数为空");
            return null;
        }

        OpenPopupModel popupInfo2 = null;
        if (params instanceof JSONObject) {
            String jsonString = ((JSONObject) params).toJSONString();
            // Params are re-serialized and parsed into OpenPopupModel to get typed fields. Any
            // non-JSONObject input leaves popupInfo2 null and lands in ERROR_PARAMS.
            popupInfo2 = JSON.parseObject(jsonString, OpenPopupModel.class);
        }
        if (popupInfo2 == null) {
            LMagexLogger.error(NAME, "参数 JSON 转换模型失败");
            if (callback != null) {
                callback.onError(context2, "ERROR_PARAMS", null);
            }
            return null;
        }
        // The event is dispatched through the parent context's renderer, while the current context
        // is passed as its first argument.
        PageContext2 parentPageContext = context2.getParentContext();
        try {
            parentPageContext.getPageRendererImpl().dispatchRenderEvent(context2, popupInfo2);
        } catch (PopupCardNotFoundException e) {
            if (callback != null) {
                Map<String, Object> data = Collections.singletonMap("throwable", e);
                callback.onError(context2, "NOT_FOUND_POPUP_CARD", data);
            }
        }
        if (callback != null) {
            callback.onSuccess(context2, null, null);
        }
        return null;
    }

    @Override
    public String getName() {
        // The registered name is "openPopup", spelled differently from the NAME constant that is
        // used in log calls.
        return "openPopup";
    }

}
